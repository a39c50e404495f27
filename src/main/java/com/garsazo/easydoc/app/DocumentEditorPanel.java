/*
 * Runs a Swing editing form for a credit note: the constructor builds the widgets, loads the
 * CreditNote from the given directory unless in batch mode, and binds a shared paste action to the
 * address field. afterSave recomputes totals on a worker thread and then writes them into the
 * total, tax, balance and notes fields on the event thread, merging calls that overlap through
 * refreshCounter, refreshing and refreshPending. handleRecord, handleTemplates and handleResults
 * fill the form from a customer record, from template items or from another saved document picked
 * by its file extension, and most of those paths end by calling afterSave. Field updates made by
 * code run with licenseShown set to true, and a finally block resets it.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.CreditNote;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.Receipt;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Editor frame for one credit note, built on DocumentFrame; the document field is the single model
 * that every handler writes into and that afterSave reads totals from.
 */
public final class DocumentEditorPanel
extends DocumentFrame {

/**
 * Column indexes.
 */
public static int INDEX_0 = 0, INDEX_1 = 1, INDEX_2 = 2,
INDEX_3 = 3, INDEX_4 = 4, INDEX_5 = 5,
INDEX_6 = 6, INDEX_7 = 7, INDEX_8 = 8,
INDEX_9 = 9, INDEX_10 = 10, INDEX_11 = 11, 
INDEX_12 = 12, INDEX_13 = 13, INDEX_14 = 14, 
INDEX_15 = 15, INDEX_16 = 16, INDEX_17 = 17,
INDEX_18 = 18, INDEX_19 = 19, INDEX_20 = 20,
INDEX_21 = 21;

/**
 * Customer widgets: handleRecord and the quo, inp, inv and int branches of handleResults fill them
 * from the bill-to name and billing address parts 1 to 6, while the rec branch fills them from the
 * shipping name and address instead.
 */
JTextField 
nameField, 
addressField, address2Field, 
cityField,
phoneField, faxField, emailField;
/**
 * When selected, handleRecord copies the customer's billing telephone into shipToField; when
 * cleared, it empties that field.
 */
JCheckBox shipToCheck;
JTextField shipToField; 
/**
 * Same rule for taxIdField, which receives the billing VAT value only while this box is selected.
 */
JCheckBox taxIdCheck;
JTextField taxIdField;
JTextArea notesArea;
/**
 * When selected, afterSave also writes document.getTotal() into projectField; when cleared,
 * projectField is left as it was.
 */
JCheckBox balanceCheck;
JTextField projectField;
JTextField totalField;
JTextField tax1Field;
JTextField tax1Label;
JCheckBox tax1Check;
JTextField tax2Field;
JTextField tax2Label;
JCheckBox tax2Check;
JTextField tax3Field;
JTextField tax3Label;
JCheckBox tax3Check;
/**
 * Receives the grand total amount on every refresh that afterSave completes, whatever the checkbox
 * states are.
 */
JTextField balanceField;
JCheckBox showPaidCheck;
JSpinner quantitySpinner;
/**
 * When selected, afterSave replaces notesArea's text with the document's amount in words.
 */
JCheckBox showNotesCheck;

private Action pasteAction;
/**
 * Starts as an empty CreditNote, is replaced by the loaded file in the constructor when loading
 * succeeds, and is the same object assigned to the inherited settings field.
 */
CreditNote document; // dokumento objektas su duomenimis

// modeliai
CreditNoteItemsModel itemModel;

JCheckBox leftSignCheck;
JCheckBox leftSignDateCheck;
JCheckBox rightSignCheck;
JCheckBox rightSignDateCheck;
JCheckBox otherCheck6;
JTable headerTable;
JTable bodyTable;
JCheckBox hideEmptyCheck;
JCheckBox documentNotesCheck;
JLabel noteInfoLabel;
SizedComboBox currencyCombo;
// set by CreditNoteLayout once the frame is built
boolean loaded = false;
/**
 * Builds every widget before touching the document, so the load step and the key bindings below
 * always find non-null fields; batchMode decides between loading from directory and starting from
 * defaults.
 */
public DocumentEditorPanel(
JFrame dframe,
Messages messages,
File directory, 
boolean batchMode,
boolean showpickers,
boolean showattachments,
Schedule schedule) {

// All constructor arguments go to the base frame; numberField, baseNotesArea, itemTable, settings
// and loadFailed used below are not declared here and are members of DocumentFrame.
super(dframe, messages, directory, 
batchMode, showpickers, showattachments, schedule);

numberField = new JTextField(20);
nameField = new JTextField(20);
addressField = new JTextField(20);
address2Field = new JTextField(20);
cityField = new JTextField(20);
phoneField = new JTextField(20);
faxField = new JTextField(20);
emailField = new JTextField(20);

shipToCheck = new JCheckBox();
shipToField = new JTextField(20);
taxIdCheck = new JCheckBox();
taxIdField = new JTextField(20);

// mokesčių etiketės
tax1Label = new JTextField(6);
tax2Label = new JTextField(6);
tax3Label = new JTextField(6);

// sumų laukai
balanceCheck = new JCheckBox();
totalField = new JTextField(9);
tax1Field = new JTextField(9);
tax1Check = new JCheckBox();
tax2Field = new JTextField(9);
tax2Check = new JCheckBox();
tax3Field = new JTextField(9);
tax3Check = new JCheckBox();
balanceField = new JTextField(9);

// užrašų laukai
baseNotesArea = new JTextArea(5, 30);
notesArea = new JTextArea(1, 20);

// žymimieji langeliai
leftSignCheck = new JCheckBox();
leftSignDateCheck = new JCheckBox();
rightSignCheck = new JCheckBox();
rightSignDateCheck = new JCheckBox();
otherCheck6 = new JCheckBox();
projectField = new JTextField(9);

// lenteles
itemTable = new ItemTable(messages); 
headerTable = new JTable();
bodyTable = new JTable();

// Duomenų įrašai
document = new CreditNote();

showNotesCheck = new JCheckBox();

// Outside batch mode the directory is read as a saved document; if loadDocument returns null,
// loadFailed is set and the empty CreditNote created above stays in use.
if(batchMode == false) {
Document3 loaded;
// The cast requires that the loaded Document3 really is a CreditNote; any other subtype throws
// ClassCastException out of the constructor.
if((loaded = Document3.
loadDocument(directory)) != null) {
document = (CreditNote) loaded;
try {
// The modified time is taken from the file system; if reading it throws IOException, the fallback
// below converts File.lastModified(), which gives 0 (the epoch) when the path cannot be read.
FileTime stamp = Files.getLastModifiedTime(directory.toPath());
document.setModifiedTime(stamp);
}
catch(IOException ioerror) {
document.setModifiedTime(
FileTime.from(new Timestamp(
directory.lastModified()).toInstant()));
}
}
else
loadFailed = true;
}
// settings and document point at one object, so changes the base frame makes through settings are
// seen here and the other way round.
settings = document;

// naujam dokumentui nustatomas tipas ir numatytosios reikšmės
if(batchMode == true) {
// In batch mode nothing is loaded; the fresh document gets a version number and then its defaults,
// in that order.
document.setDocVersion(890);
document.loadDefaults();
}
  
// dokumento etikečių masyvai
columnKeys = DocLabel.getKeys(document.getDocumentType());
columnNames = DocLabel.getColumnNames(document.getDocumentType());

// Bendra paste klavišu kombinacija
KeyStroke keyStroke = DateUtils.keyStroke(KeyEvent.VK_V);
pasteAction = new PasteAction3(this);
InputMap keyMap = addressField.getInputMap();
keyMap.put(keyStroke, "PASTEMULTI");
ActionMap m = addressField.getActionMap();
m.put("PASTEMULTI", pasteAction);
// Ta pati paste veiksena ir per pelės meniu
TextFieldPopupListener tmListener; 
// The right-click popup on the address field shares the same action object, so menu paste and
// keyboard paste behave the same way.
tmListener = new TextFieldPopupListener(
this, pasteAction);
addressField.addMouseListener(tmListener);
}

/**
 * Saving is never blocked by this form.
 */
@Override
public final boolean canSave() {
return true;
}

/**
 * Perskaičiuoja sumas fone ir atnaujina laukus.
 */
@Override
public final void afterSave() {
    // Each call takes a new sequence number before any other check, so even a call that returns
    // early marks older refreshes as stale. Example: call A gets 1 and starts, call B raises the
    // counter to 2 and only sets refreshPending; when A's update runs, 1 < 2, so A writes nothing
    // and schedules a fresh afterSave that gets 3 and does the real update.
    long counter = ++refreshCounter;
    
    // Only one refresh runs at a time; overlapping calls collapse into a single pending re-run,
    // however many arrive.
    if (refreshing) {
        refreshPending = true;
        return;
    }
    refreshing = true;
    refreshPending = false;
    
    // calculateTotals runs on this worker thread, and the two invokeLater tasks then run on the
    // event thread in the order they were posted, so the wait cursor is shown before the fields
    // change.
    Thread w = new Thread(() -> {
        document.calculateTotals();
        SwingUtilities.invokeLater(() -> 
            setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR)));
        SwingUtilities.invokeLater(() -> {
            // pasenusi užklausa: laukai neatnaujinami
            if (counter < refreshCounter) {
                refreshing = false;
                if (refreshPending) {
                    refreshPending = false;
                    SwingUtilities.invokeLater(() -> afterSave());
                }
                return;
            }
            // The flag stays true only while the fields are written, and the finally block below
            // clears it even if formatting throws.
            licenseShown = true;
            try {
                // Update totals
                totalField.setText(DateUtils.format(document.getSubtotal()));
                if (balanceCheck.isSelected() == true)
                    projectField.setText(DateUtils.format(
                        document.getTotal()));
                // When AppSettings.hideAllTax is set, none of the tax fields or tax labels are
                // touched; otherwise each tax is refreshed only while its own checkbox is
                // selected.
                if (AppSettings.hideAllTax == false) {
                    if (tax1Check.isSelected() == true) {
                        tax1Field.setText(DateUtils.format(
                            document.getBaseTax()));
                        showCrdTax(document.getBaseTaxPercent());
                    }
                    if (tax2Check.isSelected() == true) {
                        tax2Field.setText(DateUtils.format(
                            document.getBaseTax2()));
                        showCrdTax2(document.getBaseTaxPercent2());
                    }
                    // The third tax is refreshed only while AppSettings.loading is true as well as
                    // tax3Check being selected.
                    if (AppSettings.loading) {
                        if (tax3Check.isSelected() == true) {
                            tax3Field.setText(DateUtils.format(
                                document.getBaseTax3()));
                            showCrdTax3(document.getBaseTotal());
                        }
                    }
                }
                balanceField.setText(DateUtils.format(
                    document.getGrandTotalAmount()));
                // templateSettings may be null, and then only balanceField shows the grand total.
                if(templateSettings != null) {
                    templateSettings.setTotalText(
                        DateUtils.format(
                            document.getGrandTotalAmount()));
               }
                if (showNotesCheck.isSelected() == true)
                    notesArea.setText(document.getAmountInWords());

                // Preserve selection during refresh
                if(selectedRows != null) {
                    int[] saved = new int[selectedRows.length];
                    System.arraycopy(selectedRows, 0, saved, 0, selectedRows.length);
                    selectionModel.clearSelection();
                    for(int i = 0; i < saved.length; i++)
                            selectionModel.addSelectionInterval(saved[i], saved[i]);
                }

                revalidate();
                repaint();
            } finally {
                licenseShown = false;
                setCursor(java.awt.Cursor.getDefaultCursor());
            }
            
            // A call that came in while this refresh ran is replayed now, from the event queue, so
            // it sees the totals this run has just written.
            refreshing = false;
            if (refreshPending) {
                refreshPending = false;
                SwingUtilities.invokeLater(() -> afterSave());
            }
        });
    });
    w.start();
}
    
    
/**
 * Rodo pirmojo mokesčio etiketę su procentu. 
 */
