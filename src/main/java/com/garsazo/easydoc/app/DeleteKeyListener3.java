package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

final class DeleteKeyListener3 implements KeyListener {
    private SupplierDialog dialog;

    DeleteKeyListener3(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent ke) {
        switch (ke.getKeyCode()) {
            // The delete request goes to the caller's listener with
            // command "DELETE_SUPPLIER" and a throwaway button as the source.
            case KeyEvent.VK_DELETE: {
                this.dialog.selectListener.actionPerformed(
                        new ActionEvent((Object)new JButton(), -1, "DELETE_SUPPLIER"));
                break;
            }
        }
    }

    public final void keyReleased(KeyEvent event0) {}

    public final void keyTyped(KeyEvent event0) {}
}
