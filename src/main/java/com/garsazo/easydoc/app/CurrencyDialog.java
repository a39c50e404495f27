/*
 * Modal dialog that shows the currency management panel loaded from the "easydoc" database. The
 * constructor only wires up closing: Escape and the close button both dispose the dialog. display
 * opens the connection, loads all currencies into a CurrencyPanel, lays out the panel's buttons
 * and list with a close button, fits the size to the screen and shows the dialog. Because the
 * dialog is modal, the connection is closed only after the user has closed it.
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

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog that displays the currency management panel.
 *
 */
public final class CurrencyDialog extends JDialog {

	private JFrame owner;
	Messages messages;
	private ActionListener closeListener;

	public CurrencyDialog(JFrame owner, Messages messages) {
		// The third argument makes the dialog modal, so setVisible in display blocks the caller
		// until the dialog is disposed.
		super(owner, "", true);

		JRootPane pane = getRootPane();
		// The Escape key is bound on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it
		// closes the dialog whichever child has focus.
		InputMap im = pane.getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		im.put(esc, "escape");
		ActionMap am = pane.getActionMap();
		am.put("escape", new CloseAction8(this));
		// The listener is created here but attached only in display, when the close button is
		// built.
		closeListener = new CloseListener7(this);

		this.owner = owner;
		this.messages = messages;
	}

	public final void display() {

		Connection conn = null;

		try {
			// The connection stays open while the dialog is shown, so the panel can work against
			// it until the user closes the dialog.
			conn = DatabaseManager.connectExisting("easydoc");
			setTitle(messages.translate("currencyFrame.currency"));
			setJMenuBar(CustomFieldDao.createHelpMenuBar(messages, "https://www.vendor.example/easybilling/support/kb/currency-list/",
					"https://www.vendor.example/easybilling/support/chi/%e8%b2%a8%e5%b9%a3%e5%88%97%e8%a1%a8/",
					"https://www.vendor.example/easybilling/support/s_chi/%e8%b4%a7%e5%b8%81%e5%88%97%e8%a1%a8/"));

			// The panel receives both this dialog and the owning frame, together with every
			// currency loaded through the open connection.
			CurrencyPanel panel = new CurrencyPanel(this, owner, Currency2.loadAll(conn));

			getContentPane().add(panel.createButtonPanel(), BorderLayout.NORTH);
			getContentPane().add(panel.createListPane(), BorderLayout.CENTER);

			JButton closeButton = new JButton(messages.translate("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			closeButton.addActionListener(closeListener);
			getContentPane().add(CustomFieldDao.createButtonPanel(closeButton), BorderLayout.SOUTH);

			pack();
			int width = getWidth();
			int height = getHeight();

			// After pack, the size is capped a little inside the screen. For example, on a screen
			// 1366 pixels wide, a packed width of 1400 becomes 1346; a height over the screen
			// height less 30 is capped the same way.
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			
			setBounds(0, 0, width, height);
			setResizable(true);
			// This centred position is replaced on the next line by setLocationRelativeTo, which
			// centres the dialog on its owner.
			setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
			setLocationRelativeTo(owner);
			// Blocks here until the dialog is disposed, because the dialog is modal.
			setVisible(true);
			
			// Runs only after the dialog has closed, ending the connection the panel was using.
			conn.close();
			
		} catch (SQLException e) {

			// Connection and loading failures are only printed; the method returns without showing
			// anything to the user.
			e.printStackTrace();
		} catch (DatabaseException e) {

			e.printStackTrace();
		}
	}
}
