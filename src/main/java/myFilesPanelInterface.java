/*
 * Callbacks a file-list panel uses for its popup menu, double-click action and bottom buttons.
 */
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

interface myFilesPanelInterface {
  public JPopupMenu makePopupFileMenu( File fl);
  public void doubleClickOnFile( File fl);
  public int addFileGUIButtons( JPanel downPanel, String[] postfix);
}
