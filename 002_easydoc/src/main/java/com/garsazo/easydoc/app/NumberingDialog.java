/*
 * Modal dialog that edits the numbering settings of one document: the number pattern, the start
 * value and the barcode format. showDialog first loads a DocumentCodes record for the document
 * reference from the database, and builds the form only if that load succeeds. Each control writes
 * straight into that record as the user edits, so the record always holds the current form state.
 * Save writes the record back and commits, while Cancel or Escape just close the dialog. isSaved
 * reports true only after a committed save.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.model.DocumentCodes;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public class NumberingDialog extends JDialog{

    private JFrame ownerFrame = null;
    private Messages messages = null;
    private JTextField startField,nextField,patternField;
    private boolean saved = false;
    /**
     * The in-memory record that every listener writes into; each showDialog creates and loads it
     * anew.
     */
    private DocumentCodes numbering = null;
    private String documentRef;
    
    
    /** Creates the numbering dialog for the given document reference */ 
    public NumberingDialog(JFrame owner,Messages messages, String documentRef) {
        
        super(owner,"",true);
        // Escape closes without saving, the same as Cancel.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getRootPane().getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                saved = false;
                dispose();
            }
        });
        saved = false;
        this.ownerFrame = owner;
        this.messages = messages;
        this.documentRef = documentRef;
     }
    
    public void showDialog(){

        // A failed load prints the stack trace, shows the message in an error box and returns
        // before any component is built, so the dialog never appears and isSaved stays false.
        numbering = new DocumentCodes();
        try{
            Connection con = DatabaseManager.getConnection();
            numbering.setDocumentRef(documentRef);
            numbering.load(con);
            con.close();
        }catch(DatabaseException de){
            de.printStackTrace();
            JOptionPane.showMessageDialog(ownerFrame, de.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            return;
        }catch(SQLException se){
            se.printStackTrace();
            JOptionPane.showMessageDialog(ownerFrame, se.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        setTitle(messages.getString("documentFrame.numbering")+" - "+numbering.getName());
        
        // main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.PAGE_AXIS));
        mainPanel.setBorder(new EmptyBorder(8,10,10,10));
        
        // numbering mode panel
        
        JLabel modeTitle = LabelFactory.createTitleLabel("textMesg.number");
        mainPanel.add(modeTitle);
        
        JPanel patternPanel = new JPanel(new FormLayout2());
        patternPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        JLabel patternLabel = new JLabel("<html><b><u><span style='font-family:arial'>"+numbering.getName()+"</span></u></b></html>");
        patternPanel.add(patternLabel);
        
        patternPanel.add(new JLabel(" "));
        
        JLabel headLabel = new JLabel(messages.getString("documentFrame.numberPattern")+" : ");
        patternPanel.add(headLabel);
        
        patternField = new JTextField(10);
        patternField.setHorizontalAlignment(JTextField.TRAILING);
        patternField.setText(numbering.getPattern());
        // All three document events copy the full field text into the record, so typing, deleting
        // and pasting each keep the pattern in step with the field without waiting for Save.
        patternField.getDocument().addDocumentListener(new DocumentListener(){
        
            public void insertUpdate(DocumentEvent e) {
                numbering.setPattern(patternField.getText());
            }
        
            public void removeUpdate(DocumentEvent e) {
                numbering.setPattern(patternField.getText());
            }
        
            public void changedUpdate(DocumentEvent e) {
                numbering.setPattern(patternField.getText());
            }
        });
        
        JPanel co = new JPanel(new FlowLayout(FlowLayout.LEFT));
        co.add(patternField);
        patternPanel.add(co);
        
        JPanel pPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JLabel ll = new JLabel(messages.getString("documentFrame.leadingZero"));
        pPane.add(ll);
        
        ll = new JLabel(messages.getString("documentFrame.patterning"));
        pPane.add(ll);
        
        patternPanel.add(new JLabel(""));
        patternPanel.add(pPane);
        
        // numbering panel
        
        JPanel numPanel = new JPanel(new FormLayout2());
        
        TitledBorder numBorder = BorderFactory.createTitledBorder(messages.getString("documentFrame.numbering"));
        Border pnBorder = BorderFactory.createEmptyBorder(5,5,5,5);
        numPanel.setBorder(BorderFactory.createCompoundBorder(numBorder,pnBorder));
        
        JLabel fromLabel = new JLabel(messages.getString("documentFrame.startFrom")+" : ");
        numPanel.add(fromLabel);
        
        // Shows the start value as loaded; it is a plain label and doesn't change when a new start
        // is entered below.
        JLabel label = new JLabel(""+numbering.getStartFrom());
        numPanel.add(label);
        
        fromLabel = new JLabel(messages.getString("documentFrame.newStartFrom")+" : ");
        numPanel.add(fromLabel);
        
        startField = new JTextField(10);
        startField.setHorizontalAlignment(JTextField.TRAILING);
        // Checked when the field loses focus. Empty text passes and changes nothing. A number is
        // normalised and becomes both the new start and the next number: typing "007" leaves "7"
        // in both fields and sets start and next to 7. Text that isn't a long, such as "12a", puts
        // the record's start value back in the field and fails the check.
        startField.setInputVerifier(new InputVerifier() {
                public boolean verify(javax.swing.JComponent input) {
                    boolean ok = true;
                    JTextField textField = (JTextField) input;
                    if((textField.getText()).length() != 0) {
                        try {
                            // a new start value also becomes the next number
                            long newStart = Long.parseLong((String)textField.getText());
                            startField.setText(""+newStart);
                            nextField.setText(""+newStart);
                            numbering.setStartFrom(newStart);
                            numbering.setNext(newStart);
                        }catch(NumberFormatException e) {
                            startField.setText(""+numbering.getStartFrom());
                            ok = false;
                        }
                    }
                    return ok;
                }
                
                // When verification fails, focus stays in the field, its whole text is selected
                // and the dialog beeps, so the user can retype at once.
                public boolean shouldYieldFocus(javax.swing.JComponent input) {
                    boolean b = super.shouldYieldFocus(input);
                    if(b == false) {
                        startField.setSelectionStart(0);
                        startField.setSelectionEnd(startField.getText().length());
                        NumberingDialog.this.getToolkit().beep();
                    }
                    return b;
                }
                }
        );
        numPanel.add(startField);
        
        JLabel nextLabel = new JLabel(messages.getString("documentFrame.next")+" : ");
        numPanel.add(nextLabel);
        
        nextField = new JTextField(10);
        nextField.setHorizontalAlignment(JTextField.TRAILING);
        // Read-only: the next number changes only through a valid new start value.
        nextField.setEditable(false);
        if(numbering != null) nextField.setText(""+numbering.getNext());
        numPanel.add(nextField);
        
        // barcode panel
        
       final JPanel barcodePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        java.util.Vector barcodes = new java.util.Vector();
        barcodes.add("Code 39");
        barcodes.add("Code 128");
        final JComboBox comboBox = new JComboBox(barcodes);
        
        
        final JCheckBox showBarcode = new JCheckBox(messages.getString("documentFrame.showBarcode"));
        
        // A non-blank stored barcode ticks the box and preselects that format; a blank one leaves
        // the combo disabled. The listeners are attached only afterwards, so this setup writes
        // nothing back into the record.
        if(numbering.getBarcode().trim().length() > 0) {
            showBarcode.setSelected(true);
            comboBox.setEnabled(true);
            comboBox.setSelectedItem(numbering.getBarcode());
        }else{
            showBarcode.setSelected(false);
            comboBox.setEnabled(false);
        }
        
        // Ticking the box always restarts at the first format, Code 39. Unticking clears the
        // barcode to an empty string, which is the value that leaves the box unticked on the next
        // load.
        showBarcode.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(showBarcode.isSelected()) {
                        comboBox.setEnabled(true);
                        comboBox.setSelectedIndex(0);
                        numbering.setBarcode("Code 39");
                    }else{
                        comboBox.setEnabled(false);
                        numbering.setBarcode("");
                    }
                }
            });
        // Any selection change in the enabled combo stores the chosen format name as the barcode.
        comboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    numbering.setBarcode(((String)comboBox.getSelectedItem()));
                }
            });
        barcodePanel.add(showBarcode);
        barcodePanel.add(Box.createHorizontalStrut(8));
        barcodePanel.add(new JLabel(messages.getString("documentFrame.barcodeFormat")));
        barcodePanel.add(comboBox);
        
        mainPanel.add(patternPanel);
        mainPanel.add(numPanel);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(barcodePanel);
        
        getContentPane().add(new JScrollPane(mainPanel),BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(),BorderLayout.SOUTH);
        pack();
        // The packed size gets 20 extra pixels of width, then both sides are clipped to the
        // screen. On a 1024×768 screen a packed 700×500 dialog becomes 720×500, while a packed
        // width of 1010 becomes 1030 and is cut to 1004.
        int width = getWidth() + 20;
        int height = getHeight() ;
        
        if(width > Toolkit.getDefaultToolkit().getScreenSize().width -20)
            width = Toolkit.getDefaultToolkit().getScreenSize().width -20;
    
        if(height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        
        
        setBounds(0,0,width,height);
        
        setResizable(true);
        
        setLocation((int)ownerFrame.getToolkit().getScreenSize().getWidth()/2-ownerFrame.getWidth()/2 , (int)ownerFrame.getToolkit().getScreenSize().getHeight()/2 - (int)ownerFrame.getHeight()/2);
        // Centers the dialog over the owner; because it is modal, setVisible then blocks until the
        // dialog is disposed.
        this.setLocationRelativeTo(ownerFrame);
        setVisible(true);
    }

    
    private JPanel createButtonPanel(){
        JPanel btnPanel = new JPanel();
        JPanel p = new JPanel(new GridLayout(1,2,5,5));
        
        JButton saveButton = new JButton(messages.getString("button.save"));
        saveButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
        saveButton.addActionListener(saveAction);
        p.add(saveButton);
        
        JButton cancelButton = new JButton(messages.getString("button.cancel"));
        cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelAction);
        p.add(cancelButton);
        btnPanel.add(p);
        return btnPanel;
    }
     
    public boolean isSaved(){ return saved;}
    
    ActionListener saveAction = new ActionListener(){
        public void actionPerformed(ActionEvent e){
           // saved is cleared first, so a failed save leaves it false.
           saved = false;
           saveNumbering();
        }
    };
    
    /**
     * Saves the record on a fresh connection, commits and closes the connection, then marks the
     * dialog saved and closes it. Any exception only prints its stack trace, leaving the dialog
     * open and saved false so the user can retry or cancel.
     */
    private void saveNumbering(){
       
        try{
            Connection con = DatabaseManager.getConnection();

            numbering.save(con);
            
            con.commit();
            con.close();
            saved = true;
            dispose();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Closes without writing anything, so edits already copied into the record are not saved.
     */
    ActionListener cancelAction = new ActionListener(){
        public void actionPerformed(ActionEvent e){
           dispose();
           saved = false;
        }
    };
}
