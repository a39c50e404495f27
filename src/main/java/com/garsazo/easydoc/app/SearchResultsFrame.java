/*
 * Window that lists documents found under the top-level folders returned by loadTopLevel and
 * filterAuthorized. The constructor only records the search arguments and wires Escape, window
 * closing and the Close button, and runSearch does the work. It scans the folders for matching
 * file extensions and shows a modal progress dialog while a worker loads item data. When any
 * filter is set it runs a second worker for content, date, size, author and description. It then
 * waits on the shared static lock until results are ready and builds a sortable table from them.
 * The window size is saved under MINICC whenever the frame is closed.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.LabeledIcon;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SortHeaderRenderer;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

public final class SearchResultsFrame extends JFrame
{
  JFrame owner;
  private FastScrollPane scrollPane;
  protected JTable table;
  /**
   * Rows handed to the table model; on the unfiltered path runSearch copies every scanned item
   * into it.
   */
  ArrayList rows;
  private FolderTableModel tableModel;
  Messages resources;
  JPanel tablePanel;
  /**
   * Static, so shared by all instances together with resultsLock; the wait loop in runSearch ends
   * only once this is true.
   */
  static boolean resultsReady = false;
  static Object resultsLock = new Object();
  String windowTitle = "";
  DocumentRecord searchCriteria;
  DateRangeOption dateFilter;
  Status sizeFilter;
  String searchText;
  String searchFolder;
  private ActionListener closeListener = new SaveAndCloseListener(this);
  private WindowListener windowListener = new WindowCloseAdapter5(this);

  public SearchResultsFrame(JFrame owner, Messages resources, String title, DocumentRecord searchCriteria, DateRangeOption dateFilter, Status sizeFilter, String searchText, String searchFolder)
  {
    JRootPane pane = this.getRootPane();
    // Bind Escape for the whole frame to the dismiss action, so it works from whichever component
    // has focus.
    Object parent = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ((InputMap)parent).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    Action action = new DismissAction2(this);
    parent = pane.getActionMap();
    ((ActionMap)parent).put("escape", action);
    this.addWindowListener(this.windowListener);
    this.scrollPane = new FastScrollPane();
    this.table = new JTable();
    this.rows = new ArrayList();
    this.owner = owner;
    this.resources = resources;
    this.windowTitle = title;
    this.searchCriteria = searchCriteria;
    this.dateFilter = dateFilter;
    this.sizeFilter = sizeFilter;
    this.searchText = searchText;
    this.searchFolder = searchFolder;
  }

  /**
   * Blocks until results are ready, through two modal dialogs and a wait on resultsLock; contents
   * and description must be non-null, since both are trimmed.
   */
  final void runSearch(DocumentRecord docRecord, String contents, DateRangeOption dateFilter, Status sizeFilter, String author, String description)
  {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    ArrayList exts = new ArrayList();
    // A null record or one with id -1 means every document extension; otherwise only that record's
    // extension is searched.
    if (docRecord == null || docRecord.getId() == -1L)
    {
      exts.addAll(Arrays.asList(DocumentRecord.documentExts));
    }
    else
    {
      exts.add(docRecord.getExt());
    }

    ArrayList fileList = new ArrayList();
    ArrayList filteredList = new ArrayList();
    // Maps each root's file name to its Document2; the map is handed to the table model below.
    HashMap itemsMap = new HashMap();

    int f;
    ArrayList roots = new ArrayList();
    // Database errors are swallowed; roots keeps its last assigned value, the empty list if
    // loading failed, and the scan then covers no folders.
    try
    {
      Connection conn = DatabaseManager.connectExisting("easydoc");
      roots = Document2.loadTopLevel(conn);
      roots = Document2.filterAuthorized(roots);
      conn.close();
    }
    catch (SQLException sque)
    {
    }
    catch (DatabaseException dexe)
    {
    }

    File[] roots_array = new File[roots.size()];

    for (f = 0; f < roots.size(); ++f)
    {
      itemsMap.put(((Document2)roots.get(f)).getFileName(), (Document2)roots.get(f));
      roots_array[f] = ((Document2)roots.get(f)).getFile();
    }

    FileOps.collectByExtensionAll(roots_array, fileList, filteredList, exts, exts);
    // Undecorated modal dialog holding an indeterminate progress bar; being modal, each
    // setVisible(true) below blocks until it is hidden, and each worker receives it.
    final JDialog modal = new JDialog(this, true);
    modal.setUndecorated(true);
    JProgressBar progress = new JProgressBar();
    progress.setIndeterminate(true);
    progress.setStringPainted(true);
    progress.setString(this.resources.translate("ccFrame.indexing"));
    modal.add(progress);
    modal.setLocation(this.getToolkit().getScreenSize().width / 2 - this.getWidth() / 2, this.getToolkit().getScreenSize().height / 2 - this.getHeight() / 2);
    modal.pack();
    modal.setLocationRelativeTo(this);
    ItemLoadWorker loadWorker = new ItemLoadWorker(this, filteredList, modal);
    loadWorker.execute();
    modal.setVisible(true);
    String finalContents;
    DateRangeOption finalDateFilter;
    Status finalSizeFilter;
    String finalAuthor;
    String finalDescription;
    // Fast path when no filter is set: blank contents and description, zero days, size id -99 and
    // no author; every scanned item becomes a row and no search worker runs.
    if (contents.trim().length() == 0 && dateFilter.getDays() == 0 && sizeFilter.getId() == -99L && author == null && description.trim().length() == 0)
    {
      this.rows.addAll(filteredList);
      resultsReady = true;
    }
    else
    {
      finalContents = contents;
      finalDateFilter = dateFilter;
      finalSizeFilter = sizeFilter;
      finalAuthor = author;
      finalDescription = description;
      // The same dialog and bar are reused with a new label for the search phase.
      progress.setString(this.resources.translate("ccFrame.searching"));
      modal.add(progress);
      modal.pack();
      modal.setLocationRelativeTo(this);
      ParallelSearchWorker searchWorker = new ParallelSearchWorker(this, finalContents, filteredList, finalDateFilter, finalSizeFilter, finalAuthor, finalDescription, modal);
      searchWorker.execute();
      modal.setVisible(true);
    }

    // wait until the rows have been filled
    while (!resultsReady)
    {
      // resultsReady is checked before each wait; any wake-up, whether from a notify or spurious,
      // loops back to check again, and interrupts are ignored.
      synchronized (resultsLock)
      {
        try
        {
          resultsLock.wait();
        }
        catch (InterruptedException ie)
        {
        }
      }
    }

    // The table is rebuilt on the new model here, and cm below is taken from this new table.
    this.tableModel = new FolderTableModel(this.resources, this.rows, itemsMap);
    this.table.setAutoCreateColumnsFromModel(false);
    this.table = new JTable(this.tableModel);
    TableColumnModel cm = this.table.getColumnModel();
    String viewString = AppSettings.getVisibleColumns();
    // visible column indices shifted by one, column 0 always shown
    viewString = ",0" + Arrays.stream(viewString.split(",", -1)).map((s) -> {
      String trimmed = s.trim();
      if (trimmed.isEmpty())
      {
        return "";
      }
      else
      {
        try
        {
          return String.valueOf(Integer.parseInt(trimmed) + 1);
        }
        catch (NumberFormatException nfe)
        {
          return s;
        }
      }
    }).collect(Collectors.joining(","));
    // Same one-column shift for the saved sort column; it is used as a model index in the sort key
    // below.
    int sortColumn = AppSettings.getSortColumn() + 1;
    DataTipManager.get().register(this.table);
    this.table.setRowHeight(18);
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.setShowGrid(false);

    TableColumn column;
    // Preferred widths by position, and columns 5 and 6 also get a renderer built with 0; the
    // model must offer at least nine columns for the removal loop below.
    for (f = 0; f < cm.getColumnCount(); ++f)
    {
      column = cm.getColumn(f);
      if (f == 0)
      {
        column.setPreferredWidth(50);
      }
      else if (f == 1)
      {
        column.setPreferredWidth(50);
      }
      else if (f == 2)
      {
        column.setPreferredWidth(65);
      }
      else if (f == 3)
      {
        column.setPreferredWidth(240);
      }
      else if (f == 4)
      {
        column.setPreferredWidth(100);
      }
      else if (f == 5)
      {
        column.setPreferredWidth(60);
        column.setCellRenderer(new ColoredTableCellRenderer(0));
      }
      else if (f == 6)
      {
        column.setPreferredWidth(60);
        column.setCellRenderer(new ColoredTableCellRenderer(0));
      }
      else if (f == 7)
      {
        column.setPreferredWidth(90);
      }
      else if (f == 8)
      {
        column.setPreferredWidth(50);
      }
    }

    // Remove from the highest index down so that a removal never shifts a column still to be
    // checked; column f stays only if ',f,' occurs in viewString.
    for (f = 8; f >= 0; --f)
    {
      if (viewString.indexOf("," + f + ",") < 0)
      {
        column = cm.getColumn(f);
        cm.removeColumn(column);
      }
    }

    this.table.setDefaultRenderer(LabeledIcon.class, new ColoredTableCellRenderer(null));
    this.table.setDefaultRenderer(Object.class, new ColoredTableCellRenderer(null));
    this.table.setDefaultRenderer(Double.class, new ColoredTableCellRenderer(null));
    this.table.setDefaultRenderer(Timestamp.class, new ColoredTableCellRenderer(null));
    this.table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(this.table));
    // Sort descending on the saved column at start; the key takes a model index, which is why the
    // settings value was shifted by one.
    TableRowSorter rowSorter = new TableRowSorter(this.table.getModel());
    this.table.setRowSorter(rowSorter);
    ArrayList sortKeys = new ArrayList();
    sortKeys.add(new RowSorter.SortKey(sortColumn, SortOrder.DESCENDING));
    rowSorter.setSortKeys(sortKeys);
    this.table.addMouseListener(new FileRowOpenListener(this));
    this.scrollPane.getViewport().setBackground(this.table.getBackground());
    this.scrollPane.getViewport().add(this.table);
    this.tablePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));
    this.tablePanel.add(this.scrollPane, "Center");
    // Replace whatever the content pane held with the table panel and a Close button, then
    // validate so the new layout shows.
    this.getContentPane().removeAll();
    this.getContentPane().add(this.tablePanel, "Center");
    Container content = this.getContentPane();
    JButton closeButton = new JButton(this.resources.translate("button.close"));
    closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    closeButton.addActionListener(this.closeListener);
    content.add(CustomFieldDao.createButtonPanel(closeButton), "South");
    this.validate();
    this.repaint();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Stores the current width and height under the MINICC key; both the Close button and window
   * closing call it.
   */
  final void saveWindowSize()
  {
    DateUtils.storeWindowWidth("MINICC", this.getWidth());
    DateUtils.storeWindowHeight("MINICC", this.getHeight());
  }

}
