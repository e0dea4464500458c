package app.messaging.device;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.core.StringConfig;

/**
 * Reads the files the app ships in an assets folder.
 */
public final class AssetStore {
    private static final String TAG = "AssetStore";

    private AssetStore() {
    }

    /** The text of each file in the folder, in name order; empty when there is no such folder. */
    public static List<String> listAssetsIn(Context context, String folder) {
        List<String> texts = new ArrayList<>();
        if (folder == null) {
            return texts;
        }
        try {
            String[] names = context.getAssets().list(folder);
            if (names == null) {
                return texts;
            }
            Arrays.sort(names);
            for (String name : names) {
                try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                    texts.add(StringConfig.readText(in));
                }
            }
        } catch (IOException e) {
            AppLog.warning(TAG, "cannot read assets in " + folder + ": " + e);
        }
        return texts;
    }
}
