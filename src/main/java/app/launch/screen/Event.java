/*
 * A numeric code with loose arguments; GameManager posts these on EventBus for the game screen.
 */
package app.launch.screen;

public class Event {
    public int code;
    public Object[] args;

    public Event(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
