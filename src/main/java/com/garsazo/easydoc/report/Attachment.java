/*
 * Holds a caption and file name per attachment and turns a list of them into report XML.
 * parseAttachments builds the list from attachment elements, and buildAttachmentXml writes one
 * attachment entry per item. When a folder is given, buildAttachmentXml also lays the image files
 * out in pages of rows and columns sized to the chosen paper. It has ImageUtil write a scaled copy
 * of each image into the temp directory and wraps each one in image, spacing, line and page
 * elements.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageUtil;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Attachment class contains information about a file attachment
 */
public final class Attachment 
{
	private String caption = "";
	
	private String  file = "";
	
	/**
	 * Initialize the list of attachment files
	 * @param fileList
	 * @param attachLayout
	 * @param attachFolder
	 * @param paperName
	 * @param listImages set to true if use filenames as captions
	 * @return the attachment list in XML format
	 */
	protected static String buildAttachmentXml(ArrayList fileList, String attachLayout, String attachFolder, String paperName, boolean listImages) 
	{		
		ReferenceLink paperSize;
		int numColumns =  1;
		int numRows = 1;
		int pageWidth;
		int pageHeight;
		
		StringBuffer buf = new StringBuffer();
		
		int resolution = 300;
		
		ArrayList folderList = new ArrayList();
	
		buf.append("<attachment_list>");
		
		if (attachFolder == null)
		{
			for(Object object : fileList)
			{
				Attachment file = (Attachment)object;
				
				buf.append(file.toXml());
				
			}
		}
		
		if (attachFolder != null)
		{			
			// select the paper size
			paperSize = new ReferenceLink();
			paperSize.setReference((PaperSize)AppSettings.backupFolder.get(paperName));
			// a type with no DEFAULT_PAPER_ setting stored maps to null: the default paper is used, as in printing
			if (paperSize.getReference() == null) paperSize.setReference(AppSettings.paperSizes);
			// The label carries the 300 dpi resolution as text. It is parsed back when image
			// pixels are converted to millimetres, and it is written out as the resolution
			// setting.
			paperSize.setLabel(String.valueOf(resolution));
		
			int margin = 10;
			pageWidth = paperSize.getReference().getWidth() - margin;
			pageHeight = paperSize.getReference().getHeight() - margin;
					
			// Only a three-character layout with x after its first character is used: 2x3 gives
			// two columns and three rows. Anything else, such as 10x2, keeps the 1x1 grid, and a
			// non-digit such as ax3 throws NumberFormatException.
			if (attachLayout.indexOf("x") > 0 && attachLayout.length() == 3)
			{
				String[] attachDim = attachLayout.split("x");
				numColumns =  Integer.parseInt(attachDim[0]);
				numRows = Integer.parseInt(attachDim[1]);
			
				// On a paper whose name contains LANDSCAPE the two numbers swap, so 2x3 becomes
				// three columns and two rows.
				if (paperSize.getReference().getName().toUpperCase().indexOf("LANDSCAPE") >= 0)
				{
					numColumns =  Integer.parseInt(attachDim[1]);
					numRows = Integer.parseInt(attachDim[0]);
				}
			}
			int columnSpacing = 5;
			
			// Calculate the column size
			int colWidth = (pageWidth  - margin - columnSpacing - ((numColumns-1) * columnSpacing))/numColumns;
			// Takes off the top and bottom margins (20 and 30) plus three spacings between rows. A
			// height of 297 with three rows gives (287 - 50 - 30) / 3 = 69.
			int colHeight = (pageHeight  - 2*margin - 3*margin - ((numRows-1) * columnSpacing*3))/numRows;
					
			buf.append("<setting>");
			buf.append("<paper_name>" + paperSize.getReference().getName() + "</paper_name>");
			buf.append("<paper_width>" + paperSize.getReference().getWidth() + "</paper_width>");
			buf.append("<paper_height>" + paperSize.getReference().getHeight() + "</paper_height>");
			buf.append("<resolution>" + paperSize.getLabel() + "</resolution>");				
			buf.append("</setting>");
			
			buf.append("<table_width>" + (pageWidth  - margin - columnSpacing) + "</table_width>");
			buf.append("<spacing>" + columnSpacing + "</spacing>");
			buf.append("<margin_top>" + (margin * 2) + "</margin_top>");
			buf.append("<margin_bottom>" + (margin * 3) + "</margin_bottom>");
			buf.append("<margin_left>" + margin + "</margin_left>");
			buf.append("<margin_right>" + (int)(margin * .5)  + "</margin_right>");
			
			// output the column widths
			buf.append("<columns>");
			// Image columns alternate with spacing columns, so two columns produce widths 90, 5,
			// 90.
			for(int i=0; i < numColumns; i++)
			{
				if (i != 0) // first add column spacing
				{
					buf.append("<column><width>" + (columnSpacing) + "</width></column>");
				}
				
				buf.append("<column><width>" + colWidth + "</width></column>");
			}
			buf.append("</columns>");
			
			//////////////////////////////////////////////////
			// generate data			
			int cellNumber = 0;
			int pageCell = 0;
			int fileNum = 0;
			
			// The plain attachment entries come first, ahead of the image grid.
			for(Object object : fileList)
			{
				Attachment file = (Attachment)object;
				
				buf.append(file.toXml());
				
			}
			
			// Loop through file list
			for(Object object : fileList)
			{
				Attachment file = (Attachment)object;
				
				File attachFile = new File(attachFolder, file.file);				
			
				// Remembered so that the partial output of a failing image can be removed.
				int bufStart = buf.length();
				try 
				{
					// create a temp copy of the image file
				    File tempFile;
				
					// Temp names come from fileNum and the source extension, such as 0.jpg or
					// 1.png. fileNum also grows on failure, so each source keeps its own index.
					tempFile = new File(ProductInfo.getDirectory("temp"), fileNum + "." + DateUtils.extensionOf(attachFile));
				
					tempFile.delete(); // remove old
					
					folderList.add(tempFile);

					Dimension dim = ImageUtil.getImageDimension(attachFile);
					
					// Converts pixels to millimetres at 300 dpi: 1200 pixels become 1200 × 25.4 /
					// 300 = 101.6.
					double imageWidth = dim.getWidth() * 25.4 / Integer.parseInt(paperSize.getLabel());
					double imageHeight = dim.getHeight() * 25.4 / Integer.parseInt(paperSize.getLabel());
					 					
					double widthRatio = imageWidth / colWidth;
					double heightRatio = imageHeight / colHeight;
									
					double scaleWidth;
					double scaleHeight;
										
					// The larger ratio marks the side that limits the fit, and the other side is
					// scaled to keep the aspect. A 1200 by 900 pixel image (101.6 by 76.2) in a 90
					// by 69 cell has ratios 1.13 and 1.10, so it becomes 90 by 67.5.
					if (widthRatio > heightRatio) // use width as measure
					{					
						scaleWidth = colWidth;
						scaleHeight = imageHeight * colWidth / imageWidth;
					}	
					else  // use height as measure
					{								
						scaleHeight = colHeight;
						scaleWidth = imageWidth * colHeight / imageHeight;											
					}				
									
					// A ratio above 1 on the limiting side selects writeScaledJpeg; otherwise
					// writeScaledJpegMedium is used. Sizes go back to pixels at 300 dpi, so 90 by
					// 67.5 becomes 1062 by 797 after truncation.
					if (widthRatio > heightRatio)
					{
						if (widthRatio > 1)
						{
							ImageUtil.writeScaledJpeg(attachFile, tempFile, 50, (int)(scaleWidth / 25.4 * resolution), (int)(scaleHeight / 25.4 * resolution));
						}
						else
						{
							ImageUtil.writeScaledJpegMedium(attachFile, tempFile, 50, (int)(scaleWidth / 25.4 * resolution), (int)(scaleHeight / 25.4 * resolution));
						}
					}
					else
					{
						if (heightRatio > 1)
						{
							ImageUtil.writeScaledJpeg(attachFile, tempFile, 50, (int)(scaleWidth / 25.4 * resolution), (int)(scaleHeight / 25.4 * resolution));
						}
						else
						{
							ImageUtil.writeScaledJpegMedium(attachFile, tempFile, 50, (int)(scaleWidth / 25.4 * resolution), (int)(scaleHeight / 25.4 * resolution));
						}
					}					
					
					// Opening tags are written only at the first cell of a page or a line. The
					// closing checks below read the same counters before they advance.
					if (pageCell == 0)
					{
						buf.append("<page>");
					}
					if (cellNumber == 0)
					{
						buf.append("<line>");
					}
																			
					// Do we use the  caption or  use filename by default
					if (listImages)
					{
						String caption = file.file;
						// The caption is the name up to the first dot, so scan.01.jpg becomes
						// scan. A name without a dot is used whole.
						int index = file.file.indexOf('.');
						if (index != -1)
						{
							caption =  file.file.substring(0, index);
						}
						
						// create an image
						buf.append(ImageUtil.buildImageXml(tempFile, paperSize, caption));
					}
					else
					{
						// create an image
						buf.append(ImageUtil.buildImageXml(tempFile, paperSize, file.caption));
					}	
					
					// insert blank column for spacing
					if (cellNumber != (numColumns-1))
					{
						// A spacing cell follows each image except the last one in a line, which
						// matches the spacing columns declared above.
						buf.append("<image>");
						buf.append("<spacing>" + "true" + "</spacing>");
						buf.append("</image>");
					}
					
					if (cellNumber == (numColumns-1))
					{
						buf.append("</line>");
					}
					if (pageCell == ((numRows * numColumns) - 1))
					{
						buf.append("</page>");
					}
				}	
				catch (Exception error) 
				{
					error.printStackTrace();
					// Removes whatever this image appended and skips the counter updates, so the
					// next image takes the same cell.
					buf.setLength(bufStart);
					++fileNum;
					continue;
				}
				
				// Control cell numbers
				if (cellNumber == (numColumns-1))
				{
					// cellNumber cycles from 0 to numColumns - 1, and pageCell from 0 to rows ×
					// columns - 1.
					cellNumber = 0;
				}
				else
				{
					++cellNumber;
				}	
				
				// Control page numbers
				if (pageCell == ((numRows * numColumns) - 1))
				{
					pageCell = 0;
				}
				else
				{
					++pageCell;
				}					
				
				++fileNum; // increase file number
				
			} // images
			
			// Closes a line or page left partly filled. With a 2x3 grid and five images, the last
			// line holds one image and the page has five cells, so both closing tags come from
			// here.
			if (cellNumber != 0)
			{
				buf.append("</line>");
			}
			
			if (pageCell != 0)
			{
				buf.append("</page>");
			}	
			
		} 
		buf.append("</attachment_list>");		

		return buf.toString();
	}	
	
