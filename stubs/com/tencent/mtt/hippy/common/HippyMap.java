/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The key-value object that pages and native code pass each other. */
public class HippyMap {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public HippyMap() {
    }

    public HippyMap(Map<String, ?> values) {
        if (values != null) {
            map.putAll(values);
        }
    }

    public int size() {
        return map.size();
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(String key) {
        Object value = map.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public HippyMap getMap(String key) {
        Object value = map.get(key);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    public void pushString(String key, String value) {
        map.put(key, value);
    }

    public void pushInt(String key, int value) {
        map.put(key, value);
    }

    public void pushLong(String key, long value) {
        map.put(key, value);
    }

    public void pushDouble(String key, double value) {
        map.put(key, value);
    }

    public void pushBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public void pushMap(String key, HippyMap value) {
        map.put(key, value);
    }

    public void pushObject(String key, Object value) {
        map.put(key, value);
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(map);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
