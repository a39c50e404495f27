/*
 * Moves the selected column one place later in the stored order for the dialog's document type,
 * then rebuilds the list and keeps the moved column selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.DisplayItem;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class MoveDownListener
implements ActionListener {

    private ColumnOrderDialog dialog;

    MoveDownListener(ColumnOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // Does nothing when no column is selected, the column is fixed, or its stored position
            // equals columns.size() - 1; with 5 shown columns, position 4 cannot move down.
            if (this.dialog.selectedColumn != null && this.dialog.selectedColumn.getPosition() != this.dialog.columns.size() - 1 && !this.dialog.selectedColumn.isFixed()) {
                int n = this.dialog.columnList.getSelectedIndex();
                // Asks DisplayItem.updateRange to move position p to p + 1 and reads its result as
                // whether to rebuild; the commit below runs either way.
                boolean bl = DisplayItem.updateRange(connection, this.dialog.documentType, this.dialog.selectedColumn.getPosition(), this.dialog.selectedColumn.getPosition() + 1L);
                connection.commit();
                if (bl) {
                    this.dialog.reloadColumns();
                    // reloadColumns replaces the list model and clears the selection, so the old
                    // index plus one is selected again, which fires ColumnSelectionListener and
                    // sets selectedColumn to the moved column.
                    this.dialog.columnList.setSelectedIndex(n + 1);
                }
            }
            connection.close();
        }
        catch (SQLException sQLException) {}
        catch (DatabaseException databaseException) {}
    }
}
