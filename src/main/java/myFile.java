/*
 * Small helpers for text output files that report failures through null or -1 return values
 * instead of exceptions.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

  public class myFile {
 
    /**
     * Always truncates: any existing file is deleted before opening, and null is returned if
     * opening fails.
     */
    public BufferedWriter openOutFile( String f) {
      BufferedWriter fsvc=null;
      deleteFile( f);
      try {
        fsvc = new BufferedWriter( new FileWriter( f));
      } catch( IOException IOEx) {
        System.out.println(" ERR-OpenFile...[" + f + "] " + IOEx.getMessage()); 
        fsvc = null;
      }
      return fsvc;
    }
    public BufferedWriter openOutFile( String f, boolean append) { 
      BufferedWriter fsvc=null;
      // With append true the existing content is kept and writes go to its end.
      if( !append) deleteFile( f);
      try {
        fsvc = new BufferedWriter( new FileWriter( f, append));
      } catch( IOException IOEx) {
        System.out.println(" ERR-OpenFile...[" + f + "] " + IOEx.getMessage()); 
        fsvc = null;
      }
      return fsvc;
    }
    /**
     * Returns 0 on success and -1 on an I/O failure; fsvc must not be null.
     */
    public int closeOutFile( BufferedWriter fsvc) {
      try {
        fsvc.close();
      } catch (IOException ioe) {
        return -1;
      }
      return 0;
    }

    public int outFileWrite( BufferedWriter fsvc, String line) {
      try {
        fsvc.write( line);
      } catch (IOException ioe) {
        return -1;
      }
      return 0;
    }
    /**
     * Flushes after each line, so the content reaches the file even if close is never called.
     */
    public int outFileWriteln( BufferedWriter fsvc, String line) {
      try {
        fsvc.write( line);
        fsvc.newLine();
        fsvc.flush();
      } catch (IOException ioe) {
        return -1;
      }
      return 0;
    }

    public void deleteFile(String fileName) {
      File fs = new File( fileName);
      if( fs.exists()) fs.delete();
    }
  }
