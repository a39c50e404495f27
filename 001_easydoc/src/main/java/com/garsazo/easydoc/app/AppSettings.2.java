package com.garsazo.easydoc.app;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

import com.garsazo.easydoc.report.CacheCleaner;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.ContactInfo;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SearchableMap;
import com.garsazo.easydoc.report.UserAccount;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.ColorsPlaceholder;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ConfigStore;

public final class AppSettings extends JFrame {
  public static UserAccount currentSession = null;

  public static final String appCode = "Esb".toUpperCase();
  public static boolean busy = false;
  public static int defaultRows = 20;
  public static String searchText = "";
  public static JProgressBar progressBar = new JProgressBar();
  public static String viewMode = "THUMB";
  public static int splitPaneDivider;
  public static int subSplitPaneDivider;
  public static String lastOpenFolder = "";
  public static boolean autoSave = false;
  public static String currentTitle = "";
  public static PaperSize paperSizes = new PaperSize();
  public static Currency2 companyInfo = new Currency2();
  public static HashMap backupFolder = new HashMap<>();
  public static SearchableMap chargeSettings = new SearchableMap();
  public static boolean showFooter = false;
  public static String amountFormat = "0.00";
  public static String quantityFormat = "0.00";

  private JPanel contentPanel;
  protected File currentFolder;
  DocumentTableModel tableModel;
  Messages messages;

  private static String visibleColumns = "";
  public static String columnWidthSpec = "";

  private static int currentTab = 0;
  private static int dividerY = 0;
  private static boolean dividerSet = false;
  private HashMap fileHandles;
  private ArrayList pendingList;
  public static HashMap documentCache;
  String contentType;
  public static boolean dbReadyToConnect = false;
  JLabel connectionLabel = new JLabel();
  private boolean isRefreshing = false;

  private boolean registerName(String name, String source) {
    // Names are compared case-insensitively. A duplicate shows a message, keeps the first owner
    // and returns false.
    String normalized = name.toLowerCase();
    if (fileHandles.containsKey(normalized)) {
      String detail1 = messages.translate("ccFrame.newAlready1");
      String detail2 = messages.translate("ccFrame.newAlready2");
      String[] detailLines = new String[] {detail1, detail2};
      String headline = messages.translate("ccFrame.newAlready");
      String caption = messages.translate("ccFrame.newAlready");
      ConfigStore.showMessage(this, headline, caption, detailLines, null);
      return false;
    }
    fileHandles.put(normalized, source);
    return true;
  }

  protected final void unregisterName(String name, String source) {
    String normalized = name.toLowerCase();
    String existing = (String) fileHandles.get(normalized);
    // Removes the entry only if the same source registered it, so a caller cannot drop another
    // owner's registration.
    if (existing != null && existing.equals(source)) {
      fileHandles.remove(normalized);
    }
  }

  protected final boolean addName(String name) {
    // Returns false if the lowercased name is already pending.
    String normalized = name.toLowerCase();
    if (pendingList.contains(normalized)) {
      return false;
    }
    pendingList.add(normalized);
    return true;
  }

  protected final void removeName(String name) {
    pendingList.remove(name.toLowerCase());
    // documentCache is keyed by the name as given, not lowercased, unlike pendingList.
    documentCache.remove(name);
  }

