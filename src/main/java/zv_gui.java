/*
 * Starts the desktop control tool: sets the platform look and feel, prints the title and credits,
 * checks the argument count, and opens zv_guiMainFrame.
 */
import javax.swing.UIManager;

public class zv_gui {
	public static void main(String[] args) {

		try {
			// A failure here only prints a stack trace, and startup goes on with the default look
			// and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {e.printStackTrace();}

		String title = "Databases/Files/Processes: control and run";
		String credits ="J.Doe, Example Institute, Example City, 2003-2006";
		String usage =
			 "java "+
			 "zv_gui {ok|err|start} title "+
			 "[-max:1000] "+
			 "[-maxt:1000] "+
			 "{-ev:endver.pro} "+
			 "{-x:ext} "+
			 "{name1@file.txt} "+
			 "{-ed:name1@file.txt} "+
			 "{:db.pro}";
		
		int	minArgs = 2;
	
		System.out.println(title+"\n"+credits);
		
		// Fewer than two arguments prints the help text and ends the JVM with status -1 before any
		// window is created.
		if (args.length < minArgs) { 
			System.out.println("Run:\n$ java zv_gui {ok|err|start} title {options}");
			System.out.println("Parameters:");
			System.out.println("  1) mode\t - {ok|err|start}");
			System.out.println("  2) title\t - Title of Main Frame");
			System.out.println("Options:");
			System.out.println("  -ed:title@file - Edit text file");
			System.out.println("  -max:number\t - Limited lines number of a text file");
			System.out.println("  -maxt:number\t - Limited lines number of a table view");
			System.out.println("  -x:ext\t - Observe files with given extention");
			System.out.println("  -ep:file\t - Use ENDVER property file");
			System.out.println("  -ev:title\t - Open a new ENDVER session");
			System.out.println("  :db.pro\t - Database connection property file");
			System.out.println("  -db:title@db.pro - Database title@connection property file");
			System.out.println("  -mdb:title@file.mdb - Database title@connection property file");
			System.out.println("  title@file\t - View text file");
			System.out.println("  -in:title@fileLst@dir@ext - Define input files");
			System.exit(-1); 
		}
		
		// The fixed title string, not args[1], is the first constructor argument; the whole
		// argument array is passed unchanged.
		new  zv_guiMainFrame(title, args);
		
	}
}
