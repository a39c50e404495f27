/*
 * Builds a modal about dialog with a logo on the west, two translated text blocks stacked in the
 * center and an OK button in the south. ESC is bound twice: once through the root pane's input and
 * action maps to a CloseDialogAction8, and once on the center panel to the same DisposeListener2
 * that OK and ENTER use. Each of these routes ends in disposing the dialog. The layout is fixed by
 * packing, turning off resizing and centring on the parent frame.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Font;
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
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.Messages;

public final class AboutDialog2 extends JDialog
{
	private Messages bundle;
 
 // **********************************************************************
 // * CONSTRUCTOR
 // **********************************************************************
 public AboutDialog2(JFrame parent,Messages b)
 {
  // The true flag makes the dialog modal over the parent; the empty title is replaced once the
  // bundle is available.
  super(parent,"",true);

  // When the ESC key is pressed inside the dialog, dispose it
  JRootPane rootPane = getRootPane();
  // This map fires while focus is anywhere inside the root pane, which covers every control in the
  // dialog.
  InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"escape");
  ActionMap am = rootPane.getActionMap();
  am.put("escape",new CloseDialogAction8(this));

  // The bundle must be stored before the first translate call below.
  bundle = b;

  setTitle(bundle.translate("tip.aboutDraft"));
  
  //
  // WEST PANEL (Logo)
  // 
  JPanel northPanel = new JPanel();
  JLabel logoPict = new JLabel(ImageLoader.loadIcon("images/draftDocument32.png")); 
  // An untitled titled border draws a plain frame line around the logo; the zero-width empty
  // border adds no padding.
  logoPict.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),BorderFactory.createEmptyBorder(0,0,0,0)));
  northPanel.add(logoPict);
  getContentPane().add(northPanel,BorderLayout.WEST);
  
  //
  // CENTER PANEL
  //
  String tip1 = bundle.translate("tip.aboutDraft");
  // A read-only text area with the dialog's background acts as a label that keeps any line breaks
  // in the translated text.
  JTextArea textArea1 = new JTextArea(tip1);
  textArea1.setBorder(new EmptyBorder(5,10,5,10));
  textArea1.setFont(new Font(AppSettings.companyName,Font.BOLD,DateUtils.scale(12)));
  textArea1.setEditable(false);
  textArea1.setBackground(getBackground());
  JPanel centerPanel = new JPanel();
  centerPanel.setLayout(new BoxLayout(centerPanel,BoxLayout.Y_AXIS));
  centerPanel.add(textArea1);
     
  String tip2 = bundle.translate("tip.draft1");
  JTextArea textArea2 = new JTextArea(tip2);
  textArea2.setBorder(new EmptyBorder(5,10,5,10));
  textArea2.setFont(new Font(AppSettings.companyName,Font.PLAIN,DateUtils.scale(12)));
  textArea2.setEditable(false);
  textArea2.setBackground(getBackground());
  centerPanel.add(textArea2);
  getContentPane().add(centerPanel,BorderLayout.CENTER);
     
  // 
  // SOUTH PANEL
  //
  JButton okButton = new JButton(bundle.translate("button.ok"));
  okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
  DisposeListener2 dl = new DisposeListener2(this);
  okButton.addActionListener(dl);
  // Making OK the default button and also binding ENTER for the whole focused window lets ENTER
  // close the dialog wherever focus is.
  getRootPane().setDefaultButton(okButton);
  getRootPane().registerKeyboardAction(dl,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
  getContentPane().add(CustomFieldDao.createButtonPanel(okButton),BorderLayout.SOUTH);
     
  // ESC Key
  centerPanel.registerKeyboardAction(dl, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW );

  //
  // FRAME SETUP
  //
  addWindowListener(new FocusOnOpenAdapter(this,okButton));
  // pack runs before setLocationRelativeTo so the final size is known when the dialog is centred
  // on the parent.
  pack();
  setResizable(false);
  setLocationRelativeTo(parent);
 }
}
