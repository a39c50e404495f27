/*
 * Background rendering for PagePrintJob. It holds PagePrintJob.lock for the whole run, renders
 * every file in job.pages into job.images in list order, then sets job.rendered and calls notify
 * so that printPages can start printing.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.util.ArrayList;

final class RenderThread extends Thread 
{
	private PagePrintJob job;
	
	RenderThread(PagePrintJob job) 
	{	
		super();
		
		this.job = job;
	}
	
	@Override
	public final void run() 
	{
		synchronized (PagePrintJob.lock) 
		{
			// Each element of pages must be a File, otherwise the loop throws a
			// ClassCastException.
			for (File page : (ArrayList<File>) job.pages) 
			{
				ArrayList images = PdfDocuments.renderPages(page);		
				job.images.addAll(images);
			}
			
			job.rendered = true;
			
			// notify wakes the thread waiting in printPages, which sees rendered set to true once
			// this block releases the lock.
			PagePrintJob.lock.notify();
		}
	}	
}
