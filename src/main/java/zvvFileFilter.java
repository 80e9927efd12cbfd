/*
 * Matches file names against simple star patterns, each split once in the constructor into prefix,
 * postfix or exact name; accept tests names against these arrays.
 */
import java.io.File;
import java.io.FileFilter;

public class zvvFileFilter implements FileFilter{
	String strDescription = "";

	String[]
	pattern = null;
	String prefix[]=null, postfix[]=null, eqname[]=null;

	
	/**
	 * For example, "*.txt" sets postfix ".txt", "log*" sets prefix "log", "*" sets neither and
	 * matches every file, and "a.txt" is an exact name; only the first star splits, so in "a*b*c"
	 * the postfix "b*c" is literal.
	 */
	zvvFileFilter(String pattern[]){
		super();
		this.pattern=pattern;
		prefix		= new String[pattern.length];
		postfix		= new String[pattern.length];
		eqname		= new String[pattern.length];

		for(int i=0;i<pattern.length;i++){
			String p	= pattern[i];
			int star	= p.indexOf("*");
			int len	= p.length();
			eqname[i]	= null;
			prefix[i]	= null;
			postfix[i]	= null;
			if(star<0){eqname[i]= p;
			}else{
				if(star!=0)		prefix[i]	= p.substring(0,star);
				if(star!=len-1)postfix[i]= p.substring(star+1);
			}
		}

	}

	// Determines whether a file should be included in a file listing; directories always are.
	public boolean accept(File file) {
		if(file.isDirectory()) return true;
		String name = file.getName();
		for(int i=0;i<pattern.length;i++){
			// A name passes when any single pattern matches; if a pattern sets both prefix and
			// postfix, the name needs both.
			if((prefix[i]!=null && !name.startsWith(prefix[i]) )) continue;
			if((postfix[i]!=null && !name.endsWith(postfix[i]) )) continue;
			if((eqname[i]!=null && !name.equals(eqname[i]) )) continue;
			return true;
		};
		return false;
	}

//----------------------------------------------------------------------------

	public void setDescription(String strDescription){this.strDescription = strDescription;}

	/**<br>Returns the description followed by the list of patterns in parentheses.
	*/
	public String getDescription() {
		String s="";
		int i=0;
		for(;i<pattern.length;i++) s +=(i==0?    "("     : "; ")+pattern[i];
		// With description "Docs" and patterns "*.a" and "*.b", the result is "Docs (*.a; *.b)".
		if(i>0) s+= ")";
		return strDescription+" "+s;
	}

}
