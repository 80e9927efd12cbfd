/*
 * Shows a directory's entries that match file-name patterns as a scrollable list, with a clickable
 * directory link above it and an optional button row below. refresh rebuilds the list from a
 * zvvFileVector whenever the directory changes. The constructor does not call refresh, so the list
 * shows "-empty-" until a caller does. An optional myFilesPanelInterface supplies the bottom
 * buttons, the right-click popup and the double-click action on files, while double-clicking a
 * directory moves the panel into it. The inner renderer and mouse listener read and change the
 * panel's fields.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Program lists all {file*.sfx} and add control buttons 
 */

class myFilesPanel extends JPanel implements ActionListener {

  /**
   * Column width that each file name is padded to in a list row.
   */
  private static final int LTXT=20;

  JPanel listPanel, topPanel, downPanel;
  JButton dirLabel;
  JLabel titleLabel = new JLabel(),
         patternLabel = new JLabel();
  /**
   * dataList and results are null until refresh has run, so getSelectedFiles and getAllFiles need
   * refresh first.
   */
  JList dataList = null;
  zvvFileVector results = null;
  /**
   * pattern decides which entries are listed; postfix is what resetButtons hands to the callback.
   * Of the shown code, only setPostfix changes postfix.
   */
  String[] pattern = { "*.zvd", "*.htm"};
  String[] postfix = { ".zvd", ".htm"};
  String dirName = ".";
  myFilesPanelInterface calling = null;
  /**
   * Passed to zvvFileVector, and also decides in refresh whether the top row with the directory
   * link is visible; it starts false.
   */
  boolean dirNeeded = false;

  Font fontList = new Font("Courier", Font.PLAIN, 12);
  Color dirCol = new Color(0,0, 208);

  /**
   * The single pattern becomes "*" + extPostfix, so ".txt" gives "*.txt", while postfix keeps its
   * defaults.
   */
  public myFilesPanel( String dirName, String extPostfix) {
    setLayout( new BorderLayout());
    this.dirName = dirName;

    pattern = new String[] { "*" + extPostfix};

    System.out.println("dir=[" + this.dirName + "] pattern=[" + pattern[0] + "]");
    listPanel = new JPanel();
    listPanel.setLayout( new BorderLayout());
    add( listPanel, BorderLayout.CENTER);
    JLabel emptyLabel = new JLabel("-empty-", SwingConstants.CENTER);
    listPanel.add(emptyLabel);

    topPanel = new JPanel();
    add( topPanel, BorderLayout.NORTH);
    FlowLayout rowLayout = new FlowLayout( FlowLayout.LEFT);
    rowLayout.setVgap( 0);
    rowLayout.setHgap( 1);
    topPanel.setLayout( rowLayout);

    topPanel.add( titleLabel);
    dirLabel = addButtonAsLink( topPanel, this.dirName, "Change Directory", "ChDir");
    topPanel.add( dirLabel);
    topPanel.add( patternLabel);

    downPanel = new JPanel(rowLayout);
    add( downPanel, BorderLayout.SOUTH);

    // No callback is set yet at this point, so this call hides the bottom row.
    resetButtons();
  }

  /**
   * Rebuilds the bottom row through the callback. The row is shown only if the callback reports
   * adding at least one component.
   */
  public void resetButtons() {
    downPanel.removeAll();
    int n=0;
    if( calling != null)
      n = calling.addFileGUIButtons( downPanel, postfix);
    if( n>0) downPanel.setVisible( true);
    else
    downPanel.setVisible( false);
  }
  public void setPattern( String[] pattern) {
    this.pattern = pattern;
    resetButtons();
  }
  /**
   * Replaces all patterns with one prefix pattern, so "run" gives "run*", and leaves postfix
   * unchanged. None of the setters reload the list; refresh must be called for that.
   */
  public void setPrefix( String pref) {
    pattern = new String[] { pref + "*"};
    resetButtons();
  }
  /**
   * Sets both the listing pattern and the postfix passed to the button callback.
   */
  public void setPostfix( String post) {
    pattern = new String[] { "*" + post};
    postfix = new String[] { post};
    resetButtons();
  }
  public void setMyFilesPanelInterface( myFilesPanelInterface callingClass) {
    this.calling = callingClass;
    resetButtons();
  }

