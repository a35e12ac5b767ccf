/*
 * Client-side RMI proxy for HxttDriverInterface. Each method packs its arguments in declaration
 * order, passes them with a reflected Method to the RemoteRef's invoke, and casts the returned
 * object. RuntimeException, RemoteException and SQLException reach the caller unchanged, and any
 * other checked exception is wrapped in UnexpectedException. The static initializer resolves the
 * two Method objects once, when the class loads.
 */
package com.valsalia.sql;

public final class HxttDriverServer_Stub extends java.rmi.server.RemoteStub implements com.valsalia.sql.HxttDriverInterface, java.rmi.Remote {
	private static final long serialVersion = 2;

	private static java.lang.reflect.Method $method_connect_0;
	private static java.lang.reflect.Method $method_getPropertyInfo_1;

	// constructors
	public HxttDriverServer_Stub(java.rmi.server.RemoteRef ref) {
		// The RemoteRef kept by RemoteStub is the ref that both methods invoke through.
		super(ref);
	}

	// methods from remote interfaces

	// implementation of connect(String, Properties)
	public com.valsalia.sql.HxttConnectionInterface connect(java.lang.String $param_String_1,
			java.util.Properties $param_Properties_2) throws java.rmi.RemoteException,
			java.sql.SQLException {
		try {
			Object $result = ref.invoke(this, $method_connect_0, new java.lang.Object[] { $param_String_1,
					$param_Properties_2 }, -5833613350247448294L);
			// A null result passes the cast, so the caller receives whatever the server returned,
			// null included.
			return ((com.valsalia.sql.HxttConnectionInterface) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.sql.SQLException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// This catch comes after the three rethrows, so only checked exceptions that the
			// interface does not declare are wrapped here.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getPropertyInfo(String, Properties)
	public com.valsalia.sql.HxttDriverPropertyInfo[] getPropertyInfo(java.lang.String $param_String_1,
			java.util.Properties $param_Properties_2) throws java.rmi.RemoteException,
			java.sql.SQLException {
		try {
			Object $result = ref.invoke(this, $method_getPropertyInfo_1, new java.lang.Object[] {
					$param_String_1, $param_Properties_2 }, 8183202242706402897L);
			return ((com.valsalia.sql.HxttDriverPropertyInfo[]) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.sql.SQLException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Converts ClassNotFoundException into an Error, so the static initializer can call this
	 * without handling a checked exception.
	 */
	static Class loadClass(String className) { 
		try { 
			return Class.forName(className); 
		} catch (ClassNotFoundException ex) { 
			throw new NoClassDefFoundError(ex.getMessage()); 
		} 
	} 
	 
	/**
	 * Cached Class objects, filled lazily by the conditional expressions in the static block, so
	 * the second lookup reuses the classes already loaded by the first.
	 */
	static Class classHxttDriverInterface;
	static Class classString;
	static Class classProperties;
 
	static { 
		try { 
			$method_connect_0 = (classHxttDriverInterface != null ? classHxttDriverInterface :(  classHxttDriverInterface = loadClass("com.valsalia.sql.HxttDriverInterface") ) ).getMethod("connect", new Class[] { 
				classString != null ? classString :(  classString = loadClass("java.lang.String") ), classProperties != null ? classProperties :(  classProperties = loadClass("java.util.Properties") )});
			$method_getPropertyInfo_1 = (classHxttDriverInterface != null ? classHxttDriverInterface :(  classHxttDriverInterface = loadClass("com.valsalia.sql.HxttDriverInterface") ) ).getMethod("getPropertyInfo", new Class[] { 
				classString != null ? classString :(  classString = loadClass("java.lang.String") ), classProperties != null ? classProperties :(  classProperties = loadClass("java.util.Properties") )});
		} catch (NoSuchMethodException ex) { 
			// A missing interface method makes class initialization fail, so the stub can't be
			// used at all.
			throw new NoSuchMethodError("stub class initialization failed");
		} 
	} 
}
