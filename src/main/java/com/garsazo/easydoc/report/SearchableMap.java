/*
 * A HashMap with String keys and values that adds a case-insensitive substring test on a stored
 * value. put casts its arguments, so a non-String key or value throws ClassCastException.
 */
package com.garsazo.easydoc.report;

import java.util.HashMap;

public final class SearchableMap extends HashMap {
  public final String putValue(String key, String value) {
    return (String)super.put(key, value);
  }

  private String getValue(String key) {
    return (String)super.get(key);
  }

  /**
   * Upper-cases both sides, so a stored "Invoice 12" contains "VOICE". A missing key gives a null
   * value and throws NullPointerException.
   */
  public final boolean valueContains(String key, String text) {
    String value;
    if ((value = this.getValue(key)).toUpperCase().contains(text.toUpperCase())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final Object put(Object key, Object value) {
    return this.putValue((String)key, (String)value);
  }
}
