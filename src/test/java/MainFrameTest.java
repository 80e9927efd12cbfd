/*
 * Drives zv_guiMainFrame through its Swing components in the working directory. The Gui helper
 * finds components, writes and reads files, and catches the exit status that a button or window
 * event ends with. Each test builds its frame through open, which disposes any earlier frame, so
 * the field holds the last window opened. After each test, close disposes that frame and deletes
 * the listed marker and input files, whose presence decides which operations start checked.
 * checked reads one operation's checkbox by its marker file name.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.time.Duration;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainFrameTest {

    /**
     * Marker file names of the operations, deleted after each test so a marker left by OK in one
     * test is not seen by the next.
     */
    static final String[] MARKERS = {"mkxml.do", "mkblob.do", "mkldtbl.do", "mkckblob.do",
            "mkerrrep.do", "mkhlphtm.do", "mkhlptbl.do"};

    /**
     * Null until the first open in a test; close calls dispose on it, so every test must open a
     * frame.
     */
    zv_guiMainFrame frame;

    @AfterEach
    void close () throws Exception
    {
        frame.dispose ();
        // Removes the files whose presence changes the checklists, so each test starts without
        // them.
        Gui.delete (MARKERS);
        Gui.delete ("x4trans.xml", "x4dict.xml", "c4trans.xml", "web.pro", "made.run");
    }

    Container open (String... args)
    {
        // Disposes the previous frame, so a test that opens several forms leaves only one window.
        if (frame != null)
            frame.dispose ();
        frame = new zv_guiMainFrame ("T", args);
        return frame.getContentPane ();
    }

    boolean checked (String marker)
    {
        // Entries are untyped, hence the casts; the first entry whose fileName equals the marker
        // decides the result.
        for (Object op : frame.operations)
            if (((zv_guiMainFrame.x4operation) op).fileName.equals (marker))
                return ((zv_guiMainFrame.x4operation) op).chkBox.isSelected ();
        // Fails the test instead of returning false, so a missing operation is not mistaken for an
        // unchecked one.
        throw new AssertionError ("no operation " + marker);
    }

    // job 2
    @Test
    void headerShowsTitleInModeColour ()
    {
        // err mode gives a red header whose label carries the title, and ok mode gives green.
        Container head = Gui.header (open ("err", "Failed run"));
        assertEquals (Color.red, head.getBackground ());
        assertEquals ("Failed run", Gui.first (head, JLabel.class).getText ());
        assertEquals (Color.green, Gui.header (open ("ok", "T")).getBackground ());
    }

    // job 3
    @Test
    void fileViewDropsCommentsAndKeepsMaxLines () throws Exception
    {
        // Comment lines (# or ! after spaces) and blank lines are dropped, leaving l1, l2, l3.
        // -max:2 keeps two of them and adds the dotted line, while the total still counts all
        // three.
        Gui.write ("view.txt", "# comment\nl1\n\n ! note\nl2\nl3\n");
        Container c = open ("ok", "T", "-max:2", "v@view.txt");
        assertEquals ("l1\nl2\n. . . . .\n", Gui.first (c, JEditorPane.class).getText ());
        assertTrue (Gui.labels (c).contains (" Total: 3 "));
    }

    // job 4: -max: does not cut the edited file
    @Test
    void editSavesRestoresAndCleans () throws Exception
    {
        Gui.write ("edit.txt", "first\nnext\n");
        Container c = open ("ok", "T", "-max:1", "-ed:e@edit.txt");
        JTextArea area = Gui.first (c, JTextArea.class);
        area.setText ("second");
        // Save writes the area text to the file, Restore puts back the content read at open, and
        // Clean empties the file.
        Gui.button (c, "Save").doClick ();
        assertEquals ("second", Gui.read ("edit.txt"));
        Gui.button (c, "Restore").doClick ();
        assertEquals ("first\nnext\n", Gui.read ("edit.txt"));
        Gui.button (c, "Clean").doClick ();
        assertEquals ("", Gui.read ("edit.txt"));
        area.setText ("left");
        // The listeners are called directly because no real focus change happens here; losing
        // focus saves like Save.
        for (FocusListener l : area.getFocusListeners ())
            l.focusLost (new FocusEvent (area, FocusEvent.FOCUS_LOST));
        assertEquals ("left", Gui.read ("edit.txt"));
    }

    // job 5
    @Test
    void runPanelRunsCommandAndRefreshesLists ()
    {
        Container c = open ("ok", "T", "-x:files@run");
        zv_guiMainFrame.runPanel run = Gui.first (c, zv_guiMainFrame.runPanel.class);
        myFilesPanel list = Gui.first (c, myFilesPanel.class);
        run.txCommand.setText ("touch made.run");
        Gui.button (run, "Run").doClick ();
        assertTrue (new File ("made.run").exists ());
        // Run refreshes the file list, so the file made by the command appears.
        assertTrue (Gui.names (list).contains ("made.run"));
        JList before = list.dataList;
        run.txCommand.setText ("   ");
        Gui.button (run, "Run").doClick ();
        // A blank command leaves the same JList object in place, so the list is not rebuilt.
        assertSame (before, list.dataList);
        run.txCommand.setText ("seq 200000");
        // 200000 lines of output must finish within 20 seconds; the preemptive timeout runs the
        // click on another thread and stops waiting if it is slower.
        assertTimeoutPreemptively (Duration.ofSeconds (20), () -> Gui.button (run, "Run").doClick (), "much output");
        assertEquals (-1, Gui.exitStatus (() -> Gui.button (run, "Exit").doClick ()));
    }

    // job 6
    @Test
    void okWritesMarkersOfCheckedOperations () throws Exception
    {
        // The marker is written beforehand; after OK, mkxml.do holds "yes\n" and this file is
        // gone.
        Gui.write ("mkhlphtm.do", "yes\n");
        Container c = open ("ok", "T", "?x4u");
        // OK ends with 0 and Cancel ends with -1.
        assertEquals (0, Gui.exitStatus (() -> Gui.button (c, "  OK  ").doClick ()));
        assertEquals ("yes\n", Gui.read ("mkxml.do"));
        assertFalse (new File ("mkhlphtm.do").exists ());
        assertEquals (-1, Gui.exitStatus (() -> Gui.button (c, "Cancel").doClick ()));
        // -nobt and -norun leave out the button panel and the run panel.
        Container bare = open ("ok", "T", "-nobt", "-norun");
        assertTrue (Gui.all (bare, zv_guiMainFrame.buttonPanel.class).isEmpty ());
        assertTrue (Gui.all (bare, zv_guiMainFrame.runPanel.class).isEmpty ());
    }

    // job 6: closing the window ends like Cancel, never with the status of OK
    @Test
    void closingTheWindowEndsWithMinusOne ()
    {
        open ("ok", "T");
        // Sends the closing event straight to the frame instead of clicking the title bar.
        assertEquals (-1, Gui.exitStatus (() -> frame.dispatchEvent (new WindowEvent (frame, WindowEvent.WINDOW_CLOSING))));
    }

    // job 7
    @Test
    void operationChecklistsFollowFilesPresent () throws Exception
    {
        String[] forms = {"?x4c", "?x4u", "?d4c", "?d4u", "?c4c", "?c4u", "?e4c", "?e4u", "?e4d"};
        // Expected row counts, paired with forms by index: ?x4c gives 9 operations and ?e4d gives
        // 1.
        int[] rows = {9, 7, 4, 4, 5, 4, 3, 1, 1};
        for (int i = 0; i < forms.length; i++) {
            open ("ok", "T", forms[i]);
            assertEquals (rows[i], frame.operations.size (), forms[i]);
        }
        // mkxml.do starts checked while x4trans.xml is absent, and unchecked once that file
        // exists.
        open ("ok", "T", "?x4u");
        assertTrue (checked ("mkxml.do"));
        Gui.write ("x4trans.xml", "");
        open ("ok", "T", "?x4u");
        assertFalse (checked ("mkxml.do"));
        assertTrue (checked ("mkblob.do"));
        Gui.write ("x4dict.xml", "");
        open ("ok", "T", "?d4u");
        assertFalse (checked ("mkxml.do"));
        Gui.write ("c4trans.xml", "");
        open ("ok", "T", "?c4u");
        assertFalse (checked ("mkxml.do"));
        Gui.write ("web.pro", "url-web=http://localhost/update\n");
        open ("ok", "T", "?e4u@web.pro");
        assertFalse (checked ("mkwebupd.do"));
        assertEquals (2, frame.operations.size ());
    }

    // job 8
    @Test
    void commandMenuEndsWithItsStatus ()
    {
        Container menu = Gui.first (open ("ok", "T", "?x4m"), zv_guiMainFrame.operationsPanel.class);
        String[] tips = {"Create Dictionaries", "Update Dictionaries", "Create EXFOR", "Update EXFOR",
                "Retrieve data from EXFOR", "Exit"};
        // Paired with tips by index: the five actions end with 1 to 5, and Exit ends with -1.
        int[] status = {1, 2, 3, 4, 5, -1};
        for (int i = 0; i < tips.length; i++) {
            // Copied to a local so the lambda captures an effectively final value.
            String tip = tips[i];
            assertEquals (status[i], Gui.exitStatus (() -> Gui.button (menu, tip).doClick ()), tip);
        }
    }
}
