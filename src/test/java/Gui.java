import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Test helpers: files in the working folder (target/test-work), components found in a frame, and
 * System.exit turned into an exception that carries the status.
 */
class Gui {

    /**
     * A SecurityException, so checkExit can throw it the way a refusing security manager would,
     * with the status attached.
     */
    static class Exit extends SecurityException {
        final int status;
        Exit (int status) { super ("exit " + status); this.status = status; }
    }

    /** Runs the action and returns the status it ends the program with. */
    static int exitStatus (Runnable action)
    {
        // Allows every permission except exit.
        System.setSecurityManager (new SecurityManager () {
            public void checkPermission (Permission p) {}
            public void checkPermission (Permission p, Object context) {}
            public void checkExit (int status) { throw new Exit (status); }
        });
        try {
            action.run ();
        } catch (Exit e) {
            return e.status;
        } finally {
            // Reset in finally so that any later System.exit ends the JVM as usual.
            System.setSecurityManager (null);
        }
        // Reached only when the action returns without calling System.exit.
        throw new AssertionError ("the program did not exit");
    }

    /** What the action prints on System.out. */
    static String printed (Runnable action)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream ();
        // The PrintStream and toString both use the default charset, so the text reads back
        // unchanged.
        System.setOut (new PrintStream (text));
        try {
            action.run ();
        } finally {
            System.setOut (out);
        }
        return text.toString ();
    }

    /** The header bar on top of a main window's content. */
    static Container header (Container content)
    {
        // Assumes the content pane uses a BorderLayout; any other layout throws
        // ClassCastException.
        return (Container) ((BorderLayout) content.getLayout ()).getLayoutComponent (BorderLayout.NORTH);
    }

    static void write (String name, String text) throws IOException
    {
        // Replaces any existing file and writes UTF-8.
        Files.writeString (Path.of (name), text);
    }

    static String read (String name) throws IOException
    {
        return Files.readString (Path.of (name));
    }

    static void delete (String... names) throws IOException
    {
        // A missing file is skipped. A non-empty folder throws DirectoryNotEmptyException, so file
        // lists name the files inside a folder before the folder itself.
        for (String name : names)
            Files.deleteIfExists (Path.of (name));
    }

    static <T extends Component> List<T> all (Container c, Class<T> kind)
    {
        List<T> found = new ArrayList<> ();
        // Depth first in component order. A matching container is searched as well, so nested
        // matches are found too.
        for (Component child : c.getComponents ()) {
            if (kind.isInstance (child))
                found.add (kind.cast (child));
            if (child instanceof Container)
                found.addAll (all ((Container) child, kind));
        }
        return found;
    }

    static <T extends Component> T first (Container c, Class<T> kind)
    {
        // Throws IndexOutOfBoundsException when nothing of that kind exists.
        return all (c, kind).get (0);
    }

    /** The button whose text or tool tip is the given one. */
    static AbstractButton button (Container c, String textOrTip)
    {
        for (AbstractButton b : all (c, AbstractButton.class))
            if (textOrTip.equals (b.getText ()) || textOrTip.equals (b.getToolTipText ()))
                return b;
        throw new AssertionError ("no button " + textOrTip);
    }

    /** All label texts, one a line. */
    static String labels (Container c)
    {
        StringBuilder text = new StringBuilder ();
        for (JLabel lab : all (c, JLabel.class))
            text.append (lab.getText ()).append ('\n');
        return text.toString ();
    }

    /** Fires the action that Enter is bound to in the field, as a key press would. */
    static void enter (JComponent field)
    {
        // Uses the focused-state input map. A field with no Enter binding gives a null action and
        // a NullPointerException.
        Action a = field.getActionMap ().get (field.getInputMap ().get (KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0)));
        a.actionPerformed (new ActionEvent (field, ActionEvent.ACTION_PERFORMED, (String) a.getValue (Action.ACTION_COMMAND_KEY)));
    }

    /** The names of the files that a file list shows. */
    static List<String> names (myFilesPanel list)
    {
        List<String> names = new ArrayList<> ();
        // The list's results hold File objects.
        for (Object f : list.results)
            names.add (((java.io.File) f).getName ());
        return names;
    }
}
