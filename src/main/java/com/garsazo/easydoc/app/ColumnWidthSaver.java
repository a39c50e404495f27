/*
 * Forwards each width string reported by the ColumnWidthListener base into CustomerDialog's static
 * width setting, shared by all dialogs.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class ColumnWidthSaver extends ColumnWidthListener
{
    ColumnWidthSaver(CustomerDialog dialog, JTable table)
    {
        super(table);
    }
    
    @Override
    public final void saveColumnWidths(String widths)
    {
        CustomerDialog.setColumnWidths(widths);
    }
}
