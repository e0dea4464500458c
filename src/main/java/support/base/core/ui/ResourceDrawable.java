package support.base.core.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** The app's drawable resource of that name; a plain grey when the app has none. */
public class ResourceDrawable extends DrawableWrapper {

    public ResourceDrawable(Activity activity, String name) {
        super(load(activity, name));
    }

    private static Drawable load(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        return id == 0 ? new ColorDrawable(0xFF808080) : activity.getDrawable(id);
    }
}
