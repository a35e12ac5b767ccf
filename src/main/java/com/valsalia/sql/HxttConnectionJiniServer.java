package com.valsalia.sql;

import net.jini.lookup.ServiceIDListener;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;

import net.jini.core.lookup.ServiceID;

/**
 * Connection server that can be registered with a Jini lookup service.
 */
public class HxttConnectionJiniServer extends HxttConnectionServer implements ServiceIDListener, Serializable
{
  
  /**
   * Exports the connection through RMI exactly as the parent class does; only the Jini listener
   * hook is added.
   */
  public HxttConnectionJiniServer(Connection con) throws RemoteException
  {
    super(con);
  }
  /**
  * Nothing is done when a service ID is assigned.
  */
  public void serviceIDNotify(ServiceID serviceID) 
  {
    
  }  
}
