/*
 * Client-side proxy for a remote connection object. Each call packs its arguments into an Object
 * array and passes them to the RemoteRef given at construction, along with a cached reflective
 * Method and a fixed method hash. It then casts whatever comes back to the declared return type.
 * The Method objects are resolved once, in the static initializer, against the connection
 * interface, so all instances share them and no lookup happens per call. Exceptions follow one
 * pattern in every method: runtime, remote and SQL exceptions pass through unchanged, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.valsalia.sql;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Map;

// RMI stub that forwards each connection call to the remote server object.

public final
class HxttConnectionServer_Stub
    extends RemoteStub
    implements HxttConnectionInterface, Remote
{
    /**
     * Stub instances are serializable through RemoteStub, so they can travel between virtual
     * machines; this fixed value keeps their stream class identity stable.
     */
    private static final long serialVersionUID = 2;
    /**
     * One cached Method per remote operation. The numeric suffix only keeps overloads apart:
     * createStatement_3 and _4, prepareCall_14 and _15, and prepareStatement_16 and _17 name
     * different signatures. All are assigned once in the static initializer and afterwards only
     * read.
     */
    private static Method $method_clearWarnings_0;
    private static Method $method_close_1;
    private static Method $method_commit_2;
    private static Method $method_createStatement_3;
    private static Method $method_createStatement_4;
    private static Method $method_getAutoCommit_5;
    private static Method $method_getCatalog_6;
    private static Method $method_getMetaData_7;
    private static Method $method_getTransactionIsolation_8;
    private static Method $method_getTypeMap_9;
    private static Method $method_getWarnings_10;
    private static Method $method_isClosed_11;
    private static Method $method_isReadOnly_12;
    private static Method $method_nativeSQL_13;
    private static Method $method_prepareCall_14;
    private static Method $method_prepareCall_15;
    private static Method $method_prepareStatement_16;
    private static Method $method_prepareStatement_17;
    private static Method $method_rollback_18;
    private static Method $method_setAutoCommit_19;
    private static Method $method_setCatalog_20;
    private static Method $method_setReadOnly_21;
    private static Method $method_setTransactionIsolation_22;
    private static Method $method_setTypeMap_23;
    /**
     * Class objects used by the lookups below. Each stays null until the first expression that
     * needs it resolves it through findClass; after that, the ternaries reuse the cached value
     * instead of calling findClass again.
     */
    static Class connectionInterfaceClass;
    static Class stringClass;
    static Class mapClass;
    
    static {
        // Every Method is found on the connection interface by name and exact parameter types, so
        // a signature change there must be matched here or getMethod throws NoSuchMethodException.
        try {
            $method_clearWarnings_0 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("clearWarnings", new Class[0]);
            $method_close_1 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("close", new Class[0]);
            $method_commit_2 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("commit", new Class[0]);
            $method_createStatement_3 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("createStatement", new Class[0]);
            // Primitive parameters are looked up as int.class rather than Integer.class, because
            // getMethod matches declared parameter types exactly.
            $method_createStatement_4 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("createStatement", new Class[] { int.class, int.class });
            $method_getAutoCommit_5 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("getAutoCommit", new Class[0]);
            $method_getCatalog_6 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("getCatalog", new Class[0]);
            $method_getMetaData_7 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("getMetaData", new Class[0]);
            $method_getTransactionIsolation_8 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("getTransactionIsolation", new Class[0]);
            $method_getTypeMap_9 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("getTypeMap", new Class[0]);
            $method_getWarnings_10 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("getWarnings", new Class[0]);
            $method_isClosed_11 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("isClosed", new Class[0]);
            $method_isReadOnly_12 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("isReadOnly", new Class[0]);
            // The first String-parameter lookup fills stringClass; the later lines find it
            // non-null and skip findClass.
            $method_nativeSQL_13 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("nativeSQL", new Class[] { (stringClass != null) ? stringClass : (stringClass = findClass("java.lang.String")) });
            $method_prepareCall_14 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("prepareCall", new Class[] { (stringClass != null) ? stringClass : (stringClass = findClass("java.lang.String")) });
            $method_prepareCall_15 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("prepareCall", new Class[] { (stringClass != null) ? stringClass : (stringClass = findClass("java.lang.String")), int.class, int.class });
            $method_prepareStatement_16 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("prepareStatement", new Class[] { (stringClass != null) ? stringClass : (stringClass = findClass("java.lang.String")) });
            $method_prepareStatement_17 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("prepareStatement", new Class[] { (stringClass != null) ? stringClass : (stringClass = findClass("java.lang.String")), int.class, int.class });
            $method_rollback_18 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("rollback", new Class[0]);
            $method_setAutoCommit_19 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("setAutoCommit", new Class[] { boolean.class });
            $method_setCatalog_20 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("setCatalog", new Class[] { (stringClass != null) ? stringClass : (stringClass = findClass("java.lang.String")) });
            $method_setReadOnly_21 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("setReadOnly", new Class[] { boolean.class });
            $method_setTransactionIsolation_22 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("setTransactionIsolation", new Class[] { int.class });
            // mapClass is resolved only here, since setTypeMap is the only operation taking a Map.
            $method_setTypeMap_23 = ((connectionInterfaceClass != null) ? connectionInterfaceClass : (connectionInterfaceClass = findClass("com.valsalia.sql.HxttConnectionInterface"))).getMethod("setTypeMap", new Class[] { (mapClass != null) ? mapClass : (mapClass = findClass("java.util.Map")) });
        }
        catch (NoSuchMethodException e) {
            // An Error thrown from a static initializer propagates unchanged, so a missing method
            // makes the whole class fail to initialize. Later uses of the class then fail too,
            // rather than leaving a null Method that would only surface on the first remote call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * RemoteStub keeps the RemoteRef as the ref field, and every call below goes through it; the
     * stub holds no other per-instance state.
     */
    public HxttConnectionServer_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so it can leave the static
     * initializer, whose catch handles only NoSuchMethodException.
     */
    static Class findClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public void clearWarnings() throws RemoteException, SQLException {
        try {
            // The argument array is null because the operation takes no parameters. The long
            // literal is the hash that RemoteRef.invoke uses to identify the operation; it belongs
            // with this signature and is not computed here.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_clearWarnings_0, null, 2259553930934852316L);
        }
        catch (RuntimeException ex2) {
            // RuntimeException is caught first and rethrown so unchecked failures keep their own
            // type instead of reaching the generic wrapper at the end.
            throw ex2;
        }
        catch (RemoteException ex3) {
            // RemoteException and SQLException are the declared exceptions, so they are rethrown
            // as they are. These catches must come before the catch of Exception, which would
            // otherwise swallow them.
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            // invoke is declared to throw Exception, so whatever is left here is a checked
            // exception the interface does not declare. Wrapping it in UnexpectedException, itself
            // a RemoteException, makes it fit the throws clause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void close() throws RemoteException, SQLException {
        try {
            // Same forwarding as clearWarnings; the close takes effect on the server object, since
            // this stub has no local state to change.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_close_1, null, -4742752445160157748L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void commit() throws RemoteException, SQLException {
        try {
            // Commits on the server side; nothing is cached locally, so the result is only visible
            // through later remote calls.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_commit_2, null, 8461082169793485964L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttStatement createStatement() throws RemoteException, SQLException {
        try {
            // invoke returns Object, which is cast to HxttStatement. A reply of another type fails
            // here with ClassCastException, which the RuntimeException catch passes through
            // unchanged.
            return (HxttStatement)this.ref.invoke(this, HxttConnectionServer_Stub.$method_createStatement_3, null, -3604529736259790338L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttStatementInterface createStatement(final int n, final int n2) throws RemoteException, SQLException {
        try {
            // Both ints are boxed into Integer because invoke takes an Object array. Their order
            // must match the two int.class parameters of the Method looked up for this overload.
            return (HxttStatementInterface)this.ref.invoke(this, HxttConnectionServer_Stub.$method_createStatement_4, new Object[] { new Integer(n), new Integer(n2) }, 6811811298370753302L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public boolean getAutoCommit() throws RemoteException, SQLException {
        try {
            // Casting the Object reply to boolean unboxes it, so the reply must be a Boolean; a
            // null reply would throw NullPointerException here.
            return (boolean)this.ref.invoke(this, HxttConnectionServer_Stub.$method_getAutoCommit_5, null, 2349124859947975107L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public String getCatalog() throws RemoteException, SQLException {
        try {
            // A reference cast passes a null reply through as null, unlike the primitive casts in
            // getAutoCommit or isClosed.
            return (String)this.ref.invoke(this, HxttConnectionServer_Stub.$method_getCatalog_6, null, 5919203010799976762L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttDatabaseMetaDataInterface getMetaData() throws RemoteException, SQLException {
        try {
            return (HxttDatabaseMetaDataInterface)this.ref.invoke(this, HxttConnectionServer_Stub.$method_getMetaData_7, null, -8020331167006744015L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public int getTransactionIsolation() throws RemoteException, SQLException {
        try {
            // Unboxed from an Integer reply the same way the boolean getters unbox a Boolean.
            return (int)this.ref.invoke(this, HxttConnectionServer_Stub.$method_getTransactionIsolation_8, null, 7314626621003548119L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public Map getTypeMap() throws RemoteException, SQLException {
        try {
            // Returned as a raw Map, with no check of key or value types.
            return (Map)this.ref.invoke(this, HxttConnectionServer_Stub.$method_getTypeMap_9, null, 8253671837004124106L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public SQLWarning getWarnings() throws RemoteException, SQLException {
        try {
            // A null reply, meaning no warnings, comes back as null through the reference cast.
            return (SQLWarning)this.ref.invoke(this, HxttConnectionServer_Stub.$method_getWarnings_10, null, -5833290953717806512L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public boolean isClosed() throws RemoteException, SQLException {
        try {
            // Reflects the server's state at the moment of the call; the stub does not remember
            // earlier answers.
            return (boolean)this.ref.invoke(this, HxttConnectionServer_Stub.$method_isClosed_11, null, -5246290278107809943L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public boolean isReadOnly() throws RemoteException, SQLException {
        try {
            return (boolean)this.ref.invoke(this, HxttConnectionServer_Stub.$method_isReadOnly_12, null, 5137299548233823251L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public String nativeSQL(final String s) throws RemoteException, SQLException {
        try {
            // The String travels as the single element of the argument array; a null string is
            // sent as a null element, not rejected here.
            return (String)this.ref.invoke(this, HxttConnectionServer_Stub.$method_nativeSQL_13, new Object[] { s }, -6824163713979106576L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttCallableStatementInterface prepareCall(final String s) throws RemoteException, SQLException {
        try {
            // Uses the one-argument prepareCall Method; the three-argument overload has its own
            // Method and hash below.
            return (HxttCallableStatementInterface)this.ref.invoke(this, HxttConnectionServer_Stub.$method_prepareCall_14, new Object[] { s }, 7856576948357720791L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttCallableStatementInterface prepareCall(final String s, final int n, final int n2) throws RemoteException, SQLException {
        try {
            // The SQL string comes first, then the two boxed ints, in the order of the lookup with
            // String, int and int.
            return (HxttCallableStatementInterface)this.ref.invoke(this, HxttConnectionServer_Stub.$method_prepareCall_15, new Object[] { s, new Integer(n), new Integer(n2) }, 15294901942359700L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttPreparedStatement prepareStatement(final String s) throws RemoteException, SQLException {
        try {
            // The reply is cast to HxttPreparedStatement, while the three-argument overload casts
            // to HxttPreparedStatementInterface.
            return (HxttPreparedStatement)this.ref.invoke(this, HxttConnectionServer_Stub.$method_prepareStatement_16, new Object[] { s }, -6053263995218208919L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public HxttPreparedStatementInterface prepareStatement(final String s, final int n, final int n2) throws RemoteException, SQLException {
        try {
            // Arguments are boxed and ordered exactly as for the three-argument prepareCall, but
            // are sent with this operation's own Method and hash.
            return (HxttPreparedStatementInterface)this.ref.invoke(this, HxttConnectionServer_Stub.$method_prepareStatement_17, new Object[] { s, new Integer(n), new Integer(n2) }, -5651666713594614317L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void rollback() throws RemoteException, SQLException {
        try {
            // Like commit, this acts only on the server's transaction.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_rollback_18, null, -2202008398766919932L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setAutoCommit(final boolean b) throws RemoteException, SQLException {
        try {
            // The flag is boxed into Boolean so it fits the Object array.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_setAutoCommit_19, new Object[] { new Boolean(b) }, 7468429141193947426L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setCatalog(final String s) throws RemoteException, SQLException {
        try {
            // The catalog name is forwarded as given; this stub does not validate or store it.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_setCatalog_20, new Object[] { s }, 7454138400341496189L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setReadOnly(final boolean b) throws RemoteException, SQLException {
        try {
            // Boxed like setAutoCommit; whether the flag is honoured is decided on the server.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_setReadOnly_21, new Object[] { new Boolean(b) }, -1100007575909331365L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setTransactionIsolation(final int n) throws RemoteException, SQLException {
        try {
            // The isolation level is boxed and sent as received; this stub performs no range
            // check.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_setTransactionIsolation_22, new Object[] { new Integer(n) }, 2075777822015477372L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setTypeMap(final Map map) throws RemoteException, SQLException {
        try {
            // The Map is sent as the single argument and its contents are marshalled with the
            // call, so entries that are not serializable make marshalling fail with a
            // RemoteException.
            this.ref.invoke(this, HxttConnectionServer_Stub.$method_setTypeMap_23, new Object[] { map }, 4242770119935652580L);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (SQLException ex4) {
            throw ex4;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
