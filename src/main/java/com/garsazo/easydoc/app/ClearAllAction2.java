package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

class ClearAllAction2 implements ActionListener {

    private DocumentFrame frame;
    private Supplier<RecordTableModel> lineItemsModel;
    private String prefix;

    
	ClearAllAction2(PackingListBuilder builder) {
		this(builder.frame, () -> builder.frame.lineItemsModel, "packingListFrame");
	}

	// The same for another editor: its frame, its line-item model (read when the button is pressed)
	// and the prefix of its message keys.
	ClearAllAction2(DocumentFrame frame, Supplier<RecordTableModel> lineItemsModel, String prefix) {
		this.frame = frame;
		this.lineItemsModel = lineItemsModel;
		this.prefix = prefix;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		MessageDialog message = new MessageDialog(frame, frame.messages,
				frame.messages.translate(prefix + ".clearAllEntries"),
				frame.messages.translate(prefix + ".confirmation"));
		// Only a result of 0 clears; any other result leaves rows and selection untouched.
		// Selection is reset because no rows remain.
		if (message.showDialog() == 0) {
			lineItemsModel.get().clear();
			frame.itemTable.clearSelection();
			frame.selectedRows = new int[0];
		}
	}
}