public final void showCrdTax(double d) {
// The label text comes from the labels map; a percent is appended only when d is above zero, so d
// = 21 gives the label plus " (", 21 formatted to the document's decimal places, and "%)", while 0
// leaves the bare label. The caret goes back to 0 so the narrow field shows the start of a long
// label.
String label = (String)labels.get("crdTax");
if(d > 0.00D) 
label = label + " (" + 
DateUtils.format(d, 
document.getDecimalPlaces()) + "%)";
tax1Label.setText(label);
tax1Label.setCaretPosition(0);
}

/**
 * Builds the second tax label the same way as showCrdTax, using the crdTax2 key and tax2Label.
 */
public final void showCrdTax2(double d) {
String label = (String)labels.get("crdTax2");
if(d > 0.00D) 
label = label + " (" + 
DateUtils.format(d, 
document.getDecimalPlaces()) + "%)";
tax2Label.setText(label);
tax2Label.setCaretPosition(0);
}

/**
 * Builds the third tax label the same way as showCrdTax, using the crdTax3 key and tax3Label.
 */
public final void showCrdTax3(double d) {
String label = (String)labels.get("crdTax3");
if(d > 0.00D) 
label = label + " (" + 
DateUtils.format(d, 
document.getDecimalPlaces()) + "%)";
tax3Label.setText(label);
tax3Label.setCaretPosition(0);
}

