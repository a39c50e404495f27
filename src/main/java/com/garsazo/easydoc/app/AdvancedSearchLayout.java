/*
 * Builds and shows a search results frame from values already stored on it. It reads a saved size,
 * then sets a title, icons and a fresh table panel, and runs the search with the frame's stored
 * criteria. It then sizes, places and shows the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;

final class AdvancedSearchLayout implements Runnable {
    private SearchResultsFrame frame;
    
    AdvancedSearchLayout(final SearchResultsFrame frame) {
        super();
        this.frame = frame;
    }
    
    public final void run() {
        // Both dimensions are read under the "MINICC" key with 0 as the fallback, and a 0 later
        // means the packed size is kept.
        final int width = DateUtils.readWidth("MINICC", 0);
        final int height = DateUtils.readHeight("MINICC", 0);
        this.frame.resources = new Messages();
        this.frame.setTitle(this.frame.resources.translate("ccFrame.advancedSearchResult"));
        this.frame.setIconImages(DateUtils.getIconImages());
        this.frame.tablePanel = new JPanel(new BorderLayout());
        // Resources, title, icons and the table panel are all assigned before runSearch runs.
        this.frame.runSearch(this.frame.searchCriteria, this.frame.windowTitle, this.frame.dateFilter, this.frame.sizeFilter, this.frame.searchText, this.frame.searchFolder);
        this.frame.pack();
        // Example: a stored 800 by 0 fails this test, so pack's size stays; only two positive
        // values replace it.
        if (width > 0 && height > 0) {
            this.frame.setSize(width, height);
        }
        this.frame.setResizable(true);
        this.frame.setLocation(this.frame.owner.getToolkit().getScreenSize().width / 2 - this.frame.owner.getWidth() / 2, this.frame.owner.getToolkit().getScreenSize().height / 2 - this.frame.owner.getHeight() / 2);
        this.frame.setLocationRelativeTo(this.frame.owner);
        this.frame.setVisible(true);
    }
}
