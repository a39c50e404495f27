/*
 * Abstract Swing frame for one report file. loadModel reads the file into model and stores a
 * filter snapshot, open checks the password and wires close handling, and save writes the file and
 * schedules AutoSaveTask. The snapshot, stored with model.setFilter, is what WindowCloseHandler
 * compares against on close, so each step that writes the file re-takes it. owner must be an
 * AppSettings, because open, save and the timer tasks cast it to reach removeName and
 * fileSelection.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Base window for editing one report file. Subclasses may override canSave (a folder is required) and the load
 * hooks; the save and export steps are final.
 */
public abstract class BaseReportFrame extends JFrame {

    JFrame owner; 
    Messages messages; 
    File reportFile; 
    /**
     * Null until loadModel runs. open, save and the close handler all dereference it, so loadModel
     * must come first.
     */
    Report model;
    boolean modified;
    /**
     * A blank record until open replaces it with the one found for the file extension. Its source
     * field supplies the title text.
     */
    DocumentRecord document; 
    JTextField nameField; 
    /**
     * Shows -- while a save is pending or when the date is below DateUtils.minValidTime; otherwise
     * it shows the generated save time.
     */
    JLabel statusLabel;
    
    SizedComboBox lineFilter; 
    SizedComboBox lineSorter; 
    SizedComboBox lineBuffer;
    JTextField titleField; 
    
    JTextField outputField; 
    JTextField footerField;
    /**
     * Created only by open when the model is not yet generated. RecoveryCheckTask cancels it once
     * the file holds the generated marker.
     */
    Timer timer;

    /** The date-range radios and start/end fields that the range report builders create. */
    JRadioButton customRadio;
    JRadioButton currentMonthRadio;
    JRadioButton previousMonthRadio;
    JRadioButton todayRadio;
    JRadioButton yesterdayRadio;
    JTextField startYearField;
    JTextField startMonthField;
    JTextField startDayField;
    JTextField endYearField;
    JTextField endMonthField;
    JTextField endDayField;
    
    private WindowListener closeListener; 
   
    
    public BaseReportFrame(JFrame owner, Messages messages, File reportFile) {
        lineFilter=new SizedComboBox();
        lineSorter=new SizedComboBox(); 
        lineBuffer=new SizedComboBox();
        titleField=new JTextField(25); 
        outputField=new JTextField(25); 
        footerField=new JTextField(25); 
        this.owner=owner;
        this.messages=messages;
        this.reportFile=reportFile;
        JRootPane rootPane=getRootPane();
        // Escape anywhere in the window runs CloseWindowAction3, which sends a closing event, so
        // Escape takes the same path as the close button.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(escapeKey, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CloseWindowAction3(this));
        modified=false;
        document=new DocumentRecord();
        nameField=new JTextField(20);             
        statusLabel=new JLabel("");
        // Built here but registered only in open after the password check, so a frame refused at
        // the password never gets close handling.
        closeListener=new WindowCloseHandler(this);
    }
    /**
     * Precondition: model is set. It returns false when a password exists and the dialog is not
     * confirmed, after removing the path from the owner and disposing the frame; otherwise it
     * returns true.
     */
    public final boolean open() {
        if (model.getGenerated()==0) {
            // wait until the generated content shows up in the file
            timer=new Timer();
            // Polls every 3000 ms, starting at once, until the task finds the generated marker and
            // stops the timer.
            timer.scheduleAtFixedRate(new RecoveryCheckTask(this),0,3000);
        }
        setIconImages(DateUtils.getAppIcons());
        String existingPass=model.getPassword();        
        if (existingPass.length()>0) {
            PasswordDialog3 pwDialog=new PasswordDialog3(owner,messages,existingPass,false);
            pwDialog.showDialog();
            if (!pwDialog.isConfirmed()) {
                ((AppSettings)owner).removeName(reportFile.getAbsolutePath());
                dispose();
                return false;
            }
        }
        // With DO_NOTHING_ON_CLOSE the window closes only through WindowCloseHandler, which can
        // offer to save first.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(closeListener);
        document=DocumentRecord.findByExt(DateUtils.getExtension(reportFile));
        setTitle(messages.translate(document.getSourceField())+" "+model.getName());
        return true;
    }

    /**
     * Saving requires a folder. A failure shows one message, clears modified and returns false.
     */
    public boolean canSave() {
        return hasFolder();
    }

    /**
     * Fixed order: custom, current month, previous month, today, yesterday. Entries stay null
     * until a range report builder assigns them.
     */
    public JRadioButton[] rangeRadios() {
        return new JRadioButton[] { customRadio, currentMonthRadio, previousMonthRadio, todayRadio, yesterdayRadio };
    }

