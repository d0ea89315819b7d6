/*
 * Collects report fields in insertion order; build returns the builder's own map, not a copy, so
 * later puts still show in it.
 */
package com.elvenor.advlib.__remote__.framework.report.flow;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the field map of a report. */
public class MapBuilder {
    private final Map<String, String> map = new LinkedHashMap<>();

    public MapBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return map;
    }
}
