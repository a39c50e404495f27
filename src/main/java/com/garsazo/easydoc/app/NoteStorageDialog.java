/*
 * Modal dialog that loads every stored note as a Contact from the "easydoc" database and lists it
 * through a NotesPanel. In manage mode it adds the panel's top section and a Close button. In load
 * mode it drops that section and offers Load, Append and Close, whose listeners read notes and
 * parentFrame from this dialog. Each way of closing stores the size under "NOTE" through
 * saveDialogSize, and the next showNoteList restores it. Build the dialog first, then call
 * showNoteList, which blocks until the modal dialog is closed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;

public final class NoteStorageDialog
  extends JDialog
{
  /**
   * In load mode the listeners cast this to DocumentFrame, so a load-mode dialog needs a
   * DocumentFrame parent.
   */
  JFrame parentFrame;
  /**
   * Picks the layout in showNoteList: false gives the manage layout with Close only, true gives
   * Load, Append and Close.
   */
  boolean loadMode;
  com.garsazo.easydoc.util.Messages messages;
  /**
   * Nothing in this class sets this array; the Load and Append listeners act only when it is
   * non-null and use only its first entry.
   */
  Contact[] notes;
  private ActionListener closeListener = new CloseListener3(this);
  private ActionListener loadListener = new LoadNoteListener(this);
  private ActionListener appendListener = new AppendNoteListener(this);
  private WindowListener windowListener = new DialogWindowCloseListener(this);
  final JButton writeButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
  
  public NoteStorageDialog(JFrame parentFrame, com.garsazo.easydoc.util.Messages messages)
  {
    this(parentFrame, messages, false);
  }
  
  public NoteStorageDialog(JFrame parentFrame, com.garsazo.easydoc.util.Messages messages, boolean loadMode)
  {
    // The title starts empty and is set from the translations in showNoteList.
    super(parentFrame, "", true);
    JRootPane rootPane = getRootPane();
    // Using the ancestor-of-focused map lets Escape work whichever child component has focus.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    inputMap.put(escape, "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new EscapeAction9(this));
    this.parentFrame = parentFrame;
    this.messages = messages;
    this.loadMode = loadMode;
    // Catches title-bar closes, which do not pass through the Close button or the Escape action.
    addWindowListener(windowListener);
  }
  
  public final void showNoteList()
  {
    // Starting with an empty list means a database failure below still shows the dialog, only
    // without rows.
    ArrayList notesList = new ArrayList();
    try
    {
      Connection con = DatabaseManager.connectExisting("easydoc");
      notesList = Contact.loadAll(con, false);
      con.close();
    }
    catch (SQLException ex)
    {
      // Failures are printed and not rethrown, so the dialog opens anyway.
      ex.printStackTrace();
    }
    catch (DatabaseException ex)
    {
      ex.printStackTrace();
    }
    // A value of 0 means no size has been saved yet; this triggers the packed-size branch below.
    int width = DateUtils.getSavedWidth("NOTE", 0);
    int height = DateUtils.getSavedHeight("NOTE", 0);
    setTitle(messages.translate("noteFrame.noteStorage"));
    // Adds a help menu that points to three localized pages about the note list.
    setJMenuBar(CustomFieldDao.createHelpMenuBar(messages, "https://www.docvendor.example/easybilling/support/kb/note-list/", "https://www.docvendor.example/easybilling/support/chi/%e5%82%99%e8%a8%bb%e5%88%97%e8%a1%a8/", "https://www.docvendor.example/easybilling/support/s_chi/%e5%a4%87%e6%b3%a8%e5%88%97%e8%a1%a8/"));
    JPanel panel = new JPanel(new BorderLayout());
    NotesPanel notesPanel = new NotesPanel(this, parentFrame, notesList);
    if (!loadMode) {
      panel.add(notesPanel.buildPanel(), "North");
    }
    panel.add(notesPanel.buildNoteList(), "Center");
    JPanel buttonsPanel;
    if (!loadMode)
    {
      JButton closeButton = new JButton(messages.translate("button.close"));
      closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      closeButton.addActionListener(closeListener);
      buttonsPanel = CustomFieldDao.createButtonPanel(closeButton);
    }
    else
    {
      JButton loadButton = new JButton(messages.translate("noteFrame.loadNote"));
      loadButton.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
      loadButton.addActionListener(loadListener);
      JButton appendButton = new JButton(messages.translate("noteFrame.appendNote"));
      appendButton.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
      appendButton.addActionListener(appendListener);
      JButton closeButton = new JButton(messages.translate("button.close"));
      closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      closeButton.addActionListener(closeListener);
      buttonsPanel = CustomFieldDao.createButtonPanel(loadButton, appendButton, closeButton);
    }
    panel.add(buttonsPanel, "South");
    getContentPane().add(panel, "Center");
    // Packing first gives the preferred size, which is used when no saved size exists.
    pack();
    // A saved size is used only when both dimensions are positive. Otherwise the packed size is
    // capped to the screen minus 20 pixels wide and 30 high; for example, a packed 1500x900 on a
    // 1366x768 screen becomes 1346x738.
    if ((width > 0) && (height > 0))
    {
      setSize(width, height);
    }
    else
    {
      int tmpWidth = getWidth();
      int tmpHeight = getHeight();
      if (tmpWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
        tmpWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      }
      if (tmpHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
        tmpHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      }
      setBounds(0, 0, tmpWidth, tmpHeight);
    }
    setResizable(true);
    setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
    setLocationRelativeTo(parentFrame);
    // Because the dialog is modal, this call blocks until the dialog is disposed.
    setVisible(true);
  }
  
  /**
   * Writes the current width and height under the "NOTE" key, which showNoteList reads back on the
   * next opening.
   */
  final void saveDialogSize()
  {
    DateUtils.saveWidth("NOTE", getWidth());
    DateUtils.saveHeight("NOTE", getHeight());
  }
}
