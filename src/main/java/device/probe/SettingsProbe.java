package device.probe;

/**
 * Returns what SettingsReader reads for the app context.
 */
public final class SettingsProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long dataBase, String dataAnnot, Object dataAnnot2) throws Throwable {

            return SettingsReader.read(AppContextHolder.getInstance().getContext());
    }
}
