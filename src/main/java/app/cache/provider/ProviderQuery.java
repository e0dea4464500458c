/*
 * Reads one string from a content provider, choosing the URI by an integer type; types 1 and 2
 * append the key to their base URI.
 */
package app.cache.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderQuery {

    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public String queryValue(int type, String key) {
        String result = null;
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 46));
                break;
            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 27) + key);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 68) + key);
                break;
            case 4:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 71));
                break;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null ,null);
        if(cursor != null) {
            // Only the first row is read; with no rows the result stays null.
            if(cursor.moveToNext()) {
                // The value is read from the column named by the decrypt call.
                result = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 232)));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        } else {
            // A null cursor is logged and the method returns null.
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 157));
        }
        return result;
    }


}
