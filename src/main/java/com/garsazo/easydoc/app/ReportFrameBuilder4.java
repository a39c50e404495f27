/*
 * Builds and shows the report options window when run. Labels, top-level folders and currencies
 * are loaded from the "easydoc" database. Every field and combo box is then filled from
 * frame.reportModel, and listeners that are given this builder are attached to carry user edits
 * back. The form is wrapped into the content pane with a menu bar and a toolbar that share one
 * ActionHandler. Finally the frame is packed, kept within the screen, placed over its owner and
 * made visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.BalloonTipListener;

/*
 * This builds and shows the report frame.
 */

final class ReportFrameBuilder4 implements Runnable {

    /**
     * This is the frame being populated. run() creates or fills its fields, such as typeBox,
     * folderList and lineFilter, and the listeners built with this builder reach the frame through
     * it.
     */
    ReportFrame3 frame = null;
    
    
    ReportFrameBuilder4(ReportFrame3 bh1) {
        frame = bh1;
    }

    /**
     * This method lays out the components for the
     * report frame and shows it.
     */

    @Override
    public final void run() {

        // If open() returns false, run() returns without building or showing anything.
        if (!frame.open()) {
            return;
        }

        try {
            Connection tempConnection = 
                DatabaseManager.connectExisting("easydoc");

            // The "inv" map is loaded first and the "int" entries are merged into it with putAll,
            // so a key found in both maps keeps its "int" value.
            frame.labels = DocLabel
                .loadPlainLabelMap(tempConnection, "inv");
            frame.labels.putAll(DocLabel
                .loadPlainLabelMap(tempConnection, "int"));

            tempConnection.close();
        }
        catch (SQLException e) {
        }
        catch (DatabaseException e) {
        }

        // Create the content panel

        JPanel templateOptionsPanel = new JPanel();
        templateOptionsPanel.setLayout(new BoxLayout(templateOptionsPanel, BoxLayout.Y_AXIS));

        templateOptionsPanel.add
            (AppUtils.createMessagePanel
             ("textMesg.aas"));

        templateOptionsPanel.add(Box.createVerticalStrut(15));

        // Components are added to formPanel in label and field pairs, so each empty JLabel below
        // fills the caption slot of a row that has no caption of its own.
        JPanel formPanel = new JPanel(new FormLayout2());

        formPanel.add(new JLabel(frame.messages
                                   .translate("reportFrame.name")));

        // Document Name
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The saved name is put into the field before the listener is attached, so loading it does
        // not send the value back to the model.
        frame.nameField.setText(frame.reportModel.getName());
        frame.nameField.getDocument().addDocumentListener
            (new FilterTextListener(this));
        namePanel.add(frame.nameField);
        formPanel.add(namePanel);

        // Document Type
        formPanel.add(new JLabel(frame.messages
                                   .translate("reportFrame.documentType")));

        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ArrayList<DocumentRecord> typeSelections =
            new ArrayList<DocumentRecord>();

        // Only the inv and int document types are offered
        for (DocumentRecord ti_:DocumentRecord.registeredDocuments) {
            DocumentRecord ti = ti_;
            if ((ti.getExt().equals("inv")) ||
                (ti.getExt().equals("int"))) {
                typeSelections.add(ti);
            }
        }
        frame.typeBox = new SizedComboBox
            (typeSelections.toArray
             (new DocumentRecord[typeSelections.size()]));

        // Set the current selection
        for (int i = 0; i < typeSelections.size(); i++) {
            DocumentRecord ti = typeSelections.get(i);
            // Extensions are compared case-insensitively with the model's type code. If nothing
            // matches, the loop leaves the box's selection unchanged.
            if (ti.getExt().equalsIgnoreCase(frame.reportModel.getTypeCode())) {
                frame.typeBox.setSelectedIndex(i);
                break;
            }
        }

        // The action listener is added after the saved type has been selected, so restoring that
        // selection does not fire it.
        frame.typeBox.addActionListener
            (new DocumentTypeItemListener(this));
        typePanel.add(frame.typeBox); 
        formPanel.add(typePanel);
        
        // List of available folders
        formPanel.add(new JLabel(frame.messages
                                   .translate("reportFrame.folder")));

        // Load the folders to choose from
        ArrayList pra = new ArrayList();

        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // loadTopLevel loads the folders and filterAuthorized narrows the list. If the
            // connection fails, pra stays the empty list and the folder list is shown empty.
            pra = Document2.loadTopLevel(connection);
            pra = Document2.filterAuthorized(pra);

            connection.close();

        }
        catch (DatabaseException e) {
        }
        catch (SQLException e) {
        }

