/*
 * Deletes the selected label layouts after the user confirms in a message dialog. All selected
 * layouts are deleted through LabelPaperDao in one transaction on the easydoc database. On an SQL
 * or database error the transaction is rolled back, the error text is shown and the panel is left
 * unchanged. After a successful commit the panel reloads its labels from the database.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.LabelPaperDao;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class DeleteAddressListener implements ActionListener
{
    private AddressLabelPanel panel;

    DeleteAddressListener(AddressLabelPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed( ActionEvent e)
    {
        if ((this.panel.selectedLabels != null) &&
            (this.panel.selectedLabels.length > 0) &&
            (this.panel.selectedLabels[0].toString().length() > 0))
        {
            MessageDialog dialog = new MessageDialog(this.panel.frame,
                                                                           this.panel.parent.language,
                                                                           this.panel.parent.language.translate("labelPaperFrame.deleteConfirm"),
                                                                           this.panel.parent.language.translate("labelPaperFrame.confirmation"));

            // Switches the message dialog into its delete form before it is shown.
            dialog.enableDeleteMode();

            // A return value of 0 from showDialog is taken as confirmation; any other value does
            // nothing.
            if (dialog.showDialog() == 0)
            {
                Connection connection = null;

                try
                {
                    connection = DatabaseManager.connectExisting("easydoc");

                    // Every selected layout is deleted before the single commit, so either all the
                    // deletes persist or, after a rollback, none do.
                    for (int i = 0; i < this.panel.selectedLabels.length; ++i)
                    {
                        PageLayout label = this.panel.selectedLabels[i];
                        LabelPaperDao dao = new LabelPaperDao();

                        dao.delete(connection, label);
                    }

                    connection.commit();
                    connection.close();
                }
                catch (SQLException | DatabaseException ex)
                {
                    // Errors from rollback and close are ignored so that the original exception is
                    // still the one reported.
                    try
                    {
                        if (connection != null)
                        {
                            connection.rollback();
                            connection.close();
                        }
                    }
                    catch (SQLException ignored)
                    {
                    }

                    String[] params = { ex.toString() };

                    ConfigStore.showMessage(this.panel.frame,
                                                  this.panel.parent.language.translate("labelPaperFrame.addressLabel"),
                                                  this.panel.parent.language.translate("labelPaperFrame.addressLabel"),
                                                  params,
                                                  null);
                    // Returning here skips the list update and the reload, so the panel keeps
                    // showing the labels it had before.
                    return;
                }

                this.panel.labels.remove(this.panel.selectedIndex);

                if (this.panel.labels.size() == 0)
                {
                    this.panel.labels.add(new PageLayout());
                }

                // Reloading replaces the labels list with the database contents.
                this.panel.reloadLabels();
            }
        }
    }
}
