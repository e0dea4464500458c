package device.probe;

/**
 * Returns what SettingsReader reads for the app context.
 */
public final class SettingsProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            return SettingsReader.read(AppContextHolder.getInstance().getContext());
    }
}
