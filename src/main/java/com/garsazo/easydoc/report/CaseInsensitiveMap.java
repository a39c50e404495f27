/*
 * Raw HashMap whose put and putIgnoreCase upper-case each key, so getIgnoreCase matches any
 * spelling of a key and returns "" for a missing one.
 */
package com.garsazo.easydoc.report;

import java.util.HashMap;

public final class CaseInsensitiveMap extends HashMap {

    public CaseInsensitiveMap() {
        super();
    }
    public final String getIgnoreCase(String key) {
        String value = "";

        if (containsKey(key.toUpperCase()))
        {
            value = (String)super.get(key.toUpperCase());
        }

        return value;
    }

    public final String putIgnoreCase(String key, String value) {
        return (String)super.put(key.toUpperCase(), value);
    }

    @Override
    public final Object put(Object key, Object value) {
        // Both arguments are cast, so a non-String key or value throws ClassCastException.
        return putIgnoreCase((String)key, (String)value);
    }
}
