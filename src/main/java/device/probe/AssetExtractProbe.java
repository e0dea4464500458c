package device.probe;

import android.content.Context;

/**
 * Runs the AssetExtractor and returns its result code.
 */
public final class AssetExtractProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            return AssetExtractor.extractAsset(context);
    }
}