/**
 * Sudaro failo kelią aplanke ir tikrina, kad jis neišeina už aplanko ribų.
 */
private static File fileIn(File folder, String name) throws IOException {
// Both paths are made canonical before comparing, which resolves ".." and symbolic links;
// Path.startsWith compares whole name elements, so "a.files/../x.png" fails and "/d/a.files2" does
// not count as inside "/d/a.files".
File file = new File(folder, name);
if(!file.getCanonicalFile().toPath().startsWith(
    folder.getCanonicalFile().toPath()))
throw new IOException("File is outside " + folder + ": " + name);
return file;
}

/**
 * Jei dokumentas netuščias, perkuria pastabų skydelį.
 */
final void updateScheduleLabel() {
// A document with a blank number keeps its current options; ensureDefaultOptions runs only once a
// number is set.
if(document.isNumberBlank()) return;
ensureDefaultOptions();
}

/**
 * Fills fields with the customer name, the shipping 
 * and billing addresses.
 */
@Override
public final void handleRecord(Customer iRecordSet) {

// The flag is set for the whole fill and cleared in finally, even when the record's getters throw.
licenseShown = true;
try {       
nameField.setText(iRecordSet.getBillTo());
// The customer id is copied only while its checkbox is selected; otherwise the field is emptied,
// so a stale id from an earlier customer never stays.
if(customerIdCheck.isSelected() == true)
customerIdField.setText(iRecordSet.getCustomerId());
else
customerIdField.setText("");

addressField.setText(iRecordSet.getBillingAddress1());
address2Field.setText(iRecordSet.getBillingAddress2());
cityField.setText(iRecordSet.getBillingAddress3());
phoneField.setText(iRecordSet.getBillingAddress4());
faxField.setText(iRecordSet.getBillingAddress5());
emailField.setText(iRecordSet.getBillingAddress6());

if(shipToCheck.isSelected() == true)
shipToField.setText(iRecordSet.getBillingTel());
else
shipToField.setText("");

if(taxIdCheck.isSelected() == true)
taxIdField.setText(iRecordSet.getBillingVat());
else
taxIdField.setText("");

// Priskirti klientą dokumentui
document.setCustomer(iRecordSet);

// The warning appears only for a record whose id is not -1 and whose billing part is empty; it is
// shown by a separately started MessageThread, so this method returns without waiting for it.
if(iRecordSet.getId() != -1L && iRecordSet.isBillingEmpty()) 
new MessageThread(this,
messages.
translate("customerFrame.noBillTo")).start();
}
finally {
licenseShown = false;
}
}

