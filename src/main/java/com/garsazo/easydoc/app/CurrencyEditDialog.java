/*
 * Edits one Currency2's country, name, unit, subunit, symbol, ISO 4217 code and default flag in a
 * modal form. The constructor copies those values into private strings and binds Escape. display
 * builds a seven-row form from the copies, adds Save and Cancel buttons and blocks while the
 * dialog is shown. saveFields checks that a country was entered, copies the trimmed field texts
 * back into the strings, sets confirmed and disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog that edits one currency's fields. Callers read the getters only after isConfirmed()
 * returns true.
 */
final class CurrencyEditDialog extends JDialog
{
	/**
	 * Parent of the dialog and of the validation message, and the window that display() centres
	 * the dialog on.
	 */
	private JFrame	owner;
	private Messages messages;
	/**
	 * Package-visible so the button and Escape handlers can set it. It starts false, so closing
	 * the dialog any other way reports no change.
	 */
	boolean confirmed							= false;
	
	/**
	 * Each value is held twice: as a string, copied in the constructor and overwritten by a
	 * successful saveFields, and as a text field, which exists only after display() has run.
	 */
	private String country;
	private JTextField countryField;
	private String currency;
	private JTextField currencyField;
	private String symbol;
	private JTextField symbolField;
	private String iso4217;
	private JTextField iso4217Field;
	private String unit;
	private JTextField unitField;
	private String subunit;
	private JTextField subunitField;
	private JCheckBox defaultCheckBox;
	private boolean isDefault;
	
	/**
	 * Field initializers run right after the super call, so both listeners receive this dialog
	 * before the constructor body runs; they are shared by the buttons display() creates.
	 */
	private ActionListener saveListener			= new OkListener2(this);
	private ActionListener cancelListener		= new CancelListener18(this);
	