  /**
   * Replaces the whole list panel instead of updating the old list, so the new JList gets a fresh
   * renderer and fresh listeners. After loading, the directory name is made canonical and shown in
   * the link, and the pattern label shows the filter's description. Always returns 0.
   */
  public int refresh() {
    remove( listPanel);
    listPanel = new JPanel();
    add( listPanel, BorderLayout.CENTER);
    listPanel.setLayout( new BorderLayout());

    topPanel.setVisible( dirNeeded);
    results = new zvvFileVector( dirName, pattern, dirNeeded);
    dataList = new JList( results);
    dataList.setBackground( Color.lightGray);
    dataList.getSelectionModel().setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    dataList.setFont(fontList);
    dataList.setCellRenderer( new MyCellRenderer( this));
    JScrollPane  scr = new JScrollPane( dataList);
    listPanel.add( scr, BorderLayout.CENTER);
    dataList.addMouseListener( new MyMouseListener( this));
    dataList.registerKeyboardAction( this,
                                     "datalist-enter",
                                     KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                     JComponent.WHEN_FOCUSED);
    paintAll( dataList.getGraphics());
    dirName = getCanonicalPath( dirName);
    setDirText( dirName);
    patternLabel.setText("  " + results.zff.getDescription() + "  ");
    return 0;
  }
  /**
   * Falls back to the absolute path if resolving the canonical path throws.
   */
  public String getCanonicalPath( String dirName) {
    File f = new File(dirName);
    String path = f.getAbsolutePath();
    try {
      path = f.getCanonicalPath();
    } catch ( Exception Ex) {}
    return path;
  }
  private void setDirText( String dirName) {
    dirLabel.setText("<html>"
                  + "<font color=blue><u>"
                  + dirName
                  + "</u></font></html>");
  }
  JButton addButton( JPanel curPanel, String title, String tip, String actCom) {
    JButton b = new JButton( title);
    b.setToolTipText( tip);
    b.setMargin( new Insets(1, 4, 1, 4));
    b.setActionCommand( actCom);
    b.addActionListener( this);
    curPanel.add( b);
    return b;
  }
  /**
   * Renders the button like an underlined blue hyperlink: an HTML label with no margin and no
   * border.
   */
  public JButton addButtonAsLink( JPanel curPanel, String title, String tip, String actCom) {
    JButton b = new JButton("<html>"
                  + "<font color=blue><u>"
                  + title
                  + "</u></font></html>");
    b.setMargin( new Insets(0, 0, 0, 0));
    b.setBorderPainted( false);
    b.setToolTipText( tip);
    b.setActionCommand( actCom);
    b.addActionListener( this);
    curPanel.add( b);
    return b;
  }