  public final void showTrialStatus() {
    // Runs on the event thread. Any earlier status panel is removed first, so repeated calls never
    // stack panels.
    SwingUtilities.invokeLater(
        () -> {
          if (contentPanel != null) {
            getContentPane().remove(contentPanel);
          }
          boolean nearExpiry = false;
          // Trial length is 30 minus the usage count. With a count of 27, daysLeft is 3, which
          // gives text2 and the limited mode. Above 10, the plain unregistered text is kept. From
          // 6 to 10, text1 is shown without limited mode. At 0 or below, text3 is shown with
          // limited mode.
          int daysLeft = 30 - LicenseChecker.getUsageCount();
          contentPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
          JLabel statusLabel = new JLabel(messages.translate("unregisteredBox.statusText"));
          if (daysLeft <= 10 && daysLeft >= 6) {
            statusLabel =
                new JLabel(
                    messages.format("ccFrame.statusTrialText1", new String[] {String.valueOf(daysLeft)}));
          } else if (daysLeft <= 5 && daysLeft > 0) {
            nearExpiry = true;
            statusLabel =
                new JLabel(
                    messages.format("ccFrame.statusTrialText2", new String[] {String.valueOf(daysLeft)}));
          } else if (daysLeft <= 0) {
            nearExpiry = true;
            statusLabel = new JLabel(messages.translate("ccFrame.statusTrialText3"));
          }
          boolean showLimited = nearExpiry;
          Font labelFont = statusLabel.getFont();
          Font scaledFont =
              new Font(labelFont.getFontName(), Font.BOLD, DateUtils.scale(14));
          statusLabel.setFont(scaledFont);
          statusLabel.setForeground(ColorsPlaceholder.trialStatus);
          statusLabel.addMouseListener(new TrialLabelListener(this, showLimited));
          contentPanel.add(statusLabel);
          getContentPane().add(contentPanel, "South");
          validate();
          repaint();
        });
  }

  private static void addFileNodes(
      DefaultMutableTreeNode parentNode, File baseFolder, ArrayList entries) {
    // Entries must be Document2 objects, otherwise the cast throws. Each node holds the File for
    // the entry's folder under baseFolder.
    for (Document2 doc : (ArrayList<Document2>) entries) {
      File entryFile = new File(baseFolder, doc.getFolderName());
      parentNode.add(new DefaultMutableTreeNode(entryFile));
    }
  }

