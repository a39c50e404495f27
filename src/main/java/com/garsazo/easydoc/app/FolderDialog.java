/*
 * Shows a modal tree of the directories under the "Folder" directory, keeping only those whose
 * names match folder entries loaded from the database, and returns the user's choice. Double-click
 * or the "view" item sets opened and selectedObject, then disposes the dialog. Because the dialog
 * is modal, display() returns only then, so callers read getSelectedObject, isOpened and getResult
 * afterwards. Right-click opens a popup whose move, add, rename and delete items change
 * directories on disk through nested modal dialogs and then rebuild or patch the tree. The
 * folderEntries list loaded in the constructor drives populateTree for both this tree and the move
 * dialog's tree, and the selection listener keeps selectedObject current for the popup actions.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Folder Dialog
 * Allow end user to browse, create, move, rename and delete folders
 */
@SuppressWarnings({"serial"})
public class FolderDialog extends JDialog {

    // Parent for every nested dialog and the reference for the screen-position arithmetic.
    private JFrame ownerFrame;
    private Messages messages;
    private String rootPath;
    private JTree tree;
    private DefaultMutableTreeNode rootNode;
    // User object of the last selected node: the translated label String for the root, a File for
    // every node built by populateTree or insertNode from a File.
    private Object selectedObject;
    private DefaultTreeModel treeModel;
    // Parent node used by addToSelected; the add and rename actions set it from the tree
    // selection, and insertNode falls back to rootNode when it is null.
    private DefaultMutableTreeNode selectedNode;
    private JPopupMenu popupMenu;
    // Display name chosen on double-click: a matching entry's name, or the root label when none
    // matches.
    private String result;
    // Becomes true only on double-click or the "view" item; Escape resets it to false.
    private boolean opened;
    ActionListener cancelListener;
    // Starts as an empty list and stays empty if loading fails, in which case populateTree adds
    // nothing and the tree shows only its root.
    private ArrayList<Document2> folderEntries = new ArrayList<Document2>();

