/*
 * Builds and shows a modal dialog for managing address labels, using page layouts read from the
 * existing "easydoc" database. The constructor binds Escape to a close action and prepares the
 * Close button listener; showDialog then opens the connection, builds the panels, sizes and places
 * the window, and blocks until the user closes it. The connection is closed only after the modal
 * dialog returns. Database and SQL exceptions are printed rather than passed on to the caller.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog window for address labels
 */
public final class AddressLabelDialog extends JDialog {
	/**
	 * Owner window, used to centre the dialog before it is shown.
	 */
	private JFrame parentFrame;

	/**
	 * Language pack that supplies the title and button text; showDialog reads it.
	 */
	Messages language;

	/**
	 * Listener for the Close button, which disposes this dialog; it is built in the constructor
	 * and attached in showDialog.
	 */
	private ActionListener closeListener;

	/**
	 * Constructor
	 * 
	 * @param parentFrame
	 *            the parent window
	 * @param language
	 *            the language pack
	 */
	public AddressLabelDialog(JFrame parentFrame, Messages language) {
		// The dialog is modal and starts untitled; showDialog sets the translated title.
		super(parentFrame, "", true);
		JRootPane rootPane = getRootPane();
		// Because the binding sits on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
		// Escape closes the dialog whenever any component inside it has focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		inputMap.put(escStroke, "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseAddressDialogAction(this));
		closeListener = new CloseButtonListener2(this);
		this.parentFrame = parentFrame;
		this.language = language;
	}

	/**
	 * Show the dialog
	 */
	public final void showDialog() {
		Connection dbCon;
		try {
			// This connection feeds PageLayout.loadAll below. If any step before setVisible
			// throws, the dialog is never shown.
			dbCon = DatabaseManager.connectExisting("easydoc");
			setTitle(language.translate("labelPaperFrame.addressLabel"));
			// The help menu bar takes the language pack and three help addresses.
			setJMenuBar(CustomFieldDao
					.createHelpMenuBar(
							language,
							"https://docs.example/support/kb/address-label-and-envelope/",
							"https://docs.example/support/chi/%e5%9c%b0%e5%9d%80%e6%a8%99%e7%b1%a4/",
							"https://docs.example/support/s_chi/%e5%9c%b0%e5%9d%80%e6%a0%87%e7%ad%be/"));

			// The panel gets this dialog, the parent frame and every loaded page layout. It
			// supplies the button strip for the top and the list for the centre.
			AddressLabelPanel panel = new AddressLabelPanel(this, parentFrame,
					PageLayout.loadAll(dbCon));
			getContentPane().add(panel.createButtonPanel(), BorderLayout.NORTH);
			getContentPane().add(panel.createListPanel(), BorderLayout.CENTER);

			JButton closeButton = new JButton(language.translate("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			closeButton.addActionListener(closeListener);
			getContentPane().add(
					CustomFieldDao.createButtonPanel(closeButton),
					BorderLayout.SOUTH);

			// pack computes the preferred size, which is then capped at the screen size minus 20
			// horizontally and 30 vertically. For example, a packed width of 1400 on a 1366-wide
			// screen becomes 1346.
			pack();
			int width = getWidth();
			int height = getHeight();
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			setBounds(0, 0, width, height);

			setResizable(true);
			// The dialog is first placed by the parent frame's size against the screen centre.
			// setLocationRelativeTo, called after it, sets the final position.
			setLocation(parentFrame.getToolkit().getScreenSize().width / 2
					- parentFrame.getWidth() / 2,
					parentFrame.getToolkit().getScreenSize().height / 2
							- parentFrame.getHeight() / 2);
			setLocationRelativeTo(parentFrame);
			// Since the dialog is modal, this call blocks until the dialog is disposed, so the
			// lines after it run only once the user has closed it.
			setVisible(true);
			// The connection stays open for as long as the dialog is showing and is closed here
			// after it returns.
			dbCon.close();
		} catch (SQLException e) {
			// Failures are only printed, so the caller gets no sign that the dialog did not open.
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
}
