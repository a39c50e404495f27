/*
 * When the search field fires an action, reloads the dialog's current folder through reloadFolder.
 * It passes the mode fixed at construction, the field text, the selected date range and status,
 * and the selected search mode index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Status;

final class SearchFieldListener implements ActionListener {
    private LoadDocumentDialog owner;
    private final String mode;
    private final JTextField input;
    
    SearchFieldListener(final LoadDocumentDialog owner, final String mode, final JTextField input) {
        super();
        this.owner = owner;
        this.mode = mode;
        this.input = input;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        // The sort and status boxes must hold DateRangeOption and Status items, because their
        // selections are cast to those types.
        this.owner.reloadFolder(this.mode, this.owner.currentFolder, this.input.getText(), (DateRangeOption)this.owner.sortBox.getSelectedItem(), (Status)this.owner.statusBox.getSelectedItem(), this.owner.searchModeBox.getSelectedIndex());
    }
}
