package com.garsazo.easydoc.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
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

import com.garsazo.easydoc.app.AppUtils;

/**
 * This class would handle the case where clients want to increment or decrement dates by some value.
 *
 */
public final class DateDiffDialog extends JDialog {

	
	/* Variables initialized in the constructor(meaning they can only be initialized once) */
	/**
	 * The window decorated by the modal dialog.
	 */
	private JFrame owner;

	/**
	 * Boolean to signify if input is valid.
	 */
	boolean inputValid;

	/**
	 * Source of the translated texts.
	 */
	private Messages messages;

	/**
	 * Listener for the OK button.
	 */
	private ActionListener okListener;

	/**
	 * Listener for handling cancellation events.
	 */
	private ActionListener cancelListener;

	/**
	 * Drop down menu for determining ADD or SUBTRACT dates.
	 */
	SizedComboBox operationChooser;

	/**
	 * Text field for allowing typing ofnumber of years.
	 */
	private JTextField yearsField;

	/**
	 * Text field for allowing typing of ofnumber of months.
	 */
	private JTextField monthsField;

	/**
	 * Text field for allowing typing of number of weeks.
	 */
	private JTextField weeksField;

	/**
	 * Text field for allowing typing of number of days.
	 */
	private JTextField daysField;
	
	/**
	 * Object that stores the resulting date after entering stuff into the fields provided
	 */
	private GregorianCalendar resultDate;

	/**
	 * Boolean that determines whether or not we are ADDING or SUBTRACTING
	 */
	boolean adding = true;
	
	/**
	 * Verifier for the number input fields.
	 */
	private InputVerifier integerVerifier = new NumberFieldVerifier (this);

	/**
	 * Creates the date diff dialog.
	 * Actions are initialized, and fields are defaulted.
	 *
	 * @param owner the parent window of the date diff dialog.
	 * @param messages source of the translated texts.
	 */
	public DateDiffDialog(JFrame owner, Messages messages) {
		// construct dialog
		super (owner, "", true);
		
		/*The below code is for capturing whenever ESC is pressed by the user */
		JRootPane rootPane = getRootPane();
		// Escape is bound to CancelAction, separate from the CloseAction on the Cancel button.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape"); 
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CancelAction(this));

		// components and actions
		okListener = new ApplyAction(this);
		// These listeners are attached to the buttons in layoutAndShow.
		cancelListener = new CloseAction(this);

		// set instance variables
		this.owner = owner;
		this.messages = messages;

