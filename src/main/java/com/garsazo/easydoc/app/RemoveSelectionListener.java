/*
 * Removes each name selected in the frame's customer list from both the visible list model and the
 * report's customer list, which keeps the two in step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectionListener
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  
  RemoveSelectionListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // The selected values are copied into an array first, because removing elements from the model
    // changes the selection during the loop.
    Object[] selected = this.owner.frame.customerJList.getSelectedValuesList().toArray();
    for (int i = 0; i < selected.length; i++)
    {
      String name = (String)selected[i];
      this.owner.frame.customerListModel.removeElement(name);
      this.owner.frame.report.customers.remove(name);
    }
  }
}
