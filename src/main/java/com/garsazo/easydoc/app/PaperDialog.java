/*
 * Lets the user choose a paper size and layout for each registered document type, with a rendered
 * preview beside the choices. The constructor copies stored choices from AppSettings into the
 * local settings and paperByKey maps and disables the parent. buildUi must then create one tab per
 * document, whose listeners edit those maps and call refreshPreview. Rendering runs on a worker
 * thread and the image is swapped in on the event thread. Only saveSettings writes to the database
 * and AppSettings; every other way of closing just disposes the window and re-enables the parent.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

@SuppressWarnings("unchecked") public final class PaperDialog extends JFrame
{

	
	/**
	 * Always cast to AppSettings when it is disabled or re-enabled, so it must be an AppSettings
	 * instance.
	 */
	JFrame    parentFrame;
	Messages messages;
	/**
	 * Maps each document key to its layout name. The layout listeners edit it in place, and
	 * saveSettings copies it into AppSettings.customers.
	 */
	CaseInsensitiveMap settings = new CaseInsensitiveMap();
	/**
	 * Maps each document key to its PaperSize. It is copied from AppSettings.backupFolder and
	 * copied back by saveSettings.
	 */
	HashMap    paperByKey     = new HashMap();
	
	 private JPanel previewPanel = new JPanel();
	 private ActionListener saveListener,cancelListener;
	  private WindowListener closeListener;

	/**
	 * Title of tab 0 as built, captured before apply-all mode may rename the tab.
	 */
	String firstTabTitle = "";
	 
	 /**
	  * When true, tab 0's paper and layout stand for every document type. The value is loaded from
	  * PAPER_APPLY_ALL and saved back under the same code.
	  */
	 boolean applyAll   = false;
	int currentIndex;
	
	 /**
	  * One renderer slot per entry of documentExts, indexed the same way as the tabs. Slots other
	  * than 0 stay null until that tab is first previewed.
	  */
	 private  SampleDocumentRenderer[] previewImages =
            new SampleDocumentRenderer[DocumentRecord.documentExts.length];
   /**
    * Index of the visible tab. The render thread snapshots it and uses it directly as an index
    * into documentExts and previewImages.
    */
   int selectedTab = 0;
   private Vector paperList = new Vector();
   private FastScrollPane previewScroll = new FastScrollPane();
   
   PaperSize currentPaper  = PaperSize.loadDefault();
   String currentLayout = "";
   
   // ── Rendering guard — only one preview render at a time ───────────────────────
    private static volatile boolean rendering = false;
    /**
     * Bumped on every refreshPreview call, including calls that only mark a render as pending. A
     * finished image is shown only if no newer call happened while it was rendering.
     */
    private static volatile long    renderSerial = 0L;
    /**
     * Set when a call arrives during a render. The finishing path clears it and queues a single
     * rerun, so a burst of requests collapses into one follow-up render.
     */
    private static volatile boolean renderPending = false;

 
  /**
   * Only gathers data; no components exist until buildUi runs. The parent window is disabled here
   * and is enabled again only by closeWindow or the save listener.
   */
  public PaperDialog(final JFrame parentFrame, Messages messages)
  {
	  // Close the window on Escape
				 final JRootPane rootPane= getRootPane(); 
				// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape close the window whichever
				// control inside it has focus.
				InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
				iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),"escape"); 
				ActionMap aMap = rootPane.getActionMap(); 
				aMap.put("escape", new EscapeAction11(this));
		//End of capturing keys
			
				  //====================================================================
			    //Button listeners
			    //====================================================================
			   saveListener   = new SaveListener7(this);
			   closeListener = new WindowCloseListener6(this); 
			   cancelListener = new CancelListener10(this); 	
			    //====================================================================
			    //End of initializing Action Listeners
			    //====================================================================			
    this.parentFrame = parentFrame;
    this.messages = messages;
    
    ((AppSettings) this.parentFrame).setEnabled(false);
    
    //====================================================================
    //Build preview images. The images should be built on the fly
    //====================================================================
    this.previewImages[0] = new SampleDocumentRenderer(DocumentRecord.documentExts[0]); 
    
    // Only the first renderer is built eagerly. refreshPreview creates the others when their tab
    // is first shown.
    for ( int index=1;index<DocumentRecord.documentExts.length;index++)
    {
      previewImages[index] = null;
    }
    
    Connection connection;
    // A connection or query failure is only printed. The dialog may then open with an empty paper
    // list and applyAll left false.
    try {
		connection = DatabaseManager.connectExisting("easydoc");
		paperList = new Vector();
		ArrayList tmp = PaperSize.loadStandard(connection);
		paperList.addAll(tmp);
		
		//========================================
		//Load "Apply to all" configuration key 
		//========================================
		ProductInfo info = new ProductInfo();
		info.setCode("PAPER_APPLY_ALL");
		info.loadFromDb(connection);
		
		// The stored value is trimmed and compared ignoring case, so " TRUE " also enables
		// apply-all. Any other text leaves the flag false.
		if (info.getValue().trim().equalsIgnoreCase("true")){
			applyAll = true;
		}
		
		connection.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
    
    
    // Edits go into these local maps. AppSettings only changes when saveSettings copies them back,
    // so cancelling discards every change.
    settings.putAll(AppSettings.customers);
    paperByKey.putAll(AppSettings.backupFolder);
    // A type with no stored paper (null) takes AppSettings.paperSizes, as Document3 does.
    paperByKey.replaceAll((key, paper) -> paper == null ? AppSettings.paperSizes : paper);
    currentLayout = settings.getIgnoreCase("quo");
    currentPaper = (PaperSize)paperByKey.get("quo");
    
  }

  final void closeWindow()
  {
    this.dispose();

    ((AppSettings) parentFrame).setEnabled(true);
    ((AppSettings) parentFrame).requestFocus();
  }

  /**
   * Must be called after the constructor. It builds the tabs, apply-all checkbox, preview pane and
   * buttons, shows the window, and then starts a ResetCounterTask thread.
   */
  public final void buildUi()
  {
	  
    setIconImages(DateUtils.loadAppIcons());
    // The wait cursor remains until refreshPreview shows a rendered page and switches to the
    // default cursor.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // Routing the close button through closeListener ensures the disabled parent window is
    // re-enabled.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(closeListener);
    
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.NORTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    gc.weighty = 0;
    gc.gridy = 0;
    
    
    JLabel title = null;
    JPanel tabPanel = null;
    
             BottomTabbedPane tabbedpane = new 
             BottomTabbedPane(SwingConstants.LEFT);
    
    // Tabs are numbered in the iteration order of registeredDocuments. That number becomes each
    // panel's paperIndex into documentExts.
    int index = 0;
    Iterator iterator = DocumentRecord.registeredDocuments.iterator();
    
    while (iterator.hasNext())
    {
     DocumentRecord next = (DocumentRecord) iterator.next();
     
      title = new JLabel(messages.translate(next.getSourceField()));
      tabPanel = buildLayoutPanel(index++);

      tabbedpane.add(title.getText(),
    		  CustomFieldDao.wrapComponent(tabPanel));
    }
    
    
    tabbedpane.addChangeListener(new TabChangeListener2(this,tabbedpane));
    
    
    // Read before the apply-all branch below can replace tab 0's title.
    firstTabTitle = tabbedpane.getTitleAt(0);
    
    
    JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JCheckBox linkAllBox = new JCheckBox(messages.translate("paperFrame.applyAll"));
    
    // In apply-all mode, tab 0 is relabelled for all documents and every other tab is disabled.
    // Only tab 0's choices can then be edited.
    if (applyAll)
    {
    		linkAllBox.setSelected(true);
    		tabbedpane.setTitleAt(0, messages.translate("preferencesFrame.allDocuments"));
    	       for (int inner = 1; inner < tabbedpane.getTabCount(); inner++)
    	        {
    	         tabbedpane.setEnabledAt(inner, false);
    	        }
     }
    
    linkAllBox.addActionListener(new AllDocumentsListener2(this,linkAllBox,tabbedpane));
    
    linkPanel.add(linkAllBox);
    gc.gridy = 1;
    panel.add(linkPanel, gc);
    gc.weighty = 1;
    gc.gridy = 2;
    panel.add(tabbedpane, gc);
        
    setTitle(messages.translate("paperFrame.paper"));
    
    // Build menu
    setJMenuBar(CustomFieldDao.createHelpMenuBar(messages, 
		    		"https://www.docs.example/support/kb/" +
    		"paper-size-layout/",
    		"https://www.docs.example/support/chi/" +
    		"%e7%b4%99%e5%bc%b5%e5%a4%a7%e5%b0%8f-%e6%a0%bc%e5%bc%8f/",
    		"https://www.docs.example/support/s_chi/" +
    		"%e7%ba%b8%e5%bc%a0%e5%a4%a7%e5%b0%8f-%e6%a0%bc%e5%bc%8f/"));
    ///End of building main menu
    
    
    getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);
    JPanel center = new JPanel();
    center.setLayout(new BoxLayout(center,BoxLayout.PAGE_AXIS));
    
    
    previewPanel.setBackground(DateUtils.colorFromHex("E9E9E9"));
    
            // Placeholder text that stays until the first rendered page replaces the panel's
            // contents.
            previewPanel.add(new JLabel(messages.translate("ccFrame.loading")));
            
            previewScroll = new FastScrollPane(previewPanel);
            new DragScrollHandler(previewScroll.getViewport(), previewPanel);
            previewScroll.setPreferredSize(new Dimension(530, 600));
       
            center.add(previewScroll);
            
     
            getContentPane().add(center, BorderLayout.EAST);
           
    
           JButton saveButton = new JButton(messages.translate("button.save")); 
           saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
           saveButton.addActionListener(saveListener);
           JButton cancelButton =  new JButton(messages.translate("button.cancel"));
           cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
           cancelButton.addActionListener(cancelListener);
           
           getContentPane().add(CustomFieldDao.createButtonPanel(saveButton,
           	cancelButton), 
               BorderLayout.SOUTH);
             
    // Set dialog properties
    this.pack();
    this.setResizable(true);
    setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2-
    		this.parentFrame.getWidth() / 2,
                this.parentFrame.getToolkit().getScreenSize().height / 2-
                this.parentFrame.getHeight() / 2);
    setLocationRelativeTo(parentFrame);
    setVisible(true);
    this.repaint();
    
    Thread thread = new Thread(new ResetCounterTask(this));
    thread.start();
    

  }
  
  /**
   * Builds the editor for documentExts[paperIndex]. It contains a paper combo preselected from
   * paperByKey and seven layout buttons preselected from settings, and every listener edits that
   * same key.
   */
  private JPanel buildLayoutPanel(int paperIndex)
  {
  	
    JPanel treatmentPanel = new JPanel();
    treatmentPanel.setBorder(new EmptyBorder(10,10,10,10));
    treatmentPanel.setLayout(new BoxLayout(treatmentPanel,BoxLayout.PAGE_AXIS));
    
  
        
   
    JPanel contentPanel = new JPanel(new FormLayout2());
    SizedComboBox paperSize = new SizedComboBox(paperList);
    
    
                  // Matches papers by getId. If no entry in paperList has that id, the combo keeps
                  // its initial selection.
                  for (int i=0;i<paperList.size();i++)
                  {
                		  
                	PaperSize paperFormat = (PaperSize)paperList.get(i);
       
                    if (((PaperSize)paperByKey.get(
                    		DocumentRecord.documentExts[paperIndex])).getId() ==  
                    		paperFormat.getId())
                    {
                    	paperSize.setSelectedIndex(i);
                    	
                    	break;
                    }
                    
                   
                  }
                  
                  // Attached only after the preselection, so setting the initial index does not
                  // fire this listener.
                  paperSize.addItemListener(new ComboSelectionListener7(this,paperSize, 
		    		paperIndex));
    
    contentPanel.add(new JLabel(messages.translate("paperFrame.paper")));
    JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
    p3.add(paperSize);
    contentPanel.add(p3);
    
    contentPanel.add(new JLabel(messages.translate("paperFrame.layout")));
    
    // One group holds both the primary and child layouts, so only one of the seven can be selected
    // per tab.
    ButtonGroup typeGroup = new ButtonGroup();
    JRadioButton primaryDocumentModern = new JRadioButton(messages.translate("paperFrame.modern"));
    JRadioButton primaryDocumentTa = new JRadioButton(messages.translate("paperFrame.basic"));
    JRadioButton primaryDocumentTb = new JRadioButton(messages.translate("paperFrame.table"));
    JRadioButton childDocumentModern = new JRadioButton(messages.translate("paperFrame.modern") + " " + messages.translate("paperFrame.child"));
    JRadioButton childDocumentTa= new JRadioButton(messages.translate("paperFrame.basic") + " " + messages.translate("paperFrame.child"));
    JRadioButton childDocumentTb = new JRadioButton(messages.translate("paperFrame.table") + " " + messages.translate("paperFrame.child"));
    JRadioButton childDocumentCustom = new JRadioButton(messages.translate("paperFrame.custom"));
    
   
    typeGroup.add(primaryDocumentModern);
    typeGroup.add(primaryDocumentTa);
    typeGroup.add(primaryDocumentTb);
    typeGroup.add(childDocumentModern);
    typeGroup.add(childDocumentTa);
    typeGroup.add(childDocumentTb);
    typeGroup.add(childDocumentCustom);
    
    //==========================================================
    //Determine the right radio button to be selected
    //==========================================================
    if(settings.getIgnoreCase(
    		DocumentRecord.documentExts[paperIndex]).equals("basic"))
    {
      primaryDocumentTa.setSelected(true);
    }
    else if(settings.getIgnoreCase(
    		DocumentRecord.documentExts[paperIndex]).equals("table"))
    {
      primaryDocumentTb.setSelected(true);
    }
    else if(settings.getIgnoreCase(
    		DocumentRecord.documentExts[paperIndex]).equals("child-layout"))
    {
      childDocumentModern.setSelected(true);
    }
    else if(settings.getIgnoreCase(
    		DocumentRecord.documentExts[paperIndex]).equals("child-layout-basic"))
    {
    	childDocumentTa.setSelected(true);
    }
    else if(settings.getIgnoreCase(
    		DocumentRecord.documentExts[paperIndex]).equals("child-layout-table"))
    {
    	childDocumentTb.setSelected(true);
    }
    else if(settings.getIgnoreCase(
    		DocumentRecord.documentExts[paperIndex]).equals("child-layout-custom"))
    {
    	childDocumentCustom.setSelected(true);
    }
    else
    {
      // Any stored name other than the six tested above selects the modern button.
      primaryDocumentModern.setSelected(true);
    }
    
   // Listeners are attached after the initial selection, so building a tab neither writes to
   // settings nor starts a render.
   primaryDocumentModern.addItemListener(
		    		new RadioSelectionListener(this,primaryDocumentModern,
		    				paperIndex));
   
   primaryDocumentTa.addItemListener(
		    		new BasicLayoutListener(this,primaryDocumentTa,
		    				paperIndex));
   
   primaryDocumentTb.addItemListener(
		    		new TableLayoutListener(this,primaryDocumentTb,
		    				paperIndex));
    
    childDocumentModern.addItemListener(
    		new ChildLayoutListener(this,childDocumentModern,
    				paperIndex));
    
    childDocumentTa.addItemListener(
    		new ChildBasicLayoutListener(this,childDocumentTa,
    				paperIndex));
    
    childDocumentTb.addItemListener(
    		new ChildTableLayoutListener(this,childDocumentTb,
    				paperIndex));
    
    childDocumentCustom.addItemListener(
    		new ChildCustomLayoutListener(this,childDocumentCustom,
    				paperIndex));

    // The three primary layouts are always shown. The child layouts below depend on their
    // directories.
    JPanel layoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    layoutPanel.add(primaryDocumentModern);
    layoutPanel.add(primaryDocumentTa);
    layoutPanel.add(primaryDocumentTb);
    contentPanel.add(layoutPanel);
    
    //Show each child layout only when its folder exists
   	  File child = new File(ProductInfo.getDirectory("child-layout"));
   	  if (child.exists() && child.isDirectory())
   	  {
   		  // The blank label keeps the label-then-field pairing that the rows above use in this
   		  // form.
   		  contentPanel.add(new JLabel(""));
   		  JPanel childLayoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
 	    childLayoutPanel.add(childDocumentModern);
 	   
   		  contentPanel.add(childLayoutPanel);
   	  }
   	  
   	 child = new File(ProductInfo.getDirectory("child-layout-basic"));
  	  if (child.exists() && child.isDirectory())
  	  {
  		  contentPanel.add(new JLabel(""));
   JPanel childLayoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    childLayoutPanel.add(childDocumentTa);
	     contentPanel.add(childLayoutPanel);
  	  }
  	  
  	 child = new File(ProductInfo.getDirectory("child-layout-table"));
	  if (child.exists() && child.isDirectory())
	  {
		  contentPanel.add(new JLabel(""));
 JPanel childLayoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    childLayoutPanel.add(childDocumentTb);
     contentPanel.add(childLayoutPanel);
	  }
	  
	 child = new File(ProductInfo.getDirectory("child-layout-custom"));
	  if (child.exists() && child.isDirectory())
	  {
		  contentPanel.add(new JLabel(""));
 JPanel childLayoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    childLayoutPanel.add(childDocumentCustom);
     contentPanel.add(childLayoutPanel);
	  }
   	  
      treatmentPanel.add(contentPanel);
      treatmentPanel.add( Box.createVerticalStrut(400));
    return treatmentPanel;
  }
  
