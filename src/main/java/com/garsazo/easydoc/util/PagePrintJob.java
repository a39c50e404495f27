/*
 * Prints a list of PDF files as page images. printPages starts a RenderThread that turns every
 * file into images in the shared images list. It blocks on the class-wide lock until the rendered
 * flag is set, then sets paper size and orientation and hands a PageRenderer to the PrinterJob.
 * The lock is static and so shared by every job, while pages, images and rendered are
 * package-visible so that RenderThread and PageRenderer can fill and read them.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

public final class PagePrintJob 
{
	static Object lock = new Object();
	
	ArrayList pages;
	ArrayList images = new ArrayList();
	/**
	 * Set to true by RenderThread under lock; printPages will not start printing until it flips.
	 */
	boolean rendered = false;
	/**
	 * Paper sizes are given to the printing API in points, with 72 points per inch.
	 */
	static int pointsPerInch = 72;

	private PrinterJob printerJob;
	private boolean halfSize = false;
	private static int lastPage = 0;
	
	public PagePrintJob(ArrayList pages, PrinterJob printerJob, boolean halfSize) {
		this.pages = pages;
		this.printerJob = printerJob;
		this.halfSize = halfSize;
	}
	
	public final void printPages() 
	{ 
		RenderThread renderThread = new RenderThread(this);
		renderThread.start();
		
		try 
		{
			// wait until all pages are rendered to images
			synchronized (lock) 
			{ 
				try 
				{		
					// The loop re-checks the flag after each wake-up. It also handles the case
					// where RenderThread already finished, and called notify, before this thread
					// reached wait.
					while (rendered == false) 
					{ 
						lock.wait(); 
					} 
				}
				catch (InterruptedException ex)
				{
					// After an interrupt the method goes on printing with whatever images have
					// been produced so far.
					ex.printStackTrace();
				}				
			}

			PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();

			int pageWidth = AppSettings.paperSizes.getWidth();
			int pageHeight = AppSettings.paperSizes.getHeight();
			
			// The half-size format is fixed at 148 x 210 mm, which replaces the configured paper
			// size.
			if (halfSize == true) {
				pageWidth = 148;
				pageHeight = 210;				
			}
			
	        MediaPrintableArea area = new MediaPrintableArea(0.f, 0.f, pageWidth, pageHeight, MediaPrintableArea.MM);
	        attributeSet.add(area);
	        
	        // Orientation is chosen by comparing the two sides, so 210 x 297 is portrait and 297 x
	        // 210 is landscape.
	        if (pageWidth > pageHeight) {
	            attributeSet.add(OrientationRequested.LANDSCAPE);
	        }
	        else {
	            attributeSet.add(OrientationRequested.PORTRAIT);	        	
	        }
			
			PageFormat pageFormat = new PageFormat();
			
			Paper paper = new Paper();
			// The paper is sized in points from the millimetre values and its imageable area
			// covers the whole sheet, so images are drawn edge to edge.
			paper.setSize(DateUtils.mmToInches(pageWidth)*pointsPerInch, DateUtils.mmToInches(pageHeight)*pointsPerInch);
            paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight());			
            pageFormat.setPaper(paper);
			
			// A margin of 0 is passed, so each image is stretched to the full width and height of
			// the page.
			printerJob.setPrintable(new PageRenderer(this, pageWidth, pageHeight, 0, halfSize), pageFormat);
			printerJob.print(attributeSet);
		}
		catch (PrinterException ex)
		{
			ex.printStackTrace();
		}
	} 	
}
