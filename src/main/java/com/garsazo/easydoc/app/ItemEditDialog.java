/*
 * Shows a modal form for one item and writes it to the item database. buildDialog fills the fields
 * from the item, lays out the form beside a photo panel, restores a stored window size and blocks
 * while the dialog is shown. save copies the fields back into the item. It rejects a record whose
 * text form matches another entry in the parent's item list, then inserts or updates the record on
 * one connection. Any chosen photo is copied into the resource item folder as item-<id>.<ext>. A
 * successful save sets saved, stores the window size and disposes, so callers read isSaved and
 * getItem after buildDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

final class ItemEditDialog extends JDialog {

    /**
     * After a successful save this holds the form values. After a failed save of a new item, it is
     * a blank Item instead of the edited one.
     */
    public final Item getItem() {
        return item;
    }

    private JButton photoButton = new JButton();
    /**
     * The item's category id and supplier id; save writes them back into the item.
     */
    long categoryId = 0;
    long supplierId = 0;
    JLabel photoLabel = new JLabel();
    /**
     * Image currently shown, or null when there is none; either a chosen file or the stored photo
     * loaded by buildDialog.
     */
    BufferedImage photo;
    /**
     * Its preferred size follows the photo with 10 pixels of border on each side, or is 300 by 300
     * when there is no photo.
     */
    JPanel imagePanel = new JPanel(new BorderLayout());
    JFrame parentFrame;
    Messages messages;
    private JTextField idField;
    private JTextArea descriptionArea;
    private JTextField sizeField;
    JTextField lengthField;
    JTextField widthField;
    JTextField heightField;
    JTextField weightField;
    JTextField netWeightField;
    private JTextField unitField;
    JTextField costField;
    JTextField priceField;
    JTextField discountField;
    private JTextField info1Field;
    private JTextField info2Field;
    private JTextField info3Field;
    private JRadioButton taxableYesButton;
    private JRadioButton taxableNoButton;
    /**
     * Becomes true only at the end of a successful save, or when the save button handler sees the
     * dialog disposed.
     */
    boolean saved;
    private Item item;
    /**
     * Held as text, loaded from the item in buildDialog and written back unchanged by save unless
     * the volume pricing button changes it.
     */
    String volumePricing = "";
    /**
     * Either the stored photo value of the item or the absolute path of a newly chosen file; save
     * turns a path into the copied file name.
     */
    String photoPath = "";
    /**
     * Created during field initialisation with this dialog, so they exist before the constructor
     * body attaches windowListener.
     */
    private ActionListener saveListener = new SaveItemListener(this);
    private ActionListener cancelListener = new CloseDialogListener2(this);
    private WindowListener windowListener = new WindowCloseAdapter4(this);

    /**
     * Its items list is the set that save checks duplicates against.
     */
    private ItemListDialog parent;

    /**
     * The item must be non-null, because its ids and photo are read without a check. The dialog is
     * modal, so this method returns only after the dialog is closed.
     */
    public final void buildDialog() {
        categoryId = item.getCategoryId();
        supplierId = item.getSupplierId();

        setTitle(messages.translate("itemFrame.item"));

        FormLayout2 layout = new FormLayout2();
        JPanel panel = new JPanel(layout);

        ArrayList categories = LookupEntry.loadAll();
        ArrayList suppliers = Supplier.loadAll();
        // A blank Supplier at index 0 gives the box an empty choice, shifting every loaded
        // supplier down one position.
        suppliers.add(0, new Supplier());

        // Zero means no stored size. The size is applied after pack, and only when both values are
        // positive.
        int width = DateUtils.loadWidth("ITEM_EDIT", 0);
        int height = DateUtils.loadHeight("ITEM_EDIT", 0);

        panel.add(new JLabel(messages.translate("categoryFrame.category") + " : "));

        SizedComboBox categoryBox = new SizedComboBox(new Vector(categories));
        // Selects the first category whose id matches the item's. With no match, the box keeps its
        // own initial selection.
        for (int i = 0; i < categories.size(); i++) {
            LookupEntry lookupEntry = (LookupEntry) categories.get(i);
            if (lookupEntry.getId() == item.getCategoryId()) {
                categoryBox.setSelectedIndex(i);
                break;
            }
        }
        // The listener is added after the preselection, so setting the index above does not fire
        // it.
        categoryBox.addItemListener(new ItemTypeListener(this, categoryBox));
        panel.add(categoryBox);

        panel.add(new JLabel(messages.translate("supplierFrame.supplier") + " : "));

        SizedComboBox supplierBox = new SizedComboBox(new Vector(suppliers));
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = (Supplier) suppliers.get(i);
            if (supplier.getId() == item.getSupplierId()) {
                supplierBox.setSelectedIndex(i);
                break;
            }
        }
        supplierBox.addItemListener(new ItemSelectionListener(this, supplierBox));
        panel.add(supplierBox);

        panel.add(new JLabel(messages.translate("itemFrame.id") + " : "));
        idField = new JTextField(30);
        if (item != null)
            idField.setText(item.getInputId());
        panel.add(idField);

        panel.add(new JLabel(messages.translate("itemFrame.description") + " : "));
        descriptionArea = new JTextArea(5, 30);
        if (item != null)
            descriptionArea.setText(item.getDescription());
        panel.add(new FastScrollPane(descriptionArea));

        panel.add(new JLabel(messages.translate("itemFrame.size") + " : "));
        sizeField = new JTextField(30);
        if (item != null)
            sizeField.setText(item.getSize());
        panel.add(sizeField);

        panel.add(new JLabel(messages.translate("itemFrame.dimensions") + " : "));
        JPanel dimensionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        dimensionPanel.add(new JLabel(messages.translate("itemFrame.length") + " : "));
        lengthField = new JTextField(6);
        if (item != null)
            lengthField.setText(item.getItemLength());
        // Each dimension field gets its own verifier bound to itself, so bad text resets that
        // field alone to the formatted zero.
        lengthField.setInputVerifier(new CostInputVerifier(this, lengthField));

        dimensionPanel.add(lengthField);
        dimensionPanel.add(Box.createHorizontalStrut(20));
        dimensionPanel.add(new JLabel(messages.translate("itemFrame.width") + " : "));
        widthField = new JTextField(6);
        if (item != null)
            widthField.setText(item.getItemWidth());
        widthField.setInputVerifier(new CostInputVerifier(this, widthField));
        dimensionPanel.add(widthField);
        dimensionPanel.add(Box.createHorizontalStrut(20));
        dimensionPanel.add(new JLabel(messages.translate("itemFrame.height") + " : "));
        heightField = new JTextField(6);
        if (item != null)
            heightField.setText(item.getItemHeight());
        heightField.setInputVerifier(new CostInputVerifier(this, heightField));
        dimensionPanel.add(heightField);
        panel.add(dimensionPanel);

        panel.add(new JLabel(messages.translate("itemFrame.netWeight") + " : "));
        netWeightField = new JTextField(30);
        if (item != null)
            netWeightField.setText(item.getNetWeight());
        netWeightField.setInputVerifier(new CostInputVerifier(this, netWeightField));
        panel.add(netWeightField);

        panel.add(new JLabel(messages.translate("itemFrame.weight") + " : "));
        weightField = new JTextField(30);
        if (item != null)
            weightField.setText(item.getWeight());
        // The weight field uses a separate verifier that always writes to weightField.
        weightField.setInputVerifier(new WeightInputVerifier(this));
        panel.add(weightField);

        panel.add(new JLabel(messages.translate("itemFrame.unit") + " : "));
        unitField = new JTextField(30);
        if (item != null)
            unitField.setText(item.getUnit());
        panel.add(unitField);

        panel.add(new JLabel(messages.translate("itemFrame.cost") + " : "));
        costField = new JTextField(30);
        if (item != null)
            costField.setText(item.getCost());
        // The one-argument verifier reads costField, which is assigned just above.
        costField.setInputVerifier(new CostInputVerifier(this));
        panel.add(costField);

        panel.add(new JLabel(messages.translate("itemFrame.price") + " : "));
        JPanel pricePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        priceField = new JTextField(20);
        if (item != null)
            priceField.setText(item.getPrice());
        priceField.setInputVerifier(new CostInputVerifier(this, priceField));
        pricePanel.add(priceField);
        pricePanel.add(Box.createHorizontalStrut(10));
        if (item != null)
            volumePricing = item.getVolumePricing();
        JButton volumeButton = new JButton(messages.translate("itemFrame.volumePricing"));
        volumeButton.addActionListener(new VolumePriceAction(this));
        pricePanel.add(volumeButton);
        panel.add(pricePanel);

        panel.add(new JLabel(messages.translate("itemFrame.discount") + " : "));
        discountField = new JTextField(30);
        // The discount is numeric on the item and is turned into text by concatenation.
        if (item != null)
            discountField.setText(item.getDiscount() + "");
        discountField.setInputVerifier(new CostInputVerifier(this, discountField));
        panel.add(discountField);

        panel.add(new JLabel(messages.translate("itemFrame.info1") + " : "));
        info1Field = new JTextField(30);
        if (item != null)
            info1Field.setText(item.getInfo1());
        panel.add(info1Field);

        panel.add(new JLabel(messages.translate("itemFrame.info2") + " : "));
        info2Field = new JTextField(30);
        if (item != null)
            info2Field.setText(item.getInfo2());
        panel.add(info2Field);

        panel.add(new JLabel(messages.translate("itemFrame.info3") + " : "));
        info3Field = new JTextField(30);
        if (item != null)
            info3Field.setText(item.getInfo3());
        panel.add(info3Field);

        // The tax radios exist only when tax is shown; save reads them under the same condition,
        // so they stay null otherwise.
        if (!AppSettings.hideAllTax) {
            taxableYesButton = new JRadioButton(messages.translate("itemFrame.taxableYes"));
            taxableNoButton = new JRadioButton(messages.translate("itemFrame.taxableNo"));
            ButtonGroup taxableGroup = new ButtonGroup();
            taxableGroup.add(taxableYesButton);
            taxableGroup.add(taxableNoButton);

            panel.add(new JLabel(messages.translate("itemFrame.taxable") + " : "));
            if (item != null)
                if (item.isTaxable()) {
                    taxableYesButton.setSelected(true);
                } else {
                    taxableNoButton.setSelected(true);
                }
            JPanel taxablePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
            taxablePanel.add(taxableYesButton);
            taxablePanel.add(taxableNoButton);
            panel.add(taxablePanel);
        }

        panel.add(new JLabel(messages.translate("itemFrame.photo")));

        photoButton.setText(messages.translate("itemFrame.selectPhoto"));
        photoButton.setBorderPainted(true);
        photoButton.setPreferredSize(new Dimension(120, 30));
        // The chooser callback drops files that fail the size check. Otherwise it records the path
        // before loading, so a file that loads as null still replaces photoPath while photo keeps
        // the previous image.
        photoButton.addActionListener(new FileChooserAction(
          parent,
          messages,
          ImageUtil.getImageExtensions(),
          messages.translate("itemFrame.photo"),
          "",
          (Consumer<File>) file -> {
            if (!ImageUtil.checkImageSize(file)) {
                return;
            }

            photoPath = file.getAbsolutePath();
            BufferedImage img = ImageUtil.loadImage(file);
            if (img != null) {
                photo = img;
                updatePhoto();
            }
          },
          0
        ));

        JButton clearPhotoButton = new JButton(messages.translate("itemFrame.clearPhoto"));
        clearPhotoButton.setPreferredSize(new Dimension(120, 30));
        clearPhotoButton.addActionListener(new ResetFormListener(this));

        JPanel photoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        photoPanel.add(photoButton);
        photoPanel.add(Box.createHorizontalStrut(10));
        photoPanel.add(clearPhotoButton);

        panel.add(photoPanel);

        // A stored photo is loaded only if its file exists; otherwise photo stays null, but
        // photoPath keeps the stored value.
        if (item.getPhoto().length() > 0) {
            photoPath = item.getPhoto();

            // photos already copied into the resource folder are stored by file name only
            if (item.getPhoto().startsWith("item-" + item.getItemId())) {
                // A name starting with item-<id> is resolved under the resource directory's item
                // folder.
                if (new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + item.getPhoto()).exists()) {
                    photo = ImageUtil.loadImage(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + item.getPhoto());
                }
            } else if (new File(item.getPhoto()).exists()) {
                photo = ImageUtil.loadImage(item.getPhoto());
            }
        }

        // For example, a 200 by 150 photo gives a 220 by 170 panel, which fits the 10 pixel empty
        // border on every side.
        if (photo != null)
            imagePanel.setPreferredSize(new Dimension(photo.getWidth() + 20, photo.getHeight() + 20));
        else
            imagePanel.setPreferredSize(new Dimension(300, 300));

        imagePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        imagePanel.add(photoLabel, BorderLayout.CENTER);
        // updatePhoto needs the panel to have a nonzero size, which it gets only after layout.
        imagePanel.addComponentListener(new ResizeRefreshListener(this));

        JPanel buttonPanel;

        // While the lock overlay is not unlocked, only a cancel button is offered, so the form
        // cannot be saved from here.
        if (!LockOverlay.isUnlocked()) {
            JButton cancelButton = new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelListener);
            buttonPanel = CustomFieldDao.createButtonPanel(cancelButton);
        } else {
            JButton okButton = new JButton(messages.translate("button.save"));
            okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            okButton.addActionListener(saveListener);

            JButton cancelButton = new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelListener);
            buttonPanel = CustomFieldDao.createButtonPanel(okButton, cancelButton);
        }

        getContentPane().add(CustomFieldDao.wrapComponent(LockOverlay.createLayer(panel)), BorderLayout.WEST);
        getContentPane().add(imagePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack sets the natural size first. A stored width and height then override it; otherwise
        // setBounds keeps the packed size at the origin.
        pack();
        idField.requestFocusInWindow();

        if (width > 0 && height > 0) {
            setSize(width, height);
        } else {
            setBounds(0, 0, getWidth(), getHeight());
        }
        setResizable(true);

        // This centres the dialog on the screen using the parent frame's size, and the next line
        // then replaces that position with one relative to the parent.
        setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
                    parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
        setLocationRelativeTo(parentFrame);
        // Blocks here until the dialog is disposed, because it was created modal.
        setVisible(true);
    }

    /**
     * Scaling is left to ImageScaleWorker. With no photo or a panel not yet laid out (zero width
     * or height), the label shows the no-photo text centred instead.
     */
    final void updatePhoto() {
        if (photo != null && imagePanel.getWidth() > 0 && imagePanel.getHeight() > 0) {
            ImageScaleWorker worker = new ImageScaleWorker(this);
            worker.execute();
        } else {
            photoLabel.setIcon(null);
            photoLabel.setText(messages.translate("itemFrame.noPhoto"));
            photoLabel.setHorizontalAlignment(SwingConstants.CENTER);
            photoLabel.setVerticalAlignment(SwingConstants.CENTER);
        }
    }

    public final boolean isSaved() {
        return saved;
    }

    final void save() {
        // At least one of id or description is required; with both blank, a message is shown,
        // saved is false and the dialog stays open.
        if (descriptionArea.getText().trim().length() == 0 && idField.getText().trim().length() == 0) {
            String[] options = new String[]{messages.translate("itemFrame.idDescriptionRequired")};
            ConfigStore.showMessage(parentFrame, messages.translate("itemFrame.item"),
                                    messages.translate("itemFrame.item"), options, null);
            saved = false;
            return;
        }

        Connection conn = null;
        // Taken before any insert, because -1 marks an item not yet stored.
        boolean isNew = item.getItemId() == -1;
        try {
            item.setInputId(idField.getText().trim());
            item.setDescription(descriptionArea.getText().trim());
            item.setSize(sizeField.getText().trim());
            item.setItemLength(lengthField.getText().trim());
            item.setItemWidth(widthField.getText().trim());
            item.setItemHeight(heightField.getText().trim());
            item.setWeight(weightField.getText().trim());
            item.setNetWeight(netWeightField.getText().trim());
            item.setUnit(unitField.getText().trim());
            item.setCost(costField.getText().trim());
            item.setPrice(priceField.getText().trim());
            item.setVolumePricing(volumePricing);
            item.setPhoto(photoPath);
            // Blank or unparsable discount text is stored as 0; for example "abc" gives a discount
            // of 0.
            if (discountField.getText().trim().length() == 0)
                item.setDiscount(0);
            else {
                try {
                    item.setDiscount(Double.parseDouble(discountField.getText().trim()));
                } catch (NumberFormatException nfe) {
                    item.setDiscount(0);
                }
            }
            item.setInfo1(info1Field.getText().trim());
            item.setInfo2(info2Field.getText().trim());
            item.setInfo3(info3Field.getText().trim());

            if (!AppSettings.hideAllTax) {
                if (taxableYesButton.isSelected())
                    item.setTaxable(true);
                else
                    item.setTaxable(false);
            }

            item.setCategoryId(categoryId);
            item.setSupplierId(supplierId);

            // All writes below go through this one connection and are committed together at the
            // end.
            conn = DatabaseManager.connectExisting("easydoc-item");

            // For an existing item, the duplicate search skips the entry with the same id. Here
            // isValid is true when another entry has the same text form.
            if (item.getItemId() != -1) {
                boolean isValid = false;

                Iterator iter = parent.items.iterator();
                while (iter.hasNext()) {
                    Item savedItem = (Item) iter.next();
                    if (savedItem.getItemId() != item.getItemId()) {
                        if (savedItem.toString().equals(item.toString())) {
                            isValid = true;
                            break;
                        }
                    }
                }

                if (isValid) {
                    String[] options = new String[]{messages.translate("ccFrame.duplicateRecord")};
                    ConfigStore.showMessage(parentFrame, messages.translate("itemFrame.item"),
                                            messages.translate("itemFrame.item"), options, null);
                    // Leaves the dialog open with saved unchanged; the finally block still closes
                    // the connection.
                    return;
                }

                // A photo not already named item-<id> is copied in. For example, item 42 with
                // photo pics/a.png becomes resource item folder/item-42.png, and the item stores
                // just item-42.png.
                if (item.getPhoto().length() > 0 && !item.getPhoto().startsWith("item-" + item.getItemId())) {
                    File tempFile = new File(item.getPhoto());
                    File imagePath = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getExtension(tempFile));
                    imagePath.getParentFile().mkdirs();
                    FileOps.copyFile(tempFile, imagePath);
                    item.setPhoto(imagePath.getName());
                }

                item.update(conn);
            } else {
                // For a new item every entry is compared, since none shares its id. Here isValid
                // becomes false on any matching text form.
                boolean isValid = true;

                if (parent.items != null) {
                    Iterator iter = parent.items.iterator();
                    while (iter.hasNext()) {
                        Item savedItem = (Item) iter.next();
                        if (savedItem.toString().equals(item.toString())) {
                            isValid = false;
                        }
                    }
                }

                if (!isValid) {
                    String[] options = new String[]{messages.translate("ccFrame.duplicateRecord")};
                    ConfigStore.showMessage(parentFrame, messages.translate("itemFrame.item"),
                                            messages.translate("itemFrame.item"), options, null);
                    return;
                }

                // The insert runs before the photo copy, because the copied file is named with the
                // id read after the insert. A second update then stores the file name.
                item.insert(conn);

                if (item.getPhoto().length() > 0) {
                    File tempFile = new File(item.getPhoto());
                    File imagePath = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getExtension(tempFile));
                    imagePath.getParentFile().mkdirs();
                    FileOps.copyFile(tempFile, imagePath);
                    item.setPhoto(imagePath.getName());
                    item.update(conn);
                }
            }

            // The connection is closed here and again in finally.
            conn.commit();
            conn.close();

            saved = true;

            saveWindowSize();

            dispose();
        } catch (Exception ex) {
            // On any failure, the connection is rolled back and the exception text is shown, and
            // the dialog stays open for another try.
            ex.printStackTrace();
            if (conn != null) {
                try {
                    conn.rollback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failed new item is replaced by a blank Item, so a retry starts from an item with
            // the values of a new Item.
            if (isNew) {
                item = new Item();
            }
            String[] options = new String[]{ex.toString()};
            ConfigStore.showMessage(parentFrame, messages.translate("itemFrame.item"),
                                    messages.translate("itemFrame.item"), options, null);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the current size under the key that buildDialog reads back on the next opening.
     */
    final void saveWindowSize() {
        DateUtils.saveWidth("ITEM_EDIT", getWidth());
        DateUtils.saveHeight("ITEM_EDIT", getHeight());
    }

    /**
     * Creates a modal dialog holding a blank Item and binds Escape to the close action.
     * buildDialog must be called afterwards to show it.
     */
    public ItemEditDialog(ItemListDialog parent, JFrame parentFrame, Messages messages) {
        super(parentFrame, "", true);
        this.parent = parent;
        JRootPane rootPane = getRootPane();
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new CloseDialogAction4(this));
        saved = false;
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.item = new Item();
        addWindowListener(windowListener);
    }

    /**
     * Replaces the blank item set by the other constructor with the given one, which buildDialog
     * and save then edit in place.
     */
    public ItemEditDialog(ItemListDialog parent, JFrame parentFrame, Messages messages, Item item) {
        this(parent, parentFrame, messages);
        this.item = item;
    }
}
