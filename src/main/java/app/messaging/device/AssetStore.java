package app.messaging.device;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.config.core.StringConfig;

/**
 * Reads the files the app ships in its assets.
 */
public final class AssetStore {
    private static final String TAG = "AssetStore";

    private AssetStore() {
    }

    /** The text of each file in the asset folder; empty when there is no such folder. */
    public static List<String> listAssetsIn(Context context, String folder) {
        List<String> texts = new ArrayList<>();
        if (folder == null || folder.isEmpty()) {
            return texts;
        }
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(folder);
            if (names == null) {
                return texts;
            }
            for (String name : names) {
                try (InputStream in = assets.open(folder + "/" + name)) {
                    texts.add(StringConfig.readText(in));
                }
            }
        } catch (IOException e) {
            AppLog.warning(TAG, "cannot read assets in " + folder + ": " + e);
        }
        return texts;
    }
}
