/*
 * Modal dialog that tells the user the open document has changed and offers Reload or Save As New.
 * The constructor binds Escape and creates the two button listeners. buildContent then lays out
 * and shows the dialog. The listeners call reload or saveAsNew, which forward to the owning
 * DocumentFrame and close the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class ModifiedDialog extends JDialog {

  private JFrame owner;
  private Messages messages;

  private ActionListener reloadListener;
  private ActionListener saveAsListener;

  public ModifiedDialog(JFrame owner, Messages messages) {
    // The third argument makes the dialog modal, so setVisible(true) in buildContent blocks until
    // the dialog is disposed.
    super(owner, "", true);

    JRootPane rootPane = getRootPane();
    // This map fires while focus is anywhere inside the dialog, so Escape closes it from either
    // button.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    inputMap.put(stroke, "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new EscapeAction8(this));

    reloadListener = new ReloadListener2(this);
    saveAsListener = new SaveAsListener(this);

    this.owner = owner;
    this.messages = messages;
  }

  public final void buildContent() {
    setTitle(messages.translate("ccFrame.isModified"));

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JPanel textPanel = new JPanel();
    textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.PAGE_AXIS));
    JLabel label = new JLabel(messages.translate("ccFrame.modified"));
    // JComponent clamps alignment to the range 0 to 1, so 2.0 acts as 1.0.
    label.setAlignmentX(2.0F);
    textPanel.add(label);
    panel.add(textPanel, BorderLayout.CENTER);

    JButton reloadButton = new JButton(messages.translate("button.reload"));
    reloadButton.setIcon(ImageLoader.loadIcon("images/refresh16.png"));
    reloadButton.addActionListener(reloadListener);
    JButton saveAsButton = new JButton(messages.translate("button.saveAsNew"));
    saveAsButton.setIcon(ImageLoader.loadIcon("images/saveAs16.png"));
    saveAsButton.addActionListener(saveAsListener);

    panel.add(CustomFieldDao.createButtonPanel(reloadButton, saveAsButton), BorderLayout.SOUTH);

    getContentPane().add(panel, BorderLayout.CENTER);

    pack();
    setResizable(false);
    // setLocationRelativeTo runs next and decides the final position relative to the owner.
    setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
                this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    setLocationRelativeTo(this.owner);
    setVisible(true);
  } // buildContent

  /**
   * Requires the owner to be a DocumentFrame; any other JFrame makes this cast throw
   * ClassCastException.
   */
  final void reload() {
    ((DocumentFrame) this.owner).reopenDocument();
    dispose();
  } // reload

  /**
   * The same cast rule applies as in reload. The frame's save runs before the dialog is disposed.
   */
  final void saveAsNew() {
    ((DocumentFrame) this.owner).saveAsNewVersion();
    dispose();
  } // saveAsNew
} // ModifiedDialog
