/*
 * Deletes the app's internal cache, external cache, files directory, two directories whose paths
 * are built around the package name, and then any paths the caller supplies. clearAll runs the
 * five fixed steps in order and then the extra paths. Every step goes through deleteRecursively,
 * which returns at once for a null or missing target, so an absent location is skipped instead of
 * failing.
 */
package app.cache.clean;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner {

    public static void clearAll(Context context, String... extraFilePaths) {
        // Clear various caches.
        clearCacheDir(context);
        clearExternalCache(context);
        clearPackageFiles(context);
        clearAppCache(context);
        clearFilesDir(context);

        // Clear additional file paths if provided.
        for (String filePath : extraFilePaths) {
            clearPath(filePath);
        }
    }

    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals the decoded constant;
        // getExternalCacheDir can still return null, which deleteRecursively tolerates.
        if (Environment.getExternalStorageState().equals(Base64DecryptUtils.decrypt(new byte[]{}, 179))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearPackageFiles(Context context) {
        // The path is a decoded prefix, then the package name, then a decoded suffix; the
        // directory itself is removed, not just its contents.
        deleteRecursively(new File(HexDecryptUtils.decrypt(new byte[]{}, 245) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 245)));
    }

    public static void clearAppCache(Context context) {
        deleteRecursively(new File(Base64DecryptUtils.decrypt(new byte[]{}, 110) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 173)));
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Deletion is depth-first, children before their parent, because File.delete fails on a
     * non-empty directory. Each child's exception is caught and logged so that one failure does
     * not stop its siblings. The root passed in, even getCacheDir itself, is deleted at the end.
     */
    public static void deleteRecursively(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }

        // a plain file, or a directory that cannot be listed, is deleted as it is
        File[] files = directory.listFiles();
        // listFiles returns null for a plain file or on an I/O error.
        if (files == null) {
            directory.delete();
            return;
        }

        for (File file : files) {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 22) + file.getPath());
            try {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 58) + file.delete());
                }
            } catch (Exception e) {
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 247) + e.toString());
            }
        }
        directory.delete();
    }
}
