/*
 * Records the outcome of one schedule run as a log row and feeds a one-line summary into
 * Schedule's shared static lists. The five-argument constructor copies the schedule's title, id,
 * folder id and last-run time into the source and timing fields. write inserts the row through
 * ScheduleDocLogDao and then, depending on status and the schedule's logging flags, appends a
 * described line to Schedule.cachedFolders or Schedule.cachedTemplates. scheduleCleanup runs apart
 * from any entry, on a low-priority daemon thread, and deletes log rows older than 400 days.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.ScheduleDocLogDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.sql.Connection;
import java.sql.Timestamp;
import java.time.LocalDateTime;

public final class ActivityLog
{
    private String source;
    private long sourceId;
    private long sourceNumber;
    private Timestamp startTime;
    private Timestamp endTime;
    private String status;
    private String message;

    private String detail;
    private Schedule schedule;
    
    /**
     * Defaults mark an entry not yet tied to a schedule: ids of -1, epoch timestamps, and status
     * "SUCCESS", so a bare entry takes the success branch in write.
     */
    public ActivityLog() {
        this.source = "";
        this.sourceId = -1L;
        this.sourceNumber = -1L;
        this.startTime = new Timestamp(0L);
        this.endTime = new Timestamp(0L);
        this.status = "SUCCESS";
        this.message = "";

        this.detail = "";
        this.schedule = new Schedule();
    }
    
    /**
     * startTime comes from schedule.getLastRun(), so the entry starts at the run time recorded on
     * the schedule, while endTime is whatever the caller passes.
     */
    public ActivityLog(final Schedule schedule, final Timestamp endTime, final String status, final String message, final String detail) {
        this.source = schedule.getTitle();
        this.sourceId = schedule.getScheduleId();
        this.sourceNumber = schedule.getFolderId();
        this.startTime = schedule.getLastRun();
        this.endTime = endTime;
        this.status = status;
        this.message = message;
        this.detail = detail;
        this.schedule = schedule;
    }
    
    /**
     * Builds "source - [start] - detail". The start is formatted with AppSettings.dateFormat and
     * then stripped of every space through DateUtils.replace, so a pattern with a space between
     * date and time becomes one unbroken token inside the brackets.
     */
    private String describe() {
        return new StringBuilder(String.valueOf(this.source)).append(" - [").append(DateUtils.replace(DateUtils.formatTimestamp(this.startTime, AppSettings.dateFormat), " ", "")).append("] - ").append(this.detail).toString();
    }
    
    /**
     * The row is inserted first, so a DatabaseException from the DAO ends the method before any
     * line reaches the Schedule lists. status must be non-null, and any value other than exactly
     * "SUCCESS" (case-sensitive) takes the failure branch.
     */
    public final void write(final Connection connection) throws DatabaseException {
        final ScheduleDocLogDao scheduleDocLogDao;
        (scheduleDocLogDao = new ScheduleDocLogDao()).insert(connection, this);
        if (this.status.equals("SUCCESS")) {
            if (this.schedule.isLogSuccess()) {
                // Reached only when the schedule's success-logging flag is set.
                Schedule.cachedFolders.add(this.describe());
            }
        }
        else if (this.schedule.isLogFailure()) {
            // Failures go to a separate static list, and only when the schedule's failure-logging
            // flag is set.
            Schedule.cachedTemplates.add(this.describe());
        }
    }
    
    /**
     * Returns at once; the delete runs in the background and its exceptions are only printed,
     * never passed to the caller.
     */
    public static void scheduleCleanup() {
        final Thread thread;
        (thread = new Thread(() -> {
            try {
                // The cutoff is 400 days before the current local time, so a run at noon deletes
                // rows stamped before noon 400 days earlier.
                final LocalDateTime cutoff = LocalDateTime.now().minusDays(400L);
                // Opens its own connection to "easydoc" instead of taking one from a caller,
                // because the work runs on its own thread.
                final Connection c = DatabaseManager.connectExisting("easydoc");
                final ScheduleDocLogDao scheduleDocLogDao;
                (scheduleDocLogDao = new ScheduleDocLogDao()).deleteOlderThan(c, Timestamp.valueOf(cutoff));
                c.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }, "Startup-Log-Cleaner")).setDaemon(true);
        // Daemon is set before start because it cannot change
        // afterwards; it also lets the JVM exit mid-cleanup.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    
    public final long getSourceId() {
        return this.sourceId;
    }
    
    public final void setSourceId(final long sourceId) {
        this.sourceId = sourceId;
    }
    
    public final Timestamp getStartTime() {
        return this.startTime;
    }
    
    public final void setStartTime(final Timestamp startTime) {
        this.startTime = startTime;
    }
    
    public final Timestamp getEndTime() {
        return this.endTime;
    }
    
    public final void setEndTime(final Timestamp endTime) {
        this.endTime = endTime;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final long getSourceNumber() {
        return this.sourceNumber;
    }
    
    public final void setSourceNumber(final long sourceNumber) {
        this.sourceNumber = sourceNumber;
    }
}
