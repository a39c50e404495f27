/*
 * When the left mouse button is pressed, rebuilds the tool bar's export menu with the given
 * listener and shows it as a popup.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolBarPopupAdapter extends MouseAdapter {
  private ActionListener listener;

  private DocumentToolBar toolBar;

  public final void mouseReleased(MouseEvent event) {}

  public final void mousePressed(MouseEvent event) {
    if (event.getButton() == 1) {
      this.toolBar.buildExportMenu(this.listener);
      // The popup appears 54 pixels below the top-left corner of the clicked component.
      this.toolBar.exportMenu.show(event.getComponent(), 0, 54);
    }
  }

  public ToolBarPopupAdapter(DocumentToolBar toolBar, ActionListener listener) {
    this.toolBar = toolBar;
    this.listener = listener;
  }
}
