/*
 * Shows a modal dialog listing workspaces, with a top button bar, a Switch button and a Close
 * button. The constructor binds Escape and the Close button to disposing the dialog, and the
 * Switch button to a listener that reads the package-visible parentFrame, bundle and workspace
 * fields. open must be called to build and show the contents. It first blocks on
 * WorkspaceConfig.lock until the workspace list is loaded, then lays out the panels, caps the size
 * to the screen and centres the dialog over its parent.
 */
package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public final class WorkspaceDialog extends JDialog {
  JFrame parentFrame;
  Messages bundle;
  /**
   * Not set by this class; while it is null, the Switch button does nothing.
   */
  Workspace workspace;
  private ActionListener closeListener;
  private ActionListener switchListener;

  public WorkspaceDialog(JFrame parentFrame, Messages bundle) {
    // The dialog is modal with an empty title; the real title is set in open.
    super(parentFrame, "", true);
    JRootPane rootPane = this.getRootPane();
    // The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes Escape work wherever focus sits inside the
    // dialog.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new CloseAction7(this));
    this.closeListener = new CloseListener6(this);
    this.switchListener = new SwitchWorkspaceListener(this);
    this.parentFrame = parentFrame;
    this.bundle = bundle;
  }

  public final void open() {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.setTitle(this.bundle.translate("workspaceFrame.workspace"));
    this.setJMenuBar(CustomFieldDao.createHelpMenuBar(this.bundle, "https://www.vendor.example/app/support/kb/workspace/", "https://www.vendor.example/app/support/chi/%e5%b7%a5%e4%bd%9c%e7%a9%ba%e9%96%93/", "https://www.vendor.example/app/support/s_chi/%e5%b7%a5%e4%bd%9c%e7%a9%ba%e9%97%b4/"));
    // The notice appears only if the list is still unread when open is called; the wait below
    // follows it.
    if(!WorkspaceConfig.loaded) {
      String[] lines = new String[]{this.bundle.translate("workspaceFrame.readingWorkspaceList")};
      ConfigStore.showMessage(this.parentFrame, this.bundle.translate("workspaceFrame.workspace"), this.bundle.translate("workspaceFrame.workspace"), lines, null);
    }

    // wait until the workspace list has been read
    synchronized(WorkspaceConfig.lock) {
      // loaded is checked again under the lock after every wake-up and interrupts are ignored, so
      // the loop ends only once loaded is true.
      while(!WorkspaceConfig.loaded) {
        try {
          // wait releases the lock while blocked, and the thread resumes only after a notify on
          // the same lock.
          WorkspaceConfig.lock.wait();
        } catch (InterruptedException e) {
          ;
        }
      }
    }

    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    // WorkspacePanel, built with this dialog and the parent frame, supplies the top button bar and
    // the central list.
    WorkspacePanel panel = new WorkspacePanel(this, this.parentFrame);
    this.getContentPane().add(panel.createButtonPanel(), "North");
    this.getContentPane().add(panel.createListPane(), "Center");
    Container contentPane = this.getContentPane();
    JButton switchButton;
    (switchButton = new JButton(this.bundle.translate("button.switch"))).setIcon(ImageLoader.loadIcon("images/switch24.png"));
    switchButton.addActionListener(this.switchListener);
    JButton closeButton;
    (closeButton = new JButton(this.bundle.translate("button.close"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
    closeButton.addActionListener(this.closeListener);
    contentPane.add(CustomFieldDao.createButtonPanel(switchButton, closeButton), "South");
    this.pack();
    int width = this.getWidth();
    int height = this.getHeight();
    // The packed size is capped to the screen: on a 1920×1080 screen a 2000×1200 dialog becomes
    // 1900×1050.
    if(width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
      width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
    }

    if(height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
      height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
    }

    this.setBounds(0, 0, width, height);
    this.setResizable(true);
    this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
    // The final position centres the dialog over the parent frame.
    this.setLocationRelativeTo(this.parentFrame);
    // Because the dialog is modal, this call blocks until Close or Escape disposes it.
    this.setVisible(true);
  }
}
