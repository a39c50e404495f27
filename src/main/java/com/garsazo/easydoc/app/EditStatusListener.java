/*
 * Lets the user rename the first selected status in a StatusPanel. It opens StatusDialog2 filled
 * with that status, and once a name is saved it checks whether another status already uses that
 * name. It then updates the row in the easydoc database and writes the change into
 * AppSettings.printerSettings and documentIndex. A clash or a database error is shown in a message
 * box, and the panel is reloaded afterwards.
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

final class EditStatusListener
        implements ActionListener
{
    private StatusPanel panel;

    EditStatusListener(StatusPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Nothing happens unless a selection exists and its first entry's text is non-empty; when
        // several rows are selected, only the first is edited.
        if ((this.panel.selected != null) && (this.panel.selected[0].toString().length() > 0))
        {
            StatusDialog2 statusDialog;
            (statusDialog = new StatusDialog2(this.panel.context, this.panel.frame, this.panel.context.messages, this.panel.selected[0])).showDialog();
            if (statusDialog.isSaved())
            {
                try
                {
                    Connection connection = DatabaseManager.connectExisting("easydoc");
                    // 1 means the new name is free, and 0 means another status already uses it.
                    int i = 1;

                    if (AppSettings.printerSettings != null)
                    {
                        for (Status existing : AppSettings.printerSettings)
                        {
                            Status status;
                            if ((status = existing).getName().equals(statusDialog.getValue()))
                            {
                                // A match on the status's own id is allowed, so saving id 4 under
                                // its current name passes, while a name held by id 7 is refused.
                                if (status.getId() != this.panel.selected[0].getId())
                                {
                                    i = 0;
                                }
                            }
                        }
                    }

                    if (i != 0)
                    {
                        this.panel.selected[0].setName(statusDialog.getValue());
                        this.panel.selected[0].update(connection);

                        // selectedIndex is the position in the visible list, and it is used here
                        // as the index into printerSettings.
                        AppSettings.printerSettings.set(this.panel.selectedIndex, this.panel.selected[0]);

                        AppSettings.documentIndex.put("" + this.panel.selected[0].getId(), this.panel.selected[0].getName());
                    }
                    else
                    {
                        String[] messages = new String[]{
                            this.panel.context.messages.translate("ccFrame.duplicateRecord2")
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

                // Reloads printerSettings from the database, so the in-memory edits above are
                // replaced by the stored rows.
                this.panel.refresh();
            }
        }
    }
}
