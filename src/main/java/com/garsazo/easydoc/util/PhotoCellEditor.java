/*
 * Serves photo-name cells as both editor and renderer through one shared PhotoPanel. The panel
 * shows the photo and its buttons for the current cell. A button click stores the button's action
 * command in the panel, and the editor returns that command string as its value rather than a
 * photo name.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Photo field cell editor.
 */
public final class PhotoCellEditor 
    extends AbstractCellEditor 
    implements TableCellEditor, TableCellRenderer
{
  /**
   * A field initializer runs before the constructor body, so messages is ready when PhotoPanel
   * reads its tooltip texts.
   */
  Messages messages = new Messages();

  private String photoDir;
  
  // The photo panel.  
  private PhotoPanel panel;
  
  /**
   * Create the cell editor.
   * 
   * @param photoDir  directory where the photo is kept.
   */
  public PhotoCellEditor(final String photoDir)
  {
    this.photoDir = photoDir;
    panel = new PhotoPanel(this, this.photoDir);
    // EditorStopListener defers stopCellEditing with invokeLater, so editing stops only after
    // PhotoCommandListener has stored the clicked command, whichever listener the button notifies
    // first.
    panel.addListener(new EditorStopListener(this));
  }

  public final Object getCellEditorValue()
  {
    // Returns "ADD", "REMOVE" or "VIEW" for the last click, or null if no button has been clicked
    // yet.
    return panel.getCommand();
  }

  public final boolean isCellEditable(final EventObject anEvent)
  {
    // Any event starts editing, so a single click already reaches the panel's buttons.
    return true; 
  }

  public final Component getTableCellEditorComponent(final JTable table, 
      final Object value, final boolean isSelected, final int row, 
      final int column)
  {
    final String photo = (String)value;
    panel.setPhoto(photo);
    
    if (isSelected)
      panel.setBackground(table.getSelectionBackground());
    else
      panel.setBackground(table.getBackground());
    
    return panel;
  }

  /**
   * Renderer and editor share one panel, so each call resets its icon and button visibility for
   * the cell being drawn.
   */
  public final Component getTableCellRendererComponent(final JTable table,
      final Object value, final boolean isSelected, final boolean hasFocus,
      final int row, final int column)
  {
    final String photo = (String)value;
    panel.setPhoto(photo);
    
    if (isSelected)
      panel.setBackground(table.getSelectionBackground());
    else
      panel.setBackground(table.getBackground());
    
    return panel;
  }
}
