/*
 * Cycles focus through a fixed list of components copied at construction, wrapping around at both
 * ends; the first entry is both the default and the first component.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

public final class ListFocusTraversalPolicy extends FocusTraversalPolicy {

	private Vector components;

	public ListFocusTraversalPolicy(Vector order) {
		components = new Vector(order.size());
		components.addAll(order);
	}

	public final Component getComponentAfter(Container focusCycleRoot,
			Component aComponent) {
		// With 3 entries, after index 2 comes (2+1)%3 = 0; an unlisted component (index -1) also
		// maps to 0.
		int idx = (components.indexOf(aComponent) + 1)
				% components.size();
		return (Component) components.get(idx);
	}

	public final Component getComponentBefore(Container focusCycleRoot,
			Component aComponent) {
		int idx = components.indexOf(aComponent) - 1;
		// Wraps from the first entry, or from an unlisted one (-1 - 1 = -2), to the last.
		if (idx < 0) {
			idx = components.size() - 1;
		}
		return (Component) components.get(idx);
	}

	public final Component getDefaultComponent(Container focusCycleRoot) {
		return (Component) components.get(0);
	}

	public final Component getLastComponent(Container focusCycleRoot) {
		return (Component) components.lastElement();
	}

	public final Component getFirstComponent(Container focusCycleRoot) {
		return (Component) components.get(0);
	}

}
