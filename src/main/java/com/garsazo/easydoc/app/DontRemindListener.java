package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/** Listener for the 'Don't Remind' button, closes the dialog and saves don't remind to database. */
final class DontRemindListener implements ActionListener {

   /** The dialog in which the button is clicked. */

   private UpdateReminderDialog dialog;

   /**
    * Parameterized ctor of DontRemindListener.
    * 
    * @param dialogArg
    *           The dialog in which the button is clicked.
    */
   DontRemindListener(UpdateReminderDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Closes the dialog and saves don't remind to database.
    */
   public final void actionPerformed(ActionEvent e) {
      // Stores "true" under DISABLE_UPDATE_REMINDER without saving a reminder date. Database and
      // SQL errors are ignored, so the dialog closes even when the choice was not saved.
      try {
         Connection conn = DatabaseManager.connectExisting("easydoc");
         ProductInfo pi = new ProductInfo();
         pi.setCode("DISABLE_UPDATE_REMINDER");
         pi.setValue("true");
         pi.saveToDb(conn);
         conn.close();
      } catch (DatabaseException exc) {
      } catch (SQLException exc) {
      }

      dialog.dispose();
   }
}
