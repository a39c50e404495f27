/*
 * Each time the action fires, opens a fresh CustomerDialog on the owner's frame, passing the
 * frame's messages, true and the "csr" tag, then shows it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CsrActionListener
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  
  CsrActionListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    new CustomerDialog(this.owner.frame, this.owner.frame.messages, true, "csr").display();
  }
}
