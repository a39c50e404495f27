/*
 * Reloads the dialog's current folder through loadFolderWithSearch with the stored keyword and an
 * empty string as the search argument.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSearchListener2 implements ActionListener {
    private LoadDocumentDialog owner;
    /**
     * Fixed at construction from the label argument, and reused on every click.
     */
    private final String keyword;
    
    ClearSearchListener2(final LoadDocumentDialog owner, final String label) {
        super();
        this.owner = owner;
        this.keyword = label;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        this.owner.loadFolderWithSearch(this.keyword, this.owner.currentFolder, "");
    }
}
