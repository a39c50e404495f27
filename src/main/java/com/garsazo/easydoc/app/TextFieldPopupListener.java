/*
 * Shows a cut, copy, paste, delete and select-all popup menu over a text field. Each showing
 * rebuilds the menu from scratch, recording the clicked field and whether it has an editable,
 * enabled selection. The shared PopupActionListener reads those fields when an item fires, and
 * sends paste to the injected Action through the PASTEMULTI command. Press and release are both
 * checked because platforms differ in which event reports the popup trigger.
 */
package com.garsazo.easydoc.app;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

final class TextFieldPopupListener
  extends MouseAdapter {
  /**
   * Action the PASTEMULTI command delegates to.
   */
  Action pasteAction;
  private JPopupMenu menu;
  /**
   * Field the menu was last opened on. PopupActionListener edits this field, so it must be set
   * before any menu item fires.
   */
  JTextField textField;
  private boolean hasSelection;
  /**
   * One handler shared by every menu item, built with this listener so it can read textField,
   * pasteAction and form.
   */
  private ActionListener listener = new PopupActionListener(this);
  DocumentFrame form;

  public final void mousePressed(MouseEvent event) {
    this.showPopup(event);
  }

  public final void mouseReleased(MouseEvent event) {
    this.showPopup(event);
  }

  private void showPopup(MouseEvent event) {
    // The menu needs the right button and a popup trigger on the same event.
    if (event.getButton() == MouseEvent.BUTTON3 && event.isPopupTrigger()) {
      // The cast relies on this listener being installed only on JTextField components.
      this.textField = (JTextField) event.getComponent();
      // Cut, copy, delete and select all are enabled only when the field is editable and enabled
      // and has selected text.
      this.hasSelection = this.textField.isEditable() && this.textField.isEnabled() &&
        this.textField.getSelectedText() != null;
      this.buildMenu();
      this.menu.show(event.getComponent(), event.getX(), event.getY());
    }

  }

  TextFieldPopupListener(DocumentFrame form,
                         Action action) {
    this.form = form;
    this.pasteAction = action;
  }

  private void buildMenu() {
    this.menu = new JPopupMenu();
    // Labels come from the form's message translations, and the int argument is the item's
    // mnemonic key code.
    JMenuItem menu_item = new JMenuItem(
      this.form.messages.translate("menu.cut"), 88);
    menu_item.setActionCommand("CUT");
    menu_item.addActionListener(this.listener);
    menu_item.setEnabled(this.hasSelection);
    this.menu.add(menu_item);
    menu_item = new JMenuItem(this.form.messages.translate("menu.copy"), 67);
    menu_item.setActionCommand("COPY");
    menu_item.addActionListener(this.listener);
    menu_item.setEnabled(this.hasSelection);
    this.menu.add(menu_item);
    menu_item = new JMenuItem(this.form.messages.translate("menu.paste"), 86);
    menu_item.setActionCommand("PASTEMULTI");
    menu_item.addActionListener(this.listener);
    // Paste is enabled only for an editable, enabled field while the system clipboard offers plain
    // text.
    if (this.textField.isEditable() && this.textField.isEnabled()) {
      menu_item.setEnabled(Toolkit.getDefaultToolkit().getSystemClipboard().
                           getContents(this).
                           isDataFlavorSupported(DataFlavor.stringFlavor));
    } else
      menu_item.setEnabled(false);
    this.menu.add(menu_item);
    menu_item = new JMenuItem(this.form.messages.translate("menu.delete"), 86);
    menu_item.setActionCommand("DELETE");
    menu_item.addActionListener(this.listener);
    menu_item.setEnabled(this.hasSelection);
    this.menu.add(menu_item);
    this.menu.addSeparator();
    menu_item = new JMenuItem(this.form.messages.translate("menu.selectAll"), 65);
    menu_item.setActionCommand("SELECT_ALL");
    menu_item.addActionListener(this.listener);
    menu_item.setEnabled(this.hasSelection);
    this.menu.add(menu_item);
  }
}
