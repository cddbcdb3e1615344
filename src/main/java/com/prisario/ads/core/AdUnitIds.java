package com.prisario.ads.core;

public class AdUnitIds {

    /**
     * The unit id that an agent requests: the given one, or "" for null.
     */
    public static String resolve(String unitId) {
        // Never returns null; an empty id is returned as it is.
        return unitId == null ? "" : unitId;
    }
}
