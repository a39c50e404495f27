/*
 * Builds a two-level folder tree from the "easydoc" database and keeps a map from each folder's
 * File to its record. The tree's selection listener stores the chosen File in selectedValue.
 * submit looks up that record, checks the folder's password, and moves each accepted document
 * along with its ".files" folder and version files. It then updates FileCache and FileIndex,
 * reports rejected documents, and closes the dialog. submit is the only place that sets confirmed
 * and owner, so callers read isConfirmed and owner after this modal dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Move-to dialog of the main window (MOVE_DOC): shows the folders as a tree and moves the selected
 * documents into the folder picked there, the way a drop on a folder button does. After a confirmed
 * submit, owner holds the documents that were moved.
 */
final class ItemDialog extends JDialog {

    private JFrame parentFrame;
    private Messages messages;
    /**
     * The caller's array of documents to move; submit reads it but never changes it.
     */
    private File[] files;
    /**
     * Stays false when the dialog is closed by Escape or Cancel.
     */
    private boolean confirmed = false;
    /** Folder record of each tree node's File. */
    private HashMap folders = new HashMap();

    final JTree tree;
    /** User object of the last selected node: the File of a folder. */
    Object selectedValue;
    /** The documents moved by submit; handed on to processFiles. */
    File[] owner = new File[0];

