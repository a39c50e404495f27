/*
 * A modal dialog for choosing which of eight document list columns are shown. The constructor
 * reads the current choice and wires the Escape, save and cancel handlers; buildUi then ticks the
 * matching boxes and blocks while the dialog is visible. save() encodes the ticked boxes as a
 * comma-wrapped index list such as ",0,2,5,", stores it in the database and in AppSettings, and
 * updates the per-column flags. Callers read isConfirmed() afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class ViewColumnDialog extends JDialog
{
  /**
   * Box i stands for column number i in the stored list.
   */
  private JCheckBox[] columnBoxes;
  /**
   * The column list as read at construction, in the ",i,j," format that save() compares against.
   */
  private String savedColumns;
  private JFrame owner;
  private Messages messages;
  /**
   * Becomes true only when save() applies a changed choice; it is package-private so that
   * CancelListener3 can clear it.
   */
  boolean confirmed;
  private ActionListener saveAction,  cancelAction;

  public ViewColumnDialog(JFrame owner, Messages messages)
  {
    super(owner, "", true);
    // adding support for Escape key on dialog
    JRootPane jRootPane = getRootPane();
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child has focus.
    InputMap iMap = jRootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap aMap = jRootPane.getActionMap();
    // Escape disposes the dialog without touching confirmed, which keeps its false starting value.
    aMap.put("escape", new EscapeAction3(this));
    confirmed = false;
    saveAction = new SaveListener3(this);
    cancelAction = new CancelListener3(this);
    this.owner = owner;
    this.messages = messages;
    // The current column list is read from AppSettings.getVisibleColumns(). It is used to tick the
    // boxes and is compared in save() to detect an unchanged choice.
    savedColumns = AppSettings.getVisibleColumns();
  }

  /**
   * Must be called after construction. Because the dialog is modal, setVisible(true) returns only
   * once it is disposed, so isConfirmed() is final when buildUi returns.
   */
  public final void buildUi()
  {
    setTitle(messages.translate("documentFrame.viewColumn"));
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
    topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    topPanel.add(AppUtils.createMessagePanel("textMesg.documentColumn"));
    JScrollPane columnPane = null;
    columnBoxes = new JCheckBox[8];
    columnBoxes[0] = new JCheckBox(messages.translate("ccFrame.docType"));
    columnBoxes[1] = new JCheckBox(messages.translate("ccFrame.number"));
    columnBoxes[2] = new JCheckBox(messages.translate("ccFrame.customer"));
    columnBoxes[3] = new JCheckBox(messages.translate("itemFrame.item"));
    columnBoxes[4] = new JCheckBox(messages.translate("ccFrame.total"));
    columnBoxes[5] = new JCheckBox(messages.translate("ccFrame.date"));
    columnBoxes[6] = new JCheckBox(messages.translate("ccFrame.status"));
    columnBoxes[7] = new JCheckBox(messages.translate("documentFrame.comment"));

    JPanel columnPanel = null;
    for (int i = 0; i < columnBoxes.length; i++)
    {
      // The commas on both sides prevent partial matches; for example, ",0,2," ticks boxes 0 and 2
      // only.
      if (savedColumns.indexOf("," + i + ",") >= 0)
        columnBoxes[i].setSelected(true);
      // Each box gets its own left-aligned FlowLayout row inside the vertical BoxLayout panel.
      columnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      columnPanel.add(columnBoxes[i]);
      topPanel.add(columnPanel);
    }
    columnPane = new JScrollPane(topPanel);
    getContentPane().add(columnPane, BorderLayout.CENTER);
    JButton saveButton = new JButton(messages.translate("button.save"));
    saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    saveButton.addActionListener(saveAction);
    JButton cancelButton = new JButton(messages.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(cancelAction);
    getContentPane().add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
    pack();
    setResizable(true);
    setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
    setLocationRelativeTo(owner);
    setVisible(true);
  }

  public final boolean isConfirmed()
  {
    return confirmed;
  }

  final void save()
  {
    // Built in index order, so ticking boxes 1, 4 and 6 gives ",1,4,6,".
    String columns = ",";
    for (int i = 0; i < columnBoxes.length; i++)
    {
      if (columnBoxes[i].isSelected())
        columns = columns + i + ",";
    }

    // No box ticked leaves only ","; a warning is shown and the dialog stays open with confirmed
    // unchanged.
    if (columns.equals(","))
    {
      String dialogMsg[] = new String[1];
      dialogMsg[0] = messages.translate("documentFrame.atLeastOneColumn");
      ConfigStore.showMessage(this, messages.translate("documentFrame.viewColumn"), messages.translate("documentFrame.viewColumn"), dialogMsg, null);
      return;
    }
    else if (columns.equalsIgnoreCase(savedColumns))
    {
      // An unchanged choice, compared ignoring case, closes the dialog with confirmed false and
      // stores nothing.
      confirmed = false;
      dispose();
      return;
    }
    else
    {
      try
      {
        // The list is saved under the code DOCUMENT_COLUMN; database failures are caught and
        // ignored, so AppSettings is still updated below.
        Connection conn = DatabaseManager.connectExisting("easydoc");
        ProductInfo info = new ProductInfo();
        info.setCode("DOCUMENT_COLUMN");
        info.setValue(columns);
        info.saveToDb(conn);
        conn.close();
      }
      catch (DatabaseException e)
      {
      }
      catch (SQLException e)
      {
      }
      // This compares against the previous value, so it has to run before setVisibleColumns
      // replaces it.
      if (!AppSettings.getVisibleColumns().equalsIgnoreCase(columns))
      {
        // the column set changed, so the stored widths no longer apply
        AppSettings.setDocumentColumnWidth("");
      }
      AppSettings.setVisibleColumns(columns);
      // update AppSettings.documentColumn3, AppSettings.documentColumn4, AppSettings.documentColumn7
      if (!AppSettings.documentColumn3 && columns.indexOf(",3,") >= 0)
      {
        // Turning column 3 on sets its flag and clears FileCache, while turning it off only clears
        // the flag; columns 4 and 7 follow the same pattern.
        AppSettings.documentColumn3 = true;
        FileCache.clear();
      }
      else if (AppSettings.documentColumn3 && columns.indexOf(",3,") < 0)
        AppSettings.documentColumn3 = false;
      if (!AppSettings.documentColumn4 && columns.indexOf(",4,") >= 0)
      {
        AppSettings.documentColumn4 = true;
        FileCache.clear();
      }
      else if (AppSettings.documentColumn4 && columns.indexOf(",4,") < 0)
        AppSettings.documentColumn4 = false;
      if (!AppSettings.documentColumn7 && columns.indexOf(",7,") >= 0)
      {
        AppSettings.documentColumn7 = true;
        FileCache.clear();
      }
      else if (AppSettings.documentColumn7 && columns.indexOf(",7,") < 0)
        AppSettings.documentColumn7 = false;
    }
    // Reached only after a changed choice has been applied.
    confirmed = true;
    dispose();
  }
}
