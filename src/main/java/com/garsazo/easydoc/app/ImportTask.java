package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

/**
 *  Class that processes the import data.
 *
 */
final class ImportTask extends BackgroundTask
{
	private SpreadsheetImporter importer;

	/**
	 *  Class constructor.
	 */
	ImportTask(SpreadsheetImporter importer)
	{
		this.importer = importer;
	}

	/**
	 *  Called to process the import data.
	 */
	@Override
	public final Object construct()
	{
		// Each run starts from zero processed rows and not failed; the processor is returned as
		// the task's result.
		importer.processedCount = 0;
		importer.failed = false;
		return new ImportFileProcessor(importer);
	}
}
