/*
 * Holds JDBC connection settings (driver class, URL, login, password) and opens and closes
 * connections and statements with them. Settings come from field initializers, from setDbType,
 * which copies them from a dbProp and rebuilds url, or from a key=value file read by
 * readPropertyFile. getConnection and getMyConnection load the driver class, connect through
 * DriverManager and store facts from the database metadata in fields of this object. Failures are
 * printed and returned as null rather than thrown.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Date;

//*************************** BACKEND DATABASE connection: **********************************
class conProp {

	public String driverName = "com.sybase.jdbc2.jdbc.SybDriver";

	public String url   = "jdbc:sybase:Tds:dbhost.example:4100/exfor";
	public String dbaddr=  "jdbc:sybase:Tds:dbhost.example:4100/exfor";// sybase
	public String dbname = "jdbc:sybase:Tds:dbhost.example:4100/exfor";
	public String login  = "webusr";
	public String passw  = "PASSWORD_PLACEHOLDER";

	public String weburl=   null;

	public  String x4type = "access";

	/**
	 * Example: dbaddr jdbc:x: and dbname mydb give url jdbc:x:mydb; setDbName and setDbType both
	 * call this, so they overwrite a url set directly.
	 */
	public void defUrl() {   url = dbaddr+dbname;  }
	public void setDbName(String p) {   dbname = p; defUrl();   }
	public void setDbUser(String p) {   login = p;  }
	public void setDbPassw(String p) {  passw = p;  }
	public void setDbType(String p) {
		// Driver, address, database, login and password are all replaced with values from a dbProp
		// set up for type p, then url is rebuilt from them.
		dbProp dbp=new dbProp(); x4type = p;  dbp.setType(p);
		driverName=dbp.driverName; dbaddr=dbp.address; dbname=dbp.data; login=dbp.login; passw=dbp.passw;   defUrl();
	}; 

	/**
	 * Only this constructor calls setDbType; the file constructor does not, so a missing file
	 * leaves the field initializers in place.
	 */
	conProp() { setDbType(x4type); }
	conProp(String fname)
	{
		readPropertyFile(fname);
	}
	conProp(String driver, String path, String login, String pw)
	{
		driverName= new String(driver);
		url= new String(path);
		this.login= new String(login);
		this.passw= new String(pw);
	}
	public String toString()
	{ return(
	" driverName=["+driverName+"]\n"+
	"        url=["+url+"]\n"+
	"      login=["+login+"]\n"+
	"      passw=[***]\n"
		);
	}
	public void readPropertyFile(String propertyFileName)
	{
		BufferedReader in = null;
		try { in= new BufferedReader(new FileReader(propertyFileName));
		}
		catch (FileNotFoundException e)
		{System.out.println("Property file not found: "+propertyFileName);
		System.out.println("Default is used.");
		return;
		}
		catch (IOException e)
		{ System.out.println("Error opening: "+propertyFileName);
		System.exit(0);
		}
		String line="";
		while (true) {
			try //  Read one line from file
			{ line= in.readLine(); }
			catch (IOException e)
			{System.out.println("Error reading: "+propertyFileName);
			break;
			}
			// Text after ! is dropped, then the line splits at the first = with both sides
			// trimmed, so login = guest ! note sets login to guest. Lines without = and unknown
			// names are skipped, and a repeated name keeps its last value.
			if (line==null) break;
			int ip=line.indexOf("!"); // remove comment
			if (ip>=0) line= line.substring(0,ip);
			ip=line.indexOf("=");
			if (ip<0) continue; // no delimiter
			String name=  line.substring(0,ip).trim();
			String value= line.substring(ip+1).trim();
			if(name.equalsIgnoreCase("driverName")) driverName   = new String(value);
			if(name.equalsIgnoreCase("url-web")) weburl    = new String(value);
			if(name.equalsIgnoreCase("url"))       url   = new String(value);
			if(name.equalsIgnoreCase("login"))     login = new String(value);
			if(name.equalsIgnoreCase("passw"))     passw = new String(value);
			// Order in the file matters: x4type resets driver, address, database, login, password
			// and url, and db rebuilds url, so either overrides url, login or passw lines read
			// earlier.
			if(name.equalsIgnoreCase("x4type"))    setDbType(value);
			if(name.equalsIgnoreCase("db"))        setDbName(value);
		} //-- while
		try {in.close();} catch (IOException e)
		{System.out.println("Error closing: "+propertyFileName); }
	}


	//***************** database connection: *************************************
	String bParenth="";
	String eParenth="";
	/**
	 * Product name from the last successful connect by either connection method.
	 */
	String dbmsType="";
	/**
	 * Returns null in every case so the caller can write conn = myCloseConnection(conn); close
	 * errors are ignored.
	 */
	public Connection myCloseConnection(Connection conn) {
		if(conn!=null) try { conn.close(); } catch (Exception e) { }   conn=null;
		return(conn);
	}

	public Connection getMyConnection(String driverName1,String url1,String login,String passw) {
		Connection conn=null;

		try {  Class.forName(driverName1);  }
		catch (Exception E)  {
			System.out.println(" ClassNotFoundException: " + E.getMessage());  return(null); }

		try {
			conn= DriverManager.getConnection(url1, login, passw);
			DatabaseMetaData dbmd = conn.getMetaData();
			dbmsType = dbmd.getDatabaseProductName();
			// The parentheses are set only when the product name is ACCESS and are not cleared for
			// a later connection through this object.
			if(dbmsType.equals("ACCESS")) {   bParenth="(";  eParenth=")";  }
			String dbmsInfo=new String(" DBMS: "+dbmd.getDatabaseProductName()
			+" "+dbmd.getDatabaseProductVersion());
		} catch (Exception E)  {
			System.out.print("\nConnection to:\n"+toString());
			System.out.println(" Connection failed... "+E.getMessage());
			return(null);
		}
		return(conn);
	}

	public Connection getMyConnection() {
		return(getMyConnection(driverName, url, login, passw));
	}


	public Statement myCloseStatement(Statement stmt) {
		if(stmt!=null) try { stmt.close(); } catch (Exception e) { } stmt= null;
		return(stmt);
	}

	/**
	 * Returns null when conn is null or createStatement fails, so callers have to check the
	 * result.
	 */
	public Statement getMyStatement(Connection conn) {
		if(conn==null) return(null);
		Statement stmt=null;
		try {  stmt=conn.createStatement();}
		catch(Exception E)
		{ System.out.println(" CreateStatement failed..."+E.getMessage());
		return null;
		}
		return(stmt);       
	}



	String dbmsVersion="";
	String dbmsGetTimeDateFunctions="";
	/**
	 * Stays -1 until getConnection succeeds.
	 */
	double dtConn=-1; // time to establish a connection
	Date start;

	public void closeConnection(Connection conn) {
		if(conn!=null) try { conn.close(); } catch (Exception e) {  } conn= null;
	}


	public Connection getConnection() { // driver,url,login,passw ...
		Connection conn=null;
		// isDebug is a constant false, so the settings dump never runs.
		final boolean isDebug=false;
		if(isDebug)
		{System.out.println(" ---myGetConnection()--- ");
		System.out.println(" driverName=["+driverName+"]");
		System.out.println(" url=["+url+"]");
		System.out.println(" login=["+login+"]");
		System.out.println(" passw=[***]");
		}
		try {
			// STEP 1: Register JDBC driver
			Class.forName(driverName);
		} catch (Exception E) {
			 E.printStackTrace();
		System.out.println(" Class.forName: Exception: " + E.getMessage());
		return(null);
		}

		try {//STEP 2: Open a connection
			// getDTime measures from the start recorded here; for example, 1250 ms gives dtConn
			// 1.25 seconds.
			fixTime();
			conn = DriverManager.getConnection(url,login,passw);
			dtConn=getDTime(); // time to establish the connection
			DatabaseMetaData md = conn.getMetaData();
			dbmsType = md.getDatabaseProductName();
			dbmsVersion = md.getDatabaseProductVersion();
			dbmsGetTimeDateFunctions  = md.getTimeDateFunctions();
		} catch (Exception E)
		{System.out.println(" Connection failed...\n"+E.getMessage()); return null; }
		return conn;
	}
	public void fixTime() { start= new Date(); }
	/**
	 * Needs fixTime first; with start still null this throws NullPointerException.
	 */
	public double getDTime() {  Date end= new Date();  long dtime= ((end.getTime()- start.getTime()));
	return  ((double)dtime)/1000.;   }

	//***************** utilities ******************** 
	public static boolean isParenNeeded(Connection conn) {
		// These static checks answer false whenever reading the metadata throws, so a closed
		// connection counts as not needing parentheses, not case sensitive and not read-only.
		try { if(conn.getMetaData().getDatabaseProductName().equals("ACCESS"))	 return(true); 
		} catch (Exception E) { }; 
		return(false);
	}
	public static boolean isCaseSensitive(Connection conn) {
		try {
			if(conn.getMetaData().getDatabaseProductName().toUpperCase().equals("JDATASTORE"))
				return(true);
		} catch (Exception E) { };
		return(false);
	}
	public static boolean isReadOnly(Connection conn) {
		try {
			return(conn.getMetaData().isReadOnly());
		} catch(Exception E) {};
		return(false);
	}


	/**
	 * Prints the settings with the password masked, like toString.
	 */
	public void print() {
		System.out.print("!Database Connection Properties:\n");
		System.out.print("!JDBC: ["+driverName+"]\n"); 
		System.out.print("!Url: ["+url    +"]\n");   
		System.out.print("!Login: ["+login  +"]\n");   
		System.out.print("!Password: [***]\n");           
		System.out.print("\n");
		return;
	}


}
