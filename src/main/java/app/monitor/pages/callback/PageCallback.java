package app.monitor.pages.callback;

import app.monitor.pages.model.ConfigItem;
import app.monitor.pages.model.SettingsRecord;

public interface PageCallback {
    void onResult(ConfigItem data, SettingsRecord page);
}
