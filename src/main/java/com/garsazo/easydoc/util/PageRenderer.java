/*
 * Printable that draws one image per page index from a PagePrintJob, scaled to the page size
 * converted from millimetres to points. The printing system calls print with rising indexes until
 * NO_SUCH_PAGE is returned, which happens once the index passes the number of images that
 * RenderThread produced.
 */
package com.garsazo.easydoc.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

final class PageRenderer implements Printable 
{
        private PagePrintJob job;
        private int widthMm = 210;
        private int heightMm = 297;
        private int marginMm = 10;
                
		/**
		 * When halfSize is true, the width and height passed in are ignored and the page is fixed
		 * at 148 x 210 mm.
		 */
		public PageRenderer(PagePrintJob job, int widthMm, int heightMm, int marginMm, boolean halfSize) 
		{
			super();
			
			this.job = job;
			
			this.widthMm = widthMm;
			this.heightMm = heightMm;
			this.marginMm = marginMm;
			
			if (halfSize == true) {
				this.widthMm = 148;
				this.heightMm = 210;
			}
		}
		
        @Override
        public final int print(Graphics g, PageFormat pageFormat, int pageIndex) 
        {
                // Returning NO_SUCH_PAGE for the first index past the list tells the printer job
                // that the document has ended.
                if (pageIndex < job.images.size()) 
                { 
                	BufferedImage img = (BufferedImage) job.images.get(pageIndex);

                    ((Graphics2D)g).drawImage(img, 
                    		0, 0, 
                    		(int)DateUtils.round(DateUtils.mmToInches(widthMm-marginMm)*PagePrintJob.pointsPerInch, 0), 
                    		(int)DateUtils.round(DateUtils.mmToInches(heightMm-marginMm)*PagePrintJob.pointsPerInch, 0), 
                            null);                                                    
                    return PAGE_EXISTS;
                }
                else 
                { 
                	return NO_SUCH_PAGE; 
            	}
        }
}