        String[] selectedKeys = new String[0];
        // The model holds the checked folders as absolute paths joined by ":_:_:", the same
        // separator FolderSelectionListener2 writes. An empty string yields no keys.
        if (frame.reportModel.getFolder().length() > 0) {
            selectedKeys = frame.reportModel.getFolder().split(":_:_:");
        }
        // Keep the last nine characters, which are compared with the folder keys
        for (int i = 0; i < selectedKeys.length; i++) {
            // For example, "/docs/x/ab1234567" becomes "ab1234567", which is then looked up among
            // the folders' getFileName() values.
            selectedKeys[i] =
                selectedKeys[i].substring((selectedKeys[i].length() - 9));
        }
        Vector<String> selectedKeyTVec = new Vector<String>(Arrays.asList(selectedKeys));

        // indexList is sized for one match per key, and index counts the real matches. For
        // example, three keys where folders 0 and 4 match give indexList [0, 4, 0], and index is
        // 2.
        int[] indexList = new int[selectedKeyTVec.size()];
        int index = 0;

        for (int i = 0; i < pra.size(); i++) {
            if (selectedKeyTVec.contains(((Document2)pra.get(i)).getFileName())) {
                indexList[index] = i; index++;
            }
        }
            
        frame.folderList = new CheckableList();
        frame.folderList.setItems(new Vector(pra));
        // Arrays.copyOf trims the array to the matches counted, so the stray trailing zeros are
        // never applied and only matching folders start out selected.
        frame.folderList.setSelectedIndices(Arrays.copyOf(indexList, index));
        SelectionExportMouseListener mouseListener =
            new SelectionExportMouseListener(this); 
        frame.folderList.addMouseListener
            (mouseListener);
        
        JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane scrollPane = new JScrollPane(frame.folderList);
        scrollPane.setPreferredSize(new Dimension(250, 150));

        folderPanel.add(scrollPane);

        formPanel.add(folderPanel);
        
        // Currency
        formPanel.add(new JLabel(frame.messages
                                     .translate("currencyFrame.currency")));

        ArrayList vector3 = new ArrayList();

        try {
            final Connection connection = DatabaseManager.connectExisting("easydoc");
            vector3 = Currency2.loadAll(connection);
            connection.close();
        }
        catch (SQLException ex) {
        }
        catch (DatabaseException ex) {
        }
        
        final SizedComboBox currencyList = new SizedComboBox(new Vector(vector3));

        // Set the current selection
        for (int i = 0; i < vector3.size(); i++) {
            Currency2 tui = (Currency2)vector3.get(i);
            // Each currency is matched by comparing its toString() with the toString() of the
            // model's current section. The first match wins.
            if (tui.toString().equals(frame.reportModel.getSection().toString())) {
                currencyList.setSelectedIndex(i);
                break;
            }
        }
        // The item listener is added after the saved currency has been selected, so restoring that
        // selection does not fire it.
        currencyList.addItemListener
            (new ComboSelectionListener5(this, currencyList));

        JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        currencyPanel.add(currencyList);
        formPanel.add(currencyPanel);

