/*
 * Document listener for one rename field. Each insert or remove copies the field's full text into
 * its DocLabel and saves the whole working list at once, so typing a five-letter word triggers
 * five saves. Attribute changes are ignored.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocLabel;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RenameFieldListener implements DocumentListener
{
  private RenameCustomerDialog dialog;
  private final JTextField textField;
  private final DocLabel label;
  
  RenameFieldListener(RenameCustomerDialog d, DocLabel c, JTextField t)
  {
    this.dialog = d;
    this.label = c;
    this.textField = t;
  }
  
  public final void insertUpdate(DocumentEvent docEvt)
  {
    label.setRename(textField.getText());
    dialog.saveCustomers(dialog.saveMode);
  }

  public final void removeUpdate(DocumentEvent docEvt)
  {
    label.setRename(textField.getText());
    dialog.saveCustomers(dialog.saveMode);
  }

  public final void changedUpdate(DocumentEvent docEvt)
  {
    
  }
}
