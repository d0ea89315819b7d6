/*
 * Chainable builder over a HashMap: each append puts and returns the builder, and getMap hands out
 * that same live map.
 */
package com.elvenor.advlib.__remote__.core.proto.utils;

import java.util.HashMap;
import java.util.Map;

public class FactoryUtils {
    /** A fluent map builder. */
    public static class MapFactory<K, V> {
        private final Map<K, V> map = new HashMap<>();

        /**
         * A repeated key replaces its earlier value.
         */
        public MapFactory<K, V> append(K key, V value) {
            map.put(key, value);
            return this;
        }

        public Map<K, V> getMap() {
            return map;
        }
    }
}
