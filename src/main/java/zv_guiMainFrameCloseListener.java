/*
 * Window listener that ends the whole JVM with status -1 when the frame starts closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class zv_guiMainFrameCloseListener extends WindowAdapter  {

	private final zv_guiMainFrame	frame;

	zv_guiMainFrameCloseListener( zv_guiMainFrame	frame ) {
		this.frame = frame;
	}

	public void windowClosing( WindowEvent	event ) {
		System.exit(-1);
	}

}
