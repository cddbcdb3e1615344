package com.prisario.appwall;

/**
 * Where the gift list and its images come from: a main line and a backup line.
 */
public class AppWallConfig {
    private String dataUrl;
    private String backupDataUrl;
    private String imageBaseUrl;
    private String backupImageBaseUrl;
    /**
     * Only the parse option is fixed; swapUrls exchanges the other four.
     */
    private final int parseOption;

    public AppWallConfig(String dataUrl, String imageBaseUrl, String backupDataUrl, String backupImageBaseUrl,
                         int parseOption) {
        this.dataUrl = dataUrl;
        this.imageBaseUrl = imageBaseUrl;
        this.backupDataUrl = backupDataUrl;
        this.backupImageBaseUrl = backupImageBaseUrl;
        this.parseOption = parseOption;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getBackupDataUrl() {
        return backupDataUrl;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public String getBackupImageBaseUrl() {
        return backupImageBaseUrl;
    }

    /** The most gifts kept from a list; 0 keeps all. */
    public int getParseOption() {
        return parseOption;
    }

    /** The backup line becomes the main one, data and images together. */
    public void swapUrls() {
        // Data and image URLs swap together, so a list is never paired with the other line's
        // images. Swapping twice restores both lines.
        String data = dataUrl;
        dataUrl = backupDataUrl;
        backupDataUrl = data;
        String images = imageBaseUrl;
        imageBaseUrl = backupImageBaseUrl;
        backupImageBaseUrl = images;
    }
}
