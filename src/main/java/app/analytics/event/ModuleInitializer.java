/*
 * Plug-in that AnalyticsAgent creates by reflection; init's result is ignored.
 */
package app.analytics.event;

import android.app.Application;

/**
 * 初始化其它模块
 */
public abstract class ModuleInitializer {
  public  abstract boolean init(Application application);
}
