/*
 * Schedules a frame preview only for SELECTED item events, so a combo-box change, which also fires
 * a DESELECTED event, triggers just one preview.
 */
package com.garsazo.easydoc.app;

final class ItemChangeRefresher implements java.awt.event.ItemListener {

  private CustomFieldFrame owner;

  ItemChangeRefresher(CustomFieldFrame frame) {
    this.owner = frame;
  }

  public final void itemStateChanged(java.awt.event.ItemEvent event) {
    if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
      owner.schedulePreview();
    }
  }
}