	/**
	 * Returns this attachment in XML format
	 */
	private String  toXml()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("<attachment>");
		
		buf.append("<att_caption>" + DateUtils.escapeXml(caption) + "</att_caption>");
		buf.append("<att_file>" + DateUtils.escapeXml(file) + "</att_file>");
		
		buf.append("</attachment>");
		
		return buf.toString();
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns a list of attachments from JDOM Element
	 * @param docAttach
	 * @return list of attachments
	 */
	public static ArrayList parseAttachments(Element docAttach)
	{
		ArrayList  attachList = new ArrayList();
		
		// A null element yields an empty list rather than null.
		if (docAttach == null)
		{
			return attachList;
		}
		
		List listAttach = docAttach.getChildren("attachment");
		
		for (Object attach : listAttach)
		{
			Attachment attachment = new Attachment();
			
			Element element = (Element)attach;
			// A missing child leaves the empty-string default. getChildTextNormalize trims the
			// text and collapses inner whitespace to single spaces.
			if (element.getChild("att_caption") != null)
			{
				attachment.caption = element.getChildTextNormalize("att_caption");
			}
			if (element.getChild("att_file") != null)
			{
				attachment.file = element.getChildTextNormalize("att_file");
			}									
			
			// add to  attachment list
			attachList.add(attachment);
		}
		
		return attachList;
	}
	
	public final String getCaption() 
	{
		return caption;
	}

	public final void setCaption(String caption) 
	{
		this.caption = caption;
	}

	public final String getFile() 
	{
		return file;
	}

	public final void setFile(String file) 
	{
		this.file = file;
	}
}
