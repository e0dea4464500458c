/*
 * Content observer that, on each change notification, re-runs its owner's query with the type and
 * key it was built with.
 */
package app.cache.provider;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderObserver extends ContentObserver {

    public ProviderClient owner;

    public int type;

    public String key;

    public ProviderObserver(ProviderClient owner, int type, String key) {
        // A null handler means onChange runs on the calling binder thread rather than on a looper.
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(owner != null) {
            owner.query(type, key);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        }
    }

}
