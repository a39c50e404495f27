/*
 * Saves the results frame's size when the user closes its window, the same step the Close button
 * takes before disposing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter5 extends WindowAdapter
{
  private SearchResultsFrame frame;

  WindowCloseAdapter5(SearchResultsFrame parent)
  {
    this.frame = parent;
  }

  public final void windowClosing(WindowEvent event)
  {
    this.frame.saveWindowSize();
  }
}
