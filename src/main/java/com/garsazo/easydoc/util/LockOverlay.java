package com.garsazo.easydoc.util;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;

/**
 * Adds ability to lock the entire GUI as a layer suspended above it.
 * 
 * @see LockableUI
 */
public final class LockOverlay {

	/**
	 * This is a process-wide flag. It is read only when a layer is created, so changing it later
	 * does not affect layers that already exist.
	 */
	private static boolean locked = false;

	/**
	 * With useLockableUI false, the result is a plain layer whatever the flag says.
	 */
	public static JXLayer wrapPanel(final JPanel p, final boolean useLockableUI) {

		if (useLockableUI) {

			return createLayer(p);

		} else {

			return new JXLayer(p);

		}
	}

	/**
	 * Wraps the passed panel in a {@link JXLayer}. When the GUI is locked, the
	 * layer uses a {@link LockableUI} with a locked cursor.
	 * 
	 * @param comp
	 *            the panel to wrap
	 * 
	 * @return a {@link JXLayer} that wraps the panel
	 */
	public static JXLayer createLayer(final JPanel comp) {

		// An unlocked GUI gets a plain layer with no LockableUI, so calling setLocked(true) later
		// cannot lock that layer.
		if (!locked) {

			return new JXLayer(comp);

		}

		final LockableUI lockableUI = new LockableUI();

		lockableUI.setLockedCursor(createLockedCursor());

		final JXLayer layer = new JXLayer(comp, lockableUI);

		layer.setUI(lockableUI);

		lockableUI.setLocked(locked);

		return layer;
	}

	public static boolean isLocked() {

		return locked;

	}

	public static boolean isUnlocked() {

		if (locked) {

			return false;

		} else {

			return true;

		}
	}

	public static void setLocked(final boolean b) {

		locked = b;

	}

	private static Cursor createLockedCursor() {

		// The cursor's hotspot is the image's top-left corner.
		return Toolkit.getDefaultToolkit().createCustomCursor(ImageLoader.loadIcon("images/locked32.png").getImage(), new Point(0, 0), "custom cursor");

	}
}
