/*
 * Lists the files in a directory that pass a zvvFileFilter. Optionally, a ".." entry and the
 * subdirectories come first, and then the plain files follow, ordered by extension and then by
 * base name.
 */
import java.io.File;
import java.util.Vector;

class zvvFileVector extends Vector{
zvvFileFilter	zff;
//--------------------------------------------------------
	zvvFileVector(String dir, String[] patterns, boolean includeParent){
		Vector				list = this;
		zff					= new zvvFileFilter(patterns);
		// listFiles gives null when dir is not a readable directory, so the vector then holds
		// nothing or only "..".
		File[]				files= new File(dir).listFiles(zff);
		Vector				plainFiles= new Vector();

		if(includeParent){
			list.addElement(new File(".."));
			if(files!=null)
			for(int i=0;i<files.length;i++){
				File file=files[i];
				if( file.isDirectory() )list.addElement(file);
			}
		}

		if(files!=null)
			for(int i=0;i<files  .length;i++){
				File file=files[i];
				if(!file .isDirectory() )plainFiles.addElement(file);
			}
		Vector sortedPlain = sortFilesByExt(plainFiles);
		for(int i=0;i<sortedPlain.size();i++)list.addElement(sortedPlain.elementAt(i));

	}

	/**
	 * Selection sort on a copy, so the input vector keeps its order.
	 */
	public Vector sortFilesByExt(Vector v){
		if(v==null)return null;
		Vector z	= new Vector();
		for(int i=0;i<v.size();i++)
			z.addElement(v.elementAt(i));
		for(int k=0;k<z.size();k++){
			File file = (File)z.elementAt(k);
			int n = k;
			for(int i=k+1;i<z.size();i++)
				if(cmpFiles((File)z.elementAt(i), (File)z.elementAt(n))<0) n=i;
			z.setElementAt(z.elementAt(n), k);
			z.setElementAt(file, n);
		}
		return z;
	}

	public int cmpFiles(File a, File b){
		return getExtName(a).compareToIgnoreCase(getExtName(b));
	}


	/**
	 * "b.txt" becomes "txt.b" and "a.log" becomes "log.a", so log files sort before txt files and
	 * names break ties; a name without a dot keys on itself.
	 */
	public String getExtName(File f){
		String str = f.getName();
		int i = str.lastIndexOf(".");
		if(i<0) return str;
		String ext = str.substring(i+1);
		String nam = str.substring(0,i);
		return ext+"."+nam;
	}

}
