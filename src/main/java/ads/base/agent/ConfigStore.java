/*
 * Keeps a string map parsed from a JSON config and serves lookups from it; every getter returns an
 * empty string, never null, when nothing was loaded or the key is absent.
 */
package ads.base.agent;

import app.cache.ConfigCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class ConfigStore {
    
    public HashMap<String, String> values = null;
    
    public String getDefaultValue() {
        return getValue(Base64DecryptUtils.decrypt(new byte[]{}, 165));
    }
    
    public String getValue(String key) {
        String value;
        if (values != null) {
            value = values.get(key);
        } else {
            value = null;
        }
        if (value == null) {
            value = "";
        }
        return value;
    }
    
    public boolean load(String config) {
        HashMap<String, String> parsed = ConfigCache.parseJsonToMap(config);
        // A config lacking this key is rejected, and the previously loaded map (or null) stays in
        // place.
        if (parsed.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
            values = parsed;
            return true;
        }
        return false;
    }
    
    public String getAppKey() {
        return getValue(HexDecryptUtils.decrypt(new byte[]{}, 32));
    }

}
