/*
 * Builds a small Access database file through the UCanAccess JDBC driver, a Samples table with two
 * rows, and then opens the main frame with an argument that points its database tab at that file.
 * Clicking the tab's buttons and reading all label texts checks that the connection test reports
 * OK and the table listing counts two rows; a second frame on a file that does not exist must
 * report FAILED. The frame field is shared with the cleanup method, which disposes whichever frame
 * was opened last and deletes the file.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AccessTest {

    zv_guiMainFrame frame;

    @AfterEach
    void close () throws Exception
    {
        // At this point frame holds the second frame, the one opened on missing.mdb; the first was
        // disposed inside the test.
        frame.dispose ();
        Gui.delete ("x4acc.mdb");
    }

    // job 10: the access preset reaches an .mdb file through the stand-in bridge
    @Test
    void accessDatabaseTab () throws Exception
    {
        // Removes any file left by an earlier run, so that newdatabaseversion creates a fresh
        // database and CREATE TABLE does not meet an existing table.
        Gui.delete ("x4acc.mdb");
        // The connection is closed at the end of this block, before the frame opens the same file
        // itself.
        try (Connection con = DriverManager.getConnection ("jdbc:ucanaccess://x4acc.mdb;newdatabaseversion=V2003")) {
            con.createStatement ().execute ("CREATE TABLE Samples (Id INTEGER, Name VARCHAR(20))");
            PreparedStatement ins = con.prepareStatement ("INSERT INTO Samples VALUES (?, ?)");
            for (int i = 1; i <= 2; i++) {
                ins.setInt (1, i);
                ins.setString (2, "row" + i);
                ins.executeUpdate ();
            }
        }
        frame = new zv_guiMainFrame ("T", new String[] {"ok", "T", "-mdb:acc@x4acc.mdb"});
        Container c = frame.getContentPane ();
        Gui.button (c, "Test Connection").doClick ();
        // Gui.labels ends every label with a newline, so "\nOK\n" only matches a label whose whole
        // text is OK.
        assertTrue (Gui.labels (c).contains ("\nOK\n"), Gui.labels (c));
        Gui.button (c, "Show Tables").doClick ();
        // Uppercasing lets the match ignore the case in which the table name is shown.
        assertTrue (Gui.labels (c).toUpperCase ().contains ("SAMPLES: \n2\n"), Gui.labels (c));
        frame.dispose ();

        frame = new zv_guiMainFrame ("T", new String[] {"ok", "T", "-mdb:acc@missing.mdb"});
        Gui.button (frame.getContentPane (), "Test Connection").doClick ();
        assertTrue (Gui.labels (frame.getContentPane ()).contains ("\nFAILED\n"));
    }
}
