/*
 * Modal dialog for entering a discount either as a percentage or as a fixed amount, with an
 * optional preset custom percentage. The constructor only stores the starting values and wires
 * ESC, save and cancel. buildAndShow then builds the controls and blocks in setVisible until a
 * listener disposes the dialog. The radio listeners, field verifiers and button listeners share
 * this dialog's package-private fields and write percent, amount and confirmed directly.
 * Afterwards the caller reads isConfirmed, getPercent and getAmount.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

@SuppressWarnings("serial")
public final class DiscountDialog extends JDialog {
  private JFrame parentFrame;
	private Messages bundle;
	private JRadioButton percentButton, amountButton, customButton;
	/**
	 * Package-private so the verifiers and listeners in this package can read, clear and enable
	 * them.
	 */
	JTextField percentField, amountField;
	
  double percent;
  double amount;
  /**
   * A value of zero hides the custom option entirely.
   */
  double customDiscount;
  
  /**
   * Only save sets this true; ESC and cancel set it false.
   */
  boolean confirmed;
  
  private String title;
  
  private ActionListener saveListener;
  private ActionListener cancelListener;
  
  public DiscountDialog(JFrame parentFrame, Messages bundle, String title, double percent, double amount) {
    // Delegates with customDiscount 0, so no custom option is shown.
    this(parentFrame, bundle, title, percent, amount, 0);
  }

  public DiscountDialog(JFrame parentFrame, Messages bundle, String title, double percent, double amount, double customDiscount) {
    super(parentFrame, "", true);

    // Allow the dialog to be closed by pressing ESC
    JRootPane rootPane = this.getRootPane();
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets ESC work wherever focus sits inside the dialog.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new DialogEscapeAction2(this));
    
    confirmed = false;
    
    saveListener = new SaveListener8(this);
    cancelListener = new CancelListener11(this);
    
    this.parentFrame = parentFrame;
    this.bundle = bundle;
    
    this.title = title;
    
    this.percent = percent;
    this.amount = amount;
    
    this.customDiscount = customDiscount;
  }
  
  public final void buildAndShow() {
  	setTitle(title);
    
    JPanel displayPanel = new JPanel(new FormLayout2());
    
		percentButton = new JRadioButton(bundle.translate("inputFrame.byPercent"));
		percentButton.addActionListener(new PercentSelectListener(this));
		percentField = new JTextField(5);
		// The digits after the point in the double's string form set the precision. For example,
		// 12.5 gives "12.5", so formatNumber gets one decimal, and 7.25 gets two.
		String s = percent + "";
		int pos = s.indexOf(".");
		if (pos >= 0) {
			String[] vals = s.split("\\.");
			percentField.setText(DateUtils.formatNumber(percent, vals[1].length()));
		}
		else
			percentField.setText(DateUtils.formatNumber(percent));
		percentField.setInputVerifier(new PercentFieldVerifier(this));
		amountButton = new JRadioButton(bundle.translate("inputFrame.byAmount"));
		amountButton.addActionListener(new AmountSelectListener(this));
		amountField = new JTextField(5);
		amountField.setText(DateUtils.formatNumber(amount));
		amountField.setInputVerifier(new AmountFieldVerifier3(this));
		
		// A positive starting amount opens in amount mode with the percent text blank. Otherwise
		// percent mode is chosen and the amount text is blanked, so a zero or negative amount is
		// never displayed.
		if (amount > 0) {
			amountButton.setSelected(true);
			percentField.setEnabled(false);
			percentField.setText("");
			amountField.setEnabled(true);
		}
		else {
			percentButton.setSelected(true);
			percentField.setEnabled(true);
			amountField.setEnabled(false);
			amountField.setText("");
		}
		
		// A single group holds all the radio buttons, including the custom one added below, so
		// exactly one mode is selected at a time.
		ButtonGroup group= new ButtonGroup();
		group.add(percentButton);
    group.add(amountButton);
    
    displayPanel.add(percentButton);
    displayPanel.add(percentField);
    displayPanel.add(amountButton);
    displayPanel.add(amountField);
    
    if (customDiscount != 0) {
    	customButton = new JRadioButton(bundle.translate("inputFrame.cusDiscount"));
    	customButton.addActionListener(new CustomDiscountListener(this));
    	group.add(customButton);
      
    	displayPanel.add(customButton);
    	JTextField customDiscountField = new JTextField(5);
    	// Shown read-only with a percent sign; for example, 5.0 becomes "5.0%".
    	customDiscountField.setText(customDiscount + "%");
    	customDiscountField.setEditable(false);
      displayPanel.add(customDiscountField);
    }
    
    this.getContentPane().add(CustomFieldDao.wrapComponent(displayPanel), BorderLayout.CENTER);
    
    JButton saveButton = new JButton(bundle.translate("button.save"));
    saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    saveButton.addActionListener(saveListener);
    JButton cancelButton = new JButton(bundle.translate("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(cancelListener);
    this.getContentPane().add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);

    this.pack();
    this.setResizable(true);
    setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, 
        parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
    setLocationRelativeTo(parentFrame);
    this.setVisible(true);
  }
  
  public final double getPercent() {
  	return percent;
  }
  
  public final double getAmount() {
  	return amount;
  }
  
  public final boolean isConfirmed() {
  	return confirmed;
  }
  
  /**
   * Sets the flag before dispose, so it is already true when the blocked buildAndShow call
   * returns.
   */
  final void confirm() {
  	confirmed = true;
  	
  	this.dispose();
  }
}
