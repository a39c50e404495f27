/*
 * A currency value object that moves between the database, the user interface and document XML.
 * The load, save and update methods each call a new DatabaseManager. save and update clear the
 * default flag on the other rows first, so only one currency stays default. toXml and fromXml
 * write and read the same set of tags. deriveIsoCode fills a missing ISO code from the JDK's
 * locale and currency data, and showDefault only affects what toString shows.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Locale;
import org.jdom2.Element;

/**
 * A row of the CURRENCY table: country, currency name, symbol, the unit and subunit words used
 * for amounts in words, the ISO 4217 code and the default flag. Documents carry one as their
 * currency and write it into their XML as a currency element.
 */
public final class Currency2 {

    /**
     * -1 marks a currency not yet stored; the constructor and fromXml both fall back to it.
     */
    private long id;
    private String country;
    private String name;
    private String symbol;
    private String unit;
    private String subunit;
    private String isoCode;
    private boolean isDefault;
    /**
     * This flag is neither stored in the database nor written to XML; it only changes toString.
     */
    private boolean showDefault;

    public Currency2() {
        this.id = -1;
        this.country = "";
        this.name = "";
        this.symbol = "";
        this.unit = "";
        this.subunit = "";
        this.isoCode = "";
        this.isDefault = false;
    }

    /**
     * Every row of CURRENCY, ordered by country.
     */
    public static ArrayList loadAll(Connection conn) throws DatabaseException {
        // Each call uses a new DatabaseManager; the caller supplies and keeps the connection.
        DatabaseManager dao = new DatabaseManager();
        return dao.listCurrencies(conn);
    }

    /**
     * The row flagged as default, or an empty currency when none is.
     */
    public static Currency2 loadDefault(Connection conn) throws DatabaseException {
        DatabaseManager dao = new DatabaseManager();
        return dao.findDefaultCurrency(conn);
    }

    /**
     * Inserts this currency under its id. A default currency first clears the flag on every other
     * row, so only one stays default.
     */
    public final void save(Connection conn) throws DatabaseException {
        DatabaseManager dao = new DatabaseManager();
        if (this.isDefault) {
            // The flags are cleared before the row is written, so the row inserted next is the one
            // left flagged.
            dao.clearDefaultFlags(conn);
        }
        dao.insertCurrency(conn, this);
    }

    /**
     * Writes this currency back to its row. As in save, a default currency clears the flag on the
     * other rows first.
     */
    public final void update(Connection conn) throws DatabaseException {
        DatabaseManager dao = new DatabaseManager();
        if (this.isDefault) {
            // Same order as in save: the flags are cleared first, so this row keeps its own flag
            // after the update.
            dao.clearDefaultFlags(conn);
        }
        dao.updateCurrency(conn, this);
    }