	/**
	 * Builds the form from the values copied in the constructor and shows it. The dialog is modal,
	 * so setVisible(true) blocks until it is disposed, and the caller can check isConfirmed() as
	 * soon as this returns.
	 */
	public final void display()
	{
		setTitle(messages.translate("currencyFrame.currency"));
		
		JPanel mainPanel;
		JPanel panel;
		
		// panel and mainPanel are the same object, so every row below goes into the FormLayout2
		// panel.
		mainPanel = new JPanel(new FormLayout2());
		panel = mainPanel;
		
		/*row 1*/
		JLabel countryLabel								= new JLabel(messages.translate("currencyFrame.country"));
		panel.add(countryLabel);
		countryField									= new JTextField(20);
		// A null copy leaves the field empty, since JTextField.setText treats null as no text.
		countryField.setText(country);
		panel.add(countryField);
		
		/*row 2*/
		JLabel currencyLabel								= new JLabel(messages.translate("currencyFrame.currency"));
		panel.add(currencyLabel);
		currencyField									= new JTextField(20);
		currencyField.setText(currency);
		panel.add(currencyField);
		
		/*row 3*/
		JLabel unitLabel								= new JLabel(messages.translate("currencyFrame.unit"));
		panel.add(unitLabel);
		unitField									= new JTextField(20);
		unitField.setText(unit);
		panel.add(unitField);
		
		/*row 4*/
		JLabel subunitLabel								= new JLabel(messages.translate("currencyFrame.subunit"));
		panel.add(subunitLabel);
		subunitField									= new JTextField(20);
		subunitField.setText(subunit);
		panel.add(subunitField);
		
		/*row 5*/
		JLabel symbolLabel								= new JLabel(messages.translate("currencyFrame.symbol"));
		panel.add(symbolLabel);
		symbolField									= new JTextField(20);
		symbolField.setText(symbol);
		panel.add(symbolField);
		
		/*row 6*/
		JLabel iso4217Label								= new JLabel(messages.translate("currencyFrame.iso4217"));
		panel.add(iso4217Label);
		iso4217Field									= new JTextField(20);
		iso4217Field.setText(iso4217);
		panel.add(iso4217Field);

		/*row 7*/
		JLabel defaultLabel								= new JLabel("");
		// The empty label keeps the label-then-field order of add calls for the checkbox row.
		panel.add(defaultLabel);
		defaultCheckBox									= new JCheckBox(messages.translate("currencyFrame.default"));
		if (isDefault)
		{
			defaultCheckBox.setSelected(true);
		}
		panel.add(defaultCheckBox);
		
		Container mainContainer	= this.getContentPane();
		// The form is wrapped in a scroll pane placed in the centre, and the buttons go to the
		// south below it.
		JScrollPane mainScroller	= CustomFieldDao.wrapComponent(panel);
		mainContainer.add(mainScroller, BorderLayout.CENTER);
		
		/*build the panel which will contain the buttons*/
		JButton saveButton							= new JButton(messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton						= new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		JPanel buttonPanel							= CustomFieldDao.createButtonPanel(saveButton, cancelButton);
		mainContainer.add(buttonPanel, BorderLayout.SOUTH);
		
		// pack sizes the dialog from its contents before its size is fixed and it is positioned.
		pack();
		setResizable(false);
		// Puts the dialog's top-left at the screen centre less half the owner's size: a 1920-pixel
		// screen and an 800-pixel-wide owner give x = 560. The next line then places the dialog
		// relative to the owner.
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		setVisible(true);
	}
	
	public final boolean isConfirmed()
	{
		return confirmed;
	}
	
	/**
	 * Only the country is required; the other fields may be empty and are stored trimmed. With no
	 * country, a message is shown, the dialog stays open and confirmed stays false.
	 */
	final void saveFields()
	{
		// The text is trimmed, so a country of only spaces counts as missing.
		if (countryField.getText().trim().length() == 0)
		{
			String[] message					= new String[1];
			message[0]							= messages.translate("currencyFrame.fieldsRequired");
			ConfigStore.showMessage(owner, messages.translate("currencyFrame.currency"), messages.translate("currencyFrame.currency"), message, null);
			confirmed							= false;
			return;
		}
		
		try
		{
			// Values are copied only after the check passes, so a rejected save leaves the strings
			// as they were.
			this.country							= countryField.getText().trim();
			this.currency							= currencyField.getText().trim();
			this.symbol								= symbolField.getText().trim();
			this.unit								= unitField.getText().trim();
			this.subunit							= subunitField.getText().trim();
			this.iso4217							= iso4217Field.getText().trim();
			this.isDefault							= defaultCheckBox.isSelected();
			confirmed								= true;
			// Closing the dialog releases the blocked display() call in the caller.
			dispose();
		}
		catch (Exception e)
		{
			// A failure before dispose prints the trace and leaves the dialog open.
			e.printStackTrace();
		}
	}

	/**
	 * The getters return the stored strings, which hold the constructor's copies until a save
	 * succeeds and the trimmed field texts after it; none of them reads the text fields.
	 */
	public final String getCountry()
	{
		return country;
	}

	public final String getCurrency()
	{
		return currency;
	}

	public final String getSymbol()
	{
		return symbol;
	}

	public final String getSubunit()
	{
		return subunit;
	}

	public final String getUnit()
	{
		return unit;
	}
	
	public final String getIso4217()
	{
		return iso4217;
	}

	public final boolean isDefault()
	{
		return isDefault;
	}
	
	/**
	 * Starts from a blank Currency2, which is how a new currency is added.
	 */
	public CurrencyEditDialog(CurrencyDialog host, JFrame owner, Messages messages)
	{
		// Delegates so that both constructors share the Escape binding and the copying of values.
		this(host, owner, messages, new Currency2());
	}
	
	/**
	 * Values are copied out of docWizard and the object is not changed here, so cancelling leaves
	 * it as it was.
	 */
	CurrencyEditDialog(CurrencyDialog host, JFrame owner, Messages messages, Currency2 docWizard)
	{
		// Modal with an empty title; display() sets the real title.
		super(owner, "", true);
		
		JRootPane rootPane	= getRootPane();
		// Escape closes the dialog from any focused field, the same as Cancel.
		InputMap keyMap		= rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke escape	= KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		keyMap.put(escape, "escape");

		/*** Register action map ***/
		ActionMap actionMap	= rootPane.getActionMap();
		actionMap.put("escape", new EscapeAction17(this));
		
		confirmed=false;
		this.owner								= owner;
		this.messages							= messages;
		
		// currency holds the Currency2 name and iso4217 holds its ISO code; all values are read
		// once here.
		country									= docWizard.getCountry();
		currency								= docWizard.getName();
		unit									= docWizard.getUnit();
		subunit									= docWizard.getSubunit();
		symbol									= docWizard.getSymbol();
		iso4217									= docWizard.getIsoCode();
		isDefault								= docWizard.isDefault();
	}
}
