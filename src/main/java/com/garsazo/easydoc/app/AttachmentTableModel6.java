/*
 * Adapts a list of attachments to a one-column, read-only Swing table that shows each file name.
 * The model keeps the caller's ArrayList by reference, so the add, remove, move, replace and
 * cell-edit methods change that same list. Each of these edits then fires a table event so the
 * view repaints, and marks the owning frame modified. Marking the frame casts frame to
 * DocumentFrame, so the model must be built with a DocumentFrame.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.model.Attachment;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;

public class AttachmentTableModel6 extends AbstractTableModel {
    public TextHolder[] columns = null;
    private ArrayList<Attachment> attachments;
    private JFrame frame;
    private Messages messages;

    public AttachmentTableModel6(JFrame frame, Messages messages, ArrayList<Attachment> attachments)
    {
        this.attachments = attachments;
        this.frame = frame;
        this.messages = messages;
        initColumns();
    }

    public void initColumns() {
        this.columns = new TextHolder[1];
        this.columns[0] = new TextHolder(this.messages.translate("attachmentFrame.file"), 10, 4);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public int getRowCount() {
        return this.attachments.size();
    }

    public int getColumnCount() {
        return this.columns.length;
    }

    public String getColumnName(int colIndex) {
        return this.columns[colIndex].getText();
    }

    public Class<String> getColumnClass(int col) {
        switch(col)
        {
            case 0:
                return String.class;
        }
        return String.class;
    }

    public Object getValueAt(int row, int col) {
        // Out-of-range rows yield an empty string instead of an exception.
        if ((row < 0) || (row >= this.attachments.size())) return "";
        Attachment attachment = (Attachment)this.attachments.get(row);
        switch(col)
        {
        // Column -1 is not a display column; it hands back the whole Attachment so callers can
        // fetch the row object through the model.
        case -1:
            return attachment;
        case 0:
            return attachment.getFileName();
        }
        return "";
    }

    public void setValueAt(Object value, int row, int col)
    {
        Attachment attachment = (Attachment)this.attachments.get(row);
        switch(col)
        {
        case 0:
            attachment.setFileName((String)value); break;
        }

        this.attachments.set(row,attachment);

        fireTableCellUpdated(row, col);
        ((DocumentFrame)this.frame).markModified();
    }

    public ArrayList<Attachment> getAttachments() {
        return this.attachments;
    }

    public void setAttachments(ArrayList<Attachment> attachments)
    {
        // Replaces the backing list without firing a table event or marking the frame modified.
        this.attachments = attachments;
    }

    public void addAttachment(Attachment a) {
        this.attachments.add(a);
        fireTableDataChanged();
        ((DocumentFrame)this.frame).markModified();
    }

    public void removeAttachment(int row) {
        this.attachments.remove(row);
        fireTableDataChanged();
        ((DocumentFrame)this.frame).markModified();
    }

    public void moveUp(int row) {
        // At row 0 there is nothing above, so no swap happens, yet the event and the modified mark
        // still fire. Example: [A, B, C] with moveUp(2) becomes [A, C, B].
        if (row > 0) {
            Attachment attachmentUp = (Attachment)this.attachments.get(row-1);
            Attachment attachmentOrig = (Attachment)this.attachments.get(row);
            this.attachments.set(row,attachmentUp);
            this.attachments.set(row-1,attachmentOrig);
        }
        fireTableDataChanged();
        ((DocumentFrame)this.frame).markModified();
    }

    public void moveDown(int row) {
        // Only rows before the last one move: [A, B, C] with moveDown(0) becomes [B, A, C], while
        // moveDown(2) swaps nothing.
        if (row<(this.attachments.size()-1)) {
            Attachment attachmentOrig = (Attachment)this.attachments.get(row);
            Attachment attachmentDown = (Attachment)this.attachments.get(row+1);
            this.attachments.set(row+1,attachmentOrig);
            this.attachments.set(row,attachmentDown);
        }
        fireTableDataChanged();
        ((DocumentFrame)this.frame).markModified();
    }

    public void setAttachment(int row, Attachment a) {
        // A row at or past the end is ignored, with no event and no modified mark.
        if (row < this.attachments.size()) {
            this.attachments.set(row,a);
            fireTableDataChanged();
            ((DocumentFrame)this.frame).markModified();
        }
    }
}
