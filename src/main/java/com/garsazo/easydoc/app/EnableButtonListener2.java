/*
 * Turns off full-list mode in the report settings and enables the given button, reversing what
 * NewNoteListener does with the same kind of button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableButtonListener2
  implements ActionListener
{
  private final JButton button;
  private ReportFrameBuilder3 owner;
  
  EnableButtonListener2(ReportFrameBuilder3 owner, JButton button)
  {
    this.owner = owner;
    this.button = button;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    owner.owner.settings.setFullList(false);
    button.setEnabled(true);
  }
}
