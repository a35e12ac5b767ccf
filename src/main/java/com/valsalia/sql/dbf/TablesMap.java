/*
 * Keeps a static registry that maps keys to shared tables. The first acquire for a key stores a
 * placeholder string and returns null, so that caller builds the table and puts it. Later acquires
 * call acquireLock on the stored ShareTable and return it. removeIfReleasable drops an entry only
 * when its lock is free.
 */
package com.valsalia.sql.dbf;

import com.valsalia.concurrent.ShareLock;

import java.util.Hashtable;

class TablesMap {
	private static transient Hashtable tables = new Hashtable (200,(float)0.75);
	
	private static final transient String shamMarker="Sham sharetable";

	// An absent key is reserved with the sham marker; an existing ShareTable is locked.
	protected static synchronized Object acquire(Object key,int lockScope)
			throws java.sql.SQLException {
		// A placeholder result is returned without locking, so a second caller can tell that
		// another one has reserved the key.
		Object result = tables.get(key);
		if (result == null)
			tables.put(key, shamMarker);
		else if (result instanceof ShareTable){
			((ShareTable)result).acquireLock(lockScope);
		}
		return result;
	}

	protected static synchronized void releaseAll(){
		Object[] sharetables = tables.values().toArray();
    	tables.clear();
    	for (int i0=0; i0<sharetables.length; i0++) {
    		if (sharetables[i0] instanceof ShareTable)
    			sharetables[i0] = null;
    	}
    	sharetables = null;
	}

	protected static synchronized boolean removeIfReleasable(ShareLock lock,Object key) {
    	if ( lock.isFree() ) {
    		tables.remove(key);
    		return true;
    	}
    	else return false;
	}

	protected static synchronized void remove(Object key) {
		tables.remove(key);
	}
	
	protected static void put(Object key,Object share) {
		tables.put(key, share);
	}
}
