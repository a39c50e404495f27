/*
 * Shows a modal dialog for maintaining two lists of options, payment and shipping, each in its own
 * tab and stored as ReferenceCode and ReferenceStatus records. showTerms loads both lists over one
 * connection, builds a TermListPanel for each tab and shows the dialog. Each panel's add and edit
 * buttons open a TermEditDialog, and its remove button asks for confirmation. The change is then
 * written on a fresh connection and committed, and reloadTerms refills the list from the database.
 * The constructor must run before showTerms, because showTerms uses the parent frame, the messages
 * and the close listener that the constructor stores.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TermsDialog extends JDialog {
  private JFrame parentFrame;
  /**
   * Source of every user-visible string in this dialog; the same Messages object is also passed to
   * each TermEditDialog and MessageDialog.
   */
  private Messages editor;
  /**
   * Set by the constructor and attached to the Close button in createButtonPanel, so that button
   * only works once the constructor has run.
   */
  ActionListener closeListener;
  /**
   * One tab's list of options. termType decides whether terms holds ReferenceCode or
   * ReferenceStatus objects; every unchecked cast below depends on that pairing.
   */
  class TermListPanel
      extends JPanel {
    private JFrame parentFrame;
    /**
     * Values selected in termList, refreshed by the selection listener. It can hold the
     * empty-string placeholder, which the edit and remove guards reject by its empty toString.
     */
    private Object[] selectedTerms;
    /**
     * Lowest selected row as reported by getSelectedIndex, or -1 before any selection or after it
     * is cleared.
     */
    private int selectedIndex = -1;
    /**
     * Raw list of records for this tab; reloadTerms replaces it wholesale with a fresh database
     * load.
     */
    private ArrayList terms;
    private Vector listModel = new Vector();
    private final JList termList = new JList();
    /**
     * Chooses the record class. The button handlers compare it ignoring case, but buildPanel and
     * reloadTerms test for exactly "SHIPPING", so any other value is treated as payment there.
     */
    private String termType = "";

    /**
     * Builds a toolbar of add, edit and remove buttons above a scrolling list of this tab's terms.
     * It reads terms and termType, so it must be called after the constructor has stored them.
     */
    private JPanel buildPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      JButton addTerm = new JButton(ImageLoader.getIcon("images/more24.png"));
      addTerm.setToolTipText(editor.getString("tip.addTerm"));
      addTerm.setSize(20, 20);
      addTerm.setMargin(new Insets(0, 0, 0, 0));

      addTerm.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // Flag for the add path: 1 means the entered name is new, 0 means a record with that
          // name already exists.
          int add = 0;
          // The edit dialog is modal, so layoutDialog returns only after Save, Cancel or Escape
          // has closed it, and isConfirmed then reports the choice.
          TermEditDialog dlg = new TermEditDialog(parentFrame, editor, termType);
          dlg.layoutDialog();
          if (dlg.isConfirmed()) {
            Connection conn = null;
            try {
              conn = DatabaseManager.getConnection();
              // Duplicates are found by exact, case-sensitive name match. For example, "Net 30"
              // blocks a second "Net 30" but not "net 30".
              if (termType.equalsIgnoreCase("PAYMENT")) {
                add = 1;
                if (terms != null) {
                  for (ReferenceCode pay : (ArrayList<ReferenceCode>) terms) {
                    if (pay.getName().equals(dlg.getTermText())) {
                      add = 0;
                    }
                  }
                }
                if (add != 0) {
                  ReferenceCode term = new ReferenceCode();
                  // The new record gets its id from IdGenerator on the same connection before
                  // insert, so the id and the row are part of one commit.
                  term.setId(IdGenerator.nextId(conn, "PAYMENT_OPTION"));
                  term.setName(dlg.getTermText());
                  term.setDefault(dlg.isDefaultTerm());
                  term.insert(conn);
                  terms.add(term);
                }
                else {
                  String msg[] = new String[] {
                      editor.getString("ccFrame.duplicateRecord1")};
                  MessageDialog errDialog = new MessageDialog(parentFrame,
                      editor, editor.getString("termFrame.defineTerms"),
                      editor.getString("termFrame.defineTerms"),
                      msg, null, ImageLoader.getIcon("images/info32.png"));
                  errDialog.setVisible(true);

                }
              }
              else if (termType.equalsIgnoreCase("SHIPPING")) {
                add = 1;
                if (terms != null) {

                  for (ReferenceStatus pay : (ArrayList<ReferenceStatus>) terms) {

                    if (pay.getName().equals(dlg.getTermText())) {

                      add = 0;
                    }
                  }
                }
                if (add != 0) {

                  ReferenceStatus term = new ReferenceStatus();
                  term.setId(IdGenerator.nextId(conn, "SHIPPING_OPTION"));
                  term.setName(dlg.getTermText());
                  term.setDefault(dlg.isDefaultTerm());
                  term.insert(conn);
                  terms.add(term);

                }
                else {
                  String msg[] = new String[] {
                      editor.getString("ccFrame.duplicateRecord1")};
                  MessageDialog errDialog = new MessageDialog(parentFrame,
                      editor, editor.getString("termFrame.defineTerms"),
                      editor.getString("termFrame.defineTerms"),
                      msg, null, ImageLoader.getIcon("images/info32.png"));
                  errDialog.setVisible(true);

                }
              }
              // Commit runs on both branches, including the duplicate case where nothing was
              // written.
              conn.commit();
              conn.close();
            }
            catch (SQLException | DatabaseException e) {
              JOptionPane.showMessageDialog(parentFrame, e.getMessage(),
                  editor.getString("termFrame.defineTerms"), JOptionPane.ERROR_MESSAGE);
            }
            // Reloads even after a database error, so the list shows what the database actually
            // holds rather than the in-memory additions.
            reloadTerms();
          }
        }
      });
      buttonPanel.add(addTerm);
      JButton modifyTerm = new JButton(ImageLoader.getIcon("images/writeDocument24.png"));
      modifyTerm.setToolTipText(editor.getString("tip.editTerm"));
      modifyTerm.setSize(20, 20);
      modifyTerm.setMargin(new Insets(0, 0, 0, 0));

      modifyTerm.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // Acts only on a real selection: no selection, an empty array or the empty placeholder
          // row all leave the button doing nothing.
          if (selectedTerms != null && selectedTerms.length > 0
              && selectedTerms[0].toString().length() > 0) {
            boolean isDefault = false;
            // The current default flag pre-fills the checkbox in the edit dialog.
            if (termType.equalsIgnoreCase("PAYMENT")) {
              isDefault = ( (ReferenceCode) selectedTerms[0]).isDefault();
            }
            else {
              isDefault = ( (ReferenceStatus) selectedTerms[0]).isDefault();
            }
            TermEditDialog dlg = new TermEditDialog(parentFrame, editor,
                selectedTerms[0].toString(), termType, isDefault);
            dlg.layoutDialog();
            if (dlg.isConfirmed()) {
              Connection conn = null;
              try {
                conn = DatabaseManager.getConnection();
                if (termType.equalsIgnoreCase("PAYMENT")) {
                  boolean add = true;
                  if (terms != null) {
                    for (ReferenceCode pay : (ArrayList<ReferenceCode>) terms) {
                      // The edited record is excluded from the duplicate check by id, so saving an
                      // unchanged name succeeds. Renaming id 5 to a name held by id 7 is refused.
                      if (pay.getName().equals(dlg.getTermText()) &&
                          pay.getId() != ( (ReferenceCode) selectedTerms[0]).
                          getId()) {
                        add = false;
                      }
                    }
                  }

                  if (add) {
                    // The selected object is changed in place and then written with update, so
                    // only the first selected item is edited even when several are selected.
                    ReferenceCode payTerm = (ReferenceCode) selectedTerms[0];
                    payTerm.setName(dlg.getTermText());
                    payTerm.setDefault(dlg.isDefaultTerm());
                    payTerm.update(conn);
                  }
                  else {
                    String msg[] = new String[] {
                        editor.getString("ccFrame.duplicateRecord2")};
                    MessageDialog errDialog = new MessageDialog(parentFrame,
                        editor, editor.getString("termFrame.defineTerms"),
                        editor.getString("termFrame.defineTerms"), msg, null,
                        ImageLoader.getIcon("images/info32.png"));
                    errDialog.setVisible(true);
                  }
                }
                else if (termType.equalsIgnoreCase("SHIPPING")) {
                  boolean add = true;
                  if (terms != null) {
                    for (ReferenceStatus pay : (ArrayList<ReferenceStatus>) terms) {

                      if (pay.getName().equals(dlg.getTermText()) &&
                          pay.getId() != ( (ReferenceStatus) selectedTerms[0]).
                          getId()) {

                        add = false;
                      }

                    }
                  }

                  if (add) {
                    ReferenceStatus shipOpt = (ReferenceStatus) selectedTerms[0];
                    shipOpt.setName(dlg.getTermText());
                    shipOpt.setDefault(dlg.isDefaultTerm());
                    shipOpt.update(conn);
                  }
                  else {
                    String msg[] = new String[] {
                        editor.getString("ccFrame.duplicateRecord2")};
                    MessageDialog errDialog = new MessageDialog(parentFrame,
                        editor, editor.getString("termFrame.defineTerms"),
                        editor.getString("termFrame.defineTerms"), msg, null,
                        ImageLoader.getIcon("images/info32.png"));
                    errDialog.setVisible(true);
                  }
                }
                conn.commit();
                conn.close();
              }
              catch (SQLException | DatabaseException e) {
                JOptionPane.showMessageDialog(parentFrame, e.getMessage(),
                    editor.getString("termFrame.defineTerms"), JOptionPane.ERROR_MESSAGE);
              }
              terms.set(selectedIndex, dlg.getTermText());
              // Replaces terms and the list model with the database contents, so the list shows
              // the names that update actually stored.
              reloadTerms();
            }
          }
        }
      });
      buttonPanel.add(modifyTerm);
      JButton removeTerm = new JButton(ImageLoader.getIcon("images/less24.png"));
      removeTerm.setToolTipText(editor.getString("tip.removeTerm"));
      removeTerm.setSize(20, 20);
      removeTerm.setMargin(new Insets(0, 0, 0, 0));

      removeTerm.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          if (selectedTerms != null && selectedTerms.length > 0
              && selectedTerms[0].toString().length() > 0) {
            // Deletion happens only after the user answers Yes in the confirmation dialog.
            YesNoDialog mdlg = new YesNoDialog(parentFrame, editor,
                editor.getString("termFrame.deleteTermConfirmation"),
                editor.getString("termFrame.confirmation"));
            if (mdlg.showDialog() == JOptionPane.YES_OPTION) {
              //remove the selected options from the database
              Connection conn = null;
              try {
                conn = DatabaseManager.getConnection();
                // Deletes every selected record, not just the first, and commits all the deletions
                // together after the loop.
                for (int i = 0; i < selectedTerms.length; i++) {
                  if (termType.equalsIgnoreCase("PAYMENT")) {
                    ( (ReferenceCode) selectedTerms[i]).delete(conn);
                  }
                  else if (termType.equalsIgnoreCase("SHIPPING")) {
                    ( (ReferenceStatus) selectedTerms[i]).delete(conn);
                  }
                }
                conn.commit();
                conn.close();
              }
              catch (SQLException e) {
              }
              catch (DatabaseException de) {}
              terms.remove(selectedIndex);
              // Keeps the list non-empty with the empty-string placeholder, which the edit and
              // remove guards skip.
              if (terms.size() == 0) {
                terms.add("");
              }
              reloadTerms();
            }
          }
        }
      });
      buttonPanel.add(removeTerm);
      panel.add(buttonPanel);
      // Builds the initial model, switching each record into list mode before it is displayed.
      listModel = new Vector();
      if (termType.equals("SHIPPING")) {
        for (ReferenceStatus pay : (ArrayList<ReferenceStatus>) terms) {
          pay.setListMode(true);
          listModel.add(pay);
        }
      }
      else {
        for (ReferenceCode pay : (ArrayList<ReferenceCode>) terms) {
          pay.setListMode(true);
          listModel.add(pay);
        }
      }
      // With no records, a single empty-string row is shown; the button guards treat selecting it
      // as no selection.
      if (listModel.size() == 0) {
        listModel.add("");
      }
      DataTipManager.get().register(termList);
      termList.setListData(listModel);
      // A fixed cell width keeps the list from resizing to the length of the longest name.
      termList.setFixedCellWidth(300);

      termList.setBackground(Color.WHITE);
      // set listener

      termList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent xlse) {
          // Copies the current selection into a fresh array on every change, so selectedTerms
          // never holds stale entries from an earlier selection.
          selectedTerms = new Object[termList.getSelectedValues().
                            length];
          for (int i = 0; i < termList.getSelectedValues().length;
               i++) {
            selectedTerms[i] = termList.getSelectedValues() [i];
          }

          selectedIndex = termList.getSelectedIndex();
        }

      });
      termList.addMouseListener(new MouseAdapter() {

        public void mouseClicked(MouseEvent evt) {
          // A double click on a real entry reuses the edit button's handler through doClick
          // instead of repeating its logic.
          if (evt.getClickCount() == 2) {

            if (selectedTerms != null && selectedTerms.length > 0
                && selectedTerms[0].toString().length() > 0) {
              // a double click edits the selected term
              modifyTerm.doClick();
            }
          }
        }
      });

      JScrollPane sp = new JScrollPane(termList);
      sp.setPreferredSize(new Dimension(350, 400));
      panel.add(sp);
      return panel;
    }

    /**
     * Loads this tab's records on a new connection and rebuilds the list model from them. If
     * loading fails, the stack trace is printed and the previous terms are redisplayed. Unlike
     * buildPanel, this method adds no placeholder row.
     */
    private void reloadTerms(){
        try {
        Connection conn = DatabaseManager.getConnection();
        if (termType.equals("SHIPPING")) {
          terms = ReferenceStatus.loadAll(conn, false);
        } else {
          terms = ReferenceCode.loadAll(conn, false);
        }
        conn.close();
      }
      catch (DatabaseException de) {
        de.printStackTrace();

      }
      catch (SQLException se) {
        se.printStackTrace();

      }
      listModel.clear();
      if (termType.equals("SHIPPING")) {
        for (ReferenceStatus pay : (ArrayList<ReferenceStatus>) terms) {
          pay.setListMode(true);
          listModel.add(pay);
        }
      }
      else {
        for (ReferenceCode pay : (ArrayList<ReferenceCode>) terms) {
          pay.setListMode(true);
          listModel.add(pay);
        }
      }
      termList.setListData(listModel);
      repaint();

    }

    /**
     * Only stores its arguments; no components exist until buildPanel is called.
     */
    private TermListPanel(JFrame parent, ArrayList terms, String extra) {

      parentFrame = parent;
      this.terms = terms;
      termType = extra;
    }

  }

  /**
   * Modal form for one term's name and default flag. Callers invoke layoutDialog, which blocks
   * until the dialog closes, and then read isConfirmed, getTermText and isDefaultTerm.
   */
  class TermEditDialog
      extends JDialog {
    private JFrame parentFrame;
    private Messages messages;
    /**
     * True only after saveTerm accepts non-blank text. Cancel, Escape and blank input leave it
     * false.
     */
    private boolean confirmed;
    private String termText;
    private JTextField termField;
    private String optionType;
    private JCheckBox defaultCheck;
    private boolean defaultTerm;
    private ActionListener saveListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveTerm();
      }
    };

    private ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
        confirmed = false;
      }
    };

    /**
     * Builds and shows the form. optionType chooses the title and field label, and any type other
     * than PAYMENT or SHIPPING gets the generic wording. Because the dialog is modal, setVisible
     * blocks until dispose.
     */
    public void layoutDialog() {
      if (optionType.equals("PAYMENT")) {
        setTitle(messages.getString("termFrame.payment"));
      }
      else if (optionType.equals("SHIPPING")) {
        setTitle(messages.getString("termFrame.shipping"));
      }
      else {
        setTitle(messages.getString("termFrame.defineTerms"));
      }
      JPanel infoPanel = new JPanel(new FormLayout2());
      infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      if (optionType.equals("PAYMENT")) {
        infoPanel.add(new JLabel(messages.getString("termFrame.payment")));
      }
      else if (optionType.equals("SHIPPING")) {
        infoPanel.add(new JLabel(messages.getString("termFrame.shipping")));
      }
      else {
        infoPanel.add(new JLabel(messages.getString("termFrame.term")));
      }

      termField = new JTextField(20);
      // Pre-fills the field with the current name when editing, or leaves it empty when adding.
      termField.setText(termText);
      infoPanel.add(termField);
      infoPanel.add(new JLabel(""));
      defaultCheck = new JCheckBox(messages.getString("ccFrame.default"));
      if (defaultTerm) {
        defaultCheck.setSelected(true);
      }
      infoPanel.add(defaultCheck);
      getContentPane().add(infoPanel, BorderLayout.CENTER);
      getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
      pack();
      setResizable(false);
      // This explicit placement is followed by setLocationRelativeTo, which sets the final
      // position centred on the parent frame.
      setLocation(parentFrame.getToolkit().getScreenSize().width / 2 -
                  parentFrame.getWidth() / 2,
                  parentFrame.getToolkit().getScreenSize().height / 2 -
                  parentFrame.getHeight() / 2);
      setLocationRelativeTo(parentFrame);
      setVisible(true);
    }

    private JPanel createButtonPanel() {
      // create save and cancel button
      JPanel buttonPanel = new JPanel();
      JPanel panel1 = new JPanel(new GridLayout(1, 2, 5, 5));
      JButton saveButton = new JButton(messages.getString("button.save"));
      saveButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
      saveButton.addActionListener(saveListener);
      panel1.add(saveButton);
      JButton cancelButton = new JButton(messages.getString("button.cancel"));
      cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
      cancelButton.addActionListener(cancelListener);
      panel1.add(cancelButton);
      buttonPanel.add(panel1);
      return buttonPanel;
    }

    public boolean isConfirmed() {
      return confirmed;
    }

    private void saveTerm() {
      // Blank or whitespace-only input is rejected with a message, and the dialog stays open for
      // correction.
      if (termField.getText().trim().length() == 0) {
        String msg[] = new String[] {
            messages.getString("termFrame.termRequired")};
        MessageDialog dlg = new MessageDialog(parentFrame, messages,
                                              messages.getString("termFrame.defineTerms"),
                                              messages.getString("termFrame.defineTerms"), msg, null,
                                              ImageLoader.getIcon("images/info32.png"));
        dlg.setVisible(true);
        confirmed = false;
        return;
      }
      try {
        // The stored text is trimmed, so "  Cash " is saved as "Cash", and the duplicate checks
        // compare against the trimmed value.
        termText = termField.getText().trim();
        defaultTerm = defaultCheck.isSelected();
        confirmed = true;
        dispose();
      }
      catch (Exception e) {
        e.printStackTrace();

      }
    }

    public String getTermText() {
      return termText;
    }

    public boolean isDefaultTerm() {
      return defaultTerm;
    }

    /**
     * Add mode: empty name and default unchecked.
     */
    public TermEditDialog(JFrame parent, Messages messages, String optionType) {
      this(parent, messages, "", optionType, false);
    }

    /**
     * Edit mode: pre-fills the name and default flag. Escape is bound to close the dialog
     * unconfirmed, matching Cancel.
     */
    private TermEditDialog(JFrame parent, Messages messages, String termText,
      String extra, boolean defaultTerm) {
      super(parent, "", true);
      JRootPane rootPane = this.getRootPane();
      rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      rootPane.getActionMap().put("escape", new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          dispose();
          confirmed = false;
        }
      });
      confirmed = false;
      parentFrame = parent;
      this.messages = messages;
      this.termText = termText;
      optionType = extra;
      this.defaultTerm = defaultTerm;
    }

  }
  /**
   * Creates the modal dialog and binds Escape and the Close button to dispose. showTerms does the
   * actual building and display.
   */
  public TermsDialog(JFrame parent, Messages messages) {
    super(parent, "", true);
    JRootPane rootPane = this.getRootPane();
    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    rootPane.getActionMap().put("escape", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });

    this.closeListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    };
    parentFrame = parent;
    editor = messages;
  }

  /**
   * Loads both lists, builds the tabs and sizes and shows the dialog. A database error is shown in
   * a message box instead of the dialog.
   */
  public void showTerms() {

    TermListPanel payOptionPanel;
    TermListPanel shipOptionPanel;

    try {
      JPanel innerPanel = new JPanel();
      innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.PAGE_AXIS));
      Connection conn = DatabaseManager.getConnection();
      setTitle(editor.getString("termFrame.defineTerms"));
      JPanel mainPanel = new JPanel(new BorderLayout());
      // Both loads share one connection. It is closed after setVisible returns, which for this
      // modal dialog is after the user has closed it.
      payOptionPanel = new TermListPanel(parentFrame,
                                         ReferenceCode.loadAll(conn, false), "PAYMENT");
      shipOptionPanel = new TermListPanel(parentFrame,
                                          ReferenceStatus.loadAll(conn, false),
                                          "SHIPPING");
      JTabbedPane tab = new JTabbedPane();
      tab.add(editor.getString("termFrame.paymentOptions"), payOptionPanel.
              buildPanel());
      tab.add(editor.getString("termFrame.shippingOptions"), shipOptionPanel.
              buildPanel());
      innerPanel.add(tab);
      mainPanel.add(innerPanel, BorderLayout.CENTER);
      getContentPane().add(LabelFactory.createLabel("textMesg.terms"), BorderLayout.NORTH);
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
      pack();
      // Adds 20 pixels of width, then caps the size to the screen. On a 1366x768 screen, a packed
      // size of 1400x800 becomes 1346x738.
      int width = this.getWidth() + 20;
      int height = this.getHeight();
      if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
        width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      }
      if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
        height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      }

      setBounds(0, 0, width, height);
      setResizable(true);
      setLocation(parentFrame.getToolkit().getScreenSize().width / 2 -
                  parentFrame.getWidth() / 2,
                  parentFrame.getToolkit().getScreenSize().height / 2 -
                  parentFrame.getHeight() / 2);
      // Overrides the explicit centring just above and sets the final position relative to the
      // parent frame.
      setLocationRelativeTo(parentFrame);
      setVisible(true);
      conn.close();

    }
    catch (SQLException | DatabaseException e) {
      JOptionPane.showMessageDialog(parentFrame, e.getMessage(),
          editor.getString("termFrame.defineTerms"), JOptionPane.ERROR_MESSAGE);
    }

  }

  /**
   * Builds the south panel holding the single Close button, wired to closeListener.
   */
  private JPanel createButtonPanel() {
    JPanel southPanel = new JPanel();
    JPanel buttonPnl = new JPanel(new GridLayout(1, 2, 5, 5));
    //create buttons
    JButton closeButton = new JButton(editor.getString("button.close"));
    closeButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
    closeButton.addActionListener(closeListener);
    buttonPnl.add(closeButton);
    southPanel.add(buttonPnl);
    return southPanel;
  }

}
