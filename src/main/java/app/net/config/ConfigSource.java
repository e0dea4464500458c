/*
 * Describes a configuration source by its name and its enabled and debug flags.
 */
package app.net.config;

public interface ConfigSource {
    String getName();
    boolean isEnabled();
    boolean isDebug();
}
