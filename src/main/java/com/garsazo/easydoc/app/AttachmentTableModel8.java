/*
 * Two-column table model over a list of Attachment2 objects, showing each attachment's caption and
 * file name. The list is held by reference, so addAttachment, removeAttachment, moveUp, moveDown
 * and setAttachment change the caller's list, fire table events and mark the owning frame
 * modified. The frame has to be an OrderFrame whenever rows change, because those methods cast it
 * to call markModified.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.Attachment2;

public class AttachmentTableModel8 extends AbstractTableModel {

	private ArrayList<Attachment2> attachments;
	private JFrame frame;
	private Messages messages;
	public TextHolder[] columns = null;

	public AttachmentTableModel8( JFrame frame, Messages messages,
			ArrayList<Attachment2> attachments ) {
		this.attachments = attachments;
		this.frame = frame;
		this.messages = messages;
		initColumns();
	}

	/**
	 * Header texts come from messages.translate, and the column count is fixed at the two entries
	 * built here.
	 */
	public void initColumns() {
		columns = new TextHolder[ 2 ];
		columns[ 0 ] = new TextHolder( messages.translate( "attachmentFrame.caption" ), 10,
				4 );
		columns[ 1 ] = new TextHolder( messages.translate( "attachmentFrame.file" ), 10,
				4 );
	}

	/**
	 * No cell is editable from the table, so setValueAt is reached only through direct calls.
	 */
	public boolean isCellEditable( int row, int col ) {
		return false;
	}

	public int getRowCount() {
		return attachments.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName( int col ) {
		return columns[ col ].getText();
	}

	public Class<String> getColumnClass( int col ) {
		switch ( col ) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		default:
			return String.class;
		}
	}

	/**
	 * Column -1 returns the Attachment2 itself, letting callers fetch the row object through the
	 * model; any other unknown column yields an empty string.
	 */
	public Object getValueAt( int row, int col ) {
		if ( row < 0 || row > attachments.size() )
			return "";

		Attachment2 attachment = attachments.get( row );
		switch ( col ) {
		case -1:
			return attachment;
		case 0:
			return attachment.getCaption();
		case 1:
			return attachment.getFileName();
		default:
			return "";
		}
	}

	public void setValueAt( Object value, int row, int col ) {

		Attachment2 attachment = attachments.get( row );

		switch ( col ) {
		case 0: // File caption update
			attachment.setCaption( ( String ) value );
			break;

		case 1: // File name update
			attachment.setFileName( ( String ) value );
			break;

		default:
			break;
		}
		attachments.set( row, attachment );
		fireTableCellUpdated( row, col );
		( ( OrderFrame ) frame ).markModified();

	}

	public ArrayList<Attachment2> getAttachments() {
		return attachments;
	}

	/**
	 * Replaces the list without firing a table event or marking the frame modified.
	 */
	public void setAttachments( ArrayList<Attachment2> attachments ) {
		this.attachments = attachments;
	}

	public void addAttachment( Attachment2 attachment ) {
		attachments.add( attachment );
		fireTableDataChanged();
		( ( OrderFrame ) frame ).markModified();
	}

	public void removeAttachment( int row ) {
		attachments.remove( row );
		fireTableDataChanged();
		( ( OrderFrame ) frame ).markModified();
	}

	/**
	 * Swaps the row with its predecessor; for example, moveUp(2) exchanges indices 1 and 2. Row 0
	 * stays in place, but listeners are still notified and the frame is still marked modified.
	 */
	public void moveUp( int row ) {
		if ( row > 0 ) {
			Attachment2 one = attachments.get( row - 1 );
			Attachment2 two = attachments.get( row );
			attachments.set( row, one );
			attachments.set( row - 1, two );
		}
		fireTableDataChanged();
		( ( OrderFrame ) frame ).markModified();
	}

	public void moveDown( int row ) {
		if ( row < attachments.size() - 1 ) {
			Attachment2 one = attachments.get( row );
			Attachment2 two = attachments.get( row + 1 );
			attachments.set( row + 1, one );
			attachments.set( row, two );
		}
		fireTableDataChanged();
		( ( OrderFrame ) frame ).markModified();
	}

	/**
	 * Rows at or beyond the end are ignored, and in that case nothing is notified.
	 */
	public void setAttachment( int row, Attachment2 attachment ) {
		if ( row < attachments.size() ) {
			attachments.set( row, attachment );
			fireTableDataChanged();
			( ( OrderFrame ) frame ).markModified();
		}
	}
}
