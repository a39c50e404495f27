/*
 * Opens the documents of a clicked folder in LoadDocumentDialog. The click itself only queues a
 * task, and that task reads owner.selectedAccount when it runs, passing the account's highlight
 * and its folder file to loadFolder.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Shows the documents of the clicked folder button. The reload is deferred to a later
 * event-thread turn, so the folder button's other listener has set selectedAccount first.
 */
final class ShowFolderActionListener implements ActionListener {
  private LoadDocumentDialog owner;

  ShowFolderActionListener(LoadDocumentDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    // Nothing is read at click time: the account is taken when the queued task runs, so it is the
    // selection current at that moment that is loaded.
    SwingUtilities.invokeLater(() -> {
      // The folder file is the record's file name inside the "Folder" product directory, as
      // AdvancedSearchLoader opens the first folder.
      Document2 account = owner.selectedAccount;
      owner.loadFolder(account.getHighlight(), new File(ProductInfo.getDirectory("Folder"), account.getFileName()));
    });
  }
}
