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
        // save() checks the text, sets the flag and closes the dialog.
        this.dialog.save();
    }
}
