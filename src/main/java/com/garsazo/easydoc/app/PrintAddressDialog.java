/*
 * Modal dialog for printing address labels. It lets the user pick a page layout, font and font
 * size, then prints either customer labels or supplier addresses. display() loads the available
 * layouts and the last saved choices from ProductInfo rows in the "easydoc" database, then builds
 * the form and blocks until the dialog closes. print(), run from the print button, sends the rows
 * to a DocumentPrinter and stores the chosen layout id, font and size under the same codes for the
 * next display(). The radio listeners set sizeMode, which decides which customer address
 * collectLabelRows reads.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentPrinter;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.report.PagePrinter;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class PrintAddressDialog extends JDialog {

  private JFrame parent;

  private Messages resources;

  /**
   * Set by display() when no layout loads; it disables the print button, so print() is only
   * reachable with a layout.
   */
  private boolean noAddresses = false;

  /**
   * The chosen label layout, first defaulted in display() and then changed by the layout combo's
   * listener; print() reads its size, orientation and id.
   */
  PageLayout addressEntry;

  /**
   * Chooses the address set in collectLabelRows: 1, 2 and 3 pick the shipping sets, and any other
   * value, including the starting 0, picks billing, matching the billing radio selected by
   * default.
   */
  int sizeMode = 0;

  /**
   * Empty labels fall back to translated defaults in display().
   */
  private String billingLabel = "";
  private String shippingLabel = "";
  /**
   * When true, display() shows the address radio buttons and print() prints customer labels; when
   * false, neither shows and print() prints supplier addresses.
   */
  private boolean showAddressChoice = true;

  /**
   * These defaults match the first entries of the font and size combos; both values go to
   * DocumentPrinter and are saved after printing.
   */
  String fontName = "Default Font";
  String fontSize = "Auto";

  /**
   * Created at field initialisation, so both constructors share the same print and cancel
   * listeners.
   */
  private ActionListener printListener = new PrintActionListener( this );
  private ActionListener cancelListener = new CloseDialogListener4( this );

  public PrintAddressDialog( JFrame owner, Messages res, boolean requireMode ) {
    super( owner, "", true );

    final JRootPane surface = getRootPane();
    final InputMap keyMap = surface.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    keyMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
    final ActionMap actionMap = surface.getActionMap();
    // This constructor binds escape to CancelDialogAction, while the two-argument one uses
    // CloseDialogAction5.
    actionMap.put( "escape", new CancelDialogAction( this ) );

    this.parent = owner;
    this.resources = res;

    // Always turned off here, whatever requireMode holds, so dialogs built this way print supplier
    // addresses.
    this.showAddressChoice = false;
  }

  public PrintAddressDialog( JFrame owner, Messages res ) {
    super( owner, "", true );

    final JRootPane surface = getRootPane();
    final InputMap keyMap = surface.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    keyMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
    final ActionMap actionMap = surface.getActionMap();
    actionMap.put( "escape", new CloseDialogAction5( this ) );

    this.parent = owner;
    this.resources = res;
  }

  public final void display() {
    setTitle( resources.translate( "customerFrame.printAddress" ) );

    // We need to find an appropriate default "address entry".

    Vector allAddresses = new Vector();
    String savedAddress = "";
    String savedFontName = "";
    String savedFontSize = "";

    // On a database failure the stack trace is printed and display() goes on with what was loaded
    // before it; the empty saved values then mean no saved choice.
    try {
      final Connection con = DatabaseManager.connectExisting( "easydoc" );

      // Load all the available address entries

      allAddresses = new Vector( PageLayout.loadAll( con ) );

      final ProductInfo info = new ProductInfo();
      info.setCode( "SELECTED_LABEL_PAPER" );
      // The same ProductInfo is reused for all three codes, so each value is read before the code
      // is changed.
      info.loadFromDb( con );
      savedAddress = info.getValue();

      info.setCode( "SELECTED_LABEL_FONT" );
      info.loadFromDb( con );
      savedFontName = info.getValue();

      info.setCode( "SELECTED_LABEL_FONTSIZE" );
      info.loadFromDb( con );
      savedFontSize = info.getValue();

      con.close();

    } catch (DatabaseException dbe) {
      dbe.printStackTrace();
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    }

    final JPanel content = new JPanel( new FormLayout2() );

    if (showAddressChoice) {
      content.add( new JLabel( resources.translate( "button.print" ) + " : " ) );

      final JPanel typeGroup1 = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 5 ) );
      final JPanel typeGroup2 = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 5 ) );

      final ButtonGroup radioGroup = new ButtonGroup();

      // billingLabel is only replaced while it is empty.
      if (billingLabel.length() == 0) {
        billingLabel = resources.translate( "customerFrame.billingAddress" );
      }

      final JRadioButton professional = new JRadioButton( billingLabel );
      professional.addActionListener( new ModeZeroRadioListener( this, professional ) );

      // Billing starts selected, matching the starting sizeMode of 0.
      professional.setSelected( true );
      radioGroup.add( professional );
      typeGroup1.add( professional );

      if (shippingLabel.length() == 0) {
        shippingLabel = resources.translate( "customerFrame.shippingAddress1" );
      }

      final JRadioButton personal = new JRadioButton( shippingLabel );
      personal.addActionListener( new ModeOneRadioListener( this, personal ) );
      radioGroup.add( personal );
      typeGroup2.add( personal );

      if (shippingLabel.length() == 0) {
        shippingLabel = resources.translate( "customerFrame.shippingAddress1" );
      }

      final JRadioButton shipping1 = new JRadioButton( "#2" );
      shipping1.addActionListener( new ModeTwoRadioListener( this, shipping1 ) );
      radioGroup.add( shipping1 );
      typeGroup2.add( shipping1 );

      final JRadioButton shipping2 = new JRadioButton( "#3" );
      shipping2.addActionListener( new ModeThreeRadioListener( this, shipping2 ) );
      radioGroup.add( shipping2 );
      typeGroup2.add( shipping2 );

      content.add( typeGroup1 );
      // The empty label fills the slot before typeGroup2, so the rows keep alternating label and
      // control.
      content.add( new JLabel( "" ) );
      content.add( typeGroup2 );
    }

    content.add( new JLabel( resources.translate( "customerFrame.addressLabel" ) + " : " ) );

    // With no layouts, addressEntry stays null and the print button is disabled further down.
    if (allAddresses.size() > 0) {
      addressEntry = (PageLayout) allAddresses.get( 0 );

      if (savedAddress.length() > 0) {
        for (int i = 0; i < allAddresses.size(); i++) {
          final PageLayout layout = (PageLayout) allAddresses.get( i );

          // Ids are compared as text, so a saved "7" matches the layout with id 7; with no match
          // the first layout stays selected.
          if (savedAddress.equals( layout.getId() + "" )) {
            addressEntry = layout;
            break;
          }
        }
      }

      final SizedComboBox addressTypeCombo = new SizedComboBox( allAddresses );
      // The selection is set before the listener is added, so restoring it does not notify
      // TypeComboListener.
      addressTypeCombo.setSelectedItem( addressEntry );
      addressTypeCombo.addItemListener( new TypeComboListener( this, addressTypeCombo ) );
      content.add( addressTypeCombo );

    } else {
      noAddresses = true;
      content.add( new JLabel( resources.translate( "customerFrame.noAddressLabel" ) + " : " ) );
    }

    content.add( new JLabel( resources.translate( "printerFrame.font" ) + " : " ) );

    final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    final String[] pickNames = ge.getAvailableFontFamilyNames();
    // One slot longer than the family list so "Default Font" sits at index 0; for example, 3
    // families give an array of 4.
    final String[] fontChoices = new String[pickNames.length + 1];
    fontChoices[0] = "Default Font";

    for (int i = 0; i < pickNames.length; i++) {
      fontChoices[i + 1] = pickNames[i];
    }

    final JComboBox fontList = new JComboBox( fontChoices );
    // The listener is added before the saved font is restored, so a restored font that differs
    // from the current selection reaches FirstComboBinder like a user choice.
    fontList.addItemListener( new FirstComboBinder( this, fontList ) );
    if (savedFontName.trim().length() > 0) {
      fontList.setSelectedItem( savedFontName );
    }
    content.add( fontList );

    content.add( new JLabel( resources.translate( "printerFrame.fontSize" ) + " : " ) );

    // "Auto" followed by 18 down to 5 gives 15 entries.
    final Vector sizes = new Vector();
    sizes.add( "Auto" );
    for (int i = 18; i >= 5; i--) {
      sizes.add( String.valueOf( i ) );
    }

    final JComboBox sizeList = new JComboBox( sizes );
    // Set before the listener is attached, so this does not notify SecondComboBinder, while the
    // saved size below does.
    sizeList.setSelectedItem( String.valueOf( fontSize ) );
    sizeList.addItemListener( new SecondComboBinder( this, sizeList ) );
    if (savedFontSize.trim().length() > 0) {
      sizeList.setSelectedItem( savedFontSize );
    }
    content.add( sizeList );

    getContentPane().add( CustomFieldDao.wrapComponent( content ), BorderLayout.CENTER );

    final Container pane = getContentPane();
    final JButton printButton = new JButton( resources.translate( "button.print" ) );
    if (noAddresses) {
      printButton.setEnabled( false );
    }
    printButton.setIcon( ImageLoader.loadIcon( "images/ok16.png" ) );
    printButton.addActionListener( printListener );
    final JButton cancelButton = new JButton( resources.translate( "button.cancel" ) );
    cancelButton.setIcon( ImageLoader.loadIcon( "images/cancel16.png" ) );
    cancelButton.addActionListener( cancelListener );
    pane.add( CustomFieldDao.createButtonPanel( printButton, cancelButton ), BorderLayout.SOUTH );

    pack();
    this.setResizable( false );
    // Example: a 1080-pixel-high screen and a 600-pixel-high parent give y = 540 - 300 = 240.
    int x = parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2;
    int y = parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2;
    this.setLocation( x, y );

    setLocationRelativeTo( parent );
    // Modal, so display() returns only once the dialog is closed.
    setVisible( true );
  }

  final void print() {
    try {
      final PrinterJob pj = PrinterJob.getPrinterJob();

      // If the user cancels the print dialog, nothing is printed or saved, but the dialog is still
      // disposed.
      if (pj.printDialog()) {
        final PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();

        int paperWidth = (int) addressEntry.getPageWidth();
        int paperHeight = (int) addressEntry.getPageHeight();

        // For landscape layouts width and height are swapped and landscape orientation is
        // requested.
        if (addressEntry.isLandscape()) {
          paperWidth = (int) addressEntry.getPageHeight();
          paperHeight = (int) addressEntry.getPageWidth();

          attr.add( OrientationRequested.LANDSCAPE );
        }

        attr.add( new JobName( "Address Printing", null ) );

        final PageFormat pfmt = new PageFormat();
        final Paper paper = new Paper();

        // Layout sizes are turned into inches and then scaled by POINTS_PER_INCH, because Paper
        // works in points.
        paper.setSize( DateUtils.toInches( paperWidth ) * PagePrinter.POINTS_PER_INCH,
                       DateUtils.toInches( paperHeight ) * PagePrinter.POINTS_PER_INCH );
        // The imageable area covers the whole sheet, with no margins.
        paper.setImageableArea( 0, 0, paper.getWidth(), paper.getHeight() );
        pfmt.setPaper( paper );

        // Pass on the data for printing
        pj.setPrintable( new DocumentPrinter(
            addressEntry,
            (showAddressChoice) ? collectLabelRows() : collectAddressRows(),
            this.fontName, this.fontSize ),
            pfmt );
        // Printing only starts once the printable and the page format are set.
        pj.print( attr );

        // Wait before housekeeping.
        Thread.sleep( 1500 );

        // Save current preferences

        try {

          final Connection con = DatabaseManager.connectExisting( "easydoc" );

          final ProductInfo info = new ProductInfo();
          info.setCode( "SELECTED_LABEL_PAPER" );
          // Saved under the same codes that display() reads, so the next dialog reopens with this
          // layout, font and size.
          info.setValue( addressEntry.getId() + "" );
          info.saveToDb( con );

          info.setCode( "SELECTED_LABEL_FONT" );
          info.setValue( this.fontName );
          info.saveToDb( con );

          info.setCode( "SELECTED_LABEL_FONTSIZE" );
          info.setValue( this.fontSize );
          info.saveToDb( con );

          // Committed before closing so that the three saved values are kept together.
          con.commit();

          con.close();

        } catch (DatabaseException dbe) {
          dbe.printStackTrace();
        } catch (SQLException sqle) {
          sqle.printStackTrace();
        }
      }

      // Reached only when no exception escapes; a failure from printing or the sleep skips this,
      // leaving the dialog open.
      dispose();

    } catch (Exception pe) {
      pe.printStackTrace();
    }
  }

  /**
   * Builds one seven-string row per customer, a name followed by six address lines, each trimmed,
   * from the address set chosen by sizeMode.
   */
  private ArrayList collectLabelRows() {
    // Build the collection of data rows.

    final ArrayList rows = new ArrayList();

    final ArrayList allCustomers = Customer.loadAll();
    Customer cr = null;

    for (final Iterator iter = allCustomers.iterator(); iter.hasNext(); ) {
      cr = (Customer) iter.next();

      // default is matched only when no case fits, whatever its position, so sizeMode 0 or 7 both
      // give billing rows.
      switch (this.sizeMode) {
        default:
          rows.add( new String[]{
            cr.getBillTo().trim(),
            cr.getBillingAddress1().trim(),
            cr.getBillingAddress2().trim(),
            cr.getBillingAddress3().trim(),
            cr.getBillingAddress4().trim(),
            cr.getBillingAddress5().trim(),
            cr.getBillingAddress6().trim()
          } );
          break;

        case 1:
          rows.add( new String[]{
            cr.getShipTo().trim(),
            cr.getShippingAddress1().trim(),
            cr.getShippingAddress2().trim(),
            cr.getShippingAddress3().trim(),
            cr.getShippingAddress4().trim(),
            cr.getShippingAddress5().trim(),
            cr.getShippingAddress6().trim()
          } );
          break;

        case 2:
          rows.add( new String[]{
            cr.getShipToB().trim(),
            cr.getShippingbAddress1().trim(),
            cr.getShippingbAddress2().trim(),
            cr.getShippingbAddress3().trim(),
            cr.getShippingbAddress4().trim(),
            cr.getShippingbAddress5().trim(),
            cr.getShippingbAddress6().trim()
          } );
          break;

        // As the last branch it needs no break.
        case 3:
          rows.add( new String[]{
            cr.getShipToC().trim(),
            cr.getShippingcAddress1().trim(),
            cr.getShippingcAddress2().trim(),
            cr.getShippingcAddress3().trim(),
            cr.getShippingcAddress4().trim(),
            cr.getShippingcAddress5().trim(),
            cr.getShippingcAddress6().trim()
          } );
      }
    }

    return rows;
  }

  /**
   * Builds one seven-string row per supplier: the supplier's flat text followed by its six trimmed
   * billing address lines.
   */
  private static ArrayList collectAddressRows() {
    // Build the collection of supplier labels.
    final ArrayList rows = new ArrayList();

    final ArrayList allSuppliers = Supplier.loadAll();

    for (final Iterator iter = allSuppliers.iterator(); iter.hasNext(); ) {
      final Supplier supplier = (Supplier) iter.next();

      rows.add( new String[]{
        supplier.getFlatText().trim(),
        supplier.getBillingAddress1().trim(),
        supplier.getBillingAddress2().trim(),
        supplier.getBillingAddress3().trim(),
        supplier.getBillingAddress4().trim(),
        supplier.getBillingAddress5().trim(),
        supplier.getBillingAddress6().trim()
      } );
    }

    return rows;
  }
}
