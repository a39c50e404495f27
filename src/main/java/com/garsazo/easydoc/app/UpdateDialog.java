package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;

/** Update dialog. */
public final class UpdateDialog extends JDialog {

   /** Parent frame. */

   private JFrame parent;

   /** The Messages object to create messages based on locale. */

   com.garsazo.easydoc.util.Messages localizer;

   /** Current version. */

   private String currentVersion;

   /** Latest version available for download. */

   private String latestVersion;

   /** Whether 'Update' button is clicked. */

   boolean confirmed;

   /** ActionListener for update button. */

   private ActionListener updateListener;

   /** ActionListener for view changes button. */

   private ActionListener viewChangesListener;

   /** ActionListener for cancel button. */

   private ActionListener cancelListener;

   /**
    * Constructor of UpdateDialog.
    * 
    * @param frameArg
    *           Parent frame.
    * @param messages
    *           The Messages object to create messages based on locale.
    * @param currentVersionArg
    *           Current version.
    * @param latestVersionArg
    *           Latest version available for download.
    */
   public UpdateDialog(JFrame frameArg,
      com.garsazo.easydoc.util.Messages messages, String currentVersionArg,
      String latestVersionArg) {
      // Modal with an empty title; initUi sets the title and shows the dialog.
      super(frameArg, "", true);

      // Allows user to press 'Esc' key to close the dialog
      JRootPane rootPane = this.getRootPane();
      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Esc work whichever child has focus. The "escape"
      // key links the keystroke to EscapeAction16.
      InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      ActionMap actionMap = rootPane.getActionMap();
      actionMap.put("escape", new EscapeAction16(this));

      // The listeners are created here but attached to buttons only in initUi, so the dialog does
      // nothing until initUi is called.
      confirmed = false;
      updateListener = new UpdateConfirmListener(this);
      cancelListener = new UpdateCancelListener(this);
      viewChangesListener = new ViewChangesListener(this);

      parent = frameArg;
      localizer = messages;
      currentVersion = currentVersionArg;
      latestVersion = latestVersionArg;
   }

   /**
    * Initializes UI.
    */
   public final void initUi() {
      // Relies on localizer and both version strings set by the constructor, so this must run
      // after construction.
      setTitle(localizer.translate("updateFrame.update"));

      JPanel mainPanel = new JPanel();
      mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
      mainPanel.add(AppUtils.createMessagePanel("textMesg.update"));

      // Create versions panel
      JPanel versionPanel = new JPanel(new FormLayout2());
      versionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      // Create current version label and field
      versionPanel.add(new JLabel(localizer
         .translate("updateFrame.currentVersion")
         + " : "));

      // Read-only display of the version strings passed to the constructor.
      JTextField currentField = new JTextField(20);
      currentField.setEditable(false);
      currentField.setText(currentVersion);
      versionPanel.add(currentField);

      versionPanel.add(new JLabel(localizer.translate("updateFrame.latestVersion")
         + " : "));

      // The latest version field and the view changes button share one row, 10 pixels apart.
      // FormLayout2 therefore receives them as a single component.
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
      JTextField latestField = new JTextField(20);
      latestField.setEditable(false);
      latestField.setText(latestVersion);
      panel.add(latestField);
      panel.add(Box.createHorizontalStrut(10));

      // Create view latest changes button
      JButton viewChangesButton = new JButton(localizer
         .translate("ccFrame.viewLatestChanges"));
      viewChangesButton.setIcon(ImageLoader.loadIcon("images/preview16.png"));
      viewChangesButton.addActionListener(viewChangesListener);
      panel.add(viewChangesButton);

      versionPanel.add(panel);

      mainPanel.add(versionPanel);
      getContentPane().add(mainPanel, BorderLayout.CENTER);

      // Create button panel
      Container contentPane = getContentPane();
      JButton updateButton = new JButton(localizer.translate("button.update"));
      updateButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      updateButton.addActionListener(updateListener);
      JButton cancelButton = new JButton(localizer.translate("button.cancel"));
      cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(cancelListener);
      contentPane.add(CustomFieldDao.createButtonPanel(updateButton, cancelButton),
         BorderLayout.SOUTH);

      // pack comes before positioning, so the centring uses the final size. setLocationRelativeTo
      // then replaces the location computed just before it.
      pack();
      setResizable(false);
      setLocation(parent.getToolkit().getScreenSize().width / 2 - parent
         .getWidth() / 2, parent.getToolkit().getScreenSize().height / 2
         - parent.getHeight() / 2);
      setLocationRelativeTo(parent);
      // The dialog is modal, so setVisible returns only after Update, Cancel or Esc disposes it.
      // Read isConfirmed after that.
      setVisible(true);
   }

   /**
    * Returns true if 'Update' button is clicked.
    * 
    * @return True if 'Update' button is clicked.
    */
   public final boolean isConfirmed() {
      // True only after Update. Cancel, Esc and view changes all set it false.
      return confirmed;
   }
}
