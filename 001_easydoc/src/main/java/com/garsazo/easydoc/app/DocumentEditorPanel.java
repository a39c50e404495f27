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

JTextField 
nameField, 
addressField, address2Field, 
cityField,
phoneField, faxField, emailField;
JCheckBox shipToCheck;
JTextField shipToField; 
JCheckBox taxIdCheck;
JTextField taxIdField;
JTextArea riteArea;
JCheckBox projectCheck;
JTextField projectField4;
JTextField totalField;
JTextField pvmField;
JTextField label1Field;
JCheckBox label1Check;
JTextField totalTax2Field;
JTextField label2Field;
JCheckBox label2Check;
JTextField totalTax3Field;
JTextField taxLabel3;
JCheckBox label3Check;
JTextField totalAmountField;
JCheckBox showPaidCheck;
JSpinner quantitySpinner;
JCheckBox showNotesCheck;

private Action pasteAction;
CreditNote document; // dokumento objektas su duomenimis

// modeliai
CreditNoteItemsModel lineModel;

JCheckBox addressCheck;
JCheckBox altAddressCheck;
JCheckBox otherCheck3;
JCheckBox otherCheck4;
JCheckBox otherCheck6;
JTable headerTable;
JTable bodyTable;
public DocumentEditorPanel(
JFrame dframe,
Messages messages,
File directory, 
boolean batchMode,
boolean showpickers,
boolean showattachments,
Schedule schedule) {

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
label1Field = new JTextField(6);
label2Field = new JTextField(6);
taxLabel3 = new JTextField(6);

// sumų laukai
projectCheck = new JCheckBox();
totalField = new JTextField(9);
pvmField = new JTextField(9);
label1Check = new JCheckBox();
totalTax2Field = new JTextField(9);
label2Check = new JCheckBox();
totalTax3Field = new JTextField(9);
label3Check = new JCheckBox();
totalAmountField = new JTextField(9);

// užrašų laukai
baseNotesArea = new JTextArea(5, 30);
riteArea = new JTextArea(1, 20);

// žymimieji langeliai
addressCheck = new JCheckBox();
altAddressCheck = new JCheckBox();
otherCheck3 = new JCheckBox();
otherCheck4 = new JCheckBox();
otherCheck6 = new JCheckBox();
projectField4 = new JTextField(9);

// lenteles
itemTable = new ItemTable(messages); 
headerTable = new JTable();
bodyTable = new JTable();

// Duomenų įrašai
document = new CreditNote();

showNotesCheck = new JCheckBox();

if(batchMode == false) {
Document3 loaded;
if((loaded = Document3.
loadDocument(directory)) != null) {
document = (CreditNote) loaded;
try {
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
settings = document;

// naujam dokumentui nustatomas tipas ir numatytosios reikšmės
if(batchMode == true) {
document.setDocumentType(890);
document.loadDefaults();
}
  
// dokumento etikečių masyvai
columnKeys = DocLabel.getKeys(document.getTypeCode());
columnNames = DocLabel.getColumnNames(document.getTypeCode());

// Bendra paste klavišu kombinacija
KeyStroke keyStroke = DateUtils.keyStroke(KeyEvent.VK_V);
pasteAction = new PasteAction3(this);
InputMap keyMap = addressField.getInputMap();
keyMap.put(keyStroke, "PASTEMULTI");
ActionMap m = addressField.getActionMap();
m.put("PASTEMULTI", pasteAction);
// Ta pati paste veiksena ir per pelės meniu
TextFieldPopupListener tmListener; 
tmListener = new TextFieldPopupListener(
this, pasteAction);
addressField.addMouseListener(tmListener);
}

@Override
public final boolean canSave() {
return true;
}

/**
 * Perskaičiuoja sumas fone ir atnaujina laukus.
 */
@Override
public final void afterSave() {
    long counter = ++refreshCounter;
    
    if (refreshing) {
        refreshPending = true;
        return;
    }
    refreshing = true;
    refreshPending = false;
    
    Thread w = new Thread(() -> {
        document.cellTypeOrdinals();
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
            licenseShown = true;
            try {
                // Update totals
                totalField.setText(DateUtils.format(document.getSubtotal()));
                if (projectCheck.isSelected() == true)
                    projectField4.setText(DateUtils.format(
                        document.findResumePoint()));
                if (AppSettings.hideAllTax == false) {
                    if (label1Check.isSelected() == true) {
                        pvmField.setText(DateUtils.format(
                            document.getBaseTax()));
                        showCrdTax(document.getBaseTaxPercent());
                    }
                    if (label2Check.isSelected() == true) {
                        totalTax2Field.setText(DateUtils.format(
                            document.getBaseTax2()));
                        showCrdTax2(document.getBaseTaxPercent2());
                    }
                    if (AppSettings.loading) {
                        if (label3Check.isSelected() == true) {
                            totalTax3Field.setText(DateUtils.format(
                                document.getBaseTax3()));
                            showCrdTax3(document.getBaseTaxPercent3());
                        }
                    }
                }
                totalAmountField.setText(DateUtils.format(
                    document.toJson()));
                if(extraField != null) {
                    extraField.setAmountText(
                        DateUtils.format(
                            document.toJson()));
               }
                if (showNotesCheck.isSelected() == true)
                    riteArea.setText(document.getNotesText());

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
String label = (String)labels.get("crdTax");
if(d > 0.00D) 
label = label + " (" + 
DateUtils.format(d, 
document.getDecimalPlaces()) + "%)";
label1Field.setText(label);
label1Field.setCaretPosition(0);
}

public final void showCrdTax2(double d) {
String label = (String)labels.get("crdTax2");
if(d > 0.00D) 
label = label + " (" + 
DateUtils.format(d, 
document.getDecimalPlaces()) + "%)";
label2Field.setText(label);
label2Field.setCaretPosition(0);
}

public final void showCrdTax3(double d) {
String label = (String)labels.get("crdTax3");
if(d > 0.00D) 
label = label + " (" + 
DateUtils.format(d, 
document.getDecimalPlaces()) + "%)";
taxLabel3.setText(label);
taxLabel3.setCaretPosition(0);
}

/**
 * Sudaro failo kelią aplanke ir tikrina, kad jis neišeina už aplanko ribų.
 */
private static File fileIn(File folder, String name) throws IOException {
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
if(document.isEmpty()) return;
ensureDefaultOptions();
}

/**
 * Fills fields with the customer name, the shipping 
 * and billing addresses.
 */
@Override
public final void handleRecord(Customer iRecordSet) {

licenseShown = true;
try {       
nameField.setText(iRecordSet.getBillTo());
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

licenseShown = true;
try {
lineModel.setItems(
convertToItems(hash, items, 
columnVisible[INDEX_15]));
lineModel.fireTableDataChanged();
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
licenseShown = false;

try {
if(array.size() <= 0) 
return;

// suformuojama nuoroda į susijusių dokumentų aplanką
File iFile = (File)array.get(0);
filesDir = new File(iFile.getAbsolutePath() + ".files");

// atidaroma CRD ir failai
if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("crd")) {

CreditNote iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (CreditNote)Document3.
loadDocument(iFile)) == null) 
return;

// jei faile keli klientai, leisti pasirinkti
int n = -1;
if(multiCustomerMode == false && (iDoc.getCustomers().
size() > 1)) {
TemplateDialog dialog  = new TemplateDialog(
this, messages, iDoc.getCustomers(), true);
dialog.buildLayout();
// format and show
if(dialog.isConfirmed() == false) return;
n = dialog.getSelectedIndex();
}

if(multiCustomerMode == true) {

if(iDoc.getCustomers().size() > 0)
for(Customer customer : (ArrayList<Customer>) iDoc.getCustomers())
addCustomer(customer, true);
else if(iDoc.getCustomer().
isBillingEmpty() == false ||
iDoc.getCustomer().
isShippingEmpty() == false ||
iDoc.getCustomer().
isShipToEmpty() == false)
addCustomer(iDoc.getCustomer(), true);

addressTable.fireTableDataChanged();
}

// perkelti dokumento laukus
document.setPaymentTerm(iDoc.
getPaymentTerm2(), true);
document.setOrderNumber(iDoc.
getOrderNumber2(), true);
document.setSalesRep(iDoc.
getSalesRep(), true);
document.setMessage(iDoc.
getMessage(), true);
document.setShippingMethod(iDoc.
getShippingMethod(), true);
document.setShipToAddress(iDoc.
getShipToAddress(), true);
document.setShippingDate(iDoc.
getShippingDate(), true);
document.setDiscount(iDoc.
getDiscount(), true);
document.setShowCustomerId(iDoc.
isShowCustomerId(), true);
document.setShowShipTo(iDoc.
isShowShipTo(), true);
document.setShowTaxId(iDoc.
isShowTaxId(), true);

// pasirinktas arba pagrindinis klientas
if(n != -1)
document.setCustomer((Customer)iDoc.getCustomers().
get(n), true);
else
document.setCustomer(iDoc.
getCustomer(), true);

document.setLineItems(iDoc.
getLineItems(), true);
document.setCurrency(iDoc.
getCurrency(), true);
document.setTaxable(iDoc.
getTaxable(), true);
document.setShowTax(iDoc.isShowTax(), true);
document.setDepositValue(iDoc.getDepositValue(), true);
document.setBaseTaxPercent(iDoc.getBaseTaxPercent(), true);
document.setBaseTax(iDoc.getBaseTax(), true);
document.setBaseNotes(iDoc.getBaseNotes(), true);
document.setCreatedAt(iDoc.getCreatedAt(), true);
document.setBaseTaxPercent2(iDoc.getBaseTaxPercent2(), true);
document.setBaseTax2(iDoc.getBaseTax2(), true);
document.setLocked(iDoc.isLocked(), true);
document.setCancelled(iDoc.isCancelled(), true);
document.setBaseTaxPercent3(iDoc.getBaseTaxPercent3(), true);
document.setBaseTax3(iDoc.getBaseTax3(), true);
document.setFooterText(iDoc.getFooterText(), true);
document.setComment(iDoc.getComment(), true);
document.setLeftSign(iDoc.getLeftSign(), true);
document.setRightSign(iDoc.getRightSign(), true);
document.setHideFooter(iDoc.isHideFooter(), true);
document.setNotes(iDoc.getNotes(), true);
document.setStampText(iDoc.getStampText(), true);
document.setFontSize(iDoc.getFontSize(), true);
document.setAttachmentLayout(iDoc.getAttachmentLayout(), true);
document.setAttachmentPosition(iDoc.getAttachmentPosition(), true);
document.setDueDate(iDoc.getDueDate(), true);
document.setIssueDate(iDoc.getIssueDate(), true);
document.setLanguage(iDoc.getLanguage(), true);
document.setHeaderText(iDoc.getHeaderText(), true);
document.setTermsText(iDoc.getTermsText(), true);
document.setDeliveryDate(iDoc.getDeliveryDate(), true);
document.setReference(iDoc.getReference(), true);
document.setDocumentId(iDoc.getDocumentId(), true);
document.setTemplateName(iDoc.getTemplateName(), true);
document.setCopies(iDoc.getCopies(), true);
document.setAttachments(iDoc.getAttachments(), true);
document.setAttachmentsPdf(iDoc.getAttachmentsPdf(), true);
document.setCategory(iDoc.getCategory(), true);
document.setRemark(iDoc.getRemark(), true);

// perrašo visus laukus
afterSave();
}

// atidaroma QUO ir failai
else if(DateUtils.extensionOf(iFile).
equalsIgnoreCase("quo")) {
Quotation iDoc = null;

// Tikrinti ar failas gali būti įkeltas
if((iDoc = (Quotation)Document3.
loadDocument(iFile)) == null) 
return;

// kliento laukai
nameField.setText(iDoc.getCustomer().getBillTo());

customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getBillingAddress1());
address2Field.setText(iDoc.getCustomer().getBillingAddress2());
cityField.setText(iDoc.getCustomer().getBillingAddress3());
phoneField.setText(iDoc.getCustomer().getBillingAddress4());
faxField.setText(iDoc.getCustomer().getBillingAddress5());
emailField.setText(iDoc.getCustomer().getBillingAddress6());

shipToCheck.setSelected(iDoc.isShowShipTo());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowTaxId());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getNotes());

// vidinio komentaro lentelės reiksmė
if(showAttachments == true)
commentField.setText(iDoc.getRemark());

// išvalo prekes 
lineModel.clear();

// uzpildo prekes is failo
for(int i=0;i<iDoc.getLineItems().size();i++) {
boolean append = false;
LineItem item = (LineItem)iDoc.getLineItems().get(i);
if(i == iDoc.getLineItems().size() - 1) 
append = true;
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
lineModel.set(i, item, append);
} // end for Object

// atidaryti susijusius pdf failus
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, attachment.getFile()));
} // end for Pdf

// dokumento numeris
document.setFileNumber(iDoc.getDocumentId());
       
// parodyti failų sąrašą
for(int i=0;i<iDoc.getAttachments().size();i++) {
Attachment attachment = (Attachment)iDoc.getAttachments().get(i);
addImageAttachment(new File(filesDir, attachment.
getFile()), attachment.getCaption());
} // end for Attachment

// perrašo visus laukus
afterSave();
}

// atidaroma INP ir failai
else if(DateUtils.
        extensionOf(iFile).equalsIgnoreCase("inp")) {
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

shipToCheck.setSelected(iDoc.isShowShipTo());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowTaxId());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getRemark());
       
