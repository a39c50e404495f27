package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Paste contents from the clipboard into the customer's details.
 * Lines in the clipboard are, in order: address, city, state, zip, country, phone.
 * Any lines after the sixth are appended to the sixth.
 */
final class PasteItemsAction extends AbstractAction
{
	/** Reference to target panel for pasting */
	private DocumentEditPanel2 target;

	/**
	 * Constructor
	 * @param target DocumentEditPanel2
	 */
	PasteItemsAction(DocumentEditPanel2 target)
	{
		super();
		this.target = target;
	}

	/**
	 * Invoked when an action occurs. If there is text content
	 * in the clipboard, split it into lines. Based on the position of each
	 * line, set the corresponding field.
	 * @param e event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		Clipboard clipboard = this.target.getToolkit().getSystemClipboard();
		Transferable content = clipboard.getContents(this);
		boolean hasTransferableText = (content != null) && content.isDataFlavorSupported(DataFlavor.stringFlavor);
		
		if (hasTransferableText)
		{
			try
			{
				String result = (String)content.getTransferData(DataFlavor.stringFlavor);
				if (content.getTransferData(DataFlavor.stringFlavor) != null)
				{
					// Splits on any line ending, whether CRLF, CR or LF. An empty clipboard string
					// yields one empty line, which blanks the address field.
					String[] s = result.split("\\r\\n|\\r|\\n");
					// Lines past the sixth are joined onto the phone line with spaces. For
					// example, seven lines give s[5] = line6 + " " + line7.
					if (s.length > 6)
					{
						int i;
						for (i = 6; i < s.length; i++)
						{
							s[5] = s[5] + " " + s[i];
						}
					}
					// Fields fill in order: address, city, state, zip, country, phone. With fewer
					// than six lines, the remaining fields keep their current text.
					for (int k = 0; k < s.length; k++)
					{
						if (k >= 6)
						{
							break;
						}
						switch (k)
						{
							case 0	:
							{
								this.target.customerAddressField.setText(s[k]);
								break;
							}
							case 1	:
							{
								this.target.customerCityField.setText(s[k]);
								break;
							}
							case 2	:
							{
								this.target.customerStateField.setText(s[k]);
								break;
							}
							case 3	:
							{
								this.target.customerZipField.setText(s[k]);
								break;
							}
							case 4	:
							{
								this.target.customerCountryField.setText(s[k]);
								break;
							}
							case 5	:
							{
								this.target.customerPhoneField.setText(s[k]);
								break;
							}
						}
					}
				}
			}
			catch (Exception te)
			{
			    // The error is only printed, and no field is changed, because reading the
			    // clipboard comes before any setText.
			    te.printStackTrace();
			}
		}
	}
}
