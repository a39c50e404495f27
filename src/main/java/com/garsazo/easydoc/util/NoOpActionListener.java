/*
 * Implements ActionListener with an empty actionPerformed, so every event it receives is ignored.
 */
package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * No-operation action listener.
 */
final class NoOpActionListener 
    implements ActionListener
{
  public final void actionPerformed(final ActionEvent e)
  {
  }
}
