/*
 * Handles the Add button of the sales panel. It opens an empty SalesDialog, and when the user
 * confirms it refuses a name already in the panel's list, or else opens a connection, saves a new
 * entry and commits. Duplicates and database errors are shown in a message box titled with the
 * sales label, and the list is reloaded in every confirmed case.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class AddSaleListener implements ActionListener {
    private SalesPanel panel;

    AddSaleListener(final SalesPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(final ActionEvent arg0) {
        // A fresh dialog starts from a blank ReferenceType's name and default flag, and open()
        // blocks until the modal dialog is closed.
        final SalesDialog dialog = new SalesDialog(this.panel.context, this.panel.frame, this.panel.context.messages);
        dialog.open();
        if (dialog.isConfirmed()) {
            try {
                // flag stays true only if no existing entry has exactly the typed name;
                // String.equals is case-sensitive, so with "Ana" stored, "Ana" is refused but
                // "ana" is added.
                boolean flag = true;
                if (this.panel.sales != null) {
                    for (Iterator it = this.panel.sales.iterator(); it.hasNext();) {
                        final ReferenceType sale = (ReferenceType) it.next();
                        if (sale.getName().equals(dialog.getSalesName())) {
                            flag = false;
                        }
                    }
                }
                if (flag) {
                    final Connection connection = DatabaseManager.connectExisting("easydoc");
                    final ReferenceType saleman = new ReferenceType();
                    saleman.setName(dialog.getSalesName());
                    saleman.setDefault(dialog.isDefaultSet());
                    // The id comes from AppUtils.queryCount for the SALES table, read on the same
                    // connection just before the save.
                    saleman.setId(AppUtils.queryCount(connection, "SALES"));
                    saleman.save(connection);
                    this.panel.sales.add(saleman);
                    connection.commit();
                    connection.close();
                } else {
                    final String[] message = { this.panel.context.messages.translate("ccFrame.duplicateRecord1") };
                    ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("salesFrame.sales"), this.panel.context.messages.translate("salesFrame.sales"), message, null);
                }
            } catch (SQLException error2) {
                final String[] message = { error2.getMessage() };
                ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("salesFrame.sales"), this.panel.context.messages.translate("salesFrame.sales"), message, null);
            } catch (DatabaseException error) {
                final String[] message = { error.getMessage() };
                ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("salesFrame.sales"), this.panel.context.messages.translate("salesFrame.sales"), message, null);
            }
            // Runs after success, a duplicate or a database error alike, replacing the panel's
            // list with what the database now holds.
            this.panel.reloadSales();
        }
    }
}
