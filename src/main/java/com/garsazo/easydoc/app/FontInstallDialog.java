/*
 * A modal dialog showing the font families loaded from the easydoc database, with a help menu, the
 * list panel's buttons and list, and a Close button. showDialog opens the connection, builds the
 * content, then sizes and shows the dialog. It closes the connection only after the modal
 * setVisible returns. Close and Escape both just dispose the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class FontInstallDialog extends JDialog {

  private JFrame owner;
  Messages messages;


  private ActionListener closeListener;
  FontFamily repository;

  /**
   * @param owner JFrame
   * @param messages Messages
   */
  public FontInstallDialog(JFrame owner, Messages messages) {
    super(owner, "", true);
    JRootPane r = this.getRootPane();
    // Escape is bound for the whole root pane, whichever child is focused, and runs
    // FontDialogEscapeAction.
    InputMap inputMap = r.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    inputMap.put(key, "escape");
    ActionMap actionMap = r.getActionMap();
    actionMap.put("escape", new FontDialogEscapeAction(this));
    this.closeListener = new FontDialogCloseListener(this);

    this.owner = owner;
    this.messages = messages;
  }

  public final void showDialog() {
    try {
      // The connection stays open while the dialog is visible. If connecting or loading fails, the
      // stack trace is printed and nothing is shown.
      Connection conn = DatabaseManager.connectExisting("easydoc");
      setTitle(this.messages.translate("fontFrame.installFont"));
      setJMenuBar(CustomFieldDao.createHelpMenuBar(this.messages,
                                         "https://help.example/support/kb/install-font/",
                                         "https://help.example/support/chi/%e5%ae%89%e8%a3%9d%e5%ad%97%e5%9e%8b/",
                                         "https://help.example/support/s_chi/%e5%ae%89%e8%a3%85%e5%ad%97%e4%bd%93/"));
      FontListPanel panel = new FontListPanel(this, owner, FontFamily.loadFamilies(conn));

      getContentPane().add(panel.buildButtonPanel(), BorderLayout.NORTH);
      getContentPane().add(panel.buildListPane(), BorderLayout.CENTER);
      Container container = this.getContentPane();
      JButton button = new JButton(this.messages.translate("button.close"));
      button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      button.addActionListener(this.closeListener);
      container.add(
          CustomFieldDao.createButtonPanel(button),
          BorderLayout.SOUTH);
      pack();
      // pack gives the preferred size, then each side is clamped to the screen less a margin: a
      // 1500 px wide result on a 1366 px screen becomes 1346.
      int width = getWidth();
      int height = getHeight();
      if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
        width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      }
      if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
        height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      }
      // This applies the clamped size; setLocationRelativeTo below replaces the position.
      this.setBounds(0, 0, width, height);
      this.setResizable(true);
      int x = owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2;
      int y = owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2;
      setLocation(x, y);
      setLocationRelativeTo(owner);
      setVisible(true);
      // This is reached only once setVisible returns, which for a modal dialog happens after
      // dispose.
      conn.close();
    }
    catch (SQLException ex1) {
      ex1.printStackTrace();
    }
    catch (DatabaseException ex) {
      ex.printStackTrace();
    }
  }

}
