/*
 * Holds one gift's fixed fields from the list, plus mutable flags for install, click and display
 * index. Its checks combine these. A gift is valid when it has a package and a title, and expired
 * once its end time passes. It is collected when clicked or installed, and available when valid,
 * not installed and not expired.
 */
package com.prisario.appwall;

/**
 * One gift of the list: an app that the wall promotes. Two gifts are equal when they name the
 * same package.
 */
public class GiftEntity {
    private final int id;
    private final String packageName;
    private final String title;
    private final String details;
    private final int type;
    /**
     * Of the list's fields, only imageUrl can be replaced after construction.
     */
    private String imageUrl;
    private final String posterUrl;
    private final boolean activationTracked;
    /** When the gift expires, in ms; 0 when the list gives no end. */
    private final long endTime;
    private int index;
    private boolean installed;
    private boolean clicked;
    private boolean idle;

    public GiftEntity(int id, String packageName, String title, String details, int type, String imageUrl,
                      String posterUrl, boolean activationTracked, long endTime) {
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.details = details;
        this.type = type;
        this.imageUrl = imageUrl;
        this.posterUrl = posterUrl;
        this.activationTracked = activationTracked;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public boolean isActivationTracked() {
        return activationTracked;
    }

    public boolean isValid() {
        return packageName != null && !packageName.isEmpty() && title != null && !title.isEmpty();
    }

    public boolean isExpired() {
        // An endTime of 0 or less never expires; otherwise expiry starts at that instant, so an
        // endTime equal to now already counts as expired.
        return endTime > 0 && System.currentTimeMillis() >= endTime;
    }

    public boolean isCollected() {
        return clicked || installed;
    }

    public boolean isAvailable() {
        // A clicked gift stays available; only installation, expiry, or a missing package or title
        // removes it.
        return isValid() && !installed && !isExpired();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GiftEntity && packageName != null && packageName.equals(((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() {
        // Hashes by package name alone to match equals, so gifts can key hash sets and maps.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
