/*
 * Keeps the split pane's divider position in the shared static AppSettings.subSplitPaneDivider.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

final class DividerLocationListener implements PropertyChangeListener {
   private final JSplitPane splitPane;

   DividerLocationListener(AppSettings owner, JSplitPane splitPane) {
      this.splitPane = splitPane;
   }

   /**
    * Copies the current location on each property change received, whichever property changed.
    */
   public final void propertyChange(PropertyChangeEvent evt) {
      AppSettings.subSplitPaneDivider = this.splitPane.getDividerLocation();
   }
}