        // Search Query
        ArrayList<String> arrayList2 = new ArrayList<String>();
        arrayList2.add("");
        arrayList2.add(frame.messages.translate("searchFrame.item"));
        arrayList2.add(frame.messages.translate("searchFrame.notes"));
        arrayList2.add(frame.messages.translate("searchFrame.stamp"));
        arrayList2.add(frame.messages.translate("searchFrame.comment"));
        
        Vector queryVector = new Vector(arrayList2);

        JPanel queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // This listener is attached before setText, so loading the saved first search text also
        // passes through the listener.
        frame.titleField.getDocument().addDocumentListener
            (new FilterDocumentListener(this));
        frame.titleField.setText(frame.reportModel.getTxtBox1());

        // All three search rows share queryVector. Its first entry is blank, followed by the item,
        // notes, stamp and comment captions, and the model stores each row's choice as an index
        // into this order.
        frame.lineFilter = new SizedComboBox(queryVector);
        frame.lineFilter.addItemListener(new SearchTypeOtherListener(this));
        // The item listener is attached before setSelectedIndex, so restoring a non-zero saved
        // index fires it with that same index.
        frame.lineFilter.setSelectedIndex(frame.reportModel.getBox1());
        queryPanel.add(frame.lineFilter);

        queryPanel.add(new JLabel(frame.messages
                                  .translate("searchFrame.contains")));
        queryPanel.add(frame.titleField);

        // Query label
        JLabel queryLabel = new JLabel(frame.messages
                                       .translate("searchFrame.search"));
        JLabel tipLabel = new JLabel(" [?]");
        // Hovering over or clicking the " [?]" label is handled by BalloonTipListener, which shows
        // the translated report search tips.
        tipLabel.addMouseListener
            (new BalloonTipListener(tipLabel, 
                                    frame.messages
                                    .translate("searchFrame.reportTips")));
        tipLabel.setForeground(Colors.HINT);

        JPanel labelPanel  = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        labelPanel.add(queryLabel);
        labelPanel.add(tipLabel);

        formPanel.add(labelPanel);
        formPanel.add(queryPanel);

        // Query 2
        JPanel query2Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        frame.outputField.getDocument().addDocumentListener
            (new LabelTextListener(this));
        // As with the first row, the listener sees this setText and the setSelectedIndex that
        // follows, because it is attached first.
        frame.outputField.setText(frame.reportModel.getTxtBox2());
        frame.lineSorter = new SizedComboBox(queryVector);
        frame.lineSorter.addItemListener(new ListSelectionItemListener(this));
        frame.lineSorter.setSelectedIndex(frame.reportModel.getBox2());
        query2Panel.add(frame.lineSorter);

        query2Panel.add(new JLabel(frame.messages
                                   .translate("searchFrame.contains")));
        query2Panel.add(frame.outputField);
        
        formPanel.add(new JLabel(""));
        formPanel.add(query2Panel);

        // Query 3
        JPanel query3Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        frame.footerField.getDocument().addDocumentListener
            (new DocumentWatcher(this));
        // The third row follows the same order: listeners first, then the saved text and the saved
        // index.
        frame.footerField.setText(frame.reportModel.getTxtBox3());
        frame.lineBuffer = new SizedComboBox(queryVector);
        frame.lineBuffer.addItemListener(new SelectionListener(this));
        frame.lineBuffer.setSelectedIndex(frame.reportModel.getBox3());
        query3Panel.add(frame.lineBuffer);

        query3Panel.add(new JLabel(frame.messages
                                    .translate("searchFrame.contains")));
        query3Panel.add(frame.footerField);
        
        formPanel.add(new JLabel(""));
        formPanel.add(query3Panel);

        // Status
        formPanel.add(new JLabel(frame.messages
                                     .translate("statusFrame.status")));

        JPanel typePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Vector documentTypeList = new Vector();
        // All status
        documentTypeList.add(new Status(-99L, frame.messages
                                             .translate("ccFrame.allStatus")));
        // No status
        documentTypeList.add(new Status(-1L, ""));

