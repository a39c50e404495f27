/*
 * Opens the header settings window, finds its rendered page preview and drags on it: a press at y
 * 300 moved to y 280 is a 20-pixel upward drag, which should scroll the view down from the top.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.junit.Test;

/** Customize document > Header: a press and drag on the rendered page preview scrolls it. */
public class PreviewDragScrollJobsTest {

	@Test
	public void dragOnTheHeaderPreviewScrollsThePage() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "HEADER");
		HeaderSettingsFrame frame = Ui.window(HeaderSettingsFrame.class);
		JViewport[] preview = new JViewport[1];
		// The preview is the scroll pane whose view is a panel holding a single label with an
		// icon, and that icon exists only once the page has been rendered.
		Ui.await("the page rendered in the preview", () -> {
			for (JScrollPane pane : Ui.all(frame, JScrollPane.class)) {
				Component view = pane.getViewport().getView();
				if (view instanceof JPanel && ((JPanel) view).getComponentCount() == 1 && ((JPanel) view).getComponent(0) instanceof JLabel
						&& ((JLabel) ((JPanel) view).getComponent(0)).getIcon() != null) {
					preview[0] = pane.getViewport();
				}
			}
			return preview[0] != null;
		});
		JViewport viewport = preview[0];
		Ui.edt(() -> {
			long when = System.currentTimeMillis();
			viewport.dispatchEvent(new MouseEvent(viewport, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, 200, 300, 1, false, MouseEvent.BUTTON1));
			viewport.dispatchEvent(new MouseEvent(viewport, MouseEvent.MOUSE_DRAGGED, when, InputEvent.BUTTON1_DOWN_MASK, 200, 280, 0, false, MouseEvent.BUTTON1));
			viewport.dispatchEvent(new MouseEvent(viewport, MouseEvent.MOUSE_RELEASED, when, 0, 200, 280, 1, false, MouseEvent.BUTTON1));
		});
		// A view y above 0 means the page moved under the drag.
		Ui.await("the page scrolled up under the drag", () -> viewport.getViewPosition().y > 0);
		Ui.edt(frame::dispose);
	}
}
