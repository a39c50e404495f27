/*
 * Close button listener for the search results frame; it stores the frame's current size first,
 * then disposes it, so the size survives the close.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAndCloseListener implements ActionListener
{
  private SearchResultsFrame frame;

  SaveAndCloseListener(SearchResultsFrame parent)
  {
    this.frame = parent;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    this.frame.saveWindowSize();
    this.frame.dispose();
  }
}
