package com.garsazo.easydoc.app;

import static com.garsazo.easydoc.util.Colors.COLLAPSE;
import static com.garsazo.easydoc.util.Colors.EXPAND;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;

final class ExpandListener implements ActionListener {

  private SourceDocumentDialog owner;


  private final Document2 item;
  private final JButton button;

  ExpandListener(SourceDocumentDialog owner, Document2 item, JButton button) {
    this.owner = owner;
    this.item = item;
    this.button = button;
  }


  /**
   * Toggles the sub-folder buttons stored under this item's id, and the button's text,
   * COLLAPSE or EXPAND, holds the current state.
   */
  public final void actionPerformed(ActionEvent e) {
    ArrayList subFolderButtons = (ArrayList) owner.subFolderButtons.get(item.getId());
    // Any text other than COLLAPSE counts as collapsed, so the click expands.
    if (button.getText().equals(COLLAPSE)) {
      button.setText(EXPAND);
      button.setToolTipText(owner.messages.translate("ccFrame.expand"));
      for (int i = 0; i < subFolderButtons.size(); i++) {
        JButton but = (JButton) subFolderButtons.get(i);
        but.setVisible(false);
      }
    } else {
      button.setText(COLLAPSE);
      button.setToolTipText(owner.messages.translate("ccFrame.collapse"));
      for (int i = 0; i < subFolderButtons.size(); i++) {
        JButton but = (JButton) subFolderButtons.get(i);
        but.setVisible(true);
      }
    }
  } // actionPerformed

} // ExpandListener
