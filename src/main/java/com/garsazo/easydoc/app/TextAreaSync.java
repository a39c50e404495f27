/*
 * Mirrors a text area into slot i of the dialog's emailBodies array on every insert, remove or
 * attribute change, so the slot always holds the area's current text. i must be a valid index of
 * emailBodies.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextAreaSync implements DocumentListener
{
  private PreferencesDialog preferences;
  private final int i;
  private final JTextArea jtarea;

  TextAreaSync(PreferencesDialog preferences, int i, JTextArea jtarea)
  {
    this.preferences = preferences;
    this.i = i;
    this.jtarea = jtarea;
  }

  public final void insertUpdate(DocumentEvent documentevent)
  {
    updateBody();
  }

  public final void removeUpdate(DocumentEvent documentevent)
  {
    updateBody();
  }

  public final void changedUpdate(DocumentEvent documentevent)
  {
    updateBody();
  }

  private void updateBody()
  {
    // The whole text is copied each time rather than applying the event's change.
    preferences.emailBodies[this.i] = this.jtarea.getText();
  }
}
