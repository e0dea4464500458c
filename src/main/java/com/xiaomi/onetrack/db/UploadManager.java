/*
 * Sends locally stored analytics events to an upload server in batches, from a singleton that owns
 * its own background worker thread. uploadBatch reads batches from EventDatabase and passes each
 * one to uploadData. uploadData turns the events into JSON text, gzips it, AES-encrypts it with a
 * key taken from RemoteConfig, and posts it over HTTP. handleResponse then reads the server's
 * result code to decide whether the batch counts as delivered. Rows are deleted only after a
 * delivered batch, so failed batches stay stored for a later run.
 */
package com.xiaomi.onetrack.db;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.CloudConfig;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    public static final String TAG_A = null;
    public static final String TAG_B = null;
    public static final String TAG_C = null;
    private static final String TAG_D = null;
    private static final String TAG_E = null;
    private static final String TAG_F = null;
    private SyncHandler handler;

    /**
     * The JVM initialises this holder class only once, so the constructor runs a single time, on
     * first use, with no explicit locking.
     */
    public static class InstanceHolder {
        private static final UploadManager instance = new UploadManager();

        private InstanceHolder() {
        }

        public static UploadManager getInstance() {
            return instance;
        }
    }

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The thread has to be started before getLooper is called, because HandlerThread returns a
     * null looper for a thread that is not alive.
     */
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(
                HexDecryptUtils.decrypt(new byte[]{}, 47));
        thread.start();
        this.handler = new SyncHandler(thread.getLooper());
    }

    private UploadManager() {
        startWorkerThread();
    }

    /**
     * Scheduling only hands the request to SyncHandler. If the worker was never set up, the
     * request is logged and dropped.
     */
    public synchronized void scheduleUpload(int policy, boolean dueToCrash) {
        SyncHandler syncHandler = this.handler;
        if (syncHandler != null) {
            syncHandler.schedule(policy, dueToCrash);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 122));
        }
    }

    /**
     * Returns true only for result code 0. optInt defaults a missing field to 0, so a JSON body
     * without that field also counts as success. Code -3 asks RemoteConfig to fetch again and
     * returns false. Any other code, or a body that is not JSON, also returns false.
     */
    private boolean handleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            if (code == 0) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 191));
                CloudConfig.processConfigAsync(json);
                return true;
            }
            if (code == -3) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 59));
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 33) + code);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 94), e);
        }
        return false;
    }

    // Uploads stored events batch by batch until the last batch has been sent.
    public boolean uploadBatch(int limit) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 210));
        while (true) {
            // A null batch means nothing is left to send, which the method reports as success.
            EventBatch batch = EventDatabase.getInstance().queryEvents(limit);
            if (batch == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 81) + limit);
                return true;
            }
            ArrayList<Long> ids = batch.ids;
            boolean success = uploadData(batch.events);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 109) + success);
            // Returning here, before the delete, keeps the unsent rows in the database for a later
            // attempt.
            if (!success) {
                return false;
            }
            // If no row is deleted, the next query would likely return the same rows again.
            // Stopping here ends the loop rather than resending them.
            int count = EventDatabase.getInstance().deleteByIds(ids);
            if (count == 0) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 254), new Throwable());
                return true;
            }
            // The last batch has already been deleted at this point, so the run ends as a success.
            if (batch.last) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 152) + limit);
                return true;
            }
        }
    }

    /**
     * Any exception along the compress, encrypt and post chain is caught and reported as false. An
     * empty HTTP response is also treated as a failed upload.
     */
    private boolean uploadData(JSONArray events) {
        try {
            String url = ConfigManager.getInstance().getUploadUrl();
            String json = events.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 152) + json);
            byte[] compressed = gzipCompress(json);
            byte[] encrypted = encryptData(compressed);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 225) + json.length() + Base64DecryptUtils.decrypt(new byte[]{}, 134) +
                    encrypted.length);
            String response = HttpHelper.post(url, encrypted);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{-119, -7, -107, -6, -101, -1, -102, -24, -83, -61, -92, -51, -93, -58}, 220), HexDecryptUtils.decrypt(new byte[]{}, 110) + response);
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            return handleResponse(response);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 197), e);
        }
        return false;
    }

    /**
     * finish() writes the gzip trailer into the buffer before toByteArray copies it. On an
     * encoding or stream error the method returns null instead of throwing.
     */
    private static byte[] gzipCompress(String data) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 24)).length);
            gzip = new GZIPOutputStream(out);
            gzip.write(data.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 210)));
            gzip.finish();
            return out.toByteArray();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                    HexDecryptUtils.decrypt(new byte[]{}, 193) + e.toString());
            return null;
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(gzip);
        }
    }

    /**
     * A null input, from a failed compression, returns null. The size log in uploadData then
     * throws on encrypted.length, and its catch returns false. The key comes from decoding the
     * first entry of RemoteConfig's ids array.
     */
    private byte[] encryptData(byte[] data) {
        if (data == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 232),
                    HexDecryptUtils.decrypt(new byte[]{}, 250));
            return null;
        }
        return AesCipher.encrypt(data, KeySource.decode(RemoteConfig.getInstance().getIds()[0]));
    }
}
