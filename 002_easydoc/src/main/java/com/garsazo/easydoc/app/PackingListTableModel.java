/*
 * Adapts a caller-supplied list of DeliveryItem objects to a Swing table for a packing list,
 * padding that list with blank items up to a minimum row count. getValueAt formats the numeric
 * fields of each item for display. setValueAt checks numeric text, shows a warning dialog and
 * clears the field when parsing fails, and for quantity, quantity per carton and the three
 * dimensions reruns the carton-count and CBM calculations on that row. Row operations mostly keep
 * the list length fixed, putting blank items into freed slots. Most mutating methods fire a table
 * event and then call refreshTotals on the parent frame, which must therefore be a DocumentFrame.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.DeliveryItem;

/**
 * The Class PackingListTableModel.
 */
@SuppressWarnings("serial")
public class PackingListTableModel extends AbstractTableModel {
  
	/** The columns. */
	public TextHolder[] columns = null;
	
	/** The labels. */
	private HashMap<?,?> labels;
	
	/** The parent frame. */
	private JFrame parentFrame ;
	
	/** The min row count. */
	private int minRowCount = DeliveryItem.MIN_ROWS;//init min rows from DeliveryItem
	
	/** The rows. */
	private ArrayList<DeliveryItem> rows;
	
	/** The messages. */
	private Messages messages;
	
	/**
	 * Instantiates a new packing list table model.
	 *
	 * @param parentFrame the parent frame
	 * @param messages the messages
	 * @param rows the rows
	 * @param labels the labels
	 */
	public PackingListTableModel(JFrame parentFrame, Messages messages, ArrayList<DeliveryItem> rows, HashMap<?, ?> labels) {
		// The list is kept by reference, so the blank items added below also appear in the
		// caller's list.
		this.rows = rows;
		// The original size is captured before the loop so the number of blanks added stays fixed;
		// with 3 rows and a minimum of 10, exactly 7 blank items are appended.
		int currentRowCount = this.rows.size();
		if(this.rows.size() < this.minRowCount){
			for( int i =0; i < (this.minRowCount - currentRowCount ); i++ ) {
				this.rows.add(new DeliveryItem());
			}
		}
		this.labels=labels;
		this.parentFrame = parentFrame ;
		this.messages = messages;
		// Must run after labels is assigned, because every column title is read from that map.
		initColumns();
		
	}
	
