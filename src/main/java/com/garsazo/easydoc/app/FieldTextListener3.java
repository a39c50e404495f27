/*
 * Each of the three document callbacks calls one private helper, which copies the field's whole
 * current text into the name of the owning AccountDialog's account.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the field's text, untrimmed, into the dialog's account on every insert, removal or
 * attribute change.
 */
final class FieldTextListener3
  implements DocumentListener
{
  private AccountDialog owner;
  private final JTextField field;
  
  FieldTextListener3(AccountDialog owner, JTextField field)
  {
    this.owner = owner;
    this.field = field;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushText();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushText();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushText();
  }
  
  private void pushText()
  {
    // The account is read from the dialog at each event, so a different account set on the dialog
    // later gets the next edit; an emptied field stores an empty string, not null.
    this.owner.account.setName(this.field.getText());
  }
}