        for (Status ti_:AppSettings.printerSettings) {
            Status ti = ti_;
            if (ti.getStatus().equals("OK")) {
                documentTypeList.add(ti);
            }
        }

        // Set the current selection
        SizedComboBox combo = new SizedComboBox(documentTypeList);
        for (int i = 0; i < documentTypeList.size(); i++) {
            Status ti = (Status)documentTypeList.get(i);
            // The selection is found by id, so a saved id of -99 selects the first entry and -1
            // selects the blank second entry.
            if (ti.getId() == frame.reportModel.getStatusId()) {
                combo.setSelectedIndex(i);
                break;
            }
        }
        combo.addItemListener
            (new ComboSelectionListener4(this, combo)); 
        typePanel2.add(combo); 
        formPanel.add(typePanel2);

        // Last generated label
        formPanel.add(new JLabel(frame.messages
                                   .translate("reportFrame.lastGenerated")));
        JPanel generatedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        frame.statusLabel = new JLabel();
        // The label shows "--" when the model's generated value is 0 or its date is earlier than
        // DateUtils.MIN_TIME. Otherwise it shows the date in the configured format followed by "
        // h:m:s".
        if (frame.reportModel.getGenerated() == 0) {
            frame.statusLabel.setText("--");
        }
        else {
            if (frame.reportModel.getDate().getTime() < DateUtils.MIN_TIME) {
                frame.statusLabel.setText("--");
            }
            else {
                frame.statusLabel.setText
                    (DateUtils.format
                     (frame.reportModel.getDate(),
                      AppSettings.dateFormat + " h:m:s"));
            }
        }
        generatedPanel.add(frame.statusLabel);
        formPanel.add(generatedPanel);
        
        templateOptionsPanel.add(formPanel);

        // A single ActionHandler in "aas" mode, holding the model's password, serves both the menu
        // bar and the toolbar.
        ActionHandler actionHandler =
            new ActionHandler
            (frame,
             frame.messages,
             "aas", frame.reportModel.getPassword());

        // Menu
        DocMenuBuilder builder2 = new DocMenuBuilder();
        frame.setJMenuBar(builder2.buildMenuBar(frame.messages,
                                              actionHandler));
        
        // Tools
        DocumentToolBar allYearsToolBar = new DocumentToolBar();
        allYearsToolBar.setMode("aas");
        frame.getContentPane().add
            (allYearsToolBar.buildToolBar(frame.messages,
                                actionHandler),
             BorderLayout.NORTH);

        // Add the wrapped component
        frame.getContentPane().add
            (CustomFieldDao.wrapComponent(templateOptionsPanel),
             BorderLayout.CENTER);
        
        // Size
        frame.pack();
        
        // Focus is requested after pack(), which has made the components displayable as
        // requestFocusInWindow needs.
        frame.nameField.requestFocusInWindow();
        
        int myWidth = frame.getWidth();
        int myHeight = frame.getHeight();
        // The packed size is capped so it stays within the screen. For example, on a 1280 by 800
        // screen, a 1300 by 900 frame becomes 1260 by 770.
        if (myWidth > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {
            myWidth = (Toolkit.getDefaultToolkit().getScreenSize().width - 20);
        }
        if (myHeight > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {
            myHeight = (Toolkit.getDefaultToolkit().getScreenSize().height - 30);
        }
        
        // setBounds applies the capped size. Its origin at 0,0 is replaced by the location calls
        // that follow.
        frame.setBounds(0, 0, myWidth, myHeight);
        frame.setResizable(true);
        
        // Location
        frame.setLocation
            (((frame.owner.getToolkit().getScreenSize().width) / 2) -
             (frame.owner.getWidth() / 2),
             ((frame.owner.getToolkit().getScreenSize().height) / 2) -
             (frame.owner.getHeight() / 2));
        
        // This call runs last, so the frame ends up centered over its owner in place of the
        // position computed just above.
        frame.setLocationRelativeTo(frame.owner);
        frame.setVisible(true);
    }
}
