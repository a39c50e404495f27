package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategorySaveListener
        implements ActionListener
{
    private CategoryEditDialog dialog;

    CategorySaveListener(CategoryEditDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // save() checks the text and closes the dialog; the flag is then set to true once it
        // returns.
        this.dialog.save();
        this.dialog.saved = true;
    }
}
