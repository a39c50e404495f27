/*
 * Holds one scheduled document-generation job with its recurrence settings, and statically drives
 * a batch run over every stored job. reloadCaches opens one connection, refreshes the
 * per-document-type field maps in AppSettings, then hands each job and its folder to
 * processSchedule. processSchedule checks the folder, copies the template into a uniquely named
 * file (once, or once per entry in append-only mode), advances and commits the sequence number,
 * and writes an activity log entry. After each run, computeNextRun moves lastRun forward and the
 * job is saved; processSchedule then calls itself until no run is due. The recurrence lives in
 * frequency: "MONTH", "WEEK", or a ":_:_:"-joined list of epoch-millisecond strings mirrored in
 * selectedDates.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.ScheduleDocDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * A single scheduled-document job.
 *
 * <p>Stores the template, destination folder, recurrence configuration
 * and related options.
 *
 * <p>All database persistence is delegated to {@link ScheduleDocDao}.
 */
public final class Schedule
        implements Cloneable {

    // -----------------------------------------------------------------------
    // Global state (static caches)
    // -----------------------------------------------------------------------

    private static ArrayList createdFiles = new ArrayList();

    /**
     * Both lists are replaced with new empty ones at the start of every reloadCaches call, so a
     * reference held elsewhere keeps pointing at the old list after a reload.
     */
    public static ArrayList cachedFolders = new ArrayList();
    public static ArrayList cachedTemplates = new ArrayList();

    // -----------------------------------------------------------------------
    // Instance fields
    // -----------------------------------------------------------------------

    private long scheduleId;
    private String title;
    private long folderId;
    private String templateFile;
    private String notes;
    private String subject;
    private String namePrefix;
    private String nameSuffix;
    private boolean expiryEnabled;
    /**
     * While false, processSchedule skips the job and computeNextRun returns epoch 0.
     */
    private boolean enabled = false;
    /**
     * Recurrence mode: "MONTH", "WEEK", or any other string, which is read as epoch-millisecond
     * values joined by ":_:_:" and may be empty. setFrequency, addDate and removeDate keep it in
     * step with selectedDates.
     */
    private String frequency;
    /**
     * Run dates as decimal strings of epoch milliseconds, kept sorted as strings; the first entry
     * is the next run of a date-list job. It is empty for MONTH and WEEK.
     */
    private ArrayList selectedDates;

    /**
     * Only consulted when expiryEnabled is true: processSchedule compares it with lastRun, and
     * isExpired compares it by calendar day with the clock.
     */
    private Timestamp expiryDate;
    /**
     * Number of months (MONTH) or weekday jumps (WEEK) between runs; date lists ignore it.
     */
    private int interval;
    /**
     * For MONTH, the target day of month minus one, so 0 means the 1st; for WEEK, 0 is Monday
     * through 6 Sunday, and any other value makes computeNextRun return epoch 0.
     */
    private int dayOfPeriod;
    private boolean logSuccess;
    private boolean logFailure;
    private Timestamp startDate;
    /**
     * Holds the next due run time, not the time of the last run; advanced after every successful
     * run.
     */
    private Timestamp lastRun;
    /**
     * When true, the template's entries are split so that one document is written per entry,
     * instead of one copy of the whole template.
     */
    private boolean appendOnly;
    private int maxFiles;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public Schedule() {

        // The defaults describe a disabled monthly job on the 1st with interval 1. The epoch-0
        // lastRun falls in 1970, so processSchedule ignores the job until scheduleNextRun or
        // setLastRun gives it a real time.
        this.scheduleId = -1;
        this.title = "";
        this.templateFile = "";
        this.subject = "";
        this.namePrefix = "";
        this.nameSuffix = "";
        this.expiryEnabled = false;
        this.expiryDate = new Timestamp(0L);
        this.enabled = false;
        this.folderId = -1L;
        this.frequency = "MONTH";
        this.selectedDates = new ArrayList();
        this.interval = 1;
        this.dayOfPeriod = 0;
        this.logSuccess = true;
        this.logFailure = true;
        this.startDate = new Timestamp(0L);
        this.lastRun = new Timestamp(0L);
        this.appendOnly = false;
        this.maxFiles = 0;
    }

    // -----------------------------------------------------------------------
    // Override methods
    // -----------------------------------------------------------------------

    @Override
    public final Object clone() {

        // Object.clone copies fields as they are, so the copy shares this instance's selectedDates
        // list and Timestamp objects; adding or removing a date on one changes the other's list.
        // Because the class implements Cloneable, the catch is not reached.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Returns the title, with a translated marker in square brackets appended when isExpired is
     * true; the Messages instance is created only in that case.
     */
    @Override
    public final String toString() {

        String displayTitle = title;

        if (isExpired()) {
            Messages messages = new Messages();
            displayTitle += " [" + messages.translate("scheduleFrame.expired") + "]";
        }

        return displayTitle;
    }

    // -----------------------------------------------------------------------
    // Cache reload
    // -----------------------------------------------------------------------

    public static void reloadCaches() {

        // Rebuilds the per-type field maps in AppSettings, then runs every due schedule and indexes
        // the files created. createdFiles is replaced here, so it only lists files from the latest
        // reload.
        createdFiles = new ArrayList();
        cachedFolders = new ArrayList();
        cachedTemplates = new ArrayList();

        new ArrayList();
        new HashMap();
        Messages messages = new Messages();

        try {
            // One connection serves every schedule in the batch, and processSchedule commits
            // through it after each document. It is closed here only when the loop ends without a
            // DatabaseException or SQLException.
            Connection conn = DatabaseManager.connectExisting("easydoc");
            ArrayList schedules =
                    loadAll(conn);

            // Folders are keyed by id. A schedule whose folderId has no entry gets a null folder,
            // which processSchedule logs as a missing folder.
            HashMap folders = Document2.loadMapById(conn);

            // CACHE MAIN LISTS
            for (DocumentRecord documentRecord : DocumentRecord.registeredDocuments) {

                // Each registered document type gets a fresh list in both AppSettings maps, keyed
                // by its extension, replacing any entry from a previous reload.
                AppSettings.pendingRequests.put(
                        documentRecord.getExt(),
                        CustomField.loadAll(
                                conn,
                                documentRecord.getExt()));

                AppSettings.numberingByDocType.put(
                        documentRecord.getExt(),
                        SelectableField.loadAll(
                                conn,
                                documentRecord.getExt()));
            }

            // One timestamp serves the whole batch. Every schedule and every catch-up run is
            // compared against the same moment, and every log entry of this reload carries it.
            Timestamp currentTime =
                    new Timestamp(
                            System.currentTimeMillis());

            for (Object value1 : schedules) {

                Schedule schedule =
                        (Schedule) value1;

                Document2 folder =
                        (Document2) folders.get(
                                schedule.folderId);

                // Each schedule is processed completely, catch-up runs included, before the next
                // one starts. A DatabaseException escaping processSchedule ends the loop and skips
                // the remaining schedules.
                processSchedule(
                        conn,
                        messages,
                        schedule,
                        currentTime,
                        folder);
            }

            conn.close();
            // This call is reached only when the try block finishes normally; otherwise
            // createdFiles still holds the files made so far, but they are not passed to the index
            // here.
            FileIndex.addToIndexes(createdFiles);
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();

        }
    }

    // -----------------------------------------------------------------------
    // Report generation
    // -----------------------------------------------------------------------

    private static void processSchedule(Connection conn, Messages messages, Schedule schedule, Timestamp runTime, Document2 folder) throws DatabaseException {

        // The guards run in order: enabled, then expiry, then due time. All three return silently,
        // without a log entry and without touching lastRun.
        if (!schedule.enabled) {
            return;
        }

        // Expiry is measured against the pending run time, not the clock. A job whose next due run
        // falls after expiryDate is skipped, even on a day when isExpired still reports false.
        if (schedule.expiryEnabled
                && schedule.expiryDate.getTime() < schedule.lastRun.getTime()) {
            return;
        }

        // lastRun holds the next due run time, not the time of the previous run. Processing stops
        // unless that time has passed and its year is after 2020.
        // computeNextRun returns epoch 0, year 1970, when the schedule is disabled or has no dates
        // left, so this check is what ends the catch-up recursion below.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(schedule.lastRun.getTime());

        // after() is strict, so a run due exactly at runTime waits for a later reload.
        if (!runTime.after(schedule.lastRun)
                || cal.get(Calendar.YEAR) <= 2020) {
            return;
        }

        // The document type, its sequence counter and its display label all come from the template
        // file's extension, and every generated file gets the same extension.
        String extension =
                DateUtils.extensionOf(schedule.templateFile);

        DocumentRecord docType =
                DocumentRecord.findByExt(extension);

        SequenceNumber sequenceNumber =
                SequenceNumber.parse(extension);

        // The label is the translation of the type's source-field key; it appears in the failure
        // and success log texts below.
        String label =
                messages.translate(docType.getSourceField());

        // Each of the three folder checks below writes a FAIL entry and returns before lastRun is
        // advanced. The same due run is therefore attempted and logged again on each later reload
        // while the condition holds.
        if (folder == null
                || folder.getId() == -1) {

            new ActivityLog(
                    schedule,
                    runTime,
                    "FAIL",
                    "Folder does not exist",
                    messages.translate("templateFrame.logFolderNotExist"))
                    .write(conn);

            return;
        }

        // Status is compared as an exact string, so any status other than OK_ARCHIVE passes this
        // check.
        if (folder.getStatus().equals(
            "OK_ARCHIVE")) {

            new ActivityLog(
                    schedule,
                    runTime,
                    "FAIL",
                    "Folder "
                    + folder.getName()
                    + " is archived",
                    messages.format(
                        "templateFrame.logFolderArchived",
                        new String[] {folder.getName()}))
                    .write(conn);

            return;
        }

        // The folder must accept documents of this extension; otherwise the job fails, and the
        // type's translated label goes into the message.
        if (!folder.isVisibleTo(extension)) {

            new ActivityLog(
                    schedule,
                    runTime,
                    "FAIL",
                    label
                    + "is not allowed in Folder "
                    + folder.getName(),
                    messages.format(
                            "templateFrame.logFolderNotAllowed",
                            new String[] {label,
                        folder.getName()}))
                    .write(conn);

            return;
        }

        // Any exception from here on, I/O or database, lands in the catch below. It logs a FAIL
        // entry and ends this job's catch-up without advancing the current due run; runs finished
        // in earlier recursion steps stay as they are.
        try {
            File folderDirectory = folder.getFile();

            // Templates are resolved under the "template" subfolder of the product's Folder
            // directory, independent of the target folder's own path.
            File templateFile = new File(
                    ProductInfo.getDirectory("Folder"),
                    "template"
                    + File.separator
                    + schedule.templateFile);

            // The four prefixes are the template extension in upper case followed by LC, LS, RC or
            // RS. Each copied attachment is renamed to prefix, plus the new document's unique tag,
            // plus the attachment's own extension.
            String leftChop =
                    DateUtils.getExtension(templateFile).toUpperCase()
                    + "LC";

            String leftSign =
                    DateUtils.getExtension(templateFile).toUpperCase()
                    + "LS";

            String rightChop =
                    DateUtils.getExtension(templateFile).toUpperCase()
                    + "RC";

            String rightSign =
                    DateUtils.getExtension(templateFile).toUpperCase()
                    + "RS";

            // Both branches build each document the same way. Append-only repeats the build once
            // per template entry; the other branch writes a single document.
            if (schedule.appendOnly) {

                // An empty template ends the job with no log entry and no advance of lastRun, so
                // the run stays due for the next reload.
                String templateRecord =
                        FileOps.readText(templateFile);

                if (templateRecord.length() > 0) {

                    Document3 doc2 =
                            Document3.loadDocument(
                                    templateFile);

                    // One document is created per entry of the template
                    ArrayList customerList = doc2.items;
                    // customerList is taken before clearEntries is called. Each loop pass then
                    // sets one customer on doc2 before that document's record line is built.
                    doc2.clearEntries();

                    for (Object o : customerList) {

                        Customer c = (Customer) o;
                        doc2.setCustomer(c);

                        File newDocument = new File(
                                folderDirectory
                                + File.separator
                                + Math.round(
                                    Math.random()
                                    * 99999999)
                                + "."
                                + extension);

                        // The name is a random integer from 0 to 99999999 plus the template's
                        // extension. The loop draws again until no file with that name exists in
                        // the folder directory.
                        do {

                            newDocument =
                                    new File(
                                            folderDirectory
                                            + File.separator
                                            + Math.round(
                                                Math.random()
                                                * 99999999)
                                            + "."
                                            + extension);
                        } while (newDocument.exists());

                        // The unique tag is the part of the name before its first dot, i.e. the
                        // random number: 4821337 for 4821337.ext. It ties the copied attachment
                        // files to this document.
                        String uniqueTag =
                                newDocument.getName()
                                .substring(0,
                                        newDocument.getName()
                                        .indexOf("."));

                        if (doc2 != null) {

                            // Each document takes the counter's current formatted value. The
                            // counter moves on only after the file is written, so the documents of
                            // one pass get consecutive numbers.
                            doc2.number =
                                    sequenceNumber.formatNumber();

                            // 43200000 ms is 12 hours. computeNextRun puts month and week run
                            // times at midnight, so those documents are stamped at noon of their
                            // due day, not of the day they were generated.
                            doc2.timestamp =
                                    new Timestamp(
                                            schedule.lastRun.getTime()
                                            + 43200000L);

                            // The same pattern repeats for leftSign, rightChop and rightSign. An
                            // empty value or the literal NULL becomes NULL; otherwise the file is
                            // located, copied into temp2 under a per-document name, and the
                            // document is pointed at the copy.
                            if ((doc2.leftChop.length() > 0)
                                    && (!doc2.leftChop.equals("NULL"))) {

                                File leftChopFile =
                                        new File(doc2.leftChop);

                                // A bare file name with no directory is looked up in temp2; a
                                // value that includes a path is used where it points.
                                if (leftChopFile.getParent() == null) {

                                    leftChopFile =
                                            new File(
                                                    ProductInfo.getDirectory("temp2"),
                                                    leftChopFile.getName());
                                }

                                File newLeftChop =
                                        new File(
                                                ProductInfo.getDirectory("temp2"),
                                                leftChop
                                                + uniqueTag
                                                + "."
                                                + DateUtils.getExtension(leftChopFile));

                                // Copying gives every generated document its own attachment file
                                // named after its unique tag, so no two documents refer to the
                                // same file.
                                FileOps.copyFile(leftChopFile, newLeftChop);
                                doc2.setLeftChopValue(newLeftChop.getName());

                            } else {
                                doc2.setLeftChopValue("NULL");
                            }

                            if ((doc2.leftSign.length() > 0)
                                    && (!doc2.leftSign.equals("NULL"))) {

                                File leftSignFile =
                                        new File(doc2.leftSign);

                                if (leftSignFile.getParent() == null) {

                                    leftSignFile =
                                            new File(
                                                    ProductInfo.getDirectory("temp2"),
                                                    leftSignFile.getName());
                                }

                                File newLeftSign =
                                        new File(
                                                ProductInfo.getDirectory("temp2"),
                                                leftSign
                                                + uniqueTag
                                                + "."
                                                + DateUtils.getExtension(leftSignFile));

                                FileOps.copyFile(leftSignFile, newLeftSign);
                                doc2.setLeftSignValue(newLeftSign.getName());

                            } else {
                                doc2.setLeftSignValue("NULL");
                            }

                            if ((doc2.rightChop.length() > 0)
                                    && (!doc2.rightChop.equals("NULL"))) {

                                File rightChopFile =
                                        new File(doc2.rightChop);

                                if (rightChopFile.getParent() == null) {

                                    rightChopFile =
                                            new File(
                                                    ProductInfo.getDirectory("temp2"),
                                                    rightChopFile.getName());
                                }

                                File newRightChop =
                                        new File(
                                                ProductInfo.getDirectory("temp2"),
                                                rightChop
                                                + uniqueTag
                                                + "."
                                                + DateUtils.getExtension(rightChopFile));

                                FileOps.copyFile(rightChopFile, newRightChop);
                                doc2.setRightChopValue(newRightChop.getName());

                            } else {
                                doc2.setRightChopValue("NULL");
                            }

                            if ((doc2.rightSign.length() > 0)
                                    && (!doc2.rightSign.equals("NULL"))) {

                                File rightSignFile =
                                        new File(doc2.rightSign);

                                if (rightSignFile.getParent() == null) {

                                    rightSignFile =
                                            new File(
                                                    ProductInfo.getDirectory("temp2"),
                                                    rightSignFile.getName());
                                }

                                File newRightSign =
                                        new File(
                                                ProductInfo.getDirectory("temp2"),
                                                rightSign
                                                + uniqueTag
                                                + "."
                                                + DateUtils.getExtension(rightSignFile));

                                FileOps.copyFile(rightSignFile, newRightSign);
                                doc2.setRightSignValue(newRightSign.getName());

                            } else {
                                doc2.setRightSignValue("NULL");
                            }

                            // The record line is rebuilt from doc2, so the new number, timestamp,
                            // customer and renamed attachments replace the raw template text.
                            templateRecord =
                                    doc2.toRecordLine();
                        }

                        // The text is written first, then the template's companion ".files" folder
                        // is copied beside the new file under the new name. The counter is bumped
                        // only after both steps return.
                        FileOps.writeText(newDocument, templateRecord);

                        FileOps.copyTree(
                                new File(
                                        templateFile.getParent(),
                                        templateFile.getName()
                                        + ".files"),
                                new File(
                                        newDocument.getParent(),
                                        newDocument.getName()
                                        + ".files"));

                        createdFiles.add(newDocument);
                        // Incrementing, saving and committing per document keeps the files and
                        // numbers already produced if a later entry throws; the remaining entries
                        // are not written in that run.
                        sequenceNumber.setValue(sequenceNumber.getValue() + 1);
                        sequenceNumber.saveValue();
                        conn.commit();

                        // The success entry is written after the commit, using the number stored
                        // on doc2 before the increment.
                        new ActivityLog(
                                schedule,
                                runTime,
                                "SUCCESS",
                                label
                                + " "
                                + doc2.number.trim()
                                + " is created in Folder "
                                + folder.getName(),
                                messages.format(
                                    "templateFrame.logCreated",
                                    new String[] {label,
                                doc2.number.trim(),
                                folder.getName()}))
                                .write(conn);
                    }

                } else {
                    return;
                }

            } else {

                // Unlike the append-only branch, the target name is chosen before the template is
                // read, so an empty template still draws a name but writes no file.
                File newDocument = new File(
                        folderDirectory
                        + File.separator
                        + Math.round(
                            Math.random()
                            * 99999999)
                        + "."
                        + extension);

                do {

                    newDocument =
                            new File(
                                    folderDirectory
                                    + File.separator
                                    + Math.round(
                                        Math.random()
                                        * 99999999)
                                    + "."
                                    + extension);
                } while (newDocument.exists());

                String uniqueTag =
                        newDocument.getName()
                        .substring(0,
                                newDocument.getName()
                                .indexOf("."));

                String templateRecord =
                        FileOps.readText(templateFile);

                if (templateRecord.length() == 0) {
                    return;
                }

                Document3 doc2 =
                        Document3.loadDocument(templateFile);

                if (doc2 != null) {

                    doc2.number = sequenceNumber.formatNumber();

                    doc2.timestamp =
                            new Timestamp(
                                    schedule.lastRun.getTime()
                                    + 43200000L);

                    // Same attachment handling as in the append-only branch, applied once.
                    if ((doc2.leftChop.length() > 0)
                            && (!doc2.leftChop.equals("NULL"))) {

                        File leftChopFile = new File(doc2.leftChop);

                        if (leftChopFile.getParent() == null) {

                            leftChopFile =
                                    new File(
                                            ProductInfo.getDirectory("temp2"),
                                            leftChopFile.getName());
                        }

                        File newLeftChop =
                                new File(
                                        ProductInfo.getDirectory("temp2"),
                                        leftChop
                                        + uniqueTag
                                        + "."
                                        + DateUtils.getExtension(leftChopFile));

                        FileOps.copyFile(leftChopFile, newLeftChop);
                        doc2.setLeftChopValue(newLeftChop.getName());

                    } else {
                        doc2.setLeftChopValue("NULL");
                    }

                    if ((doc2.leftSign.length() > 0)
                            && (!doc2.leftSign.equals("NULL"))) {

                        File leftSignFile = new File(doc2.leftSign);

                        if (leftSignFile.getParent() == null) {

                            leftSignFile =
                                    new File(
                                            ProductInfo.getDirectory("temp2"),
                                            leftSignFile.getName());
                        }

                        File newLeftSign =
                                new File(
                                        ProductInfo.getDirectory("temp2"),
                                        leftSign
                                        + uniqueTag
                                        + "."
                                        + DateUtils.getExtension(leftSignFile));

                        FileOps.copyFile(leftSignFile, newLeftSign);
                        doc2.setLeftSignValue(newLeftSign.getName());

                    } else {
                        doc2.setLeftSignValue("NULL");
                    }

                    if ((doc2.rightChop.length() > 0)
                            && (!doc2.rightChop.equals("NULL"))) {

                        File rightChopFile = new File(doc2.rightChop);

                        if (rightChopFile.getParent() == null) {

                            rightChopFile =
                                    new File(
                                            ProductInfo.getDirectory("temp2"),
                                            rightChopFile.getName());
                        }

                        File newRightChop =
                                new File(
                                        ProductInfo.getDirectory("temp2"),
                                        rightChop
                                        + uniqueTag
                                        + "."
                                        + DateUtils.getExtension(rightChopFile));

                        FileOps.copyFile(rightChopFile, newRightChop);
                        doc2.setRightChopValue(newRightChop.getName());

                    } else {
                        doc2.setRightChopValue("NULL");
                    }

                    if ((doc2.rightSign.length() > 0)
                            && (!doc2.rightSign.equals("NULL"))) {

                        File rightSignFile = new File(doc2.rightSign);

                        if (rightSignFile.getParent() == null) {

                            rightSignFile =
                                    new File(
                                            ProductInfo.getDirectory("temp2"),
                                            rightSignFile.getName());
                        }

                        File newRightSign =
                                new File(
                                        ProductInfo.getDirectory("temp2"),
                                        rightSign
                                        + uniqueTag
                                        + "."
                                        + DateUtils.getExtension(rightSignFile));

                        FileOps.copyFile(rightSignFile, newRightSign);
                        doc2.setRightSignValue(newRightSign.getName());

                    } else {
                        doc2.setRightSignValue("NULL");
                    }

                    templateRecord = doc2.toRecordLine();
                }

                // If loadDocument returned null, the raw template text read above is written
                // unchanged.
                FileOps.writeText(newDocument, templateRecord);

                FileOps.copyTree(
                        new File(
                                templateFile.getParent(),
                                templateFile.getName()
                                + ".files"),
                        new File(
                                newDocument.getParent(),
                                newDocument.getName()
                                + ".files"));

                // The number is captured before the increment, because afterwards formatNumber
                // would give the next document's number.
                String createdNumber = sequenceNumber.formatNumber().trim();
                createdFiles.add(newDocument);
                sequenceNumber.setValue(sequenceNumber.getValue() + 1);
                sequenceNumber.saveValue();
                conn.commit();

                new ActivityLog(
                        schedule,
                        runTime,
                        "SUCCESS",
                        label
                        + " "
                        + createdNumber
                        + " is created in Folder "
                        + folder.getName(),
                        messages.format(
                            "templateFrame.logCreated",
                            new String[] {label,
                        createdNumber,
                        folder.getName()}))
                        .write(conn);
            }

            // A date-list schedule consumes the date it just ran for
            if ((!schedule.frequency.equals("MONTH"))
                    && (!schedule.frequency.equals("WEEK"))) {
                // removeDate(0) drops the first entry in string order and rebuilds frequency from
                // the rest. Removing the last one leaves frequency as an empty string.
                schedule.removeDate(0);
            }

            // For MONTH, the next time is computed from the old lastRun, not from now. A job
            // several periods behind is walked forward one period per recursion, giving one
            // document per missed period. WEEK jobs compute from today's date.
            schedule.advanceNextRun();
            // Saving before the recursive call stores the advanced state even if a later catch-up
            // run fails.
            schedule.update(conn);

            // Catch up on any further runs that are already due
            processSchedule(conn,
                    messages,
                    schedule,
                    runTime,
                    folder);

        } catch (Exception ex) {

            ex.printStackTrace();

            // Catching Exception here lets reloadCaches go on to the next schedule after a failure
            // inside the try block.
            new ActivityLog(
                    schedule,
                    runTime,
                    "FAIL",
                    "Unknown Error "
                    + ex.getMessage(),
                    messages.format(
                        "templateFrame.logUnknown",
                        new String[] {ex.getMessage()}))
                    .write(conn);
        }
    }

    /**
     * Returns the live static list, not a copy. reloadCaches replaces it with a new list, so a
     * caller holding it keeps the old one.
     */
    public static ArrayList getCreatedFiles() {
        return createdFiles;

    }

    // -----------------------------------------------------------------------
    // Run-state helpers
    // -----------------------------------------------------------------------

    public final boolean isExpired() {

        // Works by calendar day. Both instants are formatted as yyyyMMdd in the default time zone
        // and compared as numbers, so the job counts as expired only from the day after
        // expiryDate; any time on the expiry day itself is not expired.
        if (this.expiryEnabled) {

            SimpleDateFormat formatter =
                    new SimpleDateFormat("yyyyMMdd");

            Long nowStr =
                    Long.parseLong(
                            formatter.format(
                                    Calendar.getInstance().getTimeInMillis()));

            Long expiryStr =
                    Long.parseLong(
                            formatter.format(expiryDate.getTime()));
            if (nowStr > expiryStr) {
                return true;

            }
            return false;

        }
        return false;
    }

    /**
     * Sets the first due run from the current time. processSchedule uses advanceNextRun instead,
     * which for monthly jobs steps from the previous due time so that missed periods are not
     * skipped.
     */
    public final void scheduleNextRun() {

        this.lastRun =
                computeNextRun(
                        new Timestamp(
                                System.currentTimeMillis()));
    }

    private void advanceNextRun() {
        this.lastRun =
                computeNextRun(lastRun);
    }

    /**
     * Compute the next run timestamp relative to {@code base}.
     * Handles all frequency types: MONTH, WEEK, and individual dates.
     */
    private Timestamp computeNextRun(Timestamp base) {

        // Epoch 0 is the result whenever there is no next run: the job is disabled, the weekday
        // index is unknown, the date list is empty, or the first date fails to parse.
        // processSchedule treats epoch 0 as not due.
        Timestamp nextRun = new Timestamp(0L);

        if (!this.enabled) {
            return nextRun;
        }

        // The base is cut back to local midnight, so monthly results always fall at 00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(base.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (this.frequency.equals("MONTH")) {

            // Example with dayOfPeriod 14 (target the 15th) and interval 1: a base on the 10th is
            // before the target and not month-end, so it stays in that month and becomes the 15th.
            // A base on the 20th is past the target, so it moves one month on and becomes the 15th
            // there.
            int dayOfMonth = this.dayOfPeriod + 1;
            int monthOffset = 1 * this.interval;

            // Determine the last day of the current month to detect
            // whether the base date is at month-end.
            Calendar endOfMonthCal = Calendar.getInstance();
            endOfMonthCal.setTimeInMillis(calendar.getTimeInMillis());
            int lastDayOfMonth = endOfMonthCal.getActualMaximum(
                    Calendar.DAY_OF_MONTH);

            // The month-end test always moves a last-day base forward. For example, with target 31
            // and a base on the 30th of a 30-day month, the run moves interval months ahead;
            // without this test, clamping would return the base day itself.
            if ((calendar.get(Calendar.DAY_OF_MONTH) == lastDayOfMonth)
                    || (calendar.get(Calendar.DAY_OF_MONTH) >= dayOfMonth)) {
                // Calendar.add pins the day to the new month's length. The 31st plus one month
                // into a 30-day month gives the 30th, before the clamp below sets the final day.
                calendar.add(Calendar.MONTH, monthOffset);

            } else {
                calendar.add(Calendar.MONTH, monthOffset - 1);

            }

            // Clamp to end-of-month if necessary
            Calendar clampCal = Calendar.getInstance();
            clampCal.setTimeInMillis(calendar.getTimeInMillis());
            int clampMax = clampCal.getActualMaximum(
                    Calendar.DAY_OF_MONTH);

            // Example: target 31 in a 28-day month gives clampMax 28, which is less than 31, so
            // the run lands on the 28th.
            if (clampMax < dayOfMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, clampMax);

            } else {
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            }

            nextRun = new Timestamp(calendar.getTimeInMillis());

        } else if (this.frequency.equals("WEEK")) {

            // interval is used as the number of weekday jumps; each jump goes to the next such
            // weekday strictly after the current date.
            int weeksInPeriod = this.interval;

            // On this path base is not used: nextWeekday always starts from today's date.
            switch (this.dayOfPeriod) {
                case 0:
                    return nextWeekday(DayOfWeek.MONDAY, weeksInPeriod);

                case 1:
                    return nextWeekday(DayOfWeek.TUESDAY, weeksInPeriod);

                case 2:
                    return nextWeekday(DayOfWeek.WEDNESDAY, weeksInPeriod);

                case 3:
                    return nextWeekday(DayOfWeek.THURSDAY, weeksInPeriod);

                case 4:
                    return nextWeekday(DayOfWeek.FRIDAY, weeksInPeriod);

                case 5:
                    return nextWeekday(DayOfWeek.SATURDAY, weeksInPeriod);

                case 6:
                    return nextWeekday(DayOfWeek.SUNDAY, weeksInPeriod);

                // A dayOfPeriod outside 0 to 6 falls through to the final return, which gives
                // epoch 0.
                default:
                    break;
            }

        } else if (this.selectedDates.size() > 0) {

            // Date lists return the first entry as stored, with no midnight truncation and no
            // comparison with base; an unparsable entry leaves epoch 0.
            try {
                Long dateValue = Long.parseLong(
                        (String) this.selectedDates.get(0));
                nextRun = new Timestamp(dateValue);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();

            }
        }

        return nextRun;
    }

    // -----------------------------------------------------------------------
    // Weekday helper
    // -----------------------------------------------------------------------

    private static Timestamp nextWeekday(
            DayOfWeek dayOfWeek,
            int weeks) {

        // Example: today is a Wednesday, dayOfWeek is MONDAY and weeks is 2. The first jump
        // reaches the Monday five days on, the second the Monday twelve days on. If today is a
        // Monday, the first jump still goes to the following Monday, because
        // TemporalAdjusters.next never returns the same day. With weeks 0 or less, the loop does
        // nothing and today is returned.
        LocalDate date =
                LocalDate.now();

        for (int week = 1; week <= weeks; week++) {
            date = date.with(
                    TemporalAdjusters.next(dayOfWeek));

        }

        // Converted at local midnight in the system default zone, matching the truncation used for
        // monthly runs.
        return Timestamp.from(
                date.atStartOfDay(
                        ZoneId.systemDefault()).toInstant());
    }

    public final long getScheduleId() {
        return this.scheduleId;

    }

    public final void setScheduleId(long scheduleIdValue) {
        this.scheduleId = scheduleIdValue;

    }

    public final String getTitle() {

        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final long getFolderId() {
        return this.folderId;

    }

    public final void setFolderId(long folderIdValue) {
        this.folderId = folderIdValue;

    }

    public final String getTemplateFile() {
        return this.templateFile;

    }

    public final void setTemplateFile(String template) {
        this.templateFile = template;
    }

    public final String getNotes() {
        return this.notes;

    }

    public final void setNotes(String noteValue) {
        this.notes = noteValue;

    }

    public final String getSubject() {
        return this.subject;
    }

    public final void setSubject(String value) {
        this.subject = value;
    }

    public final boolean isExpiryEnabled() {
        return this.expiryEnabled;
    }

    public final void setExpiryEnabled(boolean enabled) {
        this.expiryEnabled = enabled;
    }

    public final Timestamp getExpiryDate() {
        return this.expiryDate;
    }

    public final void setExpiryDate(Timestamp timestamp) {
        this.expiryDate = timestamp;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getFrequency() {
        return this.frequency;
    }

    /**
     * frequency keeps the exact string passed in, even when some tokens fail to parse.
     * selectedDates is always rebuilt from scratch, so earlier dates are dropped.
     */
    public final void setFrequency(String value) {
        this.frequency = value;

        boolean monthFrequency =
                value.equals("MONTH")
                || value.equals("WEEK");

        if (monthFrequency) {
            this.selectedDates = new ArrayList();

        } else {
            this.selectedDates = new ArrayList();

            if (value.trim().length() > 0) {

                // Example: "200:_:_:100" yields ["100", "200"]. Blank tokens are skipped, and a
                // non-numeric token is printed and skipped.
                String[] tokens =
                        value.trim().split(":_:_:");

                for (int i = 0; i < tokens.length; i++) {

                    // Each token is parsed and turned back into a decimal string through
                    // Timestamp, so forms such as "007" or "+7" are stored as "7".
                    if (tokens[i].trim().length() > 0) {

                        try {
                            Long timestamp =
                                    Long.parseLong(tokens[i]);

                            Timestamp runDate =
                                    new Timestamp(
                                            timestamp);

                            this.selectedDates.add(
                                    runDate.getTime() + "");

                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();

                        }
                    }
                }

                // The sort compares strings, not numbers, so it matches numeric order only when
                // every value has the same number of digits.
                Collections.sort(this.selectedDates);
            }
        }
    }

    /**
     * A duplicate value is ignored. Otherwise the date is added, the list re-sorted, and frequency
     * rebuilt by joining every entry with :_:_:, which turns a MONTH or WEEK job into a date list.
     * Example: ["100"] plus 50 gives ["100", "50"], because "100" sorts before "50" as a string,
     * and frequency becomes "100:_:_:50".
     */
    public final void addDate(long timestamp) {

        if (!this.selectedDates.contains(String.valueOf(timestamp))) {
            this.selectedDates.add(String.valueOf(timestamp));
            Collections.sort(this.selectedDates);

            String buffer = "";

            for (Object selectedDate : this.selectedDates) {

                String value = (String) selectedDate;

                if (buffer.length() > 0) {
                    buffer += ":_:_:";
                }

                buffer += value;

            }

            this.frequency = buffer;
        }
    }

    /**
     * A negative index is ignored. An index at or past the list size makes ArrayList.remove throw
     * IndexOutOfBoundsException before frequency changes. Removing the last date leaves frequency
     * empty, which computeNextRun treats as a date list with no dates.
     */
    public final void removeDate(int index) {

        if (index >= 0) {
            this.selectedDates.remove(index);
            Collections.sort(this.selectedDates);

            String buffer = "";

            for (Object selectedDate : this.selectedDates) {

                String value = (String) selectedDate;

                if (buffer.length() > 0) {
                    buffer += ":_:_:";
                }

                buffer += value;

            }

            this.frequency = buffer;
        }
    }

    /**
     * For date-list jobs, returns display strings in AppSettings.dateFormat in the list's string
     * order, leaving out entries that fail to parse. MONTH and WEEK jobs give an empty list.
     */
    public final ArrayList getFormattedDates() {

        ArrayList dates = new ArrayList();

        if (this.frequency.equals("MONTH")
                || this.frequency.equals("WEEK")) {

            return dates;

        }

        for (Object selectedDate : this.selectedDates) {

            try {
                dates.add(
                        DateUtils.formatTimestamp(
                                new Timestamp(
                                        Long.parseLong(
                                                (String) selectedDate)),
                                AppSettings.dateFormat));

            } catch (NumberFormatException ex) {
                ex.printStackTrace();

            }
        }

        return dates;
    }

    public final int getInterval() {
        return this.interval;

    }

    public final void setInterval(int intervalValue) {
        this.interval = intervalValue;

    }

    public final int getDayOfPeriod() {
        return this.dayOfPeriod;
    }

    public final void setDayOfPeriod(int value) {
        this.dayOfPeriod = value;
    }

    public final boolean isLogSuccess() {
        return this.logSuccess;
    }

    public final void setLogSuccess(boolean enabled) {
        this.logSuccess = enabled;

    }

    public final boolean isLogFailure() {

        return this.logFailure;
    }

    public final void setLogFailure(boolean enabled) {
        this.logFailure = enabled;
    }

    public final Timestamp getStartDate() {
        return this.startDate;

    }

    public final void setStartDate(Timestamp timestamp) {
        this.startDate = timestamp;

    }

    public final Timestamp getLastRun() {
        return this.lastRun;

    }

    public final void setLastRun(Timestamp timestamp) {
        this.lastRun = timestamp;
    }

    public final String getNamePrefix() {
        return this.namePrefix;
    }

    public final void setNamePrefix(String value) {

        this.namePrefix = value;
    }

    public final String getNameSuffix() {

        return this.nameSuffix;
    }

    public final void setNameSuffix(String value) {
        this.nameSuffix = value;
    }

    // -----------------------------------------------------------------------
    // Data access — delegated to ScheduleDocDao
    // -----------------------------------------------------------------------

    public static ArrayList loadAll(Connection connection)
            throws DatabaseException {

        // Each call creates a new ScheduleDocDao and passes the caller's connection through.
        ScheduleDocDao dao = new ScheduleDocDao();

        return dao.findAll(connection);
    }

    public final void insert(Connection connection) throws DatabaseException {

        ScheduleDocDao dao = new ScheduleDocDao();
        dao.insert(connection, this);
    }

    public final void update(Connection connection) throws DatabaseException {

        // processSchedule calls this after every run, so the advanced lastRun and any consumed
        // date are stored before the next catch-up step.
        ScheduleDocDao dao = new ScheduleDocDao();
        dao.update(connection, this);

    }

    // -----------------------------------------------------------------------
    // Append-Only mode
    // -----------------------------------------------------------------------

    public final boolean isAppendOnly() {
        return this.appendOnly;
    }

    public final void setAppendOnly(boolean enabled) {
        this.appendOnly = enabled;
    }

    // ---- maxFiles ----

    public final int getMaxFiles() {
        return this.maxFiles;
    }

    public final void setMaxFiles(int count) {
        this.maxFiles = count;
    }
}
