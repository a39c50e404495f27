/*
 * Shows a modal list of currency records loaded from the default database, with toolbar buttons to
 * add, edit and remove entries and a single close button. showDialog loads every Currency2, hands
 * the list to a CurrencyListPanel, and places that panel's toolbar and scroll pane in its own
 * content pane. Each add, edit or remove handler opens its own connection, commits, closes it, and
 * then reloads the whole list from the database. CurrencyEditDialog only collects form values and
 * a confirmed flag; the calling handler copies them into a Currency2 and checks that no other
 * record has the same key. Edit and remove act on selectedCurrencies and selectedIndex, which only
 * the list's selection listener sets.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;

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
import javax.swing.JCheckBox;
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

public class CurrencyManagerDialog extends JDialog {
    /**
     * Used to place this dialog and passed on as the owner of every nested editor and message
     * dialog.
     */
    private JFrame owner;

    private Messages messages;

    /**
     * Shared by the close button; Escape uses its own action with the same effect.
     */
    ActionListener closeAction;

    public CurrencyManagerDialog(JFrame parent, Messages messages) {
        super(parent, "", true);

        // clicking escape in dialog => dispose
        JRootPane rootPane = getRootPane();
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape close the
        // dialog whichever child has focus.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        closeAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        owner = parent;
        this.messages = messages;
    }

    public void showDialog() {
        try {
            // This connection serves only the initial load; the handlers open their own
            // connections for each change.
            Connection conn = DatabaseManager.connectDefault();
            setTitle(messages.translate("currencyFrame.currency"));

            // The panel itself is never added to the dialog, only its two parts. buildToolbar must
            // run before the list pane is used, because the double-click in buildListPane triggers
            // editButton, whose listener buildToolbar attaches.
            CurrencyListPanel currencyListPanel = new CurrencyListPanel(owner, Currency2.loadAll(conn));

            getContentPane().add(currencyListPanel.buildToolbar(), BorderLayout.NORTH);
            getContentPane().add(currencyListPanel.buildListPane(), BorderLayout.CENTER);
            getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

            pack();

            // The packed size gets 20 extra pixels of width and is then clamped to the screen. For
            // example, a packed width of 700 becomes 720, but on a screen 640 wide it is cut to
            // 620; height is capped at screen height minus 30.
            int dialogPrefWidth = getWidth() + 20;
            int dialogPrefHeight = getHeight();
            // adjust window size in screen
            if (dialogPrefWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                dialogPrefWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (dialogPrefHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                dialogPrefHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            setBounds(0, 0, dialogPrefWidth, dialogPrefHeight);
            setResizable(true);
            setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                    owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
            // setLocationRelativeTo decides the final position, centring the dialog over the owner
            // and replacing the location set just above.
            setLocationRelativeTo(owner);
            // The dialog is modal, so this call blocks until it is disposed.
            setVisible(true);

            // Runs only after the user has closed the dialog, because setVisible blocks until
            // then.
            conn.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    // button panel
    private JPanel buildButtonPanel() {
        // The close button sits in a one-by-two grid inside a default FlowLayout panel, so it
        // keeps its preferred size instead of stretching across the south edge.
        JPanel buttonPanel = new JPanel();

        JPanel subButtonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton closeButton = new JButton(messages.translate("button.close"));
        closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        closeButton.addActionListener(closeAction);
        subButtonPanel.add(closeButton);

        buttonPanel.add(subButtonPanel);
        return buttonPanel;
    }

    /**
     * Modal form for one currency's six values; it never touches the database. Callers call
     * showEditor, which returns when the dialog is disposed, then read isConfirmed and the
     * getters.
     */
    class CurrencyEditDialog extends JDialog {
        private JFrame owner;

        private Messages messages;

        /**
         * Set to true only by a successful save; cancel and Escape leave it false.
         */
        private boolean confirmed;

        /**
         * These plain fields hold the values loaded from the Currency2 at construction and, after
         * a save, the trimmed form text. The getters return them.
         */
        private String country;

        private JTextField countryField;

        private String currencyCode;

        private JTextField currencyField;

        private String symbol;

        private JTextField symbolField;

        private String unit;

        private JTextField unitField;

        private String subunit;

        private JTextField subunitField;

        private JCheckBox defaultCheckBox;

        private boolean isDefault;

        /**
         * Builds the form anew on each call and then blocks until the dialog closes. Each row adds
         * a label and then its field, in the order shown here.
         */
        public void showEditor() {
            setTitle(messages.translate("currencyFrame.currency"));

            // main panel
            JPanel mainPanel = new JPanel(new FormLayout2());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            mainPanel.add(new JLabel(messages.translate("currencyFrame.country")));
            countryField = new JTextField(20);
            countryField.setText(country);
            mainPanel.add(countryField);

            mainPanel.add(new JLabel(messages.translate("currencyFrame.currency")));
            currencyField = new JTextField(20);
            currencyField.setText(currencyCode);
            mainPanel.add(currencyField);

            mainPanel.add(new JLabel(messages.translate("currencyFrame.unit")));
            unitField = new JTextField(20);
            unitField.setText(unit);
            mainPanel.add(unitField);

            mainPanel.add(new JLabel(messages.translate("currencyFrame.subunit")));
            subunitField = new JTextField(20);
            subunitField.setText(subunit);
            mainPanel.add(subunitField);

            mainPanel.add(new JLabel(messages.translate("currencyFrame.symbol")));
            symbolField = new JTextField(20);
            symbolField.setText(symbol);
            mainPanel.add(symbolField);

            // The blank label fills the label slot so the check box follows the same
            // label-then-field pattern as the rows above.
            mainPanel.add(new JLabel(""));
            defaultCheckBox = new JCheckBox(messages.translate("currencyFrame.default"));
            if (isDefault)
                defaultCheckBox.setSelected(true);
            mainPanel.add(defaultCheckBox);

            getContentPane().add(mainPanel, BorderLayout.CENTER);

            getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

            pack();
            setResizable(false);
            // As in the outer dialog, setLocationRelativeTo then overrides this position by
            // centring on the owner.
            setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                    owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
            setLocationRelativeTo(owner);
            setVisible(true);
        }

        /**
         * Does not dispose by itself; save keeps the dialog open when validation fails.
         */
        private ActionListener saveAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        };

        /**
         * Clears confirmed so that a previously saved state cannot be read as confirmed after a
         * cancel.
         */
        private ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                confirmed = false;
            }
        };

        private JPanel createButtonPanel() {
            JPanel buttonPanel = new JPanel();

            JPanel subButtonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

            JButton saveButton = new JButton(messages.translate("button.save"));
            saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            saveButton.addActionListener(saveAction);
            subButtonPanel.add(saveButton);

            JButton cancelButton = new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelAction);
            subButtonPanel.add(cancelButton);

            buttonPanel.add(subButtonPanel);
            return buttonPanel;
        }

        public boolean isConfirmed() {
            return confirmed;
        }

        /**
         * Only country is required; the other fields may be left empty. A country of "  " trims to
         * an empty string, shows the message, leaves confirmed false and keeps the dialog open for
         * correction.
         */
        private void save() {
            if (countryField.getText().trim().length() == 0) {
                String[] mesg = new String[1];
                mesg[0] = messages.translate("currencyFrame.fieldsRequired");
                new MessageDialog(owner, messages, messages.translate("currencyFrame.currency"), messages
                        .translate("currencyFrame.currency"), mesg, null, ImageLoader.loadIcon("images/info32.png")).setVisible(true);
                confirmed = false;
            } else {
                try {
                    // Every value is trimmed before it is stored, so "  EUR " comes back from
                    // getCurrencyCode as "EUR".
                    country = countryField.getText().trim();
                    currencyCode = currencyField.getText().trim();
                    symbol = symbolField.getText().trim();
                    unit = unitField.getText().trim();
                    subunit = subunitField.getText().trim();
                    isDefault = defaultCheckBox.isSelected();

                    // confirmed must be set before dispose, so that showEditor's caller sees true
                    // when the modal call returns.
                    confirmed = true;
                    dispose();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public String getCountry() {
            return country;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getSubunit() {
            return subunit;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isDefault() {
            return isDefault;
        }

        /**
         * Starts from a blank Currency2, for adding a new entry.
         */
        public CurrencyEditDialog(JFrame parent, Messages messages) {
            this(parent, messages, new Currency2());
        }

        /**
         * Copies the currency's values into this dialog's fields, so editing the form never
         * changes the passed object; the caller applies the getters itself.
         */
        private CurrencyEditDialog(JFrame parent, Messages messages, Currency2 currency) {
            super(parent, "", true);

            // clicking escape in dialog => dispose
            JRootPane rootPane = getRootPane();
            rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
            rootPane.getActionMap().put("escape", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // Escape counts as a cancel, so the caller sees the dialog as not confirmed.
                    dispose();
                    confirmed = false;
                }
            });

            confirmed = false;
            owner = parent;
            this.messages = messages;

            country = currency.getCountry();
            currencyCode = currency.getCurrencyCode();
            unit = currency.getUnit();
            subunit = currency.getSubunit();
            symbol = currency.getSymbol();
            isDefault = currency.isDefault();
        }
    }

    /**
     * Holds the in-memory currency list, the JList showing it and the current selection. It is
     * never laid out itself; only the toolbar and scroll pane it builds are displayed.
     */
    class CurrencyListPanel extends JPanel {
        private JFrame owner;

        /**
         * Null until the first selection event; after that it holds every selected item in list
         * order.
         */
        private Currency2[] selectedCurrencies;

        /**
         * -1 means nothing is selected; otherwise it is the lowest selected row, as JList reports
         * it.
         */
        private int selectedIndex = -1;

        private ArrayList<Currency2> currencies = new ArrayList<Currency2>();

        /**
         * The Vector handed to setListData; reload clears and refills this same object.
         */
        private Vector<Currency2> listModel = new Vector<Currency2>();

        private final JList currencyList = new JList();

        /**
         * Created in the constructor because both the toolbar, which attaches its listener, and
         * the double-click handler, which calls doClick, need the same instance.
         */
        private JButton editButton;

        private JPanel buildToolbar() {
            JPanel toolbarPanel = new JPanel();
            toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.PAGE_AXIS));

            toolbarPanel.add(LabelFactory.createLabel("textMesg.currency"));

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

            JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
            addButton.setToolTipText(messages.translate("tip.addCurrency"));
            addButton.setSize(20, 20);
            addButton.setMargin(new Insets(0, 0, 0, 0));
            // Add flow: open a blank editor, build a new Currency2 from the confirmed values,
            // reject it if any loaded currency has the same key, otherwise give it the next id
            // from the CURRENCY sequence and insert it.
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    CurrencyEditDialog currencyDialog = new CurrencyEditDialog(owner, messages);
                    currencyDialog.showEditor();

                    if (currencyDialog.isConfirmed()) {
                        try {
                            Connection conn = DatabaseManager.connectDefault();

                            Currency2 currency = new Currency2();
                            currency.setCountry(currencyDialog.getCountry());
                            currency.setCurrencyCode(currencyDialog.getCurrencyCode());
                            currency.setUnit(currencyDialog.getUnit());
                            currency.setSubunit(currencyDialog.getSubunit());
                            currency.setSymbol(currencyDialog.getSymbol());
                            currency.setDefault(currencyDialog.isDefault());

                            // The check compares getKey against every loaded entry. If any entry
                            // matches, nothing is inserted and the duplicate message is shown
                            // instead.
                            boolean uniqueCurrency = true;
                            if (currencies != null) {
                                Iterator<Currency2> iter = currencies.iterator();
                                while (iter.hasNext()) {
                                    Currency2 tempCurrency = (Currency2) iter.next();
                                    if (tempCurrency.getKey().equals(currency.getKey())) {
                                        uniqueCurrency = false;
                                    }
                                }
                            }

                            if (uniqueCurrency) {
                                currency.setId(IdGenerator.nextId(conn, "CURRENCY"));
                                currency.insert(conn);
                                currencies.add(currency);
                            } else {
                                String[] mesg = new String[1];
                                mesg[0] = messages.translate("ccFrame.duplicateRecord1");

                                new MessageDialog(owner, messages, messages.translate("currencyFrame.currency"), messages
                                        .translate("currencyFrame.currency"), mesg, null, ImageLoader.loadIcon("images/info32.png"))
                                        .setVisible(true);
                            }

                            // The commit runs on both branches; in the duplicate case there is
                            // nothing pending from this handler.
                            conn.commit();
                            conn.close();
                        } catch (SQLException ex) {
                            ex.printStackTrace();
                        } catch (DatabaseException ex) {
                            ex.printStackTrace();
                        }
                        // Reload runs after every confirmed add, including duplicates and
                        // failures, so the list always reflects the database.
                        reload();
                    }
                }
            });
            buttonPanel.add(addButton);

            editButton.setToolTipText(messages.translate("tip.editCurrency"));
            editButton.setSize(20, 20);
            editButton.setMargin(new Insets(0, 0, 0, 0));
            editButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Acts only when at least one item is selected and the first one's text is not
                    // empty.
                    if (selectedCurrencies != null && selectedCurrencies.length > 0 && selectedCurrencies[0].toString().length() > 0) {
                        CurrencyEditDialog currencyDialog = new CurrencyEditDialog(owner, messages,
                                selectedCurrencies[0]);
                        currencyDialog.showEditor();

                        if (currencyDialog.isConfirmed()) {
                            try {
                                Connection conn = DatabaseManager.connectDefault();

                                // The selected object is changed in memory before the duplicate
                                // check. If the check fails, the reload that follows replaces the
                                // list from the database.
                                selectedCurrencies[0].setCountry(currencyDialog.getCountry());
                                selectedCurrencies[0].setCurrencyCode(currencyDialog.getCurrencyCode());
                                selectedCurrencies[0].setUnit(currencyDialog.getUnit());
                                selectedCurrencies[0].setSubunit(currencyDialog.getSubunit());
                                selectedCurrencies[0].setSymbol(currencyDialog.getSymbol());
                                selectedCurrencies[0].setDefault(currencyDialog.isDefault());

                                boolean uniqueCurrency = true;
                                if (currencies != null) {
                                    Iterator<Currency2> iter = currencies.iterator();
                                    while (iter.hasNext()) {
                                        Currency2 tempCurrency = (Currency2) iter.next();
                                        // The record's own row is excluded by id, so editing id 5
                                        // without changing its key matches only itself and still
                                        // counts as unique. A match is a duplicate only when the
                                        // key is equal and the id differs.
                                        if ((tempCurrency.getKey().equals(selectedCurrencies[0].getKey()))
                                                && (tempCurrency.getId() != selectedCurrencies[0]
                                                        .getId())) {
                                            uniqueCurrency = false;
                                        }
                                    }
                                }

                                if (uniqueCurrency) {
                                    selectedCurrencies[0].update(conn);
                                } else {
                                    String[] mesg = new String[1];
                                    mesg[0] = messages.translate("ccFrame.duplicateRecord2");

                                    new MessageDialog(owner, messages, messages.translate("currencyFrame.currency"), messages
                                            .translate("currencyFrame.currency"), mesg, null, ImageLoader.loadIcon("images/info32.png"))
                                            .setVisible(true);
                                }

                                conn.commit();
                                conn.close();
                            } catch (SQLException ex) {
                            } catch (DatabaseException ex) {
                            }

                            // Writes the edited object back at the selected row; the reload then
                            // rebuilds the whole list from the database.
                            currencies.set(selectedIndex, selectedCurrencies[0]);
                            reload();
                        }
                    }
                }
            });
            buttonPanel.add(editButton);

            JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
            removeButton.setToolTipText(messages.translate("tip.removeCurrency"));
            removeButton.setSize(20, 20);
            removeButton.setMargin(new Insets(0, 0, 0, 0));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Same selection guard as the edit button.
                    if (selectedCurrencies != null && selectedCurrencies.length > 0 && selectedCurrencies[0].toString().length() > 0) {
                        if ((new YesNoDialog(owner, messages, messages.translate("currencyFrame.deleteCurrencyConfirmation"),
                                messages.translate("currencyFrame.confirmation")).showDialog()) == 0) {
                            try {
                                Connection conn = DatabaseManager.connectDefault();
                                // Deletes every selected currency on one connection and commits
                                // once.
                                for (int i = 0; i < selectedCurrencies.length; i++) {
                                    selectedCurrencies[i].delete(conn);
                                }
                                conn.commit();
                                conn.close();
                            } catch (SQLException ex) {
                            } catch (DatabaseException ex) {
                            }
                            currencies.remove(selectedIndex);
                            // Keeps at least one entry in the in-memory list before it is
                            // reloaded.
                            if (currencies.size() == 0) {
                                currencies.add(new Currency2());
                            }
                            reload();
                        }
                    }
                }
            });
            buttonPanel.add(removeButton);

            toolbarPanel.add(buttonPanel);

            return toolbarPanel;
        }

        // list pane
        private JScrollPane buildListPane() {
            // When there are no currencies, a blank Currency2 is shown so the list has one row.
            listModel = new Vector<Currency2>();

            // Each entry is switched to detailed display before it enters the model; reload does
            // the same.
            Iterator<Currency2> iterator = currencies.iterator();
            while (iterator.hasNext()) {
                Currency2 currency = (Currency2) iterator.next();
                currency.setDetailedDisplay(true);
                listModel.add(currency);
            }

            if (listModel.size() == 0) {
                listModel.add(new Currency2());
            }

            DataTipManager.get().register(currencyList);
            currencyList.setListData(listModel);
            currencyList.setFixedCellWidth(300);
            currencyList.setBackground(Color.WHITE);
            // The only code that sets selectedCurrencies and selectedIndex. It copies all selected
            // values into a fresh array on every selection change.
            currencyList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    selectedCurrencies = new Currency2[currencyList.getSelectedValues().length];
                    for (int i = 0; i < selectedCurrencies.length; i++) {
                        selectedCurrencies[i] = (Currency2) currencyList.getSelectedValues()[i];
                    }
                    selectedIndex = currencyList.getSelectedIndex();
                }
            });
            currencyList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double-click reuses the edit button's handler through doClick, behind the
                    // same selection guard.
                    if (e.getClickCount() == 2) {
                        if (selectedCurrencies != null && selectedCurrencies.length > 0 && selectedCurrencies[0].toString().length() > 0)
                            editButton.doClick();
                    }
                }
            });

            JScrollPane listScrollPane = new JScrollPane(currencyList);
            // The list's cells are fixed at 300 pixels wide inside a scroll pane with a preferred
            // size of 350 by 400.
            listScrollPane.setPreferredSize(new Dimension(350, 400));
            return listScrollPane;
        }

        /**
         * Replaces currencies with a fresh list from loadAll. If loading throws, currencies stays
         * as the list cleared at the start, so the JList shows no rows; unlike buildListPane, no
         * blank placeholder is added here.
         */
        private void reload() {
            currencies.clear();

            try {
                Connection conn = DatabaseManager.connectDefault();
                currencies = Currency2.loadAll(conn);
                conn.close();
            } catch (DatabaseException ex) {
                ex.printStackTrace();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            listModel.clear();
            Iterator<Currency2> iterator = currencies.iterator();
            while (iterator.hasNext()) {
                Currency2 currency = (Currency2) iterator.next();
                currency.setDetailedDisplay(true);
                listModel.add(currency);
            }
            currencyList.setListData(listModel);

            repaint();
        }

        private CurrencyListPanel(JFrame parent, ArrayList<Currency2> currencies) {
            owner = parent;
            // Keeps the caller's list object itself, so the clear at the start of reload empties
            // that same list until the field is reassigned.
            this.currencies = currencies;
            editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
        }
    }
}
