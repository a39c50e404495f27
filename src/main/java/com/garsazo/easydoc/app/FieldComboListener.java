/*
 * Inserts the placeholder chosen in the combo at the note area's caret, then sets the combo back
 * to its prompt entry.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class FieldComboListener
implements ActionListener
{

    private NoteDialog dialog;
    private final JComboBox combo;

    FieldComboListener(NoteDialog dialog1, JComboBox combo)
    {
        dialog = dialog1;
        this.combo = combo;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // Index 0 is the prompt, and skipping it also ignores the event that the reset below
        // fires.
        if(combo.getSelectedIndex() != 0)
            dialog.noteArea.insert((String)combo.getSelectedItem(), dialog.noteArea.getCaretPosition());
        combo.setSelectedIndex(0);
    }
}
