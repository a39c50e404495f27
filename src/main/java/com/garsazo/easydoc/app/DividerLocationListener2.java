/*
 * A property change listener on the main split pane. While the pane is enabled, it copies the
 * divider location into the static AppSettings.splitPaneDivider.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Stores the position of the main split pane's divider in AppSettings.splitPaneDivider on every
 * move, while the divider is enabled (LIST and THUMB modes; other modes lock it at a computed
 * location that is not kept).
 */
final class DividerLocationListener2 implements PropertyChangeListener {
   private final AppSettings owner;

   DividerLocationListener2(AppSettings owner) {
      this.owner = owner;
   }

   public final void propertyChange(PropertyChangeEvent evt) {
      // Whatever property the event names, the location is read from the pane itself, so the
      // stored value is the current one.
      if (owner.splitPane.isEnabled()) {
         AppSettings.splitPaneDivider = owner.splitPane.getDividerLocation();
      }
   }
}