    ItemDialog(JFrame parentFrame, AppSettings settings, Messages messages, File[] files) {
        super(parentFrame, messages.translate("ccFrame.moveTo"), true);
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.files = files;
        JRootPane rootPane = getRootPane();
        // Binding Escape on the root pane's ancestor map makes it work whichever child has focus.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new DisposeAction3(this));

        // Top-level folders with status "OK" and their sub-folders, as in the folder buttons.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(messages.translate("accountFrame.folder"));
        // If an SQLException or DatabaseException occurs, the tree keeps the nodes added so far
        // and the dialog still opens.
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            Iterator i = Document2.loadTopLevel(connection).iterator();
            while (i.hasNext()) {
                Document2 folder = (Document2) i.next();
                // Only folders with parent id -1 and status "OK" become top-level nodes, and only
                // their "OK" children are added below them. Any folder that is not recorded in the
                // map cannot be chosen by submit.
                if (folder.getParentId() == -1L && folder.getStatus().equals("OK")) {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder.getFile());
                    folders.put(folder.getFile(), folder);
                    Iterator j = folder.loadChildren(connection).iterator();
                    while (j.hasNext()) {
                        Document2 child = (Document2) j.next();
                        if (child.getStatus().equals("OK")) {
                            node.add(new DefaultMutableTreeNode(child.getFile()));
                            folders.put(child.getFile(), child);
                        }
                    }
                    root.add(node);
                }
            }
            connection.close();
        } catch (SQLException ex) {
        } catch (DatabaseException ex) {
        }
        tree = new JTree(new DefaultTreeModel(root));
        // Hiding the root label makes the top-level folders look like roots; the handles let the
        // user collapse them.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new FolderTreeCellRenderer(settings));
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        tree.getModel().addTreeModelListener(new TreeNodeChangeListener(settings));
        // getRowCount grows as rows expand, so this loop also reaches rows that appear during the
        // loop and leaves every folder open.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(new Dimension(DateUtils.scale(300), DateUtils.scale(350)));
        getContentPane().add(CustomFieldDao.wrapComponent(scrollPane), BorderLayout.CENTER);

        JButton okButton = new JButton(messages.translate("button.ok"));
        okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        okButton.addActionListener(new InvokeListener(this));
        JButton cancelButton = new JButton(messages.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(new DisposeListener4(this));
        getContentPane().add(CustomFieldDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parentFrame);
    }

    final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Moves the documents into the selected folder: the file, its ".files" folder and its version
     * files, prefixing "0" until the name is free; documents the folder does not take are reported.
     * Without a selected folder, or when the folder's password is refused, the dialog stays open.
     */
    final void submit() {
        // A missing selection, a node that is not a File, or a File without a folder record
        // returns without closing the dialog.
        if (!(selectedValue instanceof File) || !folders.containsKey(selectedValue)) {
            return;
        }
        Document2 folder = (Document2) folders.get(selectedValue);
        // If the folder's password is refused, the method returns before anything is moved.
        if (!folder.authorize(parentFrame, messages)) {
            return;
        }
        ArrayList moved = new ArrayList();
        ArrayList badFiles = new ArrayList();
        ArrayList originalFiles = new ArrayList();
        ArrayList newFiles = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Documents whose extension the folder does not accept are collected in badFiles and
            // reported after the loop.
            if (!folder.isVisibleTo(DateUtils.getExtension(file))) {
                badFiles.add(file);
                continue;
            }
            // already in that folder
            if (file.getParentFile().equals(folder.getFile())) {
                continue;
            }
            Document3 document = Document3.loadDocument(file);
            if (document.getPassword().length() > 0) {
                PasswordDialog3 passwordDialog = new PasswordDialog3(parentFrame, messages, document.getPassword(), document.getNumber());
                passwordDialog.showDialog();
                // If the document's password prompt is declined, that document is skipped without
                // being reported.
                if (!passwordDialog.isConfirmed()) {
                    continue;
                }
            }
            File target;
            // Prefixes accumulate on a name clash. Example: if "a.doc" exists, the next try is
            // "0a.doc", then "00a.doc", until a name is free.
            for (target = new File(folder.getFile(), file.getName()); target.exists(); target = new File(folder.getFile(), "0" + target.getName())) {
                ;
            }
            try {
                // The main file is moved first. Its ".files" folder is then copied next to the
                // target and the source is deleted. Each version file is then moved to the
                // target's path plus "." plus its own extension.
                FileOps.moveFileQuiet(file, target);
                File src = new File(file.getParent(), file.getName() + ".files");
                FileOps.copyTree(src, new File(target.getParent(), target.getName() + ".files"));
                FileOps.deleteRecursive(src);
                Iterator j = FileOps.listVersionFiles(file).iterator();
                while (j.hasNext()) {
                    File version = (File) j.next();
                    FileOps.moveFileQuiet(version, new File(target.getAbsolutePath() + "." + DateUtils.getExtension(version)));
                }
            } catch (IOException ex) {
                // A failure skips this document, so it gets no cache, index or owner entry; any
                // steps done before the failure stay as they are.
                ex.printStackTrace();
                continue;
            }
            // The cache key joins the parent folder's name and the file name with no separator.
            // Example: folder "Bills" and "a.doc" give "Billsa.doc".
            FileCache.renameKey(file.getParentFile().getName() + file.getName(), target.getParentFile().getName() + target.getName());
            originalFiles.add(file);
            newFiles.add(target);
            moved.add(file);
        }
        // The index is updated once for all moved documents: the old paths are removed before the
        // new ones are added.
        FileIndex.removeFromIndex(originalFiles);
        FileIndex.addToIndexes(newFiles);
        // One rejected document gets the singular message; more than one gets the count inserted
        // into the plural message.
        if (badFiles.size() == 1) {
            String[] message = { messages.translate("accountFrame.oneDocumentNotDragged") };
            ConfigStore.showMessage(parentFrame, messages.translate("accountFrame.folder"), messages.translate("accountFrame.folder"), message, null);
        } else if (badFiles.size() > 1) {
            String[] message = { messages.format("accountFrame.numberDocumentNotDragged", new String[] { badFiles.size() + "" }) };
            ConfigStore.showMessage(parentFrame, messages.translate("accountFrame.folder"), messages.translate("accountFrame.folder"), message, null);
        }
        // owner holds the documents' original File objects, not their new paths. confirmed is set
        // even when nothing was moved.
        owner = (File[]) moved.toArray(new File[moved.size()]);
        confirmed = true;
        dispose();
    }
}
