/*
 * Copies the list's current selection into the panel on every selection change, for the edit,
 * remove and double-click handlers to use.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.Status;

final class StatusSelectionListener3
  implements ListSelectionListener
{
  private StatusPanel panel;

  StatusSelectionListener3(StatusPanel panel)
  {
    this.panel = panel;
  }

  public final void valueChanged(ListSelectionEvent event)
  {
    // An empty selection yields an empty array, not null.
    this.panel.selected = new Status[this.panel.list.getSelectedValuesList().toArray().length];
    for (int i = 0; i < this.panel.list.getSelectedValuesList().toArray().length; i++)
    {
      this.panel.selected[(i)] = ((Status)this.panel.list.getSelectedValuesList().toArray()[i]);
    }

    // getSelectedIndex gives the lowest selected row, or -1 when nothing is selected.
    this.panel.selectedIndex = this.panel.list.getSelectedIndex();
  }
}
