/*
 * Entry point that sets the system look and feel and prints the title. With fewer than two
 * arguments it prints usage and exits; otherwise it passes all arguments to the main frame.
 */
import javax.swing.UIManager;

public class endvergui {
  public static void main(String[] args) {
    try {
      // A look-and-feel failure is only printed, and startup continues with the default look.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) { e.printStackTrace(); }

    final String appTitle = "Databases/Files/Processes: control and run";
    final String appVer = "J.Doe, Example Lab, 2003";
    final String appHelp = 
      "java endvergui {ok|err|start} title [-max:1000] {-ev:endver.pro} {-x:ext} {name1@file.txt} {-ed:name1@file.txt} {:db.pro}";
    final int minArg = 2;

    System.out.println( appTitle + "\n" + appVer);

    // Mode and title are both required, so "java endvergui ok Main" passes. Fewer arguments end
    // the process with status -1.
    if( args.length<minArg) {
      System.out.println("Run:\n$ java endvergui {ok|err|start} title {options}");
      System.out.println("Parameters:");
      System.out.println("  1) mode\t - {ok|err|start}");
      System.out.println("  2) title\t - Title of Main Frame");
      System.out.println("Options:");
      System.out.println("  -ed:title@file - Edit text file");
      System.out.println("  -max:number\t - Limited lines number of a text file");
      System.out.println("  -x:ext\t - Observe files with given extention");
      System.out.println("  -ep:file\t - Use ENDVER property file");
      System.out.println("  -ev:title\t - Open a new ENDVER session");
      System.out.println("  :db.pro\t - Database connection property file");
      System.out.println("  title@file\t - View text file");
      System.exit(-1);
    }
    new endverguiMainFrame( appTitle, args);
  }
}
