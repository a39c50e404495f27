/*
 * Modal dialog that lets the user pick a target file for one export format, then runs a
 * DocumentExporter and shows its progress until it finishes or is cancelled. showDialog builds the
 * form and a one-second Swing timer. The Export button calls startExport, which creates and starts
 * the exporter; the timer then polls it, copies progress into the bar and closes the dialog once
 * the exporter reports finished. Escape, the window close box and the Cancel button all go through
 * cancelExport, which stops a running export. The exported flag, read through isExported, ends
 * true only when the timer saw the export finish.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/** Defines a dialog box to export to a file of a given format, showing the progress */

public class ExportDialog extends JDialog{

    public boolean initialized = false;
    private JFrame ownerFrame = null;
    /**
     * Set true only by the progress timer after a finished export, and reset to false by
     * cancelExport or by an attempt with an empty path.
     */
    private boolean exported = false;
    private String filePath;
    private JTextField fileField;
    private JProgressBar progressBar;
    private JButton exportButton,cancelButton;
    private Timer progressTimer;
    /**
     * Created anew by each startExport and null until then, so cancelExport only touches it once
     * exporting is true.
     */
    private DocumentExporter exporter = null;
    private Messages messages = null;
    private String format = "";
    
    /** Creates a new export dialog for the given format */
    public ExportDialog(JFrame owner,Messages messages, String format){
          super(owner,"",true);
          // Escape is bound on the root pane for any focused child, so it cancels exactly like the
          // Cancel button.
          getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
          getRootPane().getActionMap().put("escape", new AbstractAction() {
              public void actionPerformed(ActionEvent e) {
                  cancelExport();
              }
          });
          initialized = false;
          this.ownerFrame = owner;
          this.messages = messages;
          this.format = format;
    }
    
