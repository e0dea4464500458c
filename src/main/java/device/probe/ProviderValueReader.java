/*
 * Reads one string value from a content provider. It queries a looked-up URI with no projection,
 * selection or sort order, takes the first row, and returns the column named by a second looked-up
 * string. The result is null when the query gives no cursor, when there are no rows, or when
 * reading throws. The cursor is closed in every case, and an error during closing is ignored.
 */
package device.probe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderValueReader {
    public final Context context;

    public ProviderValueReader(Context context) {
        this.context = context;
    }

    public String readProviderValue() {
        Uri uri = Uri.parse((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}));
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String result = null;
        try {
            if (cursor != null && cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}));
                result = cursor.getString(columnIndex);
            }
        } catch (Throwable t) {
            String errorMessage = (String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{});
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable t2) {
                    // Ignore secondary close error
                }
            }
        }
        return result;
    }
}
