/*
 * Gives keyboard focus to the given button as soon as its window first opens, so the dialog starts
 * with that button focused instead of needing a click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class FocusOnOpenAdapter extends WindowAdapter
{

    private final JButton button;

    FocusOnOpenAdapter (java.awt.Window recycleNoticeDialog, JButton button)
    {
        // set the focus on the button when the window is openned
        this.button = button;
    }

    
    @Override
    public void windowOpened (WindowEvent e)
    {
        this.button.requestFocus ();
    }
    
}
