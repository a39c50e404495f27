/*
 * Opens the recycle directory in the frame with filters that let everything through: a record
 * labelled as all documents, the all-time date range with the default time filter, and the
 * all-status id.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;

final class RecycleBinSearchTask implements Runnable {
	private ActionHandler2 owner;
	
	RecycleBinSearchTask( ActionHandler2 owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run() {
		DocumentRecord record = new DocumentRecord();
		record.setRename(this.owner.frame.messages.translate("ccFrame.allDocument"));
		this.owner.frame.openFolderWithOptions(null,new File(ProductInfo.getDirectory("recycle")), "", record ,new DateRangeOption(this.owner.frame.messages.translate("ccFrame.lastAll"), AppSettings.defaultTimeFilter),new Status(AppSettings.allStatusId, ""), true, null, "", false);
	}
}
