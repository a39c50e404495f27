/*
 * Keeps the report name in the frame's settings matched to the name field: on every insert,
 * removal or attribute change in the field's document, the field's text, trimmed of surrounding
 * whitespace, is written through setName.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentTextListener implements DocumentListener {
   private ReportPanelBuilder2 owner;

   DocumentTextListener(ReportPanelBuilder2 builder) {
      this.owner = builder;
   }

   @Override
   public final void insertUpdate(DocumentEvent event) {
      this.owner.frame.settings.setName(this.owner.frame.nameField.getText().trim());
   }

   @Override
   public final void removeUpdate(DocumentEvent event) {
      this.owner.frame.settings.setName(this.owner.frame.nameField.getText().trim());
   }

   @Override
   public final void changedUpdate(DocumentEvent event) {
      this.owner.frame.settings.setName(this.owner.frame.nameField.getText().trim());
   }
}