  /**
   * Works in two passes: it first counts the matches to size the array exactly, then fills it. It
   * returns an empty array, not null, when nothing matches, and the suffix test is case-sensitive.
   * For example, selecting a.zvd, b.htm and c.zvd with ".zvd" gives a.zvd and c.zvd.
   */
  public File[] getSelectedFiles( String equalToEndWith) {
    Object[] vf = dataList.getSelectedValues();
    int nF = 0;
    for( int i=0; i<vf.length; i++ ) {
      File fl = (File)vf[i];
      if( fl.getName().endsWith( equalToEndWith)) 
        nF++;
    }
    if( nF <= 0) return new File[0];

    File[] selFiles = new File[ nF];
    int j = 0;
    for( int i=0; i<vf.length; i++ ) {
      File fl = (File)vf[i];
      if( fl.getName().endsWith( equalToEndWith)) selFiles[j++] = fl;
    }
    return selFiles;
  }
  /**
   * Same as getSelectedFiles but over every loaded entry, so directories are included if their
   * names end with the suffix.
   */
  public File[] getAllFiles( String equalToEndWith) {
    int nF = 0;
    for( int i=0; i<results.size(); i++ ) {
      File fl = (File)results.elementAt(i);
      if( fl.getName().endsWith( equalToEndWith)) 
        nF++;
    }
    if( nF <= 0) return new File[0];

    File[] selFiles = new File[ nF];
    int j = 0;
    for( int i=0; i<results.size(); i++ ) {
      File fl = (File)results.elementAt(i);
      if( fl.getName().endsWith( equalToEndWith)) 
        selFiles[j++] = fl;
    }
    return selFiles;
  }

/*
 *   Action Handlers
 */
  public void actionPerformed( ActionEvent ev) {
    String actionCommand = ev.getActionCommand();
    System.out.println("!Action: " + actionCommand);
    
    // Enter on the list only logs the selected index, which is -1 when nothing is selected.
    if( actionCommand.equals("datalist-enter")) {
      int i = dataList.getSelectedIndex();
      System.out.print(" 'Enter' on Item " + i);
    }

    if( actionCommand.equals("ChDir")){
      JFileChooser chooser = new JFileChooser();
      // Starting from dirName + "/." opens the chooser inside the current directory.
      String s = dirName + "/.";
      File startFile = new File(s);
      chooser.setCurrentDirectory(startFile.getAbsoluteFile());
      chooser.setSelectedFile( startFile);
      // Adds the current patterns to the dialog as a filter the user can select.
      zvvFileFilter ff = new zvvFileFilter( pattern);
      zvvSwingFileFilter filter = new zvvSwingFileFilter ( ff);

      chooser.addChoosableFileFilter(filter);

      chooser.setDialogTitle("Open ");
      int returnVal = chooser.showOpenDialog( this);
      if( returnVal == JFileChooser.APPROVE_OPTION){
        File fl = chooser.getSelectedFile();
        // Picking a file moves to its folder, and a typed name that does not exist falls back to
        // its parent.
        if(fl.isFile()) fl = fl.getParentFile();
        if(!fl.exists()) fl = fl.getParentFile();
        String path=".";
        try { 
          path = fl.getCanonicalPath();
        } catch( Exception Ex) { path = fl.getAbsolutePath();}
        dirName = path;
        refresh();
      }
      else
        System.out.println("Cancelled by user.");
      return;
    } 

  }//end of actions

  /**
   * Each row shows the name padded to LTXT columns, then "-dir-" or the size right-aligned in 8
   * columns, then the modification time. For example, a 1234-byte "a.zvd" gives the name plus 15
   * spaces, then "    1234 ", a space and the timestamp.
   */
  static class MyCellRenderer extends JLabel implements ListCellRenderer {
    final Color colDir = new Color(224,224, 144);
    final Color colSelectedDir = new Color(64, 64, 255);
    final Color col2Dataset = new Color(160, 208, 208);

    private final myFilesPanel outer;

    MyCellRenderer( myFilesPanel outer) {
      this.outer = outer;
    }

    public Component getListCellRendererComponent(
                          JList list,
                          Object value,            // value to display
                          int index,               // cell index
                          boolean isSelected,      // is the cell selected
                          boolean cellHasFocus)    // the list and the cell have the focus
    {
      int    kEnt = 0;
      String sLine = "";

      File fl = (File)value;
      String name = fl.getName();
      boolean isDir = fl.isDirectory();
      SimpleDateFormat curTime = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
      String dateStamp = curTime.format(new Date( fl.lastModified()));
      String str;
      String str1 = strpad( name, LTXT);
      if( isDir) {
        str = str1 + "   -dir- ";
      }
      else {
        str = str1 + getFileLength( fl);
      }
      setText(  str + " " + dateStamp);

      // A selected file gets a fixed blue background and a selected directory the list's own
      // selection color; an unselected file uses blue text.
      if (isSelected) {
        if(isDir) setBackground(list.getSelectionBackground());
        else      setBackground(colSelectedDir);
        setForeground(list.getSelectionForeground());
      } else {
        if(isDir) {
          setBackground(list.getBackground());
          setForeground( list.getForeground());
        } else {
          setBackground(list.getBackground());
          setForeground( Color.blue);
        }
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());
      // Without this the JLabel would not paint the background colors set above.
      setOpaque(true);
      return this;
    }

