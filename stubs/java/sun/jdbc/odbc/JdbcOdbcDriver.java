package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * STAND-IN for the JDBC-ODBC bridge that left Java with version 8. It is not the bridge: it takes
 * the Access file after "DBQ=" in a "jdbc:odbc:" url and hands the connection on to UCanAccess
 * ("jdbc:ucanaccess://FILE"). A url without "DBQ=" names an ODBC data source, which is refused.
 */
public class JdbcOdbcDriver implements Driver {

    static {
        try {
            DriverManager.registerDriver (new JdbcOdbcDriver ());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError (e);
        }
    }

    public Connection connect (String url, Properties info) throws SQLException
    {
        if (! acceptsURL (url))
            return null;
        int ind = url.indexOf ("DBQ=");
        if (ind < 0)
            throw new SQLException ("ODBC data sources are not served, only DBQ=file: " + url);
        String file = url.substring (ind + 4);
        ind = file.indexOf (";");
        if (ind >= 0)
            file = file.substring (0, ind);
        // The file is opened through UCanAccess, whereas the real bridge handed the url's
        // attributes to an ODBC driver.
        return DriverManager.getConnection ("jdbc:ucanaccess://" + file, info);
    }

    public boolean acceptsURL (String url)
    {
        return url != null && url.startsWith ("jdbc:odbc:");
    }

    public DriverPropertyInfo[] getPropertyInfo (String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion () { return 1; }

    public int getMinorVersion () { return 0; }

    public boolean jdbcCompliant () { return false; }

    public Logger getParentLogger () throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException ();
    }
}
