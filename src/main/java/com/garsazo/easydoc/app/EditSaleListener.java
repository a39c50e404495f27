/*
 * Edits the first selected sales entry. It opens SalesDialog filled from that entry and rejects a
 * name used by any entry with another id. Otherwise it changes the entry object in place and
 * writes it with SalesDao on a fresh connection. If writing fails, the old name and default flag
 * are put back and the error is shown; after success, a duplicate or an error, the list slot is
 * refreshed and the list reloaded.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.easydoc.dao.SalesDao;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class EditSaleListener implements ActionListener {
    private SalesPanel panel;

    EditSaleListener(final SalesPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(final ActionEvent arg0) {
        // Same selection guard as DeleteSaleListener and ListClickListener.
        if (this.panel.selectedSales != null && this.panel.selectedSales.length > 0 && this.panel.selectedSales[0].toString().length() > 0) {
            final SalesDialog dialog = new SalesDialog(this.panel.context, this.panel.frame, this.panel.context.messages, this.panel.selectedSales[0]);
            dialog.open();
            if (dialog.isConfirmed()) {
                // Kept so the catch below can undo the in-place changes made to the shared entry
                // object before a failed write.
                final String oldName = this.panel.selectedSales[0].getName();
                final boolean oldDefault = this.panel.selectedSales[0].isDefault();
                try {
                    boolean flag4 = true;
                    if (this.panel.sales != null) {
                        for (Iterator it = this.panel.sales.iterator(); it.hasNext();) {
                            final ReferenceType sale = (ReferenceType) it.next();
                            // The entry's own id is skipped, so saving an unchanged name passes;
                            // renaming to another entry's name sets flag4 false and shows a
                            // duplicate message with nothing written.
                            if (sale.getName().equals(dialog.getSalesName()) && sale.getId() != this.panel.selectedSales[0].getId()) {
                                flag4 = false;
                            }
                        }
                    }
                    if (flag4) {
                        final Connection connection = DatabaseManager.connectExisting("easydoc");
                        // The entry is changed in place before the database write, which is why a
                        // failure has to restore oldName and oldDefault.
                        this.panel.selectedSales[0].setName(dialog.getSalesName());
                        this.panel.selectedSales[0].setDefault(dialog.isDefaultSet());
                        final ReferenceType edited = this.panel.selectedSales[0];
                        final SalesDao dao = new SalesDao();
                        // only one entry may be the default
                        if (edited.isDefault()) {
                            // clearDefault runs before update, so the update that follows can set
                            // this entry's default flag after the others have been cleared.
                            dao.clearDefault(connection);
                        }
                        dao.update(connection, edited);
                        connection.commit();
                        connection.close();
                    } else {
                        final String[] message = { this.panel.context.messages.translate("ccFrame.duplicateRecord2") };
                        ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("salesFrame.sales"), this.panel.context.messages.translate("salesFrame.sales"), message, null);
                    }
                } catch (SQLException | DatabaseException error2) {
                    this.panel.selectedSales[0].setName(oldName);
                    this.panel.selectedSales[0].setDefault(oldDefault);
                    final String[] message = { String.valueOf(error2.getMessage()) };
                    ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("salesFrame.sales"), this.panel.context.messages.translate("salesFrame.sales"), message, null);
                }
                // selectedIndex is the lowest selected index and selectedSales[0] the first
                // selected value, so this puts the same object back into its own slot.
                this.panel.sales.set(this.panel.selectedIndex, this.panel.selectedSales[0]);
                this.panel.reloadSales();
            }
        }
    }
}