// Išvalo prekes 
lineModel.clear();

// Uzpildo prekes is failo.
for (int i=0;i<iDoc.getLineItems().size();i++) {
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
lineModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setFileNumber(iDoc.getDocumentId());
       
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

shipToCheck.setSelected(iDoc.isShowShipTo());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowTaxId());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getRemark());
       
// Išvalo prekes 
lineModel.clear();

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
lineModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setFileNumber(iDoc.getDocumentId());
       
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

shipToCheck.setSelected(iDoc.isShowShipTo());
shipToField.setText(iDoc.getCustomer().getBillingTel());
taxIdCheck.setSelected(iDoc.isShowTaxId());
taxIdField.setText(iDoc.getCustomer().getBillingVat());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getRemark());
       
// Išvalo prekes 
lineModel.clear();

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
lineModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setFileNumber(iDoc.getDocumentId());
       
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

Receipt iDoc = null;

if((iDoc = (Receipt)Document3.loadDocument(iFile)) == null) 
return;

// Settings fields
nameField.setText(iDoc.getCustomer().getShipToName());

customerIdCheck.setSelected(iDoc.isShowCustomerId());
customerIdField.setText(iDoc.getCustomer().getCustomerId());

addressField.setText(iDoc.getCustomer().getShippingAddress1());
address2Field.setText(iDoc.getCustomer().getShippingAddress2());
cityField.setText(iDoc.getCustomer().getShippingAddress3());
phoneField.setText(iDoc.getCustomer().getShippingAddress4());
faxField.setText(iDoc.getCustomer().getShippingAddress5());
emailField.setText(iDoc.getCustomer().getShippingAddress6());

shipToCheck.setSelected(iDoc.isShowShippingShipTo());
shipToField.setText(iDoc.getCustomer().getShipTo());
taxIdCheck.setSelected(iDoc.isShowShippingTaxId());
taxIdField.setText(iDoc.getCustomer().getShippingTel());

// Komentaru teksto lentelės reikšmė.
if(showComments == true) 
baseNotesArea.setText(iDoc.getNotes());

// Vidinio komentaro lentelės reiksmė
if(showAttachments == true) 
commentField.setText(iDoc.getRemark());
       
// Išvalo prekes 
lineModel.clear();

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
lineModel.set(i, item, append);
}

// Atidarykit susijusius pdf failus.
for(int i=0;i<iDoc.getAttachmentsPdf().size();i++) {
PdfAttachment attachment = (PdfAttachment)iDoc.getAttachmentsPdf().get(i);
addPdfAttachment(new File(filesDir, 
attachment.getFile()));
} // end for

// dokumento numeris
document.setFileNumber(iDoc.getDocumentId());
       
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
}
