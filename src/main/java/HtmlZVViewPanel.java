/*
 * Shows HTML pages in a read-only JEditorPane with Home, Back, Forward and Reload buttons, a
 * location field and a bottom status label. The constructor builds the pane through
 * createEditorPane, which loads the start page and seeds the history. Buttons and the location
 * field go through actionPerformed, and clicked links through hyperlinkUpdate. History is the
 * pages Vector with ipage as the current index: typed locations and followed links push onto it,
 * while Back, Forward, Home and Reload only load pages. Links ending in .zvd go to the callback
 * registered with setCalling.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/* Here is an HTML browser with visible hyperlinks, history (back, forward)
 * , URL text field, and HOME button.
 */

class HtmlZVViewPanel extends JPanel implements ActionListener,
        HyperlinkListener {

    /**
     * Directory prefix joined straight onto the start page name with no separator added, so it has
     * to end with one; only createEditorPane reads it.
     */
    String baseDir;
    JEditorPane editorPane;
    JScrollPane jsp;
    /**
     * Ends up holding the bottom status label, because the constructor reassigns it after adding
     * the Location label.
     */
    JLabel lbl;

    JTextField txtLocation = new JTextField(40);
    String home;

    String location;// last loaded page ....

    /**
     * Index 0 is the start page added by createEditorPane; ipage is the entry now shown, kept
     * within 0 and size minus 1 by prevPage and nextPage.
     */
    Vector pages = new Vector();
    int ipage = 0;

    /**
     * While null, .zvd links are loaded in the pane like any other link.
     */
    RunZVViewInterface calling = null;

    public void setCalling(RunZVViewInterface r) {
        calling = r;
    }

    public HtmlZVViewPanel(String dir, String startPage) {

        setLayout(new BorderLayout()); 
        
        baseDir = dir;
        home = "";
        location = "";

        Container cp = new JPanel();
        cp.setLayout(new BorderLayout());
        // Must run after baseDir is set, since the start URL is built from it; it replaces the
        // empty home and location set just above.
        editorPane = createEditorPane(startPage);
        editorPane.setBackground(Color.lightGray);
        jsp = new JScrollPane(editorPane);
        cp.add(jsp, BorderLayout.CENTER);
        add(cp, BorderLayout.CENTER);

        JPanel topPanel = new JPanel();
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setHgap(1);  fl.setVgap(1);
        topPanel.setLayout(fl);

        // The last argument is the action command that actionPerformed compares against, so
        // renaming one here means changing it there as well.
        addButton(topPanel, imgHome, "Home", "Home");
        addButton(topPanel, imgBackward, "Backward", "Backward");
        addButton(topPanel, imgForward, "Forward", "Forward");
        addButton(topPanel, imgReload, "Reload", "Reload");

        lbl = new JLabel(" " + "Location:");
        topPanel.add(lbl);

        topPanel.add(txtLocation);
        txtLocation.addActionListener(this);

        add(topPanel, BorderLayout.NORTH);

        Container bp = new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.LEFT));

        // From here on lbl refers to this bottom label, so link targets shown by hyperlinkUpdate
        // appear at the bottom, not beside the location field.
        lbl = new JLabel(" " + "Browser...");
        bp.add(lbl);

        add(bp, BorderLayout.SOUTH);
    }

    /**
     * Pushes the page just loaded (this.location) after the current one: every entry after the
     * current one is dropped first, so the new page becomes the last and ipage points at it.
     */
    protected void addPage(String location) {
        // Example: with pages [A, B, C] and ipage 0 after two Backs, setSize(1) leaves [A], the
        // new location D is appended to give [A, D] and ipage becomes 1, so C is no longer
        // reachable with Forward.
        pages.setSize(ipage + 1);
        pages.addElement(this.location);
        ipage++;
        System.out.println("added: [" + location + "] page=" + ipage + " pages:" + pages.size());
    }

    /**
     * Steps back one history entry, clamped at 0, and loads it. It does not add to the history; a
     * new page after Back drops the entries ahead of it.
     */
    protected void prevPage() {
        ipage--;
        if (ipage < 0) {
            ipage = 0;
        }
        String name = (String) pages.elementAt(ipage);
        System.out.println("prev: page=" + ipage + " loc=[" + name + "]");
        displayLocation(name);
    }

    /**
     * Steps forward one entry, clamped at the last index, and loads it without changing the
     * history; with three pages and ipage 2, ipage becomes 3, is clamped back to 2 and the current
     * page reloads.
     */
    protected void nextPage() {
        ipage++;
        if (ipage >= pages.size()) {
            ipage = pages.size() - 1;
        }
        String name = (String) pages.elementAt(ipage);
        System.out.println("next: page=" + ipage + " loc=[" + name + "]");
        displayLocation(name);
    }

    protected JEditorPane createEditorPane(String startPage) {

        JEditorPane ep = new JEditorPane();
        ep.setEditable(false);
        ep.addHyperlinkListener(this);
        URL helpURL = null;

        // Example: baseDir /docs/ and startPage index.html give file:/docs/index.html, which
        // becomes home and the first history entry even if loading it fails below.
        String urlSt = "file:" + baseDir + startPage;
        System.out.print("Reading URL: " + urlSt + " ...");
        txtLocation.setText(urlSt);
        home = urlSt;
        location = home;
        pages.addElement(location); // initial page

        try {
            helpURL = new URL(urlSt);
            displayURL(helpURL, ep);
        } catch (Exception e) {
            System.out.println("Couldn't create help URL: " + urlSt);
        }
        System.out.println("OK");
        return ep;
    }

    /**
     * Loads into the given pane without updating location, the text field or the history; a read
     * failure is only logged and the pane keeps its old content.
     */
    protected void displayURL(URL url, JEditorPane ep) {
        try {
            ep.setPage(url);
        } catch (IOException e) {
            System.err.println("Attempted to read a bad URL: " + url);
        }
    }

    /**
     * Only when setPage succeeds are location and the text field updated. Returns 0 on success and
     * 1 on an IOException, which includes a string that does not parse as a URL, so the caller can
     * try another form.
     */
    protected int displayLocation(String url) {
        try {
            editorPane.setPage(url);
            location = url;
            txtLocation.setText(url);
        } catch (IOException e) {
            System.err.println("Attempted to read a bad URL: " + url);
            return 1;
        }
        return 0;
    }

    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();

        System.out.println("-About-Action:[" + s + "]");

        if (e.getSource() instanceof JTextField) {
            String loc = txtLocation.getText();
            int res = displayLocation(loc);
            if (res != 0) {
                loc = "http://" + txtLocation.getText();
                res = displayLocation(loc);
            }
            if (res == 0) {
                addPage(loc);
                txtLocation.setText(loc);
            }
            return;

        }

        if (s.equals("Exit")) {
            return;
        }
        
         // Home and Reload leave pages and ipage unchanged, so Back after Home steps from the
         // previous history position, not from the home page.
         if (s.equals("Home")) {
            displayLocation(home);
            return;
        }
       
         if (s.equals("Reload")) {
            displayLocation(location);
            return;
        }
       
        if (s.equals("Backward")) {
            prevPage();
            return;
        }
        if (s.equals("Forward")) {
            nextPage();
            return;
        }
    }

    public void hyperlinkUpdate(HyperlinkEvent linkEvent) {

        if (linkEvent.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            String url = linkEvent.getDescription();
            lbl.setText(url);
        } else if (linkEvent.getEventType() == HyperlinkEvent.EventType.EXITED) {
            String url = linkEvent.getDescription();
            lbl.setText(" ");
        } else if (linkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            String  l = linkEvent.getDescription();
            System.out.println("---HtmlZVViewPanel---Goto:[" + l + "]");
            
            // The suffix is matched case-insensitively; with no callback set the link falls
            // through and is loaded here.
            if(l.toLowerCase().endsWith(".zvd")) {
             System.out.println("---Follow ZVD-link:[" + l + "]");
            if (calling != null ){
              calling.callRunZVView(l);
                    return; 
            }}
            
            try {
               
                // getURL() can be null for a relative link the pane cannot resolve; the
                // NullPointerException is then caught and reported with the link's own text.
                System.out.println("Goto: " + linkEvent.getURL().toExternalForm());
                editorPane.setPage(linkEvent.getURL());
                txtLocation.setText(linkEvent.getURL().toExternalForm());
                // location is set before addPage, so the page pushed into history is the new one,
                // as on the typed-location path, where displayLocation sets it.
                location  =linkEvent.getURL().toExternalForm()   ;
                addPage(location);
            } catch (Exception er) {
                System.out.println("Can't follow link to " + l + ": " + er);
                JOptionPane.showMessageDialog(this, "Can't follow link to\n" + l + "\n" + er, "Error", JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * Builds a borderless, zero-margin icon button from image bytes; clicks reach actionPerformed
     * with cmd as the action command.
     */
    JButton addButton(JPanel topPanel, byte[] b, String tip, String cmd) {
        ImageIcon ii = new ImageIcon(b);
        JButton button = new JButton(ii);
        button.setToolTipText(tip);

        button.setMargin(new Insets(0, 0, 0, 0));

        button.setBorderPainted(false);
        button.setActionCommand(cmd);
        button.addActionListener(this);

        topPanel.add(button);

        return button;
    }

    /**
     * Shared by displayUrlLater and runLater: if a second call replaces it before the first
     * scheduled run executes, both runs load the newer URL.
     */
    URL laterURL;
    Runnable runLater = new Runnable() {
        @Override
        public void run() {

            System.out.println("Runnung Later...");
            displayURL(laterURL, editorPane);
        }
    };

    /**
     * Schedules the load on the Swing event thread; as with displayURL, location and the history
     * stay unchanged.
     */
    protected void displayUrlLater(URL url) {
        laterURL = url;
        System.out.println("invokeLater...");
        SwingUtilities.invokeLater(runLater);
        System.out.println("invokeLater:OK.");
    }

    // toolbar icons as GIF image data
    static final byte imgHome[] = {
   71,   73,   70,   56,   55,   97,   15,   0,   14,   0,   -13,   0,   0,   0,   0,   0,
   -128,   0,   0,   0,   -128,   0,   -128,   -128,   0,   0,   0,   -128,   -128,   0,   -128,   0,
   -128,   -128,   -128,   -128,   -128,   -64,   -64,   -64,   -1,   0,   0,   0,   -1,   0,   -1,
   -1,   0,   0,   0,   -1,   -1,   0,   -1,   0,   -1,   -1,   -1,   -1,   -1,   33,   -7,   4,
   1,   0,   0,   9,   0,   44,   0,   0,   0,   0,   15,   0,   14,   0,   0,   4,   58,   -16,
   -55,   73,   105,   122,   41,   107,   -96,   -11,   -63,   29,   112,   112,   -35,   23,   30,   40,
   -103,   -103,   -103,   -120,   -90,   30,   8,   -52,   52,   -67,   -126,   -119,   -5,   -86,   108,
   62,   -50,   -93,   -40,   102,   -12,   16,   -15,   112,   70,   -32,   113,   -8,   10,   -34,
   54,   -75,   -103,   -80,   67,   -11,   36,   -102,   88,   108,   4,   0,   59 };
    /**
     * Image bytes for the Forward button, passed to addButton by the constructor.
     */
    static final byte imgForward[] = {
 71,  73,  70,  56,  55,  97,  15,   0,  14,   0, -13,   0,   0,   0,   0,   0,
-128,   0,   0,   0,-128,   0,-128,-128,   0,   0,   0,-128,-128,   0,-128,   0,
-128,-128,-128,-128,-128,-64,-64,-64,  -1,   0,   0,   0,  -1,   0,  -1,  -1,
   0,   0,   0,  -1,  -1,   0,  -1,   0,  -1,  -1,  -1,  -1,  -1,  33,  -7,   4,
   1,   0,   0,   9,   0,  44,   0,   0,   0,   0,  15,   0,  14,   0,   0,   4, 48, 
 -16, -55,  73, 105, 122,  41, -21, -83,  15, -26, 96, -30, 113,  64,  56, 110,
  64, -55,-99, 90, -86, 118,  95, -21, 110,  108, -26, -90,  48,  57, -25, 40,
  78, -57,-74, 23, -81, 101,   2, -122,   50,   7, -47, 97, -55, 108, 50, 35,
   0,  59 }; 

   /**
    * Image bytes for the Backward button, passed to addButton by the constructor.
    */
   static final byte imgBackward[] = {
      71,   73,   70,   56,   55,   97,   15,   0,   14,   0,   -13,   0,   0,   0,   0,   0,
      -128,  0,   0,   0,   -128,  0,   -128,  -128,  0,   0,   0,   -128, -128,  0,   -128,  0,
     -128,  -128, -128, -128, -128, -64,  -64,  -64,  -1,   0,   0,   0,  -1,   0,   -1,    -1,
       0,   0,   0,  -1,  -1,   0,   -1,   0,   -1,   -1,  -1,  -1,  -1,  33,  -7,   4,     1,
       0,   0,   9,  0,  44,  0,   0,   0,   0,  15,   0,   14,  0,   0,   4,  48,  -16,   -55,
      73, 105, 122, 41, -21, -83, 15, -26,   96,-30,  -123, 0,  55, 114,  64, -71,  -99,  90,
     -86, 118,  95, -26, -66,  25, 59, -45,   98, -100,-52, -90,-66,  -89,  61,  16,   112,   -27,-109,
       5, 67,  38, -47,  97,  -55, 108, 50,  35,    0,  59  };
   
   /**
    * Image bytes for the Reload button, passed to addButton by the constructor.
    */
   static final byte imgReload[] = {
   71,   73,   70,   56,   55,   97,   15,   0,   14,   0,   -13,   0,   0,   0,   0,   0,
   -128,   0,   0,   0,   -128,   0,   -128,   -128,   0,   0,   0,   -128,   -128,   0,   -128,   0,
   -128,   -128,   -128,   -128,   -128,   -64,   -64,   -64,   -1,   0,   0,   0,   -1,   0,   -1,
   -1,   0,   0,   0,   -1,   -1,   0,   -1,   0,   -1,   -1,   -1,   -1,   -1,   33,   -7,   4,
   1,   0,   0,   9,   0,   44,   0,   0,   0,   0,   15,   0,   14,   0,   0,   4,   67,   -16,
   -55,   73,   105,   122,   41,   -21,   -83,   15,   -42,   64,   24,   110,   30,   56,   1,   7,
   -48,   125,   -128,   -124,   -96,   71,   -102,   -107,   73,   -117,   -68,   -79,   -100,   120,   -30,   115,
   -117,   49,   85,   -87,   -27,   -5,   -27,   -124,   -84,   -37,   -85,   22,   -36,   125,   106,   75,
   -90,   -116,   -106,   81,   85,   -101,   84,   14,   12,   -55,   -23,   -50,   118,   -71,   -80,   -8,
   16,   1,   0,   59 };
}
