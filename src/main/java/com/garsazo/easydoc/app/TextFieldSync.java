/*
 * Mirrors a text field into slot i of the dialog's emailSubjects array on every insert, remove or
 * attribute change, so the slot always holds the field's current text. i must be a valid index of
 * emailSubjects.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextFieldSync implements DocumentListener
{
  private PreferencesDialog preferences;
  private final int i;
  private final JTextField jtfield;

  TextFieldSync(PreferencesDialog preferences, int i, JTextField jtfield)
  {
    this.preferences = preferences;
    this.i = i;
    this.jtfield = jtfield;
  }

  public final void insertUpdate(DocumentEvent documentevent)
  {
    updateSubject();
  }

  public final void removeUpdate(DocumentEvent documentevent)
  {
    updateSubject();
  }

  public final void changedUpdate(DocumentEvent documentevent)
  {
    updateSubject();
  }

  private void updateSubject()
  {
    // The full text is read again on each event, so the order and kind of events do not matter.
    preferences.emailSubjects[this.i] = this.jtfield.getText();
  }
}
