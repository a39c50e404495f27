/*
 * Table model that shows a list of Attachment2 entries in two read-only columns, caption and file.
 * The model keeps the list it was given rather than a copy, so additions, removals, moves and
 * replacements change the caller's list directly. Each such change refreshes the table and calls
 * markModified on the owner frame, which must therefore be an AttachmentFrame.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.model.Attachment2;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;

public class AttachmentTableModel5 extends AbstractTableModel {

    public TextHolder[] columns = null;
    private ArrayList<Attachment2> items = null;
    private JFrame ownerFrame = null;
    private Messages messages = null;
    
    public AttachmentTableModel5(JFrame ownerFrame,Messages messages,ArrayList<Attachment2> attachments) {
         items = attachments;
         this.ownerFrame = ownerFrame;
         this.messages = messages;
         initColumns();
     }
    
   
    public void initColumns(){
        columns = new TextHolder[2];
        columns[0] = new TextHolder(messages.translate("attachmentFrame.caption"),10,4);
        columns[1] = new TextHolder(messages.translate("attachmentFrame.file"),10,4);
    }
  
    
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public int getRowCount() {  return items.size(); }

    public int getColumnCount() { return columns.length;}

    public String getColumnName(int col) { return columns[col].getText();}

    public Class<String> getColumnClass(int c) {
        switch(c){
            case 0:
                return String.class;
            case 1:
                return String.class;
            default:
                return String.class;
        }
    }
    
    public Object getValueAt(int row, int col) {
        // Rows outside the list give an empty string. Column index -1 hands back the whole
        // Attachment2, for callers that need the object behind a row.
        if(row < 0 || row >= items.size()) return "";
        Attachment2 att = items.get(row);
        switch(col){
            case -1:
                return att;
            case 0:
                return att.getCaption();
            case 1:
                return att.getFile();
            default:
                return "";
        }
    }
    
    /**
     * Reached only by direct calls, since isCellEditable refuses all edits. Other column numbers
     * update nothing but still fire the event and mark the owner modified.
     */
    public void setValueAt(Object value, int row, int col) {
        Attachment2 att = items.get(row);
        switch(col){
            case 0:
                att.setCaption((String)value);
                break;
            case 1:
                att.setFile((String)value);
                break;
            }
        items.set(row,att);
        fireTableCellUpdated(row, col);
        ((AttachmentFrame)ownerFrame).markModified();
    } 
    
    public ArrayList<Attachment2> getItems(){
        return items;
    }
    
    /**
     * Swaps in another list without firing a table event or marking the owner modified.
     */
    public void setItems(ArrayList<Attachment2> items){
        this.items = items;
    }

    public void addItem(Attachment2 att){
        items.add(att);
        fireTableDataChanged();
        ((AttachmentFrame)ownerFrame).markModified();
    }
    
    public void removeItem(int row){
        items.remove(row);
        fireTableDataChanged();
        ((AttachmentFrame)ownerFrame).markModified();
    }
    
    /**
     * Swaps the row with the one above: rows A, B, C with moveUp(2) become A, C, B. Row 0 swaps
     * nothing but still refreshes the table and marks the owner modified.
     */
    public void moveUp(int row){
        Attachment2 att1,att2;
        if(row > 0){
            att1 = items.get(row-1);
            att2 = items.get(row);
            items.set(row,att1);
            items.set(row-1,att2);
        }
        fireTableDataChanged();
        ((AttachmentFrame)ownerFrame).markModified();
    }
    
    /**
     * Mirror of moveUp: the last row stays in place yet still marks the owner modified.
     */
    public void moveDown(int row){
        Attachment2 att1,att2;
        if(row < items.size() - 1){
            att1 = items.get(row);
            att2 = items.get(row+1);
            items.set(row+1,att1);
            items.set(row,att2);
        }
        fireTableDataChanged();
        ((AttachmentFrame)ownerFrame).markModified();
    }
    
    /**
     * A row at or beyond the end is ignored, with no event fired.
     */
    public void setItem(int row, Attachment2 att){
        if(row < items.size()){
            items.set(row,att);
            fireTableDataChanged();
            ((AttachmentFrame)ownerFrame).markModified();
        }
    }
}