//Call this after changing currentPaper or currentLayout
  final void refreshPreview() {
      // Incremented before the busy check, so even a queued call makes the in-flight result stale.
      // For example, a render started at 3 finishes after a call raised the counter to 4, so its
      // image is dropped; the rerun takes 5 and is shown.
      final long serial = ++renderSerial; // newer calls supersede older results

      if (rendering) {
          // Already rendering — mark pending so we re-run after current finishes
          renderPending = true;
          return;
      }

      // Set on the calling thread before the worker starts. Every exit of the worker clears it,
      // whether the render finishes, is interrupted or fails.
      rendering = true;
      renderPending = false;

      Thread renderThread = new Thread(() -> {

          // Snapshot the selected tab
          final int selectedTabSnapshot = selectedTab;
          
          // One-element arrays let the event-thread lambda hand values back to the worker, because
          // lambdas capture only effectively final locals.
          final boolean[] applyAllSnap      = new boolean[1];
          final PaperSize[] safePaperSnap   = new PaperSize[1];
          final String[] safeLayoutSnap     = new String[1];

          // Read Swing state on EDT
          CountDownLatch latch = new CountDownLatch(1);
          // The maps are read on the event thread, where the listeners write them. countDown sits
          // in finally so the waiting worker is released even if the read throws.
          SwingUtilities.invokeLater(() -> {
              try {
                  applyAllSnap[0]    = PaperDialog.this.applyAll;
                  safePaperSnap[0]   = currentPaper;
                  safeLayoutSnap[0]  = currentLayout;

                  // If applyAll is on, pick tab-0's paper/layout as the shared value
                  if (applyAllSnap[0]) {
                      // In apply-all mode, tab 0's paper and layout are previewed whichever tab
                      // index was snapshotted.
                      safePaperSnap[0]  = (PaperSize) paperByKey.get(
                              DocumentRecord.documentExts[0]);
                      safeLayoutSnap[0] = settings.getIgnoreCase(
                              DocumentRecord.documentExts[0]);
                  } else {
                      // Per-tab: look up this specific tab's settings
                      safePaperSnap[0]  = (PaperSize) paperByKey.get(
                              DocumentRecord.documentExts[selectedTabSnapshot]);
                      safeLayoutSnap[0] = settings.getIgnoreCase(
                              DocumentRecord.documentExts[selectedTabSnapshot]);
                  }
              } finally {
                  latch.countDown();
              }
          });

          try {
              latch.await();
          } catch (InterruptedException ex) {
              // The interrupt flag is restored and the guard is released and requeued as after a
              // render, but nothing is drawn.
              Thread.currentThread().interrupt();
              rendering = false;
              if (renderPending) {
                  renderPending = false;
                  SwingUtilities.invokeLater(this::refreshPreview);
              }
              return;
          }

          final ImageIcon icon;
          try {
              // Lazy-initialize renderer on worker thread
              if (previewImages[selectedTabSnapshot] == null) {
                  // Created on the worker thread the first time a tab is previewed, so later
                  // previews of that tab reuse it.
                  previewImages[selectedTabSnapshot] = new SampleDocumentRenderer(DocumentRecord.documentExts[selectedTabSnapshot]);
              }

              // Render with a SNAPSHOT paper/layout — not the live field
              icon = new ImageIcon(
                  previewImages[selectedTabSnapshot].renderPage(safePaperSnap[0], safeLayoutSnap[0])
              );
          } catch (RuntimeException | Error ex) {
              // The guard is cleared and any pending request is requeued, so later previews
              // can still start.
              rendering = false;
              if (renderPending) {
                  renderPending = false;
                  SwingUtilities.invokeLater(this::refreshPreview);
              }
              // Rethrown after cleanup, so the error still ends this worker thread.
              throw ex;
          }

          // The image swap and the guard release both run on the event thread. A queued rerun
          // therefore starts only after this result has been handled.
          SwingUtilities.invokeLater(() -> {
              // An outdated image has already been rendered but is discarded; only the newest
              // request reaches the panel.
              if (serial >= renderSerial) {
                  setCursor(new Cursor(Cursor.WAIT_CURSOR));
                  previewPanel.removeAll();
                  previewPanel.add(new JLabel(icon));
                  previewPanel.revalidate();
                  previewPanel.repaint();
                  setCursor(Cursor.getDefaultCursor());
                  repaint();
              }

              // Released even when the image was dropped, so the queued rerun can begin.
              rendering = false;
              if (renderPending) {
                  renderPending = false;
                  SwingUtilities.invokeLater(this::refreshPreview);
              }
          });

      });

      renderThread.start();
  }

    /**
     * Writes the apply-all flag and every document's paper id and layout, commits, and then copies
     * both maps into AppSettings. Any exception is printed, and AppSettings is left unchanged if
     * it happens before the copy.
     */
    final void saveSettings()
    {
      Connection connection;
      try
      {
    	  connection = DatabaseManager.connectExisting("easydoc");
    	  ProductInfo info = new ProductInfo();
    	  info.setCode("PAPER_APPLY_ALL");
    	  
    	  if (applyAll){
    		  info.setValue("true");
    	  }else {
    		  info.setValue("false");
    	  }
    	  info.saveToDb(connection);
    	  
      	        // Tab 0's paper and layout overwrite every other key before the database loop, so
      	        // each document's rows repeat tab 0's values.
      	        if (applyAll)
                {
      	        	PaperSize setting = (PaperSize)paperByKey.get(
      	          			 DocumentRecord.documentExts[0]);
      	        	String layout = settings.getIgnoreCase(DocumentRecord.documentExts[0]);
      	        	
                  for (int index = 1;
                      index < DocumentRecord.documentExts.length; index++)
                  {
                	  
                	  paperByKey.put(DocumentRecord.documentExts[index], setting);  
                	  settings.putIgnoreCase(DocumentRecord.documentExts[index], layout);
                    
                    //Apply the same settings to the matching -PAL keys
                     if (DocumentRecord.documentExts[index].equals("inv")){
                    	 paperByKey.put("inv-PAL", setting); 
                    	 settings.putIgnoreCase("inv-PAL", layout);
                     }
                     
                     if (DocumentRecord.documentExts[index].equals("int")){
                    	 paperByKey.put("int-PAL", setting); 
                    	 settings.putIgnoreCase("int-PAL", layout);
                     }
                     
                  }
                }
    		
      	     // One ProductInfo is reused for every row. For a key x, it writes DEFAULT_PAPER_x
      	     // with the paper id and XSL_THEME_DIR_x with the layout name.
      	     for (int i = 0;i<DocumentRecord.documentExts.length;i++)
             {
      	    	 info.setCode("DEFAULT_PAPER_"+ DocumentRecord.documentExts[i]);
    	    	  info.setValue(String.valueOf(((PaperSize)paperByKey.get(
    	      			 DocumentRecord.documentExts[i])).
    	      			getId()));
    	    	  
    	    	  info.saveToDb(connection);
    	    	  
    	    	  info.setCode("XSL_THEME_DIR_"+DocumentRecord.documentExts[i]);
            	  info.setValue(settings.getIgnoreCase(DocumentRecord.documentExts[i]));
            	  info.saveToDb(connection);
       
             }    		
    		connection.commit();
    		connection.close();
    		// Reached only after commit and close succeed, so a failed save leaves AppSettings as
    		// it was.
    		AppSettings.backupFolder.putAll(paperByKey);
    		  AppSettings.customers.putAll(settings);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }

  
}
