/*
 * Keeps launch timestamps in MmkvStore and measures the time elapsed since them. Call init before
 * the getters, because until then both fields are 0 and the getters measure from the epoch. The
 * first-launch time is saved once and then reused; the last-launch time is overwritten with the
 * current time on each init.
 */
package app.messaging.device;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ui.system.compat.base.SingletonFactory;

public class SessionCounter extends SingletonFactory {
    public long firstLaunchTime = 0;
    public long lastLaunchTime = 0;
    public static SessionCounter sharedInstance(){
        return  (SessionCounter) SingletonFactory.getInstance(SessionCounter.class);
    }
    public void init(){
        long now = System.currentTimeMillis();
        firstLaunchTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 129), 0);
        // A stored 0 counts as "not yet saved", so the first run writes the current time.
        if(0 == firstLaunchTime){
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 129),now);
            firstLaunchTime = now;
        }
        long lastLaunch = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 15), 0);
        if(0 < lastLaunch)
        {

        }else if(0 == lastLaunch)
        {

        }else{

        }
        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 221),now);
        // The field is set to the current time, so getSecondsSinceLastLaunch measures from this
        // init and not from the previous session.
        lastLaunchTime = now;
    }
    public int getSecondsSinceLastLaunch(){
        long now = System.currentTimeMillis();
        int deltaSeconds = 0;
        // If the clock has moved backwards, the result is 0. Otherwise milliseconds are truncated,
        // so 90,500 ms gives 90.
        if(now > lastLaunchTime){
            long deltaMillis = (now - lastLaunchTime);
            deltaSeconds = (int)(deltaMillis/1000);
        }
        return deltaSeconds;
    }
    public long getElapsedMillis(){
        long now = System.currentTimeMillis();
        long deltaMillis = 0;
        // As above, a current time that is not later gives 0 rather than a negative value.
        if(now > firstLaunchTime){
            deltaMillis = (now - firstLaunchTime);
        }
        return deltaMillis;
    }
}
