/*
 * Holds the file name of an attached PDF. It reads a list of these from attachment_pdf elements
 * and writes the list back as an attachment_pdf_list XML block.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * PdfAttachment class contains information about an attached PDF file
 */
public final class PdfAttachment 
{	
	private String  file = "";

	
	/**
	 * Each entry is built in its own buffer and then appended. An empty list yields only the
	 * opening and closing list tags, and every element must be a PdfAttachment or the cast throws.
	 */
	protected static String buildPdfXml(ArrayList fileList) 
	{		
		
		StringBuffer buf = new StringBuffer();		
		
		buf.append("<attachment_pdf_list>");
		
		for(Object object : fileList)
		{
			PdfAttachment attachment = (PdfAttachment)object;
			
			StringBuffer filebuf = new StringBuffer();
			
			filebuf.append("<attachment_pdf>");	
			
			filebuf.append("<att_pdf_file>" + DateUtils.escapeXml(attachment.file) + "</att_pdf_file>");
			
			filebuf.append("</attachment_pdf>");
			
			buf.append(filebuf.toString());
		}

		buf.append("</attachment_pdf_list>");		

		return buf.toString();
	}	
	
	public static ArrayList parsePdfAttachments(Element docAttach)
	{
		ArrayList  attachList = new ArrayList();
		
		// A null element gives an empty list. An entry without att_pdf_file keeps an empty file
		// name, and the text is trimmed with inner whitespace collapsed.
		if (docAttach == null)
		{
			return attachList;
		}
		
		List listAttach = docAttach.getChildren("attachment_pdf");
		
		for (Object attach : listAttach)
		{
			PdfAttachment attachment = new PdfAttachment();
			
			Element element = (Element)attach;			
			if (element.getChild("att_pdf_file") != null)
			{
				attachment.file = element.getChildTextNormalize("att_pdf_file");
			}									
			
			// add to  attachment list
			attachList.add(attachment);
		}
		
		return attachList;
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
