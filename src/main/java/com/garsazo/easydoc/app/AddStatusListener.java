/*
 * Lets the user add a status. It opens a modal StatusDialog2, and once a name is saved it checks
 * that name against every status in AppSettings.printerSettings. It then stores a new Status in
 * the easydoc database and adds it to printerSettings and documentIndex. A duplicate name or a
 * database error is shown in a message box, and the StatusPanel's list is reloaded afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class AddStatusListener
        implements ActionListener
{
    private StatusPanel panel;

    AddStatusListener(StatusPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        StatusDialog2 statusDialog;
        (statusDialog = new StatusDialog2(this.panel.context, this.panel.frame, this.panel.context.messages)).showDialog();
        if (statusDialog.isSaved())
        {
            try
            {
                int i;
                Connection connection = DatabaseManager.connectExisting("easydoc");
                // Set to 0 when a status with exactly the same name is found and 1 otherwise;
                // String.equals makes the comparison case-sensitive.
                i = 1;

                if (AppSettings.printerSettings != null)
                {
                    // Every loaded status is checked, including disabled ones the panel hides, so
                    // a name already used by a disabled status counts as a duplicate.
                    for (Status existing : AppSettings.printerSettings)
                    {
                        if (existing.getName().equals(statusDialog.getValue()))
                        {
                            i = 0;
                        }
                    }
                }

                if (i != 0)
                {
                    Status status;
                    (status = new Status()).setId(AppUtils.queryCount(connection, "STATUS"));
                    status.setName(statusDialog.getValue());

                    status.save(connection);

                    AppSettings.printerSettings.add(status);

                    // documentIndex maps the id as a string to the name, so id 5 named OPEN gives
                    // the entry "5" -> OPEN.
                    AppSettings.documentIndex.put("" + status.getId(), status.getName());
                }
                else
                {
                    String[] messages = new String[]{
                        this.panel.context.messages.translate("ccFrame.duplicateRecord1")
                    };
                    com.garsazo.easydoc.util.ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("statusFrame.status"), this.panel.context.messages.translate("statusFrame.status"), messages, null);
                }

                connection.commit();
                connection.close();
            }
            catch (DatabaseException ex)
            {
                com.garsazo.easydoc.util.ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("statusFrame.status"), this.panel.context.messages.translate("statusFrame.status"), new String[]{ ex.toString() }, null);
            }

            catch (SQLException ex)
            {
                com.garsazo.easydoc.util.ConfigStore.showMessage(this.panel.frame, this.panel.context.messages.translate("statusFrame.status"), this.panel.context.messages.translate("statusFrame.status"), new String[]{ ex.toString() }, null);
            }

            // Runs after a success, a duplicate or an error alike, so the list is rebuilt from
            // whatever the database now holds.
            this.panel.refresh();
        }
    }
}
