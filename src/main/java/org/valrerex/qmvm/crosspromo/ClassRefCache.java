package org.valrerex.qmvm.crosspromo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Classes looked up by name, each loaded once.
 */
public final class ClassRefCache {
    private static final ConcurrentHashMap<String, Class<?>> classes = new ConcurrentHashMap<>();

    public static Class<?> get(String name) throws ClassNotFoundException {
        // Two threads may both call forName for a name; both store the same Class. A
        // ClassNotFoundException caches nothing, so a later call retries.
        Class<?> cached = classes.get(name);
        if (cached == null) {
            cached = Class.forName(name);
            classes.put(name, cached);
        }
        return cached;
    }
}