    /**
     * Names longer than n are returned unchanged rather than cut.
     */
    public String strpad( String s, int n)
    {
      int k=s.length();
      if(k==n) return s;
      if(k>n) {
        return s;
      }
      String s1 = s;
      int d = n-k;
      for(int i=0; i<d; i++ ) {
        s1 += " ";
      }
      return s1;
    }
    /**
     * Pads on the left instead of the right, so numbers line up at their right edge.
     */
    public String padstr( String s, int n)
    {
      int k=s.length();
      if(k==n) return s;
      if(k>n) {
        return s;
      }
      String s1 = "";
      int d = n-k;
      for(int i=0; i<d; i++ ) {
        s1 += " ";
      }
      s1 += s;
      return s1;
    }
    public String getFileLength( File f) {
      // Shows -1 when the file no longer exists.
      long v = -1l;
      if(f.exists()) v = f.length();
      return  padstr( "" + v, 8) + " ";
    }
  }

  static class MyMouseListener extends MouseAdapter implements ActionListener {
    JPopupMenu popupMenu;
    JMenuItem menuItem;
    File fl = null;
    private final myFilesPanel outer;

    MyMouseListener( myFilesPanel outer) {
      this.outer = outer;
    }

    /**
     * A double click enters a directory, or hands a file to the callback and then reloads the
     * list. A single right click on a file opens the callback's popup, and single clicks on
     * directories do nothing.
     */
    public void mouseClicked(MouseEvent e) {  
      if(e.getClickCount() == 2){
        // locationToIndex returns the nearest row, so a click below the last row picks that row;
        // it gives -1 only for an empty list.
        int i=outer.dataList.locationToIndex(e.getPoint());
        System.out.print(" DblClk:" + i+" ");
        if(i<0 ) return;
        File curFile = (File)outer.results.elementAt(i);
        if( curFile.isDirectory()) {
          // Resolves the child against dirName, then tries the canonical form to remove "."
          // segments, falling back to the absolute path.
          File fnew = new File( outer.dirName, curFile.getName());
          outer.dirName = fnew.getAbsolutePath();
          try {
            outer.dirName = fnew.getCanonicalPath(); // got "/dir1/./dir2"
          } catch ( Exception ex) {}
          System.out.println("New dir=[" + outer.dirName + "]");
          outer.refresh();
          return;
        }
        if( outer.calling == null) return;
        outer.calling.doubleClickOnFile( curFile);
        // Reloads the list so that changes the callback made to files show up.
        outer.refresh();
        return;
      }
      if(e.getClickCount() == 1){
        int mod=e.getModifiers();
        int i=outer.dataList.locationToIndex(e.getPoint());
        if(i<0 ) return;
        File curFile = (File)outer.results.elementAt(i);
        if(curFile.isDirectory() ) return;

        if((mod & MouseEvent.BUTTON3_MASK) != 0) {
          if( outer.calling == null) return;
          System.out.println("[Popup]");
          popupMenu = outer.calling.makePopupFileMenu( curFile);
          popupMenu.show(outer.dataList, e.getPoint().x, e.getPoint().y);
        }
      }
    }
    public void actionPerformed( ActionEvent e) {
      String actionCommand = e.getActionCommand();
      System.out.println("\nPOPUP.Action: " + e.getActionCommand());
      
      if( actionCommand.equals("Close")){
        popupMenu = null;
        return;
      }

    }
  }
}
