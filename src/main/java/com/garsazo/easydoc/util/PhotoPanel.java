/*
 * Shows a photo thumbnail next to view, add and remove icon buttons inside a table cell. setPhoto
 * picks the icon and decides whether the add or the remove button is visible. Each click writes
 * the button's action command into command through PhotoCommandListener, and PhotoCellEditor
 * returns that command as its value.
 */
package com.garsazo.easydoc.util;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The label panel and the buttons in the photo cell.
 */
final class PhotoPanel 
    extends JPanel
{
  // The photo label.
  private JLabel photoLabel;
  
  // Add button.
  private JButton addButton;

  // Remove button.
  private JButton removeButton;

  // View button.
  private JButton viewButton;
  
  // Directory where photos are kept.
  private String photoDir;
  
  // The command.  
  String command;
  
  // The photo icon.
  private ImageIcon photoIcon;
  
  /**
   * Create the photo panel.
   */
  public PhotoPanel(final PhotoCellEditor editor, final String photoDir)
  {
    // Used by setPhoto to resolve names of the "item-...-photo." form.
    this.photoDir = photoDir;
    final GridBagLayout layout = new GridBagLayout();
    this.setLayout(layout);
    
    photoLabel = new JLabel();
    
    photoLabel.setIcon(ImageLoader.loadIcon("images/blankPhoto.jpg"));
    
    addButton = new JButton(ImageLoader.loadIcon("images/addPhoto24.png"));
    // These command strings, with "REMOVE" and "VIEW" below, are what getCommand later returns.
    addButton.setActionCommand("ADD");
    addButton.setSize(20, 20);
    addButton.setMargin(new Insets(0, 0, 0, 0));
    // Disabled focus requests, no content fill and no border leave an icon-only button that does
    // not pull focus on a click.
    addButton.setRequestFocusEnabled(false);
    addButton.setOpaque(false);
    addButton.setContentAreaFilled(false);
    addButton.setBorderPainted(false);
    addButton.setToolTipText(editor.messages.translate(
        "documentFrame.addPhoto"));

    removeButton = new JButton(ImageLoader.loadIcon("images/deletePhoto24.png"));
    removeButton.setActionCommand("REMOVE");
    removeButton.setSize(20, 20);
    removeButton.setMargin(new Insets(0, 0, 0, 0));
    removeButton.setRequestFocusEnabled(false);
    removeButton.setOpaque(false);
    removeButton.setContentAreaFilled(false);
    removeButton.setBorderPainted(false);
    removeButton.setToolTipText(editor.messages.translate(
        "documentFrame.removePhoto"));
    
    viewButton = new JButton(ImageLoader.loadIcon("images/viewPhoto24.png"));
    viewButton.setActionCommand("VIEW");
    viewButton.setSize(20, 20);
    viewButton.setMargin(new Insets(0, 0, 0, 0));
    viewButton.setRequestFocusEnabled(false);
    viewButton.setOpaque(false);
    viewButton.setContentAreaFilled(false);
    viewButton.setBorderPainted(false);
    viewButton.setToolTipText(editor.messages.translate(
        "documentFrame.viewPhoto"));
    
    // With default GridBag constraints the children sit in one row in add order: photo, gap, view,
    // gap, add, remove.
    this.add(photoLabel);
    this.add(Box.createHorizontalStrut(5));
    this.add(viewButton);
    this.add(Box.createHorizontalStrut(5));
    this.add(addButton);
    this.add(removeButton);
    
    // One listener serves all three buttons and tells them apart by action command.
    PhotoCommandListener commandListener = new PhotoCommandListener(this);
    
    viewButton.addActionListener(commandListener);
    addButton.addActionListener(commandListener);
    removeButton.addActionListener(commandListener);
  }
  
  /**
   * Add listener.
   * 
   * @param   listener    the listener.
   */
  public final void addListener(final ActionListener listener)
  {
    // Extra listeners, such as EditorStopListener, run alongside the command listener on every
    // button.
    addButton.addActionListener(listener);
    removeButton.addActionListener(listener);
    viewButton.addActionListener(listener);
  }
  
  /**
   * Return the command.
   * 
   * @return  the command.
   */
  public final String getCommand()
  {
    return command;
  }
  
  /**
   * Set the photo in the panel.
   * 
   * @param   photo     the photo.
   */
  public final void setPhoto(final String photo)
  {
    // The panel is reused across cells, so the icon is reset first; a photo file that cannot be
    // found leaves this blank image.
    photoLabel.setIcon(ImageLoader.loadIcon("images/blankPhoto.jpg"));
    
    if (photo != null && photo.length() > 0)
    {
      File photoFile = new File(photo);
      File thumbnailFile = null;
      
      // For "item-7-photo.jpg" the photo resolves to photoDir/item-7-photo.jpg and its thumbnail
      // to photoDir/t-item-7-photo.jpg; any other name is used as a path as given.
      if (photo.startsWith("item-") && photo.indexOf("-photo.") > 0)
      {
        photoFile = new File(photoDir, photo);
        thumbnailFile = new File(photoDir, "t-" + photo);
      }
      
      // A stored thumbnail is preferred; otherwise one is built from the full photo file, with 120
      // passed as the size.
      if (thumbnailFile != null && thumbnailFile.exists())
      {
        photoIcon = new ImageIcon(thumbnailFile.getAbsolutePath());
        photoLabel.setIcon(photoIcon);
      }
      else if (photoFile.exists())
      {
        photoIcon = ImageUtil.createThumbnailIcon(photoFile, 120);
        photoLabel.setIcon(photoIcon);
      }
      
      // Any non-empty name hides add and shows remove, even when no file was found.
      addButton.setVisible(false);
      removeButton.setVisible(true);
    }
    else
    {
      addButton.setVisible(true);
      removeButton.setVisible(false);
    }
  }
}
