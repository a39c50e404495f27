/*
 * A modal dialog for printing one customer's or one supplier's address onto label stock. The
 * constructor sets the mode: a Customer keeps customer mode, a Supplier turns it off. The
 * billing/shipping label, useShipping and selectedType setters must be called before showDialog,
 * which reads them once to build the form. showDialog loads label layouts and the remembered
 * layout choice from the database, then blocks until the dialog closes. The Print button runs
 * printAddresses, which reads the text fields, so any edits the user makes are what gets printed,
 * along with the shared labelPaper, fullPage and spinner state.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.Constants;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;

public class AddressPrintDialog2 extends JDialog {

	private JFrame parentFrame;

	private Messages messages;

	private JTextField nameField;

	private JTextField addressField;

	private JTextField cityField;

	private JTextField stateField;

	private JTextField postcodeField;

	private JTextField countryField;

	private JTextField phoneField;

	private Customer customer;

	/**
	 * Supplier whose address is shown when customerMode is false; it stays null in customer mode.
	 */
	private Supplier addressRecord;

	/**
	 * Set by showDialog when no label layouts were loaded; createButtonPanel then disables Print,
	 * so printAddresses never runs with a null labelPaper.
	 */
	private boolean noAddresses = false;

	/**
	 * Model for the row spinner; its maximum follows the chosen layout's getMaxRows, falling back
	 * to 30 when no layout exists.
	 */
	private SpinnerNumberModel rowColumnModel;

	private SpinnerNumberModel columnModel;

	/**
	 * The layout currently chosen in the combo box; it stays null until showDialog finds at least
	 * one layout.
	 */
	private PageLayout labelPaper;

	private JSpinner rowSpinner;

	private JSpinner columnSpinner;

	/**
	 * An empty string means showDialog replaces it with the translated default label; the same
	 * holds for shippingLabel.
	 */
	private String billingLabel = "";

	private String shippingLabel = "";

	/**
	 * When true, no shipping radio button is shown and selectedType alone decides whether the
	 * billing or the shipping fields are shown.
	 */
	private boolean useShipping = false;

	/**
	 * True prints the address over the whole sheet; false prints one position taken from the row
	 * and column spinners.
	 */
	private boolean fullPage = true;

	/**
	 * Only the value "SECOND" has an effect, and only together with useShipping: it switches the
	 * form to the customer's shipping fields.
	 */
	private String selectedType = "FIRST";

	/**
	 * Only the Supplier constructor sets this to false.
	 */
	private boolean customerMode = true;

	/**
	 * Shared by the Print button in createButtonPanel.
	 */
	ActionListener printListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			printAddresses();
		}
	};

	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};

	/**
	 * Opens in customer mode with a freshly constructed Customer as the record.
	 */
	public AddressPrintDialog2(JFrame jFrame, Messages messages) {
		this(jFrame, messages, new Customer());
	}

	public AddressPrintDialog2(JFrame frame, Messages messages, Customer customer) {
		super(frame, "", true);
		JRootPane root = this.getRootPane();
		// Binds Escape on the root pane so that it closes the dialog whichever child component has
		// focus.
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "escape");
		root.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// The text fields are created here, before showDialog, so the radio-button listeners and
		// printAddresses always have them to read and write.
		nameField = new JTextField(20);
		addressField = new JTextField(20);
		cityField = new JTextField(20);
		stateField = new JTextField(20);
		postcodeField = new JTextField(20);
		countryField = new JTextField(20);
		phoneField = new JTextField(20);

		parentFrame = frame;
		this.messages = messages;
		this.customer = customer;
	}

	/**
	 * customer stays null in this mode; the customerMode checks in showDialog keep it from being
	 * read.
	 */
	public AddressPrintDialog2(JFrame frame, Messages messages, Supplier vendor) {
		super(frame, "", true);
		JRootPane root = this.getRootPane();
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "escape");
		root.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		nameField = new JTextField(20);
		addressField = new JTextField(20);
		cityField = new JTextField(20);
		stateField = new JTextField(20);
		postcodeField = new JTextField(20);
		countryField = new JTextField(20);
		phoneField = new JTextField(20);

		parentFrame = frame;
		this.messages = messages;
		this.addressRecord = vendor;
		customerMode = false;
	}

	/**
	 * Builds and shows the form each time it is called; because the dialog is modal, setVisible at
	 * the end blocks until the user prints or cancels.
	 */
	public void showDialog() {
		this.setTitle(messages.translate("customerFrame.printAddress"));
		JPanel displayPanel = new JPanel(new FormLayout2());
		displayPanel.setBorder(new EmptyBorder(5, 10, 5, 10));

		if (customerMode) {

			displayPanel.add(new JLabel(""));
			JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			ButtonGroup jGroup = new ButtonGroup();

			// A label left empty by the caller falls back to the translated billing text.
			if (getBillingLabel().length() == 0)
				setBillingLabel(messages.translate("customerFrame.billingAddress"));
			final JRadioButton billingButton = new JRadioButton(getBillingLabel());
			billingButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Restores the billing fields after the user has switched to shipping; when
					// useShipping is set with "SECOND", this only button shows the shipping fields
					// instead.
					if (billingButton.isSelected()) {
						nameField.setText(customer.getName());
						addressField.setText(customer.getAddress());
						cityField.setText(customer.getCity());
						stateField.setText(customer.getState());
						postcodeField.setText(customer.getPostcode());
						countryField.setText(customer.getCountry());
						phoneField.setText(customer.getPhone());

						// the second address type takes the shipping fields instead
						if (isUseShipping() && getSelectedType().equals("SECOND")) {
							nameField.setText(customer.getShippingName());
							addressField.setText(customer.getShippingAddress());
							cityField.setText(customer.getShippingCity());
							stateField.setText(customer.getShippingState());
							postcodeField.setText(customer.getShippingPostcode());
							countryField.setText(customer.getShippingCountry());
							phoneField.setText(customer.getShippingPhone());
						}
					}
				}
			});
			// setSelected does not fire the action listener, so the initial text comes from the
			// code further down.
			billingButton.setSelected(true);
			jGroup.add(billingButton);
			radioPanel.add(billingButton);

			// The shipping choice is offered only when the caller has not fixed the address type
			// through useShipping.
			if (!isUseShipping()) {
				if (getShippingLabel().length() == 0)
					setShippingLabel(messages.translate("customerFrame.shippingAddress"));

				final JRadioButton shippingButton = new JRadioButton(getShippingLabel());
				shippingButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						if (shippingButton.isSelected()) {
							nameField.setText(customer.getShippingName());
							addressField.setText(customer.getShippingAddress());
							cityField.setText(customer.getShippingCity());
							stateField.setText(customer.getShippingState());
							postcodeField.setText(customer.getShippingPostcode());
							countryField.setText(customer.getShippingCountry());
							phoneField.setText(customer.getShippingPhone());
						}
					}
				});
				jGroup.add(shippingButton);
				radioPanel.add(shippingButton);
			}

			displayPanel.add(radioPanel);
		}

		displayPanel.add(new JLabel(messages.translate("customerFrame.to") + " : "));
		// Each field is filled from whichever record matches the mode, and is left empty when that
		// record is null.
		if (customerMode && customer != null)
			nameField.setText(customer.getName());
		else if (!customerMode && addressRecord != null)
			nameField.setText(addressRecord.getName());
		displayPanel.add(nameField);

		displayPanel.add(new JLabel(messages.translate("customerFrame.address") + " : "));
		if (customerMode && customer != null)
			addressField.setText(customer.getAddress());
		else if (!customerMode && addressRecord != null)
			addressField.setText(addressRecord.getAddress());
		displayPanel.add(addressField);

		displayPanel.add(new JLabel(""));
		if (customerMode && customer != null)
			cityField.setText(customer.getCity());
		else if (!customerMode && addressRecord != null)
			cityField.setText(addressRecord.getCity());
		displayPanel.add(cityField);

		displayPanel.add(new JLabel(""));
		if (customerMode && customer != null)
			stateField.setText(customer.getState());
		else if (!customerMode && addressRecord != null)
			stateField.setText(addressRecord.getState());
		displayPanel.add(stateField);

		displayPanel.add(new JLabel(""));
		if (customerMode && customer != null)
			postcodeField.setText(customer.getPostcode());
		else if (!customerMode && addressRecord != null)
			postcodeField.setText(addressRecord.getPostcode());
		displayPanel.add(postcodeField);

		displayPanel.add(new JLabel(""));
		if (customerMode && customer != null)
			countryField.setText(customer.getCountry());
		else if (!customerMode && addressRecord != null)
			countryField.setText(addressRecord.getCountry());
		displayPanel.add(countryField);

		displayPanel.add(new JLabel(""));
		if (customerMode && customer != null)
			phoneField.setText(customer.getPhone());
		else if (!customerMode && addressRecord != null)
			phoneField.setText(addressRecord.getPhone());
		displayPanel.add(phoneField);

		// This overrides the billing values just set, so a dialog opened with useShipping and
		// "SECOND" starts on the shipping address.
		if (customerMode && isUseShipping() && getSelectedType().equals("SECOND")) {
			nameField.setText(customer.getShippingName());
			addressField.setText(customer.getShippingAddress());
			cityField.setText(customer.getShippingCity());
			stateField.setText(customer.getShippingState());
			postcodeField.setText(customer.getShippingPostcode());
			countryField.setText(customer.getShippingCountry());
			phoneField.setText(customer.getShippingPhone());
		}

		displayPanel.add(new JLabel(messages.translate("customerFrame.addressLabel")));
		// On a database error the stack trace is printed and the list stays empty, which leads to
		// the noAddresses branch below.
		Vector labelPapers = new Vector();
		String selectedId = "";
		try {
			Connection c = DatabaseManager.connectDefault();
			labelPapers = new Vector(PageLayout.loadAll(c));

			ProductInfo s = new ProductInfo();
			s.setCode("SELECTED_LABEL_PAPER");
			s.loadFromDb(c);
			selectedId = s.getValue();

			c.close();
		} catch (DatabaseException de) {
			de.printStackTrace();
		} catch (SQLException se) {
			se.printStackTrace();
		}

		// Defaults to the first layout, then looks for the stored choice by comparing ids as
		// strings; for example, a stored "3" selects the layout whose getId() is 3.
		if (labelPapers.size() > 0) {
			labelPaper = (PageLayout) labelPapers.get(0);
			if (selectedId.length() > 0) {
				for (int i = 0; i < labelPapers.size(); i++) {
					PageLayout paper = (PageLayout) labelPapers.get(i);
					String paperId = paper.getId() + "";
					if (selectedId.equals(paperId)) {
						labelPaper = paper;
						break;
					}
				}
			}

			final JComboBox addressList = new JComboBox(labelPapers);
			// Selecting the item before the listener is attached means opening the dialog does not
			// write the setting back.
			addressList.setSelectedItem(labelPaper);
			// On a change, the spinner limits are fitted to the new sheet and both spinners go
			// back to 1, which is always in range. The choice is then stored as
			// SELECTED_LABEL_PAPER, so the next showDialog preselects it.
			addressList.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					labelPaper = (PageLayout) addressList.getSelectedItem();
					rowColumnModel.setMaximum((int) labelPaper.getMaxRows());
					columnModel.setMaximum((int) labelPaper.getMaxColumns());
					rowSpinner.setValue(1);
					columnSpinner.setValue(1);

					try {
						Connection c = DatabaseManager.connectDefault();
						ProductInfo s = new ProductInfo();
						s.setCode("SELECTED_LABEL_PAPER");
						s.setValue(labelPaper.getId() + "");
						s.saveToDb(c);

						c.commit();
						c.close();
					} catch (DatabaseException de) {
						de.printStackTrace();
					} catch (SQLException se) {
						se.printStackTrace();
					}
				}
			});
			displayPanel.add(addressList);
		} else {
			// With no layouts, a message takes the place of the combo box.
			noAddresses = true;
			displayPanel.add(new JLabel(messages.translate("customerFrame.noAddressLabel") + " : "));
		}

		displayPanel.add(new JLabel(messages.translate("customerFrame.print") + " : "));
		final JRadioButton fullButton = new JRadioButton(messages.translate("customerFrame.fullPage"));
		fullButton.setSelected(true);
		// Full page ignores the position, so both spinners are disabled; choosing the single
		// option enables them again.
		fullButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fullButton.isSelected()) {
					fullPage = true;
					rowSpinner.setEnabled(false);
					columnSpinner.setEnabled(false);
				}
			}
		});
		final JRadioButton singleButton = new JRadioButton(messages.translate("customerFrame.single"));
		singleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (singleButton.isSelected()) {
					fullPage = false;
					rowSpinner.setEnabled(true);
					columnSpinner.setEnabled(true);
				}
			}
		});
		ButtonGroup group = new ButtonGroup();
		group.add(fullButton);
		group.add(singleButton);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(fullButton);
		displayPanel.add(buttonPanel);

		displayPanel.add(new JLabel(""));
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(singleButton);

		buttonPanel.add(new JLabel(messages.translate("customerFrame.row") + " : "));
		// Starts with a range of 1 to 30, then narrows to the layout's limit; for example, a sheet
		// with 8 rows allows rows 1 to 8.
		rowColumnModel = new SpinnerNumberModel(1, 1, 30, 1);
		rowSpinner = new JSpinner(rowColumnModel);
		// Disabled at first because full page is the default selection.
		rowSpinner.setEnabled(false);
		if (labelPaper != null)
			rowColumnModel.setMaximum((int) labelPaper.getMaxRows());
		buttonPanel.add(rowSpinner);

		buttonPanel.add(new JLabel(messages.translate("customerFrame.column") + " : "));
		columnModel = new SpinnerNumberModel(1, 1, 30, 1);
		if (labelPaper != null)
			columnModel.setMaximum((int) labelPaper.getMaxColumns());
		columnSpinner = new JSpinner(columnModel);
		columnSpinner.setEnabled(false);
		buttonPanel.add(columnSpinner);
		displayPanel.add(buttonPanel);

		this.getContentPane().add(displayPanel, BorderLayout.CENTER);
		// Must run after the layouts have been loaded, because createButtonPanel reads
		// noAddresses.
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame
				.getToolkit().getScreenSize().height
				/ 2 - parentFrame.getHeight() / 2);
		this.setLocationRelativeTo(parentFrame);
		// Blocks here until the dialog is disposed.
		this.setVisible(true);
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton printButton = new JButton(messages.translate("button.print"));
		if (noAddresses)
			printButton.setEnabled(false);
		printButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		printButton.addActionListener(printListener);
		panel.add(printButton);

		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		panel.add(cancelButton);

		buttonPanel.add(panel);
		return buttonPanel;
	}

	/**
	 * If the user cancels the system print dialog, the dialog is still closed. Any exception is
	 * printed and skips dispose, so the dialog stays open.
	 */
	private void printAddresses() {
		try {
			String name = nameField.getText().trim();
			String address = addressField.getText().trim();
			String city = cityField.getText().trim();
			String state = stateField.getText().trim();
			String postcode = postcodeField.getText().trim();
			String country = countryField.getText().trim();
			String phone = phoneField.getText().trim();
			// Lines are passed in this fixed order, one per field, to the Printable built below.
			String[] printArray = new String[] { name, address, city, state, postcode, country, phone };

			PrinterJob printerJob = PrinterJob.getPrinterJob();
			if (printerJob.printDialog()) {
				PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
				int paperWidth = 210;
				int paperHeight = 297;
				int labelWidth = (int) labelPaper.getWidth();
				int labelHeight = (int) labelPaper.getHeight();

				attributeSet.add(new JobName("Address Printing", null));
				PageFormat pageFormat = new PageFormat();
				Paper paper = new Paper();
				// The page is exactly the label layout's width and height, run through
				// DateUtils.convert and scaled by Constants.UNIT_SCALE, and the imageable area
				// covers the whole page with no margins.
				paper.setSize(DateUtils.convert(labelWidth) * Constants.UNIT_SCALE, DateUtils.convert(labelHeight)
						* Constants.UNIT_SCALE);
				paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
				pageFormat.setPaper(paper);

				// Zero for row and column means full page; otherwise the spinners supply 1-based
				// positions that cannot exceed the layout's maximum.
				int selectedRow = 0;
				int selectedColumn = 0;

				if (!fullPage) {
					selectedColumn = ((Integer) columnSpinner.getValue()).intValue();
					selectedRow = ((Integer) rowSpinner.getValue()).intValue();
				}

				// Constants is passed to setPrintable, so it is the Printable that renders the
				// address lines for the chosen layout and position.
				Constants paperOptions = new Constants(labelPaper, printArray, selectedColumn, selectedRow);
				printerJob.setPrintable(paperOptions, pageFormat);
				printerJob.print(attributeSet);
				Thread.sleep(2000);
			}
			dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBillingLabel() {
		return billingLabel;
	}

	public void setBillingLabel(String billingLabel) {
		this.billingLabel = billingLabel;
	}

	public boolean isUseShipping() {
		return useShipping;
	}

	public void setUseShipping(boolean useShipping) {
		this.useShipping = useShipping;
	}

	public String getShippingLabel() {
		return shippingLabel;
	}

	public void setShippingLabel(String shippingLabel) {
		this.shippingLabel = shippingLabel;
	}

	public String getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(String selectedType) {
		this.selectedType = selectedType;
	}
}
