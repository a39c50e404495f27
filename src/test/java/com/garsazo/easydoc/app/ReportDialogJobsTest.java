/*
 * Creates a folder, opens folder management, and asks the folder list's own renderer for that
 * folder's cell, checking the cell's text and icon before the dialog is closed with its Close
 * button.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

/** Settings > Folder management: the folder list draws each folder with its name and folder icon. */
public class ReportDialogJobsTest {

	@Test
	public void folderManagementListShowsEachFolderWithItsIcon() throws Exception {
		AppSettings main = Ui.main();
		Ui.newFolder(main, "Listed Folder");
		Ui.command(main, "FOLDER_MANAGEMENT");
		ParentDialog dialog = Ui.window(ParentDialog.class);
		JList list = Ui.all(dialog, JList.class).get(0);
		// A one-slot array lets the lambda hand the rendered cell back out.
		Component[] cell = new Component[1];
		Ui.edt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				Object folder = list.getModel().getElementAt(i);
				if ("Listed Folder".equals(String.valueOf(folder))) {
					// Rendered as neither selected nor focused; if no entry's text matches, the
					// slot stays null and the first assertion fails.
					cell[0] = list.getCellRenderer().getListCellRendererComponent(list, folder, i, false, false);
				}
			}
		});
		assertNotNull("the folder is listed", cell[0]);
		// The renderer's component must be a JLabel, or this cast throws.
		assertEquals("Listed Folder", ((JLabel) cell[0]).getText());
		assertNotNull("the folder is drawn with its icon", ((JLabel) cell[0]).getIcon());
		Ui.click(dialog, main.messages.translate("button.close"));
		Ui.await("folder management closed", () -> !dialog.isShowing());
	}
}
