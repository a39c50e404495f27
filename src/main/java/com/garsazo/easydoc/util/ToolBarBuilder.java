/*
 * Works as a template method. buildToolBar stores the messages in project, makes a fresh toolBar
 * and only then calls populate, so both fields are set before a subclass adds buttons. Each call
 * replaces the toolbar of the call before.
 */
package com.garsazo.easydoc.util;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;

/**
 * Builds the toolbar of a window. A subclass fills toolBar in populate() with the buttons that
 * createButton makes; buildToolBar makes the toolbar, has it filled and returns it.
 */
public abstract class ToolBarBuilder {

	/** The toolbar being filled. */
	protected JToolBar toolBar;

	/** The texts of the toolbar, as passed to buildToolBar. */
	protected Messages project;

	/**
	 * Adds the buttons to toolBar. The listener receives the buttons' action commands.
	 */
	protected abstract void populate(Messages messages, ActionListener listener);

	public JToolBar buildToolBar(Messages messages, ActionListener listener) {
		project = messages;
		toolBar = new JToolBar();
		populate(messages, listener);
		return toolBar;
	}

	protected ToolButton createButton(ImageIcon icon, String text, String command, String tooltip,
			ActionListener listener) {
		// Passes every argument through to the ToolButton constructor unchanged.
		return new ToolButton(icon, text, command, tooltip, listener);
	}
}
