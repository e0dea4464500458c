/*
 * Copies a named asset into the app's files directory and reports the outcome as a status code.
 * The asset is read fully into memory in 4096-byte chunks, and any existing file at the target
 * path is deleted first. The bytes are then written out in one call. The code is 0 when a
 * non-empty asset was written and the file exists afterwards, and 3 for an empty asset. It is 2
 * when an older file was deleted but no later code was set, and 255 when no other code was
 * reached, including on any exception.
 */
package device.probe;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies an asset from the APK into the app's files directory.
 */
public class AssetExtractor {
    /**
     * Looked up once when the class loads; used both as the asset to open and as the last part of
     * the output path.
     */
    public static final String assetName = (String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{});

    public static int extractAsset(Context context) {
        int result = 255;
        File outFile = null;
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            // The target path joins the files directory, another looked-up string and the asset
            // name.
            String outPath = context.getFilesDir().getAbsolutePath() + (String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}) + assetName;
            outFile = new File(outPath);
            if (outFile.exists()) {
                result = 2; // An older copy exists and gets replaced
                outFile.delete();
            }

            in = context.getResources().getAssets().open(assetName);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];

            int len;
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }

            // Write the extracted bytes to the output file
            fos = new FileOutputStream(outPath);
            // The whole asset is buffered before writing, so memory use grows with the asset's
            // size.
            fos.write(baos.toByteArray());
            fos.close();

            // 0 when the copy exists, 3 for an empty asset, otherwise the current error code stays
            if (baos.size() > 0) {
                if (new File(outPath).exists()) {
                    result = 0; // Success
                }
            } else {
                // An empty asset still leaves an empty output file behind.
                result = 3;
            }
        } catch (Throwable t) {
            // Any failure, including a missing asset, leaves the result at 255 or 2 without
            // rethrowing.
            String logMsg = (String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{});
        } finally {
            // Each close has its own try, so one failure does not skip the others; closing fos a
            // second time after the earlier close has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {}
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable ignored) {}
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {}
            }
        }
        return result;
    }
}
