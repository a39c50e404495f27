/*
 * Passes an empty search string and -1 for both the category id and the supplier id to the main
 * frame's showItemList, which rebuilds the item list.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear button of the item list: shows every item again, with no search text and the "all"
 * category and supplier (-1).
 */
final class ClearSearchListener3 implements ActionListener {
    private AppSettings frame;

    ClearSearchListener3(AppSettings frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showItemList("", -1L, -1L);
    }
}
