/*
 * Moves the selected folder of a FolderListPanel one place down by rewriting revision values
 * through static Document2 calls on an "easydoc" database connection. A top-level folder swaps
 * places with the next top-level folder, and each takes its children along; a nested folder moves
 * one step within its parent. After a commit the panel reloads its folders and the list selection
 * is shifted so it follows the moved folder.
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

/**
 * Moves the selected folder one position down.
 */
final class AccountMoveActionListener implements ActionListener {

    /**
     * Panel whose document, folders, folderList, host and frame fields this listener reads, and
     * which it asks to reload after a move.
     */
    private FolderListPanel accountFrame;

    /**
     * Constructs a new instance.
     *
     * @param accountFrame
     *      the dialog
     */
    AccountMoveActionListener(FolderListPanel accountFrame) {
        this.accountFrame = accountFrame;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        try {
            final Connection connection = DatabaseManager.connectExisting("easydoc");
            // Nothing happens when the panel has no folder document set.
            if (accountFrame.document != null) {
                // The move is skipped when the document's revision equals the count returned by
                // Document2.countAll.
                if (accountFrame.document.getRevision() != Document2.countAll(connection)) {
                    // The list index is taken before reloading, so the selection can be restored
                    // relative to it afterwards.
                    final int index = accountFrame.folderList.getSelectedIndex();
                    // A parent id of -1 marks a top-level folder.
                    if (accountFrame.document.getParentId() == -1) {
                        // find the top-level folder that follows the selected one
                        int select = 0;
                        long next = -1L;
                        // The loop scans in list order and skips children. select becomes 1 on
                        // reaching the selected folder, and the next top-level folder after it
                        // sets next. If the selected folder is the last top-level one, next stays
                        // -1 and nothing moves.
                        for (int n = 0; n < accountFrame.folders.size(); n++) {
                            final Document2 currentFolder = accountFrame.folders.get(n);
                            if (currentFolder.getParentId() == -1) {
                                if (select != 0) {
                                    next = currentFolder.getId();
                                    break;
                                }
                                if (accountFrame.document.getId() == currentFolder.getId()) {
                                    select = 1;
                                }
                            }
                        }
                        if (next != -1) {
                            final Document2 toMove = new Document2();
                            toMove.setId(next);
                            toMove.insert(connection);
                            // Worked example: the selected folder has revision 3 and the following
                            // folder has revision 6, so distance is 3.
                            final long distance = toMove.getRevision() - accountFrame.document.getRevision();
                            // The following folder takes the selected folder's revision (6 becomes
                            // 3 in the example).
                            Document2.link(connection, toMove.getId(), accountFrame.document.getRevision());
                            final ArrayList<Document2> children = toMove.loadChildren(connection);
                            for (Document2 child: children) {
                                // Its children shift by the same distance, so they stay directly
                                // after it.
                                Document2.link(connection, child.getId(), child.getRevision() - distance);
                            }
                            // The selected folder goes right after the moved folder and its
                            // children: with 2 children, 3 + 2 + 1 = 6.
                            Document2.link(connection,
                                    accountFrame.document.getId(),
                                    accountFrame.document.getRevision() + children.size() + 1);
                            final ArrayList<Document2> child2 = accountFrame.document.loadChildren(connection);
                            for (Document2 dummy: child2) {
                                // The selected folder's children shift by the same amount, so they
                                // stay below it.
                                Document2.link(connection, dummy.getId(), dummy.getRevision() + children.size() + 1);
                            }
                            connection.commit();
                            accountFrame.reloadFolders();
                            // The selection moves down by the size of the block that went above
                            // it, which is 3 rows in the example.
                            accountFrame.folderList.setSelectedIndex(index + children.size() + 1);
                        }
                    } else {
                        final Document2 parentFolder = new Document2();
                        parentFolder.setId(accountFrame.document.getParentId());
                        parentFolder.insert(connection);
                        final ArrayList<Document2> children = parentFolder.loadChildren(connection);
                        // end is the parent's revision plus its child count. For a parent at 10
                        // with 3 children, end is 13, so a child at 13 is the last one and cannot
                        // move down.
                        final long end = parentFolder.getRevision() + children.size();
                        if (accountFrame.document.getRevision() < end) {
                            // Document2.move is given the current revision and the one after it.
                            Document2.move(connection, accountFrame.document.getRevision(), accountFrame.document.getRevision() + 1);
                            connection.commit();
                            accountFrame.reloadFolders();
                            accountFrame.folderList.setSelectedIndex(index + 1);
                        } else {
                            // Instead of moving the last child out of its parent, the user sees a
                            // translated message.
                            final String[] args = {accountFrame.host.translator.translate("accountFrame.moveOutsideParentFolder")};
                            ConfigStore.showMessage(accountFrame.frame,
                                    accountFrame.host.translator.translate("accountFrame.account"),
                                    accountFrame.host.translator.translate("accountFrame.account"),
                                    args,
                                    null);
                        }
                    }
                }
            }
            // Both exception handlers below are empty, so a failure shows no message and the list
            // is not reloaded.
            connection.close();
        } catch (SQLException exception) {
            /* NOP */
        } catch (DatabaseException exception) {
            /* NOP */
        }
    }
}
