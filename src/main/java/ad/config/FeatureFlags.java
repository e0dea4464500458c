package ad.config;

/**
 * Switches the device panel applies when its flag is on: whether the cache is used and whether
 * analytics runs.
 */
public final class FeatureFlags {
    private final boolean cache;
    private final boolean analytics;

    private FeatureFlags(Builder builder) {
        this.cache = builder.cache;
        this.analytics = builder.analytics;
    }

    public boolean getCache() {
        return cache;
    }

    public static final class Builder {
        private boolean cache;
        private boolean analytics;

        public Builder useDefaults() {
            cache = false;
            analytics = true;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            cache = useCache;
            return this;
        }

        public Builder disableAnalytics() {
            analytics = false;
            return this;
        }

        public FeatureFlags build() {
            return new FeatureFlags(this);
        }
    }
}
