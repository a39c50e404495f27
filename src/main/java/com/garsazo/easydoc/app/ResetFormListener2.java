/*
 * Resets the report form. It turns full-list mode on, empties text box 1 and puts an empty
 * Customer in place of the chosen one. It also blanks the title field and disables the given
 * button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Customer;

final class ResetFormListener2 implements ActionListener 
{
    ResetFormListener2(ReportFrameInit f, JButton b) {
      owner = f;      
      saveButton = b;
    }
    
	@Override
	public final void actionPerformed(ActionEvent e) {
	    owner.frame.reportDocument.setFullList(true);
		owner.frame.reportDocument.setTxtBox1("");
		owner.frame.reportDocument.setCustomer(new Customer());
		owner.frame.titleField.setText("");
		saveButton.setEnabled(false);
	}
    private ReportFrameInit owner = null;
	private final JButton saveButton;

}
