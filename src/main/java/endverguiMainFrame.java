/*
 * Builds a tabbed Swing window from command-line arguments, where each argument after an optional
 * mode and header either adds a tab or sets an option used by tabs added after it. The tabs are
 * database connection tests, file-list panels that build and launch external commands, read-only
 * file viewers, text editors and checklists of operations. endverPanel fills templates held in its
 * params table by substituting placeholders from its fields and from the files marked in its list.
 * It then either puts the result in runPanel's command field or passes it to runPanel.runCmd,
 * which blocks until the process ends. After a run, refreshAll re-scans every file list registered
 * with runPanel. Argument order matters: -ep: and -max: only affect tabs created after them, and
 * every operationsPanel appends its rows to the frame's shared operations vector.
 */
import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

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
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

//================================================================
//================================================================
//================================================================
class endverguiMainFrame extends JFrame {

	/**
	 * Default check states for the operation checkboxes; x4create, x4update, d4create and d4update
	 * overwrite domkxml (and the x4 forms domkblob) from whether the matching file exists in the
	 * working directory.
	 */
	boolean domkxml=true;
	boolean domkblob=true;
	boolean doloadtbl=true;
	boolean domkhlphtm=true;
	boolean domkhlptbl=true;
	//====================================================
	operationsPanel opp=null;
	/**
	 * Every x4operation that addOperationToPanel lays out is appended here, across all operations
	 * panels of this frame.
	 */
	Vector operations=new Vector();
	/**
	 * Cap on the content lines a filePanel displays; only filePanel tabs created after a -max:
	 * argument see a changed value, because they read it while constructing.
	 */
	int maxLines=1500;
	//====================================================
	//====================================================
	String endverPropetryFile="endver.pro";
	//==============================================================
	public endverguiMainFrame(String headerText, String args[]) {
		super(headerText);
		Container topcont = getContentPane();
		topcont.setLayout(new BorderLayout());
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		String header=headerText;
		String mode="-";
		int errFlag=0;
		int grnFlag=0;
		// The first two arguments are taken by position as mode and header, whatever they contain;
		// e.g. {"err","Title",":db.pro"} gives mode "err", header "Title", and the tab loop starts
		// at index 2.
		int iArg=0;
		//========================
		if(iArg < args.length) mode=args[iArg++];
		if(iArg < args.length) header=args[iArg++];
		//========================
		if(mode.toLowerCase().startsWith("e")) errFlag=1;
		// Modes starting with "e" or "o", in any case, pick the red or green header style; the
		// default "-" matches neither and keeps the plain blue label.
		if(mode.toLowerCase().startsWith("o")) grnFlag=1;
    	Font headerFont=new Font("TimesRoman",Font.BOLD,14);
    	    JPanel hdPanel=new JPanel();
    	    hdPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    	    JLabel hdLabel=new JLabel(header);
    		hdLabel.setFont(headerFont);
    		hdLabel.setForeground(Color.blue);
    		hdPanel.add(hdLabel);
  		// Error style: red background with white text so the header stays readable.
  		if(errFlag!=0) {
  		    hdPanel.setBackground(Color.red);
  		    hdLabel.setForeground(Color.white);
  		}
  		// Green background only; the label keeps its blue text.
  		if(grnFlag!=0) {
  		    hdPanel.setBackground(Color.green);
  		}
		topcont.add(hdPanel,BorderLayout.NORTH);
		// Tabs appear in the order their arguments are given.
		JTabbedPane jtp = new JTabbedPane();
		topcont.add(jtp,BorderLayout.CENTER);
		//======================================================================
		runPanel runp=new runPanel(this,this);
		   {
  			// The runPanel is built before the argument loop because each endverPanel constructor
  			// registers its file list with it.
  			JPanel subPanel=new JPanel();
        	subPanel.setLayout(new BorderLayout());
          		topcont.add(subPanel,BorderLayout.SOUTH);
          	subPanel.add(runp,BorderLayout.SOUTH);
	  		}
	  	//======================================================================
		for (int i = iArg; i < args.length ; i++) {
			// The prefix tests run in this order, so an argument is handled by the first prefix it
			// matches; anything that matches none falls to the tabName@fileName form.
			String arg = args[i];
			if (arg.startsWith(":")) {
				// database connection property file
				String value = arg.substring(1);
                		// The text after ":" names the connection property file that dbConnPanel
                		// loads.
                		JPanel dbPanel=new dbConnPanel(this,jtp,value);
				jtp.addTab("Database",dbPanel);
			}
			else if (arg.startsWith("-ev:")) {
				String value = arg.substring(4);
				// The value is only the tab title; the panel uses whatever property file the last
				// earlier -ep: set, or "endver.pro".
				jtp.addTab(value,new endverPanel(this,endverPropetryFile, runp));
			}
			else if (arg.startsWith("-ep:")) {
				String value = arg.substring(4);
				// Only -ev: and -x: tabs created after this argument use the new property file.
				endverPropetryFile=value;
			}
			else if (arg.startsWith("-x:")) {
				String value = arg.substring(3);
				// The same value is both the tab title and the postfix for the file list, and this
				// constructor puts the panel in directory mode (dirNeeded).
				jtp.addTab(value,new endverPanel(this,endverPropetryFile, runp,value));
			}
			else if (arg.startsWith("-ed:")) {
				String value = arg.substring(4);
					int ig=value.indexOf("@");
					if(ig>0) {
						String key=value.substring(0,ig);
						String eFile=value.substring(ig+1);
						System.out.println("edit: ["+key+"] ["+eFile+"]");
	              		 		jtp.addTab(key,new editFilePanel(this,eFile));
					}
			}
			else if (arg.toLowerCase().startsWith("-max:")) {
				String value = arg.substring(5);
				// A value that does not parse leaves maxLines as it was.
				try {maxLines=Integer.parseInt(value);}
				catch(Exception e) {}
			}
			else if (arg.startsWith("?")) {
				// Only these four exact codes, case-insensitive, add a tab; each builds a new
				// operationsPanel and opp ends up holding the last one.
				if(arg.toLowerCase().equals("?x4u")) {
					opp = new operationsPanel(this,"x4u");
					jtp.addTab("Operations",opp);
				}
				else if(arg.toLowerCase().equals("?x4c")) {
					opp = new operationsPanel(this,"x4c");
					jtp.addTab("Operations",opp);
				}
				else if(arg.toLowerCase().equals("?d4u")) {
					opp = new operationsPanel(this,"d4u");
					jtp.addTab("Operations",opp);
				}
				else if(arg.toLowerCase().equals("?d4c")) {
					opp = new operationsPanel(this,"d4c");
					jtp.addTab("Operations",opp);
				}
			}
			else {
				// tabName@fileName: show file contents in a tab
				int ig=arg.indexOf("@");
				// The '@' must follow at least one character; a file that cannot be read gives
				// nLines -1 and no tab is added.
				if(ig>0) {
					String key=arg.substring(0,ig);
					String tFile=arg.substring(ig+1);
					filePanel view=new filePanel(this,tFile);
					if(view.nLines>=0) {
						jtp.addTab(key,view);
					}
				}
			}
		}
		// pack() must come first so getSize below returns the laid-out size used for centering.
		pack();
		//-------------------
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		int screenWidth=toolkit.getScreenSize().width;
		int screenHeight=toolkit.getScreenSize().height;
		Dimension dim=getSize();
		int frameWidth=dim.width;
		int frameHeight=dim.height;
		// Centers the frame; e.g. a 1920x1080 screen and an 800x600 frame give location (560,240).
		setLocation(screenWidth/2-frameWidth/2,screenHeight/2-frameHeight/2);
		show();
		// Closing the window ends the process with status -1.
		addWindowListener(new WindowAdapter()  {
			public void windowClosing(WindowEvent e) {System.exit(-1);}
			});
	}
  	//==============================================================
  	//==============================================================
	static class runPanel extends JPanel implements ActionListener {
		/**
		 * Point size of the monospaced font used in the command field.
		 */
		private static final int LTXT=12;
		JFrame frame;
		/**
		 * File-list panels re-scanned by refreshAll after each Run.
		 */
		Vector toBeRefreshed;
		JTextField txCommand;
		/**
		 * owner is not stored; frame is kept as a field.
		 */
		public runPanel(endverguiMainFrame owner, JFrame frame) {
			this.toBeRefreshed=new Vector();
			this.txCommand=new JTextField(72);
			this.frame=frame;
			JButton b;
			//======================================================================
			this.setLayout(new BorderLayout());
			//======================================================================
				JPanel panel=createCommandPanel();
				// The Exit button sends "Cancel", which actionPerformed turns into
				// System.exit(-1).
				b = new JButton("Exit");
                		b.setActionCommand("Cancel");
                		b.addActionListener(this);
				panel.add(b);
				this.add(panel,BorderLayout.SOUTH);
			//======================================================================
		}
		//==============================================================
		public JPanel createCommandPanel() {
			JPanel p=new JPanel();
			p.setLayout(new FlowLayout(FlowLayout.LEFT));
				// The Run button sits left of the command field and sends "run".
				addButton(p,"Run","Run command","run");
				p.add(txCommand);
				Font fnt=new Font("Courier",Font.PLAIN,LTXT);
				txCommand.setFont(fnt);
			return p;
		}
		//==============================================================
		JButton addButton(JPanel p, String title, String tip, String act) {
			JButton b = new JButton(title);
				b.setToolTipText(tip);
				b.setMargin(new Insets(0,4,0,4));
				b.setActionCommand(act);
				b.addActionListener(this);
			p.add(b);
        		return b;
		}

