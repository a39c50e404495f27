/*
 * Edits the criteria of one saved report: name, currency, supplier choice, period and status.
 * Every control writes straight back into a shared ReportSettings object. The constructor reads
 * the last saved file and adopts its settings only when parsing after the first line yields
 * exactly one entry; otherwise it keeps a fresh ReportSettings. buildUi then schedules
 * construction on the event thread. Construction prepares the database, loads currencies,
 * initialises each control from settings and attaches a listener that keeps settings in step with
 * the form. It also installs a menu bar and toolbar driven by one ReportActions instance, then
 * sizes the frame to the screen and shows it.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.model.DatabaseSetup;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.model.ReportSettings;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;

public class ReportSettingsDialog extends BaseReportFrame {

    public ReportSettingsDialog(final JFrame parent, final Messages messages, final File lastSavedFile) {
        super(parent, messages, lastSavedFile);
        // These defaults survive whenever the file cannot be read or does not parse to a single
        // entry.
        settings = new ReportSettings();

        final String contents;
        try {
            contents = FileOps.readText(lastSavedFile);

            // Skips the first line and parses the trimmed remainder. For "header\nX", only "X"
            // reaches ReportSettings.parse. Content without a newline keeps the defaults.
            if (contents.indexOf("\n") >= 0) {
                final ArrayList<ReportSettings> list = ReportSettings.parse(contents.substring(contents.indexOf("\n")).trim());
                // A parse result with zero entries or with more than one entry is ignored.
                if (list.size() == 1) {
                    settings = list.get(0);
                }
            }
        } catch (final IOException ignored) {
        }

        // The inherited model field refers to the same object as settings, so edits made through
        // the form are visible through model.
        model =  settings;
    }

    @Override
    public boolean isInputValid() {
        // Always returns true, so this frame never rejects its input.
        return true;
    }

    public JList itemList;
    public DefaultListModel listModel;
    public ReportSettings settings;
    public JTextField supplierField;
    /**
     * The Supplier handed to settings after the supplier list dialog's display() returns.
     */
    public Supplier customers = new Supplier();

    public void buildUi() {
        // Defers all building to the event dispatch thread, so buildUi returns before the frame
        // exists.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Builds nothing when isReady() reports false.
                if (!isReady()) {
                    return;
                }

                try {
                    // Opens a connection only to run DatabaseSetup.prepare with "puo". SQL and
                    // database failures are ignored, so the form is still built.
                    final java.sql.Connection conn = DatabaseManager.getConnection();
                    DatabaseSetup.prepare(conn, "puo");
                    conn.close();
                } catch (SQLException e) {
                } catch (DatabaseException e) {
                }

                final JPanel dataPanel = new JPanel(new FormLayout2());
                dataPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                // Components are added alternately as a caption and its control. The first pair is
                // an empty caption beside the header label.
                dataPanel.add(new JLabel(""));
                dataPanel.add(LabelFactory.createLabel("textMesg.mss"));

                dataPanel.add(new JLabel(messages.translate("reportFrame.name")));
                final JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
                nameField.setText(settings.getName());
                // Each insert, remove or attribute change trims the text and stores it as the
                // report name.
                nameField.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent arg0) {
                        settings.setName(nameField.getText().trim());
                    }

                    public void removeUpdate(DocumentEvent arg0) {
                        settings.setName(nameField.getText().trim());
                    }

                    public void changedUpdate(DocumentEvent arg0) {
                        settings.setName(nameField.getText().trim());
                    }
                });
                textPanel.add(nameField);
                dataPanel.add(textPanel);

                // Overwrites the folder on every build with the absolute form of the ProductInfo
                // "Folder" path, whatever value was loaded.
                settings.setFolder(new File(ProductInfo.get("Folder")).getAbsolutePath());

                dataPanel.add(new JLabel(messages.translate("currencyFrame.currency")));
                ArrayList<Currency2> list = new ArrayList<Currency2>();
                try {
                    final java.sql.Connection conn = DatabaseManager.getConnection();
                    // If loading fails, the list stays empty and the combo box has no items.
                    list = Currency2.loadAll(conn);
                    conn.close();
                } catch (SQLException ignored) {
                } catch (DatabaseException e) {
                }
                final JComboBox currencyCombo = new JComboBox(new Vector<Currency2>(list));
                // Matches by toString because the loaded currencies are separate objects from the
                // one in settings. The first match wins; with no match, the combo box keeps its
                // default first item.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).toString().equals(settings.getCurrency().toString())) {
                        currencyCombo.setSelectedIndex(i);
                        break;
                    }
                }
                // Attached after the initial selection so that setting the selection does not
                // write back into settings. A change fires for both the deselected and the
                // selected item, and each call stores the newly selected currency.
                currencyCombo.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        settings.setCurrency((Currency2) currencyCombo.getSelectedItem());
                    }
                });
                final JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
                currencyPanel.add(currencyCombo);
                dataPanel.add(currencyPanel);

                dataPanel.add(new JLabel(messages.translate("supplierFrame.supplier")));
                final JRadioButton allSuppliers = new JRadioButton(messages.translate("supplierFrame.fullList"));
                // This radio button has no text; the supplier field and button placed after it act
                // as its caption.
                final JRadioButton specificSuppliers = new JRadioButton();
                final ButtonGroup group = new ButtonGroup();
                group.add(allSuppliers);
                group.add(specificSuppliers);
                final JPanel region2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
                region2Panel.add(allSuppliers);
                region2Panel.add(specificSuppliers);
                supplierField = new JTextField(20);
                // The field starts disabled, so its text comes from settings or from code rather
                // than from typing.
                supplierField.setEnabled(false);
                supplierField.setText(settings.getSupplierText());
                supplierField.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        update();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        update();
                    }

                    public void changedUpdate(DocumentEvent e) {
                        update();
                    }

                    private void update() {
                        settings.setSupplierText(supplierField.getText().trim());
                    }
                });
                region2Panel.add(supplierField);

                final JButton b = new JButton(messages.translate("purchaseOrderFrame.loadFromCustomerList"));
                b.setMargin(new Insets(2, 2, 2, 2));
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        // Opens the supplier list for this frame with type "mss". Once display()
                        // returns, customers is stored as the settings' supplier.
                        final SupplierListDialog listDialog = new SupplierListDialog(ReportSettingsDialog.this, messages, true, "mss");
                        listDialog.display();
                        settings.setSupplier(customers);
                    }
                });
                b.setRequestFocusEnabled(false);
                region2Panel.add(b);

                // Choosing "all" clears the supplier text, the supplier object and the field, and
                // disables the load button. Clearing the field also fires its document listener,
                // which stores the same empty text.
                allSuppliers.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        settings.setAllSuppliers(true);
                        settings.setSupplierText("");
                        settings.setSupplier(new Supplier());
                        supplierField.setText("");
                        b.setEnabled(false);
                    }
                });
                specificSuppliers.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        settings.setAllSuppliers(false);
                        b.setEnabled(true);
                    }
                });
                // setSelected does not fire ActionListeners, so restoring the saved choice leaves
                // settings unchanged.
                if (settings.isAllSuppliers()) {
                    allSuppliers.setSelected(true);
                    b.setEnabled(false);
                } else {
                    specificSuppliers.setSelected(true);
                    b.setEnabled(true);
                }
                dataPanel.add(region2Panel);

                dataPanel.add(new JLabel(messages.translate("reportFrame.month")));
                final ArrayList<String> years = new ArrayList<String>();
                // Years 2000 to 2100 inclusive give 101 string entries, and months 1 to 12 give
                // 12.
                for (int year = 2000; year <= 2100; year++) {
                    years.add(year + "");
                }
                final ArrayList<String> months = new ArrayList<String>();
                for (int month = 1; month <= 12; month++) {
                    months.add(month + "");
                }
                final JPanel monthsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
                final JComboBox yearField = new JComboBox(new Vector<String>(years));
                final JComboBox monthField = new JComboBox(new Vector<String>(months));
                final JRadioButton currentRadio = new JRadioButton(messages.translate("reportFrame.currentMonth"));
                currentRadio.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        settings.setPeriod("CURRENT");
                        yearField.setEnabled(false);
                        monthField.setEnabled(false);
                    }
                });
                final JRadioButton previousRadio = new JRadioButton(messages.translate("reportFrame.previousMonth"));
                previousRadio.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        settings.setPeriod("PREVIOUS");
                        yearField.setEnabled(false);
                        monthField.setEnabled(false);
                    }
                });
                final JRadioButton yearMonth = new JRadioButton();
                yearMonth.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        settings.setPeriod("MONTH");
                        yearField.setEnabled(true);
                        monthField.setEnabled(true);
                    }
                });
                final ButtonGroup group2 = new ButtonGroup();
                group2.add(currentRadio);
                group2.add(previousRadio);
                group2.add(yearMonth);
                // "CURRENT" and "PREVIOUS" are compared ignoring case. Any other period counts as
                // a specific month and enables both combo boxes.
                if (settings.getPeriod().equalsIgnoreCase("CURRENT")) {
                    currentRadio.setSelected(true);
                    yearField.setEnabled(false);
                    monthField.setEnabled(false);
                } else if (settings.getPeriod().equalsIgnoreCase("PREVIOUS")) {
                    previousRadio.setSelected(true);
                    yearField.setEnabled(false);
                    monthField.setEnabled(false);
                } else {
                    yearMonth.setSelected(true);
                    yearField.setEnabled(true);
                    monthField.setEnabled(true);
                }

                // Selects by string value. A saved year outside 2000–2100 matches no entry, so the
                // combo box keeps showing "2000" while settings keep the saved year.
                yearField.setSelectedItem(settings.getYear() + "");
                yearField.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        settings.setYear(Integer.parseInt(yearField.getSelectedItem().toString()));
                    }
                });
                monthsPanel.add(currentRadio);
                monthsPanel.add(previousRadio);
                monthsPanel.add(yearMonth);
                monthsPanel.add(yearField);

                // months are stored zero-based but shown one-based
                monthField.setSelectedItem((settings.getMonth() + 1) + "");
                monthField.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Converts the shown value back to zero-based. Choosing "3" stores 2, and
                        // a saved month of 11 shows as "12".
                        settings.setMonth(Integer.parseInt(monthField.getSelectedItem().toString()) - 1);
                    }
                });
                monthsPanel.add(monthField);
                dataPanel.add(monthsPanel);

                dataPanel.add(new JLabel(messages.translate("statusFrame.status")));
                final JPanel statusComboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
                // The list starts with a -99 entry for all statuses and a blank -1 entry, followed
                // by the configured statuses.
                final Vector<Status> l = new Vector<Status>();
                l.add(new Status(-99L, messages.translate("ccFrame.allStatus")));
                l.add(new Status(-1L, ""));
                l.addAll(AppSettings.statuses);
                final JComboBox statusCombo = new JComboBox(l);
                // Selects the first entry whose id equals the saved status id. With no match, the
                // -99 "all statuses" entry stays selected.
                for (int i = 0; i < l.size(); i++) {
                    if (l.get(i).getId() == settings.getStatusId()) {
                        statusCombo.setSelectedIndex(i);
                        break;
                    }
                }
                statusCombo.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        settings.setStatusId(((Status) statusCombo.getSelectedItem()).getId());
                    }
                });
                statusComboPanel.add(statusCombo);
                dataPanel.add(statusComboPanel);

                dataPanel.add(new JLabel(messages.translate("reportFrame.lastGenerated")));
                final JPanel lastG = new JPanel(new FlowLayout(FlowLayout.LEADING));
                lastGeneratedLabel = new JLabel();
                // A last-generated time of zero milliseconds is shown as "--" instead of a date.
                if (settings.getLastGenerated().getTime() == 0) {
                    lastGeneratedLabel.setText("--");
                } else {
                    // Appends a time part to the configured date pattern.
                    lastGeneratedLabel.setText(DateUtils.formatDate(settings.getLastGenerated(), AppSettings.datePattern + " h:m:s"));
                }
                lastG.add(lastGeneratedLabel);
                dataPanel.add(lastG);

                final JTabbedPane area = new JTabbedPane();
                area.add(messages.translate("reportFrame.criteria"), dataPanel);

                // A single actions object drives both the menu bar and the toolbar, so both
                // trigger the same report actions for this settings id and type "mss".
                final ReportActions actions
                        = new ReportActions(ReportSettingsDialog.this, messages, "mss", settings.getId());
                final MenuBuilder builder = new MenuBuilder();
                ReportSettingsDialog.this.setJMenuBar(builder.createMenuBar(messages, actions));
                final DocumentToolBar toolBar = new DocumentToolBar();
                toolBar.setDocumentType("mss");

                ReportSettingsDialog.this.getContentPane().add(toolBar.createToolBar(messages, actions), BorderLayout.NORTH);
                ReportSettingsDialog.this.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);

                pack();
                // Adds 20 pixels to the packed width, then caps the width at screen width minus 20
                // and the height at screen height minus 30. For a 1000-wide pack on a 1024-wide
                // screen, 1020 exceeds 1004, so the width becomes 1004.
                int w = getWidth() + 20;
                int h = getHeight();
                if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                    w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
                }
                if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                    h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
                }
                setBounds(0, 0, w, h);
                setResizable(true);
                setLocation((parent.getToolkit().getScreenSize().width / 2) - parent.getWidth() / 2,
                        (parent.getToolkit().getScreenSize().height / 2) - parent.getHeight() / 2);
                // The final position comes from this call, which centres the frame over the parent
                // after setBounds has fixed its size.
                setLocationRelativeTo(parent);
                setVisible(true);
            }
        });
    }

}
