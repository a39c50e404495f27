/*
 * Modal editor for volume pricing tiers, made of ten quantity and price rows filled from the given
 * tier text. Row 0 is fixed at quantity 1 with the unit price. OK parses the filled rows into a
 * TreeMap sorted by quantity, turns it back into tier text and sets confirmed. Cancel and Escape
 * leave confirmed false. After the modal showDialog returns, the caller reads getConfirmed and
 * getPricingText. showDialog adds a new set of panels on every call, so it is meant to be called
 * once per instance.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Volume Pricing dialog
 */
public final class VolumePricingDialog extends JDialog {
	private JFrame parentFrame;

	/**
	 * Package-private so the button listeners and the Escape action can set it. It starts as
	 * false.
	 */
	boolean confirmed;

	private Messages language;

	private ActionListener okListener;

	private ActionListener cancelListener;

	/**
	 * Tier text passed in, which savePricing replaces with the text built from the rows.
	 */
	private String pricingText;

	/**
	 * Ten rows: index 0 is the fixed row and indexes 1 to 9 are editable. The verifiers and
	 * ClearAllListener use these arrays directly.
	 */
	JTextField[] quantityFields = new JTextField[10];

	JTextField[] priceFields = new JTextField[10];

	/**
	 * Price shown in the fixed quantity-1 row. It is included in the saved tiers like any other
	 * row.
	 */
	private String unitPrice;

	/**
	 * Constructor
	 * 
	 * @param parentFrame
	 *            the parent window
	 * @param language
	 *            the language pack
	 * @param pricingText
	 *            the current pricing configuration text
	 * @param unitPrice
	 *            the per unit item price
	 */
	public VolumePricingDialog(JFrame parentFrame, Messages language,
			String pricingText, String unitPrice) {
		super(parentFrame, "", true);
		JRootPane rootPane = getRootPane();
		// Escape anywhere in the dialog runs CloseVolumeDialogAction.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		inputMap.put(escStroke, "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseVolumeDialogAction(this));

		okListener = new OkButtonListener(this);
		cancelListener = new CancelButtonListener(this);
		this.parentFrame = parentFrame;
		this.language = language;
		this.pricingText = pricingText;
		this.unitPrice = unitPrice;
	}

	/**
	 * Show the dialog
	 */
	public final void showDialog() {
		// Builds the window, fills the rows from pricingText and blocks until the dialog is
		// closed.
		setTitle(language.translate("itemFrame.volumePricingList"));
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(AppUtils.createMessagePanel("itemFrame.volumePricingMesg"));
		// Eleven rows of two columns: one header row for the column labels and ten tier rows.
		JPanel pricingPanel = new JPanel(new GridLayout(11, 2, 5, 5));
		pricingPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		pricingPanel.add(new JLabel(language.translate("itemFrame.minQty")));
		pricingPanel.add(new JLabel(language.translate("itemFrame.perUnitPrice")));

		// The tier text is split into a map and into parallel lists of its keys and values.
		TreeMap map = Item.parseTierMap(pricingText);
		ArrayList keys = Item.keysOf(map);
		ArrayList values = Item.valuesOf(map);
		for (int i = 0; i < 10; i++) {
			final int rowIndex = i;
			quantityFields[i] = new JTextField();
			quantityFields[i].setInputVerifier(new MinQtyInputVerifier(this, rowIndex));
			priceFields[i] = new JTextField();
			priceFields[i].setInputVerifier(new PriceInputVerifier(this, rowIndex));
			// Row 0 is read-only and always shows 1 and the unit price, whatever the tier text
			// holds.
			if (i == 0) {
				quantityFields[i].setText("1");
				priceFields[i].setText(unitPrice);
				priceFields[i].setEditable(false);
				quantityFields[i].setEditable(false);
			} else {
				quantityFields[i].setText("");
				priceFields[i].setText("");
				// Row i takes the entry at index i of the parsed lists, so index 0 is never shown
				// and at most nine further tiers fit. For example, keys [1, 10, 50] fill rows 1
				// and 2 with 10 and 50.
				if (i < keys.size()) {
					quantityFields[i].setText(keys.get(i) + "");
					priceFields[i].setText(values.get(i) + "");
				}
			}
			pricingPanel.add(quantityFields[i]);
			pricingPanel.add(priceFields[i]);
		}
		mainPanel.add(pricingPanel);

		// The Clear All button sits below the grid.
		JPanel helperPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JButton clearAllButton = new JButton(language.translate("button.clearAll"));
		clearAllButton.addActionListener(new ClearAllListener(this));
		helperPanel.add(clearAllButton);
		mainPanel.add(helperPanel);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		JButton okButton = new JButton(language.translate("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(okListener);
		JButton cancelButton = new JButton(language.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		getContentPane().add(
				CustomFieldDao.createButtonPanel(okButton, cancelButton),
				BorderLayout.SOUTH);

		// The size is fixed after pack because the grid has a set number of rows.
		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2
				- parentFrame.getWidth() / 2,
				parentFrame.getToolkit().getScreenSize().height / 2
						- parentFrame.getHeight() / 2);
		setLocationRelativeTo(parentFrame);
		// Because the dialog is modal, this call blocks until a listener disposes it.
		setVisible(true);
	}

	/**
	 * Whether the confirm button has been clicked
	 * 
	 * @return Returns the confirmed.
	 */
	public final boolean getConfirmed() {
		// True only after savePricing has run, unless a later Cancel or Escape reset it.
		return confirmed;
	}

	/**
	 * Save pricing configuration
	 */
	final void savePricing() {
		// The TreeMap keeps the tiers sorted by ascending quantity.
		TreeMap pricingTier = new TreeMap();
		for (int i = 0; i < 10; i++) {
			// Rows are kept only when both fields are non-blank, so a half-filled row is dropped.
			if (quantityFields[i].getText().trim().length() > 0
					&& priceFields[i].getText().trim().length() > 0) {
				try {
					// Numbers that compare equal share a key, so the later row wins. For example,
					// "10" with 5 in row 2 and "10.0" with 4 in row 5 save as 10.0 with 4. A row
					// that does not parse is skipped without error.
					pricingTier.put(Double.parseDouble(quantityFields[i].getText().trim()), Double
							.parseDouble(priceFields[i].getText().trim()));
				} catch (NumberFormatException e) {
				}
			}
		}
		// pricingText is overwritten and confirmed is set on every save, including a save where
		// every row was skipped.
		pricingText = Item.formatTierMap(pricingTier);
		confirmed = true;
	}

	/**
	 * Return the pricing configuration text
	 * 
	 * @return the pricingText
	 */
	public final String getPricingText() {
		return pricingText;
	}

}
