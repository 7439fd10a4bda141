/*
 * Immutable once built. The constructor takes id first, then key, group and value, an order that
 * differs from the fields, so swapped arguments compile without warning.
 */
package com.evlara.customize.cache;

/**
 * A value that KeyValueStore keeps under its key and group.
 */
public class KeyEntry {
    private final String key;
    private final String group;
    private final String value;
    private final String id;

    public KeyEntry(String id, String key, String group, String value) {
        this.id = id;
        this.key = key;
        this.group = group;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getGroup() {
        return group;
    }

    public String getValue() {
        return value;
    }
}
