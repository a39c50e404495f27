/*
 * Table model over the versions stored next to a document, in a file with the document's name plus
 * ".ver". The constructor fixes four translated column headers and loads the list once.
 * loadVersions can be called again to reread it, and callers must then fire a table change
 * themselves. Rows are DocumentVersion objects: columns 0 to 3 give id, date, saved-by and
 * comments, while the extra indexes 999 and -1 return the whole version.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Data representation inside the VersionDialog
 */

public final class VersionTableModel extends AbstractTableModel {

//=============================================================================
/* =============================== Attributes ============================== */

    private com.garsazo.easydoc.util.TextHolder[] columns = null;
    private com.garsazo.easydoc.util.Messages messages;
    private ArrayList versions;
    private File file;


//=============================================================================
/* ============================== Constructor ============================== */

    public VersionTableModel(com.garsazo.easydoc.util.Messages messages, File file) {
        this.messages = messages;
        this.file = file;

        columns = new com.garsazo.easydoc.util.TextHolder[4];
        columns[0] = new com.garsazo.easydoc.util.TextHolder(messages.translate("versionFrame.number"), 20, 4);
        columns[1] = new com.garsazo.easydoc.util.TextHolder(messages.translate("versionFrame.date"), 50, 2);
        columns[2] = new com.garsazo.easydoc.util.TextHolder(messages.translate("versionFrame.savedBy"), 150, 2);
        columns[3] = new com.garsazo.easydoc.util.TextHolder(messages.translate("versionFrame.comments"), 20, 4);

        // Starting with an empty list keeps the row count at 0 when no version file exists or
        // reading it fails.
        versions = new ArrayList();
        loadVersions();
    }

    
//=============================================================================
/* ================================ Methods ================================ */

    public final void loadVersions() {
        String data;

        try {
            //Check the existence of a version file for the current
            //document
            File verFile = new File(this.file.getParent(), this.file.getName() + ".ver");
            if (!verFile.exists()) {
                // When the file is missing the current list is left as it is, so a reload after
                // the version file disappears still shows the earlier rows.
                return;
            }

            //Read the content of the file
            data = com.garsazo.easydoc.util.FileOps.readText(verFile);
            // Wrapping the stored entries in one version_list root gives the parser a single
            // enclosing element around them.
            data = "<version_list>" + data + "</version_list>";

            //Extract the versions list
            versions = com.garsazo.easydoc.report.DocumentVersion.parseVersions(data);
        }
        catch (IOException e) {
            // On a read error the previous list stays in place and the caller is not told.
            e.printStackTrace();
        }
    }
   
    public final int getRowCount() {
        return versions.size();
    }
   
    public final int getColumnCount() {
        return columns.length;
    }
   
    public final String getColumnName(final int column) {
        return columns[column].getText();
    }
   
    /**
     * Reporting Integer and Timestamp lets the table choose the renderers registered for those
     * classes; any other index except 999 is treated as text.
     */
    public final Class getColumnClass(int col) {
        switch (col) {
            case 0: {
                return Integer.class;
            }

            case 1: {
                return Timestamp.class;
            }

            case 2: {
                return String.class;
            }

            case 3: {
                return String.class;
            }

            case 999: {
                return com.garsazo.easydoc.report.DocumentVersion.class;
            }

            default: {
                return String.class;
            }
        }
    }

    public final Object getValueAt(int row, int column) {
        com.garsazo.easydoc.report.DocumentVersion version;

        // Out-of-range rows give an empty string instead of an exception; for example, row 5 of a
        // five-row model returns "".
        if (row < 0 || row >= getRowCount()) {
            return "";
        }

        version = (com.garsazo.easydoc.report.DocumentVersion) versions.get(row);

        switch (column) {
            case 0: {
                //Version identifier
                return version.getId();
            }

            case 1: {
                //Date created
                return version.getDate();
            }

            case 2: {
                //Saved by
                return version.getSavedBy();
            }

            case 3: {
                //Version comments
                return version.getComments();
            }

            // 999 and -1 are not displayed columns; they let code that knows this model fetch the
            // DocumentVersion behind a row.
            case 999: {
                //Component row
                return version;
            }

            case -1: {
                //Current row index
                return version;
            }

            // Any other column index yields an empty string rather than failing.
            default: {
                return "";
            }
        }
    }
}
