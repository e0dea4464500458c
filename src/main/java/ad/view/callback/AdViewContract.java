/*
 * Declares four methods that implementations provide, including one that accepts an
 * ActivityBridge.
 */
package ad.view.callback;

import ads.base.agent.ActivityBridge;

public interface AdViewContract {

    void onClick();

    void setOnCloseListener(OnCloseListener onCloseListener);

    void dismiss();

    void attach(ActivityBridge bridge);
}
