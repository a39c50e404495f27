/*
 * Modal dialog for entering a PDF password, prefilled with the one passed in. The caller
 * constructs it and calls buildAndShow, which blocks until the dialog is hidden or disposed. The
 * caller then reads the package-visible confirmed and password fields. The OK listener sets
 * confirmed and copies the field's text into password, while cancel and Escape only clear
 * confirmed. A checkbox switches the field between masked and plain display.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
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
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class PasswordDialog4 extends JDialog 
{
	public PasswordDialog4(JFrame o, Messages m, String p)
	{
	   super(o, "", true);
		
	   JRootPane rp = getRootPane();

	   // Binding Escape in the ancestor-of-focused map makes it fire whichever child has focus.
	   InputMap kmap =rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	   kmap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	   ActionMap amap = rp.getActionMap();
	   amap.put("escape", new EscapePasswordAction(this));
	   
		owner = o;
		messages = m;
		password = p;
	}
	
	public final void buildAndShow()
	{
		setTitle(messages.translate("pdfFrame.pdfProperties"));
		
		JPanel panel = new JPanel(new FormLayout2());

		panel.add(new JLabel(messages.translate("documentFrame.password") + " : "));
		
		passwordField.setText(password);
		
		// The default echo char is read before any toggle can change it, so EchoCharListener can
		// restore it later.
		char echoChar = passwordField.getEchoChar();
		JCheckBox checkbox = new JCheckBox(messages.translate("documentFrame.showPassword"));
		checkbox.addItemListener(new EchoCharListener(this, echoChar));
		
		panel.add(passwordField);
		panel.add(new JLabel(""));
		panel.add(checkbox);

		getContentPane().add(AppUtils.createMessageComponent("textMesg.pdfPassword"), BorderLayout.NORTH);
		getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);
		JButton button = new JButton(messages.translate("button.save"));
		button.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		button.addActionListener(okListener);
		JButton button2 = new JButton(messages.translate("button.cancel"));
		button2.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		button2.addActionListener(cancelListener);
		getContentPane().add(CustomFieldDao.createButtonPanel(button, button2), BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		// setLocationRelativeTo on the next line sets the final position and replaces this one.
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		// Because the dialog is modal, this call returns only once the dialog is hidden or
		// disposed.
		setVisible(true);		
	}
	
	private JFrame owner;
	private Messages messages;
	private ActionListener okListener = new PasswordOkListener2(this);
	private ActionListener cancelListener = new PasswordCancelListener2(this);
	
	JPasswordField passwordField = new JPasswordField(20);
	/**
	 * Stays false unless OK was pressed, so closing the window also reads as a cancel.
	 */
	boolean confirmed;
	/**
	 * Holds the initial password until OK replaces it with the field's text, which may be empty.
	 */
	String password;
}
