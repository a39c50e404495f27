package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for view latest changes button in UpdateDialog. */
final class ViewChangesListener implements ActionListener {

   /** The dialog in which the view latest changes button is clicked. */

   private UpdateDialog dialog;

   /**
    * Parameterized ctor of ViewChangesListener.
    * 
    * @param dialogArg
    *           The dialog in which the view latest changes button is clicked.
    */
   ViewChangesListener(UpdateDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the 'View latest changes' button has been clicked in UpdateDialog.
    * 
    * @param evt
    *           Action event object.
    */
   public final void actionPerformed(ActionEvent evt) {
      String file;
      String language = dialog.localizer.getLanguage();

      // Only en, zh and gb have their own page, compared ignoring case; any other language gets
      // the English page. The English page name has no hyphen, unlike the other two.
      if (language.equalsIgnoreCase("en"))
         file = "https://www.product-vendor.example/eng/easydochistory.php";
      else if (language.equalsIgnoreCase("zh"))
         file = "https://www.product-vendor.example/chi/easydoc-history.php";
      else if (language.equalsIgnoreCase("gb"))
         file = "https://www.product-vendor.example/s_chi/easydoc-history.php";
      else
         file = "https://www.product-vendor.example/eng/easydochistory.php";

      AppUtils.openUrl(file);
      // The dialog stays open after the page is opened; only confirmed is cleared.
      dialog.confirmed = false;
   }
}