  public final boolean confirmQuit() {
    // Guard against a second quit request while one is in progress. Every path that does not exit
    // must clear it again, as the cancel branch does.
    if (isRefreshing) {
      return false;
    }
    isRefreshing = true;
    FileCache.ready = false;
    FileCache.startSaver();
    FileCache localCache = new FileCache();
    CacheCleaner cleaner = new CacheCleaner(localCache);
    Thread cleanerThread = new Thread(cleaner);
    cleanerThread.start();
    int backupFlag = 0;
    int copiesToKeep = -1;
    String backupPathStr = "";
    // While locked, no preferences are saved, no backup or pruning runs, the workspace lock is not
    // released and the instance folder is kept.
    if (!LockOverlay.isLocked()) {
      Connection dbConn = null;
      try {
        dbConn = DatabaseManager.connectExisting("easydoc");
        DateUtils.checkConnection(dbConn);
        ProductInfo pref = new ProductInfo();
        // The divider position is stored only in LIST or THUMB view, so other views keep the last
        // stored value.
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
          pref.setCode("SPLITPANE_DIVIDER");
          pref.setValue(splitPaneDivider + "");
          pref.saveToDb(dbConn);
        }
        pref.setCode("SUB_SPLITPANE_DIVIDER");
        pref.setValue(subSplitPaneDivider + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_WIDTH");
        pref.setValue(getWidth() + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_HEIGHT");
        pref.setValue(getHeight() + "");
        pref.saveToDb(dbConn);
        pref.setCode("DOCUMENT_COLUMN_WIDTH");
        pref.setValue(columnWidthSpec);
        pref.saveToDb(dbConn);
        pref.setCode("CUSTOMER_COLUMN_WIDTH");
        pref.setValue(CustomerColumns.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("SUPPLIER_COLUMN_WIDTH");
        pref.setValue(StatusModel.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TEMPLATE_COLUMN_WIDTH");
        pref.setValue(PrintModel.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("ITEM_COLUMN_WIDTH");
        pref.setValue(ExportModel.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("REPORT_COLUMN_WIDTH");
        pref.setValue(FileSelection.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TOOLS_BOX_VIEW");
        pref.setValue(viewMode);
        pref.saveToDb(dbConn);
        pref.setCode("LAST_OPEN_FOLDER");
        pref.setValue(lastOpenFolder);
        pref.saveToDb(dbConn);
        pref.setCode("VERSION");
        pref.setValue(LicenseKeyFormatter.packageVersion + "");
        pref.saveToDb(dbConn);
        // Backup settings are read after the saves, using the same ProductInfo with a new code
        // each time. If the database fails, they keep their defaults: no backup, retention -1 (no
        // pruning) and an empty folder.
        pref.setCode("RBACKUP");
        pref.loadFromDb(dbConn);
        if (pref.getValue().equalsIgnoreCase("true")) {
          backupFlag = 1;
        }
        pref.setCode("RBACKUP_COPY");
        pref.loadFromDb(dbConn);
        if (pref.getValue().length() > 0) {
          copiesToKeep = Integer.parseInt(pref.getValue());
        }
        pref.setCode("RBACKUP_FOLDER");
        pref.loadFromDb(dbConn);
        backupPathStr = pref.getValue();
        dbConn.close();
      } catch (SQLException | DatabaseException ex) {
        // suppress exception
      }
    }
    MessageDialog confirmDialog =
        new MessageDialog(
            this, messages, messages.translate("ccFrame.quitEasyDoc"), messages.translate("ccFrame.confirmation"));
    // The dialog carries the run-backup option only when backups are enabled.
    if (backupFlag != 0) {
      confirmDialog =
          new MessageDialog(
              this,
              messages,
              messages.translate("ccFrame.quitEasyDoc"),
              messages.translate("ccFrame.confirmation"),
              messages.translate("ccFrame.runBackup"));
    }
    int choice = confirmDialog.showDialog();
    // Only choice 0 confirms. Any other value clears the guard and leaves the window open.
    if (choice != 0) {
      isRefreshing = false;
      return false;
    }
    setCursor(new Cursor(0));
    if (!MainLauncher.licensed) {
      StartupDialog startupDialog = new StartupDialog(this, messages);
      startupDialog.setVisible(true);
    }
    setVisible(false);
    // Databases are shut down before the workspace lock is released and before the backup reads
    // workspace files.
    DatabaseManager.shutdownAll();
    if (!LockOverlay.isLocked()) {
      MainLauncher.workspaceLock.release();
      boolean shouldBackup =
          backupFlag != 0 && confirmDialog.isChecked();
      String backupDest = backupPathStr;
      int retention = copiesToKeep;
      String workspaceLabel = messages.translate("workspaceFrame.default");
      // The default workspace is labelled with its translated name. This label goes into both the
      // archive name and the pruning pattern, so the two must stay in step.
      if (!MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
        workspaceLabel = MainLauncher.workspaceManager.getCurrentName();
      }
      String wsLabel = workspaceLabel;
      if (shouldBackup) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JDialog progressDialog =
            new JDialog(this, messages.translate("ccFrame.systemBackup"), true);
        JButton skipButton = new JButton(messages.translate("ccFrame.skipExit"));
        JProgressBar indeterminateBar = new JProgressBar();
        indeterminateBar.setIndeterminate(true);
        progressDialog.setLayout(new FlowLayout());
        progressDialog.add(new JLabel(messages.translate("ccFrame.backingUp")));
        progressDialog.add(indeterminateBar);
        progressDialog.add(skipButton);
        SwingWorker workerTask =
            new BackupWorker(this, wsLabel, backupDest, progressDialog);
        skipButton.addActionListener(
            e -> {
              // cancel(true) may interrupt the worker thread while it runs. The dialog is disposed
              // so the blocked setVisible call returns.
              workerTask.cancel(true);
              progressDialog.dispose();
            });
        workerTask.execute();
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(this);
        // A modal dialog blocks here until it is disposed, for example by the skip button. Pruning
        // and temp-folder deletion therefore wait for the backup to end or be skipped.
        progressDialog.setVisible(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      // keep only the newest backup archives of this workspace
      if (retention > 0) {
        ArrayList fileList = new ArrayList<>();
        FileOps.collectFilesExcludingLocks(new File(backupDest), fileList);
        ArrayList backupNames = new ArrayList<>();
        for (File f : (ArrayList<File>) fileList) {
          String fileName = f.getName();
          // Matches the names runBackupOnExit builds, "EasyBilling-" + label + "-" + 8 digits +
          // "-" + 6 digits + ".zip", so only this workspace's archives are counted.
          String pattern =
              "EasyBilling-" + workspaceLabel + "-\\d{8}-\\d{6}.zip";
          if (fileName.matches(pattern)) {
            backupNames.add(fileName);
          }
        }
        if (backupNames.size() > 0) {
          Collections.sort(backupNames);
          // Names sort in time order because the stamp is zero-padded yyyyMMdd-HHmmss, so the
          // first size minus retention entries are the oldest. With 7 archives and retention 5,
          // indexes 0 and 1 are deleted. If there are no more archives than retention, nothing is
          // deleted.
          for (int idx = 0; idx < backupNames.size() - retention; idx++) {
            String oldName = (String) backupNames.get(idx);
            File oldFile = new File(backupDest, oldName);
            oldFile.delete();
          }
        }
      }
      File tempDir = MainLauncher.instancePath.toFile();
      FileOps.deleteRecursive(tempDir);
    }
    dispose();
    isRefreshing = false;
    // The return below is never reached once exit succeeds; it exists only because the method
    // returns boolean.
    System.exit(0);
    return false;
  }

  /**
   * Exit path with no confirmation dialog. Unlike confirmQuit, it deletes the instance folder
   * before shutting down the databases. The archive is written on its own thread after the
   * workspace lock is released.
   */
  public final void runBackupOnExit() {
    Connection dbConn = null;
    FileCache.ready = false;
    FileCache.startSaver();
    FileCache localCache = new FileCache();
    CacheCleaner cleaner = new CacheCleaner(localCache);
    Thread cleanerThread = new Thread(cleaner);
    cleanerThread.start();
    int backupFlag = 0;
    int copiesToKeep = -1;
    String backupPathStr = "";
    if (!LockOverlay.isLocked()) {
      try {
        dbConn = DatabaseManager.connectExisting("easydoc");
        ProductInfo pref = new ProductInfo();
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
          pref.setCode("SPLITPANE_DIVIDER");
          pref.setValue(splitPaneDivider + "");
          pref.saveToDb(dbConn);
        }
        pref.setCode("SUB_SPLITPANE_DIVIDER");
        pref.setValue(subSplitPaneDivider + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_WIDTH");
        pref.setValue(getWidth() + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_HEIGHT");
        pref.setValue(getHeight() + "");
        pref.saveToDb(dbConn);
        pref.setCode("DOCUMENT_COLUMN_WIDTH");
        pref.setValue(columnWidthSpec);
        pref.saveToDb(dbConn);
        pref.setCode("CUSTOMER_COLUMN_WIDTH");
        pref.setValue(CustomerColumns.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("SUPPLIER_COLUMN_WIDTH");
        pref.setValue(StatusModel.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TEMPLATE_COLUMN_WIDTH");
        pref.setValue(PrintModel.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("ITEM_COLUMN_WIDTH");
        pref.setValue(ExportModel.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("REPORT_COLUMN_WIDTH");
        pref.setValue(FileSelection.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TOOLS_BOX_VIEW");
        pref.setValue(viewMode);
        pref.saveToDb(dbConn);
        pref.setCode("LAST_OPEN_FOLDER");
        pref.setValue(lastOpenFolder);
        pref.saveToDb(dbConn);
        pref.setCode("VERSION");
        pref.setValue(LicenseKeyFormatter.packageVersion + "");
        pref.saveToDb(dbConn);
        pref.setCode("RBACKUP");
        pref.loadFromDb(dbConn);
        if (pref.getValue().equalsIgnoreCase("true")) {
          backupFlag = 1;
        }
        pref.setCode("RBACKUP_COPY");
        pref.loadFromDb(dbConn);
        if (pref.getValue().length() > 0) {
          copiesToKeep = Integer.parseInt(pref.getValue());
        }
        pref.setCode("RBACKUP_FOLDER");
        pref.loadFromDb(dbConn);
        backupPathStr = pref.getValue();
        dbConn.close();
      } catch (SQLException | DatabaseException ex) {
        // suppress exception
      }
    }
    File tempDir = MainLauncher.instancePath.toFile();
    FileOps.deleteRecursive(tempDir);
    DatabaseManager.shutdownAll();
    if (!LockOverlay.isLocked()) {
      MainLauncher.workspaceLock.release();
      String workspaceLabel = messages.translate("workspaceFrame.default");
      if (!MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
        workspaceLabel = MainLauncher.workspaceManager.getCurrentName();
      }
      if (backupFlag != 0) {
        String dest = backupPathStr;
        int retention = copiesToKeep;
        String wsLabel = workspaceLabel;
        // Gives 15 characters, 8 digits, a dash and 6 digits, matching the \d{8}-\d{6} part of the
        // pruning pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        Calendar cal = Calendar.getInstance();
        String dateStamp = dateFormat.format(cal.getTime());
        String archiveName =
            "EasyBilling-" + workspaceLabel + "-" + dateStamp + ".zip";
        File targetZip = new File(dest, archiveName);
        File sourceFolder = new File(MainLauncher.instancePath.toFile(), archiveName);
        ArchiveWorker archiveWorker =
            new ArchiveWorker(this, sourceFolder, targetZip, retention, dest, wsLabel);
        archiveWorker.start();
      }
    }
  }

  public final void openFile(File file) {
    File[] fileArray = new File[] {file};
    openFiles(fileArray);
  }

  public final void processFile(File file) {
    tableModel.cacheDocument(file);
  }

  public final void openFiles(File[] files) {
    File[] selectedFiles = files;
    int openCount = 0;
    for (int i = 0; i < selectedFiles.length; i++) {
      processFile(selectedFiles[i]);
      // Counted after caching, so openCount is the number of files the table model still does not
      // contain. Both workers receive this count.
      if (!tableModel.containsFile(selectedFiles[i])) {
        openCount++;
      }
    }
    FileOpenWorker worker = new FileOpenWorker(this, selectedFiles, openCount);
    worker.start();
    RecentFilesWorker recentWorker = new RecentFilesWorker(this, openCount);
    recentWorker.start();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public final void processFiles(File[] files) {
    File[] selectedFiles = files;
    FileOpenTask openTask = new FileOpenTask(this, selectedFiles);
    openTask.start();
    FileImportTask importTask = new FileImportTask(this, selectedFiles);
    importTask.start();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public static int getPriceDecimals() {
    // Counts the characters after the first dot. "0.00" has length 4 and the dot at index 1,
    // giving 4 - 2 = 2 decimals. A format without a dot gives 0.
    if (amountFormat.indexOf(".") < 0) {
      return 0;
    }
    int formatLength = amountFormat.length();
    int decimalOffset = amountFormat.indexOf(".") + 1;
    return formatLength - decimalOffset;
  }

  public static int getQuantityDecimals() {
    // Same rule as getPriceDecimals, applied to quantityFormat.
    if (quantityFormat.indexOf(".") < 0) {
      return 0;
    }
    int formatLength = quantityFormat.length();
    int decimalOffset = quantityFormat.indexOf(".") + 1;
    return formatLength - decimalOffset;
  }

  public final void bindShortcuts() {
    try {
      InputMap inputMap =
          rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      // Cleared first, so each call replaces the previous key bindings instead of adding to them.
      inputMap.clear();
      Connection dbConn = DatabaseManager.connectExisting("easydoc-user");
      ArrayList bindings =
          ContactInfo.loadAllFor(dbConn, currentSession.getId());
      dbConn.close();
      for (ContactInfo binding : (ArrayList<ContactInfo>) bindings) {
        ContactInfo contactInfo = binding;
        if (contactInfo.getNote().length() > 0) {
          try {
            // A note such as "N" is looked up as the KeyEvent.VK_N constant by reflection and
            // bound with the platform menu shortcut modifier. Unknown names are logged and
            // skipped. Empty notes are ignored.
            int fieldValue =
                KeyEvent.class
                    .getField("VK_" + contactInfo.getNote())
                    .getInt(null);
            int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
            inputMap.put(
                KeyStroke.getKeyStroke(fieldValue, modifier), contactInfo.getValue());
          } catch (HeadlessException ex) {
            ex.printStackTrace();
          } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
          } catch (SecurityException ex) {
            ex.printStackTrace();
          } catch (IllegalAccessException ex) {
            ex.printStackTrace();
          } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
          }
        }
      }
      JRootPane rootComponent = getRootPane();
      ActionMap actionMap = rootComponent.getActionMap();
      for (DocumentRecord doc : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
        actionMap.put(
            "NEWDOC_" + doc.getExt(), new NewDocumentAction(this, doc));
      }
      for (DocumentRecord doc : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
        actionMap.put(
            "NEWTEMPLATE_" + doc.getExt(), new NewTemplateAction(this, doc));
      }
      for (DocumentRecord doc : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
        actionMap.put(
            "NEWBATCHTEMPLATE_" + doc.getExt(),
            new NewBatchTemplateAction(this, doc));
      }
      actionMap.put(
          "CUSTOMER_LIST", new CustomerListAction(this));
      actionMap.put("TEMPLATE_LIST", new TemplateListAction(this));
      actionMap.put("SUPPLIER_LIST", new SupplierListAction(this));
      actionMap.put("ITEM_LIST", new ItemListAction(this));
      actionMap.put("REPORT", new ReportAction(this));
      actionMap.put("RECYCLE_BIN", new RecycleBinAction(this));
      actionMap.put("SWITCH_WORKSPACE", new SwitchWorkspaceAction(this));
      actionMap.put("QUIT", new QuitAction(this));
    } catch (DatabaseException ex) {
      ex.printStackTrace();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  final boolean ensureAccountSelected() {
    if (LockOverlay.isLocked()) {
      return false;
    }
    boolean selectionReady = true;
    // currentFolder is read only when contentType is "FOLDER". Outside a folder view, or in a
    // folder named recycle in any case, an account has to be chosen.
    if (!contentType.equals("FOLDER") || currentFolder.getName().equalsIgnoreCase("recycle")) {
      try {
        Connection dbConn = DatabaseManager.connectExisting("easydoc");
        ArrayList accounts = Document2.loadTopLevel(dbConn);
        dbConn.close();
        // With exactly one top-level account, it is opened automatically and searchText is set to
        // "ACCOUNT_BOX~" + id + "~" + name. With zero or several, a message is shown and false is
        // returned.
        if (accounts.size() == 1) {
          Document2 account = (Document2) accounts.get(0);
          openFolderView(account.getHighlight(), account.getFile(), false);
          searchText = "ACCOUNT_BOX~" + account.getId() + "~" + account.getName();
          selectionReady = true;
        } else {
          String caption = messages.translate("shortcutFrame.selectFolder");
          String title = messages.translate("documentFrame.document");
          String[] details = new String[] {caption};
          ConfigStore.showMessage(this, title, title, details, null);
          selectionReady = false;
        }
      } catch (SQLException | DatabaseException t) {
        // A database failure counts as no selection.
        selectionReady = false;
      }
    }
    return selectionReady;
  }

  public final void updateConnectionLabel() {
    if (dbReadyToConnect) {
      String connectionText =
          MainLauncher.workspaceManager.getCurrentName() + " " + messages.translate("ccFrame.dbReadyToConnect");
      connectionLabel.setText(connectionText);
      Font labelFont = new Font(messages.getFontName(), Font.BOLD, DateUtils.scale(14));
      connectionLabel.setFont(labelFont);
      connectionLabel.setToolTipText(messages.translate("ccFrame.dbReadyToConnectTips"));
      connectionLabel.setForeground(ColorsPlaceholder.dbStatus);
    } else {
      // Empty text leaves the label blank when the database is not ready.
      connectionLabel.setText("");
    }
  }

  public static int getDividerX() {
    // Returns the x value last passed to setDividers, 0 before any call.
    return currentTab;
  }

  public static void setDividers(int x, int y) {
    currentTab = x;
    dividerY = y;
    dividerSet = true;
  }

  public static String getWorkspaceName() {
    // Returns the string last passed to setWorkspaceName, initially empty.
    return visibleColumns;
  }

  public static void setWorkspaceName(String name) {
    visibleColumns = name;
  }

  public static void setDocumentColumnWidth(String widthSpec) {
    columnWidthSpec = widthSpec;
  }
}
