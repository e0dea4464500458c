package ad.sdk.base.agent;

import ads.base.agent.AdPositionManager;

/**
 * Gives the ad managers the position layer that keeps the game screen's overlay layers.
 */
public final class AdProviderHolder {
    private AdProviderHolder() {
    }

    public static AdPositionManager getProvider() {
        return AdPositionManager.getInstance();
    }
}
