/*
 * Holds one coupon's fields alongside a string-keyed map that mirrors them. The object can be
 * built from individual values or from an existing map. Either constructor fills both sides and
 * then calls formatValue, which derives the display value and also writes it into the map.
 * toString reads only the map, so the JSON reflects the fields as of the last constructor or
 * formatValue call.
 */
package app.launch.screen;

import ads.base.agent.AdRequest;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponInfo {
    public String code;
    public int number;
    public String title;
    public String subtitle;
    public String description;
    public String type;
    public String value;
    public int count;
    public int rank;
    /**
     * Stored as 1 or 0 rather than a boolean. The field constructor sets it from the inverted
     * disable flag.
     */
    public int enabled = 1;
    public int mode;
    public String label;
    public int status;
    /**
     * The key-value mirror that toString serializes. The map constructor replaces this default
     * instance with the caller's map.
     */
    public Map<String,Object> map = new HashMap<>();

    public CouponInfo(String code, int number, String title, String subtitle, String description, String type, int count, int rank, int mode, String label,boolean disable) {
        this.code = code;
        this.number = number;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.type = type;
        this.count = count;
        this.rank = rank;
        this.mode = mode;
        this.label = label;
        // disable true gives enabled 0, and false gives 1.
        this.enabled = disable?0:1;
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 69),this.code);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 98),this.number);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 157),this.title);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 170),this.subtitle);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 238),this.description);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 107),this.type);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 203),this.count);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 100),this.rank);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 141),this.mode);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 205),this.label);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 203),this.enabled);
        formatValue();
    }

    /**
     * Adopts the caller's map itself, not a copy, so the put in formatValue also changes the
     * caller's map. Each int field is unboxed from Object. A missing key therefore throws
     * NullPointerException, and a boxed value that is not an Integer, such as a Long, throws
     * ClassCastException.
     */
    public CouponInfo(Map<String, Object> map) {
        this.map = map;
        this.code =(String) this.map.get(HexDecryptUtils.decrypt(new byte[]{}, 161));
        this.number =(int) this.map.get(HexDecryptUtils.decrypt(new byte[]{}, 158));
        this.title = (String) this.map.get(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        this.subtitle = (String) this.map.get(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        this.description =(String) this.map.get(HexDecryptUtils.decrypt(new byte[]{}, 49));
        this.type = (String) this.map.get(Base64DecryptUtils.decrypt(new byte[]{}, 102));
        this.count =(int) this.map.get(HexDecryptUtils.decrypt(new byte[]{}, 167));
        this.rank =(int) this.map.get(HexDecryptUtils.decrypt(new byte[]{}, 64));
        this.mode =(int) this.map.get(HexDecryptUtils.decrypt(new byte[]{}, 27));
        this.label =(String) this.map.get(Base64DecryptUtils.decrypt(new byte[]{}, 245));
        this.enabled =(int) this.map.get(Base64DecryptUtils.decrypt(new byte[]{}, 10));
        formatValue();
    }

    @Override
    public String toString() {
        // Builds the JSON from the map entries only, so later field changes show up only once they
        // have been put into the map.
        return new JSONObject(map).toString();
    }

    /**
     * Changes only the field. The map, and so toString, keep the previous value until formatValue
     * runs, and that call recomputes the value anyway when count is 0.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getNumber() {
        return number;
    }
    public String getType() {
        return type;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getCode() {
        return code;
    }

    public int getRank() {
        return rank;
    }
    // Builds the display value from mode and type when count is 0, then stores it in the map
    public void formatValue(){
        // When count is nonzero, value is left as it was, which is null unless setValue was
        // called. That value is what gets stored in the map.
        if(count == 0){
            // The base text depends only on whether mode equals AdRequest.MODE_DEFAULT. The type
            // chain below then wraps that base in a prefix and suffix.
            value = mode == AdRequest.MODE_DEFAULT?HexDecryptUtils.decrypt(new byte[]{}, 224):HexDecryptUtils.decrypt(new byte[]{}, 94);
            // type must be non-null here or equals throws. The first matching branch wins, and a
            // type that matches none keeps the bare base text.
            if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                value = Base64DecryptUtils.decrypt(new byte[]{}, 68) + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 94);
            }else if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))){
                value = Base64DecryptUtils.decrypt(new byte[]{}, 74) + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 10);
            }else if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 163))){
                value = HexDecryptUtils.decrypt(new byte[]{}, 169) + this.value + HexDecryptUtils.decrypt(new byte[]{}, 55);
            }else if(type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 14))){
                value = Base64DecryptUtils.decrypt(new byte[]{}, 116) + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 157);
            }else if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 136))){
                value = HexDecryptUtils.decrypt(new byte[]{}, 197) + value + HexDecryptUtils.decrypt(new byte[]{}, 175);
            }else if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 46))){
                value = Base64DecryptUtils.decrypt(new byte[]{}, 27) + this.value + HexDecryptUtils.decrypt(new byte[]{}, 116);
            }else if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 109))){
                value = Base64DecryptUtils.decrypt(new byte[]{}, 248) + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 191);
            }else if(type.equals(HexDecryptUtils.decrypt(new byte[]{}, 22))){
                value = HexDecryptUtils.decrypt(new byte[]{}, 236) + this.value + HexDecryptUtils.decrypt(new byte[]{}, 178);
            }else if(type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))){
                value = HexDecryptUtils.decrypt(new byte[]{}, 182) + this.value + HexDecryptUtils.decrypt(new byte[]{}, 24);
            }else if(type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))){
                value = HexDecryptUtils.decrypt(new byte[]{}, 158) + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 97);
            }else if(type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))){
                value = Base64DecryptUtils.decrypt(new byte[]{}, 109) + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 108);
            }
        }
        // Runs for every count, so after this call the map entry holds the current value field.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 95),value);
    }

    public int getCount() {
        return count;
    }
}
