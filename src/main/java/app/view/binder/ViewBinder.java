/*
 * A binder contract: get and set an integer layout mode, attach to a Context, and bind to an
 * AdapterObserver.
 */
package app.view.binder;

import android.content.Context;

import base.common.support.core.view.adapter.observer.AdapterObserver;

public interface ViewBinder {
    int getLayoutMode();

    void setLayoutMode(int layoutMode);

    void attachTo(Context context);

    void bindTo(AdapterObserver adapterObserver);
}
