/*
 * Builds a modal dialog with a logo, a localized message and three buttons that share
 * saveReminderDate. "Update now" saves the date, closes the dialog and asks the parent frame to
 * check for updates. "Remind later" only saves the date and closes. "Don't remind" stores a
 * disable flag instead. saveReminderDate writes today's date under LAST_UPDATE_REMINDER_DATE in
 * the easydoc database, then disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/** Dialog to let user know an update is available. */
public final class UpdateReminderDialog extends JDialog {

   /**
    * Constructor of the dialog.
    * 
    * @param frameArg
    *           The parent frame.
    * @param l
    *           Message localizer object for the parent frame.
    */
   public UpdateReminderDialog(JFrame frameArg, Messages l) {
      // The title passed here is empty and is set from the localizer just below.
      super(frameArg, "", true);
      javax.swing.JLabel label;
      javax.swing.border.EmptyBorder border;

      setTitle(l.translate("updateFrame.title"));

      // Add program icon
      JPanel panel = new JPanel();
      border = new EmptyBorder(10, 10, 10, 10);
      panel.setBorder(border);
      // The first panel holds only the logo on the west side; the variable is reused for the
      // message panel.
      JLabel logo = new JLabel(ImageLoader.loadIcon("images/icon_96x96.png"));
      panel.add(logo);
      getContentPane().add(panel, BorderLayout.WEST);

      // Create message label
      String message = "<html><body style='width: 230px;'>" + "<b>"
         + l.translate("updateFrame.title") + "</b><br><br>"
         + l.translate("updateFrame.mesg") + "<br><br>" + "</body></html>";
      // The HTML body width of 230px makes the JLabel wrap the message instead of growing as one
      // wide line.
      label = new JLabel(message);
      border = new EmptyBorder(5, 10, 5, 10);
      label.setBorder(border);
      // A null family name gives the default logical font, sized through DateUtils.scaleFontSize.
      label.setFont(new Font(null, Font.PLAIN, DateUtils.scaleFontSize(12)));

      panel = new JPanel();
      panel.setOpaque(true);
      panel.add(label);

      getContentPane().add(panel, BorderLayout.CENTER);

      // Create Yes button
      JButton yesButton = new JButton(l.translate("menu.update"));
      yesButton.setIcon(ImageLoader.loadIcon("images/up16.png"));
      // The parent frame is passed in so the listener can call checkForUpdates on it.
      UpdateNowListener updateNowListener = new UpdateNowListener(this, frameArg);
      yesButton.addActionListener(updateNowListener);

      // Create No button
      JButton noButton = new JButton(l.translate("updateFrame.remindLater"));
      noButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      RemindLaterListener remindLaterListener = new RemindLaterListener(this);
      noButton.addActionListener(remindLaterListener);

      // Create Don't show again button
      JButton dontShowButton = new JButton(l.translate("updateFrame.dontRemind"));
      dontShowButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      DontRemindListener dontRemindListener = new DontRemindListener(this);
      dontShowButton.addActionListener(dontRemindListener);

      // Clicking the window's close box does nothing by itself; any closing is left to the
      // MainWindowCloser added next.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      addWindowListener(new MainWindowCloser(this));

      // Create button panel
      JPanel buttonPanel = CustomFieldDao
         .createButtonPanel(yesButton, noButton, dontShowButton);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      // Packing before setLocationRelativeTo lets the centering use the dialog's final size.
      pack();
      setLocationRelativeTo(frameArg);
   }

   /**
    * Saves reminder date.
    */
   final void saveReminderDate() {
      LocalDate dateTime = LocalDate.now();
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
      // The pattern gives a fixed-width, zero-padded year-month-day string, so such strings sort
      // in date order.
      String dateTimeString = dateTime.format(formatter);

      try {
         Connection conn = DatabaseManager.connectExisting("easydoc");
         ProductInfo pi = new ProductInfo();
         pi.setCode("LAST_UPDATE_REMINDER_DATE");
         pi.setValue(dateTimeString);
         pi.saveToDb(conn);
         // The connection is closed only after a successful save.
         conn.close();
      } catch (DatabaseException exc) {
      } catch (SQLException exc) {
      }

      // Database errors are ignored above, so the dialog is disposed whether or not the date was
      // stored.
      this.dispose();
   }
}