	/**
	 * Inits the columns.
	 */
	public void initColumns(){
		// Slots are indexed by the DocumentFrame column constants, so each of those constants must
		// lie in 0..13; a key missing from labels gives a null title, and a non-String value fails
		// the cast.
		columns = new TextHolder[14];
		columns[DocumentFrame.COLUMN_MARKS] = new TextHolder((String) labels.get("eplMarks"), 10, 4);
		columns[DocumentFrame.COLUMN_CARTON_NO] = new TextHolder((String) labels.get("eplCartonNo") , 10, 4);
        columns[DocumentFrame.COLUMN_DESCRIPTION] = new TextHolder((String) labels.get("eplDescription"), 10, 4);
        columns[DocumentFrame.COLUMN_BAR_CODE] = new TextHolder((String) labels.get("eplBarCode"), 10, 4);
        columns[DocumentFrame.COLUMN_NO_CTN] = new TextHolder((String) labels.get("eplNoCTN") , 10, 4);
        columns[DocumentFrame.COLUMN_QTY_PER_CTN] = new TextHolder( (String) labels.get("eplQtyPerCTN"), 10, 4);
        columns[DocumentFrame.COLUMN_QUANTITY] = new TextHolder( (String) labels.get("eplQuantity") , 10, 4);
        columns[DocumentFrame.COLUMN_GROSS_WEIGHT] = new TextHolder( (String) labels.get("eplGW") , 10, 4);
        columns[DocumentFrame.COLUMN_NET_WEIGHT] = new TextHolder( (String) labels.get("eplNW") , 10, 4);
        columns[DocumentFrame.COLUMN_LENGTH] = new TextHolder( (String) labels.get("eplLength") , 10, 4);
        columns[DocumentFrame.COLUMN_WIDTH] = new TextHolder( (String) labels.get("eplWidth"), 10, 4);
        columns[DocumentFrame.COLUMN_HEIGHT] = new TextHolder( (String) labels.get("eplHeight"), 10, 4);
        columns[DocumentFrame.COLUMN_CBM_PER_CTN] = new TextHolder((String) labels.get("eplCBMPerCTN"), 10, 4);
        columns[DocumentFrame.COLUMN_CBM] = new TextHolder( (String) labels.get("eplCBM"), 10, 4);
        
	}
	
	
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Carton count and total CBM are written by calcCartonCount and calcTotalCbm, so the grid
        // locks them; the matching setValueAt branches can still be reached by direct calls.
        if (columnIndex == DocumentFrame.COLUMN_CBM || columnIndex == DocumentFrame.COLUMN_NO_CTN) {
            return false;
        } else {
            return true;
        }
    }  

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return this.rows.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Always 14, the size fixed in initColumns.
        return this.columns.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
	public String getColumnName(int columnIndex) {
        return columns[columnIndex].getTitle();
      
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
	public Class<String> getColumnClass(int columnIndex) {
        // Every branch, and the fallback for an unknown index, returns String.class, so all cells
        // are edited as text, which matches the String casts in setValueAt.
        if (columnIndex == DocumentFrame.COLUMN_MARKS) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_CARTON_NO) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_DESCRIPTION) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_BAR_CODE) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_NO_CTN) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_QTY_PER_CTN) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_QUANTITY) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_GROSS_WEIGHT) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_NET_WEIGHT) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_LENGTH) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_WIDTH) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_HEIGHT) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_CBM_PER_CTN) {
            return String.class;
        } else if (columnIndex == DocumentFrame.COLUMN_CBM) {
            return String.class;
         }
        return String.class;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {

		// A row outside the list yields an empty cell instead of an IndexOutOfBoundsException from
		// the list.
		if (row < 0  || row >= rows.size() ){
			return "";
		}else{
        DeliveryItem aRow = this.rows.get(row);


        // column -1 returns the whole row item
        if (col == -1) {
            return aRow;
        } else if (col == DocumentFrame.COLUMN_MARKS) {
            return aRow.getMarks();
        } else if (col == DocumentFrame.COLUMN_CARTON_NO) {
            return aRow.getCartonNo();
       } else if (col == DocumentFrame.COLUMN_DESCRIPTION) {
            return aRow.getDescription();
        } else if (col == DocumentFrame.COLUMN_BAR_CODE) {
            return aRow.getBarCode();
        } else if (col == DocumentFrame.COLUMN_NO_CTN) {
            return aRow.getCartonCount();
        } else if (col == DocumentFrame.COLUMN_QTY_PER_CTN) {
        	// The raw text is checked first, so an unfilled field shows as an empty cell instead
        	// of being passed to DateUtils.format as a number.
        	if (aRow.getQtyPerCarton().trim().length() == 0){
        		return "";
        	}else{
        		return DateUtils.format(aRow.getQtyPerCartonValue(),"");
        	}
        } else if (col == DocumentFrame.COLUMN_QUANTITY) {
        	if (aRow.getQuantity().trim().length() == 0){
        		return "";	
        	}else{
        		return DateUtils.format(aRow.getQuantityValue(),"");
        	}
        } else if (col == DocumentFrame.COLUMN_GROSS_WEIGHT) {
        	if (aRow.getGrossWeight().trim().length() == 0){
        		return "";	
        	}else{
        		// Weights and dimensions use DateUtils.formatDecimal, while counts use
        		// DateUtils.format with an empty pattern.
        		return DateUtils.formatDecimal(aRow.getGrossWeightValue());
        	}
        } else if (col == DocumentFrame.COLUMN_NET_WEIGHT) {
        	if (aRow.getNetWeight().trim().length() == 0){
        		return "";	
        	}else{
        		return DateUtils.formatDecimal(aRow.getNetWeightValue());
        	}
        } else if (col == DocumentFrame.COLUMN_LENGTH) {
        	if (aRow.getLength().trim().length() == 0){
        		return "";	
        	}else{
        		return DateUtils.formatDecimal(aRow.getLengthValue());
        	}
        } else if (col == DocumentFrame.COLUMN_WIDTH) {
        	if (aRow.getWidth().trim().length() == 0){
        		return "";	
        	}else{
        		return DateUtils.formatDecimal(aRow.getWidthValue());
        	}
        } else if (col == DocumentFrame.COLUMN_HEIGHT) {
        	if (aRow.getHeight().trim().length() == 0){
        		return "";	
        	}else{
        		return DateUtils.formatDecimal(aRow.getHeightValue());
        	}
        } else if (col == DocumentFrame.COLUMN_CBM_PER_CTN) {
        	if (aRow.getCbmPerCarton().trim().length() == 0){
        		return "";	
        	}else{
        		// Uses the same "0.0000" pattern that calcVolumeAndWeight applies when it stores
        		// this value.
        		return DateUtils.format(aRow.getCbmPerCartonValue(),"0.0000");
        	}
        } else if (col == DocumentFrame.COLUMN_CBM) {
        	if (aRow.getCbm().trim().length() == 0){
        		return "";	
        	}else{
        		return DateUtils.format(aRow.getCbmValue(),"0.0000");
        	}
         }
        // Any column index not matched above, apart from -1, shows as empty.
        return "";
    }
	}

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {
        // Unlike getValueAt there is no range check, so row must be a valid index into the list.
        DeliveryItem aRow = this.rows.get(row);

        // The four text columns store the value as given, with no validation and no recalculation.
        if (col == DocumentFrame.COLUMN_MARKS) {
            aRow.setMarks((String) value);
        } else if (col == DocumentFrame.COLUMN_CARTON_NO) {
            aRow.setCartonNo((String) value);
        } else if (col == DocumentFrame.COLUMN_DESCRIPTION) {
            aRow.setDescription((String)value);
        } else if (col == DocumentFrame.COLUMN_BAR_CODE) {
            aRow.setBarCode((String) value);
        } else if (col == DocumentFrame.COLUMN_NO_CTN) {
        	// A blank or whitespace-only entry clears the field; otherwise parseInt is used only
        	// as a check and the original text is what gets stored, so "12 " with a trailing space
        	// is rejected because parseInt does not trim.
        	if(((String)value).trim().length() > 0){
        		try{
        			Integer.parseInt((String)value);
        			aRow.setCartonCount((String)value);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			// On bad input the user sees a numbers-only warning, and the field is cleared
        			// so the item never keeps non-numeric text.
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setCartonCount("");
        		}
        	}else{
        		aRow.setCartonCount("");
        	}	
        } else if (col == DocumentFrame.COLUMN_QTY_PER_CTN) {
        	// A valid quantity per carton is stored first and then recalculateRow reads it, so
        	// carton count, CBM per carton and total CBM reflect the new value.
        	if(((String)value).trim().length() > 0){
        		try{
        			Integer.parseInt((String)value);
        			aRow.setQtyPerCarton((String)value);
        			// Reached only when parsing succeeded; a rejected or blank entry clears the
        			// field without rerunning the derived values, which keep their previous
        			// contents.
        			recalculateRow(aRow);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setQtyPerCarton("");
        		}
        	}else{
        		aRow.setQtyPerCarton("");
        	}		
        } else if (col == DocumentFrame.COLUMN_QUANTITY) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Integer.parseInt((String)value);
        			aRow.setQuantity((String)value);
        			// Same path as quantity per carton: quantity feeds the carton count, which in
        			// turn feeds the total CBM.
        			recalculateRow(aRow);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setQuantity("");
        		}
        	}else{
        		aRow.setQuantity("");
        	}		
        } else if (col == DocumentFrame.COLUMN_GROSS_WEIGHT) {
        	// Weights are parsed as doubles, and no derived value uses them, so no recalculation
        	// follows.
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			aRow.setGrossWeight((String)value);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setGrossWeight("");
        		}
        	}else{
        		aRow.setGrossWeight("");
        	}	
        } else if (col == DocumentFrame.COLUMN_NET_WEIGHT) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			aRow.setNetWeight((String)value);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setNetWeight("");
        		}
        	}else{
        		aRow.setNetWeight("");
        	}		
        } else if (col == DocumentFrame.COLUMN_LENGTH) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			aRow.setLength((String)value);
        			// Length, width and height each trigger a full recalculation; CBM per carton
        			// is only rewritten once all three are filled in.
        			recalculateRow(aRow);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setLength("");
        		}
        	}else{
        		aRow.setLength("");
        	}		
        } else if (col == DocumentFrame.COLUMN_WIDTH) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			aRow.setWidth((String)value);
        			recalculateRow(aRow);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setWidth("");
        		}
        	}else{
        		aRow.setWidth("");
        	}		
        } else if (col == DocumentFrame.COLUMN_HEIGHT) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			aRow.setHeight((String)value);
        			recalculateRow(aRow);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setHeight("");
        		}
        	}else{
        		aRow.setHeight("");
        	}			
        } else if (col == DocumentFrame.COLUMN_CBM_PER_CTN) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			aRow.setCbmPerCarton((String)value);
        			// A typed CBM per carton skips the carton-count and dimension steps and only
        			// rebuilds the total from this value and the existing carton count.
        			calcTotalCbm(aRow);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setCbmPerCarton("");
        		}
        	}else{
        		aRow.setCbmPerCarton("");
        	}	
        } else if (col == DocumentFrame.COLUMN_CBM) {
        	if(((String)value).trim().length() > 0){
        		try{
        			Double.parseDouble((String)value);
        			// A typed total CBM is stored as is; it is overwritten the next time a
        			// recalculation runs on this row.
        			aRow.setCbm((String)value);
        		}catch (NumberFormatException nfe) {
        			// Issue a warning message
        			String[] message = {this.messages.getString("packingListFrame.numberOnly")};
        			MessageDialog md = new MessageDialog(parentFrame, this.messages, this.messages.getString("packingListFrame.packingList"),
        					this.messages.getString("packingListFrame.packingList"), message, null, ImageLoader.getIcon("images/info32.png")) ;
        			md.setVisible(true);

        			aRow.setCbm("");
        		}
        	}else{
        		aRow.setCbm("");
        	}	
         }

        // Writes back the same item that the branches above changed in place; the list size does
        // not change.
        this.rows.set(row, aRow);

        // Only the edited cell is announced to the table, although a recalculation may also have
        // changed other cells in this row.
        fireTableCellUpdated(row, col);
        ((DocumentFrame) this.parentFrame).refreshTotals();
    }

	/**
	 * Gets the rows.
	 *
	 * @return the rows
	 */
	public ArrayList<DeliveryItem> getRows() {
		// Returns the live list, so changes made through it bypass table events and the totals
		// refresh.
		return rows;
	}
	
	/**
	 * Sets the rows.
	 *
	 * @param rows the new rows
	 */
	public void setRows(ArrayList<DeliveryItem> rows) {
		// Replaces the list without padding it to the minimum row count and without firing an
		// event or refreshing totals.
		this.rows = rows;
	}
	
	/**
	 * Puts the row into the first slot of the trailing empty rows.
	 *
	 * @param row_ the row_
	 */
	public void addRow(DeliveryItem row_) {

		// Starting at the size means "append" unless the scan below finds a trailing run of blank
		// items.
		int rowCount = this.rows.size();

        // The backward scan stops at the first non-empty item, so rowCount ends at the start of
        // the trailing blank run; for [A, blank, B, blank, blank] it ends at 3, and the blank
        // between A and B is not reused.
        for (int i = this.rows.size() - 1; i >= 0; i--) {
            DeliveryItem rowItem = this.rows.get(i); 
            if (rowItem.isEmpty()) {
            	rowCount = i;
            } else {
                break;
            }
        }
        // The item replaces the first blank slot of that run, or is appended when no trailing
        // blank slot exists.
        if(rowCount < this.rows.size()) {
        	this.rows.set(rowCount, row_);
        } else {
        	this.rows.add(row_);
            
        }
            
        // A full data-changed event is used because the item may have been appended, which changes
        // the row count.
        fireTableDataChanged();
        ((DocumentFrame) this.parentFrame).refreshTotals();
    }
	
	/** 
	 * Removes the row.
	 *
	 * @param row the row
	 */
	public void removeRow(int row) {
		// The list keeps its size. Each item after row moves up one slot, and the last slot gets
		// a blank item.
		for (int i = row; i < this.rows.size()-1; i++) {
			// For [A, B, C, D] and row 1, the shifts give [A, C, D, D], and the last slot is then
			// blanked to produce [A, C, D, blank].
			DeliveryItem rowItem = this.rows.get(i+1);
			this.rows.set(i, rowItem);
	
		}
	
	// For an index past the end the loop does nothing, and this guard keeps the last item from
	// being blanked as well.
	if (row < this.rows.size()) {
		this.rows.set(this.rows.size()-1, new DeliveryItem());
	}
	fireTableDataChanged();
	((DocumentFrame) this.parentFrame).refreshTotals();
	}
	
	/**
	 * Move row up.
	 *
	 * @param row the row
	 */
	public void moveRowUp(int row) {
		// Row 0 has nothing above it and is left in place, but the event and totals refresh still
		// run.
		if (row > 0 ) {
			DeliveryItem prevRowItem = this.rows.get(row-1); 
			DeliveryItem currentRowItem = this.rows.get(row);
			this.rows.set(row, prevRowItem);
			this.rows.set(row-1, currentRowItem);
        }
		
		fireTableDataChanged();
		((DocumentFrame) this.parentFrame).refreshTotals();
	}
	
	/**
	 * Move row down.
	 *
	 * @param row the row
	 */
	public void moveRowDown(int row) {
		// The last row is left in place in the same way; the two items swap references, so no item
		// is copied.
		if (row < this.rows.size() - 1) {
			DeliveryItem currentRowItem = this.rows.get(row); 
			DeliveryItem nextRowItem = this.rows.get(row+1);
			this.rows.set(row+1, currentRowItem);
			this.rows.set(row,nextRowItem);
        }
		
		fireTableDataChanged();
		((DocumentFrame) this.parentFrame).refreshTotals();
		
	}
	
	/**
	 * Replace row.
	 *
	 * @param row the row
	 * @param row_ the row_
	 */
	public void replaceRow(int row, DeliveryItem row_) {
		// Always notifies, so the table and the totals update right after the swap.
		this.replaceRowNotify(row, row_, true);
	}
	
	/**
	 * Replace row notify.
	 *
	 * @param row the row
	 * @param row_ the row_
	 * @param notify the notify
	 */
	private void replaceRowNotify(int row, DeliveryItem row_, boolean notify) {
		// An index at or beyond the size is ignored without an error, and the list never grows
		// here.
		if (row < this.rows.size()) {
	
				this.rows.set(row, row_);
		
		}
	
	// Within this class the only caller passes true; false would let a caller make several
	// replacements and notify once.
	if (notify) {
		fireTableDataChanged();
		((DocumentFrame) this.parentFrame).refreshTotals();
	}
        

	}
	
	/**
	 * Replace row recalculated.
	 *
	 * @param row the row
	 * @param row_ the row_
	 * @param notify the notify
	 */
	public void replaceRowRecalculated(int row, DeliveryItem row_, boolean notify) {
		
		if (row < this.rows.size()) {
			// The passed item is changed in place: its item description and item quantity are
			// copied into the displayed fields so that the recalculation below starts from that
			// quantity.
			row_.setDescription(row_.getItemDescription());
			row_.setQuantity(row_.getItemQuantity());
			// The recalculation runs before the item is stored, so the row enters the list with
			// its derived values already filled in.
			recalculateRow(row_); // recalculate

				this.rows.set(row, row_);

		}
		
		// Passing false lets a caller replace many rows and then fire a single event and totals
		// refresh.
		if (notify) {
		fireTableDataChanged();
		((DocumentFrame) this.parentFrame).refreshTotals();
		}
	}
		
	/**
	 * Clear rows.
	 */
	public void clearRows() {
		// The list keeps its length; every slot gets a fresh blank item instead of the list being
		// emptied, so the minimum row count is kept.
		for(int i = 0; i < this.rows.size(); i++ ){
			this.rows.set(i, new DeliveryItem());
		}
		fireTableDataChanged();
		((DocumentFrame) this.parentFrame).refreshTotals();
	}
	
	/**
	 * Recalculate row.
	 *
	 * @param aRow the a row
	 */
	private void recalculateRow(DeliveryItem aRow) {
		// Order matters: carton count comes first because both CBM steps multiply by it, and CBM
		// per carton comes before the total that reads it.
		calcCartonCount(aRow);
		calcVolumeAndWeight(aRow);
		// Then CBM total calculation
		calcTotalCbm(aRow);
	}
		
	/**
	 * Calc carton count.
	 *
	 * @param aRow the a row
	 */
	private void calcCartonCount(DeliveryItem aRow) {
		// Runs only when both fields hold text; with quantity 25 and 10 per carton, 25.0 / 10 =
		// 2.5, rounded up to 3 cartons, because a partly filled carton still counts.
		if(aRow.getQuantity().trim().length() > 0 && aRow.getQtyPerCarton().trim().length() > 0) {
				// Math.ceil returns a double, which is narrowed to int before formatting.
				aRow.setCartonCount(DateUtils.format((int) Math.ceil((double) aRow.getQuantityValue() / aRow.getQtyPerCartonValue()), ""));
				
			
		}
	}
		
	/**
	 * Calc volume and weight.
	 *
	 * @param aRow the a row
	 */
	private void calcVolumeAndWeight(DeliveryItem aRow) {
		
			// If any dimension is blank, CBM per carton and the total stay as they were.
			if(aRow.getLength().trim().length() > 0 && aRow.getWidth().trim().length() > 0 && aRow.getHeight().trim().length() > 0) {
				// CBM per carton from length * width * height
				double cbm = aRow.getLengthValue() * aRow.getWidthValue() * aRow.getHeightValue() / 1000000.0;
				// The per-carton value is the dimension product divided by 1000000,
				// kept to four decimals. For 100 x 100 x 100 that is stored as
				// 1.0000.
				aRow.setCbmPerCarton(DateUtils.format(cbm, "0.0000"));
				
		    	// The total reads back the formatted per-carton value just stored; for 50 x 40 x
		    	// 30 that is 60000 / 1000000 = 0.06, and with 3 cartons the total is 0.18.
		    	if (aRow.getCartonCount().trim().length() > 0){
		    	
					aRow.setCbm(DateUtils.format(aRow.getCbmPerCartonValue() * aRow.getCartonCountValue()
							,"0.0000"));
					
		    	}
	       			
			}
		
	}
	
	/**
	 * Calc total cbm.
	 *
	 * @param aRow the a row
	 */
	private void calcTotalCbm(DeliveryItem aRow) {
		
		// Gives the same result as the total in calcVolumeAndWeight when reached through
		// recalculateRow; after a typed CBM per carton of 0.25 with 4 cartons it gives 1.0 under
		// the "0.0000" pattern.
		if (aRow.getCartonCount().trim().length() > 0){// As long as carton count is present
			
			aRow.setCbm(DateUtils.format(aRow.getCbmPerCartonValue() * aRow.getCartonCountValue()
					,"0.0000"));
			
		}
	}
}
