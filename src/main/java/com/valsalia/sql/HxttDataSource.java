/*
 * Supplies JDBC connections from a small set of settings: a URL prefix, an optional host and port,
 * a database name and optional default credentials. The settings come from a JNDI Reference or
 * from a Properties object. connect joins them into a URL and asks DriverManager for the
 * connection, and getReference writes the same keys back so a factory can rebuild an equivalent
 * instance.
 */
package com.valsalia.sql;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public class HxttDataSource implements DataSource, Serializable, Referenceable
{
  /**
   * transient, so it is dropped when the data source is serialized; loginTimeout is only stored
   * and returned by its accessors.
   */
  private transient PrintWriter logWriter = null;
  private int loginTimeout = 0;

  // for reference
  private String urlPrefix = null;
  private String host = null;
  private int port = 0;
  private String database = null;
  private String user = null;
  private String password = null;

  public HxttDataSource( Reference ref ) throws Exception
  {
    RefAddr urlPrefixAddr = ref.get( "urlPrefix" );
    if ( urlPrefixAddr == null )
        throw new Exception( "urlPrefix can't be null!" );
    // urlPrefix is the only key with an explicit error when absent. database below is read without
    // a presence check, so the Reference must carry it.
    this.urlPrefix = (String)urlPrefixAddr.getContent();

    RefAddr portAddr = ref.get( "port" );
    // port is stored as text, matching the format getReference writes; a non-numeric value throws
    // NumberFormatException and aborts construction.
    if ( portAddr != null )
        this.port = Integer.parseInt( (String)portAddr.getContent() );
    RefAddr hostAddr = ref.get( "host" );
    if ( hostAddr != null )
        this.host = (String)hostAddr.getContent();
    this.database = (String)ref.get( "database" ).getContent();

    RefAddr userAddr = ref.get( "user" );
    if ( userAddr != null )
        this.user = (String)userAddr.getContent();

    RefAddr passwordAddr = ref.get( "password" );
    if ( passwordAddr != null )
        this.password = (String)passwordAddr.getContent();
  }
  public HxttDataSource( Properties ps ) throws Exception
  {
    // Absent properties leave host, database, user and password null and port 0, which connect and
    // getReference treat as not set.
    this.urlPrefix = ps.getProperty( "urlPrefix" );
    if ( this.urlPrefix == null )
        throw new Exception( "urlPrefix can't be null!" );

    String portString = ps.getProperty( "port" );
    if ( portString != null )
        this.port = Integer.parseInt( portString );

    this.host = ps.getProperty( "host" );
    this.database = ps.getProperty( "database" );
    this.user = ps.getProperty( "user" );
    this.password = ps.getProperty( "password" );
  }

  public Connection getConnection() throws SQLException
  { return getConnection( this.user, this.password ); }
  public Connection getConnection( String username, String password ) throws SQLException
  {
    // Null arguments fall back to the stored defaults. A credential that is still null after that
    // is left out below, because Properties rejects null values.
    String u = username, p = password;
    if ( u == null )
        u = this.user;
    if ( p == null )
        p = this.password;

    Properties ps = new Properties();
    if (u != null)
        ps.put("user", u);
    if (p != null)
        ps.put("password", p);

    return connect( ps );
  }

  protected Connection connect( Properties props ) throws SQLException
  {
    //  Build the 'real' URL
    String url = this.urlPrefix;

    if (this.host != null)
        url += this.host;
    if (this.port != 0)
        url +=  ":" + this.port;
    url += "/" + this.database;

    return DriverManager.getConnection(url, props);
  }

  public PrintWriter getLogWriter() throws SQLException
  { return this.logWriter; }
  public void setLogWriter( PrintWriter logWriter ) throws SQLException
  { this.logWriter = logWriter; }
  public int getLoginTimeout() throws SQLException
  { return this.loginTimeout; }
  public void setLoginTimeout( int loginTimeout ) throws SQLException
  { this.loginTimeout = loginTimeout; }

  public Reference getReference() throws NamingException
  {
    // Create a Reference to the object; used for JNDI
    Reference ref = new Reference( getClass().getName(),
                                  "com.valsalia.sql.HxttDataSourceFactory",
                                  null );

    ref.add( new StringRefAddr( "urlPrefix", this.urlPrefix ) );
    if( this.host != null )
        ref.add( new StringRefAddr( "host", this.host ) );
    // Port 0 and null optional fields are left out, mirroring the optional reads in the Reference
    // constructor; urlPrefix and database are always added.
    if( this.port != 0 )
        ref.add( new StringRefAddr( "port", "" + this.port ) );
    ref.add( new StringRefAddr( "database", this.database ) );
    if( this.user != null )
        ref.add( new StringRefAddr( "user", this.user ) );
    if( this.password != null )
        ref.add( new StringRefAddr( "password", this.password ) );

    return ref;
  }

  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
  { throw new java.sql.SQLFeatureNotSupportedException( "DataSource.getParentLogger isn't supported now", "Data exception", SQLState.C_Data_Exception ); }
  public <T> T unwrap( Class<T> iface ) throws SQLException
  {
    // Returns this object only when it already implements the requested type; there is no wrapped
    // delegate to fall back on.
    if ( iface.isInstance( this ) )
        return iface.cast( this );
    throw new SQLException( "Not a wrapper for " + iface.getName(), "Data exception", SQLState.C_Data_Exception );
  }
  public boolean isWrapperFor( Class<?> iface ) throws SQLException
  { return iface.isInstance( this ); }
}
