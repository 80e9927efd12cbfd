/*
 * Holds JDBC connection settings taken from defaults, constructor arguments or a key=value
 * property file, and opens connections with them. getConnection loads the driver, times the
 * connect call through fixTime and getDTime, and stores the product name, version and time/date
 * function list from the connection's metadata in fields. The static helpers read dialect flags
 * from the metadata of any connection passed to them.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.Date;

class dbConnProp {
  //default values
  public String driverName = "sun.jdbc.odbc.JdbcOdbcDriver",
                 url = "x4wrk",
                 login = "_system",
                 passw = "sys";

  public String fileName;

  dbConnProp(String fileName) {
    readPropertyFile(fileName);
    this. fileName = fileName;
  }
  dbConnProp() {}
  dbConnProp(String driverName, String url, String login, String passw) {
    this.driverName = new String(driverName);
    this.url = new String(url);
    this.login = new String(login);
    this.passw = new String(passw);
  }

  /**
   * Text from the first "!" on is dropped, lines without "=" are skipped, and key and value are
   * trimmed around the first "=". Keys match case-insensitively, unknown keys are ignored, and a
   * repeated key keeps its last value. For example "URL = jdbc:x ! main" sets url to "jdbc:x". Any
   * exception, including a missing file, is printed and leaves the remaining fields unchanged.
   */
  public void readPropertyFile(String fileName) {
    String key = null,
           val = null;
    String st;

    BufferedReader svc = null;
    try {
      svc = new BufferedReader(new FileReader(fileName));
      while (true) {
        st = svc.readLine();
        if (st == null) break;
        int k1 = st.indexOf("!");
        if (k1 >= 0) st = st.substring(0, k1);
        k1 = st.indexOf("=");
        if (k1 < 0) continue;
        key = st.substring(0, k1).trim();
        val = st.substring(k1+1).trim();
 
               if (key.equalsIgnoreCase("driverName")) 
          driverName = new String(val);
       else if (key.equalsIgnoreCase("url")) 
          url = new String(val);
       else if (key.equalsIgnoreCase("login"))
          login = new String(val);
       else if (key.equalsIgnoreCase("passw"))
          passw = new String(val);
      }
      svc.close();
    } catch (Exception e) {
      System.out.println("readPropertyFile Exception: " + e);
    }
  }

  /**
   * These stay empty until getConnection succeeds.
   */
  String dbmsType = "", 
         dbmsGetTimeDateFunctions = "", 
         dbmsVersion = "";
  /**
   * Seconds the last successful connect took; -1.0 before any has succeeded.
   */
  double dtConn = -1.0;
  Date start;

  public void closeConnection(Connection con) {
    if (con != null)
      try { con.close(); } catch (Exception ex) {}
  }
  /**
   * Returns null if the driver class fails to load, or if connecting or reading metadata fails. A
   * connection opened before a metadata failure is closed first.
   */
  public Connection getConnection() {
    Connection con = null;
    int debug=0;

    if (debug>0) {
      System.out.println(" ---myGetConnection()--- " );
      System.out.println(" driverName=[" + driverName + "]");
      System.out.println(" url=[" + url + "]");
      System.out.println(" login=[" + login + "]");
      System.out.println(" passw=[" + passw + "]");
    }

    try {
      Class.forName(driverName);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.out.println(" Class.forName: Exception: " + ex.getMessage());
      return null;
    }

    try {
      // The timer starts right before connecting, so dtConn covers only the connect call.
      fixTime();
      con = DriverManager.getConnection(url, login, passw);

      dtConn = getDTime();

//Get DBMS version and functionality:
      DatabaseMetaData dbmd = con.getMetaData();
      dbmsType = dbmd.getDatabaseProductName();
      dbmsVersion = dbmd.getDatabaseProductVersion();
      dbmsGetTimeDateFunctions = dbmd.getTimeDateFunctions();

    } catch (Exception ex) {
      System.out.println(" Connection failed...\n" + ex.getMessage());
      closeConnection(con);
      return null;
    }
    return con;
  }

  public void fixTime() {
    start = new Date();
  }
  /**
   * Elapsed milliseconds since fixTime divided by 1000.0, so 1500 ms gives 1.5.
   */
  public double getDTime() {
    Date end = new Date();
    long t1 = start.getTime();
    long t2 = end.getTime();
    long dt = t2-t1;
    return dt/1000.;
  }

  /**
   * Compares the product name case-sensitively; a metadata failure gives false.
   */
  public static boolean isParenNeeded(Connection con) {
    boolean pn = false;
    try {
      DatabaseMetaData dbmd = con.getMetaData();
      String dbmsType = dbmd.getDatabaseProductName();

      if (dbmsType.equals("ACCESS"))
        pn = true;
    } catch (Exception EX) {}
    return pn;
  }
  /**
   * Upper-cases the product name first, so any letter case matches; failures give false.
   */
  public static boolean isCaseSensitive(Connection con) {
    boolean cs = false;
    try {
      DatabaseMetaData dbmd = con.getMetaData();
      String dbmsType = dbmd.getDatabaseProductName();
      if (dbmsType.toUpperCase().equals("JDATASTORE"))
        cs = true;
    } catch (Exception EX) {}
    return cs;
  }
  public static boolean isReadOnly(Connection con) {
    boolean ro = false;
    try {
      DatabaseMetaData dbmd = con.getMetaData();
      ro = dbmd.isReadOnly();
      return ro;
    } catch (Exception EX) {
      return false;
    }
  }

  public void print(){
    // Each line starts with "!", which readPropertyFile treats as a comment start, and the
    // password is masked.
    System.out.print("!Database Connection Properties:\n");
    System.out.print("!JDBC: ["+driverName+"]\n");
    System.out.print("!Url: ["+url+"]\n");
    System.out.print("!Login: ["+login+"]\n");
    System.out.print("!Password: ["+"********"+"]\n");
    System.out.print("\n");
  }
}
