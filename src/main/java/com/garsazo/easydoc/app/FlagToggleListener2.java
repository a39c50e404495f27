/*
 * Follows subTotalCheck. It sets the receipt's showSubtotal flag and the colour of subTotalField,
 * and blanks that field when the box is cleared.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FlagToggleListener2 implements ItemListener {

    private ReceiptFrameInitializer parent;

    FlagToggleListener2(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!parent.frame.subTotalCheck.isSelected()) {
           parent.frame.subTotalField.setText("");
           parent.frame.subTotalField.setBackground(Colors.DISABLED_BG);
           parent.frame.receipt.setShowSubtotal(false);
        }
        else {
           parent.frame.receipt.setShowSubtotal(true);
           parent.frame.subTotalField.setBackground(Colors.HIGHLIGHT_BG);
           // afterSave is called only in this selected branch; clearing the box blanks the field
           // without it.
           parent.frame.afterSave();
        }
    }

}
