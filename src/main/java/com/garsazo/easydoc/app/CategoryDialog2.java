/*
 * A modal dialog that lists category lookup entries and lets the user add, rename and delete them.
 * showCategories loads every entry and hands the list to an inner CategoryPanel, whose toolbar and
 * scrolling list are placed in the dialog. Each toolbar action either opens a CategoryEditDialog
 * or asks for confirmation. It checks the name against the panel's in-memory categories list,
 * writes on a fresh connection with an explicit commit, and then calls reload to read every entry
 * again and refill the list. A list selection listener keeps selectedCategories and selectedIndex
 * up to date for the handlers, and entries with id 0 are refused for both edit and delete.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.jgoodies.forms.layout.FormLayout;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CategoryDialog2 extends JDialog {
    private JFrame ownerFrame;
    private Messages messages;
    /**
     * Only disposes: each toolbar action has already committed its own changes, so there is
     * nothing left to save.
     */
    ActionListener closeAction = new ActionListener() {
        public void actionPerformed(ActionEvent ex) {
            dispose();
        }
    };

    public CategoryDialog2(JFrame ownerFrame, Messages messages) {
        super(ownerFrame, "", true);
        JRootPane rootPane = this.getRootPane();
        // Escape on the root pane closes the dialog the same way as the Close button.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        this.ownerFrame = ownerFrame;
        this.messages = messages;
    }

    public void showCategories() {
        Connection conn = null;
        try {
            // This connection stays open while the modal dialog is showing and is closed only
            // after setVisible returns; the panel's actions each open their own connection.
            conn = DatabaseManager.connectDefault();
            this.setTitle(messages.translate("categoryFrame.iCategoryList"));
            // The panel itself is never added to the content pane; only the components that its
            // createToolbar and createList build are added, and those components use its fields.
            CategoryPanel categoryPanel = new CategoryPanel(ownerFrame, LookupEntry.findAll(conn));
            getContentPane().add(categoryPanel.createToolbar(), BorderLayout.NORTH);
            getContentPane().add(categoryPanel.createList(), BorderLayout.CENTER);
            getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
            pack();
            // Width is padded by 20 px, then capped at screen width minus 20 and screen height
            // minus 30; for example, a packed width of 390 becomes 410, but 1300 on a 1280-wide
            // screen becomes 1260.
            int frameWidth = this.getWidth() + 20;
            int frameHeight = this.getHeight();
            if (frameWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (frameHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            setBounds(0, 0, frameWidth, frameHeight);
            this.setResizable(true);
            this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
                    ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
            this.setLocationRelativeTo(ownerFrame);
            // Blocks here until the dialog is disposed, because it is modal.
            this.setVisible(true);
            conn.close();
        } catch (SQLException sql) {
            sql.printStackTrace();
        } catch (DatabaseException db) {
            db.printStackTrace();
        }
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel gridPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton closeButton = new JButton(messages.translate("button.close"));
        closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        closeButton.addActionListener(closeAction);
        gridPanel.add(closeButton);
        buttonPanel.add(gridPanel);
        return buttonPanel;
    }

    class CategoryPanel extends JPanel {

        private JFrame ownerFrame;
        /**
         * Entries currently selected, in list order, rebuilt on each selection change; null until
         * the first selection and empty when the selection is cleared.
         */
        private LookupEntry selectedCategories[];
        /**
         * Lowest selected list index, or -1 when nothing is selected; the edit and remove handlers
         * use it as a position in categories.
         */
        private int selectedIndex = -1;
        /**
         * In-memory copy of the entries, used for the duplicate-name checks and replaced on each
         * reload.
         */
        private ArrayList<LookupEntry> categories;
        /**
         * Backing data for categoryList; reload clears and refills this same vector.
         */
        private Vector<LookupEntry> listModel = new Vector<LookupEntry>();
        private JButton editButton;
        private final JList categoryList = new JList();

        private JPanel createToolbar() {
            JPanel header = new JPanel();
            BoxLayout leftLayout = new BoxLayout(header, BoxLayout.PAGE_AXIS);
            header.setLayout(leftLayout);
            JLabel titleLabel = LabelFactory.createLabel("textMesg.iCategory");
            header.add(titleLabel);
            JPanel footer = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
            addButton.setToolTipText(messages.translate("tip.addCategory"));
            addButton.setSize(20, 20);
            addButton.setMargin(new Insets(0, 0, 0, 0));
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // New-category mode with an empty name; buildLayout shows the dialog modally,
                    // so isSaved is read only after the user has closed it.
                    CategoryEditDialog dialog = new CategoryEditDialog(ownerFrame, messages);
                    dialog.buildLayout();
                    if (dialog.isSaved()) {
                        try {
                            Connection conn = DatabaseManager.connectDefault();
                            // The duplicate test is exact and case-sensitive String.equals against
                            // every loaded name; for example, "Food" and "food" are both accepted.
                            boolean unique = true;
                            if (categories != null) {
                                Iterator<LookupEntry> iter = categories.iterator();
                                while (iter.hasNext()) {
                                    LookupEntry c = iter.next();
                                    if (c.getName().equals(dialog.getCategoryName())) {
                                        unique = false;
                                    }
                                }
                            }
                            if (unique) {
                                LookupEntry cat = new LookupEntry();
                                cat.setName(dialog.getCategoryName());
                                // The id comes from IdGenerator under the "CATEGORY" key before
                                // the insert.
                                cat.setId(IdGenerator.nextId(conn, "CATEGORY"));
                                cat.insert(conn);
                                categories.add(cat);
                            } else {
                                String message[] = new String[1];
                                message[0] = messages.translate("ccFrame.duplicateRecord1");
                                MessageDialog mesgDialog = new MessageDialog(ownerFrame, messages,
                                        messages.translate("categoryFrame.iCategory"), messages.translate("categoryFrame.iCategory"), message, null, ImageLoader.loadIcon("images/info32.png"));
                                mesgDialog.setVisible(true);
                            }
                            // The commit also runs on the duplicate path, where nothing has been
                            // written.
                            conn.commit();
                            conn.close();
                        } catch (SQLException sql) {

                        } catch (DatabaseException db) {

                        }
                        // Runs whether or not the write succeeded, so the list always shows what
                        // the database now holds.
                        reload();
                    }
                }
            });
            footer.add(addButton);
            editButton.setToolTipText(messages.translate("tip.editCategory"));
            editButton.setSize(20, 20);
            editButton.setMargin(new Insets(0, 0, 0, 0));
            editButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Returns without doing anything when nothing is selected or the first
                    // selected entry shows blank text.
                    if (selectedCategories == null || selectedCategories.length == 0 || selectedCategories[0] == null || selectedCategories[0].toString().length() <= 0) {
                        return;
                    }
                    // Entries with id 0 cannot be edited; this case shows the same cannotDelete
                    // message as removal.
                    if (selectedCategories[0].getId() == 0L) {
                        String message[] = new String[1];
                        message[0] = messages.translate("categoryFrame.cannotDelete");
                        MessageDialog mesgDialog = new MessageDialog(ownerFrame, messages,
                                messages.translate("categoryFrame.category"), messages.translate("categoryFrame.category"), message, null, ImageLoader.loadIcon("images/info32.png"));
                        mesgDialog.setVisible(true);
                        return;
                    }
                    // The edit dialog opens with the entry's current display text as its starting
                    // name.
                    CategoryEditDialog dialog = new CategoryEditDialog(ownerFrame, messages, selectedCategories[0].toString());
                    dialog.buildLayout();
                    if (dialog.isSaved()) {
                        try {
                            Connection conn = DatabaseManager.connectDefault();
                            boolean unique = true;
                            if (categories != null) {
                                Iterator<LookupEntry> iter = categories.iterator();
                                while (iter.hasNext()) {
                                    LookupEntry c = iter.next();
                                    //allow record comparison on itself...avoid duplication validation.
                                    if (c.getName().equals(dialog.getCategoryName()) == true
                                            && c.getId() != selectedCategories[0].getId()) {
                                        unique = false;
                                    }
                                }
                            }
                            if (unique) {
                                // The selected entry object is changed in place and then written
                                // with update.
                                selectedCategories[0].setName(dialog.getCategoryName());
                                selectedCategories[0].update(conn);
                            } else {
                                String message[] = new String[1];
                                message[0] = messages.translate("ccFrame.duplicateRecord2");
                                MessageDialog mesgDialog = new MessageDialog(ownerFrame, messages,
                                        messages.translate("categoryFrame.category"), messages.translate("categoryFrame.category"), message, null, ImageLoader.loadIcon("images/info32.png"));
                                mesgDialog.setVisible(true);
                            }
                            conn.commit();
                            conn.close();
                        } catch (SQLException sql) {
                            sql.printStackTrace();
                        } catch (DatabaseException db) {
                            db.printStackTrace();
                        }
                        // The changed entry is put back at selectedIndex, although reload below
                        // replaces categories from the database anyway.
                        categories.set(selectedIndex, selectedCategories[0]);
                        reload();
                    }
                }
            });
            footer.add(editButton);
            JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
            removeButton.setToolTipText(messages.translate("tip.removeCategory"));
            removeButton.setSize(20, 20);
            removeButton.setMargin(new Insets(0, 0, 0, 0));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only the first selected entry is checked for blank text; every selected
                    // entry is checked for id 0 and deleted below.
                    if (selectedCategories != null && selectedCategories.length > 0 && selectedCategories[0].toString().length() > 0) {
                        // Every selected entry is scanned, and one id-0 entry blocks the whole
                        // deletion; for example, selecting ids 0, 5 and 7 deletes nothing.
                        boolean protectedSelected = false;
                        for (int indx = 0; indx < selectedCategories.length; indx++) {
                            if (selectedCategories[indx].getId() == 0L) {
                                protectedSelected = true;
                            }
                        }
                        if (protectedSelected) {
                            String message[] = new String[1];
                            message[0] = messages.translate("categoryFrame.cannotDelete");
                            MessageDialog mesgDialog = new MessageDialog(ownerFrame, messages,
                                    messages.translate("categoryFrame.category"), messages.translate("categoryFrame.category"), message, null, ImageLoader.loadIcon("images/info32.png"));
                            mesgDialog.setVisible(true);
                            return;
                        }
                        YesNoDialog dlg = new YesNoDialog(ownerFrame, messages,
                                messages.translate("categoryFrame.deleteCategoryConfirmation"),
                                messages.translate("categoryFrame.confirmation"));
                        // Deletion goes ahead only when the user answers YES.
                        if (dlg.showDialog() == JOptionPane.YES_OPTION) {
                            try {
                                Connection conn = DatabaseManager.connectDefault();
                                for (int indx = 0; indx < selectedCategories.length; indx++) {
                                    // Each category is deleted together with its items
                                    // (deleteByCategory by id), all on one connection with a
                                    // single commit after the loop.
                                    selectedCategories[indx].delete(conn);
                                    Item.deleteByCategory(conn, selectedCategories[indx].getId());
                                }
                                conn.commit();
                                conn.close();
                            } catch (SQLException sql) {
                            } catch (DatabaseException db) {
                            }
                            // The local list is trimmed here, and reload then replaces it with
                            // what the database returns.
                            categories.remove(selectedIndex);
                            if (categories.size() == 0) {
                                // When the local list becomes empty, a blank LookupEntry
                                // placeholder is added to it.
                                categories.add(new LookupEntry());
                            }
                            reload();
                        }
                    }
                }

            });
            footer.add(removeButton);
            header.add(footer);
            return header;
        }

        private JScrollPane createList() {
            // A fresh vector is built from categories, so the list shows exactly the entries
            // loaded in showCategories.
            listModel = new Vector<LookupEntry>();
            Iterator<LookupEntry> iter = categories.iterator();
            while (iter.hasNext()) {
                listModel.add(iter.next());
            }
            DataTipManager.get().register(categoryList);
            categoryList.setListData(listModel);
            // Cells are a fixed 300 px wide; the scroller below asks for 350 by 400.
            categoryList.setFixedCellWidth(300);
            categoryList.setBackground(Color.WHITE);
            categoryList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Rebuilt on every selection change from getSelectedValues, which returns
                    // entries in list order; the array has length 0 when the selection is cleared.
                    selectedCategories = new LookupEntry[categoryList.getSelectedValues().length];
                    for (int indx = 0; indx < categoryList.getSelectedValues().length; indx++) {
                        selectedCategories[indx] = (LookupEntry) categoryList.getSelectedValues()[indx];
                    }
                    selectedIndex = categoryList.getSelectedIndex();
                }
            });
            categoryList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double-click reuses the edit handler through doClick, after the same
                    // blank-selection guard that the handler applies.
                    if (e.getClickCount() == 2) {
                        if (selectedCategories == null || selectedCategories.length == 0 || selectedCategories[0].toString().length() <= 0) {
                            return;
                        }
                        editButton.doClick();
                    }
                }
            });
            JScrollPane listScroller = new JScrollPane(categoryList);
            listScroller.setPreferredSize(new Dimension(350, 400));
            return listScroller;
        }

        /**
         * On a database error, categories keeps its previous contents and the list is refilled
         * from them.
         */
        private void reload() {
            Connection conn = null;
            try {
                conn = DatabaseManager.connectDefault();
                categories = LookupEntry.findAll(conn);
                conn.close();
            } catch (DatabaseException db) {
                db.printStackTrace();
            } catch (SQLException sql) {
                sql.printStackTrace();
            }
            listModel.clear();
            Iterator<LookupEntry> iter = categories.iterator();
            while (iter.hasNext()) {
                listModel.add(iter.next());
            }
            categoryList.setListData(listModel);
            this.repaint();
        }

        /**
         * editButton is created here rather than in createToolbar because both createToolbar and
         * the double-click handler in createList use it.
         */
        private CategoryPanel(JFrame ownerFrame, ArrayList<LookupEntry> categories) {
            this.ownerFrame = ownerFrame;
            this.categories = categories;
            editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
        }
    }

    class CategoryEditDialog extends JDialog {
        private JFrame ownerFrame;
        private Messages messages;
        /**
         * True only after validateAndSave accepts a non-blank name; Cancel and Escape set it
         * false.
         */
        private boolean saved;
        /**
         * Holds the starting name until a save succeeds, then holds the trimmed text that was
         * typed.
         */
        private String categoryName;
        private JTextField nameField;
        private ActionListener saveAction = new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                validateAndSave();
            }
        };
        private ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent ex) {
                dispose();
                saved = false;
            }
        };

        /**
         * Builds and shows the dialog modally, so the caller resumes only after Save, Cancel or
         * Escape closes it.
         */
        private void buildLayout() {
            this.setTitle(messages.translate("categoryFrame.iCategoryList"));
            JPanel panel = new JPanel();
            panel.setLayout(new FormLayout());
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            JLabel categoryLabel = new JLabel(messages.translate("categoryFrame.category"));
            panel.add(categoryLabel);
            nameField = new JTextField(20);
            nameField.setText(this.categoryName);
            panel.add(nameField);
            getContentPane().add(panel, BorderLayout.CENTER);
            getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
            pack();
            this.setResizable(false);
            this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
                    ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
            this.setLocationRelativeTo(ownerFrame);
            setVisible(true);
        }

        private JPanel createButtonPanel() {
            JPanel buttonPanel = new JPanel();
            JPanel gridPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            JButton saveButton = new JButton(messages.translate("button.save"));
            saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            saveButton.addActionListener(saveAction);
            gridPanel.add(saveButton);
            JButton cancelButton = new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelAction);
            gridPanel.add(cancelButton);
            buttonPanel.add(gridPanel);
            return buttonPanel;
        }

        public boolean isSaved() {
            return saved;
        }

        private void validateAndSave() {
            // A blank or whitespace-only name is rejected; the dialog stays open so the user can
            // correct it.
            if (nameField.getText().trim().length() == 0) {
                String message[] = new String[1];
                message[0] = messages.translate("categoryFrame.categoryRequired");
                MessageDialog mesgDialog = new MessageDialog(ownerFrame, messages,
                        messages.translate("categoryFrame.categoryRequired"), messages.translate("categoryFrame.categoryRequired"), message, null, ImageLoader.loadIcon("images/info32.png"));
                mesgDialog.setVisible(true);
                saved = false;
                return;
            }
            try {
                // The name is stored trimmed, so "  Food " becomes "Food" and the caller's
                // duplicate checks compare trimmed names.
                this.categoryName = nameField.getText().trim();
                saved = true;
                dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public String getCategoryName() {
            return categoryName;
        }

        private CategoryEditDialog(JFrame ownerFrame, Messages messages) {
            // Add mode: delegates with an empty starting name.
            this(ownerFrame, messages, "");
        }

        private CategoryEditDialog(JFrame ownerFrame, Messages messages, String categoryName) {
            super(ownerFrame, "", true);
            JRootPane rootPane = this.getRootPane();
            rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
            // Escape clears saved before closing, so the caller sees the dialog as cancelled.
            rootPane.getActionMap().put("escape", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    saved = false;
                    dispose();
                }
            });
            this.saved = false;
            this.ownerFrame = ownerFrame;
            this.messages = messages;
            this.categoryName = categoryName;
        }
    }
}
