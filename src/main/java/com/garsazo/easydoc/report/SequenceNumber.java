/*
 * Produces formatted document numbers from a stored counter and a pattern, with an optional
 * restart of the counter each month or year. parse loads an instance through DocumentNumberDao by
 * target name. formatNumber first applies the reset rule; on a reset it saves the counter and
 * removes the stored revision for the upper-cased target. It then inserts the zero-padded value
 * into the pattern and fills in the date placeholders. save writes the whole record and saveValue
 * writes only the current number, both under the lower-cased target name set by setTargetName.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.DocumentNumberDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;

import java.util.Calendar;

public final class SequenceNumber
implements Cloneable {
    private long lastValue = 0;
    private long value = 0;
    private String pattern = "";
    private String resetType = "";
    /**
     * currentPeriod starts at -1, which never equals a month (1 to 12) or a year. With a reset
     * type set, the first formatNumber call therefore resets the counter unless a stored period
     * was loaded.
     */
    private int startNumber = -1;
    private int currentPeriod = -1;
    private String targetName;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static SequenceNumber parse(String targetName) {
        DocumentNumberDao dao = new DocumentNumberDao();
        return dao.load(targetName);
    }

    public final void save() throws DatabaseException {
        DocumentNumberDao dao = new DocumentNumberDao();
        dao.save(this.targetName, this);
    }

    public final void saveValue() {
        DocumentNumberDao dao = new DocumentNumberDao();
        // Writes only value; lastValue, the period and the pattern are not stored here.
        dao.updateCurrentNumber(this.targetName, this.value);
    }

    public final String formatNumber() {
        if (this.resetType.trim().length() > 0) {
            // Calendar.MONTH is zero-based, hence the +1 to get
            // 1..12.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            // For MONTH the period holds the month number 1 to 12, and for YEAR it holds the
            // Calendar.YEAR value.
            if (this.resetType.equalsIgnoreCase("MONTH") && this.currentPeriod != currentMonth) {
                try {
                    // The in-memory reset happens before save. If save throws, the trace is
                    // printed and formatting continues with the reset value anyway.
                    this.lastValue = this.startNumber;
                    this.value = this.startNumber;
                    this.currentPeriod = currentMonth;
                    this.save();
                    RevisionStore revisionStore = new RevisionStore();
                    String targetName = this.targetName.toUpperCase();
                    revisionStore.removeRevision(targetName);
                }
                catch (DatabaseException e) {
                    e.printStackTrace();
                }
            }
            if (this.resetType.equalsIgnoreCase("YEAR") && this.currentPeriod != currentYear) {
                try {
                    this.lastValue = this.startNumber;
                    this.value = this.startNumber;
                    this.currentPeriod = currentYear;
                    this.save();
                    RevisionStore revisionStore = new RevisionStore();
                    String targetName = this.targetName.toUpperCase();
                    revisionStore.removeRevision(targetName);
                }
                catch (DatabaseException e) {
                    e.printStackTrace();
                }
            }
        }
        // '#' marks the number; zeros directly before it set the minimum width
        StringBuffer documentNumberBuffer = new StringBuffer();
        String numberPattern = this.pattern;
        // Only the first '#' is used, and any later '#' stays in the suffix as literal text.
        // Without a '#', the output is the bare value, and the rest of the pattern, placeholders
        // included, is dropped.
        int hashIndex = numberPattern.indexOf("#");
        if (hashIndex < 0) {
            documentNumberBuffer.append(this.value);
        } else {
            int padStart = hashIndex;
            // For example, with "INV-000#/{YY}" and value 42, '#' is at index 7. padStart walks
            // back over the three zeros to 4, so the width is 4 and the prefix is "INV-". This
            // gives "INV-0042/{YY}" before the placeholder is replaced.
            while (padStart != 0 && numberPattern.charAt(padStart - 1) == '0') {
                --padStart;
            }
            String valueText = new StringBuilder().append(this.value).toString();
            int valueLength = valueText.length();
            int width = hashIndex - padStart + 1;
            if (padStart > 0) {
                documentNumberBuffer.append(numberPattern.substring(0, padStart));
            }
            if (valueLength <= width) {
                for (int i = 0; i < width - valueLength; ++i) {
                    documentNumberBuffer.append("0");
                }
                documentNumberBuffer.append(valueText);
            } else {
                // A value longer than the width is written in full and never cut, so 12345 with a
                // width of 4 stays "12345".
                documentNumberBuffer.append(valueText);
            }
            if (hashIndex < numberPattern.length()) {
                // When '#' is the last character of the pattern, this suffix is empty.
                documentNumberBuffer.append(numberPattern.substring(hashIndex + 1));
            }
        }
        // trim removes any leading and trailing spaces from the result.
        String documentNumber = documentNumberBuffer.toString().trim();
        // The presence checks look at the pattern, but the replacements act on the built number.
        // "{YY}" is not contained in "{YYYY}" or in the NEXT and LAST forms, so these replacements
        // do not interfere with each other.
        if (numberPattern.indexOf("{YY}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{YY}", DateUtils.formatCurrentYear(2));
        }
        if (numberPattern.indexOf("{YYYY}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{YYYY}", DateUtils.formatCurrentYear(4));
        }
        if (numberPattern.indexOf("{YY-NEXT}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{YY-NEXT}", DateUtils.formatNextYear(2));
        }
        if (numberPattern.indexOf("{YYYY-NEXT}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{YYYY-NEXT}", DateUtils.formatNextYear(4));
        }
        if (numberPattern.indexOf("{YY-LAST}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{YY-LAST}", DateUtils.formatLastYear(2));
        }
        if (numberPattern.indexOf("{YYYY-LAST}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{YYYY-LAST}", DateUtils.formatLastYear(4));
        }
        if (numberPattern.indexOf("{M}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{M}", DateUtils.formatCurrentMonth());
        }
        if (numberPattern.indexOf("{D}") >= 0) {
            documentNumber = DateUtils.replace(documentNumber, "{D}", DateUtils.formatCurrentDay());
        }
        return documentNumber;
    }

    public final long getLastValue() {
        return this.lastValue;
    }

    public final void setLastValue(long lastValue) {
        this.lastValue = lastValue;
    }

    public final long getValue() {
        return this.value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    public final String getPattern() {
        return this.pattern;
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public final void setTargetName(String targetName) {
        // Stored lower-cased for the DAO calls, while formatNumber upper-cases it for
        // RevisionStore.
        this.targetName = targetName.toLowerCase();
    }

    public final String getResetType() {
        return this.resetType;
    }

    public final void setResetType(String resetType) {
        this.resetType = resetType;
    }

    public final int getStartNumber() {
        return this.startNumber;
    }

    public final void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public final int getCurrentPeriod() {
        return this.currentPeriod;
    }

    public final void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }
}
