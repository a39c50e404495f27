/*
 * Routes an open request by document type. Editor types are matched by a switch on the string's
 * hash: the editor frame is built from the file and flags, its window assembly is queued on the
 * event dispatch thread, and the frame is cached. Report types are matched afterwards by plain
 * equals checks: the report frame is built from the file alone, started, cached, and the
 * constructor returns. The shared state is the static AppSettings.documentCache, keyed by the
 * file's absolute path. When an editor fails to load, the parent frame also gets that path through
 * removeName. All the work happens inside the constructor, so creating the object is the whole
 * operation.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;

/**
 * Opening dispatcher that extends JFrame. The constructor opens the editor or report for a
 * three-letter document type and records the window in AppSettings.documentCache under the file's
 * absolute path. This frame itself is never shown here.
 */
public final class DocumentOpener
extends JFrame {

    /**
     * Passed to every editor and report constructor. When an editor fails to load, it is also the
     * owner of the message and is cast to AppSettings for removeName.
     */
    private JFrame parentFrame;
    /**
     * Translates the failure message and its heading, and is passed on to every window opened
     * here.
     */
    private Messages resources;
    /**
     * Its absolute path is the key of every cache entry added here and the value given to
     * removeName on failure. A null file throws NullPointerException at the first getAbsolutePath
     * call, which comes after the matching window has been constructed.
     */
    private File file;

    /**
     * Delegates with the new-document flag, other flags false and no schedule.
     */
    public DocumentOpener(JFrame parentFrame, Messages resources, File file, String documentType, boolean newDocument) {
        // Chaining keeps every opening rule in the eight-argument constructor; a plain open is
        // neither a copy nor scheduled.
        this(parentFrame, resources, file, documentType, newDocument, false, false, null);
    }

    /**
     * Delegates for an unscheduled open.
     */
    public DocumentOpener(JFrame parentFrame, Messages resources, File file, String documentType, boolean newDocument, boolean copyDocument) {
        // Used when a copy may be requested; scheduled is false and the schedule null, as in the
        // shorter form.
        this(parentFrame, resources, file, documentType, newDocument, copyDocument, false, null);
    }

    /**
     * documentType must not be null: hashCode is its first use, so null throws
     * NullPointerException before any window is built. The flags and the schedule reach only the
     * editor constructors; report constructors take just the parent frame, resources and file.
     */
    public DocumentOpener(JFrame parentFrame, Messages resources, File file, String documentType, boolean newDocument, boolean copyDocument, boolean scheduled, Schedule schedule) {
        // The fields are set before the switch because every branch reads them through this.
        this.parentFrame = parentFrame;
        this.resources = resources;
        this.file = file;
        // Starts as true, so report types and unknown types never trigger the error message below;
        // only an editor branch can set it to false.
        boolean loaded = true;
        // Each case label is the String.hashCode of a type code. For example, "inv" gives 105*961
        // + 110*31 + 118 = 104433. The equals check in each case rejects other strings with the
        // same hash; such a string leaves the switch and goes on to the report checks.
        switch (documentType.hashCode()) {
            // "deb" hashes to 100*961 + 101*31 + 98 = 96100 + 3131 + 98 = 99329.
            case 99329: {
                if (!documentType.equals("deb")) break;
                // loadFailed is read right after construction, so the value the constructor leaves
                // there decides the branch; the constructor itself runs on the caller's thread.
                DocumentPanel frame = new DocumentPanel(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                // A file that could not be read counts as not loaded, so the
                // missing-or-corrupted message is shown and removeName drops the path.
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    // The builder runs later on the event dispatch thread, so this constructor
                    // returns before the editor window is built.
                    SwingUtilities.invokeLater(new DebitNoteWindowBuilder(frame));
                    opened = true;
                }
                // Only the one matched case writes loaded, so at most one editor outcome feeds the
                // check after the switch.
                loaded = opened;
                // The frame is cached even when loadFailed was set, replacing any earlier entry
                // for the same path.
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            // Every editor type below follows the "deb" pattern: construct, check loadFailed,
            // build later, cache.
            case 99341: {
                if (!documentType.equals("den")) break;
                DocumentEditor frame = new DocumentEditor(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new DeliveryNoteFrameBuilder(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 100641: {
                if (!documentType.equals("epl")) break;
                DocumentEditPanel frame = new DocumentEditPanel(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new PackingListBuilder(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 104433: {
                if (!documentType.equals("inv")) break;
                DocumentEditFrame frame = new DocumentEditFrame(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new MainFrame(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            // "pks" hashes to 112*961 + 107*31 + 115 = 107632 + 3317 + 115 = 111064.
            case 111064: {
                if (!documentType.equals("pks")) break;
                DocumentWindow frame = new DocumentWindow(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new PackingSlipSetup(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 111370: {
                if (!documentType.equals("puo")) break;
                DocumentEditPanel2 frame = new DocumentEditPanel2(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new PurchaseOrderFrameBuilder(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 110305: {
                if (!documentType.equals("ord")) break;
                SalesDocumentPanel frame = new SalesDocumentPanel(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new OrderingFrameInitializer(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 112331: {
                if (!documentType.equals("quo")) break;
                QuoteDocumentFrame frame = new QuoteDocumentFrame(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new EditorPanel(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 112784: {
                if (!documentType.equals("rec")) break;
                TransactionFrame frame = new TransactionFrame(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new ReceiptFrameInitializer(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            // "crd" has the smallest code here: 99*961 + 114*31 + 100 = 95139 + 3534 + 100 =
            // 98773.
            case 98773: {
                if (!documentType.equals("crd")) break;
                DocumentEditorPanel frame = new DocumentEditorPanel(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new CreditNoteLayout(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 102563: {
                if (!documentType.equals("gpl")) break;
                DocumentEditPanel3 frame = new DocumentEditPanel3(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new WeightListLayoutTask(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            // "int", "inp" and "inv" share the prefix "in", worth 105*961 + 110*31 = 104315, and
            // differ only in the last letter: t (116) gives 104431, p (112) gives 104427 and v
            // (118) gives 104433.
            case 104431: {
                if (!documentType.equals("int")) break;
                PaymentDetailsFrame frame = new PaymentDetailsFrame(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new TaxInvoiceFrame(frame));
                    opened = true;
                }
                loaded = opened;
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
                break;
            }
            case 104427: {
                if (!documentType.equals("inp")) break;
                InvoiceFrame frame = new InvoiceFrame(this.parentFrame, this.resources, this.file, newDocument, copyDocument, scheduled, schedule);
                boolean opened;
                if (frame.loadFailed) {
                    opened = false;
                } else {
                    SwingUtilities.invokeLater(new InvoiceLayout(frame));
                    opened = true;
                }
                loaded = opened;
                // As the last case this one has no break; after the put, control leaves the switch
                // just as a break would.
                AppSettings.documentCache.put(this.file.getAbsolutePath(), frame);
            }
        }
        // Only an editor branch reaches this point with loaded false.
        if (!loaded) {
            // A single translated line is shown, and the same translated documentFrame.document
            // text fills both of the next call's following arguments. The cache entry just stored
            // for this path stays in place, and removeName receives that same absolute path.
            String[] messages = new String[]{this.resources.translate("documentFrame.fileMissingCorrupted")};
            // The cast below requires the parent frame to be an AppSettings; any other frame
            // throws ClassCastException.
            ConfigStore.showMessage(this.parentFrame, this.resources.translate("documentFrame.document"), this.resources.translate("documentFrame.document"), messages, null);
            ((AppSettings)this.parentFrame).removeName(this.file.getAbsolutePath());
        }
        // Report types are checked only after the switch. None shares a code with an editor type,
        // so at most one branch acts. A type that matches nothing opens nothing, caches nothing
        // and shows no message.
        if (documentType.equals("csr")) {
            // Each report class has its own start method.
            ReportFrame11 report = new ReportFrame11(this.parentFrame, this.resources, this.file);
            report.showReport();
            // The entry is added only after construction and start return, so an exception from
            // either leaves no cache entry.
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            // Each report branch returns once it has cached its window, which skips the checks
            // below; they could not match this string anyway.
            return;
        }
        if (documentType.equals("aas")) {
            // Unlike editors, reports have no loadFailed check here. Whatever the start method
            // does with a bad file, the entry is still cached once that method returns normally.
            ReportFrame3 report = new ReportFrame3(this.parentFrame, this.resources, this.file);
            report.scheduleRefresh();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("mns")) {
            ReportFrame2 report = new ReportFrame2(this.parentFrame, this.resources, this.file);
            report.showLater();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("isr")) {
            ReportFrame report = new ReportFrame(this.parentFrame, this.resources, this.file);
            report.runLater();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("mss")) {
            ReportFrame4 report = new ReportFrame4(this.parentFrame, this.resources, this.file);
            // "mss" and "cos" use the same buildUi start method on different classes. Each is
            // cached only after buildUi returns.
            report.buildUi();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("cos")) {
            ReportFrame8 report = new ReportFrame8(this.parentFrame, this.resources, this.file);
            report.buildUi();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("sar")) {
            SarReport report = new SarReport(this.parentFrame, this.resources, this.file);
            report.launch();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("sur")) {
            ReportFrame6 report = new ReportFrame6(this.parentFrame, this.resources, this.file);
            report.refreshLater();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("cph")) {
            ReportFrame10 report = new ReportFrame10(this.parentFrame, this.resources, this.file);
            report.openLater();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("prr")) {
            ReportPanel report = new ReportPanel(this.parentFrame, this.resources, this.file);
            // Like "aas", this type starts through scheduleRefresh, but on a different class.
            report.scheduleRefresh();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("cpr")) {
            ReportFrame9 report = new ReportFrame9(this.parentFrame, this.resources, this.file);
            report.showReport();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("mpr")) {
            MprFrame report = new MprFrame(this.parentFrame, this.resources, this.file);
            report.display();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("raw")) {
            ExportFrame report = new ExportFrame(this.parentFrame, this.resources, this.file);
            report.showAsync();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("vat")) {
            DateRangeReportDialog report = new DateRangeReportDialog(this.parentFrame, this.resources, this.file);
            report.loadLater();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("gpr")) {
            DateRangeDialog report = new DateRangeDialog(this.parentFrame, this.resources, this.file);
            report.display();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("msr")) {
            MonthlySalesReportFrame report = new MonthlySalesReportFrame(this.parentFrame, this.resources, this.file);
            report.display();
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
            return;
        }
        if (documentType.equals("gsr")) {
            GsrReport report = new GsrReport(this.parentFrame, this.resources, this.file);
            report.showReport();
            // "gsr" is the final check and the constructor ends right after it, so no return is
            // needed; loaded is still true here, so no failure message can follow.
            AppSettings.documentCache.put(this.file.getAbsolutePath(), report);
        }
    }

}
