package com.prisario.appwall.bean;

/**
 * The gift server's version information: the list's version and how often to check it, in ms.
 */
public class VersionInfo {
    private final String version;
    private final long updateInterval;
    private final long subUpdateInterval;

    /**
     * Holds the values exactly as given; loadVersionInfo fills all three from the attributes of
     * the config tag.
     */
    public VersionInfo(String version, long updateInterval, long subUpdateInterval) {
        this.version = version;
        this.updateInterval = updateInterval;
        this.subUpdateInterval = subUpdateInterval;
    }

    public String getVersion() {
        return version;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public long getSubUpdateInterval() {
        return subUpdateInterval;
    }
}
