/*
 * Measures app usage in whole seconds from an elapsed-time clock and saves the running totals to
 * MmkvStore. start() records the base tick. Each tick() adds the seconds since the last tick to
 * the session total and the saved overall total. It also adds them to today's total and the recent
 * total when the date check or the recent-window check passes.
 */
package app.analytics.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.timing.TimeSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.messaging.device.MmkvStore;

public class UsageTimer {
    public long lastTick;
    public long accumulatedDuration;
    // 今天的耗时
    public long todayDuration;

    public long totalDuration;

    public long recentDuration;

    /**
     * Only the overall total is reloaded from storage; the other counters start at zero for each
     * new instance.
     */
    public UsageTimer() {
        accumulatedDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 149), 0L);
    }

    public void start() {
        this.lastTick = TimeSource.getElapsedRealtime();
    }

    public void tick() {

        accumulateElapsed();
    }

    public void stop() {

    }

    public boolean isToday() {
        String todayDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 111), "");
        return todayDate.equals(getTodayDate());
    }




    public void accumulateElapsed() {
        // A zero lastTick means start() was never called, so nothing is counted.
        if (lastTick > 0) {
            long currentTick = TimeSource.getElapsedRealtime();
            // Integer division keeps whole seconds: 2500 ms gives 2, and the leftover 500 ms is
            // dropped because lastTick is reset below.
            long delta = (currentTick - lastTick) / 1000;
            if (delta > 0) {
                totalDuration += delta;
                accumulatedDuration += delta;
                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 149), accumulatedDuration);
                if (isToday()) {
                    todayDuration += delta;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 92), todayDuration);
                }
                if (isRecent()) {
                    recentDuration += delta;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 34), recentDuration);
                }

            }
            lastTick = TimeSource.getElapsedRealtime();
        }
    }

    public final String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 212), Locale.CHINA);
        long nowMillis = System.currentTimeMillis();
        return sdf.format(new Date(nowMillis));
    }

    public boolean isRecent() {
        long lastInstallTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 22), 0L);
        long now = System.currentTimeMillis();
        long diff = now - lastInstallTime;
        // True only within 86,400,000 ms (one day) after the stored timestamp; a stored 0 makes
        // diff far larger, so the result is false.
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public void reset() {

    }
}
