package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Adds or removes the item's extension in the account's list when its
 * check box changes
 */
final class CheckBoxListener implements ItemListener {
	// Dialog holding the account being edited
	private AccountDialog owner;
    
    //Data associated with the current entry
    private final JCheckBox[] boxes;
    private final DocumentRecord item;
    private final int index;
    
    /* Constructor; stores the dialog, the check boxes, the index
     * of the box to watch and the item it stands for. */
	CheckBoxListener(
 		AccountDialog owner,
        final JCheckBox[] boxes, int index,
        final DocumentRecord item
    ){
        this.owner = owner;
        this.boxes = boxes;
        this.index = index;
        this.item = item;
    }
    
    /**
     * This method is called when the box is clicked. It
     * updates the account reflecting the new value.
     */
	@Override
	public final void itemStateChanged(ItemEvent e) {
	    // Reads the box itself rather than the event, so the current state decides.
	    if(boxes[index].isSelected()){
	        // Append only if not present yet
            if(owner.account.getGroups().indexOf(","+item.getExt())<0)
	            owner.account.setGroups(owner.account.getGroups()+","+item.getExt());
	    } else {
            // Removes every ",ext" occurrence.
            owner.account.setGroups(
			    DateUtils.replace(owner.account.getGroups(),","+item.getExt(),""));
	    }
	}
}
