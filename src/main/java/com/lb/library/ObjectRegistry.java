package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects between components that cannot pass them in an Intent.
 */
public class ObjectRegistry {
    private static final Map<String, Object> objects = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    /**
     * With remove the entry is taken out and not kept; an absent key gives null.
     */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? objects.remove(key) : objects.get(key);
    }
}
