/*
 * Click handler that opens a CustomerDialog over the owner's frame with the frame's messages and
 * the fixed key "cpr"; no result is read back.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the customer picker for the customer payment report.
 */
final class OpenCprListener
  implements ActionListener
{
  /**
   * Only the frame and its messages are used, looked up at click time.
   */
  private ReportFrameInitializer2 owner;
  
  OpenCprListener(ReportFrameInitializer2 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Builds a fresh customer dialog on each click, passing the "cpr" key.
    new CustomerDialog(this.owner.frame, this.owner.frame.messages, true, "cpr").display();
  }
}
