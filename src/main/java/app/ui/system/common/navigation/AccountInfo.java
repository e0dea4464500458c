/*
 * A Parcelable set of display and navigation values that can be carried as one Intent extra.
 * writeToParcel and the Parcel constructor move the same fields in the same order, strings and
 * ints first, then the bitmap icon, and mode last. A field added to one side must be added at the
 * same position on the other, or every later value lands in the wrong field.
 */
package app.ui.system.common.navigation;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AccountInfo implements Parcelable {
    public String name = HexDecryptUtils.decrypt(new byte[]{}, 48);
    public int level = 0;
    public int scale = 1;
    public int offset = 0;
    public int count = 1;
    public int weight = 1;
    public String title = HexDecryptUtils.decrypt(new byte[]{}, 67);
    public String subtitle = "";
    public String summary = "";
    public String url = null;
    public Bitmap icon = null;
    public String desc = null;
    public int mode = 1;

    /**
     * Reads in exactly the order writeToParcel writes; extra is read between url and desc even
     * though it is declared further down.
     */
    public AccountInfo(Parcel in) {
        name = in.readString();
        title = in.readString();
        level = in.readInt();
        scale = in.readInt();
        offset = in.readInt();
        weight = in.readInt();
        count = in.readInt();
        subtitle = in.readString();
        summary = in.readString();
        url = in.readString();
        extra = in.readString();
        desc = in.readString();
        // Bitmap's class loader is used to rebuild the icon; an icon written as null is read back
        // as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());

        mode = in.readInt();
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to make typed arrays of them.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    public String extra;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeInt(level);
        parcel.writeInt(scale);
        parcel.writeInt(offset);
        parcel.writeInt(weight);
        parcel.writeInt(count);
        parcel.writeString(subtitle);
        parcel.writeString(summary);
        parcel.writeString(url);
        parcel.writeString(extra);
        parcel.writeString(desc);
        // Flag 0 asks for no special write behaviour for the bitmap.
        parcel.writeParcelable(icon, 0);
        parcel.writeInt(mode);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps every declared default; NavigatorHelper fills url and extra after creating one.
     */
    public AccountInfo() {
    }
}
