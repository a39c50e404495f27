/*
 * Edits up to six custom fields and two selectable fields for one company code, with a rendered
 * sample document shown beside the form. buildUi loads the stored rows, builds one form row per
 * slot and starts the first preview on a separate thread. Name edits reach schedulePreview through
 * FieldChangeListener3; it reads the form on the event thread, renders on a worker thread and
 * swaps the image in on the event thread. saveFields checks numeric defaults, replaces the
 * company's stored rows with the filled slots and refreshes two AppSettings maps. The parent
 * window stays disabled from construction until closeAndReturn or a successful save enables it
 * again.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.CustomField;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.report.SelectableField;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.CustomFieldStore;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class CustomFieldFrame extends JFrame {
  /**
   * Must be an AppSettings instance, because the constructor, closeAndReturn and SaveListener15
   * all cast it to that type.
   */
  JFrame parentFrame;
  private Messages messages;
  private DocumentRecord customFieldSet;
  private String companyCode;
  private ActionListener saveAction;
  private ActionListener cancelAction;
  private WindowListener closeListener;

  /**
   * Holds the last trimmed name FieldChangeListener3 saw for each of the six slots; each entry is
   * null until that slot's first event.
   */
  String[] previousTexts = new String[6];
  String[] labelTexts = new String[2];
  /**
   * The six custom field slots: index i in nameFields, defaultFields, typeBoxes, widthBoxes,
   * todayButtons and blankButtons always refers to the same form row.
   */
  JTextField[] nameFields = new JTextField[6];
  JTextField[] defaultFields = new JTextField[6];
  /**
   * The two selectable field slots; extraFields[i] holds the name and noteAreas[i] the note for
   * the same row.
   */
  JTextField[] extraFields = new JTextField[2];
  private JTextArea[] noteAreas = new JTextArea[2];
  SizedComboBox[] typeBoxes = new SizedComboBox[6];
  private SizedComboBox[] widthBoxes = new SizedComboBox[6];
  /**
   * Used only for DATE fields; exactly one of each pair is selected, because buildUi puts them in
   * a ButtonGroup.
   */
  JRadioButton[] todayButtons = new JRadioButton[6];
  JRadioButton[] blankButtons = new JRadioButton[6];

  /**
   * Shows a loading label until the first finished preview replaces its contents with the rendered
   * image.
   */
  private JPanel previewPanel = new JPanel();
  private SampleDocumentRenderer imageRenderer;
  /**
   * These preview flags are static, so every open CustomFieldFrame shares them. True while a
   * worker thread owns the preview; later requests only set refreshPending.
   */
  static volatile boolean refreshing = false;
  /**
   * Goes up by one on every schedulePreview call; a finished worker shows its image only if no
   * newer request was made after it started.
   */
  private static volatile long requestSeq = 0;
  /**
   * Records that a request came in while a worker was running, so the worker starts one more run
   * when it ends.
   */
  private static volatile boolean refreshPending = false;
  /**
   * True while a new image is being swapped into the preview panel; FieldChangeListener3 ignores
   * events fired during that time.
   */
  static volatile boolean previewUpdating = false;

  public CustomFieldFrame(JFrame appWindow, Messages translator, String bizCode) {
    // Escape is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes the
    // frame from any focused child.
    InputMap escInputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    escInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap escActionMap = getRootPane().getActionMap();
    escActionMap.put("escape", new EscapeAction18(this));
    saveAction = new SaveListener15(this);
    closeListener = new CloseAdapter(this);
    cancelAction = new CancelListener19(this);
    parentFrame = appWindow;
    messages = translator;
    ((AppSettings)parentFrame).setEnabled(false);
    companyCode = bizCode;
    // The renderer is bound to this company code and is later called from worker threads in
    // schedulePreview.
    imageRenderer = new SampleDocumentRenderer(bizCode);
  }

  /**
   * Must be called after construction to build and show the window. Any exception is printed, and
   * the window may then be left partly built or hidden.
   */
  public final void buildUi() {
    JPanel mainLayout;
    JPanel wrapper;
    try {
      setIconImages(DateUtils.getAppIcons());
      addWindowListener(closeListener);
      Vector<String> fieldTypes = new Vector<String>();
      Vector<String> widthOptions = new Vector<String>();
      fieldTypes.add(messages.translate("customFieldFrame.typeText"));
      fieldTypes.add(messages.translate("customFieldFrame.typeTextNoLabel"));
      fieldTypes.add(messages.translate("customFieldFrame.typeInteger"));
      fieldTypes.add(messages.translate("customFieldFrame.typeDecimal"));
      fieldTypes.add(messages.translate("customFieldFrame.typeDate"));
      widthOptions.add(messages.translate("customFieldFrame.width1"));
      widthOptions.add(messages.translate("customFieldFrame.width2"));
      widthOptions.add(messages.translate("customFieldFrame.width3"));
      ArrayList<CustomField> existingFields = new ArrayList<CustomField>();
      ArrayList<SelectableField> existingSelections = new ArrayList<SelectableField>();
      // The record found here supplies the window title and is not used anywhere else in this
      // class.
      customFieldSet = DocumentRecord.findByExt(companyCode);
      try {
        // If the database cannot be opened or read, both errors are swallowed, the lists stay
        // empty and every slot shows a blank field.
        Connection conn = DatabaseManager.connectExisting("easydoc");
        existingFields = CustomField.loadAll(conn, companyCode);
        existingSelections = SelectableField.loadAll(conn, companyCode);
        conn.close();
      } catch (DatabaseException dbEx) {
      } catch (SQLException sqlEx) {
      }
      setTitle(messages.translate("customFieldFrame.customField") + " - " + messages.translate(customFieldSet.getSourceField()));
      mainLayout = new JPanel(new BorderLayout());
      mainLayout.add(AppUtils.createMessageComponent("customFieldFrame.textMesg"), BorderLayout.NORTH);
      wrapper = new JPanel();
      wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.Y_AXIS));
      JLabel instrLabel1 = new JLabel(messages.translate("customFieldFrame.textMesgI"));
      instrLabel1.setAlignmentX(Component.LEFT_ALIGNMENT);
      wrapper.add(instrLabel1);
      // Builds two form rows for each of the six slots. Stored fields fill slots in list order,
      // and slots past the end of the list use a new CustomField.
      for (int slot = 0; slot < 6; slot = slot + 1) {
        final int fieldIdx = slot;
        CustomField currentField = new CustomField();
        if (slot < existingFields.size()) {
          currentField = existingFields.get(slot);
        }
        nameFields[slot] = new JTextField(20);
        defaultFields[slot] = new JTextField(15);
        todayButtons[slot] = new JRadioButton(messages.translate("customFieldFrame.today"));
        blankButtons[slot] = new JRadioButton(messages.translate("customFieldFrame.blank"));
        typeBoxes[slot] = new SizedComboBox(fieldTypes);
        widthBoxes[slot] = new SizedComboBox(widthOptions);
        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        nameFields[slot].setText(currentField.getName());
        // Name edits call FieldChangeListener3 for this slot through a DelayedDocumentListener
        // built with a delay argument of 1000.
        DelayedDocumentListener nameListener = new DelayedDocumentListener(1000, new FieldChangeListener3(this, slot));
        nameFields[slot].addFocusListener(new FocusForwarder(this, nameListener));
        nameFields[slot].getDocument().addDocumentListener(nameListener);
        // These are the non-DATE settings. A type string that matches no branch below keeps them
        // and leaves the combo box as SizedComboBox built it.
        todayButtons[slot].setEnabled(false);
        blankButtons[slot].setEnabled(false);
        defaultFields[slot].setEnabled(true);
        if (currentField.getType().equals("TEXT")) {
          typeBoxes[slot].setSelectedIndex(0);
          defaultFields[slot].setEnabled(true);
          todayButtons[slot].setEnabled(false);
          blankButtons[slot].setEnabled(false);
        } else if (currentField.getType().equals("TEXT_NO_LABEL")) {
          typeBoxes[slot].setSelectedIndex(1);
          defaultFields[slot].setEnabled(true);
          todayButtons[slot].setEnabled(false);
          blankButtons[slot].setEnabled(false);
        } else if (currentField.getType().equals("INTEGER")) {
          typeBoxes[slot].setSelectedIndex(2);
          defaultFields[slot].setEnabled(true);
          todayButtons[slot].setEnabled(false);
          blankButtons[slot].setEnabled(false);
        } else if (currentField.getType().equals("DECIMAL")) {
          typeBoxes[slot].setSelectedIndex(3);
          defaultFields[slot].setEnabled(true);
          todayButtons[slot].setEnabled(false);
          blankButtons[slot].setEnabled(false);
        } else if (currentField.getType().equals("DATE")) {
          typeBoxes[slot].setSelectedIndex(4);
          defaultFields[slot].setEnabled(false);
          todayButtons[slot].setEnabled(true);
          blankButtons[slot].setEnabled(true);
        }
        // The listener is added only after the initial selection is set, so loading the stored
        // type does not fire it.
        typeBoxes[slot].addItemListener(new LabelTypeItemListener(this, fieldIdx));
        // Stored widths 1 to 3 map to combo indexes 0 to 2; for example, width 2 selects index 1.
        // saveFields maps them back the same way.
        widthBoxes[slot].setSelectedIndex(currentField.getWidth() - 1);
        widthBoxes[slot].addItemListener(new ItemChangeRefresher(this));
        rowPanel.add(new JLabel(String.valueOf(slot + 1) + ". "));
        rowPanel.add(nameFields[slot]);
        rowPanel.add(typeBoxes[slot]);
        rowPanel.add(widthBoxes[slot]);
        wrapper.add(rowPanel);
        JPanel defaultRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        defaultRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        defaultRow.add(Box.createHorizontalStrut(20));
        defaultRow.add(new JLabel(messages.translate("customFieldFrame.default")));
        defaultFields[slot].setText(currentField.getTooltip());
        defaultRow.add(defaultFields[slot]);
        // The stored marker DATE_TODAY is shown as a selected Today button with an empty default.
        // Any other value selects Blank, including values on non-DATE fields.
        if (currentField.getTooltip().equals("DATE_TODAY")) {
          defaultFields[slot].setText("");
          todayButtons[slot].setSelected(true);
          blankButtons[slot].setSelected(false);
        } else {
          blankButtons[slot].setSelected(true);
        }
        ButtonGroup dateGroup = new ButtonGroup();
        dateGroup.add(todayButtons[slot]);
        dateGroup.add(blankButtons[slot]);
        defaultRow.add(Box.createHorizontalStrut(15));
        defaultRow.add(todayButtons[slot]);
        defaultRow.add(blankButtons[slot]);
        wrapper.add(defaultRow);
      }
      wrapper.add(Box.createVerticalStrut(20));
      JLabel instrLabel2 = new JLabel(messages.translate("customFieldFrame.textMesgII"));
      instrLabel2.setAlignmentX(Component.LEFT_ALIGNMENT);
      wrapper.add(instrLabel2);
      // Builds a name row and a note row for each of the two selectable slots, filled from the
      // stored list in order or left blank.
      for (int selSlot = 0; selSlot < 2; selSlot = selSlot + 1) {
        SelectableField currentSelect = new SelectableField();
        if (selSlot < existingSelections.size()) {
          currentSelect = existingSelections.get(selSlot);
        }
        extraFields[selSlot] = new JTextField(20);
        noteAreas[selSlot] = new JTextArea(3, 30);
        JPanel selectRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        selectRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        extraFields[selSlot].setText(currentSelect.getName());
        // Each name field gets its own delayed listener, which calls TextFieldCommitListener for
        // this slot. FieldFocusListener5 turns it on and off as focus comes and goes.
        DelayedDocumentListener selListener = new DelayedDocumentListener(1000, new TextFieldCommitListener(this, selSlot));
        extraFields[selSlot].addFocusListener(new FieldFocusListener5(this, selListener));
        extraFields[selSlot].getDocument().addDocumentListener(selListener);
        selectRow.add(new JLabel(String.valueOf(selSlot + 1) + ". "));
        selectRow.add(extraFields[selSlot]);
        JPanel noteRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        noteRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        noteRow.add(Box.createHorizontalStrut(10));
        noteRow.add(new JLabel(messages.translate("customFieldFrame.default")));
        noteAreas[selSlot].setText(currentSelect.getNote());
        noteRow.add(new JScrollPane(noteAreas[selSlot]));
        wrapper.add(selectRow);
        wrapper.add(noteRow);
      }
      // The form sits in the CENTER, the preview is added to the EAST and the buttons to the SOUTH
      // of the same content pane.
      mainLayout.add(CustomFieldDao.wrapComponent(wrapper), BorderLayout.CENTER);
      setJMenuBar(CustomFieldDao.createHelpMenuBar(messages, "https://help.vendor.example/kb/custom-field/", "https://help.vendor.example/chi/%e8%87%aa%e8%a8%82%e6%ac%84%e4%bd%8d/", "https://help.vendor.example/s_chi/%e8%87%aa%e8%ae%a2%e6%a0%8f%e4%bd%8d/"));
      getContentPane().add(mainLayout, BorderLayout.CENTER);
      Container east = getContentPane();
      JPanel previewHolder = new JPanel();
      previewHolder.setLayout(new BoxLayout(previewHolder, BoxLayout.PAGE_AXIS));
      previewPanel.setBackground(DateUtils.parseColor("E9E9E9"));
      previewPanel.add(new JLabel(messages.translate("ccFrame.loading")));
      FastScrollPane previewScroll = new FastScrollPane(previewPanel);
      new DragScrollHandler(previewScroll.getViewport(), previewPanel);
      // The preview scroll pane asks for 530 by 600; the final window size comes from pack below.
      previewScroll.setPreferredSize(new Dimension(530, 600));
      previewHolder.add(previewScroll);
      east.add(previewHolder, BorderLayout.EAST);
      Container south = getContentPane();
      JButton saveBtn = new JButton(messages.translate("button.save"));
      saveBtn.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      saveBtn.addActionListener(saveAction);
      JButton cancelBtn = new JButton(messages.translate("button.cancel"));
      cancelBtn.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelBtn.addActionListener(cancelAction);
      south.add(CustomFieldDao.createButtonPanel(saveBtn, cancelBtn), BorderLayout.SOUTH);
      // The packed size is capped at the screen size minus 20 in width and minus 30 in height. For
      // example, a 1400 wide pack on a 1366 wide screen becomes 1346.
      pack();
      int frameWidth = getWidth();
      int frameHeight = getHeight();
      if (frameWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
        frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      }
      if (frameHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
        frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      }
      setBounds(0, 0, frameWidth, frameHeight);
      setResizable(true);
      setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
      // This call sets the final position, replacing the centred location set on the line above.
      setLocationRelativeTo(parentFrame);
      setVisible(true);
      repaint();
      // The first preview is requested only after the window is visible, off the event thread,
      // through PreviewRunnable.
      Thread previewThread = new Thread(new PreviewRunnable(this));
      previewThread.start();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Validates defaults, then replaces every stored row for this company with the filled slots.
   * Returns false when validation or the database write fails, and the frame then stays open.
   */
  final boolean saveFields() {
    boolean hasError = false;
    // Checks only slots that have a name. INTEGER defaults must parse as int and DECIMAL defaults
    // as double; empty defaults are allowed. The first bad value shows a message and stops the
    // check.
    for (int checkSlot = 0; checkSlot < 6; checkSlot++) {
      if (nameFields[checkSlot].getText().trim().length() > 0) {
        if (typeBoxes[checkSlot].getSelectedIndex() == 2) {
          if (defaultFields[checkSlot].getText().trim().length() > 0) {
            try {
              // For example, 12.5 fails here for an INTEGER slot, while the same text passes for a
              // DECIMAL slot.
              Integer.parseInt(defaultFields[checkSlot].getText().trim());
            } catch (NumberFormatException nfe) {
              String[] errorMsg = new String[1];
              errorMsg[0] = messages.translate("customFieldFrame.inputInteger");
              ConfigStore.showMessage(this, messages.translate("customFieldFrame.customField"), messages.translate("customFieldFrame.default"), errorMsg, null);
              hasError = true;
              break;
            }
          }
        } else if (typeBoxes[checkSlot].getSelectedIndex() == 3) {
          if (defaultFields[checkSlot].getText().trim().length() > 0) {
            try {
              Double.parseDouble(defaultFields[checkSlot].getText().trim());
            } catch (NumberFormatException nfe) {
              String[] errorMsg = new String[1];
              errorMsg[0] = messages.translate("customFieldFrame.inputFloating");
              ConfigStore.showMessage(this, messages.translate("customFieldFrame.customField"), messages.translate("customFieldFrame.default"), errorMsg, null);
              hasError = true;
              break;
            }
          }
        }
      }
    }
    if (hasError) {
      return false;
    }
    try {
      Connection conn = DatabaseManager.connectExisting("easydoc");
      // Every stored custom field for the company is deleted first, so slots the user cleared are
      // removed from the stored set.
      CustomField.deleteAll(conn, companyCode);
      int saved = 0;
      // Only named slots are written, and they are numbered without gaps. For example, names in
      // slots 1 and 4 are stored with indexes 0 and 1.
      for (int fi = 0; fi < 6; fi++) {
        if (nameFields[fi].getText().trim().length() > 0) {
          CustomField field = new CustomField();
          field.setCaption(companyCode);
          field.setName(nameFields[fi].getText().trim());
          if (typeBoxes[fi].getSelectedIndex() == 0) {
            field.setType("TEXT");
          } else if (typeBoxes[fi].getSelectedIndex() == 1) {
            field.setType("TEXT_NO_LABEL");
          } else if (typeBoxes[fi].getSelectedIndex() == 2) {
            field.setType("INTEGER");
          } else if (typeBoxes[fi].getSelectedIndex() == 3) {
            field.setType("DECIMAL");
          } else if (typeBoxes[fi].getSelectedIndex() == 4) {
            field.setType("DATE");
          }
          if (widthBoxes[fi].getSelectedIndex() == 0) {
            field.setWidth(1);
          } else if (widthBoxes[fi].getSelectedIndex() == 1) {
            field.setWidth(2);
          } else if (widthBoxes[fi].getSelectedIndex() == 2) {
            field.setWidth(3);
          }
          field.setIndex(saved);
          // A DATE field stores DATE_TODAY when Today is selected and an empty string otherwise;
          // its typed default is ignored.
          if (field.getType().equalsIgnoreCase("DATE")) {
            if (todayButtons[fi].isSelected()) {
              field.setTooltip("DATE_TODAY");
            } else {
              field.setTooltip("");
            }
          } else {
            field.setTooltip(defaultFields[fi].getText().trim());
          }
          CustomFieldDao dao = new CustomFieldDao();
          dao.insertCustomField(conn, field);
          saved++;
        }
      }
      // The selectable fields are replaced the same way: all are deleted, then the named slots are
      // inserted with positions numbered without gaps.
      SelectableField.deleteAll(conn, companyCode);
      int selSaved = 0;
      for (int si = 0; si < 2; si++) {
        if (extraFields[si].getText().trim().length() > 0) {
          SelectableField sel = new SelectableField();
          sel.setDefaultValue(companyCode);
          sel.setName(extraFields[si].getText().trim());
          sel.setNote(noteAreas[si].getText().trim());
          sel.setPosition(selSaved);
          CustomFieldStore store = new CustomFieldStore();
          store.insertField(conn, sel);
          selSaved++;
        }
      }
      // Both AppSettings maps are reloaded from the same connection under the company code before
      // the commit, so they hold the rows just written.
      AppSettings.pendingRequests.put(companyCode, CustomField.loadAll(conn, companyCode));
      AppSettings.numberingByDocType.put(companyCode, SelectableField.loadAll(conn, companyCode));
      conn.commit();
      conn.close();
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  // Renders the preview on a worker thread; requests arriving while one is running
  // are coalesced into a single follow-up run, and stale results are discarded.
  final void schedulePreview() {
    // The sequence number is taken before the busy check, so a request that only sets
    // refreshPending still makes any run already in progress stale.
    final long mySeq = ++requestSeq;
    // While a run is in progress, later calls are merged: only the flag is set, and the running
    // worker starts one more run when it finishes.
    if (refreshing) {
      refreshPending = true;
      return;
    }

    refreshing = true;
    refreshPending = false;

    // The worker takes its own copies of all form values, so the slow rendering never touches
    // Swing components off the event thread.
    final Thread worker = new Thread(() -> {
      final String[] nameSnapshot = new String[6];
      final String[] tooltipSnapshot = new String[6];
      final int[] typeSnapshot = new int[6];
      final int[] widthSnapshot = new int[6];
      final boolean[] todaySnapshot = new boolean[6];
      final boolean[] blankSnapshot = new boolean[6];
      final String[] selNameSnapshot = new String[2];
      final String[] selNoteSnapshot = new String[2];

      // Form state is read on the event dispatch thread.
      final CountDownLatch uiLatch = new CountDownLatch(1);
      SwingUtilities.invokeLater(() -> {
        try {
          for (int s = 0; s < 6; s++) {
            // If a slot's component was never created, its copy falls back to an empty string,
            // index 0 or false.
            nameSnapshot[s] = (nameFields[s] != null) ? nameFields[s].getText().trim() : "";
            tooltipSnapshot[s] = (defaultFields[s] != null) ? defaultFields[s].getText().trim() : "";
            typeSnapshot[s] = (typeBoxes[s] != null) ? typeBoxes[s].getSelectedIndex() : 0;
            widthSnapshot[s] = (widthBoxes[s] != null) ? widthBoxes[s].getSelectedIndex() : 0;
            todaySnapshot[s] = (todayButtons[s] != null) ? todayButtons[s].isSelected() : false;
            blankSnapshot[s] = (blankButtons[s] != null) ? blankButtons[s].isSelected() : false;
          }
          for (int s = 0; s < 2; s++) {
            selNameSnapshot[s] = (extraFields[s] != null) ? extraFields[s].getText().trim() : "";
            selNoteSnapshot[s] = (noteAreas[s] != null) ? noteAreas[s].getText().trim() : "";
          }
        } finally {
          uiLatch.countDown();
        }
      });
      try {
        // The worker blocks until the event-thread snapshot is done. The countDown in finally
        // makes sure the wait ends even if reading the form throws.
        uiLatch.await();
      } catch (InterruptedException ie) {
        // When interrupted, the worker gives up this run but still clears the busy flag and hands
        // any pending request back to the event thread.
        Thread.currentThread().interrupt();
        refreshing = false;
        if (refreshPending) {
          refreshPending = false;
          SwingUtilities.invokeLater(() -> schedulePreview());
        }
        return;
      }

      // Builds the same CustomField objects saveFields would store, from the copied values instead
      // of the live components.
      ArrayList<CustomField> fieldList = new ArrayList<CustomField>();
      int ci = 0;
      for (int s = 0; s < 6; s++) {
        if (nameSnapshot[s].length() > 0) {
          CustomField field = new CustomField();
          field.setCaption(companyCode);
          field.setName(nameSnapshot[s]);
          if (typeSnapshot[s] == 0) {
            field.setType("TEXT");
          } else if (typeSnapshot[s] == 1) {
            field.setType("TEXT_NO_LABEL");
          } else if (typeSnapshot[s] == 2) {
            field.setType("INTEGER");
          } else if (typeSnapshot[s] == 3) {
            field.setType("DECIMAL");
          } else if (typeSnapshot[s] == 4) {
            field.setType("DATE");
          }
          if (widthSnapshot[s] == 0) {
            field.setWidth(1);
          } else if (widthSnapshot[s] == 1) {
            field.setWidth(2);
          } else if (widthSnapshot[s] == 2) {
            field.setWidth(3);
          }
          field.setIndex(ci);
          if (field.getType().equalsIgnoreCase("DATE")) {
            if (todaySnapshot[s]) {
              field.setTooltip("DATE_TODAY");
            } else {
              field.setTooltip("");
            }
          } else {
            field.setTooltip(tooltipSnapshot[s]);
          }
          fieldList.add(field);
          ci++;
        }
      }

      ArrayList<SelectableField> selectList = new ArrayList<SelectableField>();
      int si = 0;
      for (int s = 0; s < 2; s++) {
        if (selNameSnapshot[s].length() > 0) {
          SelectableField sel = new SelectableField();
          sel.setDefaultValue(companyCode);
          sel.setName(selNameSnapshot[s]);
          // For the preview only, each named selectable field is marked selected with an empty
          // value.
          sel.setSelected(true);
          sel.setPosition(si);
          sel.setNote(selNoteSnapshot[s]);
          sel.setValue("");
          selectList.add(sel);
          si++;
        }
      }

      // The renderer gets one string: the custom field XML followed directly by the selectable
      // field XML.
      String payload = CustomField.toXml(fieldList, false);
      payload = payload + SelectableField.toXml(selectList, false);

      final ImageIcon imageIcon = new ImageIcon(imageRenderer.renderCustomFields(payload));
      SwingUtilities.invokeLater(() -> {
        // The image is shown only if no newer request was made after this run started. For
        // example, if this run took sequence 3 and a request during the render raised it to 4, the
        // image is dropped and the follow-up run shows the current form.
        if (mySeq >= requestSeq) {
          // The flag is raised so FieldChangeListener3 ignores any events fired while the panel is
          // being replaced.
          previewUpdating = true;
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          previewPanel.removeAll();
          previewPanel.add(new JLabel(imageIcon));
          previewPanel.revalidate();
          previewPanel.repaint();
          setCursor(Cursor.getDefaultCursor());
          repaint();
          previewUpdating = false;
        }
        // The busy flag is cleared only here, on the event thread, even when the image was
        // dropped, so the pending request can start a new run.
        refreshing = false;
        if (refreshPending) {
          refreshPending = false;
          SwingUtilities.invokeLater(() -> schedulePreview());
        }
      });
    });
    worker.start();
  }


  /**
   * Disposes the frame, enables the parent again and gives it focus. Close, cancel and Escape all
   * use this method.
   */
  final void closeAndReturn() {
    dispose();
    ((AppSettings)parentFrame).setEnabled(true);
    ((AppSettings)parentFrame).requestFocus();
  }
}
