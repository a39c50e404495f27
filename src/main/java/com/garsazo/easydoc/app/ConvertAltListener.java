/*
 * Reruns the folder document search with the text of a field and the current choices of the
 * dialog's category, status and search-mode combo boxes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Status;

final class ConvertAltListener implements ActionListener {

  private SourceDocumentDialog owner;


  private final String key;
  private final JTextField field;

  ConvertAltListener(SourceDocumentDialog owner, String key, JTextField field) {
    this.owner = owner;
    this.key = key;
    this.field = field;
  }


  public final void actionPerformed(ActionEvent e) {
    // The casts require categoryBox to hold DateRangeOption items and statusBox to hold Status
    // items. The search mode is passed as an index rather than an item.
    owner.loadFolderDocuments(key, owner.openFolder, field.getText(), (DateRangeOption)
            owner.categoryBox.getSelectedItem(), (Status) owner.statusBox.getSelectedItem(),
            owner.searchModeBox.getSelectedIndex());
  }

} // ConvertAltListener