    /**
     * Sets the ISO 4217 code from the country, as the JDK's locales know it; when no locale has
     * that country, from a currency whose English name is this currency's name (Euro gives EUR).
     * An existing code, or one that cannot be found, is left as it is.
     */
    public final void deriveIsoCode() {
        // A code that is already set wins, so calling this again, or after the user has typed a
        // code, changes nothing.
        if (this.isoCode != null && this.isoCode.length() > 0) {
            return;
        }
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            // Locales that carry only a language have no country and no currency of their own, so
            // they are skipped.
            if (locales[i].getCountry().length() == 0) continue;
            // The country is matched by its English display name, ignoring case and surrounding
            // spaces; for example, " hong kong " matches the locale whose display country is Hong
            // Kong.
            if (!locales[i].getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(this.country.trim())) continue;
            try {
                java.util.Currency c = java.util.Currency.getInstance(locales[i]);
                if (c != null) {
                    this.isoCode = c.getCurrencyCode();
                    return;
                }
            } catch (IllegalArgumentException e) {
                // a locale without a currency of its own
            }
        }
        // This runs only when no country matched. The first currency whose English name equals
        // this name, ignoring case, is taken; when none matches, the code stays empty.
        for (java.util.Currency c : java.util.Currency.getAvailableCurrencies()) {
            if (c.getDisplayName(Locale.ENGLISH).equalsIgnoreCase(this.name.trim())) {
                this.isoCode = c.getCurrencyCode();
                return;
            }
        }
    }

    /**
     * The tag names here must match the names fromXml reads.
     */
    public final String toXml() {
        StringBuffer output = new StringBuffer();
        output.append("<currency>");
        // The id is a number and is written as it is. The text fields go through escapeXml, so a
        // character such as & or < in a name keeps the XML well formed.
        output.append("<id>" + this.id + "</id>");
        output.append("<country>" + DateUtils.escapeXml(this.country) + "</country>");
        output.append("<name>" + DateUtils.escapeXml(this.name) + "</name>");
        output.append("<symbol>" + DateUtils.escapeXml(this.symbol) + "</symbol>");
        output.append("<unit>" + DateUtils.escapeXml(this.unit) + "</unit>");
        output.append("<subunit>" + DateUtils.escapeXml(this.subunit) + "</subunit>");
        output.append("<iso_code>" + DateUtils.escapeXml(this.isoCode) + "</iso_code>");
        // The flag is written as "true" or "false", which fromXml reads back ignoring case.
        output.append("<default>" + this.isDefault + "</default>");
        output.append("</currency>");
        return output.toString();
    }

    /**
     * Reads a currency element written by toXml. A missing child keeps the empty default.
     */
    public static Currency2 fromXml(Element element) {
        Currency2 output = new Currency2();
        if (element == null) {
            return output;
        }
        if (element.getChild("id") != null) {
            try {
                // An id that is not a number, for example a blank one, becomes -1, the marker for
                // an unsaved currency.
                output.id = Long.parseLong(element.getChildTextTrim("id"));
            } catch (NumberFormatException e) {
                output.id = -1;
            }
        }
        // Text fields are read without trimming, so spaces written by toXml survive a round trip;
        // only id and default are trimmed.
        if (element.getChild("country") != null) output.country = element.getChildText("country");
        if (element.getChild("name") != null) output.name = element.getChildText("name");
        if (element.getChild("symbol") != null) output.symbol = element.getChildText("symbol");
        if (element.getChild("unit") != null) output.unit = element.getChildText("unit");
        if (element.getChild("subunit") != null) output.subunit = element.getChildText("subunit");
        if (element.getChild("iso_code") != null) output.isoCode = element.getChildText("iso_code");
        // Any text other than "true", in any case, reads as false.
        if (element.getChild("default") != null) output.isDefault = element.getChildTextTrim("default").equalsIgnoreCase("true");
        return output;
    }

    /**
     * Country, name and symbol, e.g. "Hong Kong - Dollar (HK$)". Lists show this text and callers
     * match currencies by it.
     */
    public final String getLabel() {
        return this.country + " - " + this.name + " (" + this.symbol + ")";
    }

    /**
     * The " [DEFAULT]" suffix appears only after enableShowDefault(true), and only for the default
     * currency.
     */
    @Override
    public final String toString() {
        // Both conditions are needed: the suffix shows only when the flag is switched on and this
        // is the default currency.
        if (this.showDefault && this.isDefault) {
            return getLabel() + " [DEFAULT]";
        }
        return getLabel();
    }

    public final void enableShowDefault(boolean value) {
        this.showDefault = value;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final String getCountry() {
        return this.country;
    }

    public final void setCountry(String value) {
        this.country = value;
    }

    /**
     * The currency name, stored in CUR_CURRENCY.
     */
    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Same value as getName, under the CUR_CURRENCY column's name.
     */
    public final String getCurrency() {
        return this.name;
    }

    public final void setCurrency(String value) {
        this.name = value;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(String value) {
        this.symbol = value;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String value) {
        this.unit = value;
    }

    public final String getSubunit() {
        return this.subunit;
    }

    public final void setSubunit(String value) {
        this.subunit = value;
    }

    public final String getIsoCode() {
        return this.isoCode;
    }

    public final void setIsoCode(String value) {
        this.isoCode = value;
    }

    /**
     * The ISO 4217 code, e.g. "HKD"; callers compare currencies by it.
     */
    public final String getCode() {
        return this.isoCode;
    }

    public final boolean isDefault() {
        return this.isDefault;
    }

    public final void setDefault(boolean value) {
        this.isDefault = value;
    }
}
