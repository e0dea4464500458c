package com.plugin.base;

import android.app.Application;
import android.content.Context;

/** An application plug-in: it hears the application's start and names the pay type it gives. */
public abstract class BasePlugin {

    public abstract void attachBaseContext(Application app, Context base);

    public abstract void onCreate(Application app);

    public abstract int getPayType();
}
