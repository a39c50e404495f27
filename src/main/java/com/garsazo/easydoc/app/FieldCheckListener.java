/*
 * Keeps NoteDialog.selectedFields in step with one document-type checkbox, adding that type's key
 * when the box is checked and removing it when cleared.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.DateUtils;

final class FieldCheckListener
implements ItemListener
{

    private NoteDialog dialog;
    private final JCheckBox checkBox;
    private final DocumentRecord field;

    FieldCheckListener(NoteDialog dialog1, JCheckBox checkbox, DocumentRecord documentrecord)
    {
        dialog = dialog1;
        checkBox = checkbox;
        field = documentrecord;
    }

    public final void itemStateChanged(ItemEvent itemevent)
    {
        if(checkBox.isSelected())
        {
            // Searching for the comma-wrapped key stops it being added twice and keeps 1 from
            // matching inside 11.
            if(dialog.selectedFields.indexOf("," + field.getExt() + ",") < 0)
            {
                // An empty string first becomes a lone comma, so checking 3 and then 7 gives ,3,
                // and then ,3,7,.
                if(dialog.selectedFields.length() == 0)
                    dialog.selectedFields = ",";
                dialog.selectedFields += field.getExt() + ",";
            }
        } else
        {
            // Replacing ",4," with "," in ",1,4," leaves ",1,", and the comma wrapping holds.
            dialog.selectedFields = DateUtils.replace(dialog.selectedFields, "," + field.getExt() + ",", ",");
        }
    }
}
