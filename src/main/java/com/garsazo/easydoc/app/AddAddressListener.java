/*
 * Handles the add button of the address label panel. It opens a paper settings dialog and, once
 * the user confirms, compares the new layout's description with every label the panel already
 * holds. If no description matches, it stores the layout in the LABEL_PAPER table and adds it to
 * the panel's list; if one matches, it shows a duplicate message. SQL and database errors are
 * shown with the exception message. After every confirmed dialog the panel reloads its labels from
 * the database, so the list shows what was actually stored.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.easydoc.dao.LabelPaperDao;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class AddAddressListener implements ActionListener
{
    private AddressLabelPanel panel;

    AddAddressListener(AddressLabelPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed( ActionEvent e)
    {
        PaperSettingsDialog dialog;

        ( dialog = new PaperSettingsDialog(this.panel.parent, this.panel.frame, this.panel.parent.language)).buildContent();

        // Cancelling the dialog leaves the database and the list untouched and skips the reload.
        if (dialog.isConfirmed())
        {
            Connection connection = null;

            try
            {
                connection = DatabaseManager.connectExisting("easydoc");

                boolean isUnique = true;

                // A duplicate is any held label whose describe() text equals that of the new
                // settings. The loop always runs to the end rather than stopping at the first
                // match.
                if (this.panel.labels != null)
                {
                    PageLayout label;

                    Iterator iterator = this.panel.labels.iterator();

                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }

                        label = (PageLayout) iterator.next();

                        if (label.describe().equals(dialog.getSettings().describe()))
                        {
                            isUnique = false;
                        }
                    }
                    while (true);
                }

                if (isUnique)
                {
                    PageLayout label = dialog.getSettings();

                    // The id is set before the insert so the stored row and the list entry carry
                    // the same value from AppUtils.queryCount on LABEL_PAPER.
                    label.setId(AppUtils.queryCount(connection, "LABEL_PAPER"));

                    LabelPaperDao dao = new LabelPaperDao();

                    dao.insert(connection, label);
                    this.panel.labels.add(label);
                }
                else
                {
                    String[] params = { this.panel.parent.language.translate("ccFrame.duplicateRecord1") };

                    ConfigStore.showMessage(this.panel.frame,
                                                  this.panel.parent.language.translate("labelPaperFrame.addressLabel"),
                                                  this.panel.parent.language.translate("labelPaperFrame.addressLabel"),
                                                  params,
                                                  null);
                }

                // Commit runs on both branches; on the duplicate branch this code has written
                // nothing.
                connection.commit();
                connection.close();
            }
            catch (SQLException | DatabaseException ex)
            {
                String[] params = { ex.getMessage() };

                ConfigStore.showMessage(this.panel.frame,
                                              this.panel.parent.language.translate("labelPaperFrame.addressLabel"),
                                              this.panel.parent.language.translate("labelPaperFrame.addressLabel"),
                                              params,
                                              null);
            }

            // This runs even after an error, so the panel always shows the current database
            // contents.
            this.panel.reloadLabels();
        }
    }
}