    public void showDialog(){
        // Fires every 1000 ms on the event thread once startExport starts it. Each tick copies the
        // exporter's progress into the bar. When the exporter reports finished, it beeps, stops
        // itself, restores the default cursor and closes the dialog as a successful export.
        progressTimer = new javax.swing.Timer(1000, new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             progressBar.setValue(exporter.getProgress());
             if(exporter.isFinished()){
                 java.awt.Toolkit.getDefaultToolkit().beep();
                 progressTimer.stop();
                 setCursor(null);
                 dispose();
                 exported = true;
             }
         }
      });
        setTitle(messages.getString("documentFrame.export"));
        // Closing the window runs cancelExport through closeListener, so a running export is
        // aborted rather than left running.
        addWindowListener(closeListener);

        // main panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        // center panel
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel,BoxLayout.PAGE_AXIS));

        // destination panel
        JPanel pagePanel = new JPanel(new FormLayout2());
        pagePanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        
        JLabel destLabel = new JLabel(messages.getString("documentFrame.exportAs")+" "+format.toUpperCase());

        pagePanel.add(destLabel);
        
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        fileField = new JTextField(20);
        // The path can only be filled through the Browse chooser, which makes sure the format's
        // extension is present.
        fileField.setEditable(false);
        p3.add(fileField);
        JButton browseButton = new JButton(ImageLoader.getIcon("images/folder16.png"));
        browseButton.setToolTipText(messages.getString("tip.clickToOpen"));

        browseButton.setText(messages.getString("button.browse"));
        browseButton.setSize(20,20);
        browseButton.setMargin(new Insets(0,5,0,5));
        browseButton.setBorderPainted(true);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                 // Browsing is ignored once an export has started, so the target file can't change
                 // under a running exporter.
                 if(!exporting){
                    try{                         
                        JFileChooser fileChooser = new JFileChooser();
                   
                        ArrayList types = new ArrayList();
                        types.add(format.toLowerCase());
                        // The chooser lists only files with the format's extension and opens in
                        // the directory kept in MainLauncher.lastDirectory.
                        fileChooser.setFileFilter(new ExtensionFileFilter(types,"*."+format.toLowerCase()));
                        fileChooser.setCurrentDirectory(new File(MainLauncher.lastDirectory));
                        
                        // Reopening the chooser preselects the file already chosen.
                        if(fileField.getText().length() > 0){
                            fileChooser.setSelectedFile(new File(fileField.getText()));
                        }
                        
                        fileChooser.setDialogTitle(messages.getString("documentFrame.export"));
                        fileChooser.setApproveButtonText(messages.getString("button.export"));

                        int returnVal = fileChooser.showSaveDialog(ownerFrame);
                        if(returnVal == JFileChooser.APPROVE_OPTION) {
                            // The extension is compared case-insensitively and appended when
                            // missing: with format "pdf", choosing "report" gives "report.pdf",
                            // while "Report.PDF" is kept as it is.
                            if(fileChooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith("."+format.toLowerCase())){
                                fileField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                            }else{
                                fileField.setText(fileChooser.getSelectedFile().getAbsolutePath()+"."+format.toLowerCase());
                            }
                            // The chosen file's folder is stored so the next chooser starts there.
                            MainLauncher.lastDirectory = (fileChooser.getSelectedFile()).getParent();
                        }
                    }catch(ArrayIndexOutOfBoundsException e){
                        ThemeConflictNotifier.showThemeConflict(ownerFrame,messages);
                    }
                 }
             }
        });
        p3.add(browseButton);
        pagePanel.add(p3);
        pagePanel.add(new JLabel());
        pagePanel.add(new JLabel());
        centerPanel.add(pagePanel);
        
        // progress panel
        
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel,BoxLayout.PAGE_AXIS));
        progressPanel.setBorder(new javax.swing.border.CompoundBorder(new TitledBorder(new EtchedBorder(), messages.getString("exportFrame.progress")) ,  new EmptyBorder(10,10,10,10)));
        // The 0–1000 range is only a starting value; startExport replaces the maximum with the
        // exporter's total before the export begins.
        progressBar = new JProgressBar(0,1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressPanel.add(progressBar);
        centerPanel.add(progressPanel);

        mainPanel.add(centerPanel,BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(),BorderLayout.SOUTH);

        getContentPane().add(mainPanel,BorderLayout.CENTER);
        
        pack();
        setResizable(false);

        setLocation((int)ownerFrame.getToolkit().getScreenSize().getWidth()/2-ownerFrame.getWidth()/2 ,
                    (int)ownerFrame.getToolkit().getScreenSize().getHeight()/2 - (int)ownerFrame.getHeight()/2);

        // Centers the dialog over the owner frame; because the dialog is modal, setVisible then
        // blocks until the dialog is disposed.
        this.setLocationRelativeTo(ownerFrame);
        setVisible(true);
    }

    public boolean isExported(){ return exported;}

    private JPanel createButtonPanel(){
        JPanel btnPanel = new JPanel();
        JPanel p = new JPanel(new GridLayout(1,2,5,5));
        exportButton = new JButton(messages.getString("button.export"));
        exportButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
        exportButton.addActionListener(exportAction);
        p.add(exportButton);
        
        cancelButton = new JButton(messages.getString("button.cancel"));
        cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelAction);
        p.add(cancelButton);
        btnPanel.add(p);
        return btnPanel;
    }
    
    /**
     * Shared end point for Cancel, Escape and window closing. Only when an export is running does
     * it flag the exporter as cancelled and finished, abort it and stop the timer. In every case
     * the result is marked as not exported and the dialog closes.
     */
    private void cancelExport(){
        if(exporting){
            exporter.setCancelled(true);
            exporter.setFinished(true);
            exporter.abort();
            progressTimer.stop();
        }
        exported = false;
        this.dispose();
    }

    protected WindowListener closeListener = new WindowAdapter(){
        public void windowClosing(WindowEvent e){
            cancelExport();
        }
    };

    ActionListener exportAction = new ActionListener(){
        public void actionPerformed(ActionEvent e){
            startExport();
        }
    };
    
    ActionListener cancelAction = new ActionListener(){
        public void actionPerformed(ActionEvent e){
               cancelExport();
            }
    };

    /**
     * Set only after the exporter has begun; it gates the Browse button and the abort steps in
     * cancelExport.
     */
    private boolean exporting = false;
    private void startExport(){

        // A blank or whitespace-only path shows a "file required" message and leaves the dialog
        // open for another try.
        if(fileField.getText().trim().length() == 0){
            String[] mesg = {messages.getString("importFrame.fileRequired")};
            MessageDialog ed = new MessageDialog(ownerFrame,messages,messages.getString("documentFrame.export"),messages.getString("documentFrame.export"),mesg,null,ImageLoader.getIcon("images/info32.png"));
            ed.setVisible(true);
            
            exported = false;
            return;
        }
        filePath = fileField.getText().trim();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressTimer.start();
        // Disabling Export keeps a second exporter from being started while this one runs.
        exportButton.setEnabled(false);
        
        exporter = new DocumentExporter(new File(getFilePath()),format);
        // The bar's maximum becomes the exporter's total before beginExport, so the values from
        // getProgress fill the bar's full width as the export proceeds.
        progressBar.setMaximum(exporter.getTotal());
        exporter.beginExport();
        exporting = true;
     }

    /**
     * Holds the trimmed path taken by the last startExport, or null if no export was started.
     */
    public String getFilePath(){
        return filePath;
    }
}
