/*
 * Turns the report's full-list mode off and enables the given button. ResetFormListener2 does the
 * reverse, turning full-list mode on and disabling its button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableButtonListener3 implements ActionListener 
{
	EnableButtonListener3(ReportFrameInit f, JButton b) {
	  owner = f;
	  button = b;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	    owner.frame.reportDocument.setFullList(false);
		button.setEnabled(true);
	}
	
    private ReportFrameInit owner = null;

	private final JButton button;
}
