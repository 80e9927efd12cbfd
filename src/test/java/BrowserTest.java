/*
 * Drives the HTML browser window that a double-click on an HTML file opens from the endver panel.
 * The test writes four pages that each link to run_0001.zvd and an endver.pro whose .zvd.dbl
 * action creates a marker file, opens the main frame, double-clicks a.html and finds the browser
 * among the visible frames by its title. follow sends the browser an activated hyperlink event and
 * press sends it a button command; after each step the location field is checked, which traces how
 * back, forward, home, reload and a typed address move through the history. Cleanup disposes every
 * frame, since the browser has its own window besides the main frame.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BrowserTest {

    static final String[] FILES = {"a.html", "b.html", "c.html", "d.html", "endver.pro", "endver.his",
            "run_0001.zvd.opened"};

    HtmlZVViewPanel browser;

    @AfterEach
    void close () throws Exception
    {
        for (Frame f : Frame.getFrames ())
            f.dispose ();
        Gui.delete (FILES);
    }

    void follow (String name) throws Exception
    {
        // The URL is built from the canonical file so that it has the same form as the location
        // the browser shows, which press then checks with endsWith.
        browser.hyperlinkUpdate (new HyperlinkEvent (browser.editorPane, HyperlinkEvent.EventType.ACTIVATED,
                new File (name).getCanonicalFile ().toURI ().toURL (), name));
    }

    void press (String command, String expectedPage)
    {
        browser.actionPerformed (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, command));
        assertTrue (browser.txtLocation.getText ().endsWith (expectedPage), command + ": " + browser.txtLocation.getText ());
    }

    // job 16: the browser that a double-click on an HTML file opens, its history and .zvd links
    @Test
    void browserHistoryAndZvdLinks () throws Exception
    {
        // Every page holds the same .zvd link, so the last step can follow it from whichever page
        // is current.
        for (String page : new String[] {"a", "b", "c", "d"})
            Gui.write (page + ".html", "<html><body><a href=\"run_0001.zvd\">" + page + "</a></body></html>");
        Gui.write ("endver.pro", ".zvd.dbl=touch %FILE%.opened\n");
        zv_guiMainFrame frame = new zv_guiMainFrame ("T", new String[] {"ok", "T", "-ev:E"});
        Gui.first (frame.getContentPane (), zv_guiMainFrame.endverPanel.class).doubleClickOnFile (new File ("a.html"));
        // The browser is only reachable as a separate frame; the loop picks the visible one with
        // this title and takes the first HtmlZVViewPanel inside it.
        for (Frame f : Frame.getFrames ())
            if (f.isVisible () && f.getTitle ().equals ("Html-ZVView Browser"))
                browser = Gui.first (((JFrame) f).getContentPane (), HtmlZVViewPanel.class);

        follow ("b.html");
        follow ("c.html");
        press ("Backward", "b.html");
        press ("Backward", "a.html");
        // Following d from a must drop c from the forward history: the next Backward gives a and
        // Forward then gives d.
        follow ("d.html");
        press ("Backward", "a.html");
        press ("Forward", "d.html");
        // Forward at the end of the history stays on d.
        press ("Forward", "d.html");
        press ("Home", "a.html");
        press ("Reload", "a.html");
        browser.txtLocation.setText (new File ("c.html").getCanonicalFile ().toURI ().toString ());
        // An event from the location field with an empty command acts as Enter pressed there; the
        // following Backward expecting d means Home and Reload above left the history position on
        // d, so the typed page c was added after d.
        browser.actionPerformed (new ActionEvent (browser.txtLocation, ActionEvent.ACTION_PERFORMED, ""));
        press ("Backward", "d.html");
        press ("Forward", "c.html");

        // A .zvd link does not load a page: the .zvd.dbl action runs instead (its touch creates
        // the marker file) and the location stays on c.html.
        follow ("run_0001.zvd");
        assertTrue (new File ("run_0001.zvd.opened").exists ());
        assertTrue (browser.txtLocation.getText ().endsWith ("c.html"));
    }
}
