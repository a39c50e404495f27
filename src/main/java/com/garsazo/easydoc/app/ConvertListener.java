/*
 * On an action, reloads the open folder's documents under the stored key, filtered by the field's
 * text and by the dialog's category, status and search-mode choices.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Status;

final class ConvertListener implements ActionListener {

  private SourceDocumentDialog owner;


  private final String key;
  private final JTextField field;

  ConvertListener(SourceDocumentDialog owner, String key, JTextField field) {
    this.owner = owner;
    this.key = key;
    this.field = field;
  }


  public final void actionPerformed(ActionEvent e) {
    // categoryBox must hold DateRangeOption items and statusBox Status items, or these casts fail.
    owner.loadFolderDocuments(key, owner.openFolder, field.getText(), (DateRangeOption)
        owner.categoryBox.getSelectedItem(), (Status) owner.statusBox.getSelectedItem(),
        owner.searchModeBox.getSelectedIndex());
  }

} // ConvertListener
