/*
 * Works out where app content can go without overlapping a screen cutout on an Activity's window.
 * On API levels above 28, the platform DisplayCutout taken from the decor view's root window
 * insets supplies the safe insets. On levels 26 through 28, a CutoutStrategy chosen from
 * Build.BRAND supplies them, and below 26 no cutout is assumed. getContentRect takes the window's
 * visible display frame and shrinks it by those insets, and the static entry points work through
 * the shared INSTANCE.
 */
package ad.manager.splash;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class CutoutUtils {
    /**
     * Shared instance used by the static methods; the class keeps no other fields.
     */
    public static final CutoutUtils INSTANCE = new CutoutUtils();

    /**
     * Is there a cutout in the screen?
     *
     * @param activity Activity
     * @return true or false
     */
    public static final boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        byte result;
        // Only levels above 28 use DisplayCutout, so API 28 itself takes the vendor branch below.
        if (Build.VERSION.SDK_INT > 28) {
            DisplayCutout cutout = INSTANCE.getDisplayCutout(activity);
            if (cutout != null) {
                result = 1;
            } else {
                result = 0;
            }

            return result != 0;
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                result = 1;
            } else {
                result = 0;
            }

            if (result != 0) {
                // For a brand with no dedicated strategy this is the base CutoutStrategy answer,
                // which is false.
                return INSTANCE.getVendorStrategy().hasCutout(activity);
            } else {
                return false;
            }
        }
    }

    /**
     * application can use area.
     *
     * @param activity Activity
     * @return content area Non-cutout
     */
    public static final Rect getContentRect(Activity activity) throws IllegalAccessException, InvocationTargetException {

        // 获取应用区域
        CutoutUtils utils = INSTANCE;
        // The part of the window visible on screen, in screen coordinates, which the cutout insets
        // are then taken from.
        Rect rect = utils.getVisibleFrame(activity);

        // 获取刘海屏区域
        Rect cutoutRect;

        // Uses the same API split as hasCutout; below 26 an empty rect leaves the frame unchanged.
        if (Build.VERSION.SDK_INT > 28) {
            cutoutRect = utils.getCutoutRect(activity);
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                cutoutRect = utils.getVendorCutoutRect(activity);
            } else {
                cutoutRect = new Rect(0, 0, 0, 0);
            }
        }


        // 刘海屏区域矫正后的内容区域
        rect.left += cutoutRect.left;
        // The cutout rect holds inset widths rather than coordinates, so right and bottom are
        // subtracted; for example, frame (0, 0, 1080, 2340) with a top inset of 80 becomes (0, 80,
        // 1080, 2340).
        rect.top += cutoutRect.top;
        rect.right -= cutoutRect.right;
        rect.bottom -= cutoutRect.bottom;
        return rect;
    }


    @RequiresApi(28)
    public final Rect getCutoutRect(Activity activity) {
        Rect rect;
        // A null cutout yields an all-zero rect, so getContentRect then makes no adjustment.
        DisplayCutout cutout = this.getDisplayCutout(activity);
        if (cutout == null) {
            rect = new Rect();
        } else {
            int left = cutout.getSafeInsetLeft();
            int top = cutout.getSafeInsetTop();
            int right = cutout.getSafeInsetRight();
            int bottom = cutout.getSafeInsetBottom();
            // Each value is the safe inset, in pixels, from that edge of the window.
            rect = new Rect(left, top, right, bottom);
        }

        return rect;
    }

    @RequiresApi(26)
    public final Rect getVendorCutoutRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Rect rect;
        CutoutStrategy strategy = this.getVendorStrategy();
        // A strategy that reports no cutout gives a zero rect without reading the resource-based
        // size.
        if (strategy.hasCutout(activity)) {
            rect = strategy.getCutoutRect(activity);
        } else {
            rect = new Rect();
        }

        return rect;
    }

    public final Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();

        // Fills rect in place, since the call returns nothing.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * getRootWindowInsets is null while the decor view is not attached to a window, and that case
     * throws NullPointerException, so call this only once the view is attached.
     */
    @RequiresApi(28)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();

        View decorView = window.getDecorView();

        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 170));
        }

        // Null when the insets carry no cutout, which hasCutout reads as no cutout.
        return insets.getDisplayCutout();
    }

    public final String getBrand() {
        return Build.BRAND;
    }

    /**
     * Picks a CutoutStrategy by the upper-cased brand; a null brand throws NullPointerException.
     */
    @RequiresApi(26)
    public final CutoutStrategy getVendorStrategy() {

        String brand = this.getBrand();
        // Locale.ROOT keeps the upper-casing independent of the device language, so the hash and
        // equality checks below behave the same everywhere.
        Locale locale = Locale.ROOT;
        if (brand == null) {
            throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 139));
        } else {
            String upperBrand = brand.toUpperCase(locale);
            int hashCode = upperBrand.hashCode();
            // The hash only narrows the candidates; each case still compares the full string, so a
            // different brand with an equal hash falls through to the default.
            switch (hashCode) {
                case -1706170181:
                    if (upperBrand.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                        return new PropertyCutoutStrategy();
                    }
                    break;
                case 2432928:
                    if (upperBrand.equals(HexDecryptUtils.decrypt(new byte[]{}, 146))) {
                        return new FeatureCutoutStrategy();
                    }
                    break;
                case 2634924:
                    if (upperBrand.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                        return new NotchSupport();
                    }
                    break;
                case 2141820391:
                    if (upperBrand.equals(Base64DecryptUtils.decrypt(new byte[]{}, 110))) {
                        return new NavBarHelper();
                    }
            }

            // Any unmatched brand gets the base strategy, whose hasCutout always returns false.
            return new CutoutStrategy();
        }
    }
}
