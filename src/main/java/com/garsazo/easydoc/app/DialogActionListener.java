/*
 * Shows a stamp edit dialog, built with a newly created stamp dialog as its first argument. When
 * the user confirms, the entered text is added through addSecondStampOption, the same call
 * PropertyFormUpdater uses for unknown watermark names.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener {

    private PackingListBuilder form;

    DialogActionListener(PackingListBuilder form) {
        this.form = form;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        StampDialog stampDlg = new StampDialog(form.frame, form.frame.messages);
        StampEditDialog editDlg = new StampEditDialog(stampDlg, form.frame, form.frame.messages);
        editDlg.showDialog();
        if (editDlg.isConfirmed()) {
            form.frame.addSecondStampOption(editDlg.getStampText());
        }
    }


}
