/*
 * Checks the actions that endver.pro binds to a file extension: a double-click runs the .EXT.dbl
 * entry, the popup menu holds the .EXT.mnu. entries followed by edit and delete, and a .EXT.btn.
 * entry becomes an explorer button that acts on the marked files. A last test fills an input list
 * with "^ Add ^" from the marked files. Before each test the profile, two folders and a few files
 * are written fresh, and after each test the frame is disposed and everything is deleted.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FileActionsTest {

    /**
     * Files come before the folder that holds them, since Files.deleteIfExists cannot delete a
     * folder that is not empty.
     */
    static final String[] FILES = {"kept/a.lst", "kept/b.lst", "kept", "indir/x.pen", "indir/y.pen", "indir",
            "a.lst", "b.lst", "other.txt", "a.lst.opened", "a.lst.edited", "a.copy", "list.txt", "endver.pro"};

    zv_guiMainFrame frame;

    @BeforeEach
    void files () throws Exception
    {
        Gui.delete (FILES);
        // Both run prefixes are empty, so the expanded commands start with the command itself.
        Gui.write ("endver.pro", "<$run>=\n<$runnow>=\n"
                + "text$edit=<$runnow> touch %FILE%.edited\n"
                + ".lst.dbl=<$run> touch %FILE%.opened\n"
                + ".lst.mnu.Copy=<$run> cp %FILE% %FIL%.copy\n"
                + ".lst.btn.Keep=<$run> cp %MARKED% kept\n");
        new File ("kept").mkdir ();
        new File ("indir").mkdir ();
        for (String name : new String[] {"a.lst", "b.lst", "other.txt", "indir/x.pen", "indir/y.pen"})
            Gui.write (name, "");
    }

    @AfterEach
    void close () throws Exception
    {
        frame.dispose ();
        Gui.delete (FILES);
    }

    zv_guiMainFrame.endverPanel open (String... args)
    {
        frame = new zv_guiMainFrame ("T", args);
        return Gui.first (frame.getContentPane (), zv_guiMainFrame.endverPanel.class);
    }

    static void mark (myFilesPanel list, String... names)
    {
        // Indices follow the list's results; a name that is not listed gives -1.
        int[] indices = new int[names.length];
        for (int i = 0; i < names.length; i++)
            indices[i] = Gui.names (list).indexOf (names[i]);
        list.dataList.setSelectedIndices (indices);
    }

    // job 13: a double-click runs the .EXT.dbl= action; the popup holds the .EXT.mnu. entries, edit and delete
    @Test
    void doubleClickAndPopupMenuActions ()
    {
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-x:tab@lst");
        // results holds File objects in the same order as Gui.names.
        File a = (File) evp.mff.results.get (Gui.names (evp.mff).indexOf ("a.lst"));
        evp.doubleClickOnFile (a);
        assertTrue (new File ("a.lst.opened").exists ());

        JPopupMenu menu = evp.makePopupFileMenu (a);
        List<String> items = new ArrayList<> ();
        for (JMenuItem item : Gui.all (menu, JMenuItem.class))
            items.add (item.getText ());
        // The .lst.mnu.Copy entry comes first, as "File: Copy", then the fixed edit and delete
        // items.
        assertEquals (List.of ("File: Copy", "File: edit", "File: delete"), items);
        Gui.all (menu, JMenuItem.class).get (0).doClick ();
        // %FIL% is the name without its extension, so copying a.lst gives a.copy.
        assertTrue (new File ("a.copy").exists ());
        Gui.all (menu, JMenuItem.class).get (1).doClick ();
        // edit runs the text$edit template, whose touch creates a.lst.edited.
        assertTrue (new File ("a.lst.edited").exists ());
    }

    // job 14: the explorer lists folders and its files; its buttons act on the marked files
    @Test
    void explorerButtonsActOnMarkedFiles ()
    {
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-x:tab@lst");
        assertTrue (Gui.names (evp.mff).containsAll (List.of ("..", "kept", "indir", "a.lst", "b.lst")));
        assertFalse (Gui.names (evp.mff).contains ("other.txt"));
        // The button text is the part after .btn., shown with a trailing space.
        AbstractButton keep = Gui.button (evp.mff.downPanel, "Keep ");
        keep.doClick ();
        // With nothing marked %MARKED% expands to nothing, leaving two spaces, and no file is
        // copied.
        assertEquals ("cp  kept", evp.runpanel.txCommand.getText ().trim ());
        assertEquals (0, new File ("kept").list ().length);
        mark (evp.mff, "a.lst", "b.lst");
        keep.doClick ();
        assertTrue (new File ("kept/a.lst").exists () && new File ("kept/b.lst").exists ());
        Gui.button (evp.mff.downPanel, "Edit file").doClick ();
        assertTrue (new File ("a.lst.edited").exists ());
    }

    // job 15: "^ Add ^" appends each marked path once and saves the list; missing files drop out
    @Test
    void inputListAddsMarkedFilesOnce () throws Exception
    {
        // Canonical paths, because the list holds full paths and the saved text is compared with
        // them.
        String x = new File ("indir/x.pen").getCanonicalPath ();
        String y = new File ("indir/y.pen").getCanonicalPath ();
        Gui.write ("list.txt", x + "\nmissing.pen\n");
        zv_guiMainFrame.endverPanel evp = open ("ok", "T", "-in:in@list.txt@indir@.pen");
        zv_guiMainFrame.editFilePanel list = Gui.first (frame.getContentPane (), zv_guiMainFrame.editFilePanel.class);
        // missing.pen does not exist, so it drops out when the list is loaded.
        assertEquals (x + "\n", list.jta.getText ());
        mark (evp.mff, "x.pen", "y.pen");
        Gui.button (evp, "^ Add ^").doClick ();
        assertEquals (x + "\n" + y + "\n", Gui.read ("list.txt"));
        Gui.button (evp, "^ Add ^").doClick ();
        // A second Add with the same files marked appends nothing: each path is kept once, in the
        // saved file and in the edit area.
        assertEquals (x + "\n" + y + "\n", Gui.read ("list.txt"));
        assertEquals (x + "\n" + y + "\n", list.jta.getText ());
    }
}