/**
 * Uzpildo prekių eilutes pagal šabloną.
 */
@Override
public final void handleTemplates(
HashMap hash, Item[] items) {

// The new rows replace the model's items, and fireTableDataChanged makes the table redraw them
// before afterSave recalculates the totals from the document.
licenseShown = true;
try {
// Whether column 15 is visible is passed to convertToItems along with the template map and item
// array.
itemModel.setItems(
convertToItems(hash, items, 
columnVisible[INDEX_15]));
itemModel.fireTableDataChanged();
// perrašo visus laukus
afterSave();
}
finally {
licenseShown = false;
}
}

/**
 * Įkelia duomenis iš pasirinkto dokumento failo
 * (crd, quo, inp, inv, int arba rec).
 */
@Override
public final void handleResults(
ArrayList array, 
boolean showComments, 
boolean showAttachments) {
// The flag is cleared both here and in finally, so it is false during the whole load.
licenseShown = false;

try {
// An empty list leaves the form unchanged; when it is not empty, only its first element is used.
if(array.size() <= 0) 
return;

// suformuojama nuoroda į susijusių dokumentų aplanką
File iFile = (File)array.get(0);
filesDir = new File(iFile.getAbsolutePath() + ".files");

// atidaroma CRD ir failai
if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("crd")) {

// The crd branch copies settings into document through its setters and does not write the form
// widgets directly; afterSave then refreshes the total fields.
CreditNote iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (CreditNote)Document3.
loadDocument(iFile)) == null) 
return;

