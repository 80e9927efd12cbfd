/*
 * Runs the database tabs of both main frames against one HSQLDB in-memory database that all tests
 * share. Before any test it is created from the shipped schema.sql, filled with a few rows, and
 * two property files are written: db.pro points at the same in-memory URL and bad.pro at a file
 * database that must already exist but does not. Each test opens a frame whose arguments name
 * those files, clicks buttons and checks the joined label texts. Cleanup disposes the frame after
 * each test and, at the end, shuts the database down and removes the written files.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseTest {

    /**
     * Shared by every test; the frames reach the same data through the in-memory URL written into
     * db.pro.
     */
    static Connection db;
    JFrame frame;

    static void insert (String table, Object... values) throws Exception
    {
        // One placeholder per value: three values give "(?,?,?)". With no values repeat gets -1
        // and throws IllegalArgumentException.
        PreparedStatement st = db.prepareStatement ("INSERT INTO " + table + " VALUES (?"
                + ",?".repeat (values.length - 1) + ")");
        // setObject leaves the mapping of the Integer, String and Timestamp values to column types
        // to the driver.
        for (int i = 0; i < values.length; i++)
            st.setObject (i + 1, values[i]);
        st.executeUpdate ();
    }

    static Timestamp day (int d)
    {
        // d must be 1 to 9, since it is appended after a fixed "0" and two digits would make a
        // text that Timestamp.valueOf rejects.
        return Timestamp.valueOf ("2024-01-0" + d + " 10:00:00");
    }

    // the shipped schema, filled with a few rows, in an embedded database that db.pro names
    @BeforeAll
    static void database () throws Exception
    {
        db = DriverManager.getConnection ("jdbc:hsqldb:mem:updates", "SA", "");
        // The path is relative to the working folder named in Gui. Comments are stripped before
        // splitting on ';' so comment text never runs as SQL, and the blank piece after the last
        // ';' is skipped.
        for (String sql : Gui.read ("../../src/main/sql/schema.sql").replaceAll ("--.*", "").split (";"))
            if (! sql.isBlank ())
                db.createStatement ().execute (sql);
        // The flags O, F and U are shown later as OK, Failed and Updating in the update histories.
        insert ("X4UPDATE", 1, day (1), "O");
        insert ("X4UPDATE", 2, day (2), "F");
        insert ("X4UPDATE", 3, day (3), "U");
        insert ("X4TRANS", 1, "1001", 5, 20, 300, "20240101", "trans.1001");
        insert ("X4TRANS", 2, "1002", 2, 9, 120, "20240102", "trans.1002");
        insert ("CindaUPDATE", 1, day (1), "O");
        insert ("CindaTRANS", 1, "C001", "NDS", 7, 250, "20240101", "cinda.001");
        insert ("EndfUPDATE", 1, day (1), "O");
        insert ("EndfUPDATE", 2, day (2), "I");
        insert ("EndfEVAL", 1, 1, 10, "ENDF/B-VII", 10, 2625, 30);
        insert ("EndfEVAL", 2, 1, 10, "ENDF/B-VII", 10, 2631, 28);
        insert ("EndfEVAL", 3, 2, 20, "JEFF-3", 10, 2625, 25);
        insert ("EndfDictLib", 10, "US library");
        insert ("EndfDictLib", 20, "European library");
        insert ("EndfDictNSUB", 10, "N", "Incident neutron data");
        // The empty password matches the "" used by this class's own connection.
        Gui.write ("db.pro", "driverName=org.hsqldb.jdbc.JDBCDriver\nurl=jdbc:hsqldb:mem:updates\nlogin=SA\npassw=\n");
        // With ifexists=true HSQLDB refuses to create the missing file database, so the connection
        // test must show FAILED.
        Gui.write ("bad.pro", "driverName=org.hsqldb.jdbc.JDBCDriver\nurl=jdbc:hsqldb:file:no/such;ifexists=true\n");
    }

    @AfterAll
    static void drop () throws Exception
    {
        db.createStatement ().execute ("SHUTDOWN");
        // e4libs.txt is written by the Libraries? button in updateHistories.
        Gui.delete ("db.pro", "bad.pro", "e4libs.txt");
    }

    @AfterEach
    void close ()
    {
        frame.dispose ();
    }

    Container open (String... args)
    {
        frame = new zv_guiMainFrame ("T", args);
        return frame.getContentPane ();
    }

    static void has (Container c, String text)
    {
        // On failure the message carries every label text, which shows what the panel displayed
        // instead.
        assertTrue (Gui.labels (c).contains (text), Gui.labels (c));
    }

    // job 9
    @Test
    void connectionFactsAndTables ()
    {
        Container c = open ("ok", "T", ":db.pro");
        Gui.button (c, "Test Connection").doClick ();
        has (c, "\nOK\n");
        has (c, "\nHSQL Database Engine\n");
        has (c, "\nNo (OK for updating)\n");
        Gui.button (c, "Show Tables").doClick ();
        has (c, "X4UPDATE: \n3\n");
        has (c, "ENDFEVAL: \n3\n");
        // Rows=15 is the sum of the rows inserted above: 3 + 2 + 1 + 1 + 2 + 3 + 2 + 1, spread
        // over the 8 tables that received rows.
        has (c, "Tables=8 \nRows=15\n");
        frame.dispose ();
        c = open ("ok", "T", ":bad.pro");
        Gui.button (c, "Test Connection").doClick ();
        has (c, "\nFAILED\n");
    }

    // job 11
    @Test
    void updateHistories () throws Exception
    {
        // -maxt:2 limits the listed updates: the expected text shows updates 3 and 2, then "...",
        // with the total still 3. The three panels come back in the order of their arguments.
        List<zv_guiMainFrame.dbConnPanel> panels = Gui.all (open ("ok", "T", "-maxt:2", "?x4u@db.pro",
                "?c4u@db.pro", "?e4u@db.pro"), zv_guiMainFrame.dbConnPanel.class);
        Container x4 = panels.get (0), c4 = panels.get (1), e4 = panels.get (2);
        Gui.button (x4, "Show Updates").doClick ();
        has (x4, "---X4UPDATE---\n\nNo \nDate       Time     Flag\n \n"
                + "3 \n2024/01/03 10:00:00 Updating\n\n2 \n2024/01/02 10:00:00 Failed\n\n...\n\n\nTotal\n 3\n");
        // Update 2 is listed with the X4TRANS row whose first column is also 2.
        has (x4, "    2 \n2024/01/02 10:00:00 Failed\n 1002   2    9      120     20240102 trans.1002\n");
        Gui.button (c4, "Show Updates").doClick ();
        has (c4, "1 \n2024/01/01 10:00:00 OK    \n");
        has (c4, "    1 \n2024/01/01 10:00:00 OK    \n C001   NDS  7      250     20240101 cinda.001\n");
        Gui.button (e4, "Updates?").doClick ();
        has (e4, "2 \n2024/01/02 10:00:00 Init  \n");
        // Sections 83 is 30 + 28 + 25 from the three EndfEVAL rows, Materials 3 counts those rows,
        // and Libraries 2 matches the two library numbers 10 and 20.
        has (e4, "Total:\n Libraries: 2, Materials: 3, Sections: 83\n");
        Gui.button (e4, "Libraries?").doClick ();
        has (e4, "Total:\n  Libraries: 2\nSub-Libraries: 2  Materials: 3\n");
        assertTrue (Gui.read ("e4libs.txt").contains ("2  JEFF-3               20 European library\n"), Gui.read ("e4libs.txt"));
    }

    // job 17: endvergui's database tab
    @Test
    void endverguiConnectionAndRowCounts ()
    {
        // This frame is an endverguiMainFrame, which is why the field is typed as JFrame rather
        // than zv_guiMainFrame.
        frame = new endverguiMainFrame ("T", new String[] {"ok", "T", ":db.pro"});
        Container c = frame.getContentPane ();
        Gui.button (c, "Test Connection").doClick ();
        has (c, "    Connection: \nOK\n");
        has (c, "X4TRANS: \n2\n");
        has (c, "Total: Tables=8 \nRows=15\n");
    }
}
