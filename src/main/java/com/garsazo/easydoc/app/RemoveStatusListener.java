/*
 * Disables the selected statuses after the user confirms in a MessageDialog set to delete mode.
 * Each selected Status gets the state DISABLED and is updated in the easydoc database within one
 * commit. The panel then reloads and hides them.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class RemoveStatusListener
        implements ActionListener
{
    private StatusPanel panel;

    RemoveStatusListener(StatusPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Same guard as editing: a selection must exist and its first entry must have non-empty
        // text.
        if ((this.panel.selected != null) && (this.panel.selected[0].toString().length() > 0))
        {
            MessageDialog messageDialog;
            (messageDialog = new MessageDialog(this.panel.frame, this.panel.context.messages, this.panel.context.messages.translate("statusFrame.deleteStatusConfirmation"), this.panel.context.messages.translate("statusFrame.confirmation"))).enableDeleteMode();
            // Only a return value of 0 from the confirmation dialog proceeds.
            if (messageDialog.showDialog() == 0)
            {
                try
                {
                    Connection connection = DatabaseManager.connectExisting("easydoc");
                    // Statuses are only disabled, not removed from the database
                    for (int i = 0; i < this.panel.selected.length; i++)
                    {
                        this.panel.selected[i].setStatus("DISABLED");
                        this.panel.selected[i].update(connection);
                    }
                    connection.commit();
                    connection.close();
                }
                catch (DatabaseException ex)
                {
                }

                catch (SQLException ex)
                {
                }

                // Database errors are ignored above, so the refresh shows what was actually
                // stored.
                this.panel.refresh();
            }
        }
    }
}
