/*
 * Edits a clone of the owner's document in an AccountDialog. Only a saved dialog puts the clone
 * into the owner's document field and the folder list at selectedRow, then reloads the folders.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyStyleListener implements ActionListener {
    private FolderListPanel owner;

    ApplyStyleListener(FolderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A refused authorization ends the action before any dialog opens. A null document skips
        // this check and the next.
        if (owner.document != null && !owner.document.authorize(owner.frame, owner.host.translator)) {
            return;
        }
        if (owner.document != null &&
            owner.document.toString().
                    length() > 0) {
            // A cancelled dialog leaves the original document untouched, because only the clone is
            // edited.
            Document2 modifiedCopy = (Document2)owner.document.clone();
            AccountDialog dialog = new AccountDialog(owner.host, owner.frame, owner.host.translator,
                         modifiedCopy);
            dialog.showDialog();
            if (dialog.isSaved()) {
                owner.document =
                        modifiedCopy;
                owner.folders.
                        set(owner.
                                    selectedRow,
                            modifiedCopy);
                owner.reloadFolders();
            }
         }
    }

}
