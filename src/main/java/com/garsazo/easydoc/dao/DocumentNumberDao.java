/*
 * Reads and writes the numbering settings of a document, which are held in that document's own
 * database and opened by name through DatabaseManager.connectExisting. DOCUMENT_NUMBER is used as
 * a single-row table: the select reads only the first row, and both updates have no WHERE clause,
 * so they rewrite every row. Each public method opens its own connection, closes it, then calls
 * shutdown, which opens one more connection to issue Shutdown. For this reason callers pass a
 * document name rather than a connection.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.SequenceNumber;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class DocumentNumberDao {

    private String selectSql;
    private String updateSql;
    private String updateCurrentSql;

    public DocumentNumberDao() {
        selectSql = " SELECT doc_init_number, " +
            "doc_curr_number, " +
            "doc_number_pattern, " +
            "reset_num_option, " +
            "reset_num_seed, " +
            "reset_num_count " +
            " FROM DOCUMENT_NUMBER ";

        updateSql = " UPDATE DOCUMENT_NUMBER " +
            "SET doc_init_number = ?, " +
            "doc_curr_number = ?, " +
            "doc_number_pattern = ?, " +
            "reset_num_option = ?, " +
            "reset_num_seed = ?, " +
            "reset_num_count = ? ";

        // Changes only doc_curr_number; every other setting keeps its stored value.
        updateCurrentSql = " UPDATE DOCUMENT_NUMBER SET doc_curr_number = ? ";
    }

    /**
     * Lower-cases the name before connecting, which save and updateCurrentNumber do not do. The
     * returned SequenceNumber is filled only when a row exists. An SQLException or
     * DatabaseException is printed, and the object is returned anyway, unfilled or partly filled.
     */
    public final SequenceNumber load(String docName) {
        docName = docName.toLowerCase();
        SequenceNumber seq = new SequenceNumber();
        try {
            Connection connection = DatabaseManager.connectExisting(docName);
            PreparedStatement statement = connection.prepareStatement(selectSql);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                seq.setTargetName(docName);
                // doc_init_number goes to lastValue and doc_curr_number to value; save writes them
                // back with the same pairing, so the two values round-trip.
                seq.setLastValue(rs.getLong("doc_init_number"));
                seq.setValue(rs.getLong("doc_curr_number"));
                seq.setPattern(rs.getString("doc_number_pattern"));
                seq.setResetType(rs.getString("reset_num_option"));
                seq.setStartNumber(rs.getInt("reset_num_seed"));
                seq.setCurrentPeriod(rs.getInt("reset_num_count"));
            }
            rs.close();
            statement.close();
            connection.close();

            shutdown(docName);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return seq;
    }

    /**
     * Overwrites all six settings from seq, commits explicitly before closing, then shuts the
     * document database down. Any SQLException, including one from the commit, becomes a
     * DatabaseException.
     */
    public final void save(String docName, SequenceNumber seq) throws DatabaseException {
        try {
            Connection connection = DatabaseManager.connectExisting(docName);
            PreparedStatement statement = connection.prepareStatement(updateSql);
            statement.setLong(1, seq.getLastValue());
            statement.setLong(2, seq.getValue());
            statement.setString(3, seq.getPattern());
            statement.setString(4, seq.getResetType());
            statement.setInt(5, seq.getStartNumber());
            statement.setInt(6, seq.getCurrentPeriod());
            statement.executeUpdate();
            statement.close();
            connection.commit();
            connection.close();

            shutdown(docName);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Sets only doc_curr_number, then commits and shuts down. The method declares no checked
     * exception, yet a DatabaseException from connecting, from a wrapped SQLException or from
     * shutdown still reaches the caller through sneakyThrow.
     */
    public final void updateCurrentNumber(String docName, long value) {
        try {
            try {
                Connection connection = DatabaseManager.connectExisting(docName);
                PreparedStatement statement = connection.prepareStatement(updateCurrentSql);
                statement.setLong(1, value);
                statement.executeUpdate();
                statement.close();
                connection.commit();
                connection.close();

                shutdown(docName);
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }
        } catch (Throwable t) {
            // DatabaseException is passed on without being declared
            throw sneakyThrow(t);
        }
    }

    // Closes the embedded database of the given document
    private static void shutdown(String docName) throws DatabaseException {
        try {
            Connection connection = DatabaseManager.connectExisting(docName);
            // Runs on a fresh connection after the caller has closed its own. In load a failure
            // here is printed; in save and updateCurrentNumber it propagates as DatabaseException.
            PreparedStatement statement = connection.prepareStatement("Shutdown");
            statement.executeUpdate();
            statement.close();
            connection.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Casts to the unchecked type variable T so a checked exception escapes without a throws
     * clause; it never returns, and the return type only allows throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
