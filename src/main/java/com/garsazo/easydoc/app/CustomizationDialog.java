/*
 * Builds a modal, fixed-size dialog whose text comes from translated message keys. It holds an
 * HTML body made from the customizationBox title and seven statement keys, a support line, a
 * clickable support label and a close button. The close button and the "escape" key binding both
 * dispose the dialog, through CloseButtonListener4 and EscapeKeyAction9. The support label opens a
 * mail message through SupportLinkListener2.
 */
package com.garsazo.easydoc.app;

import java.awt.Font;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class CustomizationDialog
  extends JDialog
{
  /**
   * Message source for every visible string and for the font family used in the HTML labels.
   */
  private Messages strings;
  
  public CustomizationDialog(JFrame frame, Messages strings)
  {
    super(frame, "", true);
    JRootPane rootPane = getRootPane();
    InputMap inputMap = rootPane.getInputMap(1);
    // Key code 27 with no modifiers is mapped to the action name "escape", and the next lines map
    // that name to EscapeKeyAction9, so this key press disposes the dialog.
    inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new EscapeKeyAction9(this));
    this.strings = strings;
    // The title is set only after strings is assigned, because translate needs the message source.
    setTitle(this.strings.translate("unregisteredBox.easyDoc"));
    new JPanel();
    String title = this.strings.translate("customizationBox.title");
    JTextArea titleArea = new JTextArea(title);
    titleArea.setBorder(new EmptyBorder(10, 10, 10, 10));
    titleArea.setFont(new Font(AppSettings.companyName, 1, DateUtils.scale(12)));
    titleArea.setEditable(false);
    titleArea.setBackground(getBackground());
    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.setLayout(new BoxLayout(panel, 1));
    // The text starts with html, so the JLabel renders it as HTML, with line breaks and the title
    // in larger bold type. The font family comes from strings.getFontName, so the body uses the
    // font chosen for the current messages.
    String body = "<html><body> <br> <font style='font-family:" + this.strings.getFontName() + ";font-size:10px;" + "font-weight:normal;" + "color:000000;'> " + "<font style='font-weight:bold;font-size:20px;color:#000000'>" + "<font style='color:#000000;'>" + this.strings.translate("customizationBox.title") + "</font> </font> <br><br> " + this.strings.translate("customizationBox.stmt1") + " <br><br> " + this.strings.translate("customizationBox.stmt2") + " <br> " + this.strings.translate("customizationBox.stmt3") + " <br><br> " + this.strings.translate("customizationBox.stmt4") + " <br> " + this.strings.translate("customizationBox.stmt5") + " <br> " + this.strings.translate("customizationBox.stmt6") + "  <br> " + this.strings.translate("customizationBox.stmt7") + "<br> " + "<br></font> </body></html>";
    
    panel.add(new JLabel(body));
    String supportText = "<html><font style='font-family:" + this.strings.getFontName() + ";" + "font-size:10px;" + "font-weight:normal'><br> " + this.strings.translate("customizationBox.support") + " </font> </html>";
    

    panel.add(new JLabel(supportText));
    // The support address is drawn in the link colour, and SupportLinkListener2 makes the label
    // act as a clickable mail link.
    JLabel supportLabel = new JLabel("support@software-vendor.example");
    supportLabel.setForeground(Colors.link);
    supportLabel.addMouseListener(new SupportLinkListener2(this));
    panel.add(supportLabel);
    getContentPane().add(panel, "Center");
    JButton closeButton = new JButton(this.strings.translate("button.close"));
    closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    closeButton.addActionListener(new CloseButtonListener4(this));
    addWindowListener(new CustomizationWindowListener(this));
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(closeButton);
    getContentPane().add(buttonPanel, "South");
    // pack sizes the dialog to its content first, so setLocationRelativeTo centres it by its final
    // size.
    pack();
    setResizable(false);
    setLocationRelativeTo(frame);
    setDefaultCloseOperation(0);
  }
}