		//==============================================================
		public void setCommand(String command) {
			// endverPanel calls this to place a decoded template in the field; nothing runs until
			// Run is pressed.
			txCommand.setText(command);
		}
		//==============================================================
		public void addMyFilesPanel(myFilesPanel mfp) {
			toBeRefreshed.addElement(mfp);
		}
		//==============================================================
		public void actionPerformed(ActionEvent event) {
			// "OK" is accepted and ignored.
			String com = event.getActionCommand();
			if(com.equals("OK")) {
			}
			else if(com.equals("Cancel")) {
				System.exit(-1);
			}
			else if(com.equals("run")) {
				String command=txCommand.getText();
				// A blank or whitespace-only command is not executed and no refresh happens.
				if(command.trim().equals("")) return;
				// runCmd blocks until the process exits, so the refresh that follows sees any
				// files it wrote.
				runCmd(command,true);
				refreshAll();
			}
		}
		//==============================================================
		public void refreshAll() {
			myFilesPanel mfp=null;
			// Panels are refreshed in registration order.
			for(int ip=0; ip<toBeRefreshed.size(); ip++) {
				mfp=(myFilesPanel)(toBeRefreshed.elementAt(ip));
				mfp.refresh();
			}
		}
		//==============================================================
		public void runCmd(String toExec, boolean justStart) {
			// Runs on the calling thread, which for button actions is the event thread, so the
			// window does not respond until the process exits.
			System.out.println("Exec: ["+toExec+"]");
			try {
    				// The string is split on whitespace without honouring quotes, so paths with
    				// spaces break into separate arguments. Output is discarded, never filling a pipe.
    				Process pr = new ProcessBuilder(toExec.trim().split("\\s+")).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				try {
     					// Waits for the child to exit; an interrupt only prints a message.
     					pr.waitFor();
    				} catch (InterruptedException ie) {
     					System.out.println("Exec: WaitException "+ie);
    				}
    				// If the wait was interrupted and the process is still running, exitValue
    				// throws and the outer catch prints it.
    				System.out.println("Exec: exitValue()="+pr.exitValue());
			} catch (Exception e) {
     				System.out.println("Exec: IOException "+e);
			}
		}
		//==============================================================
  	}
  	//==============================================================
  	//==============================================================
  	//==============================================================
  	static class endverPanel
  	 extends JPanel
  	 implements ActionListener, myFilesPanelInterface, FocusListener
  	 {
		private static final int LTXT=12;
		JTextField txTarget;
		JTextField txEndfFile;
		JTextField txOutEndfFile;
		JLabel lbTargetZA;
		/**
		 * Set only when the target text resolves to an element; on failure it keeps its previous
		 * value, and %ZA% expands to it.
		 */
		int zaTarget;
		String strTarget;
		String strOutEndfFile;
		myFilesPanel myFiles;
		JRadioButton btEndfInputFile;
		//============================
		String endverPropetryFile="endver.pro";
		/**
		 * Holds the last target and ENDF file as name=value lines, read at construction and
		 * rewritten after each change.
		 */
		String endverHistoryFile="endver.his";
		runPanel runpanel=null;
		//============================
		boolean dirNeeded=false;
		/**
		 * Recomputed by getMarkedFileNames on every decode; the .extb: buttons only run their
		 * command when it is above zero.
		 */
		int nnMarkedFiles=0;
        	Dimension preferredButtSize=new Dimension(10,10);
        	Font fontSpesialOptions=new Font("TimesRoman",Font.PLAIN,12);
        	/**
        	 * Single writer shared by openOutFile, writelnLineOutFile and closeOutFile, so only
        	 * one output file can be open at a time.
        	 */
        	BufferedWriter outFile=null;
        	/**
        	 * Command templates keyed by action command; initParams fills the defaults and
        	 * readProperties overrides them.
        	 */
        	Hashtable params=new Hashtable();
        	/**
        	 * The file last right-clicked or double-clicked; the "File: ..." menu actions act on
        	 * it.
        	 */
        	File popupFile=null;
		//==============================================================
		public endverPanel(endverguiMainFrame owner, String endverPropetryFile, runPanel runpanel) {
			txTarget=new JTextField("Fe-54",8);
			txEndfFile=new JTextField("c:/endfb6.dat",12);
			txOutEndfFile=new JTextField(12);
				lbTargetZA=new JLabel();
				zaTarget=0;
				strTarget="";
				strOutEndfFile="";
			//===========================
			this.endverPropetryFile="endver.pro";
			this.runpanel=null;
			this.myFiles=null;
			this.setLayout(new BorderLayout());
		        	//========================================
				this.runpanel=runpanel;
				this.endverPropetryFile=endverPropetryFile;
				// Order matters: history is read first so createTargetPanel and
				// createEndfProcessingPanel normalize and derive from the remembered values, and
				// initParams runs before readProperties because only keys already present are read
				// from the file.
				readHistory();
				initParams();
				readProperties(endverPropetryFile);
				JPanel mainPanel=new JPanel();
				this.add(mainPanel,BorderLayout.NORTH);
    				mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
				mainPanel.add(createTargetPanel());
				mainPanel.add(createX4Panel());
				mainPanel.add(createEndfProcessingPanel());
				mainPanel.add(createProgsPanel());
				//file panel
                		this.strTarget=txTarget.getText();
				// The target text keys the file list; Target-changed and focusLost reset it
				// through setPrefix.
				myFiles=new myFilesPanel("./",strTarget);
				myFiles.setPrefix(strTarget);
				myFiles.refresh();
				myFiles.setMyFilesPanelInterface(this);
				// Registering the list lets runPanel re-scan it after each Run.
				runpanel.addMyFilesPanel(myFiles);
				this.add(myFiles,BorderLayout.CENTER);
		}
		//==========================
		public endverPanel(endverguiMainFrame owner, String endverPropetryFile, runPanel runpanel, String postfix) {
			txTarget=new JTextField("Fe-54",8);
			txEndfFile=new JTextField("c:/endfb6.dat",12);
			txOutEndfFile=new JTextField(12);
				lbTargetZA=new JLabel();
				zaTarget=0;
				strTarget="";
				strOutEndfFile="";
			//===========================
			this.endverPropetryFile="endver.pro";
			this.runpanel=null;
			this.myFiles=null;
			this.setLayout(new BorderLayout());
		        	//========================================
				this.runpanel=runpanel;
				this.endverPropetryFile=endverPropetryFile;
				// This form has no history, target panel or ENDF panel, so txTarget keeps "Fe-54"
				// unnormalized and %TARGET% expands to that.
				initParams();
				readProperties(endverPropetryFile);
				//file panel
				myFiles=new myFilesPanel("./",postfix);
				myFiles.setPostfix(postfix);
				// dirNeeded is set both on the list and here, because decodeFile,
				// getMarkedFileNames and addFileGUIButtons read this panel's copy.
				myFiles.dirNeeded=true;
				dirNeeded=true;
				myFiles.refresh();
				myFiles.setMyFilesPanelInterface(this);
				runpanel.addMyFilesPanel(myFiles);
				this.add(myFiles,BorderLayout.CENTER);
		}
		//==============================================================
		//==============================================================
		public JPanel createTargetPanel() {
			JPanel panel0=new JPanel();
				panel0.setLayout(new FlowLayout(FlowLayout.LEFT));
					panel0.add(new JLabel("Target: "));
						panel0.add(txTarget);
						// Enter in the target field sends "Target-changed"; leaving the field does
						// the same work through focusLost.
						txTarget.registerKeyboardAction(this,"Target-changed",
							KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),
							JComponent.WHEN_FOCUSED);
						panel0.add(lbTargetZA);
						txTarget.addFocusListener(this);
				// Normalizes the initial text and fills the ZA label before the panel is shown.
				checkAndShowTargetZA();
			return panel0;
			}
		//==============================================================
		public void checkAndShowTargetZA() {
				// Element and its lookups are used by the text; the element, ZA and A come from
				// separate calls.
				String str=txTarget.getText().trim();
				Element elm=Element.getElementByIsotope(str);
				//-------------------
				int za=Element.getZAByIsotope(str);
				int aa=Element.getAByIsotope(str);
				// On success the field is rewritten from the lookup as symbol-A, so every later
				// read of txTarget and %TARGET% sees the normalized form.
				if(elm!=null){
					txTarget.setText(elm.sym+"-"+aa);
					lbTargetZA.setText("ZA="+za+" ("+elm.name+"-"+aa+")");
					lbTargetZA.setForeground(Color.black);
					zaTarget=za;
				}
				else {
					// On failure the typed text stays in the field, the label turns red and
					// zaTarget is unchanged.
					java.awt.Toolkit.getDefaultToolkit().beep();
					lbTargetZA.setText("No such element");
					lbTargetZA.setForeground(Color.red);
				}
		}
		//==============================================================
		public JPanel createX4Panel() {
			JPanel p=new JPanel();
			FlowLayout fl=new FlowLayout(FlowLayout.LEFT);
			fl.setVgap(0);
			fl.setHgap(2);
			p.setLayout(fl);
				p.add(new JLabel("EXFOR: "));
				// "x4retr" is also a params key, so actionPerformed falls through to the template
				// lookup and only fills the command field.
				addButton(p,"Retrieve","Retrieve from EXFOR database","x4retr");
			return p;
		}
  	//==============================================================
		public JPanel createEndfProcessingPanel() {
			JPanel p=new JPanel();
				p.setLayout(new FlowLayout(FlowLayout.LEFT));
					// The inner add attaches the label to this panel and the outer add moves it to
					// p, since a Swing component has a single parent.
					p.add(add(new JLabel(" ENDF:")));
					addButton(p,"Process","Process ENDF file","e4proc");
					p.add(new JLabel(" Input:"));
					//----------------------------------
					btEndfInputFile=addRadioButton(p,"Select ENDF file","e4inputfile");
					p.add(txEndfFile);
					p.add(new JLabel(" Output:"));
					p.add(txOutEndfFile);
					// Runs after txEndfFile and txTarget hold their values so the derived output
					// name matches them.
					defOutEndfFile();
			return p;
			}
  	//==============================================================
		public JPanel createProgsPanel() {
			JPanel p=new JPanel();
			FlowLayout fl=new FlowLayout(FlowLayout.LEFT);
			p.setLayout(fl);
				p.add(add(new JLabel("Process: ")));
					// c4plot and lsttab are first checked for their required files, then their
					// templates fill the command field.
					addButton(p,"PlotC4","Run PlotC4 program","c4plot");
					p.add(add(new JLabel(" ")));
					addButton(p,"LSTTAB","Run LSTTAB program","lsttab");
			return p;
			}
  	//==============================================================
		public JPanel createPlotc4Panel() {
			JPanel panel=new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
					panel.add(add(new JLabel("PlotC4: ")));
					addButton(panel,"PlotC4","Run PlotC4 program","c4plot");
			return panel;
			}
  	//==============================================================
		public JPanel createLsttabPanel() {
			JPanel panel=new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
					panel.add(add(new JLabel("LstTab: ")));
					addButton(panel,"LSTTAB","Run LSTTAB program","lsttab");
			return panel;
			}
	//==============================================================
	public String defOutEndfFile() {
		// The output name is target + "_" + the input file name minus its last extension + ".pen";
		// e.g. "Fe-54" and "c:/endfb6.dat" give "Fe-54_endfb6.pen".
		String fn=getNameOfFile(txEndfFile.getText().trim());
		strOutEndfFile=txTarget.getText().trim()+"_"+getFileNameWithoutExt(fn)+".pen";
		txOutEndfFile.setText(strOutEndfFile);
		return strOutEndfFile;
	}
	//==============================================================
	public String getNameOfFile(String ff) {
		File fil=new File(ff);
		return fil.getName();
	}
	//==============================================================
	public String myStrReplace(String src, String sub, String sub1) {
		// Replaces every non-overlapping occurrence from left to right. Searching resumes in src
		// after each match, so text inserted from sub1 is never rescanned. E.g.
		// ("a%X%b%X%","%X%","1") appends "a","1","b","1" and gives "a1b1".
		int ig;
		String dst="";
		int i1=src.length();
		int i2=sub.length();
		int i3=sub1.length();
		int i0=0;
		while(i0<i1) {
			ig=src.indexOf(sub,i0);
			if(ig<0) break;
			if(ig>i0) {
				dst+=src.substring(i0,ig);
			}
			dst+=sub1;
			i0=ig+i2;
		}
		if(i0<i1) dst+=src.substring(i0,i1);
		return dst;
	}
	//==============================================================
	JRadioButton addRadioButton(JPanel panel, String title, String actionCommand) {
		JRadioButton b;
		// The title argument is not shown anywhere; the button carries only its action command.
		b = new JRadioButton();
			b.setActionCommand(actionCommand);
			b.addActionListener(this);
			b.setSelected(false);
			b.setMargin(new Insets(0,0,0,0));
		panel.add(b);
        	return b;
	}
	//==============================================================
	JButton addButton(JPanel panel, String title, String tip, String actionCommand) {
		JButton b;
		b = new JButton(title);
			b.setToolTipText(tip);
			b.setMargin(new Insets(0,4,0,4));
			b.setActionCommand(actionCommand);
			b.addActionListener(this);
		panel.add(b);
        	return b;
	}
	//==============================================================
	JPanel addSmallButton(JPanel panel, String title, String tip, String actionCommand) {
			// A 10x10 button with a blue label after it, wrapped in its own tight FlowLayout
			// panel, which is what is returned.
			FlowLayout fl=new FlowLayout(FlowLayout.LEFT);
			fl.setVgap(0);
			fl.setHgap(2);
			JPanel subp=new JPanel(fl);
			JButton b = new JButton(" ");
				b.setToolTipText(tip);
				b.setMargin(new Insets(0,0,0,0));
				b.setPreferredSize(preferredButtSize);
				b.setActionCommand(actionCommand);
				b.addActionListener(this);
			subp.add(b);
			JLabel lab=new JLabel(" "+title+" ");
			lab.setForeground(Color.blue);
			lab.setFont(fontSpesialOptions);
			subp.add(lab);
		panel.add(subp);
        	return subp;
	}
	//==============================================================
	//==============================================================
  	public void readHistory() {
  		// A missing history file gives a null reader; readLine then returns null at once and the
  		// defaults stay.
  		BufferedReader inFile=openRFile(endverHistoryFile);
  		for(;;) {
  			String str=readLine(inFile);
  			if(str==null) break;
  			// text after '!' is a comment
  			int ig=str.indexOf("!");
  			if(ig>=0) str=str.substring(0,ig);
  			// E.g. "target=Fe-54 ! last" becomes "target=Fe-54 " and sets the target to "Fe-54".
  			// Names are case-insensitive, unknown names are skipped and a later duplicate
  			// overrides an earlier one.
  			ig=str.indexOf("=");
  			if(ig<0) continue;
  			String name=str.substring(0,ig).trim();
  			String value=str.substring(ig+1).trim();
  			if(name.equalsIgnoreCase("target")) txTarget.setText(value);
  			if(name.equalsIgnoreCase("endffile")) txEndfFile.setText(value);
  		}
		closeFile(inFile);
	}
	//==============================================================
	public void writeHistory() {
		// Rewrites the whole file with the two current values; if it cannot be opened, nothing is
		// written and no error is shown.
		if(openOutFile(endverHistoryFile)<0) return;
			writelnLineOutFile("target="+txTarget.getText());
			writelnLineOutFile("endffile="+txEndfFile.getText());
		closeOutFile();
	}
	//==============================================================
	public void actionPerformed(ActionEvent event) {

		String cmd;
  		// The order of tests matters. Exact commands return early; c4plot and lsttab only warn and
  		// then fall through to the template lookup at the end. Any other command with no params
  		// entry does nothing.
  		String com = event.getActionCommand();
        	System.out.println("---Action---: "+com);
        if (com.equals("OK")) {
            return;
        } else if (com.equals("Cancel")) {
            System.exit(-1);
            return;
        } else if (com.equals("Target-changed")) {
            checkAndShowTargetZA();
            String strtarget=txTarget.getText();
	    defOutEndfFile();
	    myFiles.setPrefix(strtarget);
	    myFiles.refresh();
	    writeHistory();
            return;
        }
	// Must be tested before the general "File: " prefix below, which would otherwise look up a
	// ".mnu.edit" entry.
	if(com.equals("File: edit")) {
		System.out.println("edit: "+popupFile.getName());
		//------------
		String str1=getParam("text$edit");
		if(str1==null) return;
		System.out.println("str1=["+str1+"]");
		// decode runs before decodeFile, so %FILE% and %FIL% are replaced after the general
		// placeholders.
		String str2=decodeFile(decode(str1),popupFile);
                runCmd(str2,false);
		return;
        }
	if(com.equals("e4inputfile")) {
		//---------------
		JFileChooser fc = new JFileChooser();
		String currentFile=txEndfFile.getText();
		File fileDef=new File(currentFile);
		// Given a file rather than a directory, JFileChooser opens in its parent directory.
		fc.setCurrentDirectory(fileDef.getAbsoluteFile());
		fc.setSelectedFile(fileDef);
		fc.setDialogTitle("Open ");
		int res=fc.showOpenDialog(this);
		if(res==JFileChooser.APPROVE_OPTION) {
			File fil=fc.getSelectedFile();
			String abpath=null;
			try {
				// The canonical path is preferred; the absolute path is used if resolving fails.
				abpath=fil.getCanonicalPath();
			}
			catch(Exception e1) {
				abpath=fil.getAbsolutePath();
			}
			System.out.println("Choosen: File:"+fil.getName()+" Path:"+fil.getPath());
			//---------------
			System.out.println("File.getAbsolutePath()="+fil.getAbsolutePath());
			//---------------
			txEndfFile.setText(abpath);
			defOutEndfFile();
		} 
		else {
			System.out.println("Cancelled by user.");
		}
		//---------------
		btEndfInputFile.setSelected(false);
		writeHistory();
		return ;
        }
	if(com.equals("File: delete")) {
		System.out.println("delete: "+popupFile.getName());
		// If the file is gone, no dialog appears and the list is just refreshed.
		if(popupFile.exists()) {
                	// No, Cancel and closing the dialog all leave the file in place.
                	switch (showDeleteDialog("Warning",popupFile.getPath())) {
					case JOptionPane.YES_OPTION : {popupFile.delete(); break;}
					case JOptionPane.NO_OPTION : {System.out.println("Cancelled."); break;}
					case JOptionPane.CANCEL_OPTION : {System.out.println("Cancelled."); break;}
					default: {break;}
			};
		}
		myFiles.refresh();
		return;
        }
	//================================
	if(com.equals(".ext:Delete")) {
		// Nothing is marked means nothing happens. Otherwise a single dialog lists every canonical
		// path and only YES deletes them; a failed delete is ignored.
		Vector markedFiles=getMarkedFiles();
        	if(markedFiles.size()<=0) return;
		String mess="";
		for(int i=0; i<markedFiles.size(); i++) {
			File ff=(File)(markedFiles.elementAt(i));
			mess+=getCanonicalPath(ff)+"\n";
		}
                switch (showDeleteDialog("Warning","Delete?\n"+mess)) {
			case JOptionPane.YES_OPTION : {
					for(int i=0; i<markedFiles.size(); i++) {
						((File)(markedFiles.elementAt(i))).delete();
					}
					myFiles.refresh();
					break;
				}
			case JOptionPane.NO_OPTION : {System.out.println("Cancelled."); break;}
			case JOptionPane.CANCEL_OPTION : {System.out.println("Cancelled."); break;}
			default: {break;}
		};
		return;
	}
	//================================
	if(com.startsWith(".extb:")) {
		// The command after ".extb:" is the template stored in the button by addFileGUIButtons.
		cmd=com.substring(6);
		System.out.println("str1"+"=["+cmd+"]");
		String str2=decode(cmd);
		System.out.println("str1"+"=["+str2+"]");
	    	if(runpanel!=null) runpanel.setCommand(str2);
		// decode has just counted the marked files; with none marked, the command is only shown in
		// the field and not run.
		if(nnMarkedFiles<=0) return;
            runCmd(str2,true);
		return;
	}
	//================================
	if(com.equals(".ext:Edit")) {
		Vector markedFiles=getMarkedFiles();
        	if(markedFiles.size()<=0) return;
		// Only the first marked file is edited.
		File f=(File)(markedFiles.elementAt(0));
		//-------------
		System.out.println("edit: "+getCanonicalPath(f));
		//------------
		String str1=getParam("text$edit");
		if(str1==null) return;
		System.out.println("str1"+"=["+str1+"]");
		String str2=decodeFile(decode(str1),f);
                runCmd(str2,false);
		return;
	}
	//================================
	if(com.startsWith("File: ")) {
		// The item title is looked up as ".<ext>.mnu.<title>" for the popup file. E.g. file
		// "fe54.lst" and item "File: View" match the first line starting ".lst.mnu.View", which a
		// longer title such as ".lst.mnu.Viewer" also does.
		String item=com.substring(6);
		String str1=getActionByExtention(popupFile,".mnu."+item);
		//------------
		System.out.println("str1=["+str1+"]");
		if(str1==null) return;
		String str2=decodeFile(decode(str1),popupFile);
                runCmd(str2,true);
		if(runpanel!=null) runpanel.refreshAll();
		return;
	}
	if(com.equals("c4plot")) {
		// PlotC4 needs "<target>.c4", e.g. "Fe-54.c4", and at least one .pen file, since %PEN1%
		// stays unchanged when no .pen file is found.
		String c4File=decode("%TARGET%.c4");
		String pen1=decode("%PEN1%");
		if(!fileExists(c4File) || pen1.equals("%PEN1%")) {
       			JOptionPane.showMessageDialog(this, "File "+c4File+" should exist\n" +"File "+decode("%TARGET%")+"*.pen should be marked\n", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	if(com.equals("lsttab")) {
		// decode leaves a mask unchanged when no file with its extension exists, so equality with
		// the mask means none was found.
		String lst1=decode("%LST1%");
		String pens=decode("%PENS%");
		if(lst1.equals("%LST1%") || pens.equals("%PENS%")) {
       			JOptionPane.showMessageDialog(this, "File  "+decode("%TARGET%")+"*.lst should be marked\n" +"Files "+decode("%TARGET%")+"*.pen should be marked\n", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
   		// Generic path: a command that names a params key only fills the command field and runs
   		// nothing.
   		String template=getParam(com);
   		if(template==null) return;
		System.out.println("str1"+"=["+template+"]");
   		cmd=decode(template);
	    	if(runpanel!=null) runpanel.setCommand(cmd);
	}
		//==============================================================
  		public void focusGained(FocusEvent e) {
		}
		//==============================================================
  		public void focusLost(FocusEvent e) {
            		// Does the same work as "Target-changed", so leaving the field also normalizes
            		// the target, re-derives the output name, re-keys the list and saves history.
            		checkAndShowTargetZA();
	    		defOutEndfFile();
			String strtarget=txTarget.getText();
	    		myFiles.setPrefix(strtarget);
	    		myFiles.refresh();
	     		writeHistory();
		}
		//==============================================================
		public boolean fileExists(String fil) {
			// Prints each check to standard output.
			File f=new File(fil);
			boolean ret=true;
			if(!f.exists()) ret=false;
			System.out.println("["+fil+"]: "+ret);
			return ret;
		}
		//==============================================================
        	private int showDeleteDialog(String title, String file) {
				// The message always ends with "File exists. Delete?", including the multi-file
				// list from ".ext:Delete".
				return JOptionPane.showConfirmDialog(this,file+"\n"+"File exists. Delete?", title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		}
		//==============================================================
		// replaces the %...% placeholders of a command template
        	public String decode(String str0) {
        	    // <$run> and <$runnow> are expanded first, so placeholders inside their expansions
        	    // are replaced too. E.g. "<$run> pltc4 %TARGET% %PEN1%" with target Fe-54 and
        	    // marked Fe-54_mf3.pen gives "cmd /c start /wait  pltc4 Fe-54 Fe-54_mf3"; runCmd's
        	    // whitespace split absorbs the double space.
        	    String str1=str0;
        	    str1=myStrReplace(str1,"<$run>",getParam("<$run>"));
        	    str1=myStrReplace(str1,"<$runnow>",getParam("<$runnow>"));
        	    str1=myStrReplace(str1,"%TARGET%",txTarget.getText().trim());
        	    str1=myStrReplace(str1,"%E4INP%",txEndfFile.getText().trim());
        	    str1=myStrReplace(str1,"%E4OUT%",txOutEndfFile.getText().trim());
        	    str1=myStrReplace(str1,"%ZA%",""+zaTarget);
        	    ///////////////////////////////////////
        	    str1=decodeMulti(str1,"%PENS%",".pen", false);
        	    str1=decodeSingle(str1,"%PEN1%",".pen", false);
       	    	str1=decodeSingle(str1,"%LST1%",".lst", true);
       	    	str1=decodeMulti(str1,"%ZVDS%",".zvd", true);
        	    ///////////////////////////////////////
		    str1=myStrReplace(str1,"%MARKED%",getMarkedFileNames(dirNeeded));
        	    return str1;
		}
		//==============================================================
		public String decodeMulti(String sinp, String mask, String ext, boolean wholeFile) {
			// Selected files with the extension are used, else every listed file with it. With
			// none, the input is returned unchanged. Names are joined with spaces and, unless
			// wholeFile, lose their last extension; e.g. a.pen and b.pen give "a b".
			String sout=sinp;
			File[] files=myFiles.getSelectedFiles(ext);
			if(files.length<=0) files=myFiles.getAllFiles(ext);
			if(files.length>0) {
				String all="";
				for(int i=0; i<files.length; i++) {
					File f=files[i];
					if(i!=0) all+=" ";
					if(wholeFile) all+=f.getName();
					else all+=getFileNameWithoutExt(f.getName());
				}
				sout=myStrReplace(sinp,mask,all);
			}
			return sout;
		}
		//==============================================================
		public String decodeSingle(String sinp, String mask, String ext, boolean wholeFile) {
			String sout=sinp;
			// Same selection rule as decodeMulti, but only the first file is used.
			File[] files=myFiles.getSelectedFiles(ext);
			if(files.length<=0) files=myFiles.getAllFiles(ext);
			if(files.length>0) {
				String all="";
				for(int i=0; i<1; i++) {
					File f=files[i];
					if(i!=0) all+=" ";
					if(wholeFile) all+=f.getName();
					else all+=getFileNameWithoutExt(f.getName());
				}
				sout=myStrReplace(sinp,mask,all);
			}
			return sout;
		}
		//==============================================================
        	public String decodeFile(String str0, File file) {
        	    // %FILE% becomes the name, or the canonical path in directory mode, and %FIL% the
        	    // same text cut at its last dot. E.g. "fe54.lst" gives "fe54.lst" and "fe54". With
        	    // no dot, %FIL% is left in place.
        	    String str1=str0;
        	    String fil=file.getName();
        	    if(dirNeeded) fil=getCanonicalPath(file);
        	    str1=myStrReplace(str1,"%FILE%",fil);
        	    int ig=fil.lastIndexOf(".");
        	    if(ig<0) return str1;
		    str1=myStrReplace(str1,"%FIL%",fil.substring(0,ig));
			System.out.println("str1=<"+str1+">");
        		return str1;
		}
		//==============================================================
		public String getCanonicalPath(File f) {
			// Falls back to the absolute path when canonical resolution fails.
			String ret=f.getAbsolutePath();
			try {ret=f.getCanonicalPath();} catch(Exception e) {}
			return ret;
		}
		//==============================================================
		public String getFileNameWithoutExt(String fileName) {
			String ret=fileName;
			// Cuts at the last dot only; "a.b.c" becomes "a.b" and ".pro" becomes "".
			int ig=fileName.lastIndexOf(".");
			if(ig>=0) ret=ret.substring(0,ig);
			return ret;
		}
		//==============================================================
		public Vector getMarkedFiles() {
			Vector vv=new Vector();
			// Copies the list's selection into a Vector for the Edit and Delete actions.
			File[] files=myFiles.getSelectedFiles("");
			for(int i=0; i<files.length; i++) vv.addElement(files[i]);
			return vv;
		}
		//==============================================================
		public String getMarkedFileNames(boolean fullPath) {
			String all="";
			File[] files=myFiles.getSelectedFiles("");
			// Resets and recounts nnMarkedFiles on every call, and decode calls this on every
			// expansion.
			nnMarkedFiles=0;
			for(int i=0; i<files.length; i++) {
				File f=files[i];
				String name=f.getName();
				if(fullPath) name=getCanonicalPath(f);
				if(i!=0) all+=" ";
				all+=name;
				nnMarkedFiles++;
			}
			return all;
		}
		//==============================================================
		public void runCmd(String toExec, boolean justStart) {
			// Delegates to the shared runPanel, which blocks until the process ends.
			runpanel.runCmd(toExec,justStart);
		}
		//==============================================================
		//==============================================================
	public int openOutFile(String fileName) {
		try {
			// FileWriter truncates an existing file; 0 means opened, -1 failed.
			outFile=new BufferedWriter(new FileWriter(fileName));
			}
		catch (IOException e) {
			//e.g.
			//java.io.IOException: Access is denied
			System.out.println("Error opening for writing: "+fileName);
			return -1;
			}
		return 0;
		}
	//==============================================================
	public int closeOutFile() {
		try {
			// Must follow a successful openOutFile, since it closes the shared writer.
			outFile.close();
		}
		catch (IOException e) {
			System.out.println("Error closing file.");
			return -1;
		}
		return 0;
	}
	//==============================================================
	public int writelnLineOutFile(String ln) {
		try {
			// Each line is flushed as soon as it is written.
			outFile.write(ln);
			outFile.newLine();
			outFile.flush();
		}
		catch (IOException e) {
			System.out.println("Error writing: "+ln);
			return -1;
		}
		return 0;
	}
	//==============================================================
	//==============================================================
        public void initParams() {
	// Keys match button action commands, so actionPerformed finds them by getParam(com). text$edit
	// serves the edit actions, and <$run>/<$runnow> are prefixes that decode expands: with /wait,
	// runCmd blocks until the started program ends; without it, the wait ends once cmd has started
	// the program.
	params.put("<$run>","cmd /c start /wait ");
	params.put("<$runnow>","cmd /c start ");
	params.put("x4retr","<$run> x4retr -target:%TARGET% -o:%TARGET%.x4");
	params.put("x42zvd","<$run> x42zvd %TARGET%");
	params.put("e4proc","<$run> e4proc %ZA% %TARGET% %E4INP% %E4OUT%");
	//pltc4 fe54 fe54_mf002_mt251.pen
	//rlsttab fe54 fe54_*.pen
	params.put("c4plot","<$run> pltc4 %TARGET% %PEN1%");
	params.put("lsttab","<$run> rlsttab %TARGET% %PENS%");
	params.put("text$edit","<$runnow> notepad %FILE%");
   	}
	//==============================================================
	//==============================================================
        public Properties readProperties(String fileName) {
        Properties props = new Properties();
	// A missing or unreadable property file leaves props empty, so every default stays.
	try (FileInputStream in=new FileInputStream(fileName)) {
		props.load(in);
		}
	catch (Exception e) {
	}
	String txt="";
	    	// values from the property file override the defaults
	    	Enumeration ee = params.keys();
		while(ee.hasMoreElements()) {
			txt=(String)(ee.nextElement());
			readProp(props,txt);
		}
        return props;
    	}
  	public String getParam(String key) {
  		return (String)params.get(key);
    	}
  	//==============================================================
  	public String readProp(Properties props, String key) {
  		String tmp=getParam(key);
  		// A key absent from the file keeps its current value.
  		String val=props.getProperty(key,tmp);
  		params.put(key,val);
  		return val;
    	}
  	//==============================================================
        	public JPopupMenu makePopupFileMenu(File f) {
    		JPopupMenu popup;
    		JMenuItem item;
      		System.out.println("makePopupFileMenu: "+f.getName());
        	    	popup = new JPopupMenu();
        	    	// popupFile is set before the menu is built so each item's action applies to
        	    	// this file. The menu lists the extension's items, then a separator, then edit
        	    	// and delete.
        	    	popupFile=f;
        		putExtFileMenu(f,popup);
        			popup.addSeparator();
	    				item = new JMenuItem("File: edit");
    			        	item.addActionListener(this);
	    				popup.add(item);
	    				item = new JMenuItem("File: delete");
    			        	item.addActionListener(this);
	    				popup.add(item);
        	return popup;
        	}
	//==============================================================
	//==============================================================
	public int addFileGUIButtons(JPanel panel, String exts[]) {
		int nButtons=0;
		// Only directory-mode (-x:) panels get buttons; the return value counts those added.
		if(!dirNeeded) return 0;
			addSmallButton(panel,"Edit ","Edit file",".ext:Edit");
			nButtons++;
			addSmallButton(panel,"Delete ","Delete file(s)",".ext:Delete");
			nButtons++;
                for(int iext=0; iext<exts.length; iext++) {
                    String ext=exts[iext];
		    // The property file is reread once per extension; e.g. ext "lst" with
		    // ".lst.btn.Sort=sort %MARKED%" adds button "Sort " whose action is ".extb:sort
		    // %MARKED%".
		    BufferedReader inFile=openRFile(endverPropetryFile);
		    for(;;) {
			String str=readLine(inFile);
			if(str==null) break;
			// lines of the form .<ext>.btn.<title>=<command>
			String pref=".";
			pref+=ext;
			pref+=".btn.";
			if(str.startsWith(pref)) {
				int len=pref.length();
				int ieq=str.indexOf("=");
				// A line without "=" is all title, with no command.
				if(ieq<0) ieq=str.length();
				String title=str.substring(len,ieq);
				// Math.min keeps the substring start within the line when it has no "=", giving an
				// empty command instead of an exception.
				addSmallButton(panel,title+" ",title+" ",".extb:"+str.substring(Math.min(ieq+1,str.length())));
				nButtons++;
			}
		    }
		    closeFile(inFile);
		}
		return nButtons;
        }
    //==============================================================
  		public void doubleClickOnFile(File f) {
  			popupFile=f;
  			//----------------------------- 
      			System.out.println("doubleClickOnFile: "+f.getName());
			// The ".<ext>.dbl" entry sets the double-click command.
			String str1=getActionByExtention(popupFile,".dbl");
			//------------
			if(str1==null) str1="<$run> %FILE%";
			System.out.println("str1=["+str1+"]");
			String str2=decodeFile(decode(str1),popupFile);
                	       runCmd(str2,true);
			if(runpanel!=null) runpanel.refreshAll();
		}
		//==============================================================
		public String getExtention(String ff) {
			String ext="";
			// Text after the last dot; a name without a dot gives "".
			int ig=ff.lastIndexOf(".");
			if(ig>=0) ext=ff.substring(ig+1);
			return ext;
		}
		//==============================================================
  		public void putExtFileMenu(File f, JPopupMenu popup) {
			// Each line starting ".<ext>.mnu." adds an item titled by the text up to "="; its
			// action is later resolved by getActionByExtention.
			String ext=getExtention(f.getName());
		    	BufferedReader inFile=openRFile(endverPropetryFile);
			for(;;) {
				String str=readLine(inFile);
				if(str==null) break;
				// lines of the form .<ext>.mnu.<title>=<command>
				String pref=".";
				pref+=ext;
				pref+=".mnu.";
	    			JMenuItem item;
				if(str.startsWith(pref)) {
					int len=pref.length();
					int ieq=str.indexOf("=");
					// A menu line without "=" is all title.
					if(ieq<0) ieq=str.length();
					String title=str.substring(len,ieq);
	    				item = new JMenuItem("File: "+title);
			        	item.addActionListener(this);
	    				popup.add(item);
				}
			}
			closeFile(inFile);
		}
		//==============================================================
  		public String getActionByExtention(File f, String kind) {
			String ext=getExtention(f.getName());
		    	BufferedReader inFile=openRFile(endverPropetryFile);
			for(;;) {
				String str=readLine(inFile);
				if(str==null) break;
				String pref=".";
				pref+=ext;
				pref+=kind;
				// The first matching line wins, and the reader is closed before returning.
				if(str.startsWith(pref)) {
					int ieq=str.indexOf("=");
					closeFile(inFile);
					// A matching line without "=" gives null, and callers then return or use a
					// fallback.
					if(ieq<0) return null;
					return str.substring(ieq+1);
				}
			}
			closeFile(inFile);
			return null;
		}
		//==============================================================
		public BufferedReader openRFile(String fileName) {
			BufferedReader inFile=null;
			try {
				// Returns null on failure after printing a message; readLine and closeFile accept
				// null.
				inFile=new BufferedReader(new FileReader(fileName));
				}
			catch (Exception e) {
				//e.g.
				//java.io.IOException: Access is denied
				System.out.println("Error opening: "+fileName);
			}
			return inFile;
		}
		//==============================================================
		public String readLine(BufferedReader bf) {
			String line=null;
			// null, whether from a null reader or an I/O error, ends the callers' read loops.
			if(bf==null) return null;
			try {
				line=bf.readLine();
			}
			catch (IOException e) {
				line=null;
			}
			return line;
			}
		//==============================================================
		public void closeFile(BufferedReader bf) {
			// Tolerates the null reader that openRFile returns on failure.
			if(bf==null) return;
			try {
				bf.close();
			}
			catch (IOException e) {
			}
			return;
		}
		//==============================================================
		//==============================================================
  		}
  	//==============================================================
  	//==============================================================
  	class x4operation {
  		/**
  		 * An inner (non-static) class of the frame, so the static operationsPanel creates it with
  		 * owner.new. fileName becomes the checkbox action command "chk"+fileName.
  		 */
  		JCheckBox chkBox=null;
		String fileName=null;
		String operName=null;
		x4operation(String fileName, String operName, boolean checked, boolean disabled) {
			this.fileName=fileName;
			this.operName=operName;
			chkBox=new JCheckBox("",checked);
			if(disabled) chkBox.setEnabled(false);
		}
	}
  	//==============================================================
  	//==============================================================
  	//==============================================================
	static class operationsPanel extends JPanel implements ActionListener {
        		GridBagLayout gridbag;
        		GridBagConstraints gbc;
        		private final endverguiMainFrame owner;
		
	public operationsPanel(endverguiMainFrame owner, String form) {
		this.owner=owner;
		// Any other form, including "x4u", builds the x4update list.
		if(form.equals("d4u")) d4update();
		else if(form.equals("d4c")) d4create();
		else if(form.equals("x4c")) x4create();
		else x4update();
	}
	
	//==============================================================
	public void x4create() {
		// XML and BLOB creation start checked only when x4trans.xml or x4trans.txt is missing from
		// the working directory.
		owner.domkxml=!fileExists("x4trans.xml");
		owner.domkblob=!fileExists("x4trans.txt");
		x4operation op0=owner.new x4operation("mkdattbl.do","Delete and create data tables",true,false);
		x4operation op1=owner.new x4operation("mkxml.do","Create XML file",owner.domkxml,false);
		x4operation op2=owner.new x4operation("mkblob.do","Create BLOB file",owner.domkblob,false);
		x4operation op3=owner.new x4operation("mkldtbl.do","Load tables",owner.doloadtbl,false);
		x4operation op6=owner.new x4operation("mkckblob.do","Check Trans.txt vs. Database.BLOB.txt",owner.domkhlptbl,false);
		x4operation op7=owner.new x4operation("mkerrrep.do","Make Error-report (html)",owner.doloadtbl,false);
		x4operation op4=owner.new x4operation("mkhlphtm.do","Create html help-files",owner.domkhlphtm,false);
		x4operation op5=owner.new x4operation("mkhlptbl.do","Create help tables",owner.domkhlptbl,false);
		JPanel op=new JPanel();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(op);
        	gridbag = new GridBagLayout();
        	gbc = new GridBagConstraints();
        	gbc.fill = GridBagConstraints.HORIZONTAL;
			op.setLayout(gridbag);
		// Rows are placed in the order of these calls, so op6 and op7 appear before op4 and op5.
		int i=0;
		addOperationToPanel(op,i++, op0);
		addOperationToPanel(op,i++, op1);
		addOperationToPanel(op,i++, op2);
		addOperationToPanel(op,i++, op3);
		addOperationToPanel(op,i++, op6);
		addOperationToPanel(op,i++, op7);
		addOperationToPanel(op,i++, op4);
		addOperationToPanel(op,i++, op5);
	}
	
	//==============================================================
	public void x4update() {
		// Same list as x4create without the leading delete-and-create step.
		owner.domkxml=!fileExists("x4trans.xml");
		owner.domkblob=!fileExists("x4trans.txt");
		x4operation op1=owner.new x4operation("mkxml.do","Create XML file",owner.domkxml,false);
		x4operation op2=owner.new x4operation("mkblob.do","Create BLOB file",owner.domkblob,false);
		x4operation op3=owner.new x4operation("mkldtbl.do","Load tables",owner.doloadtbl,false);
		x4operation op6=owner.new x4operation("mkckblob.do","Check Trans.txt vs. Database.BLOB.txt",owner.domkhlptbl,false);
		x4operation op7=owner.new x4operation("mkerrrep.do","Make Error-report (html)",owner.doloadtbl,false);
		x4operation op4=owner.new x4operation("mkhlphtm.do","Create html help-files",owner.domkhlphtm,false);
		x4operation op5=owner.new x4operation("mkhlptbl.do","Create help tables",owner.domkhlptbl,false);
		JPanel op=new JPanel();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(op);
        	gridbag = new GridBagLayout();
        	gbc = new GridBagConstraints();
        	gbc.fill = GridBagConstraints.HORIZONTAL;
			op.setLayout(gridbag);
		int i=0;
		addOperationToPanel(op,i++, op1);
		addOperationToPanel(op,i++, op2);
		addOperationToPanel(op,i++, op3);
		addOperationToPanel(op,i++, op6);
		addOperationToPanel(op,i++, op7);
		addOperationToPanel(op,i++, op4);
		addOperationToPanel(op,i++, op5);
	}
	
	//==============================================================
	public void d4update() {
		owner.domkxml=!fileExists("x4dict.xml");
		x4operation op1=owner.new x4operation("mkxml.do","Create XML file",owner.domkxml,false);
		x4operation op3=owner.new x4operation("mkldtbl.do","Load tables",owner.doloadtbl,false);
		// The update form starts with both help steps checked; d4create starts them unchecked.
		x4operation op4=owner.new x4operation("mkhlphtm.do","Create html help-files",true,false);
		x4operation op5=owner.new x4operation("mkhlptbl.do","Create help tables",true,false);
		JPanel op=new JPanel();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(op);
	        	gridbag = new GridBagLayout();
	        	gbc = new GridBagConstraints();
	        	gbc.fill = GridBagConstraints.HORIZONTAL;
			op.setLayout(gridbag);
		int i=0;
		addOperationToPanel(op,i++, op1);
		addOperationToPanel(op,i++, op3);
		addOperationToPanel(op,i++, op4);
		addOperationToPanel(op,i++, op5);
	}
	//==============================================================
	public void d4create() {
		owner.domkxml=!fileExists("x4dict.xml");
		x4operation op1=owner.new x4operation("mkxml.do","Create XML file",owner.domkxml,false);
		x4operation op3=owner.new x4operation("mkldtbl.do","Load tables",owner.doloadtbl,false);
		// Unlike d4update, both help steps start unchecked.
		x4operation op4=owner.new x4operation("mkhlphtm.do","Create html help-files",false,false);
		x4operation op5=owner.new x4operation("mkhlptbl.do","Create help tables",false,false);
		JPanel op=new JPanel();
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(op);
        	gridbag = new GridBagLayout();
        	gbc = new GridBagConstraints();
        	gbc.fill = GridBagConstraints.HORIZONTAL;
			op.setLayout(gridbag);
		int i=0;
		addOperationToPanel(op,i++, op1);
		addOperationToPanel(op,i++, op3);
		addOperationToPanel(op,i++, op4);
		addOperationToPanel(op,i++, op5);
	}
	//==============================================================
	public boolean fileExists(String fil) {
		// Same existence test as endverPanel.fileExists, without printing.
		File f=new File(fil);
		boolean ret=true;
		if(!f.exists()) ret=false;
		return ret;
	}
	//==============================================================
	public void addOperationToPanel(JPanel op, int gridy, x4operation x4rec) {
		int gridx=0;
			gbc.gridy = gridy;
			gbc.gridx = gridx++;
		// The checkbox goes in column 0 and its label in column 1 of row gridy. gbc is reused,
		// which works because setConstraints stores a copy.
		gridbag.setConstraints(x4rec.chkBox,gbc);
		    	x4rec.chkBox.setActionCommand("chk"+x4rec.fileName);
			x4rec.chkBox.addActionListener(this);
			x4rec.chkBox.setMargin(new Insets(0,0,0,0));
		op.add(x4rec.chkBox);
		JLabel lab=new JLabel(" "+x4rec.operName+"",JLabel.LEFT);
			gbc.gridx = gridx++;
		gridbag.setConstraints(lab,gbc);
		op.add(lab);
		// Every panel appends to the same owner.operations vector, so several "?" arguments
		// accumulate rows there.
		owner.operations.addElement(x4rec);
	}
	//==============================================================
	public void actionPerformed(ActionEvent event) {
		// The command is only read; each checkbox keeps its own state in its model.
		event.getActionCommand();
	}
	//==============================================================
	}
  	//==============================================================
  	//==============================================================
  	//==============================================================
	static class filePanel extends JPanel {
		/**
		 * Stays -1 until readFile succeeds; the frame adds the tab only when it is 0 or more.
		 */
		int nLines=-1;
    		Color bck;
    		private final endverguiMainFrame owner;
		public filePanel(endverguiMainFrame owner, String fileName) {
			this.owner=owner;
			this.setPreferredSize(new Dimension(600,300));
			this.setLayout(new BorderLayout());
	       		// The background is captured before readFile, which gives the editor pane the same
	       		// color.
	       		bck=this.getBackground();
			JEditorPane editorPane=readFile(fileName);
			this.add(new JScrollPane(editorPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
			Font fnt=new Font("Courier",Font.PLAIN,12);
				// A count of 0 or -1 (unreadable) is shown in red.
				JLabel lab=new JLabel(" Total: "+nLines+" ",JLabel.LEFT);
					lab.setFont(fnt);
					if(nLines>0) lab.setForeground(Color.blue);
					else lab.setForeground(Color.red);
				this.add(lab, BorderLayout.SOUTH);
			}
		// reads the file skipping comment ('#', '!') and blank lines
		public JEditorPane readFile(String path) {
			BufferedReader bf=null;
			String line=null;
			String str="";
			JEditorPane ep=null;
			int n=0;
			System.out.print("     "+path+" ...");
			System.out.flush();
			try {
				bf=new BufferedReader (new FileReader(path));
				for(;;) {
					line=bf.readLine();
					if(line==null) {
						bf.close();
						break;
					}
					String trimmed=line.trim();
					if(trimmed.startsWith("#") || trimmed.startsWith("!") || trimmed.equals("")) continue;
					// Up to maxLines kept lines are shown, one ". . . . ." line marks the cut and
					// the rest are only counted. E.g. maxLines 1500 and 2000 content lines show
					// 1500 lines plus the marker and report 2000.
					if(n<owner.maxLines) {
						str+=line+"\n";
					}
					else if(n==owner.maxLines) str+=". . . . .\n";
					n++;
				}
			}
			catch (Exception e) {
				System.out.println("Exception "+e);
				// After a read error the lines read so far are still displayed, but the count
				// becomes -1.
				n=-1;
			}
			// A file that could not be read gives -1; the constructor's caller tests it for >=0.
			nLines=n;
			System.out.println(" lines: "+nLines);
  			try {
				// If creating the pane fails, null is returned.
				ep=new JEditorPane("text/plain",str);
					Font fnt=new Font("Courier",Font.PLAIN,11);
				ep.setFont(fnt);
				ep.setBackground(bck);
				ep.setForeground(Color.blue);
				ep.setEditable(false);
			}
			catch(Exception e) {
				System.out.println("Exception "+e);
			}
			return ep;
		}
		public int readFile000(String fileName, JPanel pnl) {
			BufferedReader bf=null;
			String line=null;
			// Adds each kept line as a separate blue label and returns their count, or -1 on
			// failure.
			int n=0;
			Font fnt=new Font("Courier",Font.PLAIN,11);
			try {
				bf=new BufferedReader (new FileReader(fileName));
				for(;;) {
					line=bf.readLine();
					if(line==null) {
						bf.close();
						return n;
					}
					String trimmed=line.trim();
					if(trimmed.startsWith("#") || trimmed.startsWith("!") || trimmed.equals("")) continue;
					JLabel lab=new JLabel(" "+line+" ");
					lab.setFont(fnt);
					lab.setForeground(Color.blue);
					pnl.add(lab);
					n++;
				}
			}
			catch (Exception e) {
				System.out.println("Exception "+e);
				return -1;
			}
		}
		}
  	//==============================================================
  	//==============================================================
  	//==============================================================
		static class editFilePanel extends JPanel implements ActionListener {
    			Color bck;
    			JTextArea jta;
    			/**
    			 * The text loaded at construction; Restore puts it back into the area.
    			 */
    			String originalText;
    			String fileName;
    			BufferedWriter outFile;
    			private final endverguiMainFrame owner;
		
		public editFilePanel(endverguiMainFrame owner, String fileName) {
			this.owner=owner;
			this.originalText="";
			this.setPreferredSize(new Dimension(600,300));
			this.setLayout(new BorderLayout());
	       		bck=this.getBackground();
				this.fileName=fileName;
				String str=readFile(fileName);
				// The area starts with the text as read and originalText keeps a copy for Restore.
				originalText=str;
				jta=new JTextArea(str);
				this.add(new JScrollPane(jta, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
				JPanel pnl=new JPanel();
				pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
	    				this.add(pnl, BorderLayout.NORTH);
					Font fnt=new Font("Courier",Font.PLAIN,12);
					pnl.add(new JLabel(" Edit File: "));
						JLabel lab=new JLabel(fileName+" ");
							lab.setFont(fnt);
							lab.setForeground(Color.blue);
					pnl.add(lab);
					addButton(pnl,"Save","Save to "+fileName,"Save");
					addButton(pnl,"Restore","Restore original text","Restore");
			}
		//==============================================================
        		public void saveFile() {
                		// Writes the area's text with its "\n" line breaks; since readFile ends
                		// every line with "\n", a saved file always ends with a newline.
                		String str=jta.getText();
				if(openOutFile(fileName)<0) return;
				// Writes the area text without a trailing newline.
				writeLineOutFile(str);
				// The writer is closed after each save, so every Save opens and truncates the file
				// anew.
				closeOutFile();
			return;
		}
		//==============================================================
  JButton addButton(JPanel p, String title, String tip, String act) {
	JButton b = new JButton(title);
		b.setToolTipText(tip);
		b.setMargin(new Insets(0,4,0,4));
		b.setActionCommand(act);
		b.addActionListener(this);
	p.add(b);
        return b;
	}
		//==============================================================
		public int openOutFile(String fileName) {
			try {
				outFile=new BufferedWriter(new FileWriter(fileName));
				}
			catch (IOException e) {
				//e.g.
				//java.io.IOException: Access is denied
				System.out.println("Error opening for writing: "+fileName);
				return -1;
				}
			return 0;
			}
		//==============================================================
		public int closeOutFile() {
			try {
				outFile.close();
			}
			catch (IOException e) {
				System.out.println("Error closing file.");
				return -1;
			}
			return 0;
		}
		//==============================================================
		public int writelnLineOutFile(String ln) {
			try {
				outFile.write(ln);
				outFile.newLine();
				outFile.flush();
			}
			catch (IOException e) {
				System.out.println("Error writing: "+ln);
				return -1;
			}
			return 0;
		}
		//==============================================================
		public int writeLineOutFile(String ln) {
			try {
				outFile.write(ln);
				outFile.flush();
			}
			catch (IOException e) {
				System.out.println("Error writing: "+ln);
				return -1;
			}
			return 0;
		}
		//==============================================================
		public String readFile(String path) {
			// If the file cannot be read, the lines read so far, possibly none, become the area
			// text.
			BufferedReader bf=null;
			String line=null;
			String str="";
			int n=0;
			System.out.print("     "+path+" ...");
			System.out.flush();
			try {
				bf=new BufferedReader (new FileReader(path));
				for(;;) {
					line=bf.readLine();
					if(line==null) {
						bf.close();
						break;
					}
					// Unlike filePanel, comment and blank lines, and the lines past maxLines, are
					// kept here so that Save reproduces them.
					str+=line+"\n";
					n++;
				}
			}
			catch (Exception e) {
				System.out.println("Exception "+e);
			}
			System.out.println(" lines: "+n);
			return str;
		}
		//==============================================================
		public void actionPerformed(ActionEvent event) {
	  		String com = event.getActionCommand();
	        	System.out.println("---Action---: "+com);
			if(com.equals("Save")) {
	                   		System.out.println("Save: "+fileName);
				saveFile();
				return;
			}
			if(com.equals("Restore")) {
				// Restores the text from construction, not from the last save.
				jta.setText(originalText);
				return;
			}
		}
		//==============================================================
		}
  	//==============================================================
  	//==============================================================
  	//==============================================================
		static class dbConnPanel extends JPanel implements ActionListener {
			conProp dbProp;
    			String fileName;
    			JPanel textPnl;
    			JPanel testConnPnl;
			JTabbedPane jtp;
    			String tabName;
    			Font fnt;
		
		public dbConnPanel(endverguiMainFrame owner, JTabbedPane jtp, String fileName) {
			dbProp=null;
			this.textPnl=null;
			this.testConnPnl=null;
			this.jtp=null;
			this.tabName="Database";
			//===============
			fnt=new Font("Courier",Font.PLAIN,11);
			//===============
			this.setLayout(new BorderLayout());
			this.fileName=fileName;
			this.jtp=jtp;
			// conProp loads the property file named by the argument; its fields fill the labels
			// below.
			dbProp=new conProp(fileName);
			//===============
			JPanel tpn=new JPanel();
			tpn.setLayout(new BorderLayout());
	       		textPnl=tpn;		
			this.add(new JScrollPane(tpn, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
			JPanel subp=new JPanel();
				tpn.add(subp, BorderLayout.NORTH);
				
				subp.setLayout(new GridLayout(0,1));
				addLabel(subp," Property file: ",fileName);
				addLabel(subp,"   Driver name: ",dbProp.driverName);
				addLabel(subp,"         Login: ",dbProp.login);
				addLabel(subp,"      Password: ",dbProp.passw);
				addLabel(subp," URL: ",dbProp.url);
			// Must run after textPnl is assigned, since the button panel goes into its center.
			createButtonPanel();
			}
		public JPanel createButtonPanel() {
			JPanel g1=new JPanel();
				Container p=new JPanel();
				AbstractButton bt;
					bt = new JButton("Test Connection");
			        		bt.setActionCommand("tst");
			        		bt.addActionListener(this);
					p.add(bt);
				g1.setLayout(new BorderLayout());
				g1.add(p,BorderLayout.SOUTH);
			textPnl.add(g1,BorderLayout.CENTER);
			return g1;
		}
		//==============================================================
		public void actionPerformed(ActionEvent event) {
			String com = event.getActionCommand();
        		System.out.println("---Action---: "+com);
			if(com.equals("tst")) {
				testConnection();
				return;
			}
		}
		//==============================================================
		public void testConnection() {
			System.out.println("---testConnection()---");
			// The "try to connect..." panel is put up first and then replaced by the result panel
			// below.
			startConnection();
				Connection cnn=dbProp.getConnection();
			// Removes the previous result panel, here the placeholder that startConnection just
			// added.
			if(testConnPnl !=null) textPnl.remove(testConnPnl);
			JPanel g1=new JPanel();
				textPnl.add(g1,BorderLayout.SOUTH);
				testConnPnl=g1;
			// Two columns of name and value labels; the negative vertical gap tightens the rows.
			g1.setLayout(new GridLayout(0,2,0,-3));
				if(cnn==null) {
					JLabel lab=addLabel(g1,"   Connection: ","FAILED");
						lab.setForeground(Color.red);
				}
				else {
					JLabel lab=addLabel(g1,"    Connection: ","OK",Color.magenta);
					addLabel(g1,"          Time: ",""+dbProp.dtConn+" sec",Color.blue);
					addLabel(g1,"          DBMS: ",dbProp.dbmsType,Color.blue);
					addLabel(g1,"       Version: ",dbProp.dbmsVersion,Color.blue);
					String caseSensitive=null;
					if(conProp.isCaseSensitive(cnn)) caseSensitive="Yes";
					else caseSensitive="No";
					addLabel(g1,"Case Sensitive: ",caseSensitive,Color.blue);
					if(conProp.isReadOnly(cnn)) {
						// The 4-argument addLabel returns the value label, so "Yes" is what turns
						// bold red.
						lab=addLabel(g1,"Read Only: ","Yes",Color.blue);
							Font fnt1=new Font("Courier",Font.BOLD,12);
							lab.setFont(fnt1);
							lab.setForeground(Color.red);
						lab=addLabel(g1,"(updates can ","not be done)",Color.red);
					}
					else {
						lab=addLabel(g1,"Read Only: ","No (OK for updating)",Color.blue);
					}
					System.out.println("dbms.getTimeDateFunctions:\n"+dbProp.dbmsGetTimeDateFunctions);
					// checkTables closes the connection after listing.
					checkTables(cnn,g1);
				}
			// Brings the Database tab to the front after the results are added.
			setSelectedPanel(tabName);
		}
		//==============================================================
		// lists all tables with their row counts, then closes the connection
		public void checkTables(Connection cnn, JPanel g1) {
			int iFor=0;
			int countTotalTables=0;
			int countTotalRows=0;
			try {
				int numRows;
				String []types={"TABLE"};
				// Lists every object of type TABLE matching "%"; column 3 of the result set is the
				// table name.
				DatabaseMetaData dbmd=cnn.getMetaData();
				ResultSet res=dbmd.getTables(null,null,"%",types);
				while(res.next()) {
					res.getString(1);
					res.getString(2);
					String tabName=res.getString(3);
					res.getString(4);
					numRows=getNumRows(cnn,tabName);
					if(iFor==0) {
						addLabel(g1,"---Main Tables--- ","---Rows---",Color.black);
					}
					JLabel lab=addLabel(g1,tabName+": ",""+numRows,Color.black);
					// A table with 0 rows, or a failed count (-1 or -2), is shown in red.
					if(numRows<=0) lab.setForeground(Color.red);
					iFor++;
					countTotalTables++;
					countTotalRows=countTotalRows+numRows;
				}
				addLabel(g1,"Total: Tables="+countTotalTables+" ","Rows="+countTotalRows,Color.blue);
				res.close();
				cnn.close();
			}
			catch (Exception e1) {
				System.out.println(" DB-Operation failed..."+"\n"+e1.getMessage() );
				try {cnn.close();} catch (SQLException e2) {}
			}
		}
		//==============================================================
		public int getNumRows(Connection cnn, String name) {
			ResultSet res=null;
			Statement stmt=null;
			String query=null;
			int ret=-1;
			// The table name from the metadata is concatenated into the query as is.
			query="SELECT Count(*) AS num FROM "+name;
			try {
     				stmt=cnn.createStatement();
			} catch (SQLException e) {
     				// -2 means no statement could be created; -1 remains when the query fails or
     				// returns no row.
     				return -2;
			}
			try {
     				res=stmt.executeQuery(query);
				while (res.next()) {
     					ret=res.getInt("num");
     					// getInt returns 0 for SQL NULL, so a null count is recorded as 0.
     					if(res.wasNull()) {
						break;
					}
    				}
			res.close();
			stmt.close();
			} catch (SQLException e) {
				try {stmt.close();} catch (SQLException e1) {}
			}
			return ret;
		}
		//==============================================================
		public void startConnection() {
			System.out.println("---startConnection()---");
			if(testConnPnl !=null) textPnl.remove(testConnPnl);
			JPanel g1=new JPanel();
				textPnl.add(g1,BorderLayout.SOUTH);
				testConnPnl=g1;
			g1.setLayout(new GridLayout(0,1));
			addLabel(g1,"   Connection: ","try to connect...");
			setSelectedPanel(tabName);
		}
		//==============================================================
		public int setSelectedPanel(String tabName) {
			int jj=jtp.indexOfTab(tabName);
			// Selects the first tab, then the named one if it exists; if it does not, the first
			// tab stays selected and -1 is returned.
			jtp.setSelectedIndex(0);
			if(jj>=0) {
				jtp.setSelectedIndex(jj);
			}
			return jj;
		}
		//==============================================================
		public JLabel addLabel(JPanel g1, String name, String text) {
				// A single label holding name and text together, so it fills one grid cell.
				JLabel lab=new JLabel(name+text);
					lab.setFont(fnt);
				g1.add(lab);
			return lab;
		}
		//==============================================================
		public JLabel addLabel(JPanel g1, String name, String text, Color clr) {
				// Two labels, the name right-aligned, fill one row of a two-column grid; the
				// returned one is the value label.
				JLabel lab=new JLabel(name,JLabel.RIGHT);
					lab.setFont(fnt);
					lab.setForeground(clr);
				g1.add(lab);
				lab=new JLabel(text);
					lab.setFont(fnt);
					lab.setForeground(clr);
				g1.add(lab);
			return lab;
		}
  	//==============================================================
  	//==============================================================
  	//==============================================================
	}
  	//==============================================================
}
