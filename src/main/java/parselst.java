/*
 * Converts a listing file named prefix.lst into prefix.html. Lines before one containing "IDX" are
 * skipped, and that line plus the next two are copied. Each following line, up to one containing
 * "==", has its last word replaced by a numbered link. The rest is then copied up to a blank line
 * or end of file. All output builds up in the shared text field through addLine, and action reads,
 * parses and then writes in that order.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

	public class parselst  {

		String		START			=	"IDX";
		String 		STOP			=	"==";
		public String HTML1		= "<a href=";
		String 		HTML2			= ".zvd>";
		String 		HTML3			= "</a>";
		
		String STYLE="<style>pre.MsoPlainText, li.MsoPlainText, div.MsoPlainText{margin:0cm;margin-bottom:.0001pt;mso-pagination:widow-orphan;font-size:10.0pt;font-family:\"Courier New\";mso-fareast-font-family:\"Times New Roman\"; mso-ansi-language:EN-GB;}</style>";
		
		String text ="";

		public static void main(String[] args) {		
			// Only the first argument is used by prepare; it is the file prefix without extension.
			if(args==null || (args.length!=2 && args.length!=1)){
				System.out.print("  ");
				System.out.print("Usage: ParseLST inputFile outputFile ");
				return;}
			parselst pl = new parselst();
			pl.prepare(args);
		}
		
		public void test() {

			text = "asdfsdfasf";
			outFile("C:\\lst.txt");
		}
		
		public void prepare(String[] args){
			String pref = args[0];
			String fIn  = pref+".lst";
			// HTML1 is extended in place, so prepare runs once per instance; with prefix "run" it
			// becomes "<a href=run_".
			HTML1	= HTML1 +args[0]+"_";
			String fOut = pref+".html";
			this.action( fIn,  fOut);
		}

		public void action(String inFile, String outFile) {

			BufferedReader br = openFile(inFile);
			if(br == null) return;
			// Scanning also stops at the first empty line, and parseBody then continues from the
			// line after it.
			br = goToStart(br);
			parseBody(br);
			if(outFile != null)
				outFile(outFile);
			else{
				System.out.println(this.getHeader());
				System.out.print(text);
				System.out.println(this.getTrailer());
			}
		}

		public BufferedReader openFile(String name) {
			File f = new File(name);
			try {
				FileReader fr = new FileReader(f);
				BufferedReader br = new BufferedReader(fr);
				return br;
			} catch (Exception e) {
				System.out.println("Cannot open input file: " + name);
				e.printStackTrace();
			}
			return null;
		}
		
		public BufferedReader goToStart(BufferedReader br) {
			String line="";
			try {
				line = br.readLine();
				while(line != null && line.length()!=0) {		
					if (line.indexOf(START) != -1) {
						addLine(line);	
						// addLine ignores null, so a marker near end of file adds fewer lines.
						addLine(br.readLine());
						addLine(br.readLine());
						break;
					}
					line = br.readLine();
				}	
			} catch (IOException e) {
				System.out.println("error in parsing input file at line: " + line);
				e.printStackTrace();
				return null;
			}
			return br;
		}
		
		public void parseLine( String line, int n) {
			// Keeps everything up to and including the last space; with no space, off is 0 and the
			// whole line is replaced.
			int 	off = line.lastIndexOf(" ") + 1;
			String 	num = ""+n;
			// Numbers are zero-padded to four digits, so n=7 gives "0007" and "abc x" becomes "abc
			// <a href=run_0007.zvd>0007</a>"; from 1000 on they are unpadded.
			if(n < 10)		num = "000"+n;
			else if(n < 100)	num = "00"+n;
			else if(n < 1000) num = "0"+n;
			line = line.substring(0, off);	
			line=line+HTML1+num+HTML2+num+HTML3;
			addLine(line);
		}
		
		public void parseBody(BufferedReader br) {
			String line = null;
			try {
				line = br.readLine();		
				int n=1;
				while (line != null && line.indexOf(STOP) == -1) {	
					parseLine(line, n++);
					line = br.readLine();
				}
				// The "==" line itself is copied here along with the lines after it.
				while (line != null && line.length()!=0) {	
					addLine(line);
					line = br.readLine();
				}	
				br.close();
			} catch (IOException e) {
				System.out.println("error in parsing input file at line: " + line);
				e.printStackTrace();
			}
		}

		
		
		public String addLine(String s){
			// Every line gets a trailing newline, which the pre block in getHeader keeps.
			if(s != null) text = text + s + '\n';
			return s;
		}
		
		public void outFile(String name) {
			try {
				File f = new File(name);
				FileWriter fw = new FileWriter(f);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(this.getHeader());
				bw.write(text);
				bw.write(this.getTrailer());
				bw.close();
				fw.close();
			} catch (Exception e) {
				System.out.println("Cannot open output file: " + name);
				e.printStackTrace();
			}
			return;
		}
		
		protected String getHeader() {
			String header="<HTML>\n<BODY>\n<pre>\n";
			return header;
		}

		protected String getTrailer() {
			String trailer=	"</pre>\n</BODY>\n</HTML>";
			return trailer;
		}
		
		
	

	}
