/*
 * Edits a cell as multi-line text in a word-wrapping JTextArea inside a scroll pane; editing
 * starts on a double click and the value returned is the area's text.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * The custom TextArea table cell editor.
 */
public final class TextAreaCellEditor 
    extends DefaultCellEditor
{
  // The scroll pane for the text area.
  private JScrollPane scrollPane;
    
  // The text area.
  private JTextArea textArea;

  /**
   * Create the cell editor.
   */
  public TextAreaCellEditor()
  {
    // The checkbox given to the superclass is never returned as the editor component; the scroll
    // pane is.
    super(new JCheckBox());
    
    scrollPane = new JScrollPane();
    textArea = new JTextArea();
    
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    scrollPane.getViewport().add(textArea);
    
    setClickCountToStart(2);
  }
    
  public final Component getTableCellEditorComponent(final JTable table, 
      final Object value, final boolean isSelected, final int row, 
      final int column)
  {
    // The value must be a String or null.
    textArea.setText((String)value);
    
    // Undo handling is installed on the text area each time editing begins.
    new UndoSupport();
    UndoSupport.install(textArea);

    return scrollPane;
  }
    
  public final Object getCellEditorValue()
  {
    return textArea.getText();
  }
}
