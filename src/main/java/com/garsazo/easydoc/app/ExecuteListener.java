/*
 * Reloads the dialog's open folder under the stored key, passing an empty string as the filter
 * text.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener implements ActionListener {

  private SourceDocumentDialog owner;
  private final String key;


  ExecuteListener(SourceDocumentDialog owner, String key) {
    this.owner = owner;
    this.key = key;
  }

  public final void actionPerformed(ActionEvent e) {
    owner.loadFolderWithFilter(key, owner.openFolder, "");
  } // actionPerformed

} // ExecuteListener