    /**
     * Start year, month and day, then end year, month and day, with the same null rule as
     * rangeRadios.
     */
    public JTextField[] rangeFields() {
        return new JTextField[] { startYearField, startMonthField, startDayField, endYearField, endMonthField, endDayField };
    }

    /**
     * Adds a name the report's list lacks to the list and to the list model shown.
     */
    static void addName(List names, DefaultListModel listModel, String name) {
        if (!names.contains(name)) {
            names.add(name);
            listModel.addElement(name);
        }
    }

    /**
     * Makes the report of reportFile this frame's model, or defaults when the file yields no
     * report, and takes the filter snapshot that WindowCloseHandler compares against. Callers cast
     * the result to their report type, so a file of another type throws ClassCastException.
     */
    final Report loadModel(Report defaults) {
        Report loaded=Report.loadReport(reportFile);
        model=loaded!=null ? loaded : defaults;
        model.setFilter(model.toShortXml());
        return model;
    }

    /**
     * The folder check of canSave: without a folder the empty-folder message is shown, modified
     * is cleared and false returned.
     */
    final boolean hasFolder() {
        if (model.getFolder().length()==0) {
            String[] message={messages.translate("reportFrame.folderEmpty")};
            ConfigStore.showMessage(this,messages.translate("reportFrame.report"),messages.translate("reportFrame.report"),message,null);
            modified=false;
            return false;
        }
        return true;
    }
    /**
     * Writes in two steps: here with generated 0 and a date of 0 in the header, then 600 ms later
     * AutoSaveTask rewrites the file with generated 1 and the real date. modified ends true only
     * after a successful write; the blank-name and IOException paths set it false.
     */
    public final void save() {
        if (nameField.getText().trim().length()==0) {
            String question=messages.translate("reportFrame.nameRequired");
            String[] options = {question};
            ConfigStore.showMessage(this,messages.translate("reportFrame.report"),messages.translate("reportFrame.report"),options,null );
            modified=false; 
            return; 
        }
        if (!canSave()) {
            return; 
        }
        // -- marks the save as pending until AutoSaveTask shows the time.
        statusLabel.setText("--");
        try {
            model.setGenerated(0);
            String modelAsXml=model.toXml(false,false);
            String contents=model.getName()+":_:_:0"+"\n"+modelAsXml; 

            if (!reportFile.exists())     reportFile.createNewFile();
            if (getTitle().indexOf(model.getName())<0)  setTitle(getTitle()+model.getName());
            FileOps.writeText(reportFile,contents); 
            ArrayList<File> reportArray=new ArrayList<File>();
            reportArray.add(reportFile);
            // Registers the written file in the file indexes before the file list is reloaded.
            FileIndex.addToIndexes(reportArray);
            ((AppSettings)owner).fileSelection.reloadFiles();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            String[] message={ioe.toString()};
            ConfigStore.showMessage(this,messages.translate("reportFrame.report"),messages.translate("reportFrame.report"),message,null);
            modified=false;
            return;
        }
        // This snapshot is what WindowCloseHandler compares against to detect changes. It is taken
        // only when the write above succeeded.
        model.setFilter(model.toShortXml());
        ((AppSettings)owner).fileSelection.reloadFiles();
        // A new Timer per save, whose task runs once after 600 ms.
        Timer timer2=new Timer(); 
        timer2.schedule(new AutoSaveTask(this), 600); 
        modified=true; 
    }
    /**
     * Shows the wait cursor while the model writes a PDF titled with the translated source field.
     * The cursor is reset only if saveAsPdf returns normally.
     */
    public final void exportTitled(String from) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));
        String title=messages.translate(document.getSourceField());
        DateUtils.getExtension(reportFile);
        model.saveAsPdf(from,reportFile,title);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
    /**
     * Same wait-cursor pattern, writing HTML. An IOException propagates to the caller and skips
     * the cursor reset.
     */
    public final void exportFile(String from) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));
        DateUtils.getExtension(reportFile);
        model.saveAsHtml(from,reportFile);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
    /**
     * As exportFile, but writes XLS, and subclasses may override it.
     */
    public void exportPlain(String from) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));
        DateUtils.getExtension(this.reportFile);
        model.saveAsXls(from,reportFile);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }

    /**
     * Empty hooks for subclasses that need the loaded items, suppliers or customers.
     */
    public void onItemsLoaded(Item[] items) {
    }
    public void onSuppliersLoaded(Supplier[] suppliers) {
    } 
    public void onCustomersLoaded(Customer[] customers) {
    }
    
}
