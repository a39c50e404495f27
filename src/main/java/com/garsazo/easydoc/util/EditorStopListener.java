package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Listener for updates in the editor.
 */
final class EditorStopListener 
    implements ActionListener
{
  // The editor that this listener class works on.
  PhotoCellEditor editor;
  
  /**
   * Create the listener.
   * 
   * @param   editor    the editor.
   */
  EditorStopListener(final PhotoCellEditor editor)
  {
    this.editor = editor;
  }
  
  /**
   * Deferring the stop lets every listener of the click, including the one that stores the
   * command, run before getCellEditorValue reads it.
   */
  public final void actionPerformed(final ActionEvent e)
  {
    SwingUtilities.invokeLater(new StopEditingTask(this));
  }
}
