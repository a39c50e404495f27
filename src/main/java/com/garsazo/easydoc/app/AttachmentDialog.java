/*
 * Modal dialog that collects a caption and an image file path for a photo attachment, optionally
 * prefilled from an existing Attachment. The constructor only creates the two text fields and the
 * button listeners. display() builds the form, wires the browse, add and cancel buttons, and
 * blocks in setVisible until the dialog closes. Callers then read isAttached, getCaption and
 * getFilePath, which reflect the field state at the moment the dialog closed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;

/**
 * Pop up to specify the image file and the caption
 * of a photo attachment.
 */
public final class AttachmentDialog extends JDialog {

  private JFrame parent;

  /**
   * Assigned at the end of the constructor and used by display() for every visible string, so
   * display() can only run on a fully constructed dialog.
   */
  Messages resources;

  private JTextField captionField;
  /**
   * Package-visible and made read-only in display(), so its text changes only through code that
   * holds the field, such as the FileChooserAction it is handed.
   */
  JTextField fileField;

  /**
   * Starts false and is read back by isAttached after the modal display() returns; no method in
   * this class sets it to true.
   */
  boolean attached;

  private ActionListener addListener;
  private ActionListener cancelListener;

  public AttachmentDialog( JFrame owner, Messages res ) {
    this( owner, res, null );
  }

  public AttachmentDialog( JFrame owner,
                           Messages res,
                           Attachment attachment ) {
    super( owner, "", true );

    final JRootPane surface = getRootPane();
    // The escape key is bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes the dialog
    // whichever field has focus.
    final InputMap keyMap = surface.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    keyMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
    final ActionMap actionMap = surface.getActionMap();
    actionMap.put( "escape", new CloseDialogAction6( this ) );

    captionField = new JTextField( 20 );
    fileField = new JTextField( 20 );

    // With a null attachment both fields stay empty, which is always the case for the two-argument
    // constructor.
    if (attachment != null) {
      captionField.setText(attachment.getCaption());
      fileField.setText(attachment.getFile());
    }

    this.attached = false;

    // Listeners are created once here and only attached to the buttons later in display().
    addListener = new AttachmentOkListener( this );
    cancelListener = new CloseDialogListener5( this );

    this.parent = owner;
    this.resources = res;
  }

  public final void display() {
    setTitle( resources.translate( "attachmentFrame.photoAttachment" ) );

    final JPanel content = new JPanel( new FormLayout2() );
    content.add( new JLabel( resources.translate( "attachmentFrame.caption" ) + " : " ) );
    content.add( captionField );
    content.add( new JLabel( resources.translate( "attachmentFrame.file" ) + " : " ) );
    final JPanel row = new JPanel( new FlowLayout( FlowLayout.LEADING ) );
    // Read-only, so the path can only come from the browse chooser.
    fileField.setEditable( false );
    row.add( fileField );

    final JButton browse = new JButton( ImageLoader.loadIcon( "images/folder16.png" ) );
    browse.setToolTipText( resources.translate( "tip.clickToOpen" ) );
    browse.setText( resources.translate( "button.browse" ) );
    browse.setBorderPainted( true );
    // The chooser gets the image extensions as its filter and fileField as the target for the
    // chosen path.
    FileChooserAction fca = new FileChooserAction( this,
                                                   resources,
                                                   ImageUtil.getImageExtensions(),
                                                   resources.translate( "attachmentFrame.photoAttachment" ),
                                                   fileField );
    browse.addActionListener( fca );
    row.add( browse );
    content.add( row );
    getContentPane().add( CustomFieldDao.wrapComponent( content ), BorderLayout.CENTER );

    final Container pane = getContentPane();
    final JButton add = new JButton( resources.translate( "button.add" ) );
    add.setIcon( ImageLoader.loadIcon( "images/ok16.png" ) );
    add.addActionListener( addListener );
    final JButton cancel = new JButton( resources.translate( "button.cancel" ) );
    cancel.setIcon( ImageLoader.loadIcon( "images/cancel16.png" ) );
    cancel.addActionListener( cancelListener );
    pane.add( CustomFieldDao.createButtonPanel( add, cancel ), BorderLayout.SOUTH );

    pack();
    this.setResizable( false );
    // Example: a 1920-pixel-wide screen and an 800-pixel-wide parent give x = 960 - 400 = 560.
    int x = parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2;
    int y = parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2;
    this.setLocation( x, y );

    // Positions the dialog relative to the parent frame before it is shown.
    setLocationRelativeTo( parent );
    // The dialog is modal, so this call blocks until the dialog is disposed or hidden.
    setVisible( true );
  }

  public final boolean isAttached() {
    return this.attached;
  }

  public final String getCaption() {
    // Both getters trim, so a caption of "  Roof  " comes back as "Roof" and an all-blank field
    // comes back as "".
    return captionField.getText().trim();
  }

  public final String getFilePath() {
    return fileField.getText().trim();
  }

}
