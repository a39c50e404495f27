/*
 * Drives the proforma (.inp) editor's sign boxes, payment term, currency, customer-list and
 * note-storage controls, and checks both the document model and the exported PDF. newProforma
 * gives each test its own folder and file. pdf() exports the document and sums it up as "N images:
 * text". pickImage draws a filled circle PNG and feeds it through the chooser that a button opens.
 * The sign box tests rely on the order of the buttons inside the sign box panel.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.DatePickerDialog;

/** The proforma's sign boxes, payment term, currency, customer-list and note-storage buttons, and its PDF following them. */
public class ProformaControlsJobsTest {

	private static InvoiceFrame newProforma(String name) throws Exception {
		AppSettings main = Ui.main();
		// Later steps translate captions through main.messages, so it must be set first.
		Ui.await("main window built", () -> main.messages != null);
		File folder = Ui.newFolder(main, "Proforma " + name);
		Ui.openFolder(main, folder, "Proforma " + name);
		return (InvoiceFrame) Ui.newEditor(main, new File(folder, name + ".inp"), "inp");
	}

	/** The editor's PDF preview: its images and its text. */
	private static String pdf(DocumentFrame editor) throws Exception {
		File pdf = new File(Files.createTempDirectory("proforma").toFile(), "preview.pdf");
		editor.exportPdf(pdf.getPath());
		try (PDDocument document = PDDocument.load(pdf)) {
			// Counts image XObjects in each page's own resources; images nested inside form
			// XObjects are not counted.
			int images = 0;
			for (PDPage page : document.getPages()) {
				for (COSName name : page.getResources().getXObjectNames()) {
					if (page.getResources().getXObject(name) instanceof PDImageXObject) {
						images++;
					}
				}
			}
			// Putting the count first lets tests use startsWith("4 images"), and collapsing
			// whitespace lets a single regex span line breaks.
			return images + " images: " + new PDFTextStripper().getText(document).replaceAll("\\s+", " ");
		}
	}

