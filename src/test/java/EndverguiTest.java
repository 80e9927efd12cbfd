/*
 * Builds an endverguiMainFrame with one argument per tab and walks through them: the header, a
 * file view, an edit tab, the ENDVER tab with its command buttons, a file explorer, the operation
 * count and the run panel. Before each test the four Fe-54 files are created, so the default
 * target Fe-54 has files to list and its buttons have names to fill in; all test files are removed
 * again after each test. The run panel is checked for running a command, for coping with much
 * output within a time limit, and for its Exit button ending the program with status -1.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.time.Duration;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EndverguiTest {

    static final String[] FILES = {"Fe-54.c4", "Fe-54_x.pen", "Fe-54.lst", "Fe-54.x4", "view.txt",
            "e.txt", "ran.txt", "endver.his", "endver.pro"};

    endverguiMainFrame frame;

    @BeforeEach
    void files () throws Exception
    {
        Gui.delete (FILES);
        for (String name : new String[] {"Fe-54.c4", "Fe-54_x.pen", "Fe-54.lst", "Fe-54.x4"})
            Gui.write (name, "");
    }

    @AfterEach
    void close () throws Exception
    {
        frame.dispose ();
        Gui.delete (FILES);
    }

    // job 17: header, file view, edit, ENDVER, explorer, checklist and run panel of endvergui
    @Test
    void endverguiTabs () throws Exception
    {
        Gui.write ("view.txt", "a\n# c\nb\n");
        Gui.write ("e.txt", "x\nz\n");
        // The first two arguments give the header's status and title: "err" makes the header red
        // and "Old" appears among its labels.
        frame = new endverguiMainFrame ("T", new String[] {"err", "Old", "-max:1", "v@view.txt",
                "-ed:e@e.txt", "-ep:../../endvergui.pro", "-ev:E", "-x:lst", "?x4u"});
        Container c = frame.getContentPane ();
        Container head = Gui.header (c);
        assertEquals (Color.red, head.getBackground ());
        assertTrue (Gui.labels (head).contains ("Old"));

        // The viewer shows "a", leaves out the "#" line and, with -max:1, ends in a dotted line,
        // while the total still counts both lines a and b.
        assertEquals ("a\n. . . . .\n", Gui.first (c, JEditorPane.class).getText ());
        assertTrue (Gui.labels (c).contains (" Total: 2 "));

        JTextArea area = Gui.first (c, JTextArea.class);
        // Saving an unchanged area keeps the file text; after the edit the file holds "y", and
        // Restore brings back the text first loaded, not the saved one.
        Gui.button (c, "Save").doClick ();
        assertEquals ("x\nz\n", Gui.read ("e.txt"));
        area.setText ("y");
        Gui.button (c, "Save").doClick ();
        assertEquals ("y", Gui.read ("e.txt"));
        Gui.button (c, "Restore").doClick ();
        assertEquals ("x\nz\n", area.getText ());

        endverguiMainFrame.endverPanel evp = Gui.first (c, endverguiMainFrame.endverPanel.class);
        evp.txTarget.setText ("u235");
        Gui.enter (evp.txTarget);
        assertEquals ("ZA=92235 (Uranium-235)", evp.lbTargetZA.getText ());
        evp.txTarget.setText ("Fe-54");
        Gui.enter (evp.txTarget);
        endverguiMainFrame.runPanel run = Gui.first (c, endverguiMainFrame.runPanel.class);
        // Each button puts its command at the end of the run field, after any run prefix, hence
        // endsWith.
        String[][] commands = {{"Retrieve", "x4retr -target:Fe-54 -o:Fe-54.x4"},
                {"Process", "e4proc 26054 Fe-54 c:/endfb6.dat Fe-54_endfb6.pen"},
                {"PlotC4", "pltc4 Fe-54 Fe-54_x"}, {"LSTTAB", "rlsttab Fe-54 Fe-54_x"}};
        for (String[] command : commands) {
            Gui.button (evp, command[0]).doClick ();
            assertTrue (run.txCommand.getText ().endsWith (command[1]), run.txCommand.getText ());
        }
        // the shipped endvergui.pro gives the run command and leaves endvergui's own templates
        Gui.button (evp, "Retrieve").doClick ();
        // The prefix comes from the shipped endvergui.pro read through -ep, which gives the run
        // command but leaves the command templates of endvergui itself.
        assertEquals ("xterm -e x4retr -target:Fe-54 -o:Fe-54.x4", run.txCommand.getText ());

        // The second endver panel is the -x:lst explorer: it lists ".." and the .lst file but not
        // the .x4 file.
        myFilesPanel explorer = Gui.all (c, endverguiMainFrame.endverPanel.class).get (1).myFiles;
        assertTrue (Gui.names (explorer).contains ("Fe-54.lst"));
        assertTrue (Gui.names (explorer).contains (".."));
        assertFalse (Gui.names (explorer).contains ("Fe-54.x4"));

        assertEquals (7, frame.operations.size ());

        run.txCommand.setText ("touch ran.txt");
        Gui.button (run, "Run").doClick ();
        assertTrue (new File ("ran.txt").exists ());
        run.txCommand.setText ("seq 200000");
        // 200000 lines of output must not block the Run button; the timeout stops the test after
        // 20 seconds.
        assertTimeoutPreemptively (Duration.ofSeconds (20), () -> Gui.button (run, "Run").doClick (), "much output");
        // Gui.exitStatus turns System.exit into an exception, so the Exit button ends with status
        // -1 without ending the test run.
        assertEquals (-1, Gui.exitStatus (() -> Gui.button (run, "Exit").doClick ()));
    }

    // job 17: the ENDVER file list shows the target's files from the start
    @Test
    void fileListShowsTargetFilesAtOnce ()
    {
        // No click and no Enter: Fe-54.x4 must be listed as soon as the frame is built, for the
        // default target Fe-54.
        frame = new endverguiMainFrame ("T", new String[] {"ok", "T", "-ev:E"});
        myFilesPanel list = Gui.first (frame.getContentPane (), endverguiMainFrame.endverPanel.class).myFiles;
        assertTrue (Gui.names (list).contains ("Fe-54.x4"), Gui.names (list).toString ());
    }
}