    /**
     * Constructor
     */
    public FolderDialog(JFrame ownerFrame, Messages messages) {
        // Modal with an empty title; display() sets the translated title.
        super( ownerFrame, "", true );

        JRootPane rootPane = this.getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child component has
        // focus.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                // Escape counts as a cancel, so callers see isOpened() == false.
                opened = false;
                dispose();
            }
        });

        opened = false;

        cancelListener = new ActionListener() { public void actionPerformed(ActionEvent e){dispose();}};
        this.ownerFrame = ownerFrame;
        this.messages = messages;
        // populateTree starts from this path; the popup compares node paths with this value minus
        // its last character.
        rootPath = ProductInfo.getDirectory("Folder");
        Connection connection = null;
        try {
            connection = DatabaseManager.connectDefault();
            // Loaded once here; later tree rebuilds reuse this list without reloading it.
            folderEntries = Document2.loadAll(connection);
        } catch (DatabaseException e) {
            
        } finally {
            if (connection != null) {
                // Close failures are ignored because the entries are already in memory.
                try { connection.close(); } catch (SQLException e) {}
            }
        }

    }

    /**
     * Display Folder Dialog
     */
    public void display() {
        setTitle(messages.translate("folderFrame.folder"));
        // The root holds a String, not a File; the popup, the renderer and moveFolder all use this
        // to tell the root from real folders.
        rootNode =new DefaultMutableTreeNode(messages.translate("folderFrame.folder"));
        treeModel = new DefaultTreeModel(rootNode);
        treeModel.addTreeModelListener( new TreeChangeListener() );
        // Fills the model before the JTree is created, so the tree opens with its full structure.
        populateTree( rootNode, new File(rootPath) );
        tree = new JTree( treeModel );

        // set the selection model on the JTree
        tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        // Keeps selectedObject in step with the selection; clearing the selection leaves the
        // previous value in place.
        TreeSelectionListener tsl = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent tse) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                tree.getLastSelectedPathComponent();
                // if nothing is selected
                if ( selectedNode == null ) return;
                selectedObject = selectedNode.getUserObject();
            }
        };
        // Double-click chooses a folder: it works out a display name into result, marks the dialog
        // as opened and closes it.
        MouseListener ml = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                    tree.getLastSelectedPathComponent();
                    // if nothing is selected
                    if ( selectedNode == null ) return;

                    try {
                        Connection connection = DatabaseManager.connectDefault();
                        // Entries are loaded fresh from the database here instead of reusing the
                        // folderEntries field.
                        ArrayList<Document2> folderEntries = Document2.loadAll(connection);
                        // result defaults to the root label, replaced by the display name of a matching folder entry
                        setResult(messages.translate("folderFrame.folder"));
                        for (Document2 fe: folderEntries) {
                            // When the root is selected, selectedObject is a String, so this cast
                            // throws ClassCastException. The catch below swallows it and result
                            // keeps the root label. This comparison is case-sensitive, while
                            // populateTree matches names ignoring case.
                            if (((File)selectedObject).getName().equals(fe.getFolderName())) {
                                setResult(fe.getName());
                                break;
                            }
                        }
                        connection.close();
                    } catch(Exception e1) {

                    }
                    // Re-read from the node so the returned object is the one that was
                    // double-clicked.
                    selectedObject = selectedNode.getUserObject();
                    opened = true;
                    // dispose() ends the modal loop, so the caller's display() call returns.
                    dispose();
                }
            }
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
        };
        tree.addMouseListener( ml );
        // A second mouse listener, dedicated to the right-click popup.
        tree.addMouseListener( new TreePopupAdapter() );
        tree.addTreeSelectionListener( tsl );
        FolderTreeCellRenderer folderRenderer = new FolderTreeCellRenderer();
        tree.setCellRenderer(folderRenderer);
        tree.setRootVisible( true );
        tree.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3) );
        // Runs after the model is set so every populated level is shown expanded.
        expandAllRows();
        JScrollPane sp = new JScrollPane( tree);
        sp.setPreferredSize(new Dimension(300,400));
        getContentPane().add(sp, BorderLayout.CENTER);
        this.pack();
        this.setLocationRelativeTo(ownerFrame);
        // Overrides the placement just made: x = screen centre − half the owner width + 5, y =
        // screen centre − half the owner height + 140. Example: a 1920×1080 screen and a 1000×800
        // owner give x = 960 − 500 + 5 = 465 and y = 540 − 400 + 140 = 280.
        this.setLocation((ownerFrame.getToolkit().getScreenSize().width/2)-(ownerFrame.getWidth()/2)+5,(ownerFrame.getToolkit().getScreenSize().height/2)-(ownerFrame.getHeight()/2) +140);
        // Blocks until dispose(), because the dialog is modal.
        this.setVisible(true);
    }

    /**
     * Adds a node for every sub directory of f that matches a folder entry, recursively
     */
    private void populateTree( DefaultMutableTreeNode rootNode, File f ){

        // list() returns null when f is not a directory or cannot be read; the method then adds
        // nothing.
        String[] children = f.list();
        DefaultMutableTreeNode node;
        if (children == null) return;
        // The outer loop runs over the entries, so children appear in folderEntries order, not
        // directory-listing order. Example: entries [A, B] and disk names b, A, c give nodes A
        // then b, and c is left out. Two entries with the same folder name add the same directory
        // twice.
        for (Document2 folderEntry: folderEntries) {

            for( int ndx = 0; ndx < children.length; ++ndx ) {
                File aFile = new File( f, children[ndx] );
                // Case-insensitive match; break stops after the first matching directory for this
                // entry. The same entry list is applied again at every depth.
                if ( aFile.isDirectory() && aFile.getName().equalsIgnoreCase(folderEntry.getFolderName())) {
                    node = new DefaultMutableTreeNode( aFile );
                    // Recurses before attaching, so each subtree is complete when it is added.
                    populateTree( node, aFile );
                    rootNode.add( node );
                    break;
                }
            }
        }
    }

    /**
     * Expand all rows
     */
    private void expandAllRows() {
        // getRowCount() is read again on every pass; expanding a row adds visible rows, so the
        // loop also reaches them and expands the whole tree.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }

    }

    // Appends to the root and scrolls to the new node.
    public DefaultMutableTreeNode addToRoot( Object cat ) {
        return insertNode( rootNode, cat, true );
    }

    // Appends under selectedNode, or under the root when selectedNode is null, without scrolling.
    public DefaultMutableTreeNode addToSelected( Object cat ) {
        return insertNode( selectedNode, cat, false );
    }

    // Appends under the given parent without scrolling; a null parent means the root.
    public DefaultMutableTreeNode addToNode( DefaultMutableTreeNode parent, Object cat ) {
        return insertNode( parent, cat, false );
    }

    // Wraps cat in a new node and appends it as the last child. A null parent falls back to the
    // root.
    public DefaultMutableTreeNode insertNode( DefaultMutableTreeNode parent, Object cat,
                                              boolean shouldBeVisible ){

        DefaultMutableTreeNode child = new DefaultMutableTreeNode( cat );
        if ( parent == null ) parent = rootNode;
        // make a node structure for the new node
        treeModel.insertNodeInto( child, parent, parent.getChildCount() );
        // Make sure the user can see the lovely new node.
        if ( shouldBeVisible ) {
            tree.scrollPathToVisible( new TreePath( child.getPath() ) );
        }
        return child;
    }

    // Removes the selected node from the model only; the directory on disk is left alone. Nothing
    // happens with no selection, and the root is never removed because it has no parent.
    public void removeSelectedNode(){

        TreePath selPath = tree.getSelectionPath();
        if ( selPath != null ) {
            DefaultMutableTreeNode selectedNode =
            ( DefaultMutableTreeNode ) selPath.getLastPathComponent();
            MutableTreeNode parent = (MutableTreeNode)(selectedNode.getParent());
            if ( parent != null ) {
                // removeNodeFromParent fires the model event that updates the tree view.
                treeModel.removeNodeFromParent( selectedNode );
                return;
            }
        }

    }

    // Builds a fresh popup for the current selection; handlePopup selects the clicked path first,
    // so selectedObject is already up to date. When selectedObject is null, popupMenu keeps its
    // previous value.
    public void createPopupMenu(){
        if (selectedObject != null) {
            popupMenu = new JPopupMenu();
            JMenuItem item;
            item = new JMenuItem(messages.translate("folderFrame.view"), KeyEvent.VK_V);
            item.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

                    // if nothing is selected
                    if ( selectedNode == null ) return;

                    // Same outcome as a double-click but result is not set, so getResult() keeps
                    // any earlier value.
                    selectedObject = selectedNode.getUserObject();
                    opened = true;
                    dispose();
                }
            });
            popupMenu.add(item);

            popupMenu.addSeparator();

            item = new JMenuItem(messages.translate("folderFrame.move"), KeyEvent.VK_M);
            item.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Casts selectedObject to File; the item is disabled below for the root's
                    // String object.
                    MoveFolderDialog dialog = new MoveFolderDialog(ownerFrame, messages, (File) selectedObject);
                    dialog.display();
                    if (dialog.isConfirmed()) {
                        // Moving can relocate nodes anywhere in the hierarchy, so the whole tree
                        // is rebuilt from disk under a new root and model instead of being
                        // patched.
                        rootNode.removeAllChildren();
                        rootNode =new DefaultMutableTreeNode(messages.translate("folderFrame.folder"));
                        treeModel = new DefaultTreeModel(rootNode);
                        // Reuses the constructor's folderEntries, so the moved folder appears only
                        // if a matching entry exists at its new location.
                        populateTree( rootNode, new File(rootPath) );
                        tree.setModel(treeModel);
                        expandAllRows();
                        FolderDialog.this.validate();
                        FolderDialog.this.repaint();
                    }
                }
            });
            // Disables the item for the root (a non-File object) and for a File whose path equals
            // the Folder setting with its last character removed. Example: a setting ending in a
            // separator, such as ".../Folder/", is compared as ".../Folder".
            if (!(selectedObject instanceof File) || selectedObject.toString().equals(ProductInfo.getDirectory("Folder").substring(0, ProductInfo.getDirectory("Folder").length()-1))) {
                item.setEnabled(false);
            }            
            popupMenu.add(item);

            item = new JMenuItem(messages.translate("folderFrame.addFolder"), KeyEvent.VK_A);
            item.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // When the root is selected, the new folder goes directly under rootPath.
                    AddFolderDialog dialog = new AddFolderDialog(ownerFrame, messages, selectedObject instanceof File ? (File) selectedObject : new File(rootPath));
                    dialog.display();
                    if (dialog.isConfirmed()) {
                        TreePath selPath = tree.getSelectionPath();
                        // The popup selected a path before opening, so selPath is expected to be
                        // non-null here.
                        selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        // The new directory is added as a node even when no folder entry matches
                        // its name; the renderer then shows its plain directory name.
                        addToSelected( dialog.getCreatedDir() );
                        expandAllRows();
                    }
                }
            });
            popupMenu.add(item);

            item = new JMenuItem(messages.translate("folderFrame.rename"), KeyEvent.VK_R);
            item.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    RenameFolderDialog dialog = new RenameFolderDialog(ownerFrame, messages, (File) selectedObject);
                    dialog.display();
                    if (dialog.isConfirmed()) {
                        TreePath selPath = tree.getSelectionPath();
                        selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        // The node now points to the renamed path; its old child Files still point
                        // to the old path, so they are dropped and rebuilt from disk.
                        selectedNode.setUserObject( dialog.getRenamedFile() );
                        selectedNode.removeAllChildren();
                        populateTree( selectedNode, dialog.getRenamedFile() );
                        // Structural edits made directly on a node fire no events; reload notifies
                        // the tree for this subtree.
                        treeModel.reload(selectedNode);
                        // reload fires no selection event, so selectedObject is refreshed by hand
                        // to the renamed File.
                        selectedObject = selectedNode.getUserObject();
                        expandAllRows();

                    }
                }
            });
            if (!(selectedObject instanceof File) || selectedObject.toString().equals(ProductInfo.getDirectory("Folder").substring(0, ProductInfo.getDirectory("Folder").length()-1))) {
                item.setEnabled(false);
            }
            popupMenu.add(item);

            item = new JMenuItem(messages.translate("folderFrame.delete"), KeyEvent.VK_D);
            item.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TreePath currentSelection = tree.getSelectionPath();
                    if (currentSelection != null) {
                        Object[] options = {messages.translate("button.yes"), messages.translate("button.no")};
                        // With custom options, the return value is the chosen option's index:
                        // "yes" is index 0, which equals YES_OPTION. Closing the window returns
                        // CLOSED_OPTION (−1), so nothing is deleted.
                        int confirmed = JOptionPane.showOptionDialog(FolderDialog.this,
                                    messages.translate("folderFrame.deleteConfirm"),
                                    messages.translate("folderFrame.confirmation"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null, options, null);

                        if(confirmed == JOptionPane.YES_OPTION) {
                            // Deletes on disk first, then removes the node from the tree.
                            FileOps.deleteRecursive((File)selectedObject);
                            removeSelectedNode();
                            expandAllRows();
                        }
                    }
                }
            });
            if (!(selectedObject instanceof File) || selectedObject.toString().equals(ProductInfo.getDirectory("Folder").substring(0, ProductInfo.getDirectory("Folder").length()-1))) {
                item.setEnabled(false);
            }
            popupMenu.add(item);
        }
    }

    /**
     * Get the selected tree object
     */
    public Object getSelectedObject() {
        return selectedObject;
    }

    // True only when the dialog closed through double-click or "view".
    public boolean isOpened() {
        return this.opened;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    // Replaces each folder node's label and icon with the name and icon suffix of its matching
    // folder entry.
    private class FolderTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Each renderer instance loads its own copy of the entries in its constructor.
         */
        ArrayList<?> folderEntries = new ArrayList();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // Called first so selection colours and the default icon are set before being
            // overridden.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            try {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                // For the root, the user object is a String; the cast throws and the catch keeps
                // the label that super already set.
                File file = (File)node.getUserObject();
                boolean match = false;
                // There is no break, so when several entries match, the last one sets both the
                // icon and the text.
                for (Document2 fe: (ArrayList<Document2>) folderEntries) {
                    // Case-sensitive, unlike populateTree; a directory matched there with
                    // different letter case keeps the default icon and shows its own name.
                    if (file.getName().equals(fe.getFolderName())) {
                        setIcon(ImageLoader.loadIcon("images/folder16" + fe.getIconSuffix() + ".png"));
                        setText(fe.getName());
                        match = true;
                    }
                }
                if (!match) {
                    setText(file.getName());
                }
            } catch (ClassCastException e) {
            }
            return this;
        }

        /**
         * If loading fails, the list stays empty and every node shows its directory name with the
         * default icon.
         */
        private FolderTreeCellRenderer() {
            try {
                Connection connection = DatabaseManager.connectDefault();
                folderEntries = Document2.loadAll(connection);
                connection.close();
            } catch (SQLException e) {

            } catch (DatabaseException e) {
                
            }
        }
    }

    /**
     *Add Folder Dialog box
     *
     */
    private class AddFolderDialog extends JDialog {

        private JFrame ownerFrame;
        private Messages messages;
        /**
         * Directory that receives the new folder.
         */
        private File parentDir;
        private JTextField nameField;
        private boolean confirmed;
        /**
         * Set by save(); read through getCreatedDir after display() returns.
         */
        private File newDir;

        ActionListener saveListener = new ActionListener() { public void actionPerformed(ActionEvent e){save();}};
        ActionListener cancelListener = new ActionListener() { public void actionPerformed(ActionEvent e){confirmed = false;dispose();}};

        public AddFolderDialog(JFrame ownerFrame, Messages messages, File parentDir) {
            super(ownerFrame, "", true);
            confirmed = false;
            this.messages = messages;
            this.ownerFrame = ownerFrame;
            this.parentDir = parentDir;
        }

        public void display() {
            setTitle(messages.translate("folderFrame.addFolder"));
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            BoxLayout layout = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
            panel.setLayout(layout);
            panel.add(new JLabel(messages.translate("folderFrame.addFolder")));
            nameField = new JTextField(25);
            panel.add(nameField);
            getContentPane().add(panel, BorderLayout.CENTER);
            getContentPane().add(buildButtons(), BorderLayout.SOUTH);
            pack();
            setResizable(false);
            setLocationRelativeTo(FolderDialog.this);
            // Screen centre minus half the owner size, shifted by +330 and +200.
            setLocation((ownerFrame.getToolkit().getScreenSize().width/2)-(ownerFrame.getWidth()/2)+330,(ownerFrame.getToolkit().getScreenSize().height/2)-(ownerFrame.getHeight()/2) +200);
            setVisible(true);
        }

        private JPanel buildButtons() {
            JPanel buttonHolder = new JPanel();
            JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            JButton button;
            button = new JButton(messages.translate("button.save"));
            button.addActionListener(saveListener);
            buttonPanel.add(button);
            button = new JButton(messages.translate("button.cancel"));
            button.addActionListener(cancelListener);
            buttonPanel.add(button);
            buttonHolder.add(buttonPanel);
            return buttonHolder;
        }

        @SuppressWarnings("static-access")
        private void save() {
            // A blank or whitespace-only name is rejected and the dialog stays open.
            if (nameField.getText().trim().length() == 0) {
                String[] message = { messages.translate("folderFrame.folderNameRequired")};
                com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.rename"), message, null);
                confirmed = false;
                return;
            }
            else {
                // Uses the untrimmed text, so leading or trailing spaces become part of the
                // directory name.
                newDir = new File(this.parentDir, nameField.getText());
                if (newDir.exists()) {
                    String[] message = { messages.translate("folderFrame.folderExist")};
                    com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.rename"), message, null);
                    confirmed = false;
                    return;
                }
                else {
                    // mkdirs also creates any missing parent directories.
                    newDir.mkdirs();
                    confirmed = true;
                    dispose();
                }
            }
        }

        public boolean isConfirmed() {
            return confirmed;
        }

        public File getCreatedDir() {
            return newDir;
        }
    }

    /**
     * Move Folder Dialog box
     */
    private class MoveFolderDialog extends JDialog {

        private JFrame ownerFrame;
        private Messages messages;
        private File sourceDir;
        private boolean confirmed;
        private File targetDir;
        private Object selectedTarget;
        private JTree folderTree;
        /**
         * These fields shadow the outer dialog's tree fields; only the move dialog's own tree uses
         * them.
         */
        private DefaultMutableTreeNode rootNode;
        private DefaultTreeModel treeModel;

        ActionListener saveListener = new ActionListener() { public void actionPerformed(ActionEvent e){moveFolder();}};
        ActionListener cancelListener = new ActionListener() { public void actionPerformed(ActionEvent e){confirmed = false;dispose();}};

        public MoveFolderDialog(JFrame ownerFrame, Messages messages, File sourceDir) {
            super(ownerFrame, "", true);
            
            JRootPane rootPane = this.getRootPane();
            rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
            // Escape closes the dialog and leaves confirmed false.
            rootPane.getActionMap().put("escape", new AbstractAction() {

                public void actionPerformed(ActionEvent actionEvent) {
                    dispose();
                    confirmed = false;
                }
            });

            confirmed = false;
            this.messages = messages;
            this.ownerFrame = ownerFrame;
            this.sourceDir = sourceDir;
        }

        public void display() {
            setTitle(messages.translate("folderFrame.move"));
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            BoxLayout layout = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
            panel.setLayout(layout);
            JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            topPanel.add(new JLabel(messages.translate("folderFrame.move") + " \"" + sourceDir.getName() + "\" " +  messages.translate("folderFrame.moveTo")));
            panel.add(topPanel);

            rootNode =new DefaultMutableTreeNode(messages.translate("folderFrame.folder"));
            treeModel = new DefaultTreeModel(rootNode);
            treeModel.addTreeModelListener( new TreeChangeListener() );
            // Calls the outer populateTree with this dialog's root, so the same entry filter and
            // the same rootPath apply.
            populateTree( rootNode, new File(rootPath) );
            folderTree = new JTree( treeModel );

            // set the selection model on the JTree
            folderTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
            TreeSelectionListener tsl = new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent tse) {
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                    folderTree.getLastSelectedPathComponent();
                    // if nothing is selected
                    if ( selectedNode == null ) return;
                    // selectedTarget stays null until a node is selected; moveFolder refuses to
                    // run without one.
                    selectedTarget = selectedNode.getUserObject();
                }
            };
            folderTree.addTreeSelectionListener(tsl);
            FolderTreeCellRenderer folderRenderer = new FolderTreeCellRenderer();
            folderTree.setCellRenderer(folderRenderer);
            folderTree.addMouseListener(new TreePopupAdapter());
            folderTree.setRootVisible( true );
            folderTree.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3) );
            // Resolves to this class's own expandAllRows, which walks folderTree.
            expandAllRows();
            JScrollPane sp = new JScrollPane( folderTree);
            sp.setPreferredSize(new Dimension(300,400));
            panel.add(sp);

            getContentPane().add(panel, BorderLayout.CENTER);
            getContentPane().add(buildButtons(), BorderLayout.SOUTH);
            pack();
            setResizable(false);
            setLocationRelativeTo(FolderDialog.this);
            // Same centring arithmetic, shifted by +330 and +100.
            setLocation((ownerFrame.getToolkit().getScreenSize().width/2)-(ownerFrame.getWidth()/2)+330,(ownerFrame.getToolkit().getScreenSize().height/2)-(ownerFrame.getHeight()/2)+100 );
            setVisible(true);
        }

        private JPanel buildButtons() {
            JPanel buttonHolder = new JPanel();
            JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            JButton button;
            button = new JButton(messages.translate("button.save"));
            button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            button.addActionListener(saveListener);
            buttonPanel.add(button);
            button = new JButton(messages.translate("button.cancel"));
            button.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            button.addActionListener(cancelListener);
            buttonPanel.add(button);
            buttonHolder.add(buttonPanel);
            return buttonHolder;
        }

        private void moveFolder() {
            try {
                // Save with no selection shows a message and keeps the dialog open.
                if (selectedTarget == null) {
                    String[] message = { messages.translate("folderFrame.folderRequired")};
                    com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.move"), message, null);
                    confirmed = false;
                    return;
                }
                else {
                    File target;
                    // A target that is not a File is the root node and is resolved to the Folder
                    // setting. Every other target is cast to File.
                    if (!(selectedTarget instanceof File)) {
                        // The root node's String object stands for the Folder directory itself.
                        target = new File(ProductInfo.getDirectory("Folder"));
                    } else {
                        target = (File)selectedTarget;
                    }

                    // a folder cannot be moved into itself or one of its sub folders
                    String targetPath = target.getCanonicalPath();
                    String sourcePath = this.sourceDir.getCanonicalPath();
                    // Appending the separator avoids false matches between siblings. Example:
                    // source /a/b rejects target /a/b/c, but accepts /a/bc because "/a/bc" does
                    // not start with "/a/b/".
                    if (targetPath.equals(sourcePath) || targetPath.startsWith(sourcePath + File.separator)) {
                        String[] message = { messages.translate("folderFrame.moveOwnChild")};
                        com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.move"), message, null);
                        confirmed = false;
                        return;
                    }
                    // The folder keeps its name inside the target directory.
                    targetDir = new File(target, sourceDir.getName());
                    // An existing directory of the same name in the target blocks the move.
                    if (targetDir.exists()) {
                        String[] message = { messages.translate("folderFrame.folderExist")};
                        com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.rename"), message, null);
                        confirmed = false;
                        return;
                    }
                    else {
                        sourceDir.renameTo(targetDir);
                        confirmed = true;
                        dispose();
                    }
                }
            } catch(IOException ie) {}
        }

        public boolean isConfirmed() {
            return confirmed;
        }

        /**
         * Same expansion loop as the outer dialog, applied to folderTree.
         */
        private void expandAllRows() {
            for (int i = 0; i < folderTree.getRowCount(); i++) {
                folderTree.expandRow(i);
            }

        }
    }

    /**
     * Rename Dialog box
     *
     */
    private class RenameFolderDialog extends JDialog {

        private JFrame ownerFrame;
        private Messages messages;
        private File folder;
        private JTextField nameField;
        private boolean confirmed;
        /**
         * Set by applyRename and read through getRenamedFile.
         */
        private File newFile;

        ActionListener saveListener = new ActionListener() { public void actionPerformed(ActionEvent e){applyRename();}};
        ActionListener cancelListener = new ActionListener() { public void actionPerformed(ActionEvent e){confirmed = false;dispose();}};

        public RenameFolderDialog(JFrame ownerFrame, Messages messages, File folder) {
            super(ownerFrame, "", true);
            confirmed = false;
            this.messages = messages;
            this.ownerFrame = ownerFrame;
            this.folder  = folder;
        }

        public void display() {
            setTitle(messages.translate("folderFrame.rename"));
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            BoxLayout layout = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
            panel.setLayout(layout);
            panel.add(new JLabel(messages.translate("folderFrame.rename") + " \"" + folder.getName() + "\" "+ messages.translate("folderFrame.renameTo")));
            nameField = new JTextField(25);
            // Pre-filled with the current name; saving it unchanged hits the "exists" check,
            // because the folder itself exists.
            nameField.setText(folder.getName());
            panel.add(nameField);
            getContentPane().add(panel, BorderLayout.CENTER);
            getContentPane().add(buildButtons(), BorderLayout.SOUTH);
            pack();
            setResizable(false);
            setLocationRelativeTo(FolderDialog.this);
            setLocation((ownerFrame.getToolkit().getScreenSize().width/2)-(ownerFrame.getWidth()/2)+330,(ownerFrame.getToolkit().getScreenSize().height/2)-(ownerFrame.getHeight()/2) + 200);
            setVisible(true);
        }

        private JPanel buildButtons() {
            JPanel buttonHolder = new JPanel();
            JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            JButton button;
            button = new JButton(messages.translate("button.save"));
            button.addActionListener(saveListener);
            buttonPanel.add(button);
            button = new JButton(messages.translate("button.cancel"));
            button.addActionListener(cancelListener);
            buttonPanel.add(button);
            buttonHolder.add(buttonPanel);
            return buttonHolder;
        }

        @SuppressWarnings({"static-access"})
        private void applyRename() {
            // A blank or whitespace-only name is rejected.
            if (nameField.getText().trim().length() == 0) {
                String[] message = { messages.translate("folderFrame.folderNameRequired")};
                com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.rename"), message, null);
                confirmed = false;
                return;
            }
            else {
                // Built in the same parent, so the folder is renamed but never moved; the
                // untrimmed text is used.
                newFile = new File(folder.getParent(), nameField.getText());
                if (newFile.exists()) {
                    String[] message = { messages.translate("folderFrame.folderExist")};
                    com.garsazo.easydoc.util.ConfigStore.showMessage(ownerFrame, messages.translate("folderFrame.folder"), messages.translate("folderFrame.rename"), message, null);
                    confirmed = false;
                    return;
                }
                else {
                    // When renameTo returns false, the dialog stays open with confirmed false and
                    // no message.
                    if (!folder.renameTo(newFile)) {
                        confirmed = false;
                        return;
                    }
                    confirmed = true;
                    dispose();
                }
            }
        }

        public boolean isConfirmed() {
            return confirmed;
        }

        public File getRenamedFile() {
            return this.newFile;
        }
    }

    /**
     * Popup listener
     *
     */
    class TreePopupAdapter extends MouseAdapter {

        /**
         * Both press and release are handled because, depending on the platform, isPopupTrigger is
         * true on one or the other.
         */
        public void mousePressed(MouseEvent e) {
            handlePopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            handlePopup(e);
        }

        private void handlePopup(MouseEvent e) {

            // Requires button 3 and the outer tree; events from other components are ignored.
            if (e.getButton() == MouseEvent.BUTTON3 && e.getComponent() == tree) {
                // Picks the nearest row, so a click on empty space below the last row targets that
                // row; it returns null only when the tree has no rows.
                TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());

                if (path == null) {
                    return;
                }

                // Selecting first fires the selection listener, so selectedObject matches the
                // clicked row before the menu is built.
                tree.setSelectionPath(path);

                Object object = path.getLastPathComponent();

                if (e.isPopupTrigger()) {
                    // A new menu is built on every trigger so the enabled states match the current
                    // selection.
                    createPopupMenu();

                    if (popupMenu != null) {
                        popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        }
    }

    /**
     * Listen for the tree model of any changes
     *
     */
    class TreeChangeListener implements TreeModelListener {

        public void treeNodesChanged( TreeModelEvent e ) {
            DefaultMutableTreeNode node;
            // The event path ends at the parent of the changed nodes, or at the changed node
            // itself when no child indices are given.
            node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());

                /*
                 * If the event lists children, then the changed
                 * node is the child of the node we've already
                 * gotten.  Otherwise, the changed node and the
                 * specified node are the same.
                 */
            try {
                // getChildIndices() is null for a change to the root, so the NullPointerException
                // is caught and the node stays as resolved above.
                int index = e.getChildIndices()[0];
                node = (DefaultMutableTreeNode)(node.getChildAt(index));
            } catch (NullPointerException exc) {}

        }

        /**
         * Insertions need no extra handling.
         */
        public void treeNodesInserted(TreeModelEvent e) {
        }

        public void treeNodesRemoved( TreeModelEvent e ){
        }

        public void treeStructureChanged( TreeModelEvent e ) {
        }
    }
}
