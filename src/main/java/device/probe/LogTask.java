package device.probe;

/**
 * Passes the string argument to {@link LogSink}.
 */
public final class LogTask extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            LogSink.write(text);
            return null;
    }
}
