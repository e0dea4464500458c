/*
 * Downloads images over HTTP, saves them as files in an app-private directory, and hands decoded
 * bitmaps to callbacks, keeping an LRU map from URL to saved file path. loadImage is the entry
 * point: a URL whose file decodes is served by loadFromCache on a pool thread, a URL already
 * downloading just adds its callback to pendingCallbacks, and any other URL registers its callback
 * and enqueues an OkHttp request. The response handler measures the image, then either downsamples
 * it through compressAndSave or stores the raw bytes with writeToDisk. dispatchSuccess or
 * dispatchError then posts results to the main thread and drops the pending entry.
 * roundSampleSize, computeSampleSize and formatSize are static helpers for sampling and logging.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.messaging.device.AppLog;
import app.messaging.device.HashUtils;
import app.messaging.device.MainThreadHelper;
import app.threading.Task;
import app.threading.ThreadPoolManager;
import app.ui.system.compat.base.SingletonFactory;

public class BitmapCache extends SingletonFactory {

    /**
     * Maps a source URL to the absolute path of its saved file; the capacity of 500 counts
     * entries, since no sizeOf is given, and writeToDisk is the only method here that adds to it.
     */
    public LruCache<String /*Url*/, String /*Path*/> memoryCache;
    /**
     * One client serves every download, so all requests share its connection pool and dispatcher
     * threads.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * A key here marks a download in flight, and its set collects every callback waiting on that
     * URL; the dispatch methods empty and remove the entry once results are delivered, so the next
     * loadImage for the URL starts over.
     */
    public ConcurrentHashMap<String /*Url*/, CopyOnWriteArraySet<ImageCallback>> pendingCallbacks = new ConcurrentHashMap<>();
    /**
     * Through dispatchSuccess, dispatchError and the success path of loadFromCache, calls arrive
     * on the main thread, while some error paths call back on the calling or a worker thread.
     */
    public interface ImageCallback {
        void onSuccess(String url, Bitmap bm);
        void onError(String url, String error);
    }

    /**
     * Sets up the 500-entry map; callers reach the object through sharedInstance.
     */
    @Deprecated
    public BitmapCache() {
        memoryCache = new LruCache<>(500);
    }

    /**
     * Obtains the instance from SingletonFactory.getInstance keyed by this class and casts it.
     */
    public static BitmapCache sharedInstance() {
        return (BitmapCache) getInstance(BitmapCache.class);
    }

    /**
     * True only when the URL has a mapped path and that file decodes into a bitmap, so a deleted
     * or corrupt file sends loadImage down the download path again; the whole file is decoded just
     * for this check.
     */
    public final boolean hasCachedFile(String url) {
        return memoryCache.get(url)!=null && BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * Does nothing when no callback is pending for the URL; otherwise delivery happens later on
     * the main thread.
     */
    public final void dispatchSuccess(final String url, final Bitmap bm) {
        if (this.pendingCallbacks.containsKey(url)) {
            MainThreadHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbacks4Url = pendingCallbacks.get(url);
                    if (callbacks4Url==null || callbacks4Url.size()<=0) {
                        removePending(url);
                        return;
                    }

                    for(ImageCallback imb: callbacks4Url) {
                        try {
                            // Each callback gets its own mutable RGB_565 copy, which is why the
                            // shared original can be recycled after the loop without touching what
                            // callers hold.
                            Bitmap bitmap = bm.copy(Bitmap.Config.RGB_565, true);
                            if (bitmap != null) {
                                imb.onSuccess(url, bitmap);
                            } else {
                                // copy returned null, so this callback gets an error and the loop
                                // goes on to the next one.
                                imb.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 196));
                            }
                        } catch (Exception e) {
                            imb.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 174));
                        }
                    }
                    // Clearing and removing only after the loop makes any callback added by a
                    // later loadImage belong to a fresh download.
                    callbacks4Url.clear();

                    if (bm != null && !bm.isRecycled()) bm.recycle();
                    removePending(url);
                }
            });
        }
    }

    /**
     * Same main-thread hand-off as dispatchSuccess, passing the given error text to every waiting
     * callback.
     */
    public final void dispatchError(final String url, final String error) {
        if (this.pendingCallbacks.containsKey(url)) {
            MainThreadHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbacks4Url = pendingCallbacks.get(url);
                    if (callbacks4Url==null || callbacks4Url.size()<=0) {
                        removePending(url);
                        return;
                    }

                    for(ImageCallback imb: callbacks4Url) {
                        imb.onError(url, error);
                    }
                    callbacks4Url.clear();

                    removePending(url);
                }
            });
        }
    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    /**
     * Compiles the pattern on each call and reports whether it matches anywhere in the string, not
     * necessarily the whole string; loadImage uses it to decide whether to URL-encode the last
     * path segment.
     */
    public boolean isUrl(String string) {
        Pattern compile = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 189));
        Matcher matcher = compile.matcher(string);

        boolean found = matcher.find();
        if (found) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three outcomes, checked in order: a decodable cached file, an in-flight download for the
     * same URL, or a new request.
     */
    public void loadImage(final Context context, final String url, final ImageCallback imgCallback) {
        String path = url;

        if (hasCachedFile(url)) {
            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 51) + url);
            loadFromCache(url, imgCallback);
        } else if (pendingCallbacks.containsKey(url)) {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 238);
            AppLog.info(tag, Base64DecryptUtils.decrypt(new byte[]{}, 247) + url);
            CopyOnWriteArraySet<ImageCallback> callbacks4Url = pendingCallbacks.get(url);
            if (callbacks4Url == null) {
                callbacks4Url = new CopyOnWriteArraySet<>();
            }
            callbacks4Url.add(imgCallback);
        } else {
            try {
                String fileName = "";
                // lastIndexOf gives -1 when the separator string is absent, so the index becomes 0
                // and the URL is requested unchanged; otherwise only the segment after the last
                // separator may be replaced by its URLEncoder form.
                int indexOfSlash = url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 48)) + 1;
                if (indexOfSlash > 0) {
                    fileName = url.substring(indexOfSlash);
                    if (isUrl(fileName)) {
                        fileName = URLEncoder.encode(fileName, HexDecryptUtils.decrypt(new byte[]{}, 60));
                    }
                    path = url.substring(0, indexOfSlash) + fileName;
                }
                Request request = new Request.Builder().get().url(path).build();
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 33);
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 78) + url);
                AppLog.info(tag, Base64DecryptUtils.decrypt(new byte[]{}, 119) + path);
                // The callback is registered under the original url before enqueue, so a second
                // loadImage for this URL during the request joins it instead of starting another.
                CopyOnWriteArraySet<ImageCallback> callbacks4Url = new CopyOnWriteArraySet<>();
                callbacks4Url.add(imgCallback);
                pendingCallbacks.put(url, callbacks4Url);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        // A network failure reaches every callback waiting on the URL, including
                        // ones that joined after the request started.
                        dispatchError(url, Base64DecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage());
                    }
                    @Override
                    public void onResponse(Call c, Response r) {
                        try {
                            // The whole body is held in memory, and the decodes below read from
                            // this array.
                            final byte[] bytes = r.body().bytes();
                            BitmapFactory.Options ops = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, which is what computeSampleSize reads.
                            ops.inJustDecodeBounds = true;
                            InputStream inStream = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(inStream, null, ops);
                            inStream.close();

                            // One step per 81,920 bytes of body, minus one: a 200,000-byte body
                            // gives 2 - 1 = 1, and anything under 81,920 bytes gives -1.
                            int downScales = (bytes.length / (5 * 16 * 1024)) - 1;

                            // With no size limit and a 262,144-pixel budget, the factor comes from
                            // pixel count alone: a 2000x1500 image gives ceil(sqrt(3,000,000 /
                            // 262,144)) = 4, so each side is decoded at a quarter.
                            ops.inSampleSize = roundSampleSize(ops, -1, 256 * 1024);
                            if (ops.inSampleSize > 1) {
                                // Recomputed for the sampled image, whose pixel count shrinks by
                                // the square of the factor: 200,000 bytes at sample 4 gives 12,500
                                // / 81,920 = 0, minus one, so -1.
                                downScales = (bytes.length / (ops.inSampleSize * ops.inSampleSize) / (5 * 16 * 1024)) - 1;
                            }
                            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 27) + formatSize(bytes.length));
                            if (downScales > 1) AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 45) + ops.inSampleSize);

                            ops.inJustDecodeBounds = false;

                            Bitmap bm = null;
                            // Bodies of at least 81,920 bytes, or images needing sampling, are
                            // decoded smaller and recompressed; the rest are saved as downloaded.
                            if (downScales >= 0 || ops.inSampleSize >= 2) {
                                inStream = new ByteArrayInputStream(bytes);
                                bm = BitmapFactory.decodeStream(inStream, null, ops);
                                inStream.close();
                                if (bm != null) {
                                    AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 134));
                                    // compressAndSave writes the file and fills memoryCache, while
                                    // the callbacks receive this sampled bm.
                                    compressAndSave(context, 90, url, bm);
                                    if (bm != null) dispatchSuccess(url, bm);
                                    return;
                                }
                                // The sampled decode returned null, so the URL is reported as
                                // failed without trying Glide.
                                dispatchError(url, HexDecryptUtils.decrypt(new byte[]{}, 0));
                                return;
                            } else {
                                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 195));
                                // The raw bytes are saved, and the bitmap for the callbacks is
                                // decoded below at full size.
                                writeToDisk(context, url, bytes);
                            }

                            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 160) + memoryCache.get(url));

                            File checkFile = new File(memoryCache.get(url) != null ? memoryCache.get(url) : "");
                            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 233), checkFile.exists()+Base64DecryptUtils.decrypt(new byte[]{}, 175) + memoryCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 80) + checkFile.getTotalSpace());

                            if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 109));
                                decodeBytes(bytes);
                            }

                            // A full-size decode from the array gives the bitmap handed to
                            // callbacks on this path.
                            inStream = new ByteArrayInputStream(bytes);
                            bm = BitmapFactory.decodeStream(inStream);
                            inStream.close();
                            if (bm != null) {
                                dispatchSuccess(url, bm);
                            } else {
                                // Fallback when BitmapFactory cannot decode the bytes: Glide loads
                                // the URL itself, and future.get() blocks this OkHttp callback
                                // thread until it finishes; any failure there leaves bm null and
                                // leads to dispatchError.
                                Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                bm = null;
                                try {
                                    bm = future.get();
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                if (bm != null) {
                                    dispatchSuccess(url, bm);
                                } else {
                                    dispatchError(url, HexDecryptUtils.decrypt(new byte[]{}, 0));
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // Any throwable in the handler, including a missing body, ends as an
                            // error for every waiting callback.
                            dispatchError(url, Base64DecryptUtils.decrypt(new byte[]{}, 55) + t.getMessage());
                        }
                    }
                });
            } catch (Throwable t) {
                // the request may fail before its callback is pending: answer it here
                removePending(url);
                imgCallback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 110) + t.getMessage());
            }
        }
    }

    /**
     * Decodes the array at full resolution and returns null when the bytes do not form a bitmap;
     * close failures are only printed.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inSampleSize = 1;
        InputStream inStream = new ByteArrayInputStream(bytes);
        Bitmap bm = new SoftReference<>(BitmapFactory.decodeStream(inStream, null, ops)).get();
        try {
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Needs a mapped path; without one, the error goes to the callback at once on the calling
     * thread.
     */
    public final void loadFromCache(final String url, final ImageCallback imgCallback) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            ThreadPoolManager.getInstance().executeCached(new Task() {
                @Override
                public void doWork() {
                    // Runs on a pool thread, so the file is read and decoded off the main thread,
                    // and the path is read from the map again when the task runs.
                    File file = new File(memoryCache.get(url));
                    // A mapped path whose file is gone gives an error, delivered on this worker
                    // thread.
                    if (!file.exists()) {
                        imgCallback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 65));
                        return;
                    }
                    try {
                        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 204) + memoryCache.get(url));
                        Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 2);
                        AppLog.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 90) + (bitmap == null));
                        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 205) + bitmap.getByteCount() + Base64DecryptUtils.decrypt(new byte[]{}, 11) + formatSize(bitmap.getByteCount()));
                        if (bitmap != null) {
                            // Only a successful result is posted to the main thread; exceptions
                            // thrown by the callback are printed, not passed on.
                            MainThreadHelper.getHandler().post(new Runnable() {
                                public void run() {
                                    try {
                                        imgCallback.onSuccess(url, bitmap);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        imgCallback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 107));
                        t.printStackTrace();
                    }
                }
            });
        } else imgCallback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 195));
    }

    /**
     * Context.getDir returns an app-private directory, creating it if needed, and the file inside
     * is named by HashUtils.hashKey of the URL.
     */
    public final void writeToDisk(Context context, String url, byte[] bytes) {
        File dir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{}, 120), Context.MODE_PRIVATE);
        // Runs before the new file is written, so any stale files it deletes never include this
        // one.
        ensureDirectory(dir);
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 237);
        String message = "";
        try {
            String fileName = HashUtils.hashKey(url);
            File file = new File(dir.getAbsolutePath(), fileName);
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 212) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 181) + formatSize(file.length()));
                fos.flush();
            } finally {
                fos.close();
            }
            // The mapping is added only after the bytes are written and the stream closed, so a
            // write that throws leaves the URL unmapped.
            memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 172) + e.getMessage();
            AppLog.info(tag, message);
        }
    }

    /**
     * Creates a missing directory; for an existing one, an empty memoryCache means no saved file
     * is reachable through the map, so every entry inside is deleted.
     */
    public final void ensureDirectory(File file) {
        if (!file.exists()) file.mkdirs();
        else {
            int fileCount = memoryCache.size();
            if (fileCount == 0) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f: files) f.delete();
                }
            }
        }
    }

    /**
     * Turns the raw factor into the value used as inSampleSize: factors up to 8 round up to a
     * power of two (3 becomes 4, 5 becomes 8), and larger ones round up to a multiple of 8 (10
     * becomes 16); a factor of 0 or 1 gives 1.
     */
    public static int roundSampleSize(BitmapFactory.Options ops, int maxSize, int maxPixel) {
        int scales = computeSampleSize(ops, maxSize, maxPixel);
        int downScaleSize;
        if (scales <= 8) {
            downScaleSize = 1;
            while (downScaleSize < scales) {
                downScaleSize <<= 1;
            }
        } else {
            downScaleSize = (scales + 7) / 8 * 8;
        }
        return downScaleSize;
    }

    /**
     * A value of -1 turns a limit off. With both limits set the larger factor is returned, with
     * only maxPixel the pixel factor, with only maxSize the size factor but at least 1, and with
     * neither, 1.
     */
    public static int computeSampleSize(BitmapFactory.Options ops, int maxSize, int maxPixel) {
        double w = ops.outWidth;
        double h = ops.outHeight;
        // The smallest whole factor whose square brings width times height down to maxPixel or
        // below.
        int dimensScales = maxPixel == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixel));
        int sizeScales = maxSize == -1 ? 128 : (int) Math.min(Math.floor(w / maxSize), Math.floor(h / maxSize));

        if (sizeScales < dimensScales) {
            return dimensScales;
        }
        if ((maxPixel == -1) && (maxSize == -1)) {
            return 1;
        } else 	if (maxSize == -1) {
            return dimensScales;
        } else {
            return sizeScales;
        }
    }

    /**
     * Saves a compressed form of the bitmap for url and returns a bitmap: the input for opaque
     * images, possibly a smaller re-decode for images with alpha.
     */
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bm) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (!bm.hasAlpha()) {
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 160));
                Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
                // quality == 90 forces the first pass when called with 90, as loadImage does;
                // after that quality drops by 5 while the JPEG stays above 81,920 bytes, so the
                // lowest quality tried is 10 and quality ends at 5.
                while ((baos.toByteArray().length > 5 * 16 * 1024 && quality > 5) || (quality == 90)) {
                    baos.reset();
                    bm.compress(cf, quality, baos);
                    quality -= 5;
                }
            } else {
                AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 7));
                Bitmap.CompressFormat cf = Bitmap.CompressFormat.PNG;
                // PNG is lossless and ignores the quality value, so a large alpha image can only
                // shrink through the resampling below.
                bm.compress(cf, quality, baos);
            }

            // only an oversized PNG gets decoded again at a smaller sample size
            if (bm.hasAlpha() && baos.toByteArray().length > 5 * 16 * 1024) {
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 121) + formatSize(baos.toByteArray().length));
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, ops);
                // A 65,536-pixel budget: a 1024x1024 image gives ceil(sqrt(16)) = 4, so it is
                // decoded at 256x256.
                ops.inSampleSize = roundSampleSize(ops, -1, 64 * 1024);
                ops.inJustDecodeBounds = false;
                // RGB_565 has no alpha channel, so transparency is lost in this re-decode.
                ops.inPreferredConfig = Bitmap.Config.RGB_565;
                bm = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, ops);
                baos.reset();
                bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
            }
            // On every path, the final bytes reach disk through writeToDisk, which also records
            // the URL mapping.
            writeToDisk(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Divides by 1024, 1,048,576 or 1,073,741,824 for the largest threshold the size reaches,
     * formats the result with the DecimalFormat pattern and appends that tier's suffix; for
     * example, 1536 becomes 1.5 in the second tier, and a zero size returns a fixed text instead.
     */
    public static String formatSize(long size) {
        String suffix = null;
        double sz = 0;
        double multiple = 1024L;
        double multiple2 = 1048576L;
        double multiple3 = 1024L * multiple2;
        DecimalFormat dcf = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        String zeroText = HexDecryptUtils.decrypt(new byte[]{}, 76);
        if (size == 0) return zeroText;
        if (size < multiple) {
            sz = size;
            suffix = Base64DecryptUtils.decrypt(new byte[]{}, 135);
        } else if (size >= multiple && size < multiple2) {
            sz = size / multiple;
            suffix = Base64DecryptUtils.decrypt(new byte[]{}, 157);
        } else if (size >= multiple2 && size < multiple3) {
            sz = size / multiple2;
            suffix = HexDecryptUtils.decrypt(new byte[]{}, 148);
        } else if (size >= multiple3) {
            sz = size / multiple3;
            suffix = HexDecryptUtils.decrypt(new byte[]{}, 29);
        }
        StringBuilder resultBuffer = new StringBuilder(dcf.format(sz));
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

}
