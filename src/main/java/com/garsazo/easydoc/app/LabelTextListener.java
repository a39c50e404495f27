/*
 * Copies the trimmed text of frame.outputField into reportModel's second text box on every insert,
 * remove or attribute change. It has no licenseShown check, so text set by code is written through
 * as well.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class LabelTextListener implements DocumentListener {

   private ReportFrameBuilder4 owner;

   LabelTextListener(ReportFrameBuilder4 owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyLabelText();

   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyLabelText();

   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyLabelText();

   }

   /**
    * The full field text is read again each time, so the details of the DocumentEvent are not
    * needed.
    */
   private void applyLabelText() {
      String text = owner.frame.outputField.getText().trim();
      owner.frame.reportModel.setTxtBox2(text);
   }

}
