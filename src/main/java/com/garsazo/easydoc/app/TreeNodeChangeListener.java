/*
 * Tree model listener that reacts only to node changes. On a change it takes the parent node from
 * the event's path and fetches its first changed child. Insertions, removals and structure changes
 * are ignored.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class TreeNodeChangeListener implements TreeModelListener {

    @Override
    public final void treeNodesChanged(final TreeModelEvent e) {
        final DefaultMutableTreeNode node;
        node = (DefaultMutableTreeNode)e.getTreePath().getLastPathComponent();

        try {
            // Only the first child index is looked up, even when the event lists several changed
            // children.
            node.getChildAt(e.getChildIndices()[0]);
        } catch (final NullPointerException npe) {
            // the event carries no child indices when the root itself changed
        }
    }

    @Override
    public final void treeNodesInserted(TreeModelEvent arg0) {
    }

    @Override
    public final void treeNodesRemoved(TreeModelEvent arg0) {
    }

    @Override
    public final void treeStructureChanged(TreeModelEvent arg0) {
    }

    TreeNodeChangeListener(final AppSettings window) {
    }

}
