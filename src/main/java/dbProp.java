/**
 * Describes a database by type, driver class, address, database name and credentials, and keeps a
 * static table of presets. setType copies into this object the preset whose type matches
 * case-insensitively.
 */
class dbProp {
  //default values
  String dbmsType = "sybase";
  String driverName = "com.sybase.jdbc2.jdbc.SybDriver";
  String address = "jdbc:sybase:Tds:dbhost1.example:4100/";
  String data = "exfor";
  String login = "webusr";
  String passw = "<password>";

  dbProp() {
  }

  /**
   * Without a match k stays 0, so the first table entry's settings are copied while dbmsType keeps
   * the given name. The method always returns true. For example, setType("MYSQL") picks the second
   * entry.
   */
  public boolean setType(String dbmsType){
    int k = 0;
    for( int i=0; i<dbms.length; i++){
      if( dbms[i].dbmsType.equalsIgnoreCase( dbmsType) ){
        k = i;
        break;
      }
    }
    this.dbmsType = dbmsType;
    driverName = dbms[k].driverName;
    address = dbms[k].address;
    data = dbms[k].data;
    login = dbms[k].login;
    passw = dbms[k].passw;
    return true;
  }

  dbProp( String dbmsType, 
          String driverName, 
          String address, 
          String data,
          String login, 
          String passw) 
  {
    this.dbmsType = dbmsType;
    this.driverName = driverName;
    this.address = address;
    this.data = data;
    this.login = login;
    this.passw = passw;
  }

  dbProp( String dbmsType) {
    // Starts from the field defaults, then lets setType replace every setting.
    this();
    setType( dbmsType);
  }

  /**
   * The order of the presets matters, because index 0 is the fallback for unknown types in
   * setType.
   */
  static final dbProp dbms[] = {
    new dbProp( "access",
                "sun.jdbc.odbc.JdbcOdbcDriver", 
                "jdbc:odbc:;DRIVER=Microsoft Access Driver (*.mdb);DBQ=",
                "C:\\x4c-cd\\X4Access\\x4acc1.mdb",
                "Admin",
                ""
                ),
    new dbProp( "mysql",
                "org.gjt.mm.mysql.Driver", 
                "jdbc:mysql://dbhost2.example/",
                "x4mysql5nds",
                "webusr",
                "<password>"
                ),
    new dbProp( "sybase",
                "com.sybase.jdbc2.jdbc.SybDriver",
                "jdbc:sybase:Tds:dbhost1.example:4100/",
                "exfor",
                "webusr",
                "<password>"
                ),
    new dbProp( "other",
                "sun.jdbc.odbc.JdbcOdbcDriver", 
                "jdbc:odbc:",
                "exfor",
                "Admin",
                "")};
}
