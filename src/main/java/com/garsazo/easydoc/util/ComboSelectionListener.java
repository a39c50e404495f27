/*
 * Keeps DateDiffDialog's adding flag in step with its operation combo box: index 0 sets it true,
 * and any other index sets it false.
 */
package com.garsazo.easydoc.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionListener implements ItemListener {

    ComboSelectionListener(DateDiffDialog dd){
        this.owner = dd;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if( owner.operationChooser.getSelectedIndex() == 0 )
            owner.adding = true;
        else
            owner.adding = false;
    }

    private DateDiffDialog owner;

}
