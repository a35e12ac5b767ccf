/*
 * Hands out connections from a bounded pool: busyPool holds connections in use and idlePool those
 * returned, both sized by maxPoolSize, which defaults to 1. getConnection reuses an idle
 * connection first, opens a new one through the parent's connect while fewer than maxPoolSize are
 * busy, and otherwise blocks until connectionClosed moves one back to idle. The pools are
 * transient and rebuilt after deserialization, while maxPoolSize is carried in the JNDI reference.
 */
package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public final class HxttConnectionPoolDataSource extends HxttDataSource implements ConnectionPoolDataSource, ConnectionEventListener
{
	private transient Properties properties = null;
	private transient ObjectList idlePool = null;
	private transient ObjectList busyPool = null;
	/**
	 * Not transient, so it is serialized; a non-numeric maxPoolSize entry makes Integer.parseInt
	 * throw NumberFormatException and construction fails.
	 */
	private int maxPoolSize = 1;
	/**Constructor*/
	public HxttConnectionPoolDataSource(Properties properties) throws Exception
	{
		super(properties);
		String max = properties.getProperty("maxPoolSize");
		if (max != null)
		{
			maxPoolSize = Integer.parseInt(max);
		}
		idlePool = new BoundedPool(maxPoolSize);
		busyPool = new BoundedPool(maxPoolSize);		
	}
	public HxttConnectionPoolDataSource(Reference ref) throws Exception
	{
		super(ref);
		RefAddr xref = ref.get("maxPoolSize");
		if (xref != null)
		{  
			maxPoolSize = Integer.parseInt((String)xref.getContent());
		}
		idlePool = new BoundedPool(maxPoolSize);
		busyPool = new BoundedPool(maxPoolSize);
	}
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
		// The pools are transient, so after deserialization they are rebuilt empty with the
		// restored maxPoolSize; connections tracked before are not carried over.
		idlePool = new BoundedPool(maxPoolSize);
		busyPool = new BoundedPool(maxPoolSize);		
	}	
	protected Connection connect(Properties properties) throws SQLException 
	{
		// Records the properties that getConnection later passes to the parent's connect; until
		// this has run the field is null.
		this.properties = properties;
		return new HxttPooledConnection(this);
	}
	/**
	 Gets JDBC connection Object from a pool.
	*/
	public PooledConnection getPooledConnection() throws SQLException 
	{
		return (PooledConnection) super.getConnection();
	}
	/**
	 Gets JDBC connection Object from a pool.
	*/
	public PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		return (PooledConnection) getConnection(user, password);
	}
	/**
	 * Only a connection found in busyPool moves back to idle, and notifyAll wakes threads blocked
	 * in getConnection. If reading the connection from the event source fails, the event is
	 * dropped.
	 */
	public synchronized void connectionClosed(ConnectionEvent conEvent) 
	{
		HxttPooledConnection se = (HxttPooledConnection) conEvent.getSource();
		Connection con = null;
		try
		{
			con = se.getConnection();
		}
		catch (SQLException e)
		{
			return;
		}
		int index = busyPool.indexOf(con);
		if (index >= 0)
		{
			busyPool.remove(index);
			idlePool.add(con);
			notifyAll();
		} 
	}
	public synchronized void connectionErrorOccurred(ConnectionEvent event) 
	{
	}
	/**
	* Gets JDBC connection Object from a pool.
	*/
	public synchronized Connection getConnection() throws SQLException 
	{
		// With maxPoolSize 2 and nothing idle, the first two calls open new connections, and a
		// third call skips both branches and waits below.
		if (idlePool.size() == 0)
		{
			if (busyPool.size() < maxPoolSize)
			{
				Connection con = super.connect(properties);
				busyPool.add(con);
				return con;
			}
		} else 
		{
			Connection con = (Connection) idlePool.get(0);
			busyPool.add(con);
			idlePool.remove(0);
			return con; 
		}
		// wait releases this object's monitor until notifyAll; an interrupt is swallowed and the
		// loop keeps waiting, so the call returns only once a connection is idle.
		while (idlePool.size() == 0)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		Connection con = (Connection) idlePool.get(0);
		busyPool.add(con);
		idlePool.remove(0);
		return con; 	
	}
	public Reference getReference() throws NamingException 
	{
		Reference ref = super.getReference();
		// Stored so the Reference constructor can restore the same pool size.
		ref.add(new StringRefAddr("maxPoolSize", String.valueOf(maxPoolSize)));
		return ref;
	}
}
