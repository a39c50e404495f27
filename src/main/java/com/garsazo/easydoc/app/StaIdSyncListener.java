/*
 * Keeps a status combo box and the comment field in step with settings changes, acting only on the
 * "staId" and "comment" properties.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.report.Status;

final class StaIdSyncListener implements PropertyChangeListener {

	// Attributes
	private DocumentFrame frame;
	private final Vector items;
	private final SizedComboBox selector;

	// Constructor
	StaIdSyncListener(DocumentFrame frame, Vector items, SizedComboBox selector) {
		this.frame = frame;
		this.items = items;
		this.selector = selector;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		if ("staId".equals(event.getPropertyName())) {
			// The new value is cast to Long, so the event must carry one.
			long id = ((Long)event.getNewValue()).longValue();
			// The list position is used as the combo box index, so items must be in the same order
			// as the selector's entries; an id with no match leaves the selection as it was.
			for (int i = 0; i < items.size(); i++) {
				Status status = (Status)items.get(i);
				if (status.getId() == id) {
					selector.setSelectedIndex(i);
					break;
				}
			}
		}
		else if ("comment".equals(event.getPropertyName()))
			frame.commentField.setText((String)event.getNewValue());
	}
}
