/*
 * Supplies the hosting Activity and registers views under a tag.
 */
package ads.base.agent;

import android.app.Activity;
import android.view.View;

public interface ActivityBridge {
    Activity getActivity();

    void trackView(View view, String tag);
}
