/*
 * Runs each SQL file named after the database path, in order, over one connection: lines are
 * gathered into a statement until one ends with ';', and that statement is then executed without
 * it. Afterwards the database is switched to a text script and shut down.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Builds one HSQLDB file database from plain SQL files, run in the order given:
 * java -cp hsqldb.jar BuildDb.java data/db/name file.sql [more.sql ...]. Statements end with ';'
 * at the end of a line; lines starting with "--" are comments. The database is written as a TEXT
 * script and shut down, so only name.script and name.properties remain.
 */
public class BuildDb {
    public static void main(String[] args) throws Exception {
        String url = "jdbc:hsqldb:file:" + Path.of(args[0]).toAbsolutePath();
        try (Connection con = DriverManager.getConnection(url, "sa", "");
             Statement st = con.createStatement()) {
            // The buffer is not cleared between files, so a statement still open at the end of one
            // file continues into the next.
            StringBuilder stmt = new StringBuilder();
            for (int f = 1; f < args.length; f++)
            for (String line : Files.readString(Path.of(args[f]), StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().startsWith("--")) continue;
                stmt.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    String s = stmt.toString().trim();
                    // s ends with ';' after trimming, so dropping its last character turns "DROP
                    // TABLE t;" into "DROP TABLE t"; a ';' in the middle of a line never ends a
                    // statement.
                    st.execute(s.substring(0, s.length() - 1));
                    stmt.setLength(0);
                }
            }
            if (stmt.toString().trim().length() > 0) throw new IllegalStateException("unterminated: " + stmt);
            st.execute("SET FILES SCRIPT FORMAT TEXT");
            st.execute("SHUTDOWN");
        }
    }
}
