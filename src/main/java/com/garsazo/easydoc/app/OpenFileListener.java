/*
 * Opens the selected private file of a DocumentFrame with the desktop's default application. The
 * file sits in a folder beside the document, named after the document plus ".files", so a document
 * "a.doc" keeps its files in "a.doc.files".
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.PrivateFile;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

final class OpenFileListener implements ActionListener {
    private DocumentFrame view;
    
    OpenFileListener(DocumentFrame view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
    	// get selected row
        if (this.view.selectedRow < this.view.privateFiles.getRowCount()) {
            // Column -1 is used to get the row's whole PrivateFile object, as the cast shows.
            PrivateFile file = (PrivateFile)this.view.privateFiles.getValueAt(this.view.selectedRow, -1);
            
            File dir = new File(this.view.documentFile.getParent(), this.view.documentFile.getName() + ".files");
            final File privateFile = new File(dir, file.getFileName());
            
            try {
            	// Without desktop support the click does nothing.
            	if (!Desktop.isDesktopSupported()) return;
            	Desktop desktop = Desktop.getDesktop();
                desktop.open(privateFile);
            }
            catch (IOException ex) {
                // An IOException, such as no application being associated with the file type, is
                // only printed.
                ex.printStackTrace();
            }
        }
    }
}
