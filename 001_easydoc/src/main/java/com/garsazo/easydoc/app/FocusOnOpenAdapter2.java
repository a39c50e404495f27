package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class FocusOnOpenAdapter2 extends WindowAdapter
{

    private final JButton button;

    FocusOnOpenAdapter2 (AboutDialog2 dialog, JButton button)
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
