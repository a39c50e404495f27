/*
 * Builds the monthly report editor window once owner.open() succeeds. It fills each control from
 * owner.settings, then attaches the Mpr* listeners that write later edits back into that same
 * settings object. Folder and currency choices are read from the "easydoc" database, and if that
 * read fails those lists are just empty. The run ends by adding the menu bar, toolbar and form,
 * fitting the window to the screen and showing it.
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
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the monthly payment or sales form (the owner's ext) and attaches to each control a listener that copies its value
 * into owner.settings.
 */
final class MprLayoutTask implements Runnable{

	/**
	 * The editor frame being filled; every listener reaches its fields and settings through this
	 * reference.
	 */
	MonthlyReportFrame owner;
	
	MprLayoutTask(MonthlyReportFrame owner){
		this.owner=owner;
	}
	
	@Override public final void run() {
		// If opening fails, no controls are built and the window is never shown.
		if (!owner.open())
			return ;
		
		final JPanel main;
		JPanel name;
		JPanel input;
		JPanel part;
		JPanel month;
		JPanel item;
		JPanel status;
		
		main=new JPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.PAGE_AXIS));
		JPanel message=AppUtils.createMessagePanel("textMesg."+owner.ext);
		main.add(message);				
		main.add(Box.createVerticalStrut(15));		
		input=new JPanel(new FormLayout2());		
		input.add(new JLabel(owner.messages.translate("reportFrame.name")));
		name=new JPanel(new FlowLayout(FlowLayout.LEADING));								
		// The name is set before its listener is added, so loading it does not write back into
		// settings.
		owner.nameField.setText(owner.settings.getName());
		owner.nameField.getDocument().addDocumentListener(new MprNameListener(this));		
		name.add(owner.nameField);
		input.add(name);
		input.add(new JLabel(owner.messages.translate("reportFrame.folder")));
		java.util.List<Document2> allDocs=new ArrayList<Document2>();
		// Database errors are swallowed, leaving allDocs as the empty list, so the folder list is
		// built with no items.
		try {			
			Connection con = DatabaseManager.connectExisting("easydoc");
			allDocs=Document2.loadTopLevel(con);
			allDocs=Document2.filterAuthorized(allDocs);
			con.close();
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
		String[] names;
		names=new String[0];
		if (owner.settings.getFolderName().length()>0)
			names=owner.settings.getFolder().split(":_:_:");
		/* Stored folders are matched by the last 9 characters of their path */
		for (int i=0;i<names.length;i++){
			// For example, a stored path ending in "/report123" becomes "report123", which is then
			// compared with each document's getFileName().
			names[i]=names[i].substring(names[i].length()-9);
		}
		final Vector<String> vNames=new Vector<String>(Arrays.asList(names));
		// Sized for the case where every document matches; idx counts real matches and copyOf
		// trims the rest, e.g. 5 documents with 1 and 3 matching give {1,3,0,0,0} and then {1,3}.
		int matchingIndices[]=new int[allDocs.size()];
		int idx=0;
		for (int i=0;i<allDocs.size();i++){
			if (vNames.contains(allDocs.get(i).getFileName()))
				matchingIndices[idx++]=i;						
		}		
		// A new list replaces the frame's field, and the mouse listener later reads its checked
		// values to rebuild the folder settings.
		owner.resultList=new CheckableList();		
		owner.resultList.setItems(new Vector<Document2>(allDocs));
		owner.resultList.setSelectedIndices(Arrays.copyOf(matchingIndices, idx));
		final MprSelectionMouseListener mpd=new MprSelectionMouseListener(this);
		owner.resultList.addMouseListener(mpd);		
		JPanel p=new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane sc=new JScrollPane(owner.resultList);
		sc.setPreferredSize(new Dimension(250, 150));
		p.add(sc);
		input.add(p);
		input.add(new JLabel(owner.messages.translate("currencyFrame.currency")));				
		java.util.List<Currency2> currencies=new ArrayList<Currency2>();
		// As with folders, a failed load leaves the currency list empty.
		try {			
			Connection con = DatabaseManager.connectExisting("easydoc");
			currencies=Currency2.loadAll(con);
			con.close();
		} catch (SQLException e1) {
		} catch (DatabaseException e1) {
		}
		final SizedComboBox<Currency2> currency; 
		currency=new SizedComboBox<Currency2>(new Vector<Currency2>(currencies));			
		// Currencies are matched by toString text, not by reference; the first match wins, and
		// with no match no index is set here.
		for (int i=0;i<currencies.size();i++){
			if (currencies.get(i).toString().equals(owner.settings.getSection().toString())){
				currency.setSelectedIndex(i);
				break;
			}
		}		
		// Added after the preselection, so building the form does not rewrite the stored section.
		currency.addItemListener(new MprCurrencyListener(this,currency));		
		part=new JPanel(new FlowLayout(FlowLayout.LEADING));
		part.add(currency);
		input.add(part);		
		input.add(new JLabel(owner.messages.translate("reportFrame.year")));
		java.util.List<String> values=new ArrayList<String>();
		// The year list is fixed at the 101 strings "2000" to "2100"; the stored year is picked by
		// its string form, e.g. a timestamp in 2024 selects "2024".
		for (int i=2000;i<=2100;i++){values.add(String.valueOf(i));}
		month=new JPanel(new FlowLayout(FlowLayout.LEADING));
		final SizedComboBox<String> year; 
		year=new SizedComboBox<String>(new Vector<String>(values));		
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(owner.getYear().getTime());
		year.setSelectedItem(cal.get(Calendar.YEAR)+"");		
		year.addItemListener(new MprYearListener(this,year));
		month.add(year);
		input.add(month);
		java.util.List<String> namesType=new ArrayList<String>();
		// Index 0 is a blank entry; the three mode combos store their selected index, so 0 is
		// blank, 1 customer, 2 item, 3 notes, 4 stamp and 5 comment.
		namesType.add("");
		namesType.add(owner.messages.translate("searchFrame.customer"));
		namesType.add(owner.messages.translate("searchFrame.item"));
		namesType.add(owner.messages.translate("searchFrame.notes"));
		namesType.add(owner.messages.translate("searchFrame.stamp"));
		namesType.add(owner.messages.translate("searchFrame.comment"));
		final Vector<String> types=new Vector<String>(namesType);		
		item=new JPanel(new FlowLayout(FlowLayout.LEADING));
		// This listener is added before setText, so loading the stored text fires it and stores
		// the trimmed text back into TxtBox1; the mode combo's listener is likewise in place
		// before setSelectedIndex.
		owner.titleField.getDocument().addDocumentListener(new MprSearchTextListener(this));
		owner.titleField.setText(owner.settings.getTxtBox1());
		owner.lineFilter=new SizedComboBox<String>(types);
		owner.lineFilter.addItemListener(new MprSearchModeListener(this));
		owner.lineFilter.setSelectedIndex(owner.settings.getBox1());
		item.add(owner.lineFilter);
		item.add(new JLabel(owner.messages.translate("searchFrame.contains")));
		item.add(owner.titleField);
		JLabel label=new JLabel(owner.messages.translate("searchFrame.search"));
		
		final JLabel tips=new JLabel(" [?]");
		tips.addMouseListener(new BalloonTipListener(tips,owner.messages.translate("searchFrame.reportTips")));
		tips.setForeground(Colors.helpColor);
		JPanel pp2=new JPanel(new FlowLayout(FlowLayout.LEADING,0,5));
		pp2.add(label);
		pp2.add(tips);
		input.add(pp2);
		input.add(item);						
		item=new JPanel(new FlowLayout(FlowLayout.LEADING));		
		// Same pattern as the search row, feeding TxtBox2 and Box2.
		owner.outputField.getDocument().addDocumentListener(new MprNotesListener(this));
		owner.outputField.setText(owner.settings.getTxtBox2());
		owner.lineSorter=new SizedComboBox<String>(types);
		owner.lineSorter.addItemListener(new MprNotesModeListener(this));
		owner.lineSorter.setSelectedIndex(owner.settings.getBox2());
		item.add(owner.lineSorter);
		item.add(new JLabel(owner.messages.translate("searchFrame.contains")));
		item.add(owner.outputField);
		input.add(new JLabel(""));
		input.add(item);
		item=new JPanel(new FlowLayout(FlowLayout.LEADING));			
		// Third row, feeding TxtBox3 and Box3.
		owner.footerField.getDocument().addDocumentListener(new MprKeywordListener(this));
		owner.footerField.setText(owner.settings.getTxtBox3());
		owner.lineBuffer=new SizedComboBox<String>(types);
		owner.lineBuffer.addItemListener(new MprSelectListener(this));
		owner.lineBuffer.setSelectedIndex(owner.settings.getBox3());
		item.add(owner.lineBuffer);
		item.add(new JLabel(owner.messages.translate("searchFrame.contains")));
		item.add(owner.footerField);
		input.add(new JLabel(""));
		input.add(item);
		input.add(new JLabel(owner.messages.translate("statusFrame.status")));
		status=new JPanel(new FlowLayout(FlowLayout.LEADING));		
		Vector<Status> printStatuses=new Vector<Status>(); 
		// The two fixed entries, ids -99 and -1, come first, followed only by printer statuses
		// whose getStatus() is "OK".
		printStatuses.add(new Status(-99, owner.messages.translate("ccFrame.allStatus")));
		printStatuses.add(new Status(-1, ""));
		for (final Status current:AppSettings.printerSettings){
			if (current.getStatus().equals("OK")){
				printStatuses.add(current);
			}
		}
		final SizedComboBox<Status> statuses=new SizedComboBox<Status>(printStatuses);
		// Selected by id against settings.getStatusId(), first match wins; the listener is
		// attached only afterwards.
		for (int i=0;i<printStatuses.size();i++){
			if (printStatuses.get(i).getId()==owner.settings.getStatusId()){
				statuses.setSelectedIndex(i);
				break;
			}
		}
		statuses.addItemListener(new MprStatusListener(this,statuses));
		status.add(statuses);
		input.add(status);
		input.add(new JLabel(owner.messages.translate("reportFrame.lastGenerated")));
		part=new JPanel(new FlowLayout(FlowLayout.LEADING));		
		owner.statusLabel=new JLabel();
		// Shows "--" when getGenerated() is 0 or the date is earlier than DateUtils.minDate;
		// otherwise the date in the app format with time appended.
		if (owner.settings.getGenerated()==0){
			owner.statusLabel.setText("--");
		} else if (owner.settings.getDate().getTime()<DateUtils.minDate){
			owner.statusLabel.setText("--");
		} else {									
			owner.statusLabel.setText(DateUtils.format(owner.settings.getDate(),AppSettings.dateFormat+" h:m:s"));
		}		
		part.add(owner.statusLabel);
		input.add(part);			
		main.add(input);
		// The ext ("mpr", "msr") mode string is shared by the action handler and the toolbar.
		final ActionHandler actionHandler=new ActionHandler(owner, owner.messages,owner.ext,owner.settings.getPassword());			
		// Menu bar and toolbar share one ActionHandler, so both trigger the same actions for this
		// frame.
		final JMenuBar bar=new DocMenuBuilder().buildMenuBar(owner.messages, actionHandler);
		owner.setJMenuBar(bar);	
		final DocumentToolBar toolBar=new DocumentToolBar();
		toolBar.setMode(owner.ext);
		final JToolBar tool=toolBar.buildToolBar(owner.messages,actionHandler);
		owner.getContentPane().add(tool,BorderLayout.NORTH);
		owner.getContentPane().add(CustomFieldDao.wrapComponent(main),BorderLayout.CENTER);		
		// pack sizes the window to its content first, then the size is clamped to the screen, e.g.
		// a packed width of 1400 on a 1366-pixel screen becomes 1346.
		owner.pack();
		owner.nameField.requestFocusInWindow();		
		int width=owner.getWidth();
		int height=owner.getHeight();
		width=(width>Toolkit.getDefaultToolkit().getScreenSize().width-20)?Toolkit.getDefaultToolkit().getScreenSize().width-20:width;
		height=(height>Toolkit.getDefaultToolkit().getScreenSize().height-30)?Toolkit.getDefaultToolkit().getScreenSize().height-30:height; 
		owner.setBounds(0,0,width,height);
		owner.setResizable(true);					
		owner.setLocation(owner.owner.getToolkit().getScreenSize().width / 2 - owner.owner.getWidth() / 2, 
				          owner.owner.getToolkit().getScreenSize().height / 2 - owner.owner.getHeight() / 2);
		// Runs after the size is fixed, so centring on the owner uses the clamped size.
		owner.setLocationRelativeTo(owner.owner);				  				
		owner.setVisible(true);		
	}		
}
