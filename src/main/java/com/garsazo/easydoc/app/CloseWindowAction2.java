/*
 * Dispatches a WINDOW_CLOSING event, with the frame's parentFrame as its source, to the document
 * frame so its window-closing listeners run.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

final class CloseWindowAction2 extends AbstractAction
{
	private DocumentFrame frame;
	
	CloseWindowAction2(DocumentFrame frame)
	{
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e)
	{
		frame.dispatchEvent(new WindowEvent(frame.parentFrame, WindowEvent.WINDOW_CLOSING));
	}
}
