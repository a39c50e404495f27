/*
 * Context-menu action that selects all text in a text component. Its label comes from the menu's
 * translator, and it is enabled only while the component is enabled and holds text.
 */
package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class SelectAllAction extends AbstractAction {
  private JTextComponent textComponent;

  public SelectAllAction(TextContextMenu menu, JTextComponent textComponent) {
    super(menu.messages.translate("menu.selectAll"));
    this.textComponent = textComponent;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    this.textComponent.selectAll();
  }

  public final boolean isEnabled() {
    return (this.textComponent.isEnabled()) && (this.textComponent.getText().length() > 0);
  }
}
