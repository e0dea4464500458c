/*
 * Computes padding for a screen cutout from a dimension resource and the current display rotation.
 * getCutoutRect looks up the size, then hands it to getRotationInsetRect, which puts it on one
 * edge according to the default display's rotation. Brand-specific subclasses override hasCutout
 * to report whether a cutout exists, while the base version always answers false.
 */
package ad.manager.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;

public class CutoutStrategy {
    /**
     * 读取尺寸资源，并按屏幕旋转方向返回对应的内边距矩形
     *
     * @param context Context
     * @return 资源不存在时内边距为 0
     * rotation = 90, rect(h, 0, 0, 0)
     * rotation = 0, rect(0, h, 0, 0)
     * rotation = 270, rect(0, 0, h, 0)
     * 其他方向, rect(0, 0, 0, 0)
     * 其中 h为资源中的尺寸 rotation为屏幕的旋转方向。
     */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getCutoutRect(Context context) {
        // Resources.getIdentifier returns 0 when no resource matches, and the check below turns
        // that into a zero inset.
        int identifier = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        Resources resources = context.getResources();
        int offset;
        if (identifier > 0) {
            offset = resources.getDimensionPixelOffset(identifier);
        } else {
            offset = 0;
        }

        return this.getRotationInsetRect(context, offset);
    }

    /**
     * 是否包含刘海屏
     *
     * @param context Context
     *
     * @return true or false
     *
     * @throws IllegalAccessException    IllegalAccessException
     * @throws InvocationTargetException InvocationTargetException
     */
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        return false;
    }

    /**
     * Puts the inset on one edge according to rotation, matching the table above getCutoutRect;
     * for example, inset 80 with rotation 1 (90 degrees) gives Rect(80, 0, 0, 0), which is 80 px
     * of left padding.
     */
    public final Rect getRotationInsetRect(Context context, int inset) {
        Object systemService = context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        // A missing service is reported as a NullPointerException before the cast to
        // WindowManager.
        if (systemService == null) {
            throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 34));
        } else {
            Display display = ((WindowManager) systemService).getDefaultDisplay();

            int rotation = display.getRotation();
            Rect rect;
            // Rotation values 0, 1 and 3 are Surface.ROTATION_0, ROTATION_90 and ROTATION_270, and
            // they move the inset to the top, left or right edge respectively.
            switch (rotation) {
                case 0:
                    rect = new Rect(0, inset, 0, 0);
                    break;
                case 1:
                    rect = new Rect(inset, 0, 0, 0);
                    break;
                case 3:
                    rect = new Rect(0, 0, inset, 0);
                    break;
                // Rotation 2 (180 degrees) and any other value give no inset, so no cutout padding
                // is applied.
                default:
                    rect = new Rect(0, 0, 0, 0);
            }

            return rect;
        }
    }

}
