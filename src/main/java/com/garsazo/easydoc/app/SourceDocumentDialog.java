/*
 * Shows a modal dialog that lists documents from a folder, filters them by text, date range and
 * status, and lets the user pick one to load. loadFolderDocuments rebuilds everything below the
 * toolbar on each call. It gathers candidate files, runs background workers behind a modal
 * progress dialog, waits on the shared indexLock until indexingDone is true, and then builds a new
 * table from matchedFiles. The left folder tool box is built once by buildToolBox and reused.
 * messages and contentPanel are not assigned by the constructor, so they must be set before
 * loadFolderDocuments or buildToolBox runs.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.ButtonCellRenderer;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.SortHeaderRenderer;
import com.garsazo.easydoc.util.TableButtonClickListener;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public final class SourceDocumentDialog
  extends JDialog
{
  /**
   * File names passed to the constructor. buildToolBox reads entry 0, so the list needs at least
   * one element. Each reload copies it into the allowed-names list given to the file scan.
   */
  private ArrayList sourceNames = new ArrayList();
  /**
   * filterText receives the constructor's folderName argument; the folderName field below is a
   * separate field that the constructor does not set.
   */
  String filterText = ""; JFrame parentFrame; private FastScrollPane tableScrollPane;
  protected JTable documentTable;
  File openFolder;
  ArrayList pendingFiles = new ArrayList();
  String folderName;
  /**
   * Files shown in the table. The list is cleared at the start of every reload, and in the
   * unfiltered case it receives every candidate file directly.
   */
  ArrayList matchedFiles;
  /**
   * A new model is created on each reload and wraps matchedFiles together with the open folder's
   * name.
   */
  FileOpener documentTableModel;
  private ListSelectionModel selectionModel;
  /**
   * -1 means no row is selected; the constructor sets it.
   */
  int selectedRow;
  Messages messages;
  JPanel contentPanel;
  private JToolBar toolBar;
  SizedComboBox searchModeBox;
  /**
   * Entry 0 is an "all documents" record, followed by one DocumentRecord per constructor file
   * name, found by extension, in the same order.
   */
  private ArrayList folderFilters;
  SizedComboBox categoryBox;
  SizedComboBox statusBox;
  String lastSearch = "";
  Document2 selectedDocumentInfo = new Document2();
  /**
   * Maps a top-level folder id to the list of its child buttons. The buttons are created hidden
   * and sit in rows directly under their parent button.
   */
  HashMap subFolderButtons = new HashMap();
  /**
   * The first top-level folder with status "OK"; buildToolBox also copies that folder into
   * selectedDocumentInfo.
   */
  JButton firstFolderButton = null;
  /**
   * Cache for the tool box. Once set, buildToolBox returns it unchanged, so folder buttons and
   * their icons are not rebuilt on later reloads.
   */
  private FastScrollPane toolBoxPane = null;
  private Border buttonBorder = BorderFactory.createEmptyBorder(4, 5, 4, 5);
  /**
   * Static, so all instances and their workers share it. The reload loop waits on indexLock until
   * this flag is true.
   */
  static boolean indexingDone = false;
  static Object indexLock = new Object();
  boolean includeNotes = false;
  Status searchCriteria = new Status();
  boolean searchDone = false;
  String selectedKey;
  boolean loadNotesFlag = false;
  boolean loadCommentsFlag = false;
  

  /**
   * Returns the cached pane if one exists. Otherwise it loads the authorized top-level folders and
   * lays out one button row per folder, with an optional expand button and hidden child rows. A
   * filler row closes the layout.
   */
  private FastScrollPane buildToolBox()
  {
    if (toolBoxPane != null) {
      return toolBoxPane;
    }
    firstFolderButton = null;
    ArrayList<Document2> topLevelDocs = new ArrayList();
    
    try
    {
      // Each database use opens its own connection and closes it once the query returns.
      Connection conn = DatabaseManager.connectExisting("easydoc");
      
      topLevelDocs = Document2.loadTopLevel(conn);
      topLevelDocs = Document2.filterAuthorized(topLevelDocs);
      
      conn.close();
    }
    catch (SQLException | DatabaseException ex) {}
    
    JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, DateUtils.parseColor("#CCCCCC")));
    
    // One shared listener is attached to every folder and sub-folder button. It is told apart only
    // by each button's action command.
    ActionListener reportBoxListener = new InvokeLaterListener(this);
    
    JLabel toolTitle = new JLabel(messages.translate("ccFrame.toolBox"));
    toolTitle.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scaleFontSize(13)));
    
    JPanel btnPanel = new JPanel();
    
    btnPanel.setLayout(new GridBagLayout());
    GridBagConstraints rowConstraint = new GridBagConstraints();
    
    // One constraints object is reused for every row. Fields are changed before each add, and
    // gridy moves down one row per component row.
    rowConstraint.gridx = 0;
    rowConstraint.gridy = 0;
    rowConstraint.gridwidth = 1;
    rowConstraint.gridheight = 1;
    rowConstraint.weightx = 1.0D;
    rowConstraint.weighty = 0.0D;
    rowConstraint.fill = GridBagConstraints.HORIZONTAL;
    
    btnPanel.setBackground(Colors.toolBoxBackground);
    btnPanel.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
    
    // Folder buttons are built only when the first source name is not blank after trimming.
    if (((String)sourceNames.get(0)).trim().length() > 0)
    {

      for (Iterator i = topLevelDocs.iterator(); i.hasNext();) {
        Document2 doc = (Document2)i.next();
        // only top-level folders get a button here; their children are added below them
        if (doc.getParentId() == -1L)
        {

          JButton btn = new JButton();
          // Folders whose status is not "OK" are skipped completely: no button, no children
          // loaded, no entry in subFolderButtons.
          if (doc.getStatus().equals("OK")) {
            // The folder that matches the currently open directory gets the open-folder icon. The
            // icon name is built as prefix plus icon suffix plus ".png".
            if (doc.getFile().equals(openFolder)) {
              btn.setIcon(ImageLoader.loadIcon("images/openFolder32" + 
                doc.getIconSuffix() + ".png"));
            } else {
              btn.setIcon(ImageLoader.loadIcon("images/folder32" + 
                doc.getIconSuffix() + ".png"));
            }
            btn.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scaleFontSize(10)));
            btn.setText("<html><center>" + doc.getName() + "</center></html>");
            btn.setToolTipText(doc.getName());
            btn.setOpaque(true);
            btn.setAlignmentX(0.5F);
            btn.setHorizontalTextPosition(SwingConstants.CENTER);
            btn.setVerticalTextPosition(SwingConstants.BOTTOM);
            btn.setBorder(buttonBorder);
            btn.addActionListener(folderClickListener);
            btn.setAlignmentX(1.0F);
            btn.setHorizontalTextPosition(SwingConstants.TRAILING);
            btn.setVerticalTextPosition(SwingConstants.CENTER);
            btn.setHorizontalAlignment(SwingConstants.LEFT);
            btn.setFocusable(false);
            // Command format is "ACCOUNT_BOX~id~name"; for example, id 12 named Sales gives
            // "ACCOUNT_BOX~12~Sales". A name containing "~" would add extra fields.
            btn.setActionCommand("ACCOUNT_BOX~" + doc.getId() + "~" + 
              doc.getName());
            btn.addActionListener(reportBoxListener);
            btn.setBackground(Colors.buttonBackground);
            // Only the first OK folder reaches this branch, because firstFolderButton is reset to
            // null at the top of the build.
            if (firstFolderButton == null) {
              firstFolderButton = btn;
              selectedDocumentInfo = doc;
            }
          } else {
            continue;
          }
          // Loads this folder's children. On failure the stack trace is printed and subs stays
          // empty, so the folder is laid out without an expand button.
          ArrayList subs = new ArrayList();
          
          try
          {
            Connection conn = DatabaseManager.connectExisting("easydoc");
            subs = doc.loadChildren(conn);
            conn.close();
          }
          catch (DatabaseException ex) {
            ex.printStackTrace();
          }
          catch (SQLException ex) {
            ex.printStackTrace();
          }
          

          ArrayList subBtns = new ArrayList();
          
          for (Iterator i2 = subs.iterator(); i2.hasNext();) {
            Document2 subDoc = (Document2)i2.next();
            JButton subBtn = new JButton();
            subBtn.setIcon(ImageLoader.loadIcon("images/subFolder32" + 
              subDoc.getIconSuffix() + ".png"));
            // A child matching the open directory replaces the plain sub-folder icon set just
            // above with the open variant.
            if (subDoc.getFile().equals(openFolder)) {
              subBtn.setIcon(ImageLoader.loadIcon("images/openSubFolder32" + 
                subDoc.getIconSuffix() + ".png"));
            }
            subBtn.setText(subDoc.getName());
            subBtn.setFont(new Font(AppSettings.companyName, Font.BOLD, 
              DateUtils.scaleFontSize(10)));
            // Children start hidden; they appear in the grid only once made visible.
            subBtn.setVisible(false);
            subBtn.setToolTipText(subDoc.getName());
            subBtn.setOpaque(true);
            subBtn.setAlignmentX(0.5F);
            subBtn.setHorizontalTextPosition(SwingConstants.CENTER);
            subBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
            subBtn.setBorder(buttonBorder);
            subBtn.setBackground(Colors.buttonBackground);
            subBtn.setAlignmentX(1.0F);
            subBtn.setHorizontalTextPosition(SwingConstants.TRAILING);
            subBtn.setVerticalTextPosition(SwingConstants.CENTER);
            subBtn.setHorizontalAlignment(SwingConstants.LEFT);
            subBtn.setActionCommand("ACCOUNT_BOX~" + subDoc.getId() + "~" + 
              subDoc.getName());
            subBtn.addActionListener(folderClickListener);
            subBtn.addActionListener(reportBoxListener);
            subBtn.setFocusable(false);
            subBtns.add(subBtn);
          }
          
          subFolderButtons.put(doc.getId(), subBtns);
          

          // The expand button is created for every folder but added to the panel only when the
          // folder has children.
          JButton expandBtn = new JButton(Colors.expandMark);
          Font f1 = expandBtn.getFont();
          expandBtn.setFont(new Font("SansSerif", Font.BOLD, f1.getSize() - 2));
          expandBtn.setFocusable(false);
          expandBtn.setBackground(Colors.buttonBackground);
          expandBtn.setToolTipText(messages.translate("ccFrame.expand"));
          expandBtn.setAlignmentX(0.5F);
          expandBtn.setHorizontalTextPosition(SwingConstants.CENTER);
          expandBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
          expandBtn.setBorder(buttonBorder);
          expandBtn.addActionListener(new ExpandListener(this, doc, expandBtn));
          // With children, the expand button goes in column 1 with weight 1 and the folder button
          // in column 0 with weight 5, so extra width is shared about 5:1 on the same row. Without
          // children, the folder button spans both columns.
          if (subBtns.size() > 0) {
            rowConstraint.gridwidth = 1;
            rowConstraint.gridx = 1;
            rowConstraint.weightx = 1.0D;
            rowConstraint.fill = GridBagConstraints.BOTH;
            btnPanel.add(expandBtn, rowConstraint);
            rowConstraint.weightx = 5.0D;
            rowConstraint.gridx = 0;
            rowConstraint.fill = GridBagConstraints.HORIZONTAL;
            btnPanel.add(btn, rowConstraint);
            rowConstraint.gridy += 1;
          } else {
            rowConstraint.gridx = 0;
            rowConstraint.gridwidth = 2;
            rowConstraint.fill = GridBagConstraints.HORIZONTAL;
            btnPanel.add(btn, rowConstraint);
            rowConstraint.gridy += 1;
          }
          
          // Each child gets its own full-width row directly below its parent, in the order
          // loadChildren returned.
          for (int i3 = 0; i3 < subBtns.size(); i3++) {
            JButton subBtn = (JButton)subBtns.get(i3);
            rowConstraint.gridx = 0;
            rowConstraint.gridwidth = 2;
            btnPanel.add(subBtn, rowConstraint);
            rowConstraint.gridy += 1;
          }
        }
      }
    }
    // A blank label with weighty 1 takes up all remaining vertical space, which keeps the buttons
    // packed at the top.
    rowConstraint.gridx = 0;
    rowConstraint.gridwidth = 2;
    rowConstraint.weightx = 1.0D;
    rowConstraint.weighty = 1.0D;
    
    JLabel weightLabel = new JLabel(" ");
    btnPanel.add(weightLabel, rowConstraint);
    
    wrapper.add(btnPanel);
    
    FastScrollPane result = new FastScrollPane(wrapper, 20, 31);
    // A minimum width of 70 keeps the tool box from collapsing to nothing when the dialog is
    // narrowed.
    result.setMinimumSize(new Dimension(70, 0));
    
    toolBoxPane = result;
    return result;
  }
  
  /**
   * Instance field initializers run before the constructor body, so these listeners already exist
   * when the constructor registers windowListener and when buttons are built.
   */
  private ActionListener folderClickListener = new FolderButtonListener(
    this);
  
  private ActionListener closeListener = new CloseListener2(this);
  
  private ActionListener loadListener = new ApplyListener2(this);
  
  private WindowListener windowListener = new WindowCloseListener5(this);
  
  /**
   * Modal dialog with an empty title. The constructor only stores its arguments and sets up the
   * Escape key, the window listener and the filter list; it builds no visible content.
   */
  public SourceDocumentDialog(JFrame frame, ArrayList fileNames, String folderName)
  {
    super(frame, "", true);
    JRootPane root = getRootPane();
    // Escape closes the dialog whenever focus is anywhere inside it.
    InputMap imap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    imap.put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    
    ActionMap amap = root.getActionMap();
    amap.put("escape", new CloseAction3(this));
    
    addWindowListener(windowListener);
    
    tableScrollPane = new FastScrollPane();
    documentTable = new JTable();
    // Starts at the product's "Folder" directory until a reload replaces it.
    openFolder = new File(ProductInfo.getDirectory("Folder"));
    matchedFiles = new ArrayList();
    
    selectedRow = -1;
    toolBar = new JToolBar();
    parentFrame = frame;
    sourceNames = fileNames;
    filterText = folderName;
    folderFilters = new ArrayList();
    // The synthetic "all documents" entry is added first so it is always option 0.
    DocumentRecord allTypes = new DocumentRecord();
    allTypes.setRename((new Messages()).translate("ccFrame.allDocument"));
    folderFilters.add(allTypes);
    
    Iterator it = fileNames.iterator();
    while (it.hasNext()) {
      String fileName = (String)it.next();
      folderFilters.add(DocumentRecord.findByExt(fileName));
    }
  }
  
  /**
   * Builds the bottom row: a load button wired to loadListener and a close button wired to
   * closeListener, arranged by CustomFieldDao.
   */
  private JPanel createButtonPanel() {
    JButton loadBtn = new JButton(messages.translate("button.loadToDoc"));
    loadBtn.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
    loadBtn.addActionListener(loadListener);
    
    JButton closeBtn = new JButton(messages.translate("button.close"));
    closeBtn.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    closeBtn.addActionListener(closeListener);
    
    return CustomFieldDao.createButtonPanel(loadBtn, closeBtn);
  }
  
  /**
   * Builds the header row. On the left are the folder icon, name and the total and matched counts;
   * on the right are the search field, the mode, date and status selectors, and the search and
   * clear buttons. The given filter values set the initial selections.
   */
  private JPanel createSearchPanel(String curFolder, String filter, int total, int matched, DateRangeOption dateFilter, Status statusFilter, int caseMode)
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBackground(Colors.headerBackground);
    GridBagConstraints constraint = new GridBagConstraints();
    
    JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    infoPanel.setBackground(Colors.headerBackground);
    
    // curFolder is used as the icon-name suffix, the same way folder buttons use getIconSuffix.
    infoPanel.add(new JLabel(ImageLoader.loadIcon("images/openFolder32" + curFolder + ".png")));
    infoPanel.add(new JLabel(folderName));
    infoPanel.add(new JLabel(" (" + messages.translate("ccFrame.numDocs")));
    infoPanel.add(new JLabel(total + " "));
    infoPanel.add(new JLabel(messages.translate("ccFrame.numDocs2")));
    infoPanel.add(new JLabel(matched + ") "));
    
    JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    searchPanel.setBackground(Colors.headerBackground);
    
    JTextField searchTxt = new JTextField(15);
    searchTxt.setText(filter);
    // Pressing Enter in the field triggers ConvertListener with the current folder key.
    searchTxt.addActionListener(new ConvertListener(this, curFolder, searchTxt));
    
    searchPanel.add(searchTxt);
    
    // Option order sets the mode index: 0 by number, 1 by customer, 2 whole document. caseMode
    // must be in 0..2 for setSelectedIndex.
    Vector expOptions = new Vector();
    expOptions.add(messages.translate("ccFrame.byNumber"));
    expOptions.add(messages.translate("ccFrame.byCustomer"));
    expOptions.add(messages.translate("ccFrame.wholeDoc"));
    
    searchModeBox = new SizedComboBox(expOptions);
    searchModeBox.setSelectedIndex(caseMode);
    searchPanel.add(searchModeBox);
    
    Vector cats = DateRangeOption.createOptions(messages);
    categoryBox = new SizedComboBox(cats);
    
    // Selects the option whose day count matches. There is no break, so the last match wins. If
    // nothing matches, the box keeps its default selection.
    for (int i = 0; i < cats.size(); i++)
    {
      DateRangeOption tst = (DateRangeOption)cats.get(i);
      if (tst.getDays() == dateFilter.getDays()) {
        categoryBox.setSelectedIndex(i);
      }
    }
    searchPanel.add(categoryBox);
    
    // Status choices are a sentinel with id -99 meaning all statuses, then a blank Status, then
    // the configured statuses. -99 is the value loadFolderDocuments treats as no status filter.
    Vector statuses = new Vector();
    Status allStat = new Status();
    allStat.setId(-99L);
    allStat.setName(messages.translate("ccFrame.allStatus"));
    statuses.add(allStat);
    statuses.add(new Status());
    statuses.addAll(AppSettings.printerSettings);
    
    statusBox = new SizedComboBox(statuses);
    
    // Selection matches by id, and the first match wins, so a blank Status whose id equals a
    // configured one selects index 1.
    for (int i = 0; i < statuses.size(); i++) {
      Status tst = (Status)statuses.get(i);
      if (tst.getId() == statusFilter.getId()) {
        statusBox.setSelectedIndex(i);
        break;
      }
    }
    searchPanel.add(statusBox);
    
    JButton forwardBtn = new JButton(ImageLoader.loadIcon("images/search24.png"));
    forwardBtn.setSize(20, 20);
    forwardBtn.setMargin(new Insets(0, 0, 0, 0));
    forwardBtn.setRequestFocusEnabled(false);
    forwardBtn.setToolTipText(
      messages.translate("tip2.searchDoc"));
    forwardBtn.addActionListener(new ConvertAltListener(this, curFolder, searchTxt));
    searchPanel.add(forwardBtn);
    
    JButton backBtn = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
    backBtn.setSize(20, 20);
    backBtn.setMargin(new Insets(0, 0, 0, 0));
    backBtn.setRequestFocusEnabled(false);
    backBtn.setToolTipText(
      messages.translate("tip2.clearSearch"));
    backBtn.addActionListener(new ExecuteListener(this, curFolder));
    searchPanel.add(backBtn);
    
    constraint.gridx = 0;
    constraint.gridy = 0;
    constraint.fill = GridBagConstraints.HORIZONTAL;
    panel.add(infoPanel, constraint);
    
    // Only the search side has weightx 1, so it takes all extra width and the info side keeps its
    // preferred size.
    constraint.gridx = 1;
    constraint.weightx = 1.0D;
    constraint.gridy = 0;
    constraint.fill = GridBagConstraints.HORIZONTAL;
    panel.add(searchPanel, constraint);
    
    return panel;
  }
  
  /**
   * Reloads the folder with an empty search text, using the default filters from
   * loadFolderWithFilter.
   */
  final void loadFolder(String key, File dir)
  {
    DocumentRecord all = new DocumentRecord();
    all.setRename(messages.translate("ccFrame.allDocument"));
    
    loadFolderWithFilter(key, dir, "");
  }
  
  /**
   * Fills in the configured default date range, status id and search mode, then runs the full
   * reload.
   */
  final void loadFolderWithFilter(String key, File dir, String searchText)
  {
    DateRangeOption lastAll = new DateRangeOption(messages.translate("ccFrame.lastAll"), 
      AppSettings.defaultTimeFilter);
    Status allStatus = new Status(AppSettings.allStatusId, "");
    
    loadFolderDocuments(key, dir, searchText, lastAll, allStatus, AppSettings.defaultByFilter);
  }
  
  /**
   * Rebuilds the dialog for one folder. It collects files, indexes them and optionally searches
   * them in the background, then builds the table, header, tool box, options panel and button row.
   * It is blocking: it returns only after the progress dialog closes and indexingDone is true.
   */
  final void loadFolderDocuments(String key, File dir, String searchText, DateRangeOption timeFilter, Status statusFilter, int caseMode)
  {
    // Wait cursor for the whole reload. It is reset to the default cursor at the end.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // North, Center and West are removed so the new components replace them. South is kept, so the
    // options panel built on the first call stays, with its checkbox states.
    Component comp = ((BorderLayout)contentPanel.getLayout()).getLayoutComponent("North");
    if (comp != null) {
      contentPanel.remove(comp);
    }
    comp = ((BorderLayout)contentPanel.getLayout()).getLayoutComponent("Center");
    if (comp != null) {
      contentPanel.remove(comp);
    }
    comp = ((BorderLayout)contentPanel.getLayout()).getLayoutComponent("West");
    if (comp != null) {
      contentPanel.remove(comp);
    }
    openFolder = dir;
    matchedFiles.clear();
    
    ArrayList allowed = new ArrayList();
    allowed.addAll(sourceNames);
    
    ArrayList validExt = new ArrayList();
    validExt.addAll(Arrays.asList(DocumentRecord.documentExts));
    
    int totalCount = 0;
    
    ArrayList folderFiles = new ArrayList();
    ArrayList candidateFiles = new ArrayList();
    // Fills folderFiles and candidateFiles from openFolder, restricted by document extension and
    // allowed names. Only the size of folderFiles is used, as the total shown in the header.
    FileOps.collectByExtension(openFolder, folderFiles, candidateFiles, validExt, allowed);
    
    totalCount = folderFiles.size();
    
    // Undecorated modal progress dialog that is shared by both worker runs. Because it is modal,
    // each setVisible(true) below blocks this thread until it is hidden.
    JDialog waitDlg = new JDialog(this, true);
    waitDlg.setUndecorated(true);
    JProgressBar waitBar = new JProgressBar();
    waitBar.setIndeterminate(true);
    waitBar.setStringPainted(true);
    waitBar.setString(messages.translate("ccFrame.indexing"));
    waitDlg.add(waitBar);
    waitDlg.setLocation(getToolkit().getScreenSize().width / 2 - 
      getWidth() / 2, 
      
      getToolkit().getScreenSize().height / 2 - 
      getHeight() / 2);
    
    waitDlg.pack();
    waitDlg.setLocationRelativeTo(this);
    

    // The worker starts before the dialog is shown, because the setVisible(true) call that follows
    // does not return until the dialog closes.
    ReportWorker reportWorker = new ReportWorker(this, candidateFiles, waitDlg);
    reportWorker.execute();
    waitDlg.setVisible(true);
    
    // Fast path: with blank text, 0 days and status -99, every candidate is a match and no search
    // worker runs; the flag is set here instead.
    if ((searchText.trim().length() == 0) && 
      (timeFilter.getDays() == 0) && 
      (statusFilter.getId() == -99L)) {
      matchedFiles.addAll(candidateFiles);
      indexingDone = true;
    } else {
      String searchCopy = searchText;
      DateRangeOption timeCopy = timeFilter;
      Status statusCopy = statusFilter;
      // The same dialog and bar are reused with the text switched to the searching message. They
      // are packed and re-centred before showing the dialog again for the search run.
      waitBar.setString(messages.translate("ccFrame.searching"));
      waitDlg.add(waitBar);
      waitDlg.pack();
      waitDlg.setLocationRelativeTo(this);
      

      ProcessWorker procWorker = new ProcessWorker(this, searchCopy, candidateFiles, timeCopy, statusCopy, caseMode, waitDlg);
      procWorker.execute();
      waitDlg.setVisible(true);
    }
    // block until the background work signals completion on indexLock
    synchronized (indexLock) {
      while (!indexingDone) {
        try {
          indexLock.wait();
        }
        catch (InterruptedException ignored) {}
      }
    }
    int matched = matchedFiles.size();
    
    // matchedFiles is final here and its size has already gone into the header count.
    documentTableModel = new FileOpener(messages, matchedFiles, true, openFolder.getName());
    documentTableModel.setOwner(this);
    
    documentTable.setAutoCreateColumnsFromModel(false);
    // A new JTable replaces the old one, so the mouse listeners, renderers, sorter and selection
    // listener below are set again on every reload.
    documentTable = new JTable(documentTableModel);
    
    TableColumnModel columnModel = documentTable.getColumnModel();
    
    // Comma-delimited list of model columns to show; for example ",0,2,3," keeps columns 0, 2 and
    // 3.
    String indexString = AppSettings.getVisibleColumns();
    
    int indexValue = AppSettings.getSortColumn();
    


    DataTipManager.get().register(documentTable);
    
    documentTable.setRowHeight(18);
    
    documentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    documentTable.addMouseListener(new TableCursorListener(this));
    
    documentTable.addMouseListener(
      new TableButtonClickListener(documentTable));
    

    documentTable.setShowGrid(false);
    
    // Widths and renderers are set by model position before any column is removed. Column 8 gets
    // no setup because it is removed next, and column 9 gets the button renderer.
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      TableColumn column = columnModel.getColumn(i);
      if (i == 0) {
        column.setPreferredWidth(50);
      } else if (i == 1) {
        column.setPreferredWidth(65);
      } else if (i == 2) {
        column.setPreferredWidth(240);
      } else if (i == 3) {
        column.setPreferredWidth(100);
      } else if (i == 4) {
        column.setPreferredWidth(60);
        column.setCellRenderer(new ColoredTableCellRenderer(0));
      } else if (i == 5) {
        column.setPreferredWidth(60);
        column.setCellRenderer(new ColoredTableCellRenderer(0));
      } else if (i == 6) {
        column.setPreferredWidth(90);
      } else if (i == 7) {
        column.setPreferredWidth(50);
      } else if (i == 9) {
        column.setPreferredWidth(50);
        column.setCellRenderer(new ButtonCellRenderer());
      }
    }
    // Requires at least nine columns. Column 8 is hidden first so that positions 0 to 7 still
    // equal model indexes in the loop below.
    columnModel.removeColumn(columnModel.getColumn(8));
    
    // hide every column whose index is not listed as ",n," in the configured string
    for (int k = 7; k >= 0; k--) {
      if (indexString.indexOf("," + k + ",") < 0) {
        columnModel.removeColumn(columnModel.getColumn(k));
      }
    }
    
    // The same colouring renderer serves plain objects, numbers and timestamps in any column
    // without its own renderer.
    documentTable.setDefaultRenderer(Object.class, new ColoredTableCellRenderer(null));
    documentTable.setDefaultRenderer(Double.class, new ColoredTableCellRenderer(null));
    documentTable.setDefaultRenderer(Timestamp.class, new ColoredTableCellRenderer(null));
    documentTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(documentTable));
    
    TableRowSorter rowSorter = new TableRowSorter(documentTable.getModel());
    documentTable.setRowSorter(rowSorter);
    ArrayList sortKeys = new ArrayList();
    // SortKey takes a model column index, so getSortColumn must name a model column. That column
    // still sorts even if the loop above hid it.
    sortKeys.add(new RowSorter.SortKey(indexValue, SortOrder.DESCENDING));
    rowSorter.setSortKeys(sortKeys);
    
    selectionModel = documentTable.getSelectionModel();
    selectionModel.addListSelectionListener(new RowSelectionListener(this));
    
    // A new scroll pane holds the new table. Its viewport takes the table's background so empty
    // space below short lists matches the rows.
    tableScrollPane = new FastScrollPane();
    tableScrollPane.getViewport().setBackground(documentTable.getBackground());
    tableScrollPane.getViewport().add(documentTable);
    
    contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 
      0, DateUtils.parseColor("#999999")));
    

    JPanel wrapPanel = new JPanel();
    wrapPanel.setLayout(new BoxLayout(wrapPanel, BoxLayout.PAGE_AXIS));
    
    // The help row and the search header are stacked vertically in one wrapper placed at North.
    JPanel helpPanel = CustomFieldDao.createHelpRow(messages, 
      null, 
      "https://docs.vendor.example/support/kb/generate-from-other-document/", "https://docs.vendor.example/support/chi/generate-from-other-document/", "https://docs.vendor.example/support/s_chi/generate-from-other-document/");
    
    helpPanel.setBackground(Colors.headerBackground);
    
    wrapPanel.add(helpPanel);
    
    wrapPanel.add(createSearchPanel(key, searchText, totalCount, matched, timeFilter, statusFilter, caseMode));
    
    contentPanel.add(wrapPanel, "North");
    contentPanel.add(tableScrollPane, "Center");
    contentPanel.add(buildToolBox(), "West");
    // The options panel is built only when South is empty, which happens only on the first reload.
    JPanel instructPanel; if (((BorderLayout)contentPanel.getLayout()).getLayoutComponent("South") == null) {
      instructPanel = new JPanel();
      instructPanel.setLayout(new BoxLayout(instructPanel, BoxLayout.PAGE_AXIS));
      instructPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
      
      JLabel noteLabel = new JLabel(messages.translate("ccFrame.includeOptional") + " : ");
      
      JCheckBox notesBox = new JCheckBox(messages.translate("ccFrame.loadNotes"));
      

      // Notes and comments checkboxes each get a listener holding this dialog and the box.
      notesBox.addItemListener(new FirstFlagListener2(this, notesBox));
      JCheckBox commentBox = new JCheckBox(messages.translate("ccFrame.loadComment"));
      
      commentBox.addItemListener(new SecondFlagListener2(this, commentBox));
      
      JPanel notePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
      notePanel.add(noteLabel);
      notePanel.add(Box.createHorizontalStrut(10));
      notePanel.add(notesBox);
      notePanel.add(Box.createHorizontalStrut(10));
      notePanel.add(commentBox);
      notePanel.setAlignmentX(0.0F);
      instructPanel.add(notePanel);
      instructPanel.add(new JLabel(messages.translate("ccFrame.sourceDocumentOptions")));
      
      JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      JCheckBox statusBox2 = new JCheckBox(messages.translate("ccFrame.sourceDocumentStatus"));
      Vector statusVec = new Vector();
      statusVec.add(new Status());
      
      Iterator statusIt = AppSettings.printerSettings.iterator();
      while (statusIt.hasNext()) {
        Status status = (Status)statusIt.next();
        // Only configured statuses with status "OK" are offered, after a blank first entry.
        if (status.getStatus().equals("OK")) {
          statusVec.add(status);
        }
      }
      SizedComboBox statusBox3 = new SizedComboBox(statusVec);
      statusBox3.addItemListener(new ComboSelectListener2(this, statusBox3));
      statusBox2.addItemListener(
        new CheckEnableListener(this, statusBox2, statusBox3));
      
      statusPanel.add(statusBox2);
      statusPanel.add(statusBox3);
      // The status combo starts disabled; CheckEnableListener is given both the checkbox and the
      // combo.
      statusBox3.setEnabled(false);
      statusPanel.setAlignmentX(0.0F);
      instructPanel.add(statusPanel);
      
      JPanel colorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      JCheckBox colorBox = new JCheckBox(messages.translate("ccFrame.sourceDocumentColor"));
      
      // an empty entry followed by the first eight chart colors
      String[] colorOptions = new String[9];
      // Entry 0 is empty and entries 1 to 8 are the first eight chart colours, so chartColors
      // needs at least eight entries.
      colorOptions[0] = new String("");
      for (int i = 0; i < 8; i++) {
        colorOptions[(i + 1)] = Document3.chartColors[i];
      }
      SizedComboBox colorBox2 = new SizedComboBox(colorOptions);
      
      colorBox2.addItemListener(new StringComboListener(this, colorBox2));
      colorBox.addItemListener(new OtherCheckEnableListener(this, colorBox, colorBox2));
      
      colorPanel.add(colorBox);
      
      // The colour combo uses a custom cell renderer, and it starts disabled like the status
      // combo.
      colorBox2.setRenderer(new ColorCellRenderer2(this));
      colorBox2.setEnabled(false);
      colorPanel.add(colorBox2);
      
      colorPanel.setAlignmentX(0.0F);
      instructPanel.add(colorPanel);
      
      instructPanel.add(new JLabel("<html><i>" + messages.translate("ccFrame.sourceDocumentNotes") + 
        "</i></html>"));
      
      contentPanel.add(instructPanel, "South");
    }
    // The content pane is rebuilt with the toolbar at North, contentPanel at Center and a newly
    // created button row at South.
    getContentPane().removeAll();
    
    getContentPane().add(toolBar, "North");
    getContentPane().add(contentPanel, "Center");
    getContentPane().add(createButtonPanel(), "South");
    
    // Needed after adding and removing components, so the new layout is computed and painted.
    validate();
    repaint();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Stores the current width and height under the "MINICC" key.
   */
  final void saveWindowSize() {
    DateUtils.saveWidth("MINICC", getWidth());
    DateUtils.saveHeight("MINICC", getHeight());
  }
}
