/*
 * Persists one tracked event on a worker thread: it inserts the event into the event database,
 * records it, logs its source and extras, then asks the upload manager to schedule an upload at
 * the event's priority. Any exception from these steps is caught and logged, so it never reaches
 * the executor.
 */
package com.xiaomi.onetrack.db;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.EventRecorder;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Handles writing events into cache
 */
public class EventWriteTask implements Runnable {
    public final EventDatabase cache;
    public final TrackEvent event;

    public EventWriteTask(EventDatabase cache, TrackEvent event) {
        this.cache = cache;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Insertion runs first, so if it throws, the record, log and upload request for this
            // event are all skipped.
            EventDatabase.insertEvent(cache, event);
            EventRecorder.getInstance().record(event);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 6), 
            HexDecryptUtils.decrypt(new byte[]{}, 54) + event.getSource() + Base64DecryptUtils.decrypt(new byte[]{}, 157) + event.getExtras().toString());

            int priority = event.getPriority();
            UploadManager.getInstance().scheduleUpload(priority, false);
        } catch (Exception ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 163), 
            Base64DecryptUtils.decrypt(new byte[]{}, 54), ex);
        }
    }
}