		// create components
		yearsField = new JTextField(3);
		// One verifier instance is shared by all four fields.
		yearsField.setInputVerifier(integerVerifier);
		yearsField.setHorizontalAlignment(JTextField.RIGHT);
		monthsField = new JTextField(3);
		monthsField.setInputVerifier(integerVerifier);
		monthsField.setHorizontalAlignment(JTextField.RIGHT);
		weeksField = new JTextField(3);
		weeksField.setInputVerifier(integerVerifier);
		weeksField.setHorizontalAlignment(JTextField.RIGHT);
		daysField = new JTextField(3);
		daysField.setInputVerifier(integerVerifier);
		daysField.setHorizontalAlignment(JTextField.RIGHT);
	}

    /**
     * Layout dialog components and show UI.
     */
	public void layoutAndShow() {
		/* Creating main panel for containing all dialog components */
		JPanel mainPanel = new JPanel ();
		mainPanel.setLayout (new BoxLayout (mainPanel, BoxLayout.PAGE_AXIS));
		
		//message panel for extra comments and helpful hints
		mainPanel.add (AppUtils.createMessagePanel("calendar.byDateDiffTips"));

		/* Initializing dialog so that user can input to his/her heart's desire */
		// add date addition/subtraction fields
		JPanel fieldsPanel = new JPanel (new GridBagLayout());
		fieldsPanel.setBorder (new EmptyBorder (10, 5, 10, 5));

		// One constraints object is reused; gridx and gridy change before each add, and the layout
		// keeps its own copy per component.
		GridBagConstraints gbc = new GridBagConstraints ();
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets (0, 2, 0, 2);

		// set control lables Years/Months/Weeks/Days
		gbc.gridy = 0;
		fieldsPanel.add (new JLabel (messages.translate("calendar.addSubtract")), gbc);
		gbc.gridx = 1;
		fieldsPanel.add (new JLabel (messages.translate("calendar.years")), gbc);
		gbc.gridx = 2;
		fieldsPanel.add (new JLabel (messages.translate("calendar.months")), gbc);
		gbc.gridx = 3;
		fieldsPanel.add (new JLabel (messages.translate("calendar.weeks")), gbc);
		gbc.gridx = 4;
		fieldsPanel.add (new JLabel (messages.translate("calendar.days")), gbc);
		// Back to column 0 so row 1 lines up with the labels above.
		gbc.gridx = 0;

		// add input fields and oreration choicer
		gbc.gridy = 1;
		Vector items = new Vector();
		items.add (messages.translate("calendar.add"));
		items.add (messages.translate("calendar.subtract"));
		// Item 0 is add and item 1 is subtract.
		operationChooser = new SizedComboBox (items);
		operationChooser.addItemListener (new ComboSelectionListener (this));
		fieldsPanel.add (operationChooser, gbc);
		gbc.gridx = 1;
		fieldsPanel.add (yearsField, gbc);
		gbc.gridx = 2;
		fieldsPanel.add (monthsField, gbc);
		gbc.gridx = 3;
        fieldsPanel.add (weeksField, gbc);
		gbc.gridx = 4;
		fieldsPanel.add (daysField, gbc);

		// add field panel
		mainPanel.add (fieldsPanel);
        getContentPane().add (mainPanel, BorderLayout.CENTER);

		// add OK/Cancel button panel
		Container contentPane = getContentPane();
		JButton ok = new JButton (messages.translate("button.ok"));
		ok.setIcon (ImageLoader.loadIcon ("images/ok16.png"));
		ok.addActionListener (okListener);
		JButton cancel = new JButton (messages.translate("button.cancel"));
		cancel.setIcon (ImageLoader.loadIcon ("images/cancel16.png"));
		cancel.addActionListener (cancelListener);
		contentPane.add (CustomFieldDao.createButtonPanel (ok, cancel), BorderLayout.SOUTH);

		// pack & show
		pack();
        
        setResizable (false);
		setLocation (owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		// Modal: blocks until the dialog is hidden or disposed.
		setVisible (true);
	}

	/**
	 * Accessor method for retrieving the boolean variable inputValid.
	 *
	 * @return a boolean variable detailing whether the user has entered valid information or not.
	 */
	public boolean getInputValid() {
		// computeDate sets it true only after a result date has been computed.
		return inputValid;
	}

	/**
	 * Computes the result date from today's date and the entered values.
	 */
	final void computeDate() {
		// Blank or whitespace-only fields count as 0.
		int years = 0;
		int months = 0;
		int weeks = 0;
		int days = 0;
		try {
			// Signs are accepted, so a negative value in add mode moves the date backwards.
			if (yearsField.getText().trim().length() > 0) {
				years = Integer.parseInt (yearsField.getText());
            }
            
			if (monthsField.getText().trim().length() > 0) {
				months = Integer.parseInt (monthsField.getText());
            }
            
			if (weeksField.getText().trim().length() > 0) {
				weeks = Integer.parseInt (weeksField.getText());
            }
            
			if (daysField.getText().trim().length() > 0) {
				days = Integer.parseInt (daysField.getText());
            }
            // reject values that are not integers
        } catch (NumberFormatException nfe) {
            // Shows one translated line; inputValid false tells the caller not to use the date.
            String [] str = new String[1];
            str[0] = messages.translate("calendar.integerOnly");
            ConfigStore.showMessage (owner, messages.translate("calendar.dateChooser"), messages.translate("calendar.dateChooser"), str, null);
			inputValid = false;
			// Leaves resultDate as it was after any earlier run.
			return;
		}

		// compute new date
		Calendar originDate = Calendar.getInstance();
		// The base is today at midnight, not the date chosen in the picker.
		resultDate = new GregorianCalendar (originDate.get (Calendar.YEAR), originDate.get (Calendar.MONTH),
											originDate.get (Calendar.DATE), 0, 0, 0);

		// add or subtract date
		if (adding) {
			// Order matters: years and months go first, and Calendar.add clamps the day of month,
			// so 31 January plus one month gives the last day of February; weeks then count as 7
			// days each.
			resultDate.add (Calendar.YEAR, years);
			resultDate.add (Calendar.MONTH, months);
			resultDate.add (Calendar.DATE, weeks * 7);
			resultDate.add (Calendar.DATE, days);
		} else {
			// Same order with every value negated, e.g. 2 weeks subtracts 14 days.
			resultDate.add (Calendar.YEAR, -1 * years );
			resultDate.add (Calendar.MONTH, -1 * months);
			resultDate.add (Calendar.DATE, weeks * -7);
			resultDate.add (Calendar.DATE, -1 * days);
		}

		// anyway it's valid here
		inputValid = true;
    }
    
    /**
     * Returns the computed date.
     */
    public GregorianCalendar getResultDate(){
        // null until computeDate has succeeded once.
        return resultDate;
    }
}
