/*
 * Builds and shows the report editing window for a ReportFrame, but only after the frame opens
 * successfully. run lays out rows for name, document type, folders, currency, time range, items,
 * status and last generation time, seeds each control from frame.report and attaches the listeners
 * that write changes back. Folders and currencies are loaded from the easydoc database, and a
 * failure there only leaves the matching list empty. The controls it creates are stored in the
 * frame's fields, where listeners such as NameFieldListener2 read them back later. The menu bar
 * and toolbar share one ActionHandler, and the window is then sized to fit the screen and shown.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.SizedComboBox;

final
class ReportFormBuilder 
implements Runnable
{    
    /**
     * Package-visible so the listeners handed this builder can reach the frame and its controls
     * through it.
     */
    ReportFrame frame;
    
    ReportFormBuilder(
        final ReportFrame frame)
    {        
        this.frame = frame;
    }
    
    public final 
    void run()
    {
        // When open() reports failure, nothing is built and the frame is never shown.
        if(frame.open() != true)
        {
            return;
        }
        
        // Outer panel stacks the message panel, a 15-pixel gap and the form from top to bottom.
        JPanel panel = new JPanel();
        panel.setLayout(
            new BoxLayout(
                panel, BoxLayout.PAGE_AXIS));
        panel.add(
            AppUtils.createMessagePanel(
                "textMesg.isr"));
        panel.add(Box.createVerticalStrut(15));
          
        // Components are added to this panel in label-then-control pairs; an empty JLabel fills
        // the label slot wherever a control row has no caption.
        JPanel contentPanel = new JPanel(
            new FormLayout2());
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate(
                    "reportFrame.name")));
        JPanel nameFieldPanel = 
            new JPanel(
                new FlowLayout(FlowLayout.LEADING));
        
        // The field is seeded before its listener is attached, so this setText does not write a
        // trimmed copy of the name back into the report.
        frame.nameField.setText(
            frame.report.getName());
        
        frame.nameField.getDocument()
            .addDocumentListener(
                new NameFieldListener2(this));
        
        nameFieldPanel.add(
            frame.nameField);
        contentPanel.add(nameFieldPanel);
        
        
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate(
                    "reportFrame.documentType")));
        JPanel comboPanel = new JPanel(
                new FlowLayout(FlowLayout.LEADING));
        
        ArrayList<DocumentRecord> formsModel = 
            new ArrayList<DocumentRecord>();
        
        // Only records whose extension is exactly "inv" or "int" are offered; this test is
        // case-sensitive, while the preselection below ignores case.
        for(DocumentRecord record:DocumentRecord.registeredDocuments)
        {
            if(record.getExt().equals("inv")
                || record.getExt().equals("int"))
            {                
                formsModel.add(record);
            }            
        }
        
        // The combo is built from formsModel in list order, so combo index i is formsModel index
        // i, which the preselection loop relies on.
        frame.typeCombo = new SizedComboBox(
            formsModel.<DocumentRecord>toArray(
                new DocumentRecord[
                    formsModel.size()]));
        
        // Selects the first offered record whose extension matches the report's type code; with no
        // match the combo's selection is left as it is.
        for(int i=0; i<formsModel.size(); i++)
        {
           DocumentRecord record = formsModel.get(i);                
           if(record.getExt()
                .equalsIgnoreCase(
                    frame.report.getTypeCode()))
           {
               frame.typeCombo.setSelectedIndex(i);
               break;
           }
        }
        // Attached after preselection, so setSelectedIndex above does not fire ItemSelectAction.
        frame.typeCombo
            .addActionListener(
                new ItemSelectAction(this));
        
        comboPanel.add(frame.typeCombo);
        contentPanel.add(comboPanel);
        
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate("reportFrame.folder")));
        
        // Raw list; the matching loop below casts each element to Document2.
        ArrayList folders = new ArrayList();
        try
        {
           // If connecting or loading fails, the exception is swallowed and folders stays empty, so
           // the form is still built with no folders.
           Connection con = 
               DatabaseManager.connectExisting(
                   "easydoc");
           folders = Document2.filterAuthorized(
               Document2.loadAll(con));
           con.close();
        }
        catch (DatabaseException exception){}
        catch (SQLException exception){}
        
        // The stored folder value is split on the ":_:_:" separator; an empty folder name leaves
        // no entries and so no preselected folders.
        String target[] = new String[0];          
        if(frame.report.getFolderName().length()>0)
        {
            target = frame.report.getFolder().split(":_:_:");
        }
        // keep only the last nine characters of each entry
        for(int i=0; i<target.length; i++)
        {
            // Each entry must be at least nine characters long, otherwise substring throws
            // StringIndexOutOfBoundsException.
            target[i] = target[i].substring(
                target[i].length()-9);
        }
        
        // Matching relies on equals between each folder's getId() and these suffix strings.
        Vector targetVector = new Vector(
            Arrays.<String>asList(target));
        
        // Sized to the number of stored entries; idx counts the matches actually found, and
        // Arrays.copyOf trims to that count. Example: two stored entries with only one match, at
        // position 4, give {4, 0}, idx 1, and a final selection of {4}.
        int list[] = 
            new int[targetVector.size()];
        
        int idx = 0;
        // Records the position of every folder whose id matches a stored suffix. The positions
        // refer to the order in folders.
        for(int i=0; i<folders.size(); i++)
        {
            if(targetVector.contains(
               ((Document2)folders.get(i)).getId()))
            {
                list[idx++] = i;
            }
        }
        frame.folderList = new CheckableList();        
        // The items are set before the selected indices because those indices are positions in
        // folders.
        frame.folderList.setItems(new Vector(folders));
        frame.folderList.setSelectedIndices(Arrays.copyOf(list, idx));
        // Mouse clicks on the checkable folder list go to FileListClickHandler, which gets this
        // builder.
        FileListClickHandler clickHandler = new FileListClickHandler(this);
        frame.folderList.addMouseListener(clickHandler);
        // comboPanel is reused as a fresh wrapper for the next row.
        comboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        JScrollPane scroll = new JScrollPane(frame.folderList);
        // Fixed 250 by 100 pixel viewport, so a long folder list scrolls instead of stretching the
        // form.
        scroll.setPreferredSize(new Dimension(250, 100));
        comboPanel.add(scroll);
        contentPanel.add(comboPanel);
        
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate("currencyFrame.currency")));
        
        // Stays empty if connecting or loading fails, since both exceptions are swallowed; the
        // combo is then built with no currencies.
        ArrayList currencies = new ArrayList();
        try
        {
            Connection con = 
                DatabaseManager.connectExisting(
                    "easydoc");
            currencies = Currency2.loadAll(con);
            con.close();
        }
        catch (SQLException exception){}
        catch (DatabaseException exception){}
        
        SizedComboBox box = new SizedComboBox(
            new Vector(currencies)); 
        
        // Preselects by comparing the currencies' toString text with the report section's;
        // report.getSection() must not be null here.
        for(int i=0; i<currencies.size(); i++)
        {
           Currency2 c = (Currency2)currencies.get(i);                   
           if(c.toString()
                .equals(
                    frame.report.getSection()
                        .toString()))
           {
               box.setSelectedIndex(i);
               break;
           }
        }        
        // Attached after preselection, so setSelectedIndex above does not fire
        // ComboItemChangeListener.
        box.addItemListener(
            new ComboItemChangeListener(this, box));
        comboPanel = new JPanel(new FlowLayout(
            FlowLayout.LEADING));
        comboPanel.add(box);
        contentPanel.add(comboPanel);
        
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate(
                    "reportFrame.timeRange")));
        
        // The choices are custom, current month, previous month, today and yesterday; radioFifth
        // is today and radioFourth is yesterday, and the panel shows them in that order.
        frame.radioFirst = 
            new JRadioButton(
                frame.messages.translate(
                    "reportFrame.custom"));
        frame.radioSecond = 
            new JRadioButton(
                frame.messages.translate(
                    "reportFrame.currentMonth"));
        frame.radioThird = 
            new JRadioButton(
                frame.messages.translate(
                    "reportFrame.previousMonth"));
        frame.radioFifth = 
            new JRadioButton(
                frame.messages.translate(
                    "reportFrame.today"));
        frame.radioFourth = 
            new JRadioButton(
                frame.messages.translate(
                    "reportFrame.yesterday"));
        
        // For relative ranges the stored dates are recomputed from the current clock when the form
        // opens, so they follow today rather than the day the report was saved. CUSTOM keeps the
        // saved dates, and an unknown code selects no radio and changes no dates.
        if(frame.report.getDateRange()
            .equalsIgnoreCase("CUSTOM"))
        {
            frame.radioFirst.setSelected(true);
        }
        else if(frame.report.getDateRange()
            .equalsIgnoreCase("CURRENT"))
        {
            Calendar cal = 
                Calendar.getInstance();
            // Day 1 comes before the month add so the add never clamps a long day, and month plus
            // one minus a day gives the last day of the current month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            frame.report.setStartDate(
                new Timestamp(
                    cal.getTimeInMillis()));                                
            
            Calendar cal2 = 
                Calendar.getInstance();
            cal2.set(Calendar.DAY_OF_MONTH, 1);
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
            cal2.set(Calendar.MILLISECOND, 999);
            cal2.add(Calendar.MONTH, 1);
            cal2.add(Calendar.DATE, -1);
            
            frame.report.setEndDate(
                new Timestamp(
                    cal2.getTimeInMillis()));
            
            frame.radioSecond.setSelected(true);
        }
        else if(frame.report.getDateRange()
            .equalsIgnoreCase("PREVIOUS"))
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // First of this month minus one month is the first of the previous month, rolling the
            // year back in January.
            cal.add(Calendar.MONTH, -1);
            frame.report.setStartDate(
                new Timestamp(cal.getTimeInMillis()));
            
            Calendar cal2 = Calendar.getInstance();
            cal2.set(Calendar.DAY_OF_MONTH, 1);
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
            cal2.set(Calendar.MILLISECOND, 999);
            // One day before the first of this month is the last day of the previous month.
            cal2.add(Calendar.DATE, -1);
            frame.report.setEndDate(
                new Timestamp(
                    cal2.getTimeInMillis()));            
            frame.radioThird.setSelected(true);
        }
        else if(frame.report.getDateRange()
            .equalsIgnoreCase("TODAY"))
        {
            Calendar cal = 
                Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            frame.report.setStartDate(
                new Timestamp(
                    cal.getTimeInMillis()));                
            // The same calendar is reused: the start Timestamp was already built from
            // milliseconds, so moving the time to 23:59:59.999 only affects the end.
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            frame.report.setEndDate(
                new Timestamp(
                    cal.getTimeInMillis()));                
            frame.radioFifth.setSelected(true);
        }
        else if(frame.report.getDateRange()
            .equalsIgnoreCase("YESTERDAY"))
        {
            Calendar cal = 
                Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The day is stepped back before the start is stored; the end then reuses the same
            // calendar, so both fall on yesterday.
            cal.add(Calendar.DATE, -1);
            frame.report.setStartDate(
                new Timestamp(
                    cal.getTimeInMillis()));                
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            frame.report.setEndDate(
                new Timestamp(
                    cal.getTimeInMillis()));                
            frame.radioFourth.setSelected(true);
        } 
        
        // frame.contentPanel holds the date row and is separate from the local contentPanel that
        // holds the whole form.
        frame.contentPanel = new JPanel(
            new FlowLayout(FlowLayout.LEADING));
          
        // All five radios share the frame's listener, which receives every click on any of them.
        frame.radioFirst
            .addActionListener(frame.listener);
        frame.radioSecond
            .addActionListener(frame.listener);
        frame.radioThird
            .addActionListener(frame.listener);
        frame.radioFifth
            .addActionListener(frame.listener);
        frame.radioFourth
            .addActionListener(frame.listener);
        // The group allows one selected radio at a time; at most one was selected above, so adding
        // them keeps that choice.
        ButtonGroup group = new ButtonGroup();
        group.add(frame.radioFirst);
        group.add(frame.radioSecond);
        group.add(frame.radioThird);
        group.add(frame.radioFifth);
        group.add(frame.radioFourth);        
        
        JPanel radioPanel = 
            new JPanel(
                new FlowLayout(
                    FlowLayout.LEADING));        
        radioPanel.add(frame.radioFirst);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioSecond);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioThird);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioFifth);
        radioPanel.add(Box.createHorizontalStrut(15));
        radioPanel.add(frame.radioFourth);        
        contentPanel.add(radioPanel);
        
        contentPanel.add(new JLabel(""));
        
        // Width of the month fields in columns: 3 by default, 8 when AppSettings.monthFormat is
        // "F".
        int monthLength = 3;
        if(AppSettings.monthFormat.equalsIgnoreCase("F"))                
        {
            monthLength = 8;                    
        }

        frame.startYearField = new JTextField(5);
        frame.startMonthField = new JTextField(monthLength);
        frame.startDayField = new JTextField(3);
        frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
        frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
        frame.startDayField.setHorizontalAlignment(JTextField.CENTER);

        // Start dates before DateUtils.minimumTime are shown as blank fields instead of a year,
        // month and day.
        if(frame.report.getStartDate()
            .getTime() < DateUtils.minimumTime)
        {
            frame.startYearField.setText("");
            frame.startMonthField.setText("");
            frame.startDayField.setText("");
        }                                    
        else
        {                                  
            Calendar c = 
                Calendar.getInstance();
            c.setTimeInMillis(
                frame.report.getStartDate()
                    .getTime());                    
            frame.startYearField.setText(
                c.get(Calendar.YEAR)+"");
            frame.startMonthField.setText(
                DateUtils.monthText(
                    c.get(Calendar.MONTH)));
            frame.startDayField.setText(
                DateUtils.dayText(c.get(Calendar.DATE)));
        }                        

        // The fields are read-only, so the date changes only through the calendar buttons or the
        // radio listener.
        frame.startYearField.setEditable(false);
        frame.startMonthField.setEditable(false);
        frame.startDayField.setEditable(false);
          
        // Reads the first five characters of AppSettings.dateFormat, which must be at least that
        // long, or charAt throws. Y, M, F, C and D place the matching field and any other
        // character becomes a literal label; for example "D/M/Y" gives day field, "/", month
        // field, "/", year field.
        for(int i=0; i<5; i++)
        {
            switch(AppSettings.dateFormat
                .charAt(i))
            {
                case 'Y':frame.contentPanel.add(
                    frame.startYearField);break;
                case 'M':frame.contentPanel.add(
                    frame.startMonthField);break;
                case 'F':frame.contentPanel.add(
                    frame.startMonthField);break;
                case 'C':frame.contentPanel.add(
                    frame.startMonthField);break;        
                case 'D':frame.contentPanel.add(
                    frame.startDayField);break;
                default:frame.contentPanel.add(
                    new JLabel(
                        AppSettings.dateFormat
                            .charAt(i)+""));
            }            
        }        

        // Calendar button that opens the start-date picker through CustomStartDateAction.
        JButton select1 = new JButton(
            ImageLoader.loadIcon(
                "images/calendar24.png"));                
        select1.setToolTipText(
            frame.messages.translate(
                "tip2.pickDate"));
        select1.addActionListener(
            new CustomStartDateAction(this));
        // Clicking the button does not take focus from the field that holds it.
        select1.setRequestFocusEnabled(false);
        frame.contentPanel.add(select1);
        frame.contentPanel.add(
            Box.createHorizontalStrut(15));
        JLabel label = 
            new JLabel(
                frame.messages.translate(
                    "reportFrame.to"));
        frame.contentPanel.add(label);          
        frame.contentPanel.add(
            Box.createHorizontalStrut(15));


        // The end fields follow the same widths, alignment and blanking rule as the start fields.
        frame.endYearField = new JTextField(5);
        frame.endMonthField = new JTextField(monthLength);
        frame.endDayField = new JTextField(3);
        frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
        frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
        frame.endDayField.setHorizontalAlignment(JTextField.CENTER);
          
          if(frame.report.getEndDate()
                .getTime() < DateUtils.minimumTime)
          {
            frame.endYearField.setText("");
            frame.endMonthField.setText("");
            frame.endDayField.setText("");
          }
          else
          {
            Calendar c = 
                Calendar.getInstance();        
            c.setTimeInMillis(
                frame.report.getEndDate()
                    .getTime());                    
            frame.endYearField.setText(
                c.get(Calendar.YEAR)+"");
            frame.endMonthField.setText(
                DateUtils.monthText(c.get(Calendar.MONTH)));
            frame.endDayField.setText(
                DateUtils.dayText(c.get(Calendar.DATE)));
          }                        
          frame.endYearField.setEditable(false);
          frame.endMonthField.setEditable(false);
          frame.endDayField.setEditable(false);
          
          // Same layout loop as for the start date, so both halves of the range read in the same
          // order.
          for(int i=0; i<5; i++)
          {
            switch(AppSettings.dateFormat.charAt(i))
            {
                case 'Y':frame.contentPanel.add(
                    frame.endYearField);break;
                case 'M':frame.contentPanel.add(
                    frame.endMonthField);break;
                case 'F':frame.contentPanel.add(
                    frame.endMonthField);break;
                case 'C':frame.contentPanel.add(
                    frame.endMonthField);break;        
                case 'D':frame.contentPanel.add(
                    frame.endDayField);break;                 
                default:frame.contentPanel.add(
                    new JLabel(
                        AppSettings.dateFormat
                            .charAt(i)+""));
            }            
          }        
          
         // Calendar button that opens the end-date picker through CustomEndDateAction.
         JButton select2 = 
             new JButton(
                ImageLoader.loadIcon(
                    "images/calendar24.png"));
        select2.setToolTipText(
            frame.messages.translate(
                "tip2.pickDate"));
        select2.addActionListener(
            new CustomEndDateAction(this));
        select2.setRequestFocusEnabled(false);
        frame.contentPanel.add(select2);
                
        contentPanel.add(frame.contentPanel);
        
                        
        JButton selectFromDocument = new JButton(
            frame.messages.translate(
                "reportFrame.loadFromItemList"));
        
        JButton remove = new JButton(
            frame.messages.translate(
                "reportFrame.remove"));
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate("reportFrame.item")));
                
        // Copies the report's items into the list model; the unchecked cast assumes every item is
        // a String.
        frame.listModel = new DefaultListModel<String>();
        for(String item:(ArrayList<String>)frame.report.items)
        {
            frame.listModel.addElement(item);
        }
        frame.list = new JList<String>(frame.listModel);
        frame.list
            .setVisibleRowCount(10);
        // Multi-interval selection lets the remove action act on several rows at once.
        frame.list
            .setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        FastScrollPane scroller2 = 
            new FastScrollPane(frame.list);
        scroller2
            .setPreferredSize(
                new Dimension(80,80));
        scroller2.setAlignmentX(0);
        // Five pixels of left padding outside a one-pixel line drawn in the colour
        // DateUtils.parseColor returns for the given code.
        scroller2.setBorder(
            new CompoundBorder(
                new EmptyBorder(0, 5, 0, 0),
                new LineBorder(
                    DateUtils.parseColor("646464"), 1, false)));
        contentPanel.add(scroller2);
        contentPanel.add(new JLabel(""));
        
        JPanel bottomPane2 = 
            new JPanel(
                new FlowLayout(
                    FlowLayout.LEADING));
        // Loads items through OpenIsrDialogAction, while RemoveSelectedAction below removes the
        // selected rows.
        selectFromDocument
            .addActionListener(
                new OpenIsrDialogAction(this));
        
        bottomPane2.add(selectFromDocument);
        
        remove.addActionListener(
            new RemoveSelectedAction(this)); 
        
        bottomPane2.add(remove);
        contentPanel.add(bottomPane2);
        
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate("statusFrame.status")));
        JPanel comboPanel3 = 
            new JPanel(
                new FlowLayout(FlowLayout.LEADING));
        
        // Status choices are an "all statuses" entry with id -99, a blank entry with id -1, then
        // each printer status entry whose status text is "OK".
        Vector v = new Vector();     
        v.add(
            new Status(
                -99L, 
                frame.messages.translate("ccFrame.allStatus")));
        v.add(new Status(-1L, ""));
        
        for(Status s:AppSettings.printerSettings)
        {
            if(s.getStatus()
                .equals("OK"))
            {
                v.add(s);
            }
        }
        SizedComboBox box3 = new SizedComboBox(v); 
        
        // Preselects the first entry whose id equals the report's status id; with no match the
        // combo's selection is left as it is.
        for(int i=0; i<v.size(); i++)
        {
           Status s = (Status)v.get(i);                   
           if(s.getId() == 
                frame.report.getStatusId())
           {
               box3.setSelectedIndex(i);
               break;
           }
        }
         
        // The listener is attached after preselection, so the initial choice does not fire
        // ComboDcChangeListener.
        box3.addItemListener(
            new ComboDcChangeListener(this, box3));
        comboPanel3.add(box3);
        contentPanel.add(comboPanel3);
        
        
        contentPanel.add(
            new JLabel(
                frame.messages.translate(
                    "reportFrame.lastGenerated")));
        JPanel labelPanel2 = 
            new JPanel(
                new FlowLayout(FlowLayout.LEADING));
        frame.statusLabel = new JLabel();        
        
        // Shows "--" when the report has never been generated or its date is before
        // DateUtils.minimumTime; otherwise the date is formatted with the configured date format
        // plus " h:m:s".
        if(frame.report.getGenerated()==0)
        {
            frame.statusLabel.setText("--");            
        }
        else 
        {
            if(frame.report.getDate().getTime() < DateUtils.minimumTime)
            {
                frame.statusLabel.setText("--");                
            }                                    
            else
            {    
                frame.statusLabel.setText(
                    DateUtils.format(
                        frame.report.getDate(), AppSettings.dateFormat + " h:m:s"));                            
            }
        }
        
        labelPanel2.add(frame.statusLabel);
        contentPanel.add(labelPanel2);
        panel.add(contentPanel);        
        
        // One handler serves both the menu bar and the toolbar, built for the "isr" mode with the
        // report's password.
        ActionHandler handler = 
            new ActionHandler(
                frame,
                        frame.messages,                                
                        "isr",
                        frame.report.getPassword());
        
        frame.setJMenuBar(
            new DocMenuBuilder()
                .buildMenuBar(
                   frame.messages, handler));
        
        DocumentToolBar toolBar2 = 
            new DocumentToolBar();
         toolBar2.setMode("isr");

         frame.getContentPane().add(
            toolBar2.buildToolBar(
                    frame.messages, handler), 
                   BorderLayout.NORTH);
         
         // The form panel is wrapped by CustomFieldDao.wrapComponent before it goes into the
         // centre of the window.
         Component pane = 
             CustomFieldDao
                .wrapComponent(panel);
         frame.getContentPane()
            .add(pane, BorderLayout.CENTER);
         // pack sets the preferred size first; the checks below then cap it at the screen width
         // minus 20 and height minus 30. Example: a packed width of 1400 on a 1366-pixel screen
         // becomes 1346.
         frame.pack();
         frame.nameField.requestFocusInWindow();
         int width = frame.getWidth();
         int height = frame.getHeight();
         if(width > Toolkit.getDefaultToolkit()
                .getScreenSize().width-20 )
         {
             width = Toolkit.getDefaultToolkit()
                .getScreenSize().width-20;        
         }
         if(height > Toolkit.getDefaultToolkit()
                .getScreenSize().height-30 )
         {
             height = Toolkit.getDefaultToolkit()
                .getScreenSize().height-30;        
         }
         // Applies the capped size; the position set here is replaced by the placement below.
         frame.setBounds(0, 0, width, height);
         frame.setResizable(true);
        frame.setLocation(
            frame.owner.getToolkit().getScreenSize().width / 2 - frame.owner.getWidth() / 2, frame.owner.getToolkit().getScreenSize().height / 2 - frame.owner.getHeight() / 2);
        // Places the window relative to its owner before it is shown.
        frame.setLocationRelativeTo(frame.owner);
        frame.setVisible(true);
    }
}
