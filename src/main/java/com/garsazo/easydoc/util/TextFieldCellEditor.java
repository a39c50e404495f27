/*
 * Edits a cell as a single line of text in the JTextField that the superclass holds. Each time
 * editing begins, it sets the text (null becomes empty), installs undo handling and puts a new
 * caret at the end. The value returned is always the text as a String.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.DefaultCaret;

/**
 * The custom text table cell editor.
 */
public final class TextFieldCellEditor 
    extends DefaultCellEditor
{
  // The text field.
  private JTextField textField;

  /**
   * Create the cell editor.
   */
  public TextFieldCellEditor()
  {
    super(new JTextField());
    
    // getComponent returns the same JTextField passed to the superclass.
    this.textField = (JTextField)this.getComponent();
  }

  public final Component getTableCellEditorComponent(final JTable table, 
      final Object value, final boolean isSelected, final int row, 
      final int column)
  {
    textField.setText(value == null ? "" : String.valueOf(value));
    
    new UndoSupport();
    UndoSupport.install(textField);

    // With a fresh caret placed after the last character, an "abc" value starts editing at
    // position 3.
    final DefaultCaret caret = new DefaultCaret();
    
    textField.setCaret(caret);
    textField.setCaretPosition(textField.getText().length());
    
    return textField;
  }

  public final Object getCellEditorValue()
  {
    return textField.getText();
  }
}
