package ad.sdk.base.agent;

import ads.base.agent.AdManager2;

/**
 * Gives the ad managers the position layer that keeps the game screen's overlay layers.
 */
public final class AdProviderHolder {
    private AdProviderHolder() {
    }

    public static AdManager2 getProvider() {
        return AdManager2.getInstance();
    }
}
