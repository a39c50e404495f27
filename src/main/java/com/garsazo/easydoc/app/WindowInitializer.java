/*
 * Builds and shows the source-document dialog. It reads the saved window size, loads the sorted
 * document list from the database and opens the first folder whose status is OK. It then sizes the
 * dialog, places it and makes it visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;

final class WindowInitializer implements Runnable {

  private SourceDocumentDialog owner;


  WindowInitializer(SourceDocumentDialog owner) {
    this.owner = owner;
  }


  public final void run() {
    // A default of 0 stands for no saved size, in which case the packed size is kept.
    int width = DateUtils.getWindowWidth("MINICC", 0);
    int height = DateUtils.getWindowHeight("MINICC", 0);

    ArrayList data = new ArrayList();
    try {
      Connection conn = DatabaseManager.connectExisting("easydoc");
      data = Document2.loadAllSorted(conn);
      conn.close();
    } catch (SQLException ex) {
      ex.printStackTrace();
    } catch (DatabaseException ex) {
      ex.printStackTrace();
    };

    owner.messages = new Messages();
    owner.setTitle(owner.filterText);

    owner.contentPanel = new JPanel(new BorderLayout());
    Document2 selectedFolder = new Document2();
    // Each item is assigned before the test, so if none is OK the last item is loaded, and an
    // empty list loads a fresh Document2. folderName is set only on a match.
    for (Iterator i = data.iterator(); i.hasNext();) {
      selectedFolder = (Document2) i.next();
      if (selectedFolder.getStatus().equals("OK")) {
        owner.folderName = selectedFolder.getName();
        break;
      }
    }
    owner.loadFolder(selectedFolder.getHighlight(),
                     new File(ProductInfo.getDirectory("Folder"), selectedFolder.getFileName()));

    owner.pack();
    if (width > 0 && height > 0)
      owner.setSize(width, height);

    owner.setResizable(true);
    // setLocationRelativeTo below sets the final position relative to the parent frame.
    owner.setLocation(owner.parentFrame.getToolkit().getScreenSize().width / 2 - owner.parentFrame.getWidth() / 2,
                    owner.parentFrame.getToolkit().getScreenSize().height / 2 - owner.parentFrame.getHeight() / 2);
    owner.setLocationRelativeTo(owner.parentFrame);
    owner.setVisible(true);
  }

} // WindowInitializer
