/*
 * Reports a cutout when the package manager declares a certain system feature, keeping the
 * inherited inset lookup.
 */
package ad.manager.splash;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class FeatureCutoutStrategy extends CutoutStrategy {
    @Override
    public boolean hasCutout(Context context) {
        return context.getPackageManager().hasSystemFeature(HexDecryptUtils.decrypt(new byte[]{}, 125));
    }
}
