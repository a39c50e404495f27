package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.Colors;

final class ToggleEntryFieldListener implements ItemListener {  
    private final DocumentFrame frame;
    private final JCheckBox check;
    private final JTextField field;
    /** Sets the document's show-subtotal flag. */
    private final Consumer<Boolean> showSubTotal;
    
    ToggleEntryFieldListener(CreditNoteLayout owner) {
        this(owner.frame, owner.frame.balanceCheck, owner.frame.projectField, owner.frame.document::setShowSubTotal);
    }

    /** For a note editor whose box and field go by other names (the debit note's). */
    ToggleEntryFieldListener(DocumentFrame frame, JCheckBox check, JTextField field, Consumer<Boolean> showSubTotal) {
        this.frame = frame;
        this.check = check;
        this.field = field;
        this.showSubTotal = showSubTotal;
    }

    /**
     * Listener updates the project field and the document when the
     * checkbox is toggled.
     *
     * @param evt item event
     */
    @Override
    public final void itemStateChanged(final ItemEvent evt) {
        

        // toggle state of project field?
        if (!check.isSelected()) {
            // no
            field.setText("");
            // Unchecking clears and recolors the field but does not disable it. afterSave is
            // called only in the checked branch.
            field.setBackground(Colors.disabledBackground);
            // state to document
            showSubTotal.accept(false);
        } else {
            // yes
            showSubTotal.accept(true);
            // set color to editable
            field.setBackground(
                    Colors.editableBackground);   
            frame.afterSave();
        }
    }
}
