/*
 * Mirrors the secondary reference field into the document's PO number, trimmed of surrounding
 * whitespace, on every insert, remove or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TrimmedSecondaryListener implements DocumentListener {
  private PackingListBuilder owner;

  TrimmedSecondaryListener(PackingListBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event) {
    this.pushSecondaryReference();
  }

  @Override
  public final void removeUpdate(DocumentEvent event) {
    this.pushSecondaryReference();
  }

  @Override
  public final void changedUpdate(DocumentEvent event) {
    this.pushSecondaryReference();
  }

  private void pushSecondaryReference() {
    // Skipped while DocumentEditPanel.licenseShown is raised, so the panel's own field updates are
    // not written back through this listener.
    if(!DocumentEditPanel.licenseShown) {
      this.owner.frame.document.setPoNumber(this.owner.frame.secondaryReferenceField.getText().trim());
    }
  }
}
