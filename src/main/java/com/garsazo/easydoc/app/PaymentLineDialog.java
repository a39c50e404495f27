/*
 * Modal dialog that edits one PaymentRecord: date, method, reference number, description and
 * amount. Field labels come from the supplied map under keys built from the prefix, e.g. prefix
 * "x" reads "xDate" and "xAmount". The date fields are read-only and change only through
 * DatePickerListener3, which writes straight to the payment. The other fields reach the payment
 * only through save, which also sets done. Cancel, Escape and closing the window leave done false,
 * so callers check isDone after buildAndShow returns.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.PaymentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class PaymentLineDialog extends JDialog 
{
	public PaymentLineDialog(JFrame frame, Messages ms, PaymentRecord pr, HashMap hm, String prefix)
	{
		 super(frame, "", true);
			
		   JRootPane rp = getRootPane();

		   // Escape is bound at the root pane so it works from any focused field.
		   InputMap kmap = rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		   kmap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		   ActionMap amap = rp.getActionMap();
		   amap.put("escape", new EscapeDialogAction(this));
		   
		owner = frame;
		messages = ms;
		payment = pr;
		labels = hm;
		this.prefix = prefix;		
	}
	
	public final void buildAndShow()
	{
		setTitle(messages.translate("paymentLineFrame.paymentReceived"));
		
		JPanel panel = new JPanel(new FormLayout2());

		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		panel.add(new JLabel(labels.get(prefix+"Date") + " : "));
			
		// F gives the month field 8 columns instead of 3, in upper or lower case.
		int monthColumns = 3;

		if (AppSettings.monthFormat.equalsIgnoreCase("F"))
		{
			monthColumns = 8;
		}

		// New instances replace the ones made at declaration, so the month width chosen above
		// takes effect.
		yearField = new JTextField(5);
		monthField = new JTextField(monthColumns);
		dayField = new JTextField(3);
		
		// Dates below DateUtils.minDate show as blank, which matches how the picker treats an
		// unset date.
		if (payment.getDate().getTime() < DateUtils.minDate)
		{
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
		}
		else
		{
			Calendar cal = Calendar.getInstance();
	
			cal.setTimeInMillis(payment.getDate().getTime());
	
			yearField.setText(cal.get(Calendar.YEAR)+"");
			monthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
			dayField.setText(DateUtils.dayText(cal.get(Calendar.DATE)));
		}
		
		yearField.setHorizontalAlignment(JTextField.CENTER);
		monthField.setHorizontalAlignment(JTextField.CENTER);
		dayField.setHorizontalAlignment(JTextField.CENTER);
		yearField.setEditable(false);
		monthField.setEditable(false);
		dayField.setEditable(false);

		// Places the date fields in the order of the first five characters of
		// AppSettings.dateFormat: Y, D and M/C/F place a field, and any other character becomes a
		// literal label. "Y-M-D" gives year, '-', month, '-', day. The format must have at least
		// five characters, or charAt throws.
		for (int i = 0; i < 5; i++)
		{
			switch(AppSettings.dateFormat.charAt(i))
			{
			   case 'Y':
				   p1.add(yearField);
				   break;
			   case 'M':
			   case 'C':
			   case 'F':
				   p1.add(monthField);
				   break;
			   case 'D':
				   p1.add(dayField);
				   break;
			   default:
				   p1.add(new JLabel(AppSettings.dateFormat.charAt(i)+""));
				   break;
			}
		}
		p1.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
		
		String imgFlName = "images/calendar24.png";
		JButton pickerButton = new JButton(ImageLoader.loadIcon(imgFlName));
		pickerButton.setToolTipText(messages.translate("tip2.pickDate"));	
		pickerButton.addActionListener(new DatePickerListener3(this));
		pickerButton.setSize(20, 20);
		pickerButton.setMargin(new Insets(0,0,0,0));
		// A mouse click on the picker then does not take focus, so it does not pull focus from the
		// amount field and run its verifier.
		pickerButton.setRequestFocusEnabled(false);
		p1.add(pickerButton);

		panel.add(p1);

		panel.add(new JLabel(labels.get(prefix + "PaymentMethod") + " : "));
		methodField.setText(payment.getMethod());
		panel.add(methodField);
		
		panel.add(new JLabel(labels.get(prefix + "ReferenceNumber") + " : "));
		referenceField.setText(payment.getRefNumber());
		panel.add(referenceField);
		
		panel.add(new JLabel(labels.get(prefix + "Description") + " : "));		
		descriptionArea.setText(payment.getDescription());
		// Null traversal keys make the text area inherit its container's keys, so Tab and
		// Shift-Tab move focus rather than typing a tab.
		descriptionArea.setFocusTraversalKeys(KeyboardFocusManager.
                FORWARD_TRAVERSAL_KEYS, null);
		descriptionArea.setFocusTraversalKeys(KeyboardFocusManager.
                BACKWARD_TRAVERSAL_KEYS, null);
		panel.add(new JScrollPane(descriptionArea));
		
		panel.add(new JLabel(labels.get(prefix + "Amount") + " : "));		
		amountField.setText(payment.getAmountText());	
		// The verifier checks and normalises the amount text each time focus tries to leave this
		// field.
		amountField.setInputVerifier(new AmountInputVerifier2(this));
		panel.add(amountField);
		
		getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);
		saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton button = new JButton(messages.translate("button.cancel"));
		button.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		button.addActionListener(cancelListener);
		getContentPane().add(CustomFieldDao.createButtonPanel(saveButton, button), BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		// setLocationRelativeTo on the next line sets the final position and replaces this one.
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		// Because the dialog is modal, this returns only after save, cancel, Escape or a window
		// close.
		setVisible(true);		
	}
	
	public final boolean isDone()
	{
		return done;
	}
	
	final void save()
	{
		// busy and done make repeated clicks harmless: once a save has passed the checks, every
		// later call returns at once.
		if (busy || done)
		{
			return;
		}

		busy = true;
		
		// A blank amount stops the save with a message; busy is reset first so the user can fill
		// the amount in and save again.
		if (amountField.getText().trim().length() == 0)
		{
		    busy = false;
			String msg = messages.translate("paymentLineFrame.inputAmount");
			ConfigStore.showMessage(owner, messages.translate("paymentLineFrame.paymentReceived"), messages.translate("paymentLineFrame.paymentReceived"), new String[] {msg}, null);
			return;
		}
		
		// saveButton is null if save runs before buildAndShow.
		if (saveButton != null)
		{
			saveButton.setEnabled(false);
		}
		
		payment.setMethod(methodField.getText().trim());
		payment.setRefNumber(referenceField.getText().trim());
		payment.setDescription(descriptionArea.getText().trim());
		// The amount is stored as trimmed text, in whatever form the verifier last left it.
		payment.setAmountText(amountField.getText().trim());
		
		// done is set before dispose, so isDone is already true when buildAndShow returns.
		done = true;
		
		dispose();
	}

	public final PaymentRecord getPayment()
	{
		return payment;
	}
	
	/**
	 * These fields are package-visible so the picker listener and the amount verifier can reach
	 * them; the date fields are replaced in buildAndShow.
	 */
	JTextField yearField = new JTextField(5);
	JTextField monthField = new JTextField(3);
	JTextField dayField = new JTextField(3);
	private JTextField referenceField = new JTextField(20);
	private JTextField methodField = new JTextField(20);	
	private JTextArea descriptionArea = new JTextArea(5, 20);
	JTextField amountField = new JTextField(20);
	JFrame owner;
	/**
	 * True only after a successful save; cancel, Escape and window close leave it false.
	 */
	boolean done = false;
	PaymentRecord payment;
	/**
	 * Guards save against re-entry while one call is running; it is cleared only on the
	 * blank-amount path.
	 */
	private   boolean busy = false;
	private   JButton saveButton;
	private   Messages messages;
	private ActionListener saveListener = new SaveDialogListener(this);
	private ActionListener cancelListener = new CancelDialogListener2(this);
	private String prefix;
	private HashMap labels;
}
