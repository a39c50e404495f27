package com.garsazo.easydoc.util;

/**
 * The task to terminate edit operation.
 */
final class StopEditingTask 
    implements Runnable
{
  // The editor listener.
  private EditorStopListener listener;
  
  /**
   * Create the task.
   * 
   * @param   listener    the editor listener.
   */
  StopEditingTask(final EditorStopListener listener)
  {
    this.listener = listener;
  }
  
  public final void run()
  {
    // Stopping fires editingStopped, and the table then reads the recorded command as the value.
    listener.editor.stopCellEditing();
  }
}
