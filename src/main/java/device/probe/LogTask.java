package device.probe;

/**
 * Passes the string argument to {@link LogSink}.
 */
public final class LogTask extends Handlers.Handler {
    @Override
    public Object call(int type, long dataBase, String dataAnnot, Object dataAnnot2) throws Throwable {

            LogSink.write(dataAnnot);
            return null;
    }
}
