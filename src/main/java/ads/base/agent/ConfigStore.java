package ads.base.agent;

import app.cache.ConfigCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class ConfigStore {
    
    public HashMap<String, String> values = null;
    
    public String getDefaultValue() {
        String value = Base64DecryptUtils.decrypt(new byte[]{}, 165);
        return getValue(value);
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
        HashMap<String, String> hashMap = ConfigCache.parseJsonToMap(config);
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 14);
        if (hashMap.containsKey(decrypt)) {
            values = hashMap;
            return true;
        }
        return false;
    }
    
    public String getAppKey() {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 32);
        return getValue(key);
    }

}
