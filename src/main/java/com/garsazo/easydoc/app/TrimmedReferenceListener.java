/*
 * Mirrors the reference field into the document's ref number, trimmed of surrounding whitespace,
 * on every insert, remove or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TrimmedReferenceListener implements DocumentListener {
  private PackingListBuilder owner;

  TrimmedReferenceListener(PackingListBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event) {
    this.pushReference();
  }

  @Override
  public final void removeUpdate(DocumentEvent event) {
    this.pushReference();
  }

  @Override
  public final void changedUpdate(DocumentEvent event) {
    this.pushReference();
  }

  private void pushReference() {
    // Skipped while DocumentEditPanel.licenseShown is raised, which the panel does while it fills
    // fields itself.
    if(!DocumentEditPanel.licenseShown) {
      this.owner.frame.document.setRefNumber(this.owner.frame.referenceField.getText().trim());
    }
  }
}
