/*
 * Builds a modal dialog entirely in the constructor: a support text, a mail label that behaves
 * like a link, and a Close button. The constructor packs the dialog, locks its size and centres it
 * on the parent, but does not show it. The caller makes it visible, and because the dialog is
 * modal that call returns only once Escape or Close has disposed it or the window has been closed.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * The "Contact us" box of the help menu: the support address as a mail link, and a Close button.
 * A new dialog is built each time the menu item is chosen.
 */
final class InfoDialog extends JDialog {
  /**
   * Used both as the label text and in the mailto link, so the two cannot drift apart.
   */
  private static final String SUPPORT_MAIL = "support@software-vendor.example";

  InfoDialog(JFrame parent, Messages messages) {
    super(parent, messages.translate("menu.contactUs"), true);
    // Escape closes the dialog, as Close does.
    JRootPane rootPane = getRootPane();
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work whichever child has the focus; the
    // "escape" key string joins this input map entry to the action map entry below.
    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    rootPane.getActionMap().put("escape", new AbstractAction() {
      public final void actionPerformed(java.awt.event.ActionEvent e) {
        dispose();
      }
    });

    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel(messages.translate("customizationBox.support")));
    JLabel mailLabel = new JLabel(SUPPORT_MAIL);
    // Styled as a link by hand: a click starts a mail message, the hand cursor shows on hover.
    mailLabel.setForeground(Colors.link);
    mailLabel.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent event) {
        // Prefixing mailto: turns the plain address into a URI for AppUtils.openUrl.
        AppUtils.openUrl("mailto:" + SUPPORT_MAIL);
      }

      public final void mouseEntered(MouseEvent event) {
        // getComponent is the label itself, so the hand cursor shows only while the pointer is
        // over the address.
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      public final void mouseExited(MouseEvent event) {
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
    panel.add(mailLabel);
    getContentPane().add(panel, "Center");

    JButton closeButton = new JButton(messages.translate("button.close"));
    closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    closeButton.addActionListener(e -> dispose());
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(closeButton);
    getContentPane().add(buttonPanel, "South");
    // pack comes before setResizable and setLocationRelativeTo, since centring on the parent uses
    // the packed size.
    pack();
    setResizable(false);
    setLocationRelativeTo(parent);
  }
}
