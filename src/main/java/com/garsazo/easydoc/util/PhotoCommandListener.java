package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for photo commands.
 */
final class PhotoCommandListener 
    implements ActionListener
{
  // The photo panel.  
  private PhotoPanel panel;
  
  /**
   * Create the photo command listener.
   * 
   * @param   panel   the photo panel.
   */
  PhotoCommandListener(final PhotoPanel panel)
  {
    this.panel = panel;
  }
  
  public final void actionPerformed(final ActionEvent evt)
  {
    // The stored command is what PhotoCellEditor returns as its value.
    panel.command = evt.getActionCommand();
  }
}