// jei faile keli klientai, leisti pasirinkti
int n = -1;
// In single-customer mode, a file with two or more entries opens a picker; cancelling it returns
// before anything is copied. With one or no entry, n stays -1.
if(multiCustomerMode == false && (iDoc.getEntries().
size() > 1)) {
TemplateDialog dialog  = new TemplateDialog(
this, messages, iDoc.getEntries(), true);
dialog.buildLayout();
// format and show
if(dialog.isConfirmed() == false) return;
n = dialog.getSelectedIndex();
}

// Multi-customer mode adds every entry to the address table; when there are none, it adds the
// file's single customer, but only if its billing, shipping or general part is not empty.
if(multiCustomerMode == true) {

if(iDoc.getEntries().size() > 0)
for(Customer customer : (ArrayList<Customer>) iDoc.getEntries())
addCustomer(customer, true);
else if(iDoc.getCustomer().
isBillingEmpty() == false ||
iDoc.getCustomer().
isShippingEmpty() == false ||
iDoc.getCustomer().
isEmpty() == false)
addCustomer(iDoc.getCustomer(), true);

addressTable.fireTableDataChanged();
}

// perkelti dokumento laukus
document.setFont2(iDoc.getFont(), true);
document.setFontSize(iDoc.getFontSize(), true);
document.setWritingMode(iDoc.getWritingMode(), true);
document.setHideEmptyField(iDoc.isHideEmptyField(), true);
document.setStampText(iDoc.getStampText(), true);
document.setWatermark(iDoc.getWatermark(), true);
document.setCurrency(iDoc.getCurrency(), true);
document.setCustomFields(iDoc.getCustomFields(), true);
document.setShowCustomerId(iDoc.isShowCustomerId(), true);
document.setShowBillTel(iDoc.isShowBillTel(), true);
document.setShowBillVat(iDoc.isShowBillVat(), true);
// -1 means no entry was picked, so the template's own customer is used.
if (n != -1) {
document.setCustomer((Customer)iDoc.getEntries().get(n), true);
} else {
document.setCustomer(iDoc.getCustomer(), true);
}
document.setLineItems(iDoc.getLineItems(), true);
document.setExtraEmptyLine(iDoc.getExtraEmptyLine(), true);
document.setShowSubTotal(iDoc.isShowSubTotal(), true);
document.setShowTax(iDoc.getShowTax(), true);
document.setBaseTaxAmount(iDoc.getBaseTaxAmount(), true);
document.setBaseTaxPercent(iDoc.getBaseTaxPercent(), true);
document.setBaseTax(iDoc.getBaseTax(), true);
document.setShowTax2(iDoc.getShowTax2(), true);
document.setBaseTaxAmount2(iDoc.getBaseTaxAmount2(), true);
document.setBaseTaxPercent2(iDoc.getBaseTaxPercent2(), true);
document.setBaseTax2(iDoc.getBaseTax2(), true);
document.setShowTax3(iDoc.getShowTax3(), true);
document.setBaseTaxAmount3(iDoc.getBaseTaxAmount3(), true);
document.setBaseTaxPercent3(iDoc.getBaseTotal(), true);
document.setBaseTax3(iDoc.getBaseTax3(), true);
document.setShowAmountInWords(iDoc.isShowAmountInWords(), true);
document.setBreakBeforeNotes(iDoc.isBreakBeforeNotes(), true);
document.setBreakBeforeCf21(iDoc.isBreakBeforeCf21(), true);
document.setBreakBeforeCf22(iDoc.isBreakBeforeCf22(), true);
document.setShowBaseNotes(iDoc.isShowBaseNotes(), true);
document.setBaseNotes(iDoc.getBaseNotes(), true);
document.setCustomFields2(iDoc.getCustomFields2(), true);
document.setShowLeftSignBox(iDoc.isShowLeftSignBox(), true);
document.setLeftChop(iDoc.getLeftChop(), true);
document.setLeftSign(iDoc.getLeftSign(), true);
document.setShowLeftSignDate(iDoc.isShowLeftSignDate(), true);
document.setLeftSignDate(iDoc.getLeftSignDate(), true);
document.setShowRightSignBox(iDoc.isShowRightSignBox(), true);
document.setRightChop(iDoc.getRightChop(), true);
document.setRightSign(iDoc.getRightSign(), true);
document.setShowRightSignDate(iDoc.isShowRightSignDate(), true);
document.setRightSignDate(iDoc.getRightSignDate(), true);
document.setAttachmentLayout(iDoc.getAttachmentLayout(), true);
document.setAttachmentBorder(iDoc.isAttachmentBorder(), true);
document.setAttachmentBorderColor(iDoc.getAttachmentBorderColor(), true);
document.setAttachments(iDoc.getAttachments(), true);
document.setAttachmentsPdf(iDoc.getAttachmentsPdf(), true);
document.setStaId(iDoc.getStaId(), true);
document.setComment(iDoc.getComment(), true);

