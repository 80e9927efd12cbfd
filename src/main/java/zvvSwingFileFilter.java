import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Adapts zvvFileFilter to the Swing file-chooser filter type, so the same patterns drive both
 * listings and dialogs.
 */
public class zvvSwingFileFilter extends FileFilter{
	zvvFileFilter zff	= null;
//------------------------------------------------------------------------------
	zvvSwingFileFilter(zvvFileFilter zff){
		 super();
		this.zff=zff;
	}

	//delegates to the wrapped zvvFileFilter
	public boolean accept(File file) {
		return zff.accept(file);
	}

	//description text shown in the file dialog
	public String getDescription() {
		return zff.getDescription();
	}

}
