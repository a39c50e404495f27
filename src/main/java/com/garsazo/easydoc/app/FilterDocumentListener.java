/*
 * Keeps a report filter in step with typing. On any insert, removal or attribute change in the
 * document it listens to, it passes the trimmed text of the owner frame's titleField to
 * reportModel.setTxtBox1.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterDocumentListener implements DocumentListener {
  private ReportFrameBuilder4 owner;
  
  FilterDocumentListener(ReportFrameBuilder4 owner) {
    this.owner = owner;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent e) {
    updateFilter();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    updateFilter();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    updateFilter();
  }
  
  private void updateFilter() {
  	owner.frame.reportModel.setTxtBox1(owner.frame.titleField.getText().trim());
  }
}
