/*
 * Switches the dialog's selected folder when a folder button is clicked. The previously selected
 * button gets its closed icon back, and the clicked button's action command names the new entry,
 * which is then read through the "easydoc" database. The clicked button then gets an open icon and
 * becomes the new defaultButton, so the next click restores its icon.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;

final class FolderNavigationListener implements ActionListener {
    private LoadDocumentDialog owner;
    
    FolderNavigationListener(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        // Resets the old button with the old account: a parent id of -1 picks the top-level folder
        // icon, and any other value picks the sub-folder icon. The highlight value is placed just
        // before ".png".
        if (this.owner.selectedAccount.getParentId() == -1L) {
            this.owner.defaultButton.setIcon(ImageLoader.loadIcon("images/folder32" + this.owner.selectedAccount.getHighlight() + ".png"));
        }
        else {
            this.owner.defaultButton.setIcon(ImageLoader.loadIcon("images/subFolder32" + this.owner.selectedAccount.getHighlight() + ".png"));
        }
        final JButton defaultButton = (JButton)event.getSource();
        final String actionCommand = defaultButton.getActionCommand();
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            // The action command holds fields separated by "~": field 1 is the numeric id and
            // field 2 the subtitle. Example: "f~42~Invoices" reads id 42 and sets subtitle to
            // "Invoices".
            final String[] split = actionCommand.split("~");
            final Document2 account;
            (account = new Document2()).setId(Integer.parseInt(split[1]));
            account.insert(connectExisting);
            this.owner.subtitle = split[2];
            this.owner.searchText = account.getHighlight();
            this.owner.selectedAccount = account;
            connectExisting.close();
        }
        catch (SQLException ex) {}
        catch (DatabaseException ex2) {}
        // Both exceptions are ignored, so after a failed lookup the old selectedAccount and
        // searchText decide this icon.
        if (this.owner.selectedAccount.getParentId() == -1L) {
            defaultButton.setIcon(ImageLoader.loadIcon("images/openFolder32" + this.owner.searchText + ".png"));
        }
        else {
            defaultButton.setIcon(ImageLoader.loadIcon("images/openSubFolder32" + this.owner.searchText + ".png"));
        }
        this.owner.defaultButton = defaultButton;
    }
}
