/*
 * Shows a customer's three shipping addresses side by side in a modal dialog, each with a select
 * button. The constructor only stores its arguments and binds Escape. showDialog builds the grid
 * and blocks until the user picks or cancels. Each select listener writes choice and confirmed
 * before disposing the dialog, and Escape leaves confirmed false. After showDialog returns, the
 * caller reads isConfirmed and getChoice.
 */
package com.garsazo.easydoc.app;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.Messages;

/**
 * A <code>JDialog</code> implementation allows the user to select a shipping
 * address of a customer.
 * 
 * 
 */
public final class ShippingAddressDialog extends JDialog {

	private Customer address;

	private Messages labels;

	private JFrame owner;

	/**
	 * Set true by the select listeners and false by the Escape action.
	 */
	boolean confirmed = false;

	/**
	 * The chosen column, 1 to 3, written by the select listeners; it stays 0 when the dialog is
	 * cancelled.
	 */
	int choice = 0;

	public ShippingAddressDialog(JFrame frame, Messages labels,
			Customer address) {

		super(frame, "", true);

		JRootPane rp = getRootPane();

		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever child has focus.
		InputMap im = rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		KeyStroke sKS = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		im.put(sKS, "escape"); //$NON-NLS-1$

		ActionMap am = rp.getActionMap();

		am.put("escape", new EscapeKeyAction8(this)); //$NON-NLS-1$

		this.owner = frame;

		this.labels = labels;

		this.address = address;
	}

	/**
	 * Shows this dialog.
	 */
	public final void showDialog() {

		JPanel centrePnl = new JPanel();

		centrePnl.setLayout(new BoxLayout(centrePnl, BoxLayout.PAGE_AXIS));

		centrePnl.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		centrePnl.add(AppUtils
				.createMessagePanel("textMesg.multishipaddress"));

		// Current form row; it is advanced after each filled row.
		int r = 1;

		// Rows are the header, ship-to name, six address lines, telephone, a VAT row when tax is
		// shown, a 10dlu gap and the buttons. Columns 1, 3 and 5 hold the addresses, with 20dlu
		// gaps between them.
		FormLayout formLayout = new FormLayout("pref, 20dlu, pref, 20dlu, pref", // columns
				"p, p, p, p, p, p, p, p, p, 10dlu, p");

		if (!AppSettings.hideAllTax) {

			formLayout = new FormLayout("pref, 20dlu, pref, 20dlu, pref", // columns
					"p, p, p, p, p, p, p, p, p, p, 10dlu, p");
		}

		PanelBuilder builder = new PanelBuilder(formLayout);

		builder.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		CellConstraints cc = new CellConstraints();

		builder.add(new JLabel("<HTML><U>"
				+ this.labels.translate("customerFrame.shippingAddress1")
				+ "</U></HTML>"), cc.xy(1, r));

		builder.add(new JLabel("<HTML><U>"
				+ this.labels.translate("customerFrame.shippingAddress2")
				+ "</U></HTML>"), cc.xy(3, r));

		builder.add(new JLabel("<HTML><U>"
				+ this.labels.translate("customerFrame.shippingAddress3")
				+ "</U></HTML>"), cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShipTo()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShipToB()), cc.xy(3, r));

		builder.add(new JLabel(this.address.getShipToC()), cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingAddress1()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbAddress1()),
				cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcAddress1()),
				cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingAddress2()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbAddress2()),
				cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcAddress2()),
				cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingAddress3()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbAddress3()),
				cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcAddress3()),
				cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingAddress4()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbAddress4()),
				cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcAddress4()),
				cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingAddress5()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbAddress5()),
				cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcAddress5()),
				cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingAddress6()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbAddress6()),
				cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcAddress6()),
				cc.xy(5, r));

		r++;

		builder.add(new JLabel(this.address.getShippingTel()), cc.xy(1, r));

		builder.add(new JLabel(this.address.getShippingbTel()), cc.xy(3, r));

		builder.add(new JLabel(this.address.getShippingcTel()), cc.xy(5, r));

		r++;

		if (!AppSettings.hideAllTax) {

			builder.add(new JLabel(this.address.getShippingVat()), cc.xy(1, r));

			builder.add(new JLabel(this.address.getShippingbVat()), cc
					.xy(3, r));

			builder.add(new JLabel(this.address.getShippingcVat()), cc
					.xy(5, r));

			r++;
		}

		JButton selectFirstButton = new JButton(this.labels.translate("button.select"));

		JButton selectSecondButton = new JButton(this.labels.translate("button.select"));

		JButton selectThirdButton = new JButton(this.labels.translate("button.select"));

		selectFirstButton.addActionListener(new SelectFirstListener(this));

		selectSecondButton.addActionListener(new SelectSecondListener(this));

		selectThirdButton.addActionListener(new SelectThirdListener(this));

		selectFirstButton.setMargin(new Insets(2, 2, 2, 2));

		selectSecondButton.setMargin(new Insets(2, 2, 2, 2));

		selectThirdButton.setMargin(new Insets(2, 2, 2, 2));

		// Skips the gap row: with tax shown, r goes from 11 to 12, the last row; with tax hidden,
		// it goes from 10 to 11.
		r++;

		builder.add(selectFirstButton, cc.xy(1, r));

		builder.add(selectSecondButton, cc.xy(3, r));

		builder.add(selectThirdButton, cc.xy(5, r));

		centrePnl.add(builder.getPanel());

		// The title is the translated customer label followed by the customer's input id.
		this.setTitle(this.labels.translate("customerFrame.customer") + " - "
				+ this.address.getInputId());

		this.getContentPane().add(centrePnl, BorderLayout.CENTER);
		
		pack();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		int width = getWidth();

		int height = getHeight();

		// Keeps the packed size within the screen, less 20 pixels wide and 30 high; a
		// 1400-pixel-wide dialog on a 1366-pixel screen becomes 1346.
		if (width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {

			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}

		if (height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {

			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}

		setBounds(0, 0, width, height);

		setResizable(true);

		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);

		// The dialog is modal, so this call blocks until a select button or Escape disposes it.
		setVisible(true);
	}

	public final boolean isConfirmed() {

		return this.confirmed;
	}

	public final int getChoice() {

		return this.choice;
	}
}
