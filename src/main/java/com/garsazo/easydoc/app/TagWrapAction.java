/*
 * Toggles a pair of tags around the note area's selection: text not already wrapped gets the tags
 * added, and text that starts and ends with them has them removed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.DateUtils;

public final class TagWrapAction
implements ActionListener
{

    private NoteDialog dialog;
    private String prefix;
    private String suffix;

    public TagWrapAction(NoteDialog dialog, String prefix, String suffix)
    {
        this.dialog = dialog;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        String selectedText = dialog.noteArea.getSelectedText();
        if(selectedText == null)
            selectedText = "";
        // With no selection, start and end both equal the caret, so an empty tag pair is inserted
        // there.
        if(!selectedText.startsWith(prefix) || !selectedText.endsWith(suffix))
        {
            String text = dialog.noteArea.getText();
            int start = dialog.noteArea.getSelectionStart();
            int end = dialog.noteArea.getSelectionEnd();
            // closing tag goes in first so the start offset stays valid
            String newText = DateUtils.insertAt(text, suffix, end);
            // Selecting b in abc (offsets 1 to 2) with <b>: </b> at 2 gives ab</b>c, then <b> at 1
            // gives a<b>b</b>c.
            newText = DateUtils.insertAt(newText, prefix, start);
            dialog.noteArea.setText(newText);
        }
        // Both tests use the original selection, so exactly one branch runs per click.
        if(selectedText.startsWith(prefix) && selectedText.endsWith(suffix))
        {
            String text = dialog.noteArea.getText();
            int start = dialog.noteArea.getSelectionStart();
            int end = dialog.noteArea.getSelectionEnd();
            // A selected <b>x</b> becomes x, which replaces the selected range in the text.
            selectedText = selectedText.substring(prefix.length(), selectedText.length() - suffix.length());
            text = text.substring(0, start) + selectedText + text.substring(end);
            dialog.noteArea.setText(text);
        }
    }
}
