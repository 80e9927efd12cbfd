/*
 * Builds a Swing launcher window whose tabs are chosen by command-line arguments: database
 * connection reports, file viewers and editors, command-template panels with a file explorer, and
 * checkbox panels of operations. The constructor reads the arguments left to right, so options
 * such as -ep: and -max: only affect panels created by later arguments. It then adds a shared
 * runPanel for typed or generated shell commands and a buttonPanel with OK and Cancel. The frame's
 * operations vector is the shared state: operationsPanel appends every checkbox it shows, and OK
 * writes "yes" to the marker file of each checked one, deletes the marker of each unchecked one,
 * and exits with status 0 when the input check passes. Cancel, Exit and the command-grid buttons
 * end the process with other statuses, so a calling script learns the choice from the exit code
 * and the marker files.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;


class zv_guiMainFrame extends JFrame // --------Main class
{
    /**
     * Default checked state for the "Create XML file" operation. Each operations-panel builder
     * overwrites it with whether the translation XML file is absent before it creates that
     * checkbox, so the stored value reflects the last panel built.
     */
    boolean domkxml = true;
    /**
     * Default checked state for "Create BLOB file"; x4create and x4update set it to true only when
     * x4trans.txt does not exist in the working directory.
     */
    boolean domkblob = true;
    /**
     * Initial state for every "Load tables" checkbox. In the EXFOR builders it also seeds "Make
     * Error-report (html)".
     */
    boolean doloadtbl = true;
    /**
     * Initial state for "Create html help-files" in the builders that read it; the dictionary
     * builders pass false directly instead.
     */
    boolean domkhlphtm = false;
    /**
     * Initial state for the web-update operation, which a builder adds only when the operations
     * panel's connection properties carry a web URL.
     */
    boolean dowebupd = false;
    /**
     * Initial state for the help-table operations and, in the EXFOR builders, for the BLOB
     * consistency check.
     */
    boolean domkhlptbl = true;

    /**
     * Most recent operations panel created from a "?" argument. It is reset to null before each
     * one is built, and a connection panel is nested into it only while it is non-null.
     */
    operationsPanel opp = null;
    /**
     * Every x4operation added to any operations panel, in display order and across all "?" tabs.
     * buttonPanel walks this vector on OK to write or delete the marker files, so an operation
     * that is never added here has no effect on disk.
     */
    Vector           operations = new Vector();
    /**
     * Cap on the content lines filePanel copies into its view. Lines past the cap are counted but
     * replaced by one ellipsis line. The value is read when the panel is built, so -max: must
     * precede the file argument to affect it.
     */
    int maxLines = 1500;
    /**
     * Cap on the result rows listed by the dbConnPanel history reports. It is read each time a
     * report runs, so the position of -maxt: among the arguments does not matter.
     */
    int maxRows =  150;
    /**
     * Properties file passed to every endverPanel created afterwards; -ep: replaces it only for
     * panels built by later arguments.
     */
    String endverPropetryFile = "endver.pro";
    
    /**
     * args[0] is the job code and args[1] the header text, both optional. Every later argument
     * either adds one tab or sets an option, as listed in the comment below.
     */
    public zv_guiMainFrame (String title,String[] args)
    {
        super (title);
        Container c = super.getContentPane ();
        c.setLayout (new BorderLayout ());
        setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);

	    // Arguments: [job] [header] {option}
	    //   job starting with "e" - red header, with "o" - green header
	    // Options:
	    //   :propFile                      database connection tab
	    //   -db:tab@propFile               database connection tab
	    //   -mdb:tab@dbName                Access database tab
	    //   -nobt, -norun                  hide OK/Cancel panel or run panel
	    //   -ev:tab, -ep:propFile, -x:tab@postfix    ENDVER panels
	    //   -ed:tab@file                   edit file
	    //   -in:tab@listFile@dir@postfix   input list and file explorer
	    //   -max:n, -maxt:n                max lines of files, max rows of tables
	    //   ?oper[@propFile]               operations panel
	    //   tab@file                       show file

        String titleBar  = "";
        // These locals are reused across loop iterations. A branch that does not assign one of
        // them still sees the value an earlier argument left there.
        String label     = "";
        String tabName   = "";
        String inputFile = "";
        String outputDir = "";
        String namePrefix= "";
        // The header shows the frame title unless a second argument supplies other text.
        String header    = title;
        int    iFor;

        // The "-" default starts with neither "e" nor "o", so with no arguments the header keeps
        // its plain blue style.
        String job = "-";

        // Set for an "e" job. It makes the header red with white text and is also passed to
        // buttonPanel, which then paints its own background red.
        boolean flagWindowError = false;

        // Non-zero for an "o" job, which gives the header a green background with the label left
        // blue.
        int grnFlag = 0;
	    // Both flags start at 1 (show). -nobt clears argnbutt and -norun clears argnrun, which
	    // hide the OK/Cancel strip or the command line respectively.
	    int argnbutt  = 1;
	    int argnrun   = 1;
        // Line count of the last file shown by a "tab@file" argument. It starts at 1, so with no
        // such file OK still exits 0. A final value of -1 (unreadable file) or 0 (only comments
        // and blanks) makes OK exit -2, unless an input list overrides it.
        int nLinesLastFile = 1;

        int n1;
        int n2;

        // Set by -in:; the last such argument wins. When non-null, OK recounts the existing files
        // named in this list instead of using nLinesLastFile.
        String inputListFile = null;
        
        iFor = 0;
        if (iFor < args.length)  job   = args[iFor++];
        if (iFor < args.length)  header = args[iFor++];


        // The test is case-insensitive, so "Error" and "e" both select the red error look.
        if (job.toLowerCase().startsWith("e"))
            flagWindowError = true;
        
        if (job.toLowerCase().startsWith("o"))
            grnFlag = 1;
        
        Font newFont = new Font ("TimesRoman", Font.BOLD, 14);
        JPanel hdPanel = new JPanel ();
        hdPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
        JLabel hdLabel = new JLabel (header);
        hdLabel.setFont (newFont);
        hdLabel.setForeground (Color.blue);
        hdPanel.add (hdLabel);
	    // The red background is set after the label colour, and the white foreground replaces the
	    // blue one just assigned.
	    if (flagWindowError) {
	        hdPanel.setBackground (Color.red);
	        hdLabel.setForeground (Color.white);
        }
        if (grnFlag != 0) {
	        hdPanel.setBackground (Color.green);
        }

        // The frame is laid out as the header on top, the tabs in the centre, and subPanel at the
        // bottom holding the run panel above the OK/Cancel strip.
        c.add (hdPanel, BorderLayout.NORTH);

        JTabbedPane jtp = new JTabbedPane ();
        c.add (jtp, BorderLayout.CENTER);
        JPanel  subPanel = new JPanel ();
        subPanel.setLayout (new BorderLayout (0,0));
        c.add (subPanel, BorderLayout.SOUTH);

	    // A single runPanel is created before the loop so that every endverPanel can send commands
	    // to it and register its file list for refresh. This happens even when -norun later keeps
	    // it off screen.
	    runPanel runp = new runPanel (this, this);

        for (; iFor < args.length; iFor++) {
            titleBar = args[iFor];
            // Each argument is echoed to standard output with its index, which is the only trace
            // left by arguments that match no branch or fail to parse.
            System.out.println (new StringBuffer("\targs[")
			    .append(iFor).append("]=[").append(titleBar).append("]").toString());

            // ":propFile" opens a connection panel from that property file in a tab always titled
            // Database.
            if (titleBar.startsWith (":")) {
                dbConnPanel dbp1 = new dbConnPanel (this, "Database", jtp, titleBar.substring(1), null);
                jtp.addTab ("Database", dbp1);
            } else if (titleBar.startsWith ("-db:")) {
                titleBar = titleBar.substring(4);
                n1 = titleBar.indexOf ("@");
                if (n1 > 0) {
                    tabName   = titleBar.substring (0,   n1);
                    label     = titleBar.substring (n1+1         );

                    System.out.println ("database: [" +tabName + "] [" + label + "]");

                    dbConnPanel dbp1 = new dbConnPanel (this, tabName, jtp, label, null);
                    jtp.addTab (tabName, dbp1);
                }
            } else if (titleBar.startsWith ("-mdb:")) {
                titleBar = titleBar.substring(5);

                n1 = titleBar.indexOf ("@");
                if (n1 > 0) {
                    tabName   = titleBar.substring (0,   n1);
                    label     = titleBar.substring (n1+1         );
                    // The connection properties are built in memory with type "access" and the
                    // given database name, so dbConnPanel receives no file name and shows "-" as
                    // the property file.
                    conProp dbprop = new conProp ();
                    dbprop.setDbType ("access");
                    dbprop.setDbName (label);

                    System.out.println ("Access-database: [" +tabName + "] [" + label + "]");

                    dbConnPanel dbp2 = new dbConnPanel (this, tabName, jtp, null, dbprop);
                    jtp.addTab (tabName, dbp2);
                }
            } else if (titleBar.equals  ("-nobt")) {
	            argnbutt = 0;
            } else if (titleBar.equals  ("-norun")) {
	            argnrun = 0;
            } else if (titleBar.startsWith  ("-ev:")) {
	            // The full parameter panel (target, projectile, program buttons and a file list
	            // for ./) takes its tab title from the rest of the argument. It uses the property
	            // file current at this point.
	            titleBar = titleBar.substring (4);
	            endverPanel evp = new endverPanel (this, endverPropetryFile, runp);
	            jtp.addTab (titleBar, evp);
            } else if (titleBar.startsWith  ("-ep:")) {
	            titleBar = titleBar.substring (4);
	            // Only endverPanels created by later -ev:, -x: or -in: arguments use the new file.
	            endverPropetryFile = titleBar;
             } else if (titleBar.startsWith  ("-x:")) {
	            titleBar = titleBar.substring (3);
	            n1 = titleBar.indexOf ("@");
	            // Without "@" the whole text serves as both tab name and postfix. For example,
	            // "-x:.ps" gives tab ".ps" and "-x:Plots@.ps" gives tab Plots, both passing
	            // postfix ".ps" to the explorer-only panel over ./.
	            namePrefix = titleBar;
	            if (n1 > 0) {
                    tabName   = titleBar.substring (0,  n1);
                    namePrefix = titleBar.substring (n1+1);
	            } else {
	                tabName   = namePrefix;
	            }
	            endverPanel evp = new endverPanel (this, endverPropetryFile, runp, "./", namePrefix, null);
	            jtp.addTab (tabName, evp);
           } else if (titleBar.startsWith  ("-ed:")) {
	            titleBar = titleBar.substring (4);
                n1 = titleBar.indexOf ("@");
                if (n1 > 0) {
                    tabName   = titleBar.substring (0,   n1);
	                label     = titleBar.substring (n1+1         );

                    System.out.println ("edit: [" +tabName + "] [" + label + "]");

                    editFilePanel efp = new editFilePanel (this, label);
                    // Registering the panel as the text area's focus listener makes leaving the
                    // text area save the file.
                    efp.jta.addFocusListener (efp);
                     
                    jtp.addTab (tabName, efp);
	            }
            } else if (titleBar.startsWith  ("-in:")) {
                // -in:tab@inputListFile@outputDir@namePrefix

	            titleBar = titleBar.substring (4);
                n1 = titleBar.indexOf ("@");
                if (n1 > 0) {
                    tabName   = titleBar.substring (0,   n1);
	                label     = titleBar.substring (n1+1         );

                    n2 = label.indexOf ("@");
                    if (n2 > 0) {
                        inputFile = label.substring (0, n2);
                        label = label.substring (n2+1);

                        n2 = label.indexOf ("@");
                        if (n2 > 0) {
                            outputDir = label.substring (0, n2);
                            namePrefix = label.substring (n2+1);

                            System.out.println ("input: [" +tabName + "] [" +
	                        inputFile +"] [" + outputDir + "] [" + namePrefix + "]");

                            // In input-list mode the editor keeps only lines that name existing
                            // files, both when loading and after each save.
                            editFilePanel efp = new editFilePanel (this, inputFile, true);
                            efp.setPreferredSize (new Dimension (600, 100));
                            efp.lblAction.setText ("List of Input Files");
                            efp.lblAction.setForeground (Color.red);
                            efp.lblFileName.setText ("");
                            efp.jta.setBackground (Color.yellow);
                            efp.lblAction.setFont (efp.lblAction.getFont ().deriveFont (Font.BOLD));
                            efp.jta.addFocusListener (efp);

                            // Passing efp lets the explorer's "^ Add ^" button append marked files
                            // to the list and save it.
                            endverPanel evp = new endverPanel (this, endverPropetryFile, runp,
                            outputDir, namePrefix, efp);
                            // The explorer writes into the same text area that efp saves, so files
                            // added from below appear in the list above.
                            evp.jta = efp.jta;
                            evp.mff.titleLabel.setText ("Explore: ");
                            evp.mff.titleLabel.setForeground (Color.red);

                            Component tabComponent = new JSplitPane (JSplitPane.VERTICAL_SPLIT, efp, evp);
                            jtp.addTab (tabName, tabComponent);
                            // Remembered for buttonPanel, whose OK recounts the valid entries in
                            // this file.
                            inputListFile = inputFile;
	            }        }        }
            } else if (titleBar.toLowerCase().startsWith ("-max:")) {
                titleBar = titleBar.substring (5);
                // A non-numeric value is ignored and the previous limit stays. "-maxt:n" does not
                // reach this branch, because its fifth character is "t", not ":".
                try  {
                    maxLines = Integer.parseInt (titleBar);
                } catch (Exception exc) {
                }
            } else if (titleBar.toLowerCase().startsWith ("-maxt:")) {
                titleBar = titleBar.substring (6);
                try  {
                    maxRows = Integer.parseInt (titleBar);
                } catch (Exception exc) {
                }
            } else if (titleBar.startsWith ("?")) {
	            label = null;
                opp = null;
                n1 = titleBar.indexOf ("@");
                if (n1 > 0) {
                    tabName   = titleBar.substring (0,  n1);
                    label     = titleBar.substring (n1+1);
                    
                    titleBar = tabName;
	            }

                int operKind = 0;
                String oper = titleBar.toLowerCase ().substring (1);
                // Only four codes get special tab titles; every other code is titled Operations.
                titleBar = "Operations";
                if (oper.equals("x4m")) titleBar = "Command";
                if (oper.equals("x4t")) titleBar = "EXFOR";
                if (oper.equals("c4t")) titleBar = "CINDA";
                if (oper.equals("e4t")) titleBar = "ENDF";

                // The code's prefix picks which extra report buttons the nested connection panel
                // gets. Codes with other prefixes, such as d4, get none.
                if (oper.startsWith ("x4"))
                    operKind = 1;
                if (oper.startsWith ("c4"))
                    operKind = 2;
                if (oper.startsWith ("e4"))
                    operKind = 3;

                opp = new operationsPanel (this, oper, label);
                jtp.addTab (titleBar, opp);
                
                // With a property file, the connection panel is placed in the centre of the
                // operations panel rather than in a tab of its own.
                if (label != null) {
	                dbConnPanel dbp1 = new dbConnPanel (this, tabName, jtp, label, null);

                        if (operKind == 1)
                            dbp1.createX4tstButtonPanel ();
                        if (operKind == 2)
                            dbp1.createC4tstButtonPanel ();
                        if (operKind == 3)
                            dbp1.createE4tstButtonPanel ();
	            
                    if (opp != null)
                        opp.add (dbp1, "Center");
                }
	        } else {
                n1 = titleBar.indexOf ("@");
                if (n1 > 0) {
                    tabName   = titleBar.substring (0,   n1);
                    label     = titleBar.substring (n1+1         );

                    filePanel fp = new filePanel (this, label);
                    if (fp.nLines >= 0)
                        jtp.addTab (tabName, fp);
                    nLinesLastFile = fp.nLines;
                }
	        }
        }

        if (argnbutt != 0) {
	       // The strip gets the error flag for its colour, the last file's line count and the
	       // input list, which it uses on OK to pick the exit status.
	       buttonPanel bp = new buttonPanel  (this, this, flagWindowError, nLinesLastFile, inputListFile);
           subPanel.add (bp, BorderLayout.SOUTH);
        }
        if (argnrun != 0) {
	       subPanel.add (runp, BorderLayout.NORTH);
        }

        // Centring uses the packed size, so it must follow pack(). For example, a 1280x1024 screen
        // and a 600x400 window give location (340, 312).
        pack ();

        Toolkit theKit = Toolkit.getDefaultToolkit ();
        int scrScreenWidth  = theKit.getScreenSize ().width;
        int scrScreenHeight = theKit.getScreenSize ().height;
        Dimension winDim = getSize ();
        int winWidth  = winDim.width;
        int winHeight = winDim.height;

        setLocation (scrScreenWidth/2 - winWidth/2, scrScreenHeight/2 - winHeight/2);

        show ();

        // The close listener is attached after the window is shown.
        addWindowListener (new zv_guiMainFrameCloseListener (this));
    }

    /**
     * Panel for one "?" operation code. For most codes it shows a column of checkbox operations
     * whose states become marker files on OK. For x4m it shows a grid of command buttons that each
     * end the process with a distinct exit status.
     */
    static class operationsPanel extends JPanel
                   implements ActionListener
    {
        /**
         * Shared by addOperationToPanel. Each builder replaces both before adding rows, so the
         * rows land in the grid of the panel being built.
         */
        GridBagLayout     gridbag; 
        GridBagConstraints gbc;
	    /**
	     * Loaded from the property file named after "@". When it has a web URL, the builders add
	     * the web-update operation; when it is null, they never do.
	     */
	    conProp dbProp = null;
        Dimension preferredLineButtSize = new Dimension(16,16);
	    Font fontMainProc=new Font ("TimesRoman", Font.BOLD, 14);
        /**
         * The frame receives the operations this panel adds and supplies the default checkbox
         * states.
         */
        private final zv_guiMainFrame owner;

        
        public operationsPanel (zv_guiMainFrame owner, String oper, String dbPropFileName)
	    {
            JPanel p1 = null;
            this.owner = owner;
	        setLayout (new BorderLayout ());
	        System.out.println (" dbPropFileName=" + dbPropFileName);

	        if (dbPropFileName != null)
	            dbProp = new conProp (dbPropFileName);

	        // The chosen builder returns the inner panel. An unrecognised code, including plain
	        // "?", gives an empty panel.
	        if (oper.equals("e4c")) {
	            p1 = e4create (true);
    	    } else if (oper.equals("e4u")) {
                p1 = e4create (false);
    	    } else if (oper.equals("e4d")) {
	            p1 = e4del_library ();
	        } else if (oper.equals("c4c")) {
	            p1 = c4create ();
    	    } else if (oper.equals("c4u")) {
	            p1 = c4update ();
	        } else if (oper.equals("d4u")) {
    	        p1 = d4update ();
    	     } else if (oper.equals("d4c")) {
	            p1 = d4create ();
	        } else if (oper.equals("x4c")) {
	            p1 = x4create ();
	        } else if (oper.equals("x4m")) {
	            p1 = x4main ();
	        } else if (oper.equals("x4u")) {
	            p1 = x4update ();
            } else {
	            p1 = new JPanel ();
	        }

                                               // The left-aligned flow wrapper keeps the built
                                               // panel at its preferred size in the top-left corner
                                               // instead of stretching it across the tab.
                                               Container panContainer = new JPanel();
                                               panContainer.setLayout (new FlowLayout(FlowLayout.LEFT));

            panContainer.add (p1);
            add (panContainer, BorderLayout.NORTH);
	    }

        /**
         * GridLayout(0,4) fills cells row by row. The empty-label calls are spacers that keep the
         * rows aligned: row one is blank, title, blank, blank; row two is the dictionary header
         * and its two buttons plus a blank; row three is EXFOR with three buttons; row four holds
         * a blank and Exit.
         */
        public JPanel x4main ()
        {
            JPanel p1 = new JPanel ();
            p1.setLayout (new BorderLayout ());
            JPanel pButtons = new JPanel ();
            p1.add (pButtons, BorderLayout.CENTER);
            pButtons.setLayout (new GridLayout(0,4));

            addLineButton (pButtons, "", null, null);
            JLabel lab1 = new JLabel ("  E x e c u t e");
            lab1.setForeground (Color.magenta);
            lab1.setFont (fontMainProc);
            // GridLayout ignores the BorderLayout constraint, so the title label simply takes the
            // next cell, the second of the first row.
            pButtons.add (lab1, BorderLayout.NORTH);

            addLineButton (pButtons, "", null, null);
            addLineButton (pButtons, "", null, null);

            addLineButton (pButtons, "Dictionaries:", null, null);
            addLineButton (pButtons, "Load", "Create Dictionaries", "d4cre");
            addLineButton (pButtons, "Update", "Update Dictionaries", "d4upd");

            addLineButton (pButtons, "", null, null);
            addLineButton (pButtons, "EXFOR:", null, null);
            addLineButton (pButtons, "Load", "Create EXFOR", "x4cre");
            addLineButton (pButtons, "Update", "Update EXFOR", "x4upd");
            addLineButton (pButtons, "Retieve", "Retrieve data from EXFOR", "x4cd");

            addLineButton (pButtons, "", null, null);
            addLineButton (pButtons, "Exit", "Exit", "x4exit");

            return p1;
        }

        /**
         * With a null tooltip only the label is added, which is how headers and spacers get no
         * button. A button's action command is dispatched by actionPerformed below.
         */
        JPanel addLineButton (JPanel p, String label, String tooltip, String command) {
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (2);
            flo.setHgap (2);
            JPanel subp = new JPanel (flo);

            JButton b = null;
            if (tooltip != null) {
                b = new JButton (" ");
                b.setToolTipText (tooltip);
                b.setMargin (new Insets (0, 0, 0, 0));
                b.setPreferredSize(preferredLineButtSize);
                b.setActionCommand (command);
                b.addActionListener (this);
                subp.add (b);
            }

            JLabel lab = new JLabel (" " + label + " ");
            lab.setForeground (Color.blue);
            subp.add (lab);
            p.add (subp);
            return subp;
        }

        /**
         * isCreate is true for e4c and false for e4u. Only creation adds the delete/create and
         * load-table rows; both variants add help-files and, with a web URL, the web-update row.
         */
        public JPanel e4create (boolean isCreate)
        {
            x4operation opd = null;
            x4operation opl = null;

            owner.domkxml = ! fileExists("c4trans.xml");
            owner.domkxml = true;

            if (isCreate)
                opd = owner.new x4operation ("mkdattbl.do", "Delete and create db-tables", true, false);
            if (isCreate)
                opl = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation oph = owner.new x4operation ("mkhlphtm.do", "Create html help-files", owner.domkhlphtm, false);

            x4operation opw = null;
            if (dbProp != null && dbProp.weburl != null)
                opw = owner.new x4operation ("mkwebupd.do", "Setup date of database update on Web", owner.dowebupd, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            // iline numbers the grid rows in order, so skipped operations leave no gaps.
            int iline = 0;
            if (isCreate)
                addOperationToPanel (p1, iline++, opd);
            if (isCreate)
                addOperationToPanel (p1, iline++, opl);
            addOperationToPanel (p1, iline++, oph);
            if (opw != null)
                addOperationToPanel (p1, iline++, opw);

            return p1;
        }

        /**
         * Shows the help-file row and, when the properties carry a web URL, the web-update row.
         */
        public JPanel e4del_library ()
        {
            x4operation opl = null;

            owner.domkxml = ! fileExists("c4trans.xml");
            owner.domkxml = true;

            opl = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation oph = owner.new x4operation ("mkhlphtm.do", "Create html help-files", owner.domkhlphtm, false);

            x4operation opw = null;
            if (dbProp != null && dbProp.weburl != null)
                opw = owner.new x4operation ("mkwebupd.do", "Setup date of database update on Web", owner.dowebupd, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;
            addOperationToPanel (p1, iline++, oph);
            if (opw != null)
                addOperationToPanel (p1, iline++, opw);

            return p1;
        }

        /**
         * CINDA creation offers table recreate (always checked initially), XML creation, table
         * loading, html help, the blank-Quantity resolver and optionally the web update, in that
         * order.
         */
        public JPanel c4create ()
        {
            // Checked only when c4trans.xml is absent, so an existing XML file is reused unless
            // the user ticks the box.
            owner.domkxml = ! fileExists("c4trans.xml");

            x4operation opd = owner.new x4operation ("mkdattbl.do", "Delete and create db-tables", true, false);
            x4operation opx = owner.new x4operation ("mkxml.do", "Create XML file", owner.domkxml, false);
            x4operation opl = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation oph = owner.new x4operation ("mkhlphtm.do", "Create html help-files", owner.domkhlphtm, false);
            x4operation ophtbl = owner.new x4operation ("mkhlptbl.do",
                    "Automatically resolve blank-Quantity using EXFOR", owner.domkhlptbl, false);

            x4operation opw = null;
            if (dbProp != null && dbProp.weburl != null)
                opw = owner.new x4operation ("mkwebupd.do", "Setup date of database update on Web", owner.dowebupd, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;

                addOperationToPanel (p1, iline++, opd);
                addOperationToPanel (p1, iline++, opx);
                addOperationToPanel (p1, iline++, opl);
                addOperationToPanel (p1, iline++, oph);
                addOperationToPanel (p1, iline++, ophtbl);
                    if (opw != null)
                        addOperationToPanel (p1, iline++, opw);
            

            return p1;
        }

        /**
         * Same as c4create without the table-recreate row.
         */
        public JPanel c4update ()
        {
            owner.domkxml = ! fileExists("c4trans.xml");

            x4operation opx = owner.new x4operation ("mkxml.do", "Create XML file", owner.domkxml, false);
            x4operation opl = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation oph = owner.new x4operation ("mkhlphtm.do", "Create html help-files", owner.domkhlphtm, false);
            x4operation ophtbl = owner.new x4operation ("mkhlptbl.do",
                    "Automatically resolve blank-Quantity using EXFOR", owner.domkhlptbl, false);

            x4operation opw = null;
            if (dbProp != null && dbProp.weburl != null)
                opw = owner.new x4operation ("mkwebupd.do", "Setup date of database update on Web", owner.dowebupd, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;

                addOperationToPanel (p1, iline++, opx);
                addOperationToPanel (p1, iline++, opl);
                addOperationToPanel (p1, iline++, oph);
                addOperationToPanel (p1, iline++, ophtbl);
                    if (opw != null)
                        addOperationToPanel (p1, iline++, opw);
            

            return p1;
        }

        /**
         * EXFOR creation lists nine operations plus an optional web row. Log-table initialisation
         * starts unchecked and data-table recreation checked; XML and BLOB creation start checked
         * only when x4trans.xml or x4trans.txt is missing.
         */
        public JPanel x4create  ()
        {
            owner.domkxml = ! fileExists("x4trans.xml");
            owner.domkblob = ! fileExists ("x4trans.txt");

            x4operation opl = owner.new x4operation ("mklogtbl.do", "Init log tables (remove history)", false,  false);
            x4operation opd = owner.new x4operation ("mkdattbl.do", "Delete and create data tables", true,  false);
            x4operation opx = owner.new x4operation ("mkxml.do", "Create XML file", owner.domkxml, false);
            x4operation opb = owner.new x4operation ("mkblob.do", "Create BLOB file", owner.domkblob, false);
            x4operation opl2 = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation opc2 = owner.new x4operation ("mkckblob.do", "Check Trans.txt vs. Database.BLOB.txt", owner.domkhlptbl, false);
            // The error report reuses the load-tables flag and the BLOB check above reuses the
            // help-tables flag, so each follows the same default as its partner.
            x4operation opc3 = owner.new x4operation ("mkerrrep.do", "Make Error-report (html)", owner.doloadtbl, false);
            x4operation oph3 = owner.new x4operation ("mkhlphtm.do", "Create html help-files", owner.domkhlphtm, false);
            x4operation ophtbl = owner.new x4operation ("mkhlptbl.do", "Create help tables", owner.domkhlptbl, false);

            x4operation opw = null;
            if (dbProp != null && dbProp.weburl != null)
                opw = owner.new x4operation ("mkwebupd.do", "Setup date of database update on Web", owner.dowebupd, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;

            addOperationToPanel (p1, iline++, opl);
            addOperationToPanel (p1, iline++, opd);
            addOperationToPanel (p1, iline++, opx);
            addOperationToPanel (p1, iline++, opb);
            addOperationToPanel (p1, iline++, opl2);
            addOperationToPanel (p1, iline++, opc2);
            addOperationToPanel (p1, iline++, opc3);
            addOperationToPanel (p1, iline++, oph3);
            addOperationToPanel (p1, iline++, ophtbl);
            if (opw != null)
                addOperationToPanel (p1, iline++, opw);


            return p1;
        }

        /**
         * Same sequence as x4create without the log-table and data-table rows.
         */
        public JPanel x4update ()
        {
            owner.domkxml = ! fileExists("x4trans.xml");
            owner.domkblob = ! fileExists ("x4trans.txt");

            x4operation opx = owner.new x4operation ("mkxml.do", "Create XML file", owner.domkxml, false);
            x4operation opb = owner.new x4operation ("mkblob.do", "Create BLOB file", owner.domkblob, false);
            x4operation opl = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation opc2 = owner.new x4operation ("mkckblob.do", "Check Trans.txt vs. Database.BLOB.txt", owner.domkhlptbl, false);
            x4operation opc3 = owner.new x4operation ("mkerrrep.do", "Make Error-report (html)", owner.doloadtbl, false);
            x4operation oph3 = owner.new x4operation ("mkhlphtm.do", "Create html help-files", owner.domkhlphtm, false);
            x4operation ophtbl = owner.new x4operation ("mkhlptbl.do", "Create help tables", owner.domkhlptbl, false);

            x4operation opw = null;
            if (dbProp != null && dbProp.weburl != null)
                opw = owner.new x4operation ("mkwebupd.do", "Setup date of database update on Web", owner.dowebupd, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;

                addOperationToPanel (p1, iline++, opx);
                addOperationToPanel (p1, iline++, opb);
                addOperationToPanel (p1, iline++, opl);
                addOperationToPanel (p1, iline++, opc2);
                addOperationToPanel (p1, iline++, opc3);
                addOperationToPanel (p1, iline++, oph3);
                addOperationToPanel (p1, iline++, ophtbl);
                if (opw != null)
                    addOperationToPanel (p1, iline++, opw);
            

            return p1;
        }

        /**
         * Dictionary update: XML creation depends on x4dict.xml being absent, html help starts
         * unchecked and help tables checked, regardless of the frame flags.
         */
        public JPanel d4update  ()
        {
            owner.domkxml = ! fileExists("x4dict.xml");

            x4operation opx = owner.new x4operation ("mkxml.do", "Create XML file", owner.domkxml, false);
            x4operation opl2 = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation oph3 = owner.new x4operation ("mkhlphtm.do", "Create html help-files", false, false);
            x4operation ophtbl = owner.new x4operation ("mkhlptbl.do", "Create help tables", true, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;

            addOperationToPanel (p1, iline++, opx);
            addOperationToPanel (p1, iline++, opl2);
            addOperationToPanel (p1, iline++, oph3);
            addOperationToPanel (p1, iline++, ophtbl);
            

            return p1;
        }

        /**
         * Dictionary creation matches d4update except that help tables also start unchecked.
         */
        public JPanel d4create  ()
        {
            owner.domkxml = ! fileExists("x4dict.xml");

            x4operation opx = owner.new x4operation ("mkxml.do", "Create XML file", owner.domkxml, false);
            x4operation opl2 = owner.new x4operation ("mkldtbl.do", "Load tables", owner.doloadtbl, false);
            x4operation oph3 = owner.new x4operation ("mkhlphtm.do", "Create html help-files", false, false);
            x4operation ophtbl = owner.new x4operation ("mkhlptbl.do", "Create help tables", false, false);

                                               JPanel p1 = new JPanel ();
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p1.setLayout (gridbag);
            int iline = 0;

                addOperationToPanel (p1, iline++, opx);
                addOperationToPanel (p1, iline++, opl2);
                addOperationToPanel (p1, iline++, oph3);
                addOperationToPanel (p1, iline++, ophtbl);
            

            return p1;
        }

        /**
         * The path is resolved against the process working directory.
         */
        public boolean fileExists (String fileName)
        {
            boolean flag = false;
            File iFile = new File (fileName);
            if (iFile.exists ())
                flag = true;

            return flag;
        }
        
        /**
         * Puts the checkbox in column 0 and the label in column 1 of grid row iline, using the
         * shared gridbag and gbc, then registers the operation in owner.operations. That
         * registration is what lets OK write or delete the operation's marker file. The "chk"
         * action command matches no branch in actionPerformed, so ticking only changes the box
         * state.
         */
        public void addOperationToPanel (JPanel p1, int iline, x4operation op)
        {
            int ical = 0;

            gbc.gridy = iline;

            gbc.gridx = ical++;
            gridbag.setConstraints (op.chkBox, gbc);
            op.chkBox.setActionCommand ("chk" + op.fileName);
            op.chkBox.addActionListener (this);
            op.chkBox.setMargin (new Insets (0, 0, 0, 0));
            p1.add (op.chkBox);

            JLabel lab = new JLabel (" " + op.operName, JLabel.LEFT);
            gbc.gridx = ical++;
            gridbag.setConstraints (lab, gbc);
            p1.add (lab);

            owner.operations.addElement (op);
        }

        /**
         * Each grid button ends the process with its own status: d4cre 1, d4upd 2, x4cre 3, x4upd
         * 4, x4cd 5, x4exit -1. Checkbox commands fall through and return. These exits write no
         * marker files.
         */
        public void actionPerformed (ActionEvent e)
        {
            String Name = e.getActionCommand ();
            System.out.println ("---Action---: " + Name);

            if (Name.equals ("d4cre"))
                System.exit (1);
            if (Name.equals ("d4upd"))
                System.exit (2);
            if (Name.equals ("x4cre"))
                System.exit (3);
            if (Name.equals ("x4upd"))
                System.exit (4);
            if (Name.equals ("x4cd"))
                System.exit (5);
            if (Name.equals ("x4exit"))
                System.exit (-1);
        }
    }


    /**
     * Inner (non-static) class, so instances are created through a frame reference with owner.new.
     */
    class x4operation {
        /**
         * Read on OK: a selected box writes "yes" to fileName, and an unselected one deletes it.
         */
        JCheckBox chkBox = null;
        String    fileName = null;
        String    operName = null;
        
        /**
         * fileName is the marker file buttonPanel writes "yes" to when the box is checked, and
         * deletes when it is not. disabled true locks the box in its initial state.
         */
        x4operation (String fileName, String operName, boolean checked, boolean disabled) {
            this.fileName = fileName;
            this.operName = operName;
            chkBox = new JCheckBox ("", checked);
            if (disabled)
                chkBox.setEnabled (false);
        }
    }


    /**
     * Command line with Run and Exit buttons. endverPanels put generated commands here and
     * register their file lists so that every run refreshes them.
     */
    static class runPanel extends JPanel
	       implements ActionListener
    {
        private final zv_guiMainFrame owner;
        JFrame     mainFrame;
        /**
         * myFilesPanels added by endverPanels; refreshAll calls refresh on each after a command
         * runs, so new output files appear.
         */
        Vector     toBeRefreshed;
        /**
         * Point size of the monospaced command-line font.
         */
        private static final int LTXT = 12;

        JTextField txCommand = new JTextField  (84);

        public runPanel (zv_guiMainFrame owner, JFrame me)
	    {
	        this.owner = owner;
	        toBeRefreshed = new Vector();
            mainFrame = me;

    	    setLayout (new BorderLayout ());
	        Container panel = createCommandPanel ();

            AbstractButton exitButton = new JButton ("Exit");
            panel.add (exitButton);
            // Exit reuses the "Cancel" command, so it ends the process with status -1 without
            // writing marker files.
            exitButton.setActionCommand ("Cancel");
            exitButton.addActionListener (this);
            
            add (panel, BorderLayout.SOUTH);
	    }
        
        public JPanel createCommandPanel ()
	    {
            JPanel p1 = new JPanel ();

            p1.setLayout (new FlowLayout (FlowLayout.LEFT));
            addButton (p1,        "Run", "Run command", "run");
            p1.add (txCommand);
            Font    txCommandFont = new Font("Courier", Font.PLAIN, LTXT) ;
            txCommand.setFont(txCommandFont);
            return p1;
	    }

        JButton addButton (JPanel pan, String title, String tip, String name)
	    {
            JButton b1 = new JButton (title);
            b1.setToolTipText (tip);
            b1.setMargin (new Insets (0, 4, 0, 4));
	        b1.setActionCommand (name);
            b1.addActionListener (this);
            pan.add (b1);
            return b1;
        }

        /**
         * Only shows the command; nothing runs until Run is pressed.
         */
        public void setCommand (String cmd)
	    {
            txCommand.setText (cmd);
	    }

        /**
         * Runs only when flagRun is true and the text is not blank. Each run is followed by a
         * refresh of every registered file list.
         */
        public void setCommand (String cmd, boolean flagRun)
	    {
            txCommand.setText (cmd);
            if (flagRun) {
                String command = txCommand.getText ();
                if (command.trim ().equals (""))
                    return;
                runCmd (command, true);
                refreshAll ();
	        }
	    }

        public void addMyFilesPanel (myFilesPanel mff)
	    {
	        toBeRefreshed.addElement (mff);
	    }
 
        public void actionPerformed (ActionEvent e)
	    {
            String Name = e.getActionCommand ();

            // "OK" is accepted but does nothing here.
            if (Name.equals ("OK")) {
	        } else if (Name.equals ("Cancel")) {
	            System.exit (-1);
	        } else if (Name.equals ("run")) {
                String command = txCommand.getText ();
                if (command.trim ().equals (""))
                    return;
                runCmd (command, true);
                refreshAll ();
            }
        }

        public void refreshAll ()
        {
		    myFilesPanel mff = null;
            for (int iFor=0; iFor < toBeRefreshed.size(); iFor++) {
                mff = (myFilesPanel) toBeRefreshed.elementAt (iFor);
                mff.refresh ();
            }
        }
 
        /**
         * Called from action handlers, so the wait happens on the event thread and the window does
         * not respond until the process ends. Any start failure is caught and logged, and nothing
         * is thrown.
         */
        public void runCmd (String str1, boolean flagRuns)
	    {
            System.out.println ("Exec: [" + str1 + "]");

            try {
                Process myProcess; 
                // Runs in the current directory and waits for the process to end before returning;
                // the exit value is only logged. Its output is discarded, so it never fills a pipe.
                myProcess = new ProcessBuilder (str1.trim ().split ("\\s+")).directory (new File (".")).redirectOutput (ProcessBuilder.Redirect.DISCARD).redirectError (ProcessBuilder.Redirect.DISCARD).start ();
                try {
	                myProcess.waitFor ();
                } catch (InterruptedException ie) {
                    System.out.println ("Exec: WaitException " + ie);
	            } 
                // If the wait was interrupted while the process still runs, exitValue throws, and
                // the outer catch logs it.
                int i = myProcess.exitValue ();
                System.out.println ("Exec: exitValue()=" + i);
            } catch (Exception ioe) {
	            System.out.println ("Exec: IOException " + ioe);
            }
	    }
    }

    /**
     * Parameter and file-explorer panel that turns command templates into command lines. Templates
     * come from initParams and may be overridden by the property file; their %...% and <$...>
     * placeholders are filled from the text fields and from files marked in the myFilesPanel, and
     * the result goes to the run panel. The property file also supplies per-extension buttons,
     * popup items and double-click actions. The three-argument constructor builds the full form
     * and keeps its fields in a history file; the six-argument one builds only the explorer.
     */
    static class endverPanel extends JPanel
           implements ActionListener, myFilesPanelInterface, FocusListener, RunZVViewInterface
    {
        private final zv_guiMainFrame owner;
        /**
         * Default quantity list, used when the quantity field is emptied.
         */
        String     defQuantity = "CS;DA;DAE;DE;CSP;DAP;DEP;RI;SP;MFQ";
        private static final int LTXT = 12;
        /**
         * Initial field values. readHistory may replace the first four before the form is built.
         */
        JTextField txTarget        = new JTextField ("Fe-54", 8);
        JTextField txProjectile    = new JTextField ("N", 2);
        JTextField txQuantity      = new JTextField (defQuantity, 20);
        JTextField txEndfFile      = new JTextField ("c:/endfb6.dat", 12);
        JTextField txOutEndfFile   = new JTextField (12);
        JTextField txLstTabI0      = new JTextField (3);
        JTextField txLstTabI1      = new JTextField (3);
        JTextField txLstTabResbrod = new JTextField (5);
        JLabel     lbTargetZA = new JLabel ();
        JLabel     lbReaction = new JLabel (" Reaction=\"N,*\" ");
        JLabel     lbQuantity = new JLabel (" Quantity=\"" + defQuantity + "\" ");
        /**
         * ZA of the last target that was recognised. It keeps its old value when a new target is
         * rejected, and it feeds the %ZA% placeholder.
         */
        int        zaTarget = 0;
        /**
         * Projectile plus target, for example "n" and "Fe-54" give "nFe-54". It is used as the
         * file-list prefix of the full form.
         */
        String     strNameprefix = "";
        String     strOutEndfFile = "";
        myFilesPanel mff = null;
        /**
         * Behaves like a push button: selecting it opens the file chooser, after which it is
         * deselected again.
         */
        JRadioButton btEndfInputFile;
        String     endverPropetryFile = "endver.pro";
        /**
         * History file name, resolved against the working directory. It is rewritten whole on each
         * change.
         */
        String     endverHistoryFile = "endver.his";
        runPanel   runpanel = null;
        /**
         * True only for the explorer-only constructor. It makes %FILE% and %MARKED% use canonical
         * full paths and lets addFileGUIButtons create its buttons.
         */
        boolean    dirNeeded = false;
        /**
         * Count of marked files, set by getMarkedFileNames during decode. ".extb:" buttons run
         * their command immediately only when it is above zero.
         */
        int        nnMarkedFiles = 0;
        editFilePanel inputListPanel = null;
        /**
         * Text area of the input-list editor. It is set from outside for -in: tabs, and stays null
         * otherwise, which makes the add and replace actions return early.
         */
        JTextArea  jta = null;
        JButton    btnRetrieve;
        JButton    btnEndfProcess;
        JButton    btnPlotC4;
        JButton    btnLstTab;
        /**
         * When ticked, the program buttons run their command immediately; when not, they only fill
         * the command line.
         */
        JCheckBox  chkSetExec = new JCheckBox ("Run immediately", false);
        final Color colReaction = new Color (224, 224, 144);
        final Color colSelectedReaction = new Color (64, 64, 255);
        final Color col2Dataset = new Color (192, 208, 208);
        Dimension  preferredButtSize = new Dimension (10, 10);
        Font       fontSpesialOptions = new Font ("TimesRoman", Font.PLAIN, 12);
        /**
         * Writer for the history file, opened and closed within writeHistory.
         */
        BufferedWriter outFile = null;
        private static final int OS_LINUX = 0;
        private static final int OS_WINNT = 1;
        private static final int OS_WIN9X = 2;
        /**
         * Maps an action command or a <$...> key to its command template. decode and the action
         * handler both read it through getParam.
         */
        Hashtable  params = new Hashtable ();
        /**
         * File last right-clicked or double-clicked. The "File: ..." popup actions act on it.
         */
        File       popupFile = null;

        public endverPanel (zv_guiMainFrame owner, String endverPropetryFile, runPanel runpanel)
	    {
	        this.owner = owner;
    	    setLayout (new BorderLayout ());
    	    this.runpanel = runpanel;
    	    this.endverPropetryFile = endverPropetryFile;
    	    // History is read before the panels are built, so the check methods called while
    	    // building normalise the remembered values. initParams must precede readProperties,
    	    // because only keys already present can be overridden.
    	    readHistory ();
    	    initParams ();
    	    readProperties (endverPropetryFile);

            JPanel pTop = new JPanel ();
            add (pTop, BorderLayout.NORTH);
            pTop.setLayout (new BoxLayout (pTop, BoxLayout.Y_AXIS));
            pTop.add (createTargetPanel ());
            pTop.add (createProjectilePanel ());
            pTop.add (createX4Panel ());
            pTop.add (createEndfProcessingPanel ());
            pTop.add (createPlotc4Panel ());
            pTop.add (createLsttabPanel ());
            pTop.add (createLsttabResbrodPanel ());

            strNameprefix = txProjectile.getText () + txTarget.getText ();
            // The list is refreshed, wired to this panel and registered with the run panel. It is
            // then given the prefix again and refreshed a second time.
            mff = new myFilesPanel ("./", strNameprefix);
            mff.refresh ();
            mff.setMyFilesPanelInterface (this);
            runpanel.addMyFilesPanel (mff);
            add (mff, BorderLayout.CENTER);
            mff.setPrefix (strNameprefix);
            mff.refresh ();
	    }

        /**
         * Explorer-only variant: no history, no parameter rows, and the file list is rooted at dir
         * with the given postfix.
         */
        public endverPanel (zv_guiMainFrame owner, String endverPropetryFile, runPanel runpanel,
                            String dir, String postfix, editFilePanel inputListPanel)
	    {
	        this.owner = owner;
    	    setLayout (new BorderLayout ());
    	    this.runpanel = runpanel;
    	    this.endverPropetryFile = endverPropetryFile;
    	    this.inputListPanel = inputListPanel;
    	    initParams ();
    	    readProperties (endverPropetryFile);

            mff = new myFilesPanel (dir, postfix);
            mff.setPostfix (postfix);
            mff.dirNeeded = true;
            dirNeeded = true;
            // The Add button is created only when an input-list editor is present to receive the
            // paths.
            if (inputListPanel != null)
                addButton (mff.topPanel, "^ Add ^", "Add file(s) to editing area", "inputpnl.add")
                    .setForeground (Color.blue);
            mff.refresh ();
            mff.setMyFilesPanelInterface (this);
            runpanel.addMyFilesPanel (mff);
            add (mff, BorderLayout.CENTER);
	    }

        public JPanel createTargetPanel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.add (new JLabel ("     Target: "));
            p1.add (txTarget);
            // Enter fires "Target-changed" while the field has focus. Losing focus also
            // revalidates through focusLost.
            txTarget.registerKeyboardAction (this, "Target-changed",
                    KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
            p1.add (lbTargetZA);
            txTarget.addFocusListener (this);
            // Called once here so the ZA label is filled for the initial or remembered target.
            checkAndShowTargetZA ();
            p1.add (new JLabel ("              "));
            p1.add (chkSetExec);
            chkSetExec.setActionCommand ("chkSetExec");
            chkSetExec.addActionListener (this);
            return p1;
	    }

        public JPanel createProjectilePanel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.add (new JLabel ("Projectile: "));
            p1.add (txProjectile);
            txProjectile.registerKeyboardAction (this, "Projectile-changed",
                    KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
            txProjectile.addFocusListener (this);
            checkAndShowProjectile ();
            p1.add (new JLabel ("           "));
            p1.add (new JLabel ("Quantity: "));
            p1.add (txQuantity);
            txQuantity.registerKeyboardAction (this, "Quantity-changed",
                    KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
            txQuantity.addFocusListener (this);
            checkAndShowQuantity ();
            return p1;
	    }

        /**
         * Lowercases and trims the projectile and uses "n" when it is empty. For example, " P "
         * becomes "p" and the label reads " Reaction=p,*".
         */
        public void checkAndShowProjectile ()
	    {
            String proj = txProjectile.getText ().trim ().toLowerCase ();
            if (proj.equals (""))
                proj = "n";
            txProjectile.setText (proj);
            lbReaction.setText (" Reaction=" + proj + ",*");
	    }

        /**
         * Uppercases the quantity, uses the default list when it is empty and removes every space.
         * For example, "cs; da" becomes "CS;DA".
         */
        public void checkAndShowQuantity ()
	    {
            String quant = txQuantity.getText ().trim ().toUpperCase ();
            if (quant.equals (""))
                quant = defQuantity;
            quant = myStrReplace (quant, " ", "");
            txQuantity.setText (quant);
            lbQuantity.setText (" Quantity=" + quant + "");
	    }

        /**
         * A null element means the text was not recognised. In that case the panel beeps, shows a
         * red message, and leaves both the typed text and zaTarget unchanged.
         */
        public void checkAndShowTargetZA ()
	    {
            String target = txTarget.getText ().trim ();
            Element elem = Element.getElementByIsotope (target);
            int za = Element.getZAByIsotope (target);
            int a = Element.getAByIsotope (target);
            if (elem != null) {
                // On success the field is rewritten in symbol-mass form from the element found, so
                // later prefixes and placeholders use that normalised spelling.
                txTarget.setText (elem.sym + "-" + a);
                lbTargetZA.setText ("ZA=" + za + " (" + elem.name + "-" + a + ")");
                lbTargetZA.setForeground (Color.black);
                zaTarget = za;
            } else {
                Toolkit.getDefaultToolkit ().beep ();
                lbTargetZA.setText ("No such element");
                lbTargetZA.setForeground (Color.red);
            }
	    }

        public JPanel createX4Panel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.add (new JLabel ("EXFOR: "));
            btnRetrieve = addButton (p1, "set ->Retrieve", "Retrieve from EXFOR database", "x4retr");
            p1.add (lbReaction);
            p1.add (lbQuantity);
            return p1;
	    }

        public JPanel createEndfProcessingPanel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.setBackground (col2Dataset);
            // add(...) returns its argument, so the label is first added to this panel and then
            // moved into p1, where it stays, because a component has only one parent.
            p1.add (add (new JLabel ("  ENDF: ")));
            btnEndfProcess = addButton (p1, "set ->Process", "Process ENDF file", "e4proc");
            p1.add (new JLabel (" Input:"));
            btEndfInputFile = addRadioButton (p1, "Select ENDF file", "e4inputfile");
            p1.add (txEndfFile);
            p1.add (new JLabel (" Output:"));
            p1.add (txOutEndfFile);
            // Fills the output field at once from the current projectile, target and input file.
            defOutEndfFile ();
            return p1;
	    }

        public JPanel createProgsPanel ()
	    {
            JPanel p1 = new JPanel ();
            p1.setLayout (new FlowLayout (FlowLayout.LEFT));
            p1.add (add (new JLabel ("Process: ")));
            addButton (p1, "set ->PlotC4", "Prepare to run PlotC4 program", "c4plot");
            p1.add (add (new JLabel (" ")));
            addButton (p1, "set ->LSTTAB", "Prepare to run LSTTAB program", "lsttab");
            return p1;
	    }

        public JPanel createPlotc4Panel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.add (add (new JLabel (" Make PS-plot: ")));
            btnPlotC4 = addButton (p1, "set ->PlotC4", "Prepare to run PlotC4 program", "c4plot");
            p1.add (add (new JLabel (" from C4 and one Pen file")));
            return p1;
	    }

        public JPanel createLsttabPanel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.setBackground (col2Dataset);
            p1.add (add (new JLabel ("Make ZVD-plot: ")));
            btnLstTab = addButton (p1, "set ->LstTab", "Prepare to run LSTTAB program", "lsttab");
            p1.add (add (new JLabel (" specify Pen file(s) and select indices from Lst: ")));
            // Defaults shown for the index range; decode refills empty fields (i0 with 1, i1 with
            // i0) before using them.
            txLstTabI0.setText ("1");
            txLstTabI1.setText ("11");
            p1.add (new JLabel (" i0="));
            p1.add (txLstTabI0);
            p1.add (new JLabel (" i1="));
            p1.add (txLstTabI1);
            p1.add (new JLabel ("   "));
            return p1;
	    }

        public JPanel createLsttabResbrodPanel ()
	    {
            JPanel p1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.CENTER);
            flo.setVgap (1);
            flo.setHgap (2);
            p1.setLayout (flo);
            p1.setBackground (col2Dataset);
            p1.add (add (new JLabel ("                ")));
            p1.add (add (new JLabel (" LSTTAB: Resolution broadening fraction: ")));
            // Default broadening fraction; decode restores it whenever the field is left empty.
            txLstTabResbrod.setText ("0.03");
            p1.add (txLstTabResbrod);
            p1.add (new JLabel ("   "));
            return p1;
	    }

        /**
         * Builds projectile + target + "_" + input base name + ".pen". For example, "n", "Fe-54"
         * and "c:/endfb6.dat" give "nFe-54_endfb6.pen". The value is stored, shown and returned.
         */
        public String defOutEndfFile ()
	    {
            String name = getNameOfFile (txEndfFile.getText ().trim ());
            strOutEndfFile = txProjectile.getText () + txTarget.getText ().trim ()
                    + "_" + getFileNameWithoutExt (name) + ".pen";
            txOutEndfFile.setText (strOutEndfFile);
            return strOutEndfFile;
	    }

        public String getNameOfFile (String fileName)
	    {
            return new File (fileName).getName ();
	    }

        /**
         * Literal, non-regex replacement of every occurrence, scanning left to right. Inserted
         * text is not scanned again. For example, ("a b c", " ", "") gives "abc": the pieces "a"
         * and "b" are copied before each space and "c" is appended after the loop.
         */
        public String myStrReplace (String str, String strOld, String strNew)
	    {
            int lenStr = str.length ();
            int lenOld = strOld.length ();
            String result = "";
            int iFor;
            int ind;
            for (iFor = 0; iFor < lenStr; iFor = ind + lenOld) {
                ind = str.indexOf (strOld, iFor);
                if (ind < 0)
                    break;
                if (ind > iFor)
                    result = result + str.substring (iFor, ind);
                result = result + strNew;
            }
            // Copies whatever follows the last match, or the whole string when there was no match.
            if (iFor < lenStr)
                result = result + str.substring (iFor, lenStr);
            return result;
	    }

        JRadioButton addRadioButton (JPanel pan, String title, String name)
	    {
            JRadioButton rb = new JRadioButton ();
	        rb.setActionCommand (name);
            rb.addActionListener (this);
            rb.setSelected (false);
            rb.setMargin (new Insets (0, 0, 0, 0));
            pan.add (rb);
            return rb;
        }

        JButton addButton (JPanel pan, String title, String tip, String name)
	    {
            JButton b1 = new JButton (title);
            b1.setToolTipText (tip);
            b1.setMargin (new Insets (0, 4, 0, 4));
	        b1.setActionCommand (name);
            b1.addActionListener (this);
            pan.add (b1);
            return b1;
        }

        /**
         * Tiny button followed by a blue label in its own flow panel; the button carries the given
         * command.
         */
        JPanel addSmallButton (JPanel p, String label, String tooltip, String command)
	    {
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (0);
            flo.setHgap (2);
            JPanel subp = new JPanel (flo);

            JButton b = new JButton (" ");
            b.setToolTipText (tooltip);
            b.setMargin (new Insets (0, 0, 0, 0));
            b.setPreferredSize (preferredButtSize);
            b.setActionCommand (command);
            b.addActionListener (this);
            subp.add (b);

            JLabel lab = new JLabel (" " + label + " ");
            lab.setForeground (Color.blue);
            lab.setFont (fontSpesialOptions);
            subp.add (lab);
            p.add (subp);
            return subp;
        }

        /**
         * Reads key=value lines, dropping anything after "!". Keys are compared case-insensitively
         * and unknown keys are ignored. A missing file gives a null reader, which readLine treats
         * as end of file. For example, "target = U-235 ! last" sets the target field to "U-235".
         */
        public void readHistory ()
	    {
            BufferedReader inFile = openRFile (endverHistoryFile);
            for (;;) {
                String line = readLine (inFile);
                if (line == null) {
                    closeFile (inFile);
                    return;
                }
                int ind = line.indexOf ("!");
                if (ind >= 0)
                    line = line.substring (0, ind);
                int ieq = line.indexOf ("=");
                if (ieq < 0)
                    continue;
                String key = line.substring (0, ieq).trim ();
                String value = line.substring (ieq+1).trim ();
                if (key.equalsIgnoreCase ("Target"))
                    txTarget.setText (value);
                if (key.equalsIgnoreCase ("Projectile"))
                    txProjectile.setText (value);
                if (key.equalsIgnoreCase ("Quantity"))
                    txQuantity.setText (value);
                if (key.equalsIgnoreCase ("endffile"))
                    txEndfFile.setText (value);
            }
	    }

        /**
         * Overwrites the whole history file with the four current fields; if it cannot be opened,
         * nothing is written.
         */
        public void writeHistory ()
	    {
            if (openOutFile (endverHistoryFile) < 0)
                return;
            writelnLineOutFile ("target=" + txTarget.getText ());
            writelnLineOutFile ("projectile=" + txProjectile.getText ());
            writelnLineOutFile ("quantity=" + txQuantity.getText ());
            writelnLineOutFile ("endffile=" + txEndfFile.getText ());
            closeOutFile ();
	    }

        /**
         * Handles all commands in order. Specific commands return early; program buttons and any
         * other command reach the template lookup at the end.
         */
        public void actionPerformed (ActionEvent e)
	    {
            String Name = e.getActionCommand ();
            System.out.println ("---Action---: " + Name);

            if (Name.equals ("OK"))
                return;
            if (Name.equals ("Cancel")) {
                System.exit (-1);
                return;
            }
            if (Name.equals ("chkSetExec")) {
                // The caption shows whether a press will run the command or only set it.
                if (chkSetExec.isSelected ()) {
                    btnRetrieve.setText ("Retrieve");
                    btnEndfProcess.setText ("Process");
                    btnPlotC4.setText ("PlotC4");
                    btnLstTab.setText ("LstTab");
                } else {
                    btnRetrieve.setText ("set -> Retrieve");
                    btnEndfProcess.setText ("set -> Process");
                    btnPlotC4.setText ("set -> PlotC4");
                    btnLstTab.setText ("set -> LstTab");
                }
                return;
            }
            // Revalidates the target and then updates everything derived from it: the output name,
            // the file-list prefix and the history file.
            if (Name.equals ("Target-changed")) {
                checkAndShowTargetZA ();
                String prefix = txProjectile.getText () + txTarget.getText ();
                defOutEndfFile ();
                mff.setPrefix (prefix);
                mff.refresh ();
                writeHistory ();
                return;
            }
            // Only normalises the field; the list prefix and history catch up when focus leaves
            // the field.
            if (Name.equals ("Projectile-changed")) {
                checkAndShowProjectile ();
                return;
            }
            if (Name.equals ("Quantity-changed")) {
                checkAndShowQuantity ();
                return;
            }
            // Edits the popup file with the "text$edit" template and its %FILE% placeholders
            // filled.
            if (Name.equals ("File: edit")) {
                System.out.println ("edit: " + popupFile.getName ());
                String str1 = getParam ("text$edit");
                if (str1 == null)
                    return;
                System.out.println ("str1=[" + str1 + "]");
                runCmd (decodeFile (decode (str1), popupFile), false);
                return;
            }
            if (Name.equals ("e4inputfile")) {
                JFileChooser fc = new JFileChooser ();
                String fileName = txEndfFile.getText ();
                File f = new File (fileName);
                // The chooser opens at the current ENDF path. The chosen file is stored as its
                // canonical path, or its absolute path if that fails, and the output name is
                // rederived.
                fc.setCurrentDirectory (f.getAbsoluteFile ());
                fc.setSelectedFile (f);
                fc.setDialogTitle ("Open ");
                if (fc.showOpenDialog (this) == JFileChooser.APPROVE_OPTION) {
                    File selFile = fc.getSelectedFile ();
                    String path;
                    try {
                        path = selFile.getCanonicalPath ();
                    } catch (Exception ex) {
                        path = selFile.getAbsolutePath ();
                    }
                    System.out.println ("Choosen: File:" + selFile.getName () + " Path:" + selFile.getPath ());
                    System.out.println ("File.getAbsolutePath()=" + selFile.getAbsolutePath ());
                    txEndfFile.setText (path);
                    defOutEndfFile ();
                } else {
                    System.out.println ("Cancelled by user.");
                }
                btEndfInputFile.setSelected (false);
                writeHistory ();
                return;
            }
            if (Name.equals ("File: delete")) {
                System.out.println ("delete: " + popupFile.getName ());
                if (popupFile.exists ()) {
                    // Only an explicit Yes deletes. The list is refreshed whether or not anything
                    // was deleted.
                    switch (showDeleteDialog ("Warning", popupFile.getPath ())) {
                        case JOptionPane.YES_OPTION:
                            popupFile.delete ();
                            break;
                        case JOptionPane.NO_OPTION:
                        case JOptionPane.CANCEL_OPTION:
                            System.out.println ("Cancelled.");
                            break;
                    }
                }
                mff.refresh ();
                return;
            }
            // Appends the canonical paths of marked non-directory files that do not already appear
            // in the list text, then saves the list. Saving also drops any lines naming files that
            // no longer exist.
            if (Name.equals ("inputpnl.add")) {
                Vector markedFiles = getMarkedFiles ();
                if (markedFiles.size () <= 0)
                    return;
                String str1 = "";
                if (jta == null)
                    return;
                String text = jta.getText ();
                for (int iFor = 0; iFor < markedFiles.size (); iFor++) {
                    File f = (File) markedFiles.elementAt (iFor);
                    if (! f.isDirectory ()) {
                        String path = getCanonicalPath (f);
                        if (text.indexOf (path) < 0)
                            str1 = str1 + path + "\n";
                    }
                }
                jta.append (str1);
                if (inputListPanel != null)
                    inputListPanel.saveFile ();
                return;
            }
            // Replaces the whole list with the marked non-directory files and saves it.
            if (Name.equals ("inputpnl.repl")) {
                Vector markedFiles = getMarkedFiles ();
                if (markedFiles.size () <= 0)
                    return;
                String str1 = "";
                if (jta == null)
                    return;
                for (int iFor = 0; iFor < markedFiles.size (); iFor++) {
                    File f = (File) markedFiles.elementAt (iFor);
                    if (! f.isDirectory ()) {
                        String path = getCanonicalPath (f);
                        str1 = str1 + path + "\n";
                    }
                }
                jta.setText (str1);
                if (inputListPanel != null)
                    inputListPanel.saveFile ();
                return;
            }
            if (Name.equals (".ext:Delete")) {
                Vector markedFiles = getMarkedFiles ();
                if (markedFiles.size () <= 0)
                    return;
                String str1 = "";
                for (int iFor = 0; iFor < markedFiles.size (); iFor++) {
                    File f = (File) markedFiles.elementAt (iFor);
                    str1 = str1 + getCanonicalPath (f) + "\n";
                }
                // A single confirmation covers all marked files. Directories are passed to delete
                // as well.
                switch (showDeleteDialog ("Warning", "Delete?\n" + str1)) {
                    case JOptionPane.YES_OPTION:
                        for (int iFor = 0; iFor < markedFiles.size (); iFor++)
                            ((File) markedFiles.elementAt (iFor)).delete ();
                        mff.refresh ();
                        break;
                    case JOptionPane.NO_OPTION:
                    case JOptionPane.CANCEL_OPTION:
                        System.out.println ("Cancelled.");
                        break;
                }
                return;
            }
            if (Name.startsWith (".extb:")) {
                // The button's command carries the template after the ".extb:" prefix. It is
                // always copied to the command line but runs only when decode found at least one
                // marked file.
                String cmd = Name.substring (6);
                System.out.println ("str1=[" + cmd + "]");
                String str1 = decode (cmd);
                System.out.println ("str1=[" + str1 + "]");
                if (runpanel != null)
                    runpanel.setCommand (str1);
                if (nnMarkedFiles <= 0)
                    return;
                runCmd (str1, true);
                return;
            }
            if (Name.equals (".ext:Edit")) {
                Vector markedFiles = getMarkedFiles ();
                if (markedFiles.size () <= 0)
                    return;
                // Only the first marked file is edited.
                File f = (File) markedFiles.elementAt (0);
                System.out.println ("edit: " + getCanonicalPath (f));
                String str1 = getParam ("text$edit");
                if (str1 == null)
                    return;
                System.out.println ("str1=[" + str1 + "]");
                runCmd (decodeFile (decode (str1), f), false);
                return;
            }
            if (Name.startsWith ("File: ")) {
                // Popup items from the property file are looked up as ".ext.mnu.title" for the
                // popup file's extension. "File: edit" and "File: delete" are matched earlier, so
                // property-file items with those titles never reach this branch.
                String item = Name.substring (6);
                String str1 = getActionByExtention (popupFile, ".mnu." + item);
                System.out.println ("str1=[" + str1 + "]");
                if (str1 == null)
                    return;
                runCmd (decodeFile (decode (str1), popupFile), true);
                if (runpanel != null)
                    runpanel.refreshAll ();
                return;
            }
            if (Name.equals ("c4plot")) {
                // Warns when the C4 file is missing or no .pen file was found. The dialog only
                // warns: control falls through to the template lookup below, so the command line
                // is still filled.
                String c4File = decode ("%PROJ%%TARGET%.c4");
                String pen1 = decode ("%PEN1%");
                if (! fileExists (c4File) || pen1.equals ("%PEN1%"))
                    JOptionPane.showMessageDialog (this,
                        "File " + c4File + " should exist\n" +
                        "File " + decode ("%PROJ%%TARGET%") + "*.pen should be marked\n",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
            if (Name.equals ("lsttab")) {
                // Same fall-through warning when no .lst or .pen file is available to fill the
                // placeholders.
                String lst1 = decode ("%LST1%");
                String pens = decode ("%PENS%");
                if (lst1.equals ("%LST1%") || pens.equals ("%PENS%"))
                    JOptionPane.showMessageDialog (this,
                        "File  " + decode ("%PROJ%%TARGET%") + "*.lst should be marked\n" +
                        "Files " + decode ("%PROJ%%TARGET%") + "*.pen should be marked\n",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }

            // Commands with no template end here. The decoded command is always shown and runs
            // only when "Run immediately" is ticked.
            String str1 = getParam (Name);
            if (str1 == null)
                return;
            System.out.println ("str1=[" + str1 + "]");
            String str2 = decode (str1);
            System.out.println ("str1=[" + str2 + "]");
            if (runpanel != null)
                runpanel.setCommand (str2, chkSetExec.isSelected ());
        }

        public void focusGained (FocusEvent e)
       {
        }

        /**
         * Losing focus from any of the three fields revalidates all of them, rederives the output
         * name and list prefix, refreshes the list and rewrites the history.
         */
        public void focusLost (FocusEvent e)
	    {
            checkAndShowProjectile ();
            checkAndShowQuantity ();
            checkAndShowTargetZA ();
            defOutEndfFile ();
            mff.setPrefix (txProjectile.getText () + txTarget.getText ());
            mff.refresh ();
            writeHistory ();
	    }

        public boolean fileExists (String fileName)
        {
            boolean flag;
            if (new File (fileName).exists ())
                flag = true;
            else
                flag = false;
            System.out.println ("[" + fileName + "]: " + flag);
            return flag;
        }

        /**
         * The dialog text always ends with "File exists. Delete?"; callers test the returned
         * option for YES_OPTION.
         */
        private int showDeleteDialog (String title, String text) {
            return JOptionPane.showConfirmDialog (this, text + "\nFile exists. Delete?", title,
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        }

        // Replaces the %...% and <$...> placeholders of a command template
        public String decode (String str)
	    {
            // The run prefixes are expanded first, so placeholders inside them are filled as well.
            // With the default templates on Linux, "x4retr" for target Fe-54 becomes "xterm -e
            // x4retr -target:Fe-54 -o:Fe-54.x4"; the double space disappears when runCmd splits
            // the line.
            String str1 = myStrReplace (str, "<$run>", getParam ("<$run>"));
            str1 = myStrReplace (str1, "<$runnow>", getParam ("<$runnow>"));
            str1 = myStrReplace (str1, "%TARGET%", txTarget.getText ().trim ());
            str1 = myStrReplace (str1, "%E4INP%", txEndfFile.getText ().trim ());

            String e4inp = txEndfFile.getText ().trim ();
            String e4inpx = "";
            // Only a .zip input gets a %E4INPX% value: the name of its first file entry. Otherwise
            // the placeholder becomes empty.
            if (e4inp.toUpperCase ().endsWith (".ZIP"))
                e4inpx = get1stFileNameFromZipFile (e4inp);
            if (e4inpx == null)
                e4inpx = "";
            str1 = myStrReplace (str1, "%E4INPX%", e4inpx);
            str1 = myStrReplace (str1, "%PROJ%", txProjectile.getText ().trim ());
            str1 = myStrReplace (str1, "%QUANT%", txQuantity.getText ().trim ());
            str1 = myStrReplace (str1, "%E4OUT%", txOutEndfFile.getText ().trim ());
            str1 = myStrReplace (str1, "%ZA%", "" + zaTarget);

            // Empty index fields are refilled visibly before use: i0 with 1, and i1 with i0's
            // value.
            if (txLstTabI0.getText ().trim ().equals (""))
                txLstTabI0.setText ("1");
            if (txLstTabI1.getText ().trim ().equals (""))
                txLstTabI1.setText (txLstTabI0.getText ().trim ());
            str1 = myStrReplace (str1, "%LstTabI0%", txLstTabI0.getText ().trim ());
            str1 = myStrReplace (str1, "%LstTabI1%", txLstTabI1.getText ().trim ());

            if (txLstTabResbrod.getText ().trim ().equals (""))
                txLstTabResbrod.setText ("0.03");
            str1 = myStrReplace (str1, "%LstTabRb%", txLstTabResbrod.getText ().trim ());

            // Each file placeholder uses the files marked in the list with that extension, or all
            // listed files with it when none are marked. A placeholder stays literal when no such
            // file exists, which is what the c4plot and lsttab checks detect.
            str1 = decodeMulti (str1, "%PENS%", ".pen", false);
            str1 = decodeSingle (str1, "%PEN1%", ".pen", false);
            str1 = decodeSingle (str1, "%LST1%", ".lst", true);
            str1 = decodeMulti (str1, "%ZVDS%", ".zvd", true);
            // Runs last because getMarkedFileNames also sets nnMarkedFiles, which the ".extb:"
            // handler reads right after decode.
            return myStrReplace (str1, "%MARKED%", getMarkedFileNames (dirNeeded));
	    }

        /**
         * Returns the first non-directory entry in archive order with its directory part removed,
         * or null when there is none or the file cannot be read. For example, entries "data/" and
         * "data/n-Fe.endf" give "n-Fe.endf".
         */
        public String get1stFileNameFromZipFile (String zipFileName)
	    {
            ZipFile zf = null;
            String fileName = null;
            try {
                zf = new ZipFile (zipFileName);
                Enumeration entries = zf.entries ();
                while (entries.hasMoreElements ()) {
                    String name = ((ZipEntry) entries.nextElement ()).getName ();
                    if (! name.endsWith ("/")) {
                        int ind = name.lastIndexOf ("/");
                        if (ind >= 0)
                            fileName = name.substring (ind+1);
                        else
                            fileName = name;
                        break;
                    }
                }
            } catch (Exception e) {
                System.out.println (e.toString ());
            }
            if (zf != null) {
                try {
                    zf.close ();
                } catch (Exception e) {
                }
            }
            return fileName;
	    }

        /**
         * Joins all matching file names with single spaces, without extensions unless flagFullName
         * is set. For example, marked a.pen and b.pen give "a b".
         */
        public String decodeMulti (String str, String key, String ext, boolean flagFullName)
	    {
            String str1 = str;
            File[] files = mff.getSelectedFiles (ext);
            if (files.length <= 0)
                files = mff.getAllFiles (ext);
            if (files.length > 0) {
                String names = "";
                for (int iFor = 0; iFor < files.length; iFor++) {
                    File f = files[iFor];
                    if (iFor != 0)
                        names = names + " ";
                    if (flagFullName)
                        names = names + f.getName ();
                    else
                        names = names + getFileNameWithoutExt (f.getName ());
                }
                return myStrReplace (str1, key, names);
            }
            return str1;
	    }

        /**
         * Like decodeMulti but uses only the first matching file.
         */
        public String decodeSingle (String str, String key, String ext, boolean flagFullName)
	    {
            String str1 = str;
            File[] files = mff.getSelectedFiles (ext);
            if (files.length <= 0)
                files = mff.getAllFiles (ext);
            if (files.length > 0) {
                String names = "";
                for (int iFor = 0; iFor < 1; iFor++) {
                    File f = files[iFor];
                    if (iFor != 0)
                        names = names + " ";
                    if (flagFullName)
                        names = names + f.getName ();
                    else
                        names = names + getFileNameWithoutExt (f.getName ());
                }
                return myStrReplace (str1, key, names);
            }
            return str1;
	    }

        /**
         * %FFILE% always gets the canonical path. %FILE% gets the bare name, or the same path in
         * explorer mode. %FIL% is that value without its last extension and is left untouched when
         * it has no dot. For example, file x.pen in the full form gives %FILE% "x.pen" and %FIL%
         * "x".
         */
        public String decodeFile (String str, File f)
	    {
            String name = f.getName ();
            String path = getCanonicalPath (f);
            if (dirNeeded)
                name = path;
            String str1 = myStrReplace (myStrReplace (str, "%FFILE%", path), "%FILE%", name);
            int ind = name.lastIndexOf (".");
            if (ind < 0)
                return str1;
            str1 = myStrReplace (str1, "%FIL%", name.substring (0, ind));
            System.out.println ("str1=<" + str1 + ">");
            return str1;
	    }

        /**
         * Prefers the canonical path and falls back to the absolute path when resolution fails.
         */
        public String getCanonicalPath (File f)
	    {
            String path = f.getAbsolutePath ();
            try {
                path = f.getCanonicalPath ();
            } catch (Exception e) {
            }
            return path;
	    }

        public String getFileNameWithoutExt (String fileName)
	    {
            // Cuts at the last dot only, so "a.b.pen" gives "a.b"; a name without a dot is
            // returned as is.
            int ind = fileName.lastIndexOf (".");
            if (ind < 0)
                return fileName;
            return fileName.substring (0, ind);
	    }

        public Vector getMarkedFiles ()
	    {
            Vector markedFiles = new Vector ();
            // The empty extension asks the list for every marked file, whatever its type.
            File[] files = mff.getSelectedFiles ("");
            for (int iFor = 0; iFor < files.length; iFor++)
                markedFiles.addElement (files[iFor]);
            return markedFiles;
	    }

        /**
         * Also counts the names into nnMarkedFiles, which is reset to 0 first, so an empty
         * selection leaves the count at 0.
         */
        public String getMarkedFileNames (boolean flagFullPath)
	    {
            String names = "";
            File[] files = mff.getSelectedFiles ("");
            nnMarkedFiles = 0;
            for (int iFor = 0; iFor < files.length; iFor++) {
                File f = files[iFor];
                String name = f.getName ();
                if (flagFullPath)
                    name = getCanonicalPath (f);
                if (iFor != 0)
                    names = names + " ";
                names = names + name;
                nnMarkedFiles++;
            }
            return names;
	    }

        public void runCmd (String str1, boolean flagRuns)
	    {
            // The command is shown on the command line before it runs, so the last command
            // executed stays visible.
            runpanel.setCommand (str1);
            runpanel.runCmd (str1, flagRuns);
	    }

        public int openOutFile (String str1) {
            try {
                outFile = new BufferedWriter (new FileWriter (str1));
                return 0;
            } catch (IOException e) {
                System.out.println ("Error opening for writing: " + str1);
                return -1;
            }
        }


        public int closeOutFile () {
            try {
                outFile.close ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error closing file.");
                return -1;
            }
        }


        /**
         * Flushes after each line, so the file is complete even if the process exits before
         * closeOutFile.
         */
        public int writelnLineOutFile (String str1) {
            try {
                outFile.write (str1);
                outFile.newLine ();
                outFile.flush ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error writing: "+str1);
                return -1;
            }
        }

        /**
         * Built-in templates. readProperties may replace any of these keys from the property file
         * but adds no others.
         */
        public void initParams ()
	    {
            params.put ("<$run>", getSystemRunWaitCmd ());
            params.put ("<$runnow>", getSystemRunCmd ());
            params.put ("x4retr", "<$run> x4retr -target:%TARGET% -o:%TARGET%.x4");
            params.put ("x42zvd", "<$run> x42zvd %TARGET%");
            params.put ("e4proc", "<$run> e4proc %ZA% %TARGET% %E4INP% %E4OUT%");
            params.put ("c4plot", "<$run> pltc4 %TARGET% %PEN1%");
            params.put ("lsttab", "<$run> rlsttab %TARGET% %PENS%");
            params.put ("text$edit", "<$runnow> notepad %FILE%");
	    }

        /**
         * Any "windows" name counts as NT-style unless it mentions 95, 98, Millenium or ME; every
         * other system is treated as Linux.
         */
        public int getOsType ()
	    {
            int osType = OS_LINUX;
            String osName = System.getProperty ("os.name");
            if (osName.toLowerCase ().indexOf ("windows") >= 0) {
                osType = OS_WINNT;
                if (osName.indexOf ("95") >= 0 || osName.indexOf ("98") >= 0
                        || osName.toLowerCase ().indexOf ("millenium") >= 0
                        || osName.toLowerCase ().indexOf ("windows me") >= 0)
                    osType = OS_WIN9X;
            }
            return osType;
	    }

        /**
         * Launcher prefix that returns at once: "xterm -e " on Linux, "cmd /c start " on NT-style
         * Windows, a command.com form on 9x.
         */
        public String getSystemRunCmd ()
	    {
            String cmd = "xterm -e ";
            String osName = System.getProperty ("os.name");
            if (osName.toLowerCase ().indexOf ("windows") >= 0) {
                cmd = "cmd /c start ";
                if (osName.indexOf ("95") >= 0 || osName.indexOf ("98") >= 0
                        || osName.toLowerCase ().indexOf ("millenium") >= 0
                        || osName.toLowerCase ().indexOf ("windows me") >= 0)
                    cmd = "start command.com /E:4096 /C ";
            }
            return cmd;
	    }

        /**
         * Launcher prefix that waits for the program. On NT-style Windows it is "cmd /c start "
         * followed by " /wait ", so a command starts "cmd /c start  /wait "; on Linux it is the
         * same xterm prefix.
         */
        public String getSystemRunWaitCmd ()
	    {
            String cmd = "xterm -e ";
            String osName = System.getProperty ("os.name");
            if (osName.toLowerCase ().indexOf ("windows") >= 0) {
                String cmdWin = "cmd /c start ";
                if (osName.indexOf ("95") >= 0 || osName.indexOf ("98") >= 0
                        || osName.toLowerCase ().indexOf ("millenium") >= 0
                        || osName.toLowerCase ().indexOf ("windows me") >= 0)
                    cmdWin = "start /W command.com /E:4096 /C ";
                cmd = cmdWin + " /wait ";
            }
            return cmd;
	    }

        /**
         * A missing or unreadable file leaves the defaults untouched. For each known key, the
         * property value replaces the template. On 9x, <$run98> and <$runnow98> then replace the
         * run prefixes when present.
         */
        public Properties readProperties (String fileName)
	    {
            Properties props = new Properties ();
            try (FileInputStream in = new FileInputStream (fileName)) {
                props.load (in);
            } catch (Exception e) {
            }
            Enumeration keys = params.keys ();
            while (keys.hasMoreElements ()) {
                String key = (String) keys.nextElement ();
                readProp (props, key);
                if (getOsType () == OS_WIN9X && key.equals ("<$run>"))
                    params.put ("<$run>", props.getProperty ("<$run98>", getParam ("<$run>")));
                if (getOsType () == OS_WIN9X && key.equals ("<$runnow>"))
                    params.put ("<$runnow>", props.getProperty ("<$runnow98>", getParam ("<$runnow>")));
            }
            return props;
	    }

        public String getParam (String key)
	    {
            return (String) params.get (key);
	    }

        public String readProp (Properties props, String key)
	    {
            // The current template is the fallback, so a key absent from the file keeps its value.
            String value = props.getProperty (key, getParam (key));
            params.put (key, value);
            return value;
	    }

        public JPopupMenu makePopupFileMenu (File popupFile)
	    {
            System.out.println ("makePopupFileMenu: " + popupFile.getName ());
            JPopupMenu menu = new JPopupMenu ();
            // Stored so the "File: ..." actions chosen from this menu know which file they apply
            // to.
            this.popupFile = popupFile;
            putExtFileMenu (popupFile, menu);
            menu.addSeparator ();
            JMenuItem item = new JMenuItem ("File: edit");
            item.addActionListener (this);
            menu.add (item);
            JMenuItem item2 = new JMenuItem ("File: delete");
            item2.addActionListener (this);
            menu.add (item2);
            return menu;
	    }

        /**
         * Creates buttons only in explorer mode. For each extension, every property-file line
         * starting ".ext.btn." becomes a small button titled by the text up to "=" and carrying
         * the text after it. For example, ".pen.btn.Plot=<$run> plot %MARKED%" gives a Plot button
         * with command ".extb:<$run> plot %MARKED%". Returns the number of buttons added.
         */
        public int addFileGUIButtons (JPanel p, String[] exts)
	    {
            int nButtons = 0;
            if (! dirNeeded)
                return 0;
            addSmallButton (p, "Edit ", "Edit file", ".ext:Edit");
            nButtons++;
            addSmallButton (p, "Delete ", "Delete file(s)", ".ext:Delete");
            nButtons++;
            for (int iFor = 0; iFor < exts.length; iFor++) {
                String ext = exts[iFor];
                // The property file is reopened and scanned once per extension.
                BufferedReader inFile = openRFile (endverPropetryFile);
                for (;;) {
                    String line = readLine (inFile);
                    if (line == null) {
                        closeFile (inFile);
                        break;
                    }
                    String prefix = "." + ext + ".btn.";
                    if (line.startsWith (prefix)) {
                        int len = prefix.length ();
                        int ieq = line.indexOf ("=");
                        if (ieq < 0)
                            ieq = line.length ();
                        String title = line.substring (len, ieq);
                        // A line without "=" gets an empty template, because the start index is
                        // clamped to the line length.
                        addSmallButton (p, title + " ", title + " ", ".extb:" + line.substring (Math.min (ieq+1, line.length ())));
                        nButtons++;
                    }
                }
            }
            return nButtons;
	    }

        /**
         * Adds one "File: title" item for each ".ext.mnu.title" line matching the file's
         * extension. A file with no extension uses the prefix "..mnu.".
         */
        public void putExtFileMenu (File f, JPopupMenu menu)
	    {
            String ext = getExtention (f.getName ());
            BufferedReader inFile = openRFile (endverPropetryFile);
            for (;;) {
                String line = readLine (inFile);
                if (line == null) {
                    closeFile (inFile);
                    return;
                }
                String prefix = "." + ext + ".mnu.";
                if (line.startsWith (prefix)) {
                    int len = prefix.length ();
                    int ieq = line.indexOf ("=");
                    if (ieq < 0)
                        ieq = line.length ();
                    String title = line.substring (len, ieq);
                    JMenuItem item = new JMenuItem ("File: " + title);
                    item.addActionListener (this);
                    menu.add (item);
                }
            }
	    }

        /**
         * Returns the text after "=" on the first line starting with "." + extension + suffix. It
         * returns null when no line matches or the match has no "=". For example, file a.lst with
         * suffix ".dbl" looks for ".lst.dbl".
         */
        public String getActionByExtention (File f, String suffix)
	    {
            String ext = getExtention (f.getName ());
            BufferedReader inFile = openRFile (endverPropetryFile);
            String line;
            String prefix;
            do {
                line = readLine (inFile);
                if (line == null) {
                    closeFile (inFile);
                    return null;
                }
                prefix = "." + ext + suffix;
            } while (! line.startsWith (prefix));
            closeFile (inFile);
            int ieq = line.indexOf ("=");
            if (ieq < 0)
                return null;
            return line.substring (ieq+1);
	    }

        public void doubleClickOnFile (File popupFile)
	    {
            this.popupFile = popupFile;
            System.out.println ("doubleClickOnFile: [" + popupFile.getName () + "]");
            // .htm and .html files open in the built-in HTML viewer instead of running a command.
            if (popupFile.getName ().endsWith (".htm") || popupFile.getName ().endsWith (".html")) {
                doubleClickOnHtmlFile (popupFile);
                return;
            }
            String str1 = getActionByExtention (this.popupFile, ".dbl");
            // Without a ".ext.dbl" entry the file itself is run through the waiting launcher
            // prefix.
            if (str1 == null)
                str1 = "<$run> %FILE%";
            System.out.println ("str1=[" + str1 + "]");
            runCmd (decodeFile (decode (str1), this.popupFile), true);
            if (runpanel != null)
                runpanel.refreshAll ();
	    }

        public void doubleClickOnHtmlFile (File f)
	    {
            String path;
            try {
                path = f.getCanonicalPath ();
            } catch (Exception e) {
                path = f.getAbsolutePath ();
            }
            JFrame frame = new JFrame ("Html-ZVView Browser");
            HtmlZVViewPanel htmlPanel = new HtmlZVViewPanel ("", path);
            // The viewer calls back through callRunZVView, so links it follows go through
            // doubleClickOnFile.
            htmlPanel.setCalling (this);
            Container c = frame.getContentPane ();
            c.setLayout (new BorderLayout ());
            c.setBackground (Color.lightGray);
            JScrollPane sp = new JScrollPane (htmlPanel);
            sp.setPreferredSize (new Dimension (690, 580));
            c.add (sp, BorderLayout.CENTER);
            frame.pack ();
            frame.show ();
	    }

        public void callRunZVView (String fileName)
	    {
            System.out.println ("callRunZVView: [" + fileName + "]");
            File f = new File (fileName);
            // Directories are ignored; every other name is handled like a double-click.
            if (! f.isDirectory ())
                doubleClickOnFile (f);
	    }

        /**
         * Returns the text after the last dot, or "" when there is none. For example, "x.tar.gz"
         * gives "gz".
         */
        public String getExtention (String fileName)
	    {
            int ind = fileName.lastIndexOf (".");
            if (ind < 0)
                return "";
            return fileName.substring (ind+1);
	    }

        /**
         * Returns null when the file cannot be opened. readLine and closeFile accept null, so
         * callers treat a missing property file as empty.
         */
        public BufferedReader openRFile (String fileName)
	    {
            BufferedReader inFile = null;
            try {
                inFile = new BufferedReader (new FileReader (fileName));
            } catch (Exception e) {
            }
            return inFile;
	    }

        public String readLine (BufferedReader inFile)
	    {
            if (inFile == null)
                return null;
            try {
                return inFile.readLine ();
            } catch (IOException e) {
                return null;
            }
	    }

        public void closeFile (BufferedReader inFile)
	    {
            if (inFile == null)
                return;
            try {
                inFile.close ();
            } catch (IOException e) {
            }
	    }
    }

    /**
     * OK/Cancel strip that decides the process exit. OK checks that input exists, writes the
     * operation marker files and exits 0, or exits -2. Cancel exits -1.
     */
    static class buttonPanel extends JPanel
	       implements ActionListener
    {
        JFrame     mainFrame;
        /**
         * Line count that OK tests; it is replaced by the count of existing listed files when an
         * input list is given.
         */
        int        nLines1st = -1;
        /**
         * Option returned by the empty-input dialog.
         */
        int        nn;
        /**
         * Input-list file from -in:, or null when there is none.
         */
        String     input1FileListName = null;
        private final zv_guiMainFrame owner;
        
        BufferedWriter     outFile = null;

        public buttonPanel (zv_guiMainFrame owner, JFrame me, boolean flagWindowError, int nLines1st, String fileName)
	    {
	        this.owner = owner;
            // An error job shows this strip in red as well as the header.
            if (flagWindowError)
                setBackground (Color.red);

            mainFrame = me;
            this.nLines1st = nLines1st;

            this.input1FileListName = fileName;
            AbstractButton buttonOK         = new JButton ("  OK  ");
            add (buttonOK);
            buttonOK.setActionCommand ("OK");
            buttonOK.addActionListener (this);

            AbstractButton buttonCancel     = new JButton ("Cancel");
            add (buttonCancel);
            buttonCancel.setActionCommand ("Cancel");
            buttonCancel.addActionListener (this);
	    }
        
        public void actionPerformed (ActionEvent e)
	    {
            String Name = e.getActionCommand ();

            if (Name.equals ("OK")) {
                if (input1FileListName != null) {
                    nLines1st = getNLinesInFile (input1FileListName);
                    // With no existing file listed, or an unreadable list, the user is asked. Yes
                    // exits -2, No and Cancel return to the window, and closing the dialog falls
                    // through to the exit -2 below.
                    if (nLines1st <= 0) {
                        nn = showOptionPane ("No input data", input1FileListName);
                        switch (nn) {
                            case JOptionPane.YES_OPTION:
                                System.exit (-2);
                                return;
                            case JOptionPane.NO_OPTION:
                                return;
                            case JOptionPane.CANCEL_OPTION:
                                return;
                            case JOptionPane.CLOSED_OPTION:
                                break;
        }   }   }

                // Marker files are written only on a successful OK; every other exit path leaves
                // them as they were.
                if (nLines1st > 0) {
                    outputFilesTodo (owner.operations);
                    System.exit (0);
		        } else {
		            System.exit (-2);
		        }
            } else if (Name.equals ("Cancel")) {
                System.exit (-1);
            }
        }

        /**
         * Processes operations in the order added. When two tabs share a marker name such as
         * mkldtbl.do, the later entry's state decides whether the file ends up written or deleted.
         */
        public void outputFilesTodo (Vector operations)
       {
            x4operation op;

            for (int iFor=0; iFor < operations.size (); iFor++) {
                op = (x4operation) operations.elementAt (iFor);
                if (op.chkBox.isSelected ())
                    writeYesToFile (op.fileName);
                else
                    writeNoToFile (op.fileName);
            }
        }

        /**
         * The message is fixed; the window title comes from the caller.
         */
        private int showOptionPane (String title, String text) {
            String message = "List of input files is empty!!!\nExit?";

            int n = JOptionPane.showConfirmDialog (this, message, title, 
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            return n;
        }

        // Counts the lines naming existing files, skipping comments and empty lines
        public int getNLinesInFile (String fileName) {
            String str;
            int n = 0;
            BufferedReader inFile = null;
            File f;

            try {
                inFile = new BufferedReader (new FileReader (fileName));
                for (;;) {
                    str = inFile.readLine ();
                    if (str == null) break;
                    str = str.trim ();
                    if (str.startsWith ("#") || str.startsWith ("!") || str.equals (""))
                        continue;
                    f = new File (str);
                    if (! f.exists ()) continue;
                    n++;
                }

                inFile.close ();
		        return n;
            } catch (Exception e) {
                return -1;
            }
        }


        /**
         * Overwrites the marker file with the single line "yes".
         */
        public void writeYesToFile (String fileName) {
            if (fileName == null) return;
            
            openOutFile (fileName);
            writelnLineOutFile ("yes");
            closeOutFile ();
        }


        /**
         * An unchecked operation is recorded by the absence of its marker file.
         */
        public void writeNoToFile (String fileName) {
            if (fileName == null) return;
            
            deleteFile (fileName);
        }


        public int deleteFile (String fileName) {
            File theFile = new File (fileName);
            if (theFile.exists ())
                theFile.delete ();
            return 0;
        }


        public int openOutFile (String str1) {
            try {
                outFile = new BufferedWriter (new FileWriter (str1));
                return 0;
            } catch (IOException e) {
                System.out.println ("Error opening for writing: " + str1);
                return -1;
            }
        }


        public int closeOutFile () {
            try {
                outFile.close ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error closing file.");
                return -1;
            }
        }


        public int writelnLineOutFile (String str1) {
            try {
                outFile.write (str1);
                outFile.newLine ();
                outFile.flush ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error writing: "+str1);
                return -1;
            }
        }
    }


    /**
     * Read-only view of a file's content lines with a total below. nLines is -1 when the file
     * cannot be read, and the frame then leaves the tab out.
     */
    static class filePanel extends JPanel
    {
        private final zv_guiMainFrame owner;
        int        nLines = -1;
        Color      bck;

        public filePanel (zv_guiMainFrame owner, String fileName)
	    {
	        this.owner = owner;
	        setPreferredSize (new Dimension (600, 300));
    	    setLayout (new BorderLayout ());
    	    JEditorPane editorPane;
    	    bck = getBackground ();
	        // readFile sets nLines, so it must run before the total label is built.
	        editorPane = readFile (fileName);
            add (new JScrollPane (editorPane,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
            Font font   = new Font ("Courier", Font.PLAIN, 12) ;

            JLabel tot = new JLabel (" Total: " + nLines + " ", JLabel.LEFT);
            tot.setFont (font);
    	    // The total is blue when there is content and red for an empty or unreadable file.
    	    if (nLines > 0)
		        tot.setForeground (Color.blue);
	        else
	            tot.setForeground (Color.red);

    	    add (tot, BorderLayout.SOUTH);
	    }

    	/**
    	 * Comment lines starting with "#" or "!" and blank lines are neither shown nor counted.
    	 * With maxLines 1500, a file of 2000 content lines shows 1500 lines plus one ". . . . ."
    	 * line and reports 2000.
    	 */
    	public JEditorPane readFile (String f)
	    {
    	    BufferedReader  inFile = null;
            String Line = null;
    	    JEditorPane ep = null;
    	    String text = "";
    	    int n = 0;


	        System.out.print ("     " + f + " ...");
            System.out.flush ();

    	    try {
        		inFile = new BufferedReader (new FileReader (f));
    	        for (;;) {
	        	   Line = inFile.readLine ();
		           if (Line == null)
		            break;
		           if (Line.trim().startsWith("#") || Line.trim().startsWith("!") ||  Line.trim().equals(""))
		            continue;

		           if (n < owner.maxLines) {
                    text = text + Line + "\n";
                  } else if (n == owner.maxLines) {
                    text = text + ". . . . .\n";
                  }
                  n++;
                }
                inFile.close ();
             } catch (Exception e) {
               System.out.println ("Exception "+e);
               // A read failure sets the count to -1, but the text collected so far is still
               // shown.
               n = -1;
             }
             
		     nLines = n;
		     System.out.println (" lines: " + nLines);

		     Font font   = new Font ("Courier", Font.PLAIN, 11) ;
             try {
               ep = new JEditorPane ("text/plain", text);
               ep.setFont (font);
	           ep.setBackground (bck);
		       ep.setForeground (Color.blue);
	           // The view cannot be edited; editFilePanel is the editable counterpart.
	           ep.setEditable(false);
            } catch (Exception e) {
               System.out.println ("Exception "+e);
		    }

            return ep;
	    }

        /**
         * Adds one label per content line to pnlFiles and returns the count, or -1 if the file
         * cannot be read.
         */
        public int readFile000 (String f, JPanel pnlFiles)
       {
            BufferedReader  inFile = null;
            String Line = null;
            int n = 0;


            Font font   = new Font ("Courier", Font.PLAIN, 11) ;

            try {
                inFile = new BufferedReader (new FileReader (f));
                for (;;) {
                    Line = inFile.readLine ();
                    if (Line == null)
                        break;
                    if (Line.trim().startsWith("#") || Line.trim().startsWith("!") ||  Line.trim().equals(""))
                        continue;

                    JLabel lab = new JLabel (" " + Line + " ");
                    lab.setFont (font);
                    lab.setForeground (Color.blue);
                    pnlFiles.add (lab);
                    n++;
                }
                inFile.close ();
           } catch (Exception e) {
                System.out.println ("Exception "+e);
                return -1;
           }

    	    return n;
	    }
    }

    /**
     * Editable text area backed by a file. Save, Restore and Clean each rewrite the file at once,
     * and losing focus saves too where the panel is registered as the focus listener. In
     * input-list mode, lines naming files that do not exist are dropped on load and again after
     * each save.
     */
    static class editFilePanel extends JPanel
           implements ActionListener, FocusListener
    {
        private final zv_guiMainFrame owner;
        Color      bck;
        JTextArea  jta;
        /**
         * Text loaded at construction. Restore puts it back and saves it immediately.
         */
        String     originalText;
        String     fileName;
        JLabel     lblAction;
        JLabel     lblFileName;
        boolean    flagInputList = false;
        JPanel     commandPnl;
        BufferedWriter outFile = null;

        public editFilePanel (zv_guiMainFrame owner, String fileName)
	    {
	        this (owner, fileName, false);
        }
        
        public editFilePanel (zv_guiMainFrame owner, String fileName, boolean flagInputList)
	    {
	        this.owner = owner;
	        originalText = "";
	        
	        this.flagInputList = false;
	        setPreferredSize (new Dimension (600, 300));
    	    setLayout (new BorderLayout ());
    	    bck = getBackground ();
    	    this.fileName = fileName;
    	    // Must be set before readFile, which reads the flag to filter lines.
    	    this.flagInputList = flagInputList;
	        originalText = readFile (fileName, true);
	        jta = new JTextArea (originalText); 
            add (new JScrollPane (jta, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

	        JPanel pnl = new JPanel ();
            pnl.setLayout (new FlowLayout (FlowLayout.LEFT));
            commandPnl = pnl;
            add (pnl, BorderLayout.NORTH);
            Font font   = new Font ("Courier", Font.PLAIN, 12) ;
            lblAction = new JLabel (" Edit File: ");
            pnl.add (lblAction);
            JLabel fn = new JLabel (fileName + " ");

            fn.setFont (font);
	        fn.setForeground (Color.blue);
            pnl.add (fn);
            lblFileName = fn;

            // Every button rewrites the file at once; there is no separate confirmation step.
            addButton (pnl, "Save", "Save to " + fileName, "Save");
            addButton (pnl, "Restore", "Restore original text", "Restore");
            addButton (pnl, "Clean", "Empty text", "Clean");
	    }

        JButton  addButton (JPanel pan, String title, String tip, String name)
	    {
            JButton b1 = new JButton (title);
            b1.setToolTipText (tip);
            b1.setMargin (new Insets (0, 4, 0, 4));
	        b1.setActionCommand (name);
            b1.addActionListener (this);
            pan.add (b1);
            return b1;
        }
        
        public void focusGained (FocusEvent e)
       {
        }

        public void focusLost (FocusEvent e)
	    {
	        saveFile ();
	    }

        /**
         * Writes the text exactly, adding no final newline. In list mode it then re-reads the
         * file, so a path that does not exist disappears from the area as soon as it is saved.
         */
        public void saveFile ()
	    {
	        String txt = jta.getText ();
            
            // When the file cannot be opened for writing, nothing is written and the area keeps
            // its text.
            if (openOutFile (fileName) < 0)
                return;
    		writeLineOutFile (txt);
	    	closeOutFile ();

	    	if (flagInputList) {
	    	    String text = readFile (fileName, false);
	            jta.setText (text);
	        }
	    }
	    
        public int openOutFile (String str1) {
            try {
                outFile = new BufferedWriter (new FileWriter (str1));
                return 0;
            } catch (IOException e) {
                System.out.println ("Error opening for writing: " + str1);
                return -1;
            }
        }


        public int closeOutFile () {
            try {
                outFile.close ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error closing file.");
                return -1;
            }
        }


        public int writelnLineOutFile (String str1) {
            try {
                outFile.write (str1);
                outFile.newLine ();
                outFile.flush ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error writing: "+str1);
                return -1;
            }
        }        

        /**
         * Writes without a line break, unlike writelnLineOutFile, so saved text ends exactly as
         * typed.
         */
        public int writeLineOutFile (String str1) {
            try {
                outFile.write (str1);
                outFile.flush ();
                return 0;
            } catch (IOException e) {
                System.out.println ("Error writing: "+str1);
                return -1;
            }
        }        

    	/**
    	 * In list mode only lines naming existing files are kept. A read error ends the read
    	 * quietly and returns the text gathered so far, or "" for a missing file.
    	 */
    	public String readFile (String f, boolean flagVerbose)
	    {
    	    BufferedReader  inFile = null;
            String Line = null;
    	    String text = "";
    	    int n = 0;


    	    if (flagVerbose) {
	           System.out.print ("     " + f + " ...");
               System.out.flush ();
            }

    	    try {
        		inFile = new BufferedReader (new FileReader (f));
    	        for (;;) {
	        	   Line = inFile.readLine ();
		           if (Line == null)
		            break;
               if (flagInputList) {
                  File fln = new File (Line);
                  if (! fln.exists ())
                      continue;
               }
		           
		           // Every line is kept, whatever maxLines, since Save writes the text back.
                  text = text + Line + "\n";
                  n++;
                }
                inFile.close ();
             } catch (Exception e) {
                if (flagVerbose)
                    System.out.println ("Exception "+e);
             }

		     if (flagVerbose)
		         System.out.println (" lines: " + n);
		     
		     return text;
	    }


          public void actionPerformed (ActionEvent e)
	    {
            String Name = e.getActionCommand ();
            System.out.println ("---Action---: " + Name);

            if (Name.equals ("Save")) {
                System.out.println ("Save: " + fileName);
                saveFile ();
            } else if (Name.equals ("Restore")) {
                // Restore and Clean both save at once, so Clean leaves an empty file on disk.
                jta.setText (originalText);
                saveFile ();
            } else if (Name.equals ("Clean")) {
                jta.setText ("");
                saveFile ();
            }
        }
    }

    /**
     * Shows a connection's properties and buttons whose reports open a JDBC connection, fill the
     * results area and close the connection again. Each report clears testConnPnl and rebuilds it
     * as a GridBag grid. The row-indexed addLabel overloads add cells to that grid through the
     * shared gridbag, gbc and iLine state, so a report must reset all three before adding rows.
     */
    static class dbConnPanel extends JPanel
	       implements ActionListener
    {
	    conProp dbProp  = null;
        /**
         * Shown as the property-file label; "-" when the properties were built in memory.
         */
        String  fileName = null;
        JPanel  textPnl  = null;
        JPanel  testConnPnl = null;
        JPanel  buttPnl = null;
        JTabbedPane jtp = null;
    	String tabName  = "Database";

	    GridBagLayout     gridbag; 
        GridBagConstraints gbc;
        /**
         * Next grid row for the report being built; every report resets it to 0.
         */
        int iLine=0;
        Font fnt1 =new Font ("TimesRoman", Font.PLAIN, 12);
	    Font fnt =new Font ("Courier", Font.PLAIN, 11);
        Font fnt2 =new Font ("Courier", Font.PLAIN, 11);
	    private final zv_guiMainFrame owner;

    	public dbConnPanel (zv_guiMainFrame owner, String tabName, JTabbedPane jtp, String fileName, conProp dbProp)
	    {
	        this.owner = owner;
	        setLayout (new BorderLayout ());
            this.fileName = fileName;
            this.dbProp = dbProp;
            this.tabName = tabName;
	        this.jtp = jtp;

	        // Either loads the properties from the named file or uses those supplied, never both.
	        if (this.dbProp == null)
                this.dbProp = new conProp (fileName);
            else
                this.fileName = "-";
            
	        Container panel = new JPanel ();
        	panel.setLayout(new BorderLayout ());
	        JPanel subp;

    	    subp = new JPanel ();
            subp.setLayout (new BorderLayout ());
            textPnl = subp;
            panel.add (textPnl, BorderLayout.CENTER);
            add (new JScrollPane (panel,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

            JPanel vp = new JPanel ();
            vp.setLayout (new BorderLayout ());
            subp = new JPanel ();
            vp.add (subp, BorderLayout.NORTH);
            subp.setLayout (new GridLayout (0,1));

	        addLabel (subp, " Property file: ", this.fileName);
	        addLabel (subp, " Driver name:   ", this.dbProp.driverName);
	        addLabel (subp, " Login:         ", this.dbProp.login);
	        addLabel (subp, " Password:      ", this.dbProp.passw);
            addLabel (subp, " DB-url:  ", this.dbProp.url);
            // The web URL row appears only when the properties have one.
            if (this.dbProp.weburl != null)
	            addLabel (subp, " Web-url: ", this.dbProp.weburl);
            panel.add (vp, BorderLayout.NORTH);
            
    	    // The buttons go to the north of textPnl and the results area to its centre. buttPnl
    	    // is kept so the report-specific buttons can be appended later.
    	    buttPnl = createButtonPanel ();
    	    createTestConnectionPanel ();
	    }


	    public JPanel createButtonPanel0 ()
	    {
            JPanel subp;

	        subp = new JPanel ();
            Container p = new JPanel ();
            AbstractButton buttonTestConection = new JButton ("Test Connection");
            buttonTestConection.setActionCommand ("tst");
            buttonTestConection.addActionListener (this);
	        p.add (buttonTestConection);
            subp.setLayout (new BorderLayout ());
            subp.add (p, BorderLayout.SOUTH);
            textPnl.add (subp, BorderLayout.CENTER);
            
	        return subp;
	    }

    	/**
    	 * Test Connection and Show Tables are always present; the update buttons are added by the
    	 * methods below when the frame asks for them.
    	 */
    	public JPanel createButtonPanel ()
	    {
            JPanel p1 = new JPanel ();
            AbstractButton buttonTestConection = new JButton ("Test Connection");
            buttonTestConection.setActionCommand ("tst");
            buttonTestConection.setMargin (new Insets (0, 4, 0, 4));
            buttonTestConection.addActionListener (this);
	        p1.add (buttonTestConection);

            AbstractButton bt2 = new JButton ("Show Tables");
            bt2.setActionCommand ("showTables");
            bt2.setMargin (new Insets (0, 4, 0, 4));
            bt2.addActionListener (this);
	        p1.add (bt2);
            
	        p1.setLayout (new FlowLayout (FlowLayout.LEFT));
            textPnl.add (p1, BorderLayout.NORTH);
            
	        return p1;
	    }

    	/**
    	 * Adds the EXFOR report button; it is called for operations whose code starts with x4.
    	 */
    	public void createX4tstButtonPanel ()
	    {
            Container p1 = buttPnl;

            JButton bt3 = new JButton ("Show Updates");
            bt3.setActionCommand ("tstx4");
            bt3.setMargin (new Insets (0, 4, 0, 4));
            bt3.addActionListener (this);
	        p1.add (bt3);
	    }


    	public void createC4tstButtonPanel ()
	    {
            Container p1 = buttPnl;

            JButton bt3 = new JButton ("Show Updates");
            bt3.setActionCommand ("tstc4");
            bt3.setMargin (new Insets (0, 4, 0, 4));
            bt3.addActionListener (this);
	        p1.add (bt3);
	    }

    	/**
    	 * Adds two ENDF buttons: "Updates?" for the update and transaction history, "Libraries?"
    	 * for the library summary.
    	 */
    	public void createE4tstButtonPanel ()
	    {
            Container p1 = buttPnl;

            JButton bt3 = new JButton ("Updates?");
            bt3.setActionCommand ("tste4");
            bt3.setMargin (new Insets (0, 4, 0, 4));
            bt3.addActionListener (this);
	        p1.add (bt3);
            JButton bt4 = new JButton ("Libraries?");
            bt4.setActionCommand ("e4libs");
            bt4.setMargin (new Insets (0, 4, 0, 4));
            bt4.addActionListener (this);
	        p1.add (bt4);
	    }

        public void actionPerformed (ActionEvent e)
	    {
            String Name = e.getActionCommand ();
            System.out.println ("---Action---: " + Name);

            if (Name.equals ("tst")) {
                testConnection ();
            } else if (Name.equals ("showTables")) {
	            showTables ();
            } else if (Name.equals ("tstx4")) {
	            showX4updates ();
            } else if (Name.equals ("tstc4")) {
	            showC4updates ();
            } else if (Name.equals ("tste4")) {
	            showE4updates (false);
            } else if (Name.equals ("e4libs")) {
	            showE4updates (true);
            }
        }

        /**
         * The left-aligned flow wrapper keeps the result grid at its preferred size instead of
         * stretching it.
         */
        public void createTestConnectionPanel ()
	    {
            JPanel subp = new JPanel ();
            Container c=new JPanel();
            c.setLayout (new FlowLayout(FlowLayout.LEFT));
            c.add (subp);

            textPnl.add (c, BorderLayout.CENTER);
            testConnPnl = subp;
	    }

    	/**
    	 * Opens a connection, replaces the results with its status and properties, then closes it.
    	 * A failed connection shows one red FAILED row.
    	 */
    	public void testConnection ()
	    {
            System.out.println ("---testConnection()---");
            JPanel subp = null;
            
            Connection con = dbProp.getConnection ();
            
            subp = testConnPnl;
            subp.removeAll ();

            JPanel p2 = testConnPnl;
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p2.setLayout (gridbag);
            iLine = 0;

            if (con == null)
                addLabel (p2, iLine++, "   Connection: ", "FAILED", Color.red).setForeground (Color.red);
            else {
                addLabel (p2, iLine++, "    Connection: ", "OK", Color.magenta);
                addLabel (p2, iLine++, "          Time: ", "" + dbProp.dtConn + " sec", Color.blue);
                addLabel (p2, iLine++, "          DBMS: ", dbProp.dbmsType, Color.blue);
                addLabel (p2, iLine++, "       Version: ", dbProp.dbmsVersion, Color.blue);
                String CaseSensitive = "";
                if (conProp.isCaseSensitive (con))
                    CaseSensitive = "Yes";
                else
                    CaseSensitive = "No";
                addLabel (p2, iLine++, "Case sensitive: ", CaseSensitive, Color.blue);
                if (conProp.isReadOnly (con)) {
	                JLabel lbm = ( addLabel (p2, iLine++, "Read Only: ", "Yes", Color.blue) );
	                lbm.setFont (new Font ("Courier", Font.BOLD, 12));
	                lbm.setForeground (Color.red);
	                addLabel (p2, iLine++, " ", "(updates can not be done)", Color.red);
	            } else
            	    	    addLabel (p2, iLine++, "Read Only: ", "No (OK for updating)", Color.blue);

                System.out.println ("dbms.getTimeDateFunctions:\n" + dbProp.dbmsGetTimeDateFunctions);
                
                dbProp.myCloseConnection (con);
            }

            setSelectedPanel (tabName);
            // Painting through getGraphics draws the new rows at once, inside this handler.
            paintAll (getGraphics ());
            repaint ();
        }

    	public void showTables ()
	    {
            System.out.println ("---testConnection()---");
            JPanel subp = null;
            
            Connection con = dbProp.getConnection ();
            
            subp = testConnPnl;
            subp.removeAll ();

            JPanel p2 = testConnPnl;
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p2.setLayout (gridbag);
            iLine = 0;

            if (con == null)
                addLabel (p2, iLine++, "   Connection: ", "FAILED", Color.red).setForeground (Color.red);
            else {
                addLabel (p2, iLine++, "    Connection: ", "OK", Color.magenta);
                checkTables   (con, p2);
                dbProp.myCloseConnection (con);
            }

            setSelectedPanel (tabName);
            paintAll (getGraphics ());
            repaint ();
        }

        /**
         * Lists each table of type TABLE with its row count under a header written before the
         * first one, and ends with the table and row totals. A count of zero or less is shown in
         * red. A metadata failure is only logged.
         */
        public void   checkTables (Connection con, JPanel p2)
	    {
            String tableName;
            int nn;
            String result[] = {"TABLE"};
            String names;
            int iFor = 0;
            int countTotalTables = 0;
            int countTotalRows = 0;
            
	        try {
	            DatabaseMetaData m = con.getMetaData ();
	            ResultSet tables = m.getTables (null, null, "%", result);
	            while (tables.next ()) {
                    names = tables.getString (1);
                    names = tables.getString (2);
                    // Column 3 of a DatabaseMetaData.getTables row is TABLE_NAME, the only column
                    // used here.
                    tableName = tables.getString (3);
                    names = tables.getString (4);
                    nn = getNumRows (con, tableName);
                    JLabel lb1 = null;
                    if (iFor == 0) lb1 = addLabel (p2, iLine++, "---Tables--- ", "---Rows---", Color.black);
                    lb1 = addLabel (p2, iLine++, tableName + ": ", "" + nn, Color.black);
                    if (nn <= 0) lb1.setForeground (Color.red);
                    iFor++;
                    countTotalTables++;
                    countTotalRows+=nn;
                }
                addLabel (p2, iLine++, "Tables=" + countTotalTables + " ", "Rows=" + countTotalRows, Color.blue);
	    	    tables.close ();
            } catch (Exception e) {
                System.out.println (" DB-Operation failed...\n" + e.getMessage ());
            }
        }

        /**
         * Returns the count, -2 when no statement can be created, or -1 when the query fails or
         * returns no row.
         */
        public int getNumRows (Connection con, String tableName)
	    {
    	    Statement st;
            int nn = -1;
            ResultSet rs;

            System.out.print ("Check: " + tableName + "...");
            String qStr = "SELECT Count(*) AS num FROM " + tableName;

	        try {
                st = con.createStatement ();
            } catch (SQLException e) {
	            return -2;
	        }
            
            try {
		        rs = st.executeQuery (qStr);
		        while (rs.next ()) {
		            nn = rs.getInt ("num");
                    if (rs.wasNull ()) {
		                break;
                    }
                }

    	        rs.close ();
	            st.close ();
            } catch (SQLException e) {
                try { st.close (); } catch (SQLException e1) {}
            }
            
            return nn;
        }
        
        public void startConnection ()
	    {
            System.out.println ("---startConnection()---");
	    }

        public int  setSelectedPanel (String panelName)
	    {
            return 0;
	    }

        public JLabel addLabel0  (JPanel subp, String prompt, String value)
	    {
            JLabel text = new JLabel (prompt + value);
	        text.setFont (fnt);
	        subp.add (text);
	        return text;
        }

        /**
         * Puts the prompt and the blue value side by side in one compact flow row; it is used for
         * the property labels.
         */
        public JLabel addLabel  (JPanel subp, String prompt, String value)
	    {
            JPanel sub1 = new JPanel ();
            FlowLayout flo = new FlowLayout (FlowLayout.LEFT);
            flo.setVgap (0);
            flo.setHgap (2);
            sub1.setLayout (flo);
            JLabel text = new JLabel (prompt);
            text.setFont (fnt);
            sub1.add (text);
            text = new JLabel (value);
	        text.setFont (fnt);
	        text.setForeground (Color.blue);
	        sub1.add (text);
	        subp.add (sub1);
	        return text;
        }

        /**
         * Adds the prompt and the value in the given colour without setting any grid position.
         */
        public JLabel addLabel  (JPanel subp, String prompt, String value, Color color)
	    {
            JLabel text = new JLabel (prompt,JLabel.RIGHT);
	        text.setFont (fnt);
	        text.setForeground (color);
	        subp.add (text);
    	    text = new JLabel (value);
	        text.setFont (fnt);
	        text.setForeground (color);
	        subp.add (text);
	        return text;
        }
        
        /**
         * Puts the prompt in column 0 and the value in column 1 of row iline. setConstraints works
         * after add because GridBagLayout reads constraints at layout time. It also copies gbc, so
         * changing gridx for the next cell does not move the previous one.
         */
        public JLabel addLabel  (JPanel subp, int iline, String prompt, String value, Color color)
	    {
            int ical = 0;

    	    gbc.gridy = iline;

            JLabel text = new JLabel (prompt,JLabel.LEFT);
	        text.setFont (fnt1);
	        text.setForeground (color);
	        subp.add (text);

            gbc.gridx = ical++;
            gridbag.setConstraints (text, gbc);
            text = new JLabel (value);
	        text.setFont (fnt1);
	        text.setForeground (color);
            subp.add (text);
    
            gbc.gridx = ical++;
            gridbag.setConstraints (text, gbc);        
	        return text;
        }
        
        /**
         * Three-column variant in the smaller monospaced font, used for the tabular report rows.
         */
        public JLabel addLabel  (JPanel subp, int iline, String prompt, String strBase, String strCount, Color color)
	    {
            int ical = 0;

	        gbc.gridy = iline;

            JLabel text = new JLabel (prompt, JLabel.LEFT);
	        text.setFont (fnt2);
	        text.setForeground (color);
	        subp.add (text);
	        gbc.gridx = ical++;
            gridbag.setConstraints (text, gbc);    

            text = new JLabel (strBase);
	        text.setFont (fnt2);
	        text.setForeground (color);
	        subp.add (text);
	        gbc.gridx = ical++;
            gridbag.setConstraints (text, gbc);    

            text = new JLabel (strCount);
	        text.setFont (fnt2);
	        text.setForeground (color);
	        subp.add (text);
	        gbc.gridx = ical++;
            gridbag.setConstraints (text, gbc);    

	        return text;
        }
        
            /**
             * condLib picks the library summary. Otherwise the ENDF update list is followed by the
             * per-update transaction summary.
             */
            public void showE4updates (boolean condLib)
	    {
            System.out.println ("---showC4updates()---");
            JPanel subp = null;

            startConnection ();
            
            Connection con = dbProp.getConnection ();
            
            subp = testConnPnl;
            subp.removeAll ();

            JPanel p2 = testConnPnl;
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p2.setLayout (gridbag);
            iLine = 0;

            if (con == null)
                addLabel (p2, iLine++, "   Connection: ", "FAILED", Color.red).setForeground (Color.red);
            else {
                addLabel (p2, iLine++, "", "Connection: OK", "", Color.magenta);
                if (condLib) {
                    showE4libraries (con, p2);
                } else {
                    showE4updates (con, p2, "EndfUPDATE", "ENDF");
                    showE4transes (con, p2);
                }

                dbProp.myCloseConnection (con);
            }

            setSelectedPanel (tabName);
            paintAll (getGraphics ());
            repaint ();
        }

            /**
             * Lists updates newest first. Rows past maxRows are only counted, so the Total
             * includes them. For example, maxRows 150 and 200 rows give 150 lines, a "..." row and
             * "Total 200".
             */
            public void showE4updates (Connection con, JPanel p2, String tableName, String title)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            
	        try {
	            con.getMetaData ();
	            qStr = " SELECT UpdateNo, UpdateDate, UpdateFlag FROM " +
                        tableName + " ORDER BY UpdateNo DESC ";
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int UpdateNo = -777;
                boolean flagOmitted = false;
                Timestamp dt = null;
                String strUpdateFlag = "???";
                String strDate = "???";
                while (rs.next ()) {
                    if (iFor+1 > owner.maxRows) {
                        iFor++;
                        flagOmitted = true;
                        continue;
		            }

                    strUpdateFlag = rs.getString ("UpdateFlag");
                    if (rs.wasNull ()) {
                        strUpdateFlag = "???";
                    }

                    UpdateNo = rs.getInt ("UpdateNo");
                    if (rs.wasNull ()) {
                        UpdateNo = -1;
		            }

                    dt = rs.getTimestamp ("UpdateDate");
                    if (rs.wasNull ()) {
                        strDate = "???";
                    } else {
                        strDate = getDateTime (dt);
		            }

                    // The heading appears only with the first row, so an empty table shows just
                    // the total.
                    if (iFor == 0) {
                        addLabel (p2, iLine++, "",   "---" + tableName + "---", "", Color.blue);
                        addLabel (p2, iLine++, "No ", "Date       Time     Flag",       " ", Color.blue);
                    }
                    addLabel (p2, iLine++, UpdateNo + " ", strDate + " " + flagValue (strUpdateFlag, 6), "", Color.black);
                    iFor++;
                }
                if (flagOmitted) {
                    addLabel (p2, iLine++, "...", "", "", Color.black);
                }
                addLabel (p2, iLine++, "Total",
                    " " + iFor, Color.blue);
    	        rs.close ();
	            st.close ();
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage ());
            }
	    }

            /**
             * Summarises each library and sublibrary with its material count, both on screen and
             * in e4libs.txt in the working directory. When conProp.isParenNeeded reports true, the
             * first join is wrapped as FROM ( EndfEVAL LEFT JOIN EndfDictLib ... ) LEFT JOIN
             * EndfDictNSUB.
             */
            public void showE4libraries (Connection con, JPanel p2)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            String q11 = "", q12 = "";

            if (conProp.isParenNeeded (con)) {
                q11 = "(";
                q12 = ")";
            }
    
	        try {
	            con.getMetaData ();

                qStr = "SELECT DISTINCT \n" +
                  "  EndfEVAL.LibID, EndfEVAL.LibName \n" +
                  ", EndfDictLib.ShortHelp AS LibHelp \n" +
                  ", EndfEVAL.NSUB, EndfDictNSUB.Code AS NSUBCode \n" +
                  ", EndfDictNSUB.ShortHelp AS NSUBHelp \n" +
                  ", Count(EndfEVAL.EvalID) AS CountOfMAT \n" +
                  " FROM  \n" +
                  q11 + " EndfEVAL \n" +
                  " LEFT JOIN EndfDictLib ON EndfEVAL.LibID=EndfDictLib.LibID \n" +
                  q12 + " LEFT JOIN EndfDictNSUB ON EndfEVAL.NSUB=EndfDictNSUB.NSUB \n" +
                  " GROUP BY \n" +
                  "  EndfEVAL.LibID, EndfEVAL.LibName \n" +
                  ", EndfDictLib.ShortHelp, EndfEVAL.NSUB \n" +
                  ", EndfDictNSUB.Code, EndfDictNSUB.ShortHelp \n" +
                  " ORDER BY  \n" +
                  " EndfEVAL.LibName, EndfEVAL.NSUB \n";
        
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int LibID1 = -777;
                int cntLib = 0;
                int cntSubLib = 0;
                int cntSubLibTotal = 0;
                int cntMatTotal = 0;
                int LibID = -1;
                int NSUB, CountOfMAT;
                String LibName = "?";
                String LibHelp = "";
                String NSUBCode = "";
                String NSUBHelp = "";
                myFile mF = new myFile ();
                BufferedWriter outFile = mF.openOutFile ("e4libs.txt");

                System.out.println ("\nSee list of libraries: e4libs.txt");

                while (rs.next ()) {
                    LibID = rs.getInt ("LibID");
                    if (rs.wasNull ()) {
                        LibID = -1;
		            }
                    LibName = rs.getString ("LibName");
                    if (rs.wasNull ()) {
                        LibName = "?";
		            }
                    LibHelp = rs.getString ("LibHelp");
                    if (rs.wasNull ()) {
                        LibHelp = "";
		            }

                    NSUB = rs.getInt ("NSUB");
                    if (rs.wasNull ()) {
                        NSUB = -1;
		            }
                    CountOfMAT = rs.getInt ("CountOfMAT");
                    if (rs.wasNull ()) {
                        CountOfMAT = 0;
		            }
                    NSUBCode = rs.getString ("NSUBCode");
                    if (rs.wasNull ()) {
                        NSUBCode = "";
		            }
                    NSUBHelp = rs.getString ("NSUBHelp");
                    if (rs.wasNull ()) {
                        NSUBHelp = "";
		            }

                   // Headings are written on the first row only, to both the screen and the file.
                   if (iFor == 0) {
                        addLabel (p2, iLine++, "",   "---ENDF-Libraries---", "", Color.blue);
                        addLabel (p2, iLine++, "#Lib ", "LibCode        LibID ",       "Library ", Color.blue);
                        mF.outFileWriteln (outFile, "#Lib    LibCode        LibID   Library ");
                        addLabel (p2, iLine++, "NSUB# ", "  NSUB Code    n-MAT ",       "Sub-Library ", Color.black);
                        mF.outFileWriteln (outFile, "NSUB#   NSUB Code    n-MAT   Sub-Library ");
                    }
                    
                    // a new library starts
                    if (LibID1 != LibID) {
                        cntLib ++;
                        addLabel (p2, iLine++, "" + cntLib + " ", 
                            "" + strpad(LibName, 15) + padstr("" + LibID + " ", 6), LibHelp, Color.blue);
                        mF.outFileWriteln (outFile, strpad("" + cntLib, 2) + " " + strpad(LibName, 15) +
                            padstr("" + LibID + " ", 9) + LibHelp);
                        LibID1 = LibID;
                        cntSubLib = 0;
                    }

                    // cntSubLib restarts at each new library, while cntSubLibTotal numbers the
                    // sublibrary rows across all libraries.
                    cntSubLib++;
                    cntSubLibTotal++;
                    cntMatTotal += CountOfMAT;
                    addLabel (p2, iLine++, padstr(" " + cntSubLibTotal + " ", 6), 
                        " " + padstr("" + NSUB + " ", 6) + strpad(NSUBCode, 6) +
                        padstr("" + CountOfMAT + " ", 8), NSUBHelp, Color.black);
                    mF.outFileWriteln (outFile, padstr(" " + cntSubLibTotal + " ", 6) + " " + 
                        padstr("" + NSUB + " ", 6) + strpad(NSUBCode, 6) +
                        padstr("" + CountOfMAT + " ", 8) + NSUBHelp);
                    
                    LibID1 = LibID;
                    iFor++;
                }

                addLabel (p2, iLine++, "Total:",
                    "  Libraries: " + cntLib, "Sub-Libraries: " + cntSubLibTotal + "  Materials: " + cntMatTotal, Color.blue);
                addLabel (p2, iLine++, " ", 
                    " ", " ", Color.blue);
                mF.outFileWriteln (outFile, "Total:  Libraries: " + cntLib + " Sub-Libraries: " + cntSubLibTotal + "  Materials: " + cntMatTotal);
    	        rs.close ();
	            st.close ();
	            mF.closeOutFile (outFile);
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage () + "\n" + qStr);
            }
	    }

            /**
             * Lists, newest update first, how many materials and sections each update brought into
             * each library and sublibrary, with totals at the end. Only displayed rows add to the
             * totals.
             */
            public void showE4transes (Connection con, JPanel p2)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            String q11 = "", q12 = "";
    
	        try {
	            con.getMetaData ();

            	if (conProp.isParenNeeded (con)) {
                    q11 = "(";
                    q12 = ")";
                }

                qStr = "SELECT DISTINCT " +
                    " EndfUPDATE.UpdateNo \n" + 
                    ", EndfUPDATE.UpdateDate \n" + 
                    ", EndfUPDATE.UpdateFlag \n" + 
                    ", Count(EndfEVAL.MAT) AS CountOfMAT \n" + 
                    ", Sum(EndfEVAL.nSect) AS SumOfnSect \n" + 
                    ", EndfEVAL.LibID \n" + 
                    ", EndfEVAL.NSUB \n" + 
                    ", EndfEVAL.LibName \n" + 
                    "FROM EndfEVAL \n" + 
                    " INNER JOIN EndfUPDATE ON EndfEVAL.UpdateNo=EndfUPDATE.UpdateNo \n" + 
                    "GROUP BY \n" + 
                    "  EndfUPDATE.UpdateNo, EndfUPDATE.UpdateDate, EndfUPDATE.UpdateFlag \n" + 
                    ", EndfEVAL.LibID, EndfEVAL.NSUB, EndfEVAL.LibName \n" + 
                    "ORDER BY \n" +
                    "  EndfUPDATE.UpdateNo DESC\n" + 
                    ", EndfEVAL.LibID \n" + 
                    ", EndfEVAL.NSUB \n";
        
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int UpdateNo = -777;
                boolean flagOmitted = false;
                Timestamp dt = null;
                String strUpdateFlag = "???";
                String strDate = "???";
                int CountOfMAT, SumOfnSect;
                int LibID = -1;
                int NSUB;
                String LibName = "?";
                int cntLibs = 0, cntMaterials = 0, cntSections = 0;
                // Holds the distinct library IDs seen, each enclosed in semicolons.
                String libIDs = ";";

                addLabel (p2, iLine++, " ", " ", " ", Color.blue);
                addLabel (p2, iLine++, "",   "---EndfTRANS---", "", Color.blue);
                addLabel (p2, iLine++, "UdpNo ", "Date       Time     Flag ", " n-MAT  n-Sect  NSUB    LibID  Library ", Color.blue);
                while (rs.next ()) {
                    if (iFor+1 > owner.maxRows) {
                        iFor++;
                        flagOmitted = true;
                        continue;
		            }

                    strUpdateFlag = rs.getString ("UpdateFlag");
                    if (rs.wasNull ()) {
                        strUpdateFlag = "???";
                    }

                    UpdateNo = rs.getInt ("UpdateNo");
                    if (rs.wasNull ()) {
                        UpdateNo = -1;
		            }

                    dt = rs.getTimestamp ("UpdateDate");
                    if (rs.wasNull ()) {
                        strDate = "???";
                    } else {
                        strDate = getDateTime (dt);
		            }

                    CountOfMAT = rs.getInt ("CountOfMAT");
                    if (rs.wasNull ()) {
                        CountOfMAT = -1;
		            }

                    SumOfnSect = rs.getInt ("SumOfnSect");
                    if (rs.wasNull ()) {
                        SumOfnSect = -1;
		            }

                    NSUB = rs.getInt ("NSUB");
                    if (rs.wasNull ()) {
                        NSUB = -1;
		            }

                    LibID = rs.getInt ("LibID");
                    if (rs.wasNull ()) {
                        LibID = -1;
		            }

                    LibName = rs.getString ("LibName");
                    if (rs.wasNull ()) {
                        LibName = "?";
		            }

                    String q2 = " " + strpad(CountOfMAT+"", 6);
                    q2 += " " + strpad(SumOfnSect + "", 7);
                    q2 += " " + strpad(NSUB + "", 7);
                    q2 += " " + strpad(LibID + "", 6);
                    q2 += " " + strpad(LibName, 8);
                    addLabel (p2, iLine++,
                        strpad(UpdateNo + "", 5) + " ",
                        strDate + " " + flagValue (strUpdateFlag, 6), q2, Color.black);
                    iFor++;
                    cntMaterials += CountOfMAT;
                    cntSections += SumOfnSect;

                    // each library is counted once
                    if (libIDs.indexOf (";" + LibID + ";") < 0) {
                        // For example, after IDs 7 and 12 the string is ";7;12;". Searching for
                        // ";17;" then cannot match inside it, which a search for "17" alone could.
                        libIDs += LibID + ";";
                        cntLibs ++;
                    }
                }
                
                if (flagOmitted) {
                    addLabel (p2, iLine++, "...", "", "", Color.black);
                }
                addLabel (p2, iLine++, "Total:",
                    " Libraries: " + cntLibs + ", Materials: " + cntMaterials + ", Sections: " + cntSections, Color.blue);
    	        rs.close ();
	            st.close ();
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage ());
            }
	    }

            /**
             * Shows the CINDA update list followed by its transaction list through one connection,
             * which is closed afterwards.
             */
            public void showC4updates ()
	    {
            System.out.println ("---showC4updates()---");
            JPanel subp = null;

            startConnection ();
            
            Connection con = dbProp.getConnection ();
            
            subp = testConnPnl;
            subp.removeAll ();

            JPanel p2 = testConnPnl;
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p2.setLayout (gridbag);
            iLine = 0;

            if (con == null)
                addLabel (p2, iLine++, "   Connection: ", "FAILED", Color.red).setForeground (Color.red);
            else {
                addLabel (p2, iLine++, "", "Connection: OK", "", Color.magenta);
                showC4updates (con, p2);
                showC4transes (con, p2);

                dbProp.myCloseConnection (con);
            }

            setSelectedPanel (tabName);
            paintAll (getGraphics ());
            repaint ();
        }

            /**
             * Same listing and maxRows cut-off as the ENDF update report, read from CindaUPDATE.
             */
            public void showC4updates (Connection con, JPanel p2)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            
	        try {
	            con.getMetaData ();
	            qStr = " SELECT UpdateNo, UpdateDate, UpdateFlag FROM " +
                        "CindaUPDATE ORDER BY UpdateNo DESC ";
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int UpdateNo = -777;
                boolean flagOmitted = false;
                Timestamp dt = null;
                String strUpdateFlag = "???";
                String strDate = "???";
                while (rs.next ()) {
                    if (iFor+1 > owner.maxRows) {
                        iFor++;
                        flagOmitted = true;
                        continue;
		            }

                    strUpdateFlag = rs.getString ("UpdateFlag");
                    if (rs.wasNull ()) {
                        strUpdateFlag = "???";
                    }

                    UpdateNo = rs.getInt ("UpdateNo");
                    if (rs.wasNull ()) {
                        UpdateNo = -1;
		            }

                    dt = rs.getTimestamp ("UpdateDate");
                    if (rs.wasNull ()) {
                        strDate = "???";
                    } else {
                        strDate = getDateTime (dt);
		            }

                    if (iFor == 0) {
                        addLabel (p2, iLine++, "", "---CindaUPDATE---", "", Color.blue);
                        addLabel (p2, iLine++, "No ", "Date       Time     Flag", " ", Color.blue);
                    }
                    addLabel (p2, iLine++, UpdateNo + " ", strDate + " " + flagValue (strUpdateFlag, 6), "", Color.black);
                    iFor++;
                }
                if (flagOmitted) {
                    addLabel (p2, iLine++, "...", "", "", Color.black);
                }
                addLabel (p2, iLine++, "Total",
                    " " + iFor, Color.blue);
    	        rs.close ();
	            st.close ();
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage ());
            }
	    }

            /**
             * Lists transactions per update, newest update first. Missing text columns show "-" or
             * blank, and missing numbers show -1.
             */
            public void showC4transes (Connection con, JPanel p2)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            String q11 = "", q12 = "";
    
	        try {
	            con.getMetaData ();

            	if (conProp.isParenNeeded (con)) {
                    q11 = "(";
                    q12 = ")";
                }

                qStr = "SELECT DISTINCT" +
                    " CindaUPDATE.UpdateNo, CindaUPDATE.UpdateDate, CindaUPDATE.UpdateFlag," +
                    "CindaTRANS.TransID,CindaTRANS.TransSite,CindaTRANS.TransNo," +
                    "CindaTRANS.nLines,CindaTRANS.TransDate,CindaTRANS.TransFile" +
                    " FROM CindaUPDATE INNER JOIN CindaTRANS " +
                    "ON CindaUPDATE.UpdateNo=CindaTRANS.UpdateNo " +
                    "ORDER BY CindaUPDATE.UpdateNo DESC, CindaTRANS.TransID, CindaTRANS.TransFile";
        
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int UpdateNo = -777;
                boolean flagOmitted = false;
                Timestamp dt = null;
                String strUpdateFlag = "???";
                String strDate = "???";
                String TransID = "";
                String TransSite = "";
                String TransDate = "";
                String TransFile = "";
                int TransNo, nLines;

                addLabel (p2, iLine++, " ", " ", " ", Color.blue);
                addLabel (p2, iLine++, "",   "---CindaTRANS---", "", Color.blue);
                addLabel (p2, iLine++, "UdpNo ", "Date       Time     Flag ", "TransID Site #Trans nLines  Date     File", Color.blue);
                while (rs.next ()) {
                    if (iFor+1 > owner.maxRows) {
                        iFor++;
                        flagOmitted = true;
                        continue;
		            }

                    strUpdateFlag = rs.getString ("UpdateFlag");
                    if (rs.wasNull ()) {
                        strUpdateFlag = "???";
                    }

                    UpdateNo = rs.getInt ("UpdateNo");
                    if (rs.wasNull ()) {
                        UpdateNo = -1;
		            }

                    dt = rs.getTimestamp ("UpdateDate");
                    if (rs.wasNull ()) {
                        strDate = "???";
                    } else {
                        strDate = getDateTime (dt);
		            }

                    TransID = rs.getString ("TransID");
                    if (rs.wasNull ()) {
                        TransID = "-";
		            }

                    TransSite = rs.getString ("TransSite");
                    if (rs.wasNull ()) {
                        TransSite = "-";
		            }

                    TransNo = rs.getInt ("TransNo");
                    if (rs.wasNull ()) {
                        TransNo = -1;
		            }

                    nLines = rs.getInt ("nLines");
                    if (rs.wasNull ()) {
                        nLines = -1;
		            }

                    TransDate = rs.getString ("TransDate");
                    if (rs.wasNull ()) {
                        TransDate = "";
		            }

                    TransFile = rs.getString ("TransFile");
                    if (rs.wasNull ()) {
                        TransFile = "";
		            }

                    // Text fields are padded on the right to fixed widths so the columns line up
                    // in the monospaced font; longer values push later columns along.
                    String q2 = " " + strpad(TransID.trim(), 6);
                    q2 += " " + strpad(TransSite.trim(), 4);
                    q2 += " " + strpad(TransNo + "", 6);
                    q2 += " " + strpad(nLines + "", 7);
                    q2 += " " + strpad(TransDate, 8);
                    q2 += " " + strpad(TransFile, 8);
                    addLabel (p2, iLine++,
                        padstr(UpdateNo + "", 5) + " ",
                        strDate + " " + flagValue (strUpdateFlag, 6), q2, Color.black);
                    iFor++;
                }
                
                if (flagOmitted) {
                    addLabel (p2, iLine++, "...", "", "", Color.black);
                }
                addLabel (p2, iLine++, "Total:",
                    " " + iFor, Color.blue);
    	        rs.close ();
	            st.close ();
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage ());
            }
	    }

            /**
             * Shows the EXFOR update list followed by its transaction list through one connection,
             * which is closed afterwards.
             */
            public void showX4updates ()
	    {
            System.out.println ("---showX4updates()---");
            JPanel subp = null;

            startConnection ();
            
            Connection con = dbProp.getConnection ();
            
            subp = testConnPnl;
            subp.removeAll ();

            JPanel p2 = testConnPnl;
            gridbag = new GridBagLayout ();
            gbc = new GridBagConstraints ();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            p2.setLayout (gridbag);
            iLine = 0;

            if (con == null)
                addLabel (p2, iLine++, "   Connection: ", "FAILED", Color.red).setForeground (Color.red);
            else {
                addLabel (p2, iLine++, "", "Connection: OK", "", Color.magenta);
                showX4updates (con, p2);
                showX4transes (con, p2);

                dbProp.myCloseConnection (con);
            }

            setSelectedPanel (tabName);
            paintAll (getGraphics ());
            repaint ();
        }

            /**
             * Same listing and maxRows cut-off as the other update reports, read from X4UPDATE.
             */
            public void showX4updates (Connection con, JPanel p2)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            
	        try {
	            con.getMetaData ();
	            qStr = " SELECT UpdateNo, UpdateDate, UpdateFlag FROM " +
                        "X4UPDATE ORDER BY UpdateNo DESC ";
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int UpdateNo = -777;
                boolean flagOmitted = false;
                Timestamp dt = null;
                String strUpdateFlag = "???";
                String strDate = "???";
                while (rs.next ()) {
                    if (iFor+1 > owner.maxRows) {
                        iFor++;
                        flagOmitted = true;
                        continue;
		            }

                    strUpdateFlag = rs.getString ("UpdateFlag");
                    if (rs.wasNull ()) {
                        strUpdateFlag = "???";
                    }

                    UpdateNo = rs.getInt ("UpdateNo");
                    if (rs.wasNull ()) {
                        UpdateNo = -1;
		            }

                    dt = rs.getTimestamp ("UpdateDate");
                    if (rs.wasNull ()) {
                        strDate = "???";
                    } else {
                        strDate = getDateTime (dt);
		            }

                    if (iFor == 0) {
                        addLabel (p2, iLine++, "", "---X4UPDATE---", "", Color.blue);
                        addLabel (p2, iLine++, "No ", "Date       Time     Flag", " ", Color.blue);
                    }
                    addLabel (p2, iLine++, UpdateNo + " ", strDate + " " + flagValue (strUpdateFlag, 6), "", Color.black);
                    iFor++;
                }
                if (flagOmitted) {
                    addLabel (p2, iLine++, "...", "", "", Color.black);
                }
                addLabel (p2, iLine++, "Total",
                    " " + iFor, Color.blue);
    	        rs.close ();
	            st.close ();
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage ());
            }
	    }

            /**
             * Formats as year/month/day with a 24-hour time; a null timestamp is handled by the
             * callers, which show "???" instead.
             */
            public String getDateTime (Timestamp dt)
	    {
                SimpleDateFormat df=new  SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
		        return df.format (dt);
	    }

            /**
             * Lists EXFOR transactions per update with their entry, subentry and data-line counts.
             * The rows past maxRows are counted in the total but not shown.
             */
            public void showX4transes (Connection con, JPanel p2)
	    {
    	    Statement st;

            int iFor = 0;
            ResultSet rs;
            String qStr = null;
            String q11 = "", q12 = "";
    
	        try {
	            con.getMetaData ();

            	if (conProp.isParenNeeded (con)) {
                    q11 = "(";
                    q12 = ")";
                }

                qStr = "SELECT DISTINCT" +
                    " X4UPDATE.UpdateNo, X4UPDATE.UpdateDate, X4UPDATE.UpdateFlag," +
                    "X4TRANS.TransID,nEntries,nSubentries,nDatalines,TransDate,TransFile" +
                    " FROM X4UPDATE INNER JOIN X4TRANS " +
                    "ON X4UPDATE.UpdateNo=X4TRANS.UpdateNo " +
                    "ORDER BY X4UPDATE.UpdateNo DESC, X4TRANS.TransID, X4TRANS.TransFile";
        
                st = null;
                try {
                    st = con.createStatement ();
                } catch (Exception stex) {
                    System.err.println ("Exception: " + stex.getMessage ());
		            return;
		        }
    	        rs = st.executeQuery (qStr);
                int UpdateNo = -777;
                boolean flagOmitted = false;
                Timestamp dt = null;
                String strUpdateFlag = "???";
                String strDate = "???";
                String TransID = "";
                String TransDate = "";
                String TransFile = "";
                int nEntries, nSubentries, nDatalines;

                addLabel (p2, iLine++, " ", " ", " ", Color.blue);
                addLabel (p2, iLine++, "",   "---X4TRANS---", "", Color.blue);
                addLabel (p2, iLine++, "UdpNo ", "Date       Time     Flag ", "TransID nEnt nSub   nDataLn Date     File", Color.blue);
                while (rs.next ()) {
                    if (iFor+1 > owner.maxRows) {
                        iFor++;
                        flagOmitted = true;
                        continue;
		            }

                    strUpdateFlag = rs.getString ("UpdateFlag");
                    if (rs.wasNull ()) {
                        strUpdateFlag = "???";
                    }

                    UpdateNo = rs.getInt ("UpdateNo");
                    if (rs.wasNull ()) {
                        UpdateNo = -1;
		            }

                    dt = rs.getTimestamp ("UpdateDate");
                    if (rs.wasNull ()) {
                        strDate = "???";
                    } else {
                        strDate = getDateTime (dt);
		            }

                    TransID = rs.getString ("TransID");
                    if (rs.wasNull ()) {
                        TransID = "-";
		            }

                    nEntries = rs.getInt ("nEntries");
                    if (rs.wasNull ()) {
                        nEntries = -1;
		            }

                    nSubentries = rs.getInt ("nSubentries");
                    if (rs.wasNull ()) {
                        nSubentries = -1;
		            }

                    nDatalines = rs.getInt ("nDatalines");
                    if (rs.wasNull ()) {
                        nDatalines = -1;
		            }

                    TransDate = rs.getString ("TransDate");
                    if (rs.wasNull ()) {
                        TransDate = "";
		            }

                    TransFile = rs.getString ("TransFile");
                    if (rs.wasNull ()) {
                        TransFile = "";
		            }

                    String q2 = " " + strpad(TransID.trim(), 6);
                    q2 += " " + strpad(nEntries + "", 4);
                    q2 += " " + strpad(nSubentries + "", 6);
                    q2 += " " + strpad(nDatalines + "", 7);
                    q2 += " " + strpad(TransDate, 8);
                    q2 += " " + strpad(TransFile, 8);
                    addLabel (p2, iLine++,
                        padstr(UpdateNo + "", 5) + " ",
                        strDate + " " + flagValue (strUpdateFlag, 6), q2, Color.black);
                    iFor++;
                }
                
                if (flagOmitted) {
                    addLabel (p2, iLine++, "...", "", "", Color.black);
                }
                addLabel (p2, iLine++, "Total:",
                    " " + iFor, Color.blue);
    	        rs.close ();
	            st.close ();
            } catch (Exception e) {
                addLabel (p2, iLine++, "", "DB-OPERATION FAILED", Color.red);
                addLabel (p2, iLine++, "", qStr, Color.blue);
                System.out.println (" ??? DB-Operation failed...\n" + e.getMessage ());
            }
	    }

        /**
         * Expands the one-letter codes O, I, U and F to words and leaves any other value
         * unchanged, then pads it on the right to kDigits. For example, "O" gives "OK    ", while
         * "Updating" exceeds 6 characters and is not cut.
         */
        public String flagValue (String strUpdateFlag, int kDigits)
        {
            String str1 = strUpdateFlag;
            
            if (strUpdateFlag.equals ("O"))
                str1 = "OK";

            if (strUpdateFlag.equals ("I"))
                str1 = "Init";

            if (strUpdateFlag.equals ("U"))
                str1 = "Updating";

            if (strUpdateFlag.equals ("F"))
                str1 = "Failed";

            return strpad (str1, kDigits);
        }

        /**
         * Pads on the right with spaces and returns longer strings whole. For example, ("ab", 5)
         * gives "ab   ".
         */
        public String strpad (String str1, int lenInt)
        {
            String str2;
            int iFor;
            int lenStr = str1.length ();
            

            if (lenStr == lenInt) return str1;
            if (lenStr > lenInt) return str1;

            str2 = str1;
            int nSpaces = lenInt-lenStr;
            for (iFor=0; iFor < nSpaces; iFor++)
                str2 = str2 + " ";
                
            return str2;
        }
        /**
         * Pads on the left, right-aligning numbers. For example, ("42", 5) gives "   42"; longer
         * strings are returned whole.
         */
        public String padstr (String str1, int lenInt)
        {
            String str2;
            int iFor;
            int lenStr = str1.length ();
            

            if (lenStr == lenInt) return str1;
            if (lenStr > lenInt) return str1;

            str2 = "";
            int nSpaces = lenInt-lenStr;
            for (iFor=0; iFor < nSpaces; iFor++)
                str2 = str2 + " ";
                
            return str2+str1;
        }
        
        
    }
}
