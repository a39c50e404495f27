package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateRangeAction implements ActionListener  {
private DocumentFrame frame;
    
    DateRangeAction(DocumentFrame frame) {
        this.frame = frame;
        }
    
    /**
     * Listener displays an item list dialog.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // show item list for the customer's category
        ItemListDialog dlg
            = new ItemListDialog(frame,
                            frame.messages,
                            true);
        // The category is set before showDialog so the dialog lists items for the current
        // customer's category.
        dlg.categoryId
            = frame.settings
            .getCustomer().getItmCatId();
        dlg.showDialog();
   
    }

}
