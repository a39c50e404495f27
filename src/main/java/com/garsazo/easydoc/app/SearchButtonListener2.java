/*
 * Makes Enter in the search field click the search button, so a typed search runs the same
 * SearchApplyListener code as a click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class SearchButtonListener2 implements ActionListener
{
    private final JButton button;
    
    SearchButtonListener2(CustomerDialog dialog, JButton button)
    {
        this.button = button;
    };
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        button.doClick();
    }
}
