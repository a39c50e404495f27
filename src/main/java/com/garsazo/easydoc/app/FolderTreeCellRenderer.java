/*
 * Renders folder tree nodes using folder records read once from the "easydoc" database when the
 * renderer is built. Each node is expected to be a DefaultMutableTreeNode whose user object is a
 * File. The file name is matched against each record's folder name, and a match supplies both the
 * icon and the displayed text.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;

final class FolderTreeCellRenderer
  extends DefaultTreeCellRenderer
{
  /**
   * Holds Document2 records. It stays the empty list from this declaration if connecting or
   * loading fails, which makes every node render with empty text.
   */
  private ArrayList folders = new ArrayList();
  
  @Override
  public final Component getTreeCellRendererComponent(JTree paramJTree, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt, boolean paramBoolean4)
  {
    // The default renderer first sets colours, selection state and the default icon; the code
    // below overrides only the icon and text.
    super.getTreeCellRendererComponent(paramJTree, paramObject, paramBoolean1, 
      paramBoolean2, paramBoolean3, paramInt, paramBoolean4);
    try
    {
      DefaultMutableTreeNode localDefaultMutableTreeNode = (DefaultMutableTreeNode)paramObject;
      File localFile = (File)localDefaultMutableTreeNode.getUserObject();
      int i = 0;
      // There is no break on a match, so when several records share a folder name, the last one in
      // the sorted list decides the icon and text.
      Iterator localIterator = folders.iterator();
      while (localIterator.hasNext())
      {
        Document2 localDocument2 = (Document2)localIterator.next();
        if (localFile.getName().equals(localDocument2.getFolderName()))
        {
          // The icon path is built from the record's suffix; for example, suffix "X" gives
          // "images/folder16X.png".
          setIcon(ImageLoader.loadIcon("images/folder16" + localDocument2.getIconSuffix() + 
            ".png"));
          setText(localDocument2.toString());
          i = 1;
        }
      }
      if (i == 0) {
        setText("");
      }
    }
    catch (ClassCastException localClassCastException) {}
    return this;
  }
  
  FolderTreeCellRenderer(AppSettings paramAppSettings)
  {
    try
    {
      // Both exception types are dropped silently, so the renderer is still usable with whatever
      // folders holds.
      Connection localConnection = DatabaseManager.connectExisting("easydoc");
      folders = Document2.loadAllSorted(localConnection);
      localConnection.close();
    }
    catch (SQLException localSQLException) {}catch (DatabaseException localDatabaseException) {}
  }
}
