/*
 * Shows a modal welcome dialog whose "don't show again" checkbox mirrors the SHOW_WIZARD setting
 * in the easydoc database. The constructor reads the setting into showWizard and pre-selects the
 * checkbox when it is off. DontShowCheckListener then flips showWizard on each click. Both the
 * Using and Guide buttons call saveWizardSetting, which writes showWizard back and disposes the
 * dialog; Guide also opens the quick start frame. The message text depends on
 * MainLauncher.licensed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;

/** Welcome dialog. */
public final class WelcomeDialog extends JDialog {

   /** To track whether to show welcome wizard or not. */

   boolean showWizard = true;

   /** Parent frame. */

   private JFrame parent;

   /** The Messages object to create messages based on locale. */

   com.garsazo.easydoc.util.Messages localizer;

   /**
    * Constructor of WelcomeDialog.
    * 
    * @param frameArg
    *           Parent frame
    * @param messages
    *           The Messages object to create messages based on locale.
    */
   public WelcomeDialog(JFrame frameArg,
      com.garsazo.easydoc.util.Messages messages) {
      // The dialog is modal to the parent frame, and the empty title is replaced below.
      super(frameArg, "", true);
      javax.swing.JTextArea mesgTextArea;
      javax.swing.JLabel mesgLabel;
      javax.swing.border.Border border;

      parent = frameArg;

      // If the connection or the load fails, the exception is ignored and showWizard keeps its
      // default of true.
      try {
         Connection conn = DatabaseManager.connectExisting("easydoc");
         ProductInfo info = new ProductInfo();
         info.setCode("SHOW_WIZARD");
         info.loadFromDb(conn);
         // Only the exact string "false" hides the wizard; any other stored value leaves it shown.
         if (info.getValue().equals("false"))
            showWizard = false;
         conn.close();
      } catch (SQLException exc) {
      } catch (DatabaseException exc1) {
      }
      localizer = messages;

      setTitle(localizer.translate("unregisteredBox.appName"));

      // Create panel to contain logo
      JPanel logoPanel = new JPanel();

      // Load logo image
      JLabel logoLabel = new JLabel(ImageLoader
         .loadIcon("images/icon_96x96.png"));
      logoPanel.add(logoLabel);

      // Add logo panel
      getContentPane().add(logoPanel, BorderLayout.WEST);

      // Create title label
      String mesg = localizer.translate("unregisteredBox.welcometitle");
      mesgTextArea = new javax.swing.JTextArea(mesg);
      border = new EmptyBorder(5, 10, 5, 10);
      mesgTextArea.setBorder(border);
      mesgTextArea.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils
         .scaleFontSize(12)));
      mesgTextArea.setEditable(false);
      mesgTextArea.setBackground(getBackground());

      // A vertical BoxLayout stacks the message label above the checkbox.
      JPanel panel = new JPanel();
      border = new EmptyBorder(5, 5, 5, 15);
      panel.setBorder(border);
      BoxLayout boxlayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
      panel.setLayout(boxlayout);

      // Create checkbox to allow user to hide the welcome dialog
      JCheckBox dontShowCheck = new JCheckBox(localizer
         .translate("unregisteredBox.welcomeDontShow"));

      // Pre-selecting the checkbox keeps it in step with showWizard from the start; after that,
      // the listener keeps them in sync.
      if (!showWizard)
         dontShowCheck.setSelected(true);

      DontShowCheckListener checkListener = new DontShowCheckListener(this,
         dontShowCheck);

      dontShowCheck.addActionListener(checkListener);
      // With focus disabled, the checkbox is skipped in keyboard navigation and responds to mouse
      // clicks.
      dontShowCheck.setFocusable(false);

      // The text color is converted to hex for the two CSS color attributes in the message below.
      String messageColor = DateUtils.toHexColor(com.garsazo.easydoc.util.Colors.textColor);

      // Create body of welcome message
      String message = "<html><body><br>" + "<font style="
         + "'font-family:" + localizer.getFontName() + ";font-size:10px;"
         + "font-weight:normal;" + "color:#" + messageColor
         + "'><font style='font-weight:bold;font-size:16px;" + "color:#"
         + messageColor + "'> "
         + localizer.translate("unregisteredBox.welcometitle") + "</font> "
         + "<br><br> "
         + localizer.translate("unregisteredBox.welcomeStmt1")
         + "<br><br>"
         + localizer.format("unregisteredBox.welcomeStmt2",
            new String[] { "29" }) + "<br><br>"
         + localizer.translate("unregisteredBox.welcomeStmt4") + "<br><br>"
         + "</body></html>";

      // A licensed copy gets an entirely different message. It uses another title key, fixed black
      // text, and no formatted second statement.
      if (MainLauncher.licensed) {
         message = "<html><body><br>" + "<font style="
            + "'font-family:" + localizer.getFontName() + ";font-size:10px;"
            + "font-weight:normal;color:#000000"
            + "'><font style='font-weight:bold;font-size:16px;color:#000000'> "
            + localizer.translate("unregisteredBox.welcometitle0")
            + "</font> "
            + "<br><br> "
            + localizer.translate("unregisteredBox.welcomeStmt1")
            + "<br><br>"
            + localizer.translate("unregisteredBox.welcomeStmt4") + "<br><br>"
            + "</body></html>";
      }

      // The JLabel renders the string as HTML because it begins with the html tag.
      mesgLabel = new JLabel(message);
      panel.add(mesgLabel);
      panel.add(dontShowCheck);

      getContentPane().add(panel, BorderLayout.CENTER);

      // Create Guide button
      JButton guideButton = new JButton(localizer
         .translate("unregisteredBox.welcomeButtonGuide"));
      GuideButtonListener guideButtonListener = new GuideButtonListener(this);
      guideButton.setIcon(ImageLoader.loadIcon("images/guide20.png"));
      guideButton.addActionListener(guideButtonListener);

      // Create Using button
      JButton usingButton = new JButton(localizer
         .translate("unregisteredBox.welcomeButtonUsing"));
      usingButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      UsingButtonListener usingButtonListener = new UsingButtonListener(this);
      usingButton.addActionListener(usingButtonListener);

      // The Using button is passed first, then the Guide button.
      JPanel buttonPanel = CustomFieldDao
         .createButtonPanel(usingButton, guideButton);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      // Packing before setLocationRelativeTo lets the dialog be centered using its final size.
      pack();
      setResizable(false);

      setLocationRelativeTo(parent);

      addWindowListener(new WelcomeWindowListener(this));
   }

   /** Saves wizard setting to database. */

   final void saveWizardSetting() {
      try {
         Connection conn = DatabaseManager.connectExisting("easydoc");
         ProductInfo info = new ProductInfo();
         info.setCode("SHOW_WIZARD");
         // Joining the boolean to an empty string yields "true" or "false", matching the string
         // check in the constructor.
         info.setValue(showWizard + "");
         info.saveToDb(conn);
         conn.close();
      } catch (SQLException exc) {
      } catch (DatabaseException exc) {
      }

      // Save errors are ignored above, so the dialog always closes after this call.
      this.dispose();
   }
}
