/*
 * ESC handler for the photo viewer. It stores the current window size before closing, because
 * dispose alone does not send the windowClosing event that saves it on the other close path.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhotoEscapeAction extends AbstractAction {
	private PhotoViewDialog dialog;

	PhotoEscapeAction(PhotoViewDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

  @Override
	public final void actionPerformed(ActionEvent e) {
    dialog.saveWindowSize();
    
		dialog.dispose();
  }
}
