/*
 * Shows a modal dialog where the user picks a label paper layout and, for customers, billing or
 * shipping addresses, then prints one label per stored address. A constructor sets up
 * Escape-to-close, then display() builds the form, loads the label layouts and the stored
 * SELECTED_LABEL_PAPER setting, and blocks until the dialog is disposed. The Print button runs
 * printAddress(), which sizes the page to one label and passes LabelPrintable rows from customers
 * or suppliers, depending on showAddressChoice. The selectedLabel and billingSelected fields are
 * shared between the Swing listeners and the printing code. Captions set through setBillingAddress
 * or setShippingAddress only take effect if they are set before display().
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
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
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
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.model.Constants;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.model.LabelPrintable;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;

public class AddressPrintDialog extends JDialog
{
	/**
	 * Used to place the dialog over the main window.
	 */
	private JFrame owner;
	private Messages messages;
	/**
	 * Set to true when no label layouts could be loaded; buildButtonPanel then disables the Print
	 * button.
	 */
	private boolean noAddresses = false;
	/**
	 * The layout that printing uses. It is set from the stored setting or the first layout, and is
	 * updated whenever the combo box changes.
	 */
	private PageLayout selectedLabel;
	/**
	 * Starts as true to match the billing radio button, which is selected by default;
	 * getCustomerRows reads it to pick which address lines to print.
	 */
	private boolean billingSelected = true;
	
	/**
	 * Radio button captions; when left empty, display() replaces them with localized default text.
	 */
	private String billingAddress = "";
	private String shippingAddress = "";
	
	private String sortOrder = "FIRST";
	
	/**
	 * When true, customers are printed and the billing/shipping choice is shown; when false,
	 * suppliers are printed and no choice is shown.
	 */
	private boolean showAddressChoice = true;
	
	/**
	 * Leaves showAddressChoice at true, so the dialog prints customer addresses.
	 */
	public AddressPrintDialog(JFrame owner, Messages messages)
	{
		super(owner, "", true);
		
		// register escape key for closing on escape
		JRootPane rp = getRootPane();
		// Binding in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map lets Escape close the dialog
		// whichever child component has focus.
		rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
			"escape"
			);
		
		rp.getActionMap().put(
			"escape",
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent event)
				{
					dispose();
				}
			}
			);
		
		this.owner = owner;
		this.messages = messages;
	}
	
	/**
	 * Same setup as the two-argument constructor, but the caller chooses whether customers (true)
	 * or suppliers (false) are printed.
	 */
	public AddressPrintDialog(JFrame owner, Messages messages, boolean showAddressChoice)
	{
		super(owner, "", true);
		
		// register escape key for closing on escape
		JRootPane rp = getRootPane();
		rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
			"escape"
			);
		
		rp.getActionMap().put(
			"escape",
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent event)
				{
					dispose();
				}
			}
			);
		
		this.owner = owner;
		this.messages = messages;
		this.showAddressChoice = showAddressChoice;
	}
	
	/**
	 * The dialog is modal, so this call does not return until the dialog is disposed by Print,
	 * Cancel or Escape.
	 */
	public void display()
	{
		this.setTitle(messages.getString("customerFrame.printAddress"));
		JPanel panel = new JPanel(new FormLayout2());
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));

		if(showAddressChoice)
		{
			panel.add(new JLabel(""));
			
			JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			ButtonGroup buttonGrp = new ButtonGroup();
			
			// A caption the caller set before display() is kept; only an empty one falls back to
			// the message text.
			if(getBillingAddress().length() == 0)
			{
				setBillingAddress(messages.getString("customerFrame.billingAddress"));
			}
			
			final JRadioButton billingButton = new JRadioButton(getBillingAddress());
			billingButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// The ButtonGroup keeps exactly one button selected, so each listener only
						// needs to react when its own button becomes selected.
						if(billingButton.isSelected())
						{
							billingSelected = true;
						}
					}
				}
				);
			
			// Matches the initial billingSelected value, so printing without clicking a radio
			// button uses billing addresses.
			billingButton.setSelected(true); // default
			buttonGrp.add(billingButton);
			radioPanel.add(billingButton);

			if(getShippingAddress().length() == 0)
			{
				setShippingAddress(messages.getString("customerFrame.shippingAddress"));
			}
			
			final JRadioButton shippingButton = new JRadioButton(getShippingAddress());
			shippingButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						if(shippingButton.isSelected())
						{
							billingSelected = false;
						}
					}
				}
				);
			
			buttonGrp.add(shippingButton);
			radioPanel.add(shippingButton);
			
			panel.add(radioPanel);
		}

		panel.add(new JLabel(messages.getString("customerFrame.addressLabel")));

		// If the connection or loadAll fails, allLabels stays empty and the dialog takes the
		// no-layouts branch below.
		Vector allLabels = new Vector();
		String selected = "";
		try
		{
			Connection conn = DatabaseManager.getConnection();
			allLabels = new Vector(PageLayout.loadAll(conn));
			
			ProductInfo labelSetting = new ProductInfo();
			labelSetting.setKey("SELECTED_LABEL_PAPER");
			labelSetting.load(conn);
			selected = labelSetting.getValue();
			conn.close();
		}
		catch(DatabaseException de)
		{
			de.printStackTrace();
		}
		catch(SQLException de)
		{
			de.printStackTrace();
		}

		// The first layout is the fallback. The stored setting is compared as text with each id,
		// so a stored "3" selects the layout whose getId() is 3; a value that matches no id keeps
		// the first layout.
		if(allLabels.size() > 0)
		{
			selectedLabel = (PageLayout)allLabels.get(0);

			if(selected.length() > 0)
			{
				for(int i = 0; i < allLabels.size(); i++)
				{
					PageLayout label = (PageLayout)allLabels.get(i);
					if(selected.equals(""+label.getId()))
					{
						selectedLabel = label;
						break;
					}
				}
			}

			// The selection is set before the listener is added, so setting the initial item does
			// not write the setting back to the database.
			final JComboBox labelBox = new JComboBox(allLabels);
			labelBox.setSelectedItem(selectedLabel);
			labelBox.addItemListener(
				new ItemListener()
				{
					// remember the chosen label paper for the next time
					public void itemStateChanged(ItemEvent ie)
					{
						// Each change saves the chosen id under SELECTED_LABEL_PAPER and commits
						// it, so the next display() preselects the same layout.
						selectedLabel = (PageLayout)labelBox.getSelectedItem();
						try
						{
							Connection conn = DatabaseManager.getConnection();
							ProductInfo labelSetting = new ProductInfo();
							labelSetting.setKey("SELECTED_LABEL_PAPER");
							labelSetting.setValue(""+selectedLabel.getId());
							labelSetting.save(conn);

							conn.commit();
							conn.close();
						}
						catch(DatabaseException de)
						{
							de.printStackTrace();
						}
						catch(SQLException de)
						{
							de.printStackTrace();
						}
					}
				}
				);
			panel.add(labelBox);
		}
		else
		{
			// Without any layout there is nothing to size a label from, so only a message is shown
			// and Print is disabled.
			noAddresses = true;

			panel.add(new JLabel(messages.getString("customerFrame.noAddressLabel") + " : "));
		}

		this.getContentPane().add(panel, BorderLayout.CENTER);
		// Must run after the branch above, because buildButtonPanel reads noAddresses to decide
		// whether Print is enabled.
		this.getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);

		int x = owner.getToolkit().getScreenSize().width/2 - (owner.getWidth()/2);
		int y = owner.getToolkit().getScreenSize().height/2 - (owner.getHeight()/2);

		this.setLocation(
			x,
			y
			);
		// Centers the dialog over the owner window.
		this.setLocationRelativeTo(owner);
		this.setVisible(true);
	}

	private JPanel buildButtonPanel()
	{
		JPanel panel = new JPanel();

		JPanel butPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton OKButton = new JButton(messages.getString("button.print"));

		if(noAddresses)
		{
			OKButton.setEnabled(false);
		}
		OKButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
		OKButton.addActionListener(printListener);

		butPanel.add(OKButton);

		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		butPanel.add(cancelButton);

		panel.add(butPanel);
		return panel;
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * display() calls buildButtonPanel.
	 */
	ActionListener printListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{
			printAddress();
		}
	};

	/**
	 * If the user cancels the system print dialog, nothing is printed and the dialog still closes.
	 * If an exception is thrown, it is printed and the dialog stays open.
	 */
	private void printAddress()
	{
		try
		{
			PrinterJob printJob = PrinterJob.getPrinterJob();
			if (printJob.printDialog())
			{
				PrintRequestAttributeSet myPrintForm = new HashPrintRequestAttributeSet();
				int availablePaperWidth = 210;
				int availablePaperHeight = 297;

				// The int casts drop any fractional part, so a size such as 63.5 becomes 63 before
				// it is scaled by Constants.POINTS_PER_MM.
				int labelWidth = (int)selectedLabel.getWidth();
				int labelHeight = (int)selectedLabel.getHeight();

				myPrintForm.add(new JobName("Address Printing", null));
				PageFormat pg = new PageFormat();
				// paper is sized to a single label
				Paper a4paper = new Paper();
				a4paper.setSize
				(
					DateUtils.toDouble(labelWidth) * Constants.POINTS_PER_MM,
					DateUtils.toDouble(labelHeight) * Constants.POINTS_PER_MM
				);

				// The printable area covers the whole label with zero margins, so LabelPrintable
				// can draw up to the edges.
				a4paper.setImageableArea
				(
					0.0d,
					0.0d,
					a4paper.getWidth(),
					a4paper.getHeight()
				);
				pg.setPaper(a4paper);
				// Address rows are read at print time, so they reflect the current database and
				// the current billing/shipping choice.
				Printable labelPrintable = new LabelPrintable(selectedLabel, getAddressRows());
				printJob.setPrintable(labelPrintable, pg);
				printJob.print(myPrintForm);
				Thread.sleep(2000);
			}
			dispose();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Chooses the data source: customers when the address choice is shown, suppliers otherwise.
	 */
	private ArrayList<String[]> getAddressRows()
		throws DatabaseException, SQLException
	{
		ArrayList<String[]> addressRows = null;

		if(showAddressChoice)
		{
			addressRows = getCustomerRows();
		}
		else
		{
			addressRows = getAlternateRows();
		}
		return addressRows;
	}

	/**
	 * Builds one seven-element row per customer, in the order Customer.loadAll returns them, with
	 * each line trimmed. If there are no customers, an empty list is returned.
	 */
	private ArrayList<String[]> getCustomerRows()
		throws DatabaseException, SQLException
	{
		ArrayList<String[]> addressRows = new ArrayList<String[]>();

		Connection conn = DatabaseManager.getConnection();
		ArrayList<Customer> allCustomers = Customer.loadAll(conn);
		conn.close();

		for(Customer c : allCustomers)
		{
			// billingSelected chooses between the billing and shipping line getters for every
			// customer in the same way.
			if(billingSelected)
			{
				String[] addressRow =
				new String[]
				{
					c.getBillingAddressLine1().trim(),
					c.getBillingAddressLine2().trim(),
					c.getBillingAddressLine3().trim(),
					c.getBillingAddressLine4().trim(),
					c.getBillingAddressLine5().trim(),
					c.getBillingAddressLine6().trim(),
					c.getBillingAddressLine7().trim()
				};

				addressRows.add(addressRow);
			}
			else
			{
				String[] addressRow =
				new String[]
				{
					c.getShippingAddressLine1().trim(),
					c.getShippingAddressLine2().trim(),
					c.getShippingAddressLine3().trim(),
					c.getShippingAddressLine4().trim(),
					c.getShippingAddressLine5().trim(),
					c.getShippingAddressLine6().trim(),
					c.getShippingAddressLine7().trim()
				};

				addressRows.add(addressRow);
			}
		}

		return addressRows;
	}

	/**
	 * Builds one seven-element row of trimmed address lines per supplier. Suppliers have no
	 * billing/shipping split, so billingSelected is ignored here.
	 */
	private ArrayList<String[]> getAlternateRows()
		throws DatabaseException, SQLException
	{
		ArrayList<String[]> alternateRows = new ArrayList<String[]>();

		Connection conn = DatabaseManager.getConnection();
		ArrayList<Supplier> allSuppliers = Supplier.loadAll(conn);
		conn.close();

		for(Supplier c : allSuppliers)
		{
			String[] addressRow =
			new String[]
			{
				c.getAddressLine1().trim(),
				c.getAddressLine2().trim(),
				c.getAddressLine3().trim(),
				c.getAddressLine4().trim(),
				c.getAddressLine5().trim(),
				c.getAddressLine6().trim(),
				c.getAddressLine7().trim()
			};

			alternateRows.add(addressRow);
		}

		return alternateRows;
	}


	/**
	 * Closes the dialog without printing or changing any stored setting.
	 */
	ActionListener cancelListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{
			dispose();
		}
	};

	public String getBillingAddress()
	{
		return billingAddress;
	}

	/**
	 * Must be called before display() for the caption to appear; an empty string keeps the default
	 * caption.
	 */
	public void setBillingAddress(String billingAddress)
	{
		this.billingAddress = billingAddress;
	}

	public String getShippingAddress()
	{
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress)
	{
		this.shippingAddress = shippingAddress;
	}

	public String getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(String sortOrder)
	{
		this.sortOrder = sortOrder;
	}
}