// perrašo visus laukus
afterSave();
}

// atidaroma QUO ir failai
else if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("quo")) {
// The quo branch fills the form widgets, not document, from the quotation's customer, notes, items
// and attachments.
Quotation iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (Quotation)Document3.
loadDocument(iFile)) == null) 
return;

// kliento laukai
nameField.setText(iDoc.getCustomer().getBillTo());

// Unlike handleRecord, the checkboxes here are set from the loaded file's flags, and the field
// values are copied whether or not each box ends up selected.
customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getBillingAddress1());
address2Field.setText(iDoc.getCustomer().getBillingAddress2());
cityField.setText(iDoc.getCustomer().getBillingAddress3());
phoneField.setText(iDoc.getCustomer().getBillingAddress4());
faxField.setText(iDoc.getCustomer().getBillingAddress5());
emailField.setText(iDoc.getCustomer().getBillingAddress6());

shipToCheck.setSelected(iDoc.isShowBillTel());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowBillVat());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getBaseNotes());

// vidinio komentaro lentelės reiksmė
if(showAttachments == true)
commentField.setText(iDoc.getComment());

// išvalo prekes 
itemModel.clear();

// uzpildo prekes is failo
for(int i=0;i<iDoc.getLineItems().size();i++) {
// append is true only for the last row, so three items are set with false, false, true.
boolean append = false;
LineItem item = (LineItem)iDoc.getLineItems().get(i);
if(i == iDoc.getLineItems().size() - 1) 
append = true;
// A row photo is copied from filesDir into the temp2 directory under a "temp-" prefix, and both
// paths are checked by fileIn; if either check or the copy fails, the stack trace is printed and
// the row keeps its original photo name.
if(item.getLimPhoto().length() > 0) {
try {
File srcfile = fileIn(
    filesDir, item.getLimPhoto());
File destFile = fileIn(
    new File(ProductInfo.getDirectory("temp2")), 
	"temp-" + item.getLimPhoto());
FileOps.copyFile(srcfile, destFile);
item.setLimPhoto(destFile.getAbsolutePath());
}
catch(IOException error) {
error.printStackTrace();
}
}
itemModel.set(i, item, append);
} // end for Object

// atidaryti susijusius pdf failus
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
// Each PDF attachment is resolved against filesDir before it is added to the panel.
addPdfAttachment(new File(filesDir, attachment.getFile()));
} // end for Pdf

// dokumento numeris
document.setAttachmentLayout(iDoc.getAttachmentLayout());
       
// parodyti failų sąrašą
for(int i=0;i<iDoc.getAttachments().size();i++) {
Attachment attachment = (Attachment)iDoc.getAttachments().get(i);
// Image attachments are added with the caption stored in the file.
addImageAttachment(new File(filesDir, attachment.
getFile()), attachment.getCaption());
} // end for Attachment

// perrašo visus laukus
afterSave();
}

