/*
 * Button listener that only disposes the AboutDialog2 it was built with.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener2 implements ActionListener {
    private AboutDialog2 owner; 
    DisposeListener2(AboutDialog2 owner) {
        this.owner=owner; 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose(); 
    }
}
