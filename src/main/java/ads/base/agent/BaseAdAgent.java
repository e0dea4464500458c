package ads.base.agent;

import android.app.Activity;

/**
 * An ad platform's agent: the position layer (AdPositionManager) hands it the platform's settings and
 * each request to load, open and close. The platform's own agent overrides what it serves.
 */
public abstract class BaseAdAgent {

    public abstract String getName();

    public boolean init(Activity activity) {
        return true;
    }

    public abstract void checkAD(AdRequest adRequest);

    public void loadAD(AdRequest adRequest) {
    }

    public void openAD(AdRequest adRequest, AdSlot adSlot) {
    }

    public void closeAD(AdRequest adRequest) {
    }

    public void clearTimeOutAd(AdRequest adRequest) {
    }

    public void loadAdSource(ConfigStore store) {
    }

    public void openSplash(String tag, String currentScene, String preTag, String skipClose) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