// atidaroma INP ir failai
else if(DateUtils.
        extensionOf(iFile).equalsIgnoreCase("inp")) {
// Same steps as the quo branch, for a proforma invoice: billing fields, optional notes and
// comment, items with photo copies, then PDF and image attachments.
ProformaInvoice iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (ProformaInvoice)Document3.
loadDocument(iFile)) == null) return;

// Settings fields
nameField.setText(iDoc.getCustomer().getBillTo());

customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getBillingAddress1());
address2Field.setText(iDoc.getCustomer().getBillingAddress2());
cityField.setText(iDoc.getCustomer().getBillingAddress3());
phoneField.setText(iDoc.getCustomer().getBillingAddress4());
faxField.setText(iDoc.getCustomer().getBillingAddress5());
emailField.setText(iDoc.getCustomer().getBillingAddress6());

shipToCheck.setSelected(iDoc.isShowBillTel());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowBillVat());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getBaseNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getComment());
       
// Išvalo prekes 
itemModel.clear();

// Uzpildo prekes is failo.
for (int i=0;i<iDoc.getLineItems().size();i++) {
boolean append = false;
LineItem item = (LineItem)iDoc.
getLineItems().get(i);
// As in the quo branch, only the last row is set with append true.
if(i==iDoc.getLineItems().size()-1) append = true;
if(item.getLimPhoto().length() > 0) {
try {
File srcfile = fileIn(
    filesDir, item.getLimPhoto());
File destFile = fileIn(
    new File(ProductInfo.getDirectory("temp2")), 
	"temp-" + item.getLimPhoto());
FileOps.copyFile(srcfile, destFile);
item.setLimPhoto(destFile.getAbsolutePath());
}
catch(IOException error) {
error.printStackTrace();
}
}
itemModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setAttachmentLayout(iDoc.getAttachmentLayout());
       
// parodyti failų sąrašą
for(int i=0;i<iDoc.getAttachments().size();i++) {
Attachment attachment = (Attachment)iDoc.getAttachments().get(i);
addImageAttachment(new File(filesDir, attachment.
getFile()), attachment.getCaption());
} // end for

// Perrašykite visus laukus
afterSave();
}

// atidaroma INV ir failai
else if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("inv")) {

// Same steps as the quo branch, for an invoice file.
Invoice iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (Invoice)Document3.
loadDocument(iFile)) == null) return;

// Settings fields
nameField.setText(iDoc.getCustomer().getBillTo());

customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getBillingAddress1());
address2Field.setText(iDoc.getCustomer().getBillingAddress2());
cityField.setText(iDoc.getCustomer().getBillingAddress3());
phoneField.setText(iDoc.getCustomer().getBillingAddress4());
faxField.setText(iDoc.getCustomer().getBillingAddress5());
emailField.setText(iDoc.getCustomer().getBillingAddress6());

shipToCheck.setSelected(iDoc.isShowBillTel());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowBillVat());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getBaseNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getComment());
       
// Išvalo prekes 
itemModel.clear();

// Uzpildo prekes is failo.
for(int i=0;i<iDoc.getLineItems().size();i++) {
boolean append = false;
LineItem item = (LineItem)iDoc.getLineItems().get(i);
if(i==iDoc.getLineItems().size()-1) append = true;
if(item.getLimPhoto().length() > 0) {
try {
File srcfile = fileIn(
    filesDir, item.getLimPhoto());
File destFile = fileIn(
    new File(ProductInfo.getDirectory("temp2")), 
	"temp-" + item.getLimPhoto());
FileOps.copyFile(srcfile, destFile);
item.setLimPhoto(destFile.getAbsolutePath());
}
catch(IOException error) {
error.printStackTrace();
}
}
itemModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setAttachmentLayout(iDoc.getAttachmentLayout());
       
// parodyti failų sąrašą
for(int i=0;i<iDoc.getAttachments().size();i++) {
Attachment attachment = (Attachment)iDoc.getAttachments().get(i);
addImageAttachment(new File(filesDir, attachment.
getFile()), attachment.getCaption());
} // end for

// Perrašykite visus laukus
afterSave();
}

// atidaroma INT ir failai
else if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("int")) {

// Same steps as the quo branch, for a tax invoice file.
TaxInvoice iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (TaxInvoice)Document3.
loadDocument(iFile)) == null) return;

