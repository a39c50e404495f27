/*
 * Saves the photo viewer's size when the user closes it through the window's close control, a path
 * the ESC action does not cover.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PhotoWindowListener extends WindowAdapter {
	private PhotoViewDialog dialog;
	
	PhotoWindowListener(PhotoViewDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
  @Override
	public final void windowClosing(WindowEvent we) {
    dialog.saveWindowSize();
  }
}
