/*
 * Copies the user object of the owner tree's last selected node into the owner's selectedValue.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class TreeSelectionHandler implements TreeSelectionListener {
	private ItemDialog owner;

	TreeSelectionHandler(final ItemDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(final TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) owner.tree.getLastSelectedPathComponent();

		// A cleared selection gives a null node, and then the previous selectedValue is kept
		// rather than reset.
		if (node == null) {
			return;
		} else {
			owner.selectedValue = node.getUserObject();
		}
	}
}