// Settings fields
nameField.setText(iDoc.getCustomer().getBillTo());

customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getBillingAddress1());
address2Field.setText(iDoc.getCustomer().getBillingAddress2());
cityField.setText(iDoc.getCustomer().getBillingAddress3());
phoneField.setText(iDoc.getCustomer().getBillingAddress4());
faxField.setText(iDoc.getCustomer().getBillingAddress5());
emailField.setText(iDoc.getCustomer().getBillingAddress6());

shipToCheck.setSelected(iDoc.isShowBillTel());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowBillVat());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getBaseNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getComment());
       
// Išvalo prekes 
itemModel.clear();

// Uzpildo prekes is failo.
for(int i=0;i<iDoc.getLineItems().size();i++) {
boolean append = false;
LineItem item = (LineItem)iDoc.
getLineItems().get(i);
if(i==iDoc.getLineItems().size()-1) append = true;
if(item.getLimPhoto().length() > 0) {
try {
File srcfile = fileIn(
    filesDir, item.getLimPhoto());
File destFile = fileIn(
    new File(ProductInfo.getDirectory("temp2")), 
	"temp-" + item.getLimPhoto());
FileOps.copyFile(srcfile, destFile);
item.setLimPhoto(destFile.getAbsolutePath());
}
catch(IOException error) {
error.printStackTrace();
}
}
itemModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setAttachmentLayout(iDoc.getAttachmentLayout());
       
// parodyti failų sąrašą
for(int i=0;i<iDoc.getAttachments().size();i++) {
Attachment attachment = (Attachment)iDoc.getAttachments().get(i);
addImageAttachment(new File(filesDir, attachment.
getFile()), attachment.getCaption());
} // end for

// Perrašykite visus laukus
afterSave();
}

// atidaroma REC ir failai
else if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("rec")) {

// Receipts fill the customer widgets from the shipping name, address, telephone and VAT, and their
// show flags, rather than from the billing ones; the remaining steps match the quo branch.
Receipt iDoc = null;

if((iDoc = (Receipt)Document3.loadDocument(iFile)) == null) 
return;

// Settings fields
nameField.setText(iDoc.getCustomer().getShipTo());

customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getShippingAddress1());
address2Field.setText(iDoc.getCustomer().getShippingAddress2());
cityField.setText(iDoc.getCustomer().getShippingAddress3());
phoneField.setText(iDoc.getCustomer().getShippingAddress4());
faxField.setText(iDoc.getCustomer().getShippingAddress5());
emailField.setText(iDoc.getCustomer().getShippingAddress6());

// The telephone and VAT checkboxes follow the receipt's shipping show flags.
shipToCheck.setSelected(iDoc.isShowShipTel());
shipToField.setText(iDoc.getCustomer().getShippingTel());
taxIdCheck.setSelected(iDoc.isShowShipVat());
taxIdField.setText(iDoc.getCustomer().getShippingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getBaseNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getComment());
       
// Išvalo prekes 
itemModel.clear();

// Uzpildo prekes is failo.
for(int i=0;i<iDoc.getLineItems().size();i++) {
boolean append = false;
LineItem item = (LineItem)iDoc.
getLineItems().get(i);
if(i==iDoc.getLineItems().size()-1) append = true;
if(item.getLimPhoto().length() > 0) {
try {
File srcfile = fileIn(
    filesDir, item.getLimPhoto());
File destFile = fileIn(
    new File(ProductInfo.getDirectory("temp2")), 
	"temp-" + item.getLimPhoto());
FileOps.copyFile(srcfile, destFile);
item.setLimPhoto(destFile.getAbsolutePath());
}
catch(IOException error) {
error.printStackTrace();
}
}
itemModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setAttachmentLayout(iDoc.getAttachmentLayout());
       
// parodyti failų sąrašą
for(int i=0;i<iDoc.getAttachments().size();i++) {
Attachment attachment = (Attachment)iDoc.getAttachments().get(i);
addImageAttachment(new File(filesDir, attachment.
getFile()), attachment.getCaption());
} // end for

// Perrašykite visus laukus
afterSave();
}
}
finally {
licenseShown = false;
}
}

/**
 * Gives package callers the combo box stored in currencyCombo.
 */
SizedComboBox currencyChoice() {
    return currencyCombo;
}
}
