package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for timer in ProgressDialog2. */
final class ProgressTimerListener3 implements ActionListener {

   /** The dialog where the timer is used. */

   private ProgressDialog2 dialog;

   /**
    * Parameterized ctor of ProgressTimerListener3.
    * 
    * @param dialogArg
    *           The dialog where the timer is used.
    */
   ProgressTimerListener3(ProgressDialog2 dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the timer timeout occurs.
    * 
    * @param evt
    *           Action event object.
    */
   public final void actionPerformed(ActionEvent evt) {
      // Polled on every tick; the bar shows whatever processedCount the worker last wrote.
      dialog.progressBar.setValue(dialog.worker.getProcessedCount());

      // The timer stops first, so no later tick repeats the dispose and openFiles below.
      if (dialog.worker.isFinished()) {
         dialog.timer.stop();
         dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         dialog.dispose();

         // The parent must be a AppSettings, otherwise this cast throws ClassCastException.
         AppSettings frame = (AppSettings) dialog.parent;
         frame.openFiles(dialog.files);
      }
   }
}
