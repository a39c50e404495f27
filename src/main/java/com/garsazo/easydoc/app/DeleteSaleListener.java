/*
 * Deletes the sales entries selected in the panel after the user confirms. Every selected entry
 * goes through SalesDao on one connection with a single commit, and then the list is refreshed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.SalesDao;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class DeleteSaleListener implements ActionListener {
    private SalesPanel panel;

    DeleteSaleListener(final SalesPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(final ActionEvent arg0) {
        // Acts only when something is selected and the first selected entry's text is not empty,
        // so an entry with empty text cannot be deleted.
        if (this.panel.selectedSales != null && this.panel.selectedSales.length > 0 && this.panel.selectedSales[0].toString().length() > 0) {
            final MessageDialog confirm = new MessageDialog(this.panel.frame, this.panel.context.messages, this.panel.context.messages.translate("salesFrame.deleteSalesConfirmation"), this.panel.context.messages.translate("salesFrame.confirmation"));
            confirm.enableDeleteMode();
            if (confirm.showDialog() == 0) {
                try {
                    final Connection connection = DatabaseManager.connectExisting("easydoc");
                    for (int i = 0; i < this.panel.selectedSales.length; ++i) {
                        final ReferenceType sale = this.panel.selectedSales[i];
                        final SalesDao dao = new SalesDao();
                        dao.delete(connection, sale);
                    }
                    connection.commit();
                    connection.close();
                } catch (SQLException error2) {
                    return;
                } catch (DatabaseException error) {
                    return;
                }
                // Removes the one entry at selectedIndex, the lowest selected index; if that
                // empties the list a blank entry is added, and reloadSales then replaces the list
                // with the database contents when loading succeeds.
                this.panel.sales.remove(this.panel.selectedIndex);
                if (this.panel.sales.size() == 0) {
                    this.panel.sales.add(new ReferenceType());
                }
                this.panel.reloadSales();
            }
        }
    }
}
