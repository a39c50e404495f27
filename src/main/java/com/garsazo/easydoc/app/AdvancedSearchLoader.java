/*
 * Loads every Document2 record from the "easydoc" database and picks the first one whose status is
 * "OK". It then opens the owner dialog on that entry's file in the "Folder" directory. Size and
 * placement work as in the search results frame: the size saved under "MINICC" replaces the packed
 * size only when both values are positive, and the dialog is placed against its owning window
 * before it is shown.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;

final class AdvancedSearchLoader implements Runnable {
    private LoadDocumentDialog owner;
    
    AdvancedSearchLoader(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void run() {
        // Starts empty so that a failed load leaves an empty list rather than null, and the loop
        // below then does nothing.
        ArrayList all = new ArrayList();
        try {
            final Connection connectExisting;
            all = Document2.loadAll(connectExisting = DatabaseManager.connectExisting("easydoc"));
            connectExisting.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (DatabaseException ex2) {
            ex2.printStackTrace();
        }
        final int width = DateUtils.readWidth("MINICC", 0);
        final int width2 = DateUtils.readHeight("MINICC", 0);
        this.owner.messages = new Messages();
        this.owner.setTitle(this.owner.initialFilter);
        this.owner.contentPanel = new JPanel(new BorderLayout());
        // With an empty list this blank Document2 is the one passed to loadFolder, and subtitle
        // keeps its previous value.
        Document2 o = new Document2();
        // without an "OK" entry the last one in the list is used
        for (final Document2 document2 : (ArrayList<Document2>)all) {
            if ((o = document2).getStatus().equals("OK")) {
                this.owner.subtitle = o.getName();
                break;
            }
        }
        // The file is named by the chosen entry's file name inside the "Folder" directory from
        // ProductInfo; the entry's highlight is passed with it.
        this.owner.loadFolder(o.getHighlight(), new File(ProductInfo.getDirectory("Folder"), o.getFileName()));
        this.owner.pack();
        if (width > 0 && width2 > 0) {
            this.owner.setSize(width, width2);
        }
        this.owner.setResizable(true);
        this.owner.setLocation(this.owner.owner.getToolkit().getScreenSize().width / 2 - this.owner.owner.getWidth() / 2, this.owner.owner.getToolkit().getScreenSize().height / 2 - this.owner.owner.getHeight() / 2);
        this.owner.setLocationRelativeTo(this.owner.owner);
        this.owner.setVisible(true);
    }
}
