/*
 * Handles a folder list's add action by opening an AccountDialog on a new, empty Document2. Only
 * when the dialog reports it was saved is its account appended to the owner's folders and the list
 * reloaded, so cancelling changes nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Document2;

final class SelectItemActionListener implements ActionListener {
    private FolderListPanel owner;

    SelectItemActionListener(FolderListPanel folderListPanel) {
        this.owner = folderListPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Document2 account = new Document2();
        AccountDialog dlg = new AccountDialog(this.owner.host, this.owner.frame, this.owner.host.translator, account);
        dlg.showDialog();
        if (dlg.isSaved()) {
            this.owner.folders.add(dlg.getAccount());
            this.owner.reloadFolders();
        }

    }
}
