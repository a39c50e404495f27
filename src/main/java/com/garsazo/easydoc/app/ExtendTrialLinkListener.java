package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.garsazo.easydoc.util.Messages;

/** Listener for the extend trial link in TrialEndDialog. */
final class ExtendTrialLinkListener implements MouseListener {

   /** The dialog in which the extend trial link is shown. */

   private TrialEndDialog dialog;

   /**
    * Parameterized ctor of ExtendTrialLinkListener.
    * 
    * @param dialogArg
    *           The dialog in which the extend trial link is clicked.
    */
   ExtendTrialLinkListener(TrialEndDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the extend trial link has been clicked in TrialEndDialog.
    * 
    * @param evt
    *           Mouse event object.
    */
   public final void mouseClicked(MouseEvent evt) {
      String file;
      String prefix;
      Messages localizer = new Messages();
      String language = localizer.getLanguage();

      // Codes are compared ignoring case. Only "en", "zh" and "gb" have their own path prefix; any
      // other language falls back to "eng", so a new language needs its own branch here.
      if (language.equalsIgnoreCase("en"))
         prefix = "eng";
      else if (language.equalsIgnoreCase("zh"))
         prefix = "chi";
      else if (language.equalsIgnoreCase("gb"))
         prefix = "s_chi";
      else
         prefix = "eng";
      // Example: language "ZH" gives prefix "chi" and the page path
      // chi/extend-trial-easybilling.php.
      file = "https://www.product-vendor.example/" + prefix
         + "/extend-trial-easybilling.php";

      AppUtils.openUrl(file);
   }

   /** No action */

   public final void mousePressed(MouseEvent evt) {

   }

   /** No action */

   public final void mouseReleased(MouseEvent evt) {

   }

   /** Changes cursor to HAND_CURSOR. */

   public final void mouseEntered(MouseEvent evt) {
      // The hand cursor is set on the whole dialog, not only on the link, and a new Cursor object
      // is created on each enter and exit.
      dialog.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   /** Sets cursor to default cursor. */

   public final void mouseExited(MouseEvent evt) {
      dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }
}
