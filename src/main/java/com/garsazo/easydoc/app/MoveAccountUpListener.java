/*
 * Moves the selected folder document one place up, treating revision numbers as positions in the
 * list. A top-level document (parent id -1) trades places with the nearest top-level document
 * before it, and both are renumbered together with their children. A child moves up only while it
 * stays below its parent's revision. After a commit on one connection the list is reloaded and the
 * selection follows the moved entry; SQL and database exceptions are caught without any message.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class MoveAccountUpListener implements ActionListener
{
  private FolderListPanel accountFrame;

  MoveAccountUpListener(FolderListPanel accountFrame)
  {
    this.accountFrame = accountFrame;
  }

  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      // There is nothing to move when no document is selected or the selected one is already at
      // revision 1.
      if (accountFrame.document == null || accountFrame.document.getRevision() == 1)
        return;
      int selectedAccount = accountFrame.folderList.getSelectedIndex();
      Connection conn = DatabaseManager.connectExisting("easydoc");
      if (accountFrame.document.getParentId() == -1)
      {
        // move parent up
        long somePid = -1;
        long someRev = -1;
        Document2 someAccount = null;
        // Walks the folders in list order, skipping children, and stops at the selected document,
        // so somePid and someRev end up holding the last top-level entry before it.
        for (Document2 account : accountFrame.folders)
        {
          someAccount = account;
          if (someAccount.getParentId() != -1)
            continue;
          if (accountFrame.document.getId() == someAccount.getId())
            break;
          somePid = someAccount.getId();
          someRev = someAccount.getRevision();
        }
        Document2 topAccount = new Document2();
        topAccount.setId(somePid);
        topAccount.insert(conn);
        // Example: the preceding document is at 4 and the selected one is at 7 with children at 8
        // and 9. revDiff is 3, and link receives 4 for the selected document and 5 and 6 for its
        // children. It then receives 7 for the preceding document and the old revision plus 3 for
        // each of that document's children.
        long revDiff = accountFrame.document.getRevision() - someRev;
        // account document
        Document2.link(conn, accountFrame.document.getId(), someRev);

        // account children
        ArrayList<Document2> topChildren = accountFrame.document.loadChildren(conn);
        for (Document2 childAccount : topChildren)
          Document2.link(conn, childAccount.getId(), (childAccount.getRevision() - revDiff));

        // someAccount document
        Document2.link(conn, topAccount.getId(), someRev + topChildren.size() + 1);

        // someAccount children
        ArrayList<Document2> someChildren = topAccount.loadChildren(conn);
        for (Document2 childAccount : someChildren)
          Document2.link(conn, childAccount.getId(), childAccount.getRevision() + topChildren.size() + 1);

        conn.commit();

        accountFrame.reloadFolders();
        // The list index shifts by the same amount as the revision, so in the example a selection
        // at index 6 becomes index 3.
        accountFrame.folderList.setSelectedIndex(selectedAccount - (int) revDiff);
      }
      else
      {
        Document2 parentAccount = new Document2();
        parentAccount.setId(accountFrame.document.getParentId());
        parentAccount.insert(conn);
        // The parent's revision is the lower bound. Example: with the parent at 5, a child at 7
        // moves to 6, while a child at 6 is refused.
        long lowerBound = parentAccount.getRevision();
        if (accountFrame.document.getRevision() > lowerBound + 1)
        {
          // Document2.move is given the current revision and the one just below it.
          Document2.move(conn, accountFrame.document.getRevision(), accountFrame.document.getRevision() - 1);
          conn.commit();

          accountFrame.reloadFolders();
          accountFrame.folderList.setSelectedIndex(selectedAccount - 1);
        }
        else
        {
          String errMesg[] = new String[1];
          // When the move is refused, the translated moveOutsideParentFolder message is shown and
          // nothing is committed.
          errMesg[0] = accountFrame.host.translator.translate("accountFrame.moveOutsideParentFolder");
          ConfigStore.showMessage(accountFrame.frame, accountFrame.host.translator.translate("accountFrame.account"), accountFrame.host.translator.translate("accountFrame.account"), errMesg, null);
        }
      }
      conn.close();
    }
    catch (SQLException e1)
    {
    }
    catch (DatabaseException e2)
    {
    }
  }
}