	/** The image button clicked and the file picked in its chooser. */
	private static void pickImage(JButton button, Color color) throws Exception {
		File png = File.createTempFile("chop", ".png");
		BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillOval(0, 0, 60, 60);
		g.dispose();
		ImageIO.write(image, "png", png);
		// The click is posted and not awaited, so this thread can go on to find the chooser it
		// opens.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser[] chooser = new JFileChooser[1];
		Ui.await("image chooser", () -> {
			// Looks through every showing window; if several hold a chooser, the last one found is
			// used.
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !Ui.all(w, JFileChooser.class).isEmpty()) {
					chooser[0] = Ui.all(w, JFileChooser.class).get(0);
				}
			}
			return chooser[0] != null;
		});
		// Setting the file and approving it acts as picking the file and pressing Open.
		Ui.edt(() -> { chooser[0].setSelectedFile(png); chooser[0].approveSelection(); });
		Ui.await("image taken", () -> button.getIcon() != null);
	}

	@Test
	public void anUntouchedNewProformaClosesUnchangedAndAChangedOneDoesNot() throws Exception {
		InvoiceFrame proforma = newProforma("44100007");
		assertTrue(proforma.document.isUnchanged(proforma.document.getText(false)));
		Ui.edt(() -> proforma.customerName.setText("Proforma Unchanged Ltd"));
		// The check is waited on rather than asserted once, so the typed name has time to reach
		// the document.
		Ui.await("customer in the document", () -> !proforma.document.isUnchanged(proforma.document.getText(false)));
		Ui.close(proforma);
	}

	@Test
	public void chopsAndSignsRemovedWithTheirButtonsAreGoneFromThePdf() throws Exception {
		InvoiceFrame proforma = newProforma("44100001");
		Ui.edt(proforma.leftSignBoxCheck::doClick);
		Ui.edt(proforma.rightSignBoxCheck::doClick);
		// left: chop, sign, their remove buttons, date picker; then the same on the right
		List<JButton> buttons = Ui.all(proforma.leftSignBoxCheck.getParent(), JButton.class);
		// Positions 0 and 1 are the left chop and sign, 2 and 3 their remove buttons, 4 the left
		// date picker, 5 and 6 the right chop and sign, and 7 and 8 their remove buttons; colors
		// is indexed the same way, with null where no image is picked.
		Color[] colors = { Color.RED, Color.BLUE, null, null, null, Color.GREEN, Color.ORANGE };
		for (int i : new int[] { 0, 1, 5, 6 }) {
			pickImage(buttons.get(i), colors[i]);
		}
		String text = pdf(proforma);
		assertTrue(text, text.startsWith("4 images"));

		Ui.edt(buttons.get(2)::doClick);
		// A removed image is stored as the string "NULL", and the button goes back to its add
		// caption.
		assertEquals("NULL", proforma.document.getLeftChop());
		assertEquals(proforma.messages.translate("preferencesFrame.addChop"), buttons.get(0).getText());
		text = pdf(proforma);
		assertTrue(text, text.startsWith("3 images"));
		// Button 3 removes the left sign, and 7 and 8 remove the right chop and sign, which leaves
		// no image.
		for (int i : new int[] { 3, 7, 8 }) {
			Ui.edt(buttons.get(i)::doClick);
		}
		assertEquals("NULL", proforma.document.getLeftSign());
		assertEquals("NULL", proforma.document.getRightChop());
		assertEquals("NULL", proforma.document.getRightSign());
		assertTrue(pdf(proforma).startsWith("0 images"));
		Ui.close(proforma);
	}

	@Test
	public void signBoxesAndTheLeftSignDateShowInThePdfAsTicked() throws Exception {
		InvoiceFrame proforma = newProforma("44100002");
		List<JButton> buttons = Ui.all(proforma.leftSignBoxCheck.getParent(), JButton.class);
		Ui.edt(proforma.leftSignBoxCheck::doClick);
		// Ticking the box enables the chop button and the date check.
		assertTrue(proforma.document.isShowLeftSignBox() && buttons.get(0).isEnabled() && proforma.leftSignDateCheck.isEnabled());
		Ui.edt(proforma.leftSignDateCheck::doClick);
		Ui.click(proforma.leftSignDateCheck.getParent(), proforma.messages.translate("tip2.pickDate"));
		DatePickerDialog picker = Ui.window(DatePickerDialog.class);
		Ui.click(picker, "15");
		Ui.await("picker closed", () -> !picker.isShowing());
		String text = pdf(proforma);
		// The first word after "Date: " must end in 15 and be followed by a space, whatever format
		// the date is printed in.
		assertTrue(text, text.matches(".*Date: \\S*15 .*"));

		// the box off takes its date off with it
		Ui.edt(proforma.leftSignBoxCheck::doClick);
		assertFalse(proforma.document.isShowLeftSignBox() || proforma.document.isShowLeftSignDate() || buttons.get(0).isEnabled());
		assertFalse(proforma.leftSignDateCheck.isSelected() || proforma.leftSignDateCheck.isEnabled());
		// Unticking the box resets the left sign date to 0.
		assertEquals(0, proforma.document.getLeftSignDate().getTime());
		assertFalse(pdf(proforma).contains("Date: "));

		Ui.edt(proforma.rightSignBoxCheck::doClick);
		assertTrue(proforma.document.isShowRightSignBox() && buttons.get(5).isEnabled() && proforma.rightSignDateCheck.isEnabled());
		Ui.edt(proforma.rightSignBoxCheck::doClick);
		assertFalse(proforma.document.isShowRightSignBox() || buttons.get(5).isEnabled());
		Ui.close(proforma);
	}

	@Test
	public void paymentTermPickedIsInThePdf() throws Exception {
		InvoiceFrame proforma = newProforma("44100003");
		// as the payment quick add stores and selects a new term
		Ui.edt(() -> proforma.addPaymentOption("Net 45 Proforma"));
		assertEquals("Net 45 Proforma", proforma.document.getPaymentTerm());
		assertTrue(pdf(proforma).contains("Net 45 Proforma"));
		Ui.close(proforma);
	}

	@Test
	public void quickAddCurrencyListsTheNewCurrencyAndTheProformaTakesIt() throws Exception {
		InvoiceFrame proforma = newProforma("44100004");
		int before = proforma.currencyCombo.getItemCount();
		Ui.click(proforma.getContentPane(), proforma.messages.translate("tip.quickAddCurrency"));
		CurrencyEditDialog wizard = Ui.window(CurrencyEditDialog.class);
		List<JTextField> fields = Ui.all(wizard, JTextField.class);
		String[] values = { "Freedonia", "Freedonian Dollar", "dollar", "cent", "FD$", "FDD" };
		// Values are filled into the fields in the order they are found, so they must line up with
		// the wizard's layout.
		Ui.edt(() -> { for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]); });
		Ui.click(wizard, proforma.messages.translate("button.save"));
		Ui.await("wizard closed", () -> !wizard.isShowing());
		assertEquals(before + 1, proforma.currencyCombo.getItemCount());
		// The new currency is also selected into the document, which shows in the currency's text
		// containing its name.
		assertTrue(proforma.document.getCurrency().toString(), proforma.document.getCurrency().toString().contains("Freedonian Dollar"));
		Ui.close(proforma);
	}

	@Test
	public void addToCustomerListSavesTheBillToOfTheForm() throws Exception {
		InvoiceFrame proforma = newProforma("44100005");
		Ui.edt(() -> proforma.customerName.setText("Proforma Zeta Ltd"));
		Ui.click(proforma.getContentPane(), proforma.messages.translate("deliveryNoteFrame.addToCustomerList"));
		CustomerDialog2 dialog = Ui.window(CustomerDialog2.class);
		assertEquals("Proforma Zeta Ltd", dialog.billToField.getText());
		// the customer list needs an ID: the field in the row after its label
		for (JLabel label : Ui.all(dialog, JLabel.class)) {
			if ((proforma.messages.translate("customerFrame.id") + " : ").equals(label.getText())) {
				List<Component> row = Arrays.asList(label.getParent().getComponents());
				// indexOf(label) + 1 picks the component that follows the label in its parent.
				JTextField id = Ui.all((Container) row.get(row.indexOf(label) + 1), JTextField.class).get(0);
				Ui.edt(() -> id.setText("PZ-1"));
			}
		}
		Ui.click(dialog, proforma.messages.translate("button.save"));
		Ui.await("customer saved", () -> !dialog.isShowing());
		assertTrue(Customer.loadAll().stream().anyMatch(c -> "Proforma Zeta Ltd".equals(((Customer) c).getBillTo())));
		Ui.close(proforma);
	}

	@Test
	public void addToNoteStorageOpensTheNoteWithTheProformaNotes() throws Exception {
		InvoiceFrame proforma = newProforma("44100006");
		// doClick toggles the box, so it is clicked only when notes are off; clicking a ticked box
		// would untick it.
		if (!proforma.baseNotesCheck.isSelected()) {
			Ui.edt(proforma.baseNotesCheck::doClick);
		}
		Ui.edt(() -> proforma.baseNotesArea.setText("Deliver before noon"));
		Ui.click(proforma.getContentPane(), proforma.messages.translate("invoiceFrame.addToNoteStorage"));
		NoteDialog note = Ui.window(NoteDialog.class);
		// The note dialog opens filled with the text of the notes area.
		assertEquals("Deliver before noon", note.noteArea.getText());
		Ui.edt(note::dispose);
		Ui.close(proforma);
	}
}
