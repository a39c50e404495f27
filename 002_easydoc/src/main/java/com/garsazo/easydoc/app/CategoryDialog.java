/*
 * Shows a modal list of categories loaded from the database and lets the user add, rename and
 * delete them. showDialog loads the categories through Category.findAll and hands that list to an
 * inner CategoryPanel, which builds the toolbar and the list. setVisible then blocks until the
 * window is closed. Each toolbar action opens the inner CategoryEditDialog or a confirmation,
 * writes through its own connection and commits, then calls reload so the list is read back from
 * the database. The panel's selection listener keeps selectedCategories and selectedIndex current,
 * and the edit and remove handlers read those two fields.
 */
package com.garsazo.easydoc.app;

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
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;

public class CategoryDialog extends JDialog
{
    private JFrame owner;
    /**
     * Shared with CategoryPanel, which has no resources field of its own, so its message lookups
     * go through this enclosing instance.
     */
    private Messages resources;

    /**
     * Used by the close button from createButtonPanel; disposing the modal dialog lets showDialog
     * continue past setVisible and close its connection.
     */
    ActionListener closeListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            dispose();
        }
    };

    public CategoryDialog(JFrame owner, Messages resources)
    {
        // Modal with an empty title; showDialog sets the real title when it runs.
        super(owner, "", true);
        JRootPane rootPane = getRootPane();
        // Escape is bound for any focused descendant, so it closes the dialog the same way the
        // close button does.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        this.owner = owner;
        this.resources = resources;
    }

    public void showDialog()
    {
        try
        {
            // This connection is used only for the initial findAll; it stays open while the dialog
            // is shown and is closed after setVisible returns.
            Connection conn = DatabaseManager.getConnection();
            setTitle(resources.getMessage("categoryFrame.categoryList"));
            CategoryPanel categoryPanel =
                new CategoryPanel(owner, Category.findAll(conn));

            // createButtons and createListPane each return a new component; the CategoryPanel
            // itself is never added to the window and only holds the state both of them share.
            getContentPane().add(categoryPanel.createButtons(),
                                 BorderLayout.NORTH);
            getContentPane().add(categoryPanel.createListPane(),
                                 BorderLayout.CENTER);

            getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

            pack();

            // The packed size is widened by 20 pixels and capped at the screen size minus 20 in
            // width and minus 30 in height. For example, a packed size of 330 by 800 on a 1024 by
            // 768 screen becomes 350 by 738.
            int height = getHeight();
            int width = getWidth() + 20;
            if (width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20))
            {
                width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30))
            {
                height = Toolkit.getDefaultToolkit().getScreenSize().height -
                         30;
            }
            setBounds(0, 0, width, height);
            setResizable(true);
            // This position is replaced right away by setLocationRelativeTo, which centres the
            // dialog on the owner.
            setLocation(owner.getToolkit().getScreenSize().width / 2 -
                        owner.getWidth() / 2,
                        owner.getToolkit().getScreenSize().height / 2 -
                        owner.getHeight() / 2);
            setLocationRelativeTo(owner);
            // The dialog is modal, so this call blocks until Escape or the close button disposes
            // it; the connection is closed only afterwards.
            setVisible(true);

            conn.close();
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
        catch (DatabaseException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the south bar with a single close button inside a one-row grid.
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        JPanel sublayout = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton cancelButton = new JButton(resources.getMessage("button.close"));
        cancelButton.setIcon(ImageLoader.load("images/ok16.png"));
        cancelButton.addActionListener(closeListener);
        sublayout.add(cancelButton);
        panel.add(sublayout);

        return panel;
    }

    /**
     * Modal form for one category name, used for both adding and renaming. Callers construct it,
     * call buildUi, which blocks until the dialog is disposed, and then read isSaved and
     * getCategoryName.
     */
    class CategoryEditDialog extends JDialog
    {
        private JFrame owner;
        private Messages resources;
        /**
         * False until save accepts a non-blank name; cancel and Escape set it back to false.
         */
        private boolean saved;
        /**
         * Holds the initial text shown in the field and, after a successful save, the trimmed
         * entered name.
         */
        private String categoryName;

        private JTextField nameField;

        private ActionListener saveListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        };

        private ActionListener cancelListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Closing by cancel always reports nothing saved, even after an earlier rejected
                // save attempt.
                CategoryEditDialog.this.dispose();
                saved = false;
            }
        };

        /**
         * nameField is created here, so save can only run after buildUi has started. The final
         * setVisible blocks until the dialog is disposed, which is what lets callers check isSaved
         * right after this call.
         */
        private void buildUi()
        {
            setTitle(resources.getMessage("categoryFrame.categoryList"));

            JPanel mainPanel = new JPanel(new FormLayout2());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            mainPanel.add(new JLabel(resources.getMessage("categoryFrame.category")));
            nameField = new JTextField(20);
            // Pre-fills the field; it is empty when the dialog was opened for adding.
            nameField.setText(categoryName);
            mainPanel.add(nameField);

            getContentPane().add(mainPanel, BorderLayout.CENTER);

            getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

            pack();

            setResizable(false);
            setLocation(owner.getToolkit().getScreenSize().width / 2 -
                        owner.getWidth() / 2,
                        owner.getToolkit().getScreenSize().height / 2 -
                        owner.getHeight() / 2);
            setLocationRelativeTo(owner);
            setVisible(true);
        }

        /**
         * Same layout as the outer createButtonPanel, which this method hides inside the edit
         * dialog, but with save and cancel buttons.
         */
        private JPanel createButtonPanel()
        {
            JPanel panel = new JPanel();
            JPanel sublayout = new JPanel(new GridLayout(1, 2, 5, 5));

            JButton okButton = new JButton(resources.getMessage("button.save"));
            okButton.setIcon(ImageLoader.load("images/ok16.png"));
            okButton.addActionListener(saveListener);
            sublayout.add(okButton);

            JButton cancelButton =
                new JButton(resources.getMessage("button.cancel"));
            cancelButton.setIcon(ImageLoader.load("images/cancel16.png"));
            cancelButton.addActionListener(cancelListener);
            sublayout.add(cancelButton);

            panel.add(sublayout);
            
            return panel;
        }

        /**
         * Checks if the category edit dialog was saved.
         * @return <code>true</code> if it was saved, <code>false</code> if it
         * was not
         */
        public boolean isSaved()
        {
            return saved;
        }

        private void save()
        {
            // Blank or whitespace-only input shows a message and returns with the dialog still
            // open so the user can correct it.
            if (nameField.getText().trim().length() == 0)
            {
                String[] messageLines =
                    {
                    resources.getMessage("categoryFrame.categoryRequired")};
                new MessageDialog(owner, resources,
                                  resources.getMessage("categoryFrame.categoryRequired"),
                                  resources.getMessage("categoryFrame.categoryRequired"),
                                  messageLines, null,
                                  ImageLoader.load("images/info32.png")).
                    setVisible(true);
                saved = false;
                return;
            }

            try
            {
                // The trimmed text becomes categoryName and disposing hands control back to the
                // caller of buildUi; for example, '  Tools ' is stored as 'Tools'.
                categoryName = nameField.getText().trim();
                saved = true;
                this.dispose();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Gets the category name.
         * @return the category name
         */
        public String getCategoryName()
        {
            return categoryName;
        }

        /**
         * Opens with an empty name; the add button uses this form.
         */
        private CategoryEditDialog(JFrame owner, Messages resources)
        {
            this(owner, resources, "");
        }

        private CategoryEditDialog(JFrame owner, Messages resources,
                                   String categoryName)
        {
            super(owner, "", true);
            JRootPane rootPane = getRootPane();
            rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
            rootPane.getActionMap().put("escape", new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    CategoryEditDialog.this.saved = false;
                    CategoryEditDialog.this.dispose();
                }
            });
            // saved starts false, so closing by any route other than a successful save reports
            // nothing saved.
            saved = false;
            this.owner = owner;
            this.resources = resources;
            this.categoryName = categoryName;
        }
    }

    /**
     * Holds the in-memory category list and the current selection for the components built by
     * createButtons and createListPane. Both builders read fields set in the constructor, so the
     * panel must exist before either is called.
     */
    class CategoryPanel extends JPanel
    {
        private JFrame owner;
        /**
         * Selected values in list order, rebuilt by the selection listener; null until the first
         * selection event.
         */
        private Category[] selectedCategories;
        /**
         * Lowest selected row index, or -1 when nothing is selected; edit and remove use it to
         * replace or drop the matching entry in categories.
         */
        private int selectedIndex = -1;
        /**
         * Last result of findAll; reload replaces it after each saved or confirmed action.
         */
        private ArrayList<Category> categories;
        /**
         * Backing data for the JList; reload clears and refills it in place.
         */
        private Vector<Category> listModel = new Vector<Category>();
        /**
         * Created in the constructor rather than in createButtons so the double-click handler in
         * createListPane can trigger it with doClick.
         */
        private JButton editButton;

        private final JList categoryList = new JList();

        /**
         * Builds a label above a right-aligned row of add, edit and remove buttons. Each handler
         * follows the same order: check the input, write with its own connection, commit and
         * close, then reload from the database.
         */
        private JPanel createButtons()
        {
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
            mainPanel.add(LabelFactory.createLabel("textMesg.category"));

            JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            JButton addButton = new JButton(ImageLoader.load("images/more24.png"));
            addButton.setToolTipText(resources.getMessage("tip.addCategory"));
            addButton.setSize(20, 20);
            addButton.setMargin(new Insets(0, 0, 0, 0));
            addButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // buildUi blocks until the edit dialog closes, so isSaved is already final
                    // when it is checked.
                    CategoryEditDialog dialog = new CategoryEditDialog(owner,
                            resources);
                    dialog.buildUi();
                    if (dialog.isSaved())
                    {
                        try
                        {
                            Connection conn = DatabaseManager.getConnection();
                            // Duplicates are found in the in-memory list by exact, case-sensitive
                            // name equality; since the entered name is trimmed, typing ' Tools '
                            // matches an existing 'Tools'.
                            boolean addOkay = true;
                            if (categories != null)
                            {
                                for (Category cat : categories)
                                {
                                    if (cat.getName().equals(dialog.getCategoryName()))
                                    {
                                        addOkay = false;
                                    }
                                }
                            }
                            if (addOkay)
                            {
                                Category newCategory = new Category();
                                newCategory.setName(dialog.getCategoryName());
                                // The id comes from IdGenerator for the CATEGORY key, on the same
                                // connection that insert then uses to write the row.
                                newCategory.setId(IdGenerator.nextId(conn,
                                        "CATEGORY"));
                                newCategory.insert(conn);
                                categories.add(newCategory);
                            }
                            else
                            {
                                String[] messageLines =
                                    {
                                    resources.getMessage("ccFrame.duplicateRecord1")};
                                new MessageDialog(owner, resources,
                                                  resources.getMessage("categoryFrame.category"),
                                                  resources.getMessage("categoryFrame.category"),
                                                  messageLines, null,
                                                  ImageLoader.load("images/info32.png")).
                                    setVisible(true);
                            }
                            // The commit runs whether or not a row was inserted; both exception
                            // types are ignored here, and reload still runs afterwards.
                            conn.commit();
                            conn.close();
                        }
                        catch (SQLException ex)
                        {}
                        catch (DatabaseException ex)
                        {}
                        reload();
                    }
                }
            }
            );
            panel.add(addButton);

            editButton.setToolTipText(resources.getMessage("tip.editCategory"));
            editButton.setSize(20, 20);
            editButton.setMargin(new Insets(0, 0, 0, 0));
            editButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Acts only on the first selected category and returns quietly when there is
                    // no selection or its text is empty.
                    if ((selectedCategories == null) ||
                        (selectedCategories.length == 0) ||
                        (selectedCategories[0] == null) ||
                        (selectedCategories[0].toString().length() == 0))
                    {
                        return;
                    }

                    // A category with id 0 is refused with the cannot-delete message, and no edit
                    // dialog opens.
                    if (selectedCategories[0].getId() == 0)
                    {
                        String[] messageLines =
                            {
                            resources.getMessage("categoryFrame.cannotDelete")};
                        new MessageDialog(owner, resources,
                                          resources.getMessage("categoryFrame.category"),
                                          resources.getMessage("categoryFrame.category"),
                                          messageLines, null,
                                          ImageLoader.load("images/info32.png")).
                            setVisible(true);
                        return;
                    }

                    // The edit dialog is pre-filled with the category's toString text.
                    CategoryEditDialog dialog =
                            new CategoryEditDialog(owner,
                            resources,
                            selectedCategories[0].
                            toString());
                    dialog.buildUi();
                    if (dialog.isSaved())
                    {
                        try
                        {
                            Connection conn = DatabaseManager.getConnection();
                            // A name clash counts only against a different id, so saving the
                            // unchanged name is accepted.
                            boolean editOkay = true;
                            if (categories != null)
                            {
                                for (Category cat : categories)
                                {
                                    if (cat.getName().equals(dialog.getCategoryName()) &&
                                        (cat.getId() !=
                                         selectedCategories[0].getId()))
                                    {
                                        editOkay = false;
                                    }
                                }
                            }
                            if (editOkay)
                            {
                                // The in-memory object is renamed before update writes it through
                                // the same connection.
                                selectedCategories[0].setName(dialog.getCategoryName());
                                selectedCategories[0].update(conn);
                            }
                            else
                            {
                                String[] messageLines =
                                    {
                                    resources.getMessage("ccFrame.duplicateRecord2")};
                                new MessageDialog(owner, resources,
                                                  resources.getMessage("categoryFrame.category"),
                                                  resources.getMessage("categoryFrame.category"),
                                                  messageLines, null,
                                                  ImageLoader.load("images/info32.png")).
                                    setVisible(true);
                            }
                            conn.commit();
                            conn.close();
                        }
                        catch (SQLException ex)
                        {
                            ex.printStackTrace();
                        }
                        catch (DatabaseException ex)
                        {
                            ex.printStackTrace();
                        }
                        // selectedIndex and selectedCategories[0] both refer to the lowest
                        // selected row, so this stores the object back at its own position before
                        // reload rereads everything.
                        categories.set(selectedIndex, selectedCategories[0]);
                        reload();
                    }
                }
            }
            );
            panel.add(editButton);

            JButton removeButton =
                new JButton(ImageLoader.load("images/less24.png"));
            removeButton.setToolTipText(resources.getMessage("tip.removeCategory"));
            removeButton.setSize(20, 20);
            removeButton.setMargin(new Insets(0, 0, 0, 0));
            removeButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if ((selectedCategories == null) ||
                        (selectedCategories.length == 0) ||
                        (selectedCategories[0].toString().length() == 0))
                    {
                        return;
                    }
                    // Only the first selected category is checked for id 0; a confirmed delete
                    // then applies to every selected category.
                    if (selectedCategories[0].getId() == 0)
                    {
                        String[] messageLines =
                            {
                            resources.getMessage("categoryFrame.cannotDelete")};
                        new MessageDialog(owner, resources,
                                          resources.getMessage("categoryFrame.category"),
                                          resources.getMessage("categoryFrame.category"),
                                          messageLines, null,
                                          ImageLoader.load("images/info32.png")).
                            setVisible(true);
                        return;
                    }
                    // Deletion goes ahead only when the confirmation dialog returns 0.
                    if (new YesNoDialog(owner, resources,
                            resources.getMessage("categoryFrame.deleteCategoryConfirmation"),
                            resources.getMessage("categoryFrame.confirmation")).
                            showDialog() == 0)
                    {
                        try
                        {
                            Connection conn = DatabaseManager.getConnection();
                            // Each selected category is deleted and its customer links are removed
                            // on one connection, with a single commit after the loop.
                            for (int n = 0; n < selectedCategories.length; n++)
                            {
                                selectedCategories[n].delete(conn);
                                Customer.removeCategoryLinks(conn,
                                        selectedCategories[n].getId());
                            }
                            conn.commit();
                            conn.close();
                        }
                        catch (SQLException ex)
                        {}
                        catch (DatabaseException dbe)
                        {}
                        // Only the entry at selectedIndex is dropped from memory, and an emptied
                        // list gets a blank Category. reload then replaces the list with a fresh
                        // findAll result, so this blank entry remains only if that query fails.
                        categories.remove(selectedIndex);
                        if (categories.size() == 0)
                        {
                            categories.add(new Category());
                        }
                        reload();
                    }
                }
            });
            panel.add(removeButton);

            mainPanel.add(panel);
            return mainPanel;
        }

        /**
         * Copies categories into a fresh listModel, so the constructor must have received a
         * non-null list.
         */
        private JScrollPane createListPane()
        {
            listModel = new Vector<Category>();
            for (Category cat : categories)
            {
                listModel.add(cat);
            }

            DataTipManager.get().register(categoryList);
            categoryList.setListData(listModel);
            // The fixed 300-pixel cell width fits inside the 350-pixel preferred width of the
            // scroll pane.
            categoryList.setFixedCellWidth(300);
            categoryList.setBackground(Color.WHITE);

            categoryList.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // The selection array is rebuilt from scratch on every change, so it matches
                    // the current selection in index order. selectedIndex becomes the lowest
                    // selected index, or -1 when nothing is selected.
                    selectedCategories =
                            new Category[categoryList.getSelectedValues().
                            length];
                    for (int n = 0;
                         n < categoryList.getSelectedValues().length; n++)
                    {
                        selectedCategories[n] =
                                (Category) categoryList.getSelectedValues()[n];
                    }
                    selectedIndex = categoryList.getSelectedIndex();
                }
            });

            categoryList.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // A double click on a non-empty selection reuses the edit button's handler,
                    // including its id 0 and duplicate checks.
                    if (e.getClickCount() == 2)
                    {
                        if ((selectedCategories != null) &&
                            (selectedCategories[0].toString().length() != 0))
                        {
                            editButton.doClick();
                        }
                    }
                }
            });

            JScrollPane scrollPane = new JScrollPane(categoryList);
            scrollPane.setPreferredSize(new Dimension(350, 400));
            return scrollPane;
        }

        /**
         * Reads every category again on a new connection and refills listModel in place. If the
         * query fails, the error is printed and the previous categories are shown again.
         */
        private void reload()
        {
            try
            {
                Connection conn = DatabaseManager.getConnection();
                categories = Category.findAll(conn);
                conn.close();
            }
            catch (DatabaseException dbe)
            {
                dbe.printStackTrace();
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
            }
            listModel.clear();
            for (Category cat : categories)
            {
                listModel.add(cat);
            }
            // Passing the refilled vector again makes the list pick up the new contents before the
            // repaint.
            categoryList.setListData(listModel);
            repaint();
        }

        /**
         * Only stores the owner and the list and creates the edit button; the visible parts come
         * from createButtons and createListPane.
         */
        private CategoryPanel(JFrame owner, ArrayList<Category> categories)
        {
            this.owner = owner;
            this.categories = categories;
            editButton = new JButton(ImageLoader.load("images/writeDocument24.png"));
        }
    }

}
