package com.valsalia.sql;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * <p>Hxtt DataSource Factory. It can generate Hxtt DataSource object and Hxtt ConnectionPoolDataSource at
 * runtime.</p>
 * 
 * <p>Use this class to generate data source from REF object fetching from JNDI directly.</p>
 */
public class HxttDataSourceFactory implements ObjectFactory {

	/**
	 * Generate DataSource object.
	 */
	public Object getObjectInstance(Object obj, Name name, Context nameCtx,
			Hashtable environment) throws Exception {

		// Throws ClassCastException when the lookup hands over anything other than a Reference.
		Reference ref = (Reference) obj;
		if (ref.getClassName().equals(HxttDataSource.class.getName())) {
			return new HxttDataSource(ref);
		} else if (ref.getClassName().equals(
				HxttConnectionPoolDataSource.class.getName())) {
			return new HxttConnectionPoolDataSource(ref);
		}
		// Returning null tells JNDI this factory cannot build the object, so lookup falls back to
		// other factories or the raw reference.
		return null;
	}
}
