package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

// CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class ArchiveOkListener implements ActionListener {
    /**
     * Stores "OK_ARCHIVE" or "OK" as the account result, chosen by the archive checkbox. Nothing
     * here closes the dialog.
     */
    private AccountDialog owner;
    private final JCheckBox archiveBox;
    
    /**
     * Constructor.
     */
    ArchiveOkListener(AccountDialog dlg, JCheckBox box) {
        owner = dlg;
        archiveBox = box;
    }

    /**
     * Listener passes the ok result, with or without archiving.
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // has checkbox been selected?
        if (archiveBox.isSelected()) {
            // yes
            owner.account.setStatus("OK_ARCHIVE");
        } else {
            // no
            owner.account.setStatus("OK");
        }
    }
}
