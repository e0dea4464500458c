package app.monitor.pages.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ConfigItem {

    public int id = -1;
    public String name;
    public boolean enabled = false;
    public String label;
    public String summary;

    public boolean isEnabled() {
        return enabled;
    }

    public static class ConfigItemBuilder {
        public int id = -1;
        public String name;
        public boolean enabled = false;
        public String label;
        public String summary;
        public ConfigItemBuilder withId(int id) {
            this.id = id;
            return this;
        }

        public ConfigItemBuilder withLabel(String label) {
            this.label = label;
            return this;
        }

        public ConfigItemBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigItemBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ConfigItem build() {
            return new ConfigItem(this);
        }

        public static String getSummary(ConfigItemBuilder builder) {
            return builder.summary;
        }
        public static String getLabel(ConfigItemBuilder builder) {
            return builder.label;
        }
        public static String getName(ConfigItemBuilder builder) {
            return builder.name;
        }
        public static boolean isEnabled(ConfigItemBuilder builder) {
            return builder.enabled;
        }
        public static int getId(ConfigItemBuilder builder) {
            return builder.id;
        }

    }

    public ConfigItem(ConfigItemBuilder builder) {
        id = ConfigItemBuilder.getId(builder);
        name = ConfigItemBuilder.getName(builder);
        enabled = ConfigItemBuilder.isEnabled(builder);
        label = ConfigItemBuilder.getLabel(builder);
        summary = ConfigItemBuilder.getSummary(builder);
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 154) + id +
                Base64DecryptUtils.decrypt(new byte[]{}, 126) + name + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 34) + enabled +
                Base64DecryptUtils.decrypt(new byte[]{}, 231) + label + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 91) + summary + "'}";
    }
}
