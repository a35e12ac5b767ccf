/*
 * Client-side RMI proxy for a remote prepared statement: calls made on it are forwarded through
 * the inherited remote reference to the server object, and each reply is turned back into the
 * declared return type. A static initializer runs once per class load and looks up a reflective
 * Method for each forwarded operation on the two statement interfaces, caching the Class objects
 * it needs to name their parameter types. Each public method follows the same path: box any
 * primitive arguments into an Object array, pass it to ref.invoke with the cached Method and that
 * method's fixed hash, then cast or unbox the reply. Runtime, remote and SQL exceptions pass
 * through unchanged, and any other checked exception comes back wrapped in UnexpectedException.
 * The static Method and Class fields are written only while the class initializes and are then
 * read by every instance, so the only state per instance is the remote reference given to the
 * constructor.
 */
package com.valsalia.sql;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Implements both statement interfaces, so one stub serves plain-statement calls that take SQL
 * text as well as prepared-statement calls that act on bound parameters. Which interface a call is
 * resolved against is set by the lookup in the static initializer, not by this list.
 */
public final class HxttPreparedStatementServer_Stub
    extends RemoteStub
    implements HxttPreparedStatementInterface, HxttStatementInterface,
    Remote {
  /**
   * A long constant set to 2; none of the methods below reads it.
   */
  private static final long stubVersion = 2;

  /**
   * Holds the no-argument addBatch, resolved on the prepared-statement interface. It is kept apart
   * from addBatchSqlMethod, which is resolved on the plain statement interface with a String
   * parameter, so each overload reaches its own server method.
   */
  private static Method addBatchMethod;

  private static Method addBatchSqlMethod;

  private static Method cancelMethod;

  private static Method clearBatchMethod;

  private static Method clearParametersMethod;

  private static Method clearWarningsMethod;

  private static Method closeMethod;

  /**
   * Holds the no-argument execute from the prepared-statement interface. The String overload is
   * held in executeSqlMethod and comes from the statement interface instead.
   */
  private static Method executeMethod;

  private static Method executeSqlMethod;

  private static Method executeBatchMethod;

  /**
   * Holds the no-argument executeQuery of the prepared-statement interface, whose stub returns
   * ResultSet. The String form in executeQuerySqlMethod is typed HxttResultSetInterface.
   */
  private static Method executeQueryMethod;

  private static Method executeQuerySqlMethod;

  /**
   * Holds the parameterless executeUpdate from the prepared-statement interface.
   * executeUpdateSqlMethod holds the statement-interface overload that takes SQL text.
   */
  private static Method executeUpdateMethod;

  private static Method executeUpdateSqlMethod;

  private static Method getConnectionMethod;

  private static Method getFetchDirectionMethod;

  private static Method getFetchSizeMethod;

  private static Method getMaxFieldSizeMethod;

  private static Method getMaxRowsMethod;

  private static Method getMetaDataMethod;

  private static Method getMoreResultsMethod;

  private static Method getQueryTimeoutMethod;

  private static Method getResultSetMethod;

  private static Method getResultSetConcurrencyMethod;

  private static Method getResultSetTypeMethod;

  private static Method getUpdateCountMethod;

  private static Method getWarningsMethod;

  private static Method setArrayMethod;

  /**
   * Holds setAsciiStream with parameters (int, byte[], int), so the stream content travels as a
   * byte array plus a length, not as a stream object.
   */
  private static Method setAsciiStreamMethod;

  private static Method setBigDecimalMethod;

  private static Method setBinaryStreamMethod;

  private static Method setBlobMethod;

  private static Method setBooleanMethod;

  private static Method setByteMethod;

  private static Method setBytesMethod;

  /**
   * Holds setCharacterStream with parameters (int, char[], int), so characters are sent as a char
   * array plus a length.
   */
  private static Method setCharacterStreamMethod;

  private static Method setClobMethod;

  private static Method setCursorNameMethod;

  /**
   * setDateMethod and setDateCalendarMethod are two overloads of the same name. They differ only
   * in the trailing Calendar parameter, and the stub picks one by which public overload was
   * called.
   */
  private static Method setDateMethod;

  private static Method setDateCalendarMethod;

  private static Method setDoubleMethod;

  private static Method setEscapeProcessingMethod;

  private static Method setFetchDirectionMethod;

  private static Method setFetchSizeMethod;

  private static Method setFloatMethod;

  private static Method setIntMethod;

  private static Method setLongMethod;

  private static Method setMaxFieldSizeMethod;

  private static Method setMaxRowsMethod;

  /**
   * setNullMethod takes index and SQL type. setNullSqlTypeNameMethod adds a String type name, so
   * the two calls reach different server methods even though both are named setNull.
   */
  private static Method setNullMethod;

  private static Method setNullSqlTypeNameMethod;

  /**
   * Holds the two-argument setObject with a plain Object value. The three- and four-argument forms
   * live in setObjectTypeMethod and setObjectTypeScaleMethod.
   */
  private static Method setObjectMethod;

  private static Method setObjectTypeMethod;

  private static Method setObjectTypeScaleMethod;

  private static Method setQueryTimeoutMethod;

  private static Method setRefMethod;

  private static Method setShortMethod;

  private static Method setStringMethod;

  /**
   * setTimeMethod and setTimeCalendarMethod, like the timestamp pair below, differ only by an
   * added Calendar parameter.
   */
  private static Method setTimeMethod;

  private static Method setTimeCalendarMethod;

  private static Method setTimestampMethod;

  private static Method setTimestampCalendarMethod;

  /**
   * Holds the Class for the prepared-statement interface. It is null until the first lookup in the
   * static initializer loads it, and later lookups reuse it through the null check in each
   * ternary.
   */
  static Class preparedStatementInterfaceClass;
  /**
   * Holds the Class for the plain statement interface. It is filled on first use by the
   * executeBatch lookup, the first statement in the initializer, and reused after that.
   */
  static Class statementInterfaceClass;
  /**
   * Caches java.lang.String for the lookups of the methods that take SQL text, a cursor name, a
   * string value or a type name.
   */
  static Class stringClass;
  static Class arrayClass;
  /**
   * Caches the byte[] class, loaded by its JVM name "[B". setBytes, setAsciiStream and
   * setBinaryStream share it.
   */
  static Class byteArrayClass;
  static Class bigDecimalClass;
  static Class blobClass;
  /**
   * Caches the char[] class, loaded by its JVM name "[C". Only the setCharacterStream lookup uses
   * it.
   */
  static Class charArrayClass;
  static Class clobClass;
  static Class dateClass;
  /**
   * Caches java.util.Calendar, shared by the three lookups whose last parameter is a Calendar:
   * time, timestamp and date.
   */
  static Class calendarClass;
  static Class objectClass;
  static Class refClass;
  static Class timeClass;
  static Class timestampClass;
  // Resolves the interface methods that the stub dispatches through RemoteRef.invoke
  static {
    // Each assignment below is independent apart from the Class caches. If one getMethod call
    // fails, control leaves the block at once and every later Method field stays null. The class
    // then fails to initialize, so no stub of it can be used.
    try {
      // This first lookup loads statementInterfaceClass. Its ternary makes later
      // statement-interface lookups skip loadClass, because the field is then non-null.
      executeBatchMethod = (statementInterfaceClass != null ? statementInterfaceClass: (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("executeBatch", new Class[] {});
      // First use of preparedStatementInterfaceClass and timestampClass. Both are loaded here and
      // cached for the later timestamp and prepared-statement lookups.
      setTimestampMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setTimestamp", new Class[] {
                     Integer.TYPE, timestampClass != null ? timestampClass:
                     (timestampClass = loadClass("java.sql.Timestamp"))});
      // Integer.TYPE stands for the primitive int parameter index. getMethod only matches when the
      // primitive class is given, and would fail with the Integer wrapper class.
      setTimeMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setTime", new Class[] {
                     Integer.TYPE, timeClass != null ? timeClass:
                     (timeClass = loadClass("java.sql.Time"))});
      getFetchDirectionMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getFetchDirection", new Class[] {});
      // First lookup that needs java.lang.String, so stringClass is loaded here. The later
      // addBatch, executeQuery, executeUpdate, setString, setNull and setCursorName lookups reuse
      // it.
      executeSqlMethod = (statementInterfaceClass != null ? statementInterfaceClass : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("execute", new Class[] {
                     stringClass != null ? stringClass:
                     (stringClass = loadClass("java.lang.String"))});
      getMoreResultsMethod = (statementInterfaceClass != null ? statementInterfaceClass : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getMoreResults", new Class[] {});
      // Float.TYPE names the primitive float. No class loading is needed, since primitive classes
      // are constants.
      setFloatMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setFloat", new Class[] {Integer.TYPE, Float.TYPE});
      setIntMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setInt", new Class[] {Integer.TYPE, Integer.TYPE});

      setFetchDirectionMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setFetchDirection", new Class[] {Integer.TYPE});
      setEscapeProcessingMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setEscapeProcessing", new Class[] {Boolean.TYPE});
      getResultSetTypeMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getResultSetType", new Class[] {});
      setMaxRowsMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setMaxRows", new Class[] {Integer.TYPE});
      // Two int parameters: parameter index and SQL type. The three-argument form is resolved
      // separately below as setNullSqlTypeNameMethod.
      setNullMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setNull", new Class[] {Integer.TYPE, Integer.TYPE});
      cancelMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("cancel", new Class[] {});
      closeMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("close", new Class[] {});
      setShortMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setShort", new Class[] {Integer.TYPE, Short.TYPE});
      // First lookup that needs Calendar, so calendarClass is loaded here. timeClass is already
      // cached by the two-argument setTime lookup above.
      setTimeCalendarMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setTime", new Class[] {
                     Integer.TYPE, timeClass != null ? timeClass:
                     (timeClass = loadClass("java.sql.Time")),
                     calendarClass != null ? calendarClass:
                     (calendarClass = loadClass("java.util.Calendar"))});
      setTimestampCalendarMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setTimestamp", new Class[] {
                     Integer.TYPE, timestampClass != null ? timestampClass:
                     (timestampClass = loadClass("java.sql.Timestamp")),
                     calendarClass != null ? calendarClass:
                     (calendarClass = loadClass("java.util.Calendar"))});
      // Parameter order is int, int, String. The public setNull with a type name builds its
      // argument array in that same order.
      setNullSqlTypeNameMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setNull", new Class[] {
                     Integer.TYPE, Integer.TYPE,
                     stringClass != null ? stringClass:
                     (stringClass = loadClass("java.lang.String"))});
      // First lookup needing java.lang.Object. The two longer setObject forms below reuse
      // objectClass.
      setObjectMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setObject", new Class[] {
                     Integer.TYPE,
                     objectClass != null ? objectClass:
                     (objectClass = loadClass("java.lang.Object"))});
      setMaxFieldSizeMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setMaxFieldSize", new Class[] {Integer.TYPE});
      setStringMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setString", new Class[] {
                     Integer.TYPE, stringClass != null ? stringClass:
                     (stringClass = loadClass("java.lang.String"))});
      getWarningsMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getWarnings", new Class[] {});
      getQueryTimeoutMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getQueryTimeout", new Class[] {});
      setArrayMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setArray", new Class[] {
                     Integer.TYPE, arrayClass !=
                     null ? arrayClass : (arrayClass = loadClass("java.sql.Array"))});
      // This overload's third int is the target SQL type. The four-argument overload below adds
      // the scale.
      setObjectTypeMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setObject", new Class[] {
                     Integer.TYPE,
                     objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")),
                     Integer.TYPE});
      getFetchSizeMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getFetchSize", new Class[] {});
      getUpdateCountMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getUpdateCount", new Class[] {});
      setLongMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setLong", new Class[] {Integer.TYPE, Long.TYPE});
      setFetchSizeMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setFetchSize", new Class[] {Integer.TYPE});
      // Resolved on the prepared-statement interface with no parameters. The next lookup resolves
      // the String overload on the statement interface, so the two executeUpdate overloads map to
      // different interfaces.
      executeUpdateMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("executeUpdate", new Class[] {});
      executeUpdateSqlMethod = (statementInterfaceClass != null ? statementInterfaceClass : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("executeUpdate", new Class[] {
                     stringClass != null ? stringClass:
                     (stringClass = loadClass("java.lang.String"))});
      setQueryTimeoutMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setQueryTimeout", new Class[] {Integer.TYPE});
      setRefMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setRef", new Class[] {
                     Integer.TYPE, refClass !=
                     null ? refClass : (refClass = loadClass("java.sql.Ref"))});
      getResultSetMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getResultSet", new Class[] {});
      // Four parameters: index, value, SQL type and scale, with the last three matching the public
      // four-argument setObject.
      setObjectTypeScaleMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setObject", new Class[] {
                     Integer.TYPE,
                     objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")),
                     Integer.TYPE, Integer.TYPE});
      getConnectionMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getConnection", new Class[] {});
      // First lookup needing java.sql.Date, so dateClass is loaded here and the two-argument
      // setDate lookup further down reuses it.
      setDateCalendarMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setDate", new Class[] {
                     Integer.TYPE, dateClass != null ? dateClass:
                     (dateClass = loadClass("java.sql.Date")),
                     calendarClass != null ? calendarClass:
                     (calendarClass = loadClass("java.util.Calendar"))});
      getMaxRowsMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getMaxRows", new Class[] {});
      getResultSetConcurrencyMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getResultSetConcurrency", new Class[] {});
      setByteMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setByte", new Class[] {Integer.TYPE, Byte.TYPE});
      // The no-argument execute is taken from the prepared-statement interface, while
      // execute(String) came from the statement interface earlier.
      executeMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("execute", new Class[] {});
      clearBatchMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("clearBatch", new Class[] {});
      setDateMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setDate", new Class[] {
                     Integer.TYPE, dateClass != null ? dateClass:
                     (dateClass = loadClass("java.sql.Date"))});
      getMaxFieldSizeMethod = (statementInterfaceClass != null ? statementInterfaceClass : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("getMaxFieldSize", new Class[] {});
      executeQuerySqlMethod = (statementInterfaceClass != null ? statementInterfaceClass : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("executeQuery", new Class[] {
                     stringClass != null ? stringClass: (stringClass = loadClass("java.lang.String"))});
      clearWarningsMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("clearWarnings", new Class[] {});
      // First lookup needing byte[], so "[B" is loaded here. setAsciiStream and setBinaryStream
      // below find it cached.
      setBytesMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setBytes", new Class[] {
                     Integer.TYPE, byteArrayClass != null ? byteArrayClass: (byteArrayClass = loadClass("[B"))});
      setBlobMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setBlob", new Class[] {
                     Integer.TYPE,
                     blobClass != null ? blobClass : (blobClass = loadClass("java.sql.Blob"))});
      setBigDecimalMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setBigDecimal", new Class[] {
                     Integer.TYPE, bigDecimalClass != null ? bigDecimalClass :
                     (bigDecimalClass = loadClass("java.math.BigDecimal"))});
      // Parameters are int, byte[], int. The public setAsciiStream sends index, array and length
      // in the same order.
      setAsciiStreamMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setAsciiStream", new Class[] {
                     Integer.TYPE, byteArrayClass != null ?
                     byteArrayClass : (byteArrayClass = loadClass("[B")), Integer.TYPE});
      addBatchSqlMethod = (statementInterfaceClass != null ? statementInterfaceClass : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("addBatch", new Class[] {
                     stringClass != null ? stringClass: (stringClass = loadClass("java.lang.String"))});
      setDoubleMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setDouble", new Class[] {Integer.TYPE, Double.TYPE});
      // getMetaData is looked up on the prepared-statement interface, not the statement interface.
      getMetaDataMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("getMetaData", new Class[] {});
      clearParametersMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("clearParameters", new Class[] {});
      setClobMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setClob", new Class[] {
                     Integer.TYPE, clobClass != null ? clobClass:
                     (clobClass = loadClass("java.sql.Clob"))});
      executeQueryMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("executeQuery", new Class[] {});
      setBooleanMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setBoolean", new Class[] {Integer.TYPE, Boolean.TYPE});
      setCursorNameMethod = (statementInterfaceClass != null ? statementInterfaceClass
          : (statementInterfaceClass = loadClass("com.valsalia.sql.HxttStatementInterface")))
          .getMethod("setCursorName", new Class[] {
                     stringClass != null ? stringClass:
                     (stringClass = loadClass("java.lang.String"))});
      // The no-argument addBatch comes from the prepared-statement interface, unlike
      // addBatch(String) from the statement interface above.
      addBatchMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("addBatch", new Class[] {});
      // The only lookup using char[], loaded by the name "[C". The trailing Integer.TYPE is the
      // length argument.
      setCharacterStreamMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setCharacterStream", new Class[] {
                     Integer.TYPE, charArrayClass != null ? charArrayClass : (charArrayClass = loadClass("[C")),
                     Integer.TYPE});
      setBinaryStreamMethod = (preparedStatementInterfaceClass != null ?
          preparedStatementInterfaceClass : (preparedStatementInterfaceClass = loadClass("com.valsalia.sql.HxttPreparedStatementInterface")))
          .getMethod("setBinaryStream", new Class[] {
                     Integer.TYPE, byteArrayClass != null ? byteArrayClass: (byteArrayClass = loadClass("[B")),
                     Integer.TYPE});
    }
    catch (NoSuchMethodException ex) {
      // A missing method is turned into an Error. Because it is thrown from a static initializer
      // and is already an Error, it reaches the first code that touches this class unchanged, and
      // later attempts to use the class fail.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * Binds this stub to one remote object. Each forwarded call below goes through the reference
   * passed in here.
   */
  public HxttPreparedStatementServer_Stub(RemoteRef ref) {
    // RemoteStub stores the reference in the inherited protected field ref, which every method of
    // this class reads.
    super(ref);
  }

  public void addBatch() throws RemoteException, SQLException {
    try {
      // A null argument array stands for no arguments, matching a Method with zero parameters. The
      // long is the method-hash argument of RemoteRef.invoke paired with addBatchMethod, so it
      // must stay in step with that Method's signature.
      ref.invoke(this, addBatchMethod, null, 2935608626219641755L);
    }
    catch (RuntimeException ex) {
      // RuntimeException is caught first and rethrown unchanged. Without this, the broad Exception
      // catch below would wrap unchecked failures in UnexpectedException.
      throw ex;
    }
    catch (RemoteException ex) {
      // Transport and other remote failures pass through as they are. This catch must stay ahead
      // of the Exception catch.
      throw ex;
    }
    catch (SQLException ex) {
      // SQLException is declared by this method, so a database error raised on the server reaches
      // the caller as the same exception type.
      throw ex;
    }
    catch (Exception ex) {
      // Any other checked exception from invoke is not declared here, so it is wrapped.
      // UnexpectedException is itself a RemoteException, which callers already handle.
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void addBatch(String sql) throws RemoteException, SQLException {
    try {
      // The SQL text is the only element of the argument array. A null sql is sent as a null
      // element; the stub does not check it.
      ref.invoke(this, addBatchSqlMethod, new Object[] {sql},
                 7619638431406324265L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void cancel() throws RemoteException, SQLException {
    try {
      // No arguments and no result. Errors that the server raises while cancelling come back
      // through the same catch chain.
      ref.invoke(this, cancelMethod, null, -5791435866744698102L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Loads a class by name for the static initializer's parameter-type lists. Array classes are
   * passed in JVM form, such as "[B".
   */
  static Class loadClass(String clazz) {
    try {
      // Class.forName uses this class's defining loader, so the named types must be visible to it.
      return Class.forName(clazz);
    }
    catch (ClassNotFoundException ex) {
      // Turns the checked ClassNotFoundException into an Error, which the static initializer can
      // throw without a catch of its own. A missing class therefore aborts class initialization
      // the same way a missing method does.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public void clearBatch() throws RemoteException, SQLException {
    try {
      // Clears the server-side batch that the addBatch calls built up. Nothing is kept on the
      // client, so there is nothing local to reset.
      ref.invoke(this, clearBatchMethod, null, 7498885413679809968L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void clearParameters() throws RemoteException, SQLException {
    try {
      // Resets the parameter values bound on the server. Values passed earlier by the set methods
      // live only there.
      ref.invoke(this, clearParametersMethod, null, -263608659435997163L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void clearWarnings() throws RemoteException, SQLException {
    try {
      // Only the remote statement's warnings are cleared. This stub keeps no warning state of its
      // own.
      ref.invoke(this, clearWarningsMethod, null, 2259553930934852316L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void close() throws RemoteException, SQLException {
    try {
      // Closes the statement on the server. The stub stays usable as an object afterwards, and
      // later calls are simply forwarded, with whatever the server does with them.
      ref.invoke(this, closeMethod, null, -4742752445160157748L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public boolean execute() throws RemoteException, SQLException {
    try {
      // The result arrives as an Object: a boolean return comes back boxed as a Boolean.
      Object result = ref.invoke(this, executeMethod, null, 3463223940847454971L);
      // Unboxing a null result throws NullPointerException, which the RuntimeException catch
      // passes on unchanged. A reply that is not a Boolean fails the same way with
      // ClassCastException.
      return ( (Boolean) result).booleanValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public boolean execute(String sql) throws RemoteException, SQLException {
    try {
      // Sends the SQL text to the statement-interface execute, not to the parameterless prepared
      // form.
      Object result = ref.invoke(this, executeSqlMethod, new Object[] {sql},
                                 5532388664782861499L);
      return ( (Boolean) result).booleanValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int[] executeBatch() throws RemoteException, SQLException {
    try {
      // executeBatch returns one update count per queued command. The array comes back as a plain
      // reply value.
      Object result = ref.invoke(this, executeBatchMethod, null,
                                 -9084742821887616118L);
      // The cast only checks the type. For example, a reply holding {1, 0, 3} is returned as that
      // three-element array, and null is returned as null.
      return ( (int[])result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public ResultSet executeQuery() throws RemoteException, SQLException {
    try {
      // Runs the prepared query with the parameters already bound on the server.
      Object result = ref.invoke(this, executeQueryMethod, null,
                                 -5218025330725648437L);
      // The declared type is java.sql.ResultSet, so whatever object the server returns only has to
      // implement that interface for the cast to succeed.
      return ( (ResultSet) result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public HxttResultSetInterface executeQuery(String sql) throws
      RemoteException, SQLException {
    try {
      // Forwards SQL text to the statement-interface executeQuery.
      Object result = ref.invoke(this, executeQuerySqlMethod,
                                 new Object[] {sql}, -873731713316275182L);
      // This overload expects HxttResultSetInterface. A reply that does not implement it raises
      // ClassCastException, which the first catch rethrows as is.
      return ( (HxttResultSetInterface) result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int executeUpdate() throws RemoteException, SQLException {
    try {
      // No arguments: the statement text and parameters are already held by the server object.
      Object result = ref.invoke(this, executeUpdateMethod, null,
                                 -5391660131987615760L);
      // An int return comes back boxed. A reply of Integer 5 for five changed rows yields 5 here,
      // and a null reply throws NullPointerException.
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int executeUpdate(String sql) throws RemoteException, SQLException {
    try {
      // The SQL string is boxed in a one-element array; the Method and hash select the String
      // overload on the server.
      Object result = ref.invoke(this, executeUpdateSqlMethod,
                                 new Object[] {sql}, 803751811537573849L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public Connection getConnection() throws RemoteException, SQLException {
    try {
      // Asks the server for the statement's connection. The cast below needs the reply to
      // implement java.sql.Connection.
      Object result = ref.invoke(this, getConnectionMethod, null,
                                 5732348520211444323L);
      return ( (Connection) result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getFetchDirection() throws RemoteException, SQLException {
    try {
      // This and the int getters below share one pattern: no arguments, an Integer reply, then
      // unboxing.
      Object result = ref.invoke(this, getFetchDirectionMethod, null,
                                 -3078175118119056800L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getFetchSize() throws RemoteException, SQLException {
    try {
      // The reply is cast to Integer and unboxed. A reply of another type fails with
      // ClassCastException, which the first catch rethrows unchanged.
      Object result = ref.invoke(this, getFetchSizeMethod, null,
                                 -5194896717524842417L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getMaxFieldSize() throws RemoteException, SQLException {
    try {
      // Same pattern as getFetchSize. The limit is whatever the server reports; the stub keeps no
      // local copy of setMaxFieldSize values.
      Object result = ref.invoke(this, getMaxFieldSizeMethod, null,
                                 -2168767763294312415L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getMaxRows() throws RemoteException, SQLException {
    try {
      // The reply is unboxed like the other int getters. No value set through setMaxRows is cached
      // on the client.
      Object result = ref.invoke(this, getMaxRowsMethod, null,
                                 5635466899228813792L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public ResultSetMetaData getMetaData() throws RemoteException, SQLException {
    try {
      // Resolved on the prepared-statement interface. A null reply is returned as null, since no
      // unboxing happens.
      Object result = ref.invoke(this, getMetaDataMethod, null,
                                 3718243570277686024L);
      return ( (ResultSetMetaData) result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public boolean getMoreResults() throws RemoteException, SQLException {
    try {
      // The boolean reply is unboxed like execute's, so a null reply throws NullPointerException.
      Object result = ref.invoke(this, getMoreResultsMethod, null,
                                 1134324667818227001L);
      return ( (Boolean) result).booleanValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getQueryTimeout() throws RemoteException, SQLException {
    try {
      // Timeout in the server's units, returned unboxed. No value set through setQueryTimeout is
      // kept on the client.
      Object result = ref.invoke(this, getQueryTimeoutMethod, null,
                                 -5292570273248889913L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public HxttResultSetInterface getResultSet() throws RemoteException,
      SQLException {
    try {
      // Fetches the current result from the server. It is typed HxttResultSetInterface, like
      // executeQuery(String).
      Object result = ref.invoke(this, getResultSetMethod, null,
                                 8279796745560890414L);
      // A null reply is returned as null, which leaves the caller to check it.
      return ( (HxttResultSetInterface) result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getResultSetConcurrency() throws RemoteException, SQLException {
    try {
      // Same int-getter pattern: boxed Integer reply, then unboxed.
      Object result = ref.invoke(this, getResultSetConcurrencyMethod, null,
                                 -4049153649832076392L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getResultSetType() throws RemoteException, SQLException {
    try {
      // Reply unboxed from Integer. The stub does not check it against any set of result-set type
      // values.
      Object result = ref.invoke(this, getResultSetTypeMethod, null,
                                 -6921553211959228000L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public int getUpdateCount() throws RemoteException, SQLException {
    try {
      // Each call asks the server; there is no client-side count.
      Object result = ref.invoke(this, getUpdateCountMethod, null,
                                 -3543275723129294490L);
      return ( (Integer) result).intValue();
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public SQLWarning getWarnings() throws RemoteException, SQLException {
    try {
      // Warnings come back as an SQLWarning object and are passed to the caller as is.
      Object result = ref.invoke(this, getWarningsMethod, null,
                                 -5833290953717806512L);
      return ( (SQLWarning) result);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setArray(int parameterIndex, Array value) throws RemoteException,
      SQLException {
    try {
      // The index is boxed as Integer to fit the Object array; the server side unboxes it back to
      // int following the Method's parameter types.
      ref.invoke(this, setArrayMethod, new Object[] {new Integer(parameterIndex), value},
                 -2042776626379691127L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setAsciiStream(int parameterIndex, byte[] bytes, int length) throws
      RemoteException, SQLException {
    try {
      // Sends index, byte array and length in the order the Method declares. A length that does
      // not match bytes.length is passed as given.
      ref.invoke(this, setAsciiStreamMethod,
                 new Object[] {new Integer(parameterIndex), bytes, new Integer(length)},
                 -4906861015302062036L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setBigDecimal(int parameterIndex, BigDecimal value) throws
      RemoteException, SQLException {
    try {
      // The BigDecimal goes as the second element. A null value is sent as a null element.
      ref.invoke(this, setBigDecimalMethod,
                 new Object[] {new Integer(parameterIndex), value}, -2846217185094030403L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setBinaryStream(int parameterIndex, byte[] bytes, int length) throws
      RemoteException, SQLException {
    try {
      // Same layout as setAsciiStream, with a different Method and hash, so the server applies its
      // binary-stream handling.
      ref.invoke(this, setBinaryStreamMethod,
                 new Object[] {new Integer(parameterIndex), bytes, new Integer(length)},
                 1962696619295250397L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setBlob(int parameterIndex, Blob value) throws RemoteException,
      SQLException {
    try {
      // Sends the Blob as the second element of the argument array, next to the boxed index.
      ref.invoke(this, setBlobMethod, new Object[] {new Integer(parameterIndex), value},
                 -5824188079335701345L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setBoolean(int parameterIndex, boolean value) throws RemoteException,
      SQLException {
    try {
      // The primitive boolean is boxed as Boolean so it fits the Object array. The Method's
      // Boolean.TYPE parameter tells the server to unbox it.
      ref.invoke(this, setBooleanMethod,
                 new Object[] {new Integer(parameterIndex), new Boolean(value)},
                 5440659775362843923L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setByte(int parameterIndex, byte value) throws RemoteException,
      SQLException {
    try {
      // Boxed as Byte, not Integer, to match the Byte.TYPE parameter of setByteMethod.
      ref.invoke(this, setByteMethod,
                 new Object[] {new Integer(parameterIndex), new Byte(value)},
                 7902529955179421745L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setBytes(int parameterIndex, byte[] value) throws RemoteException,
      SQLException {
    try {
      // The byte array itself is the argument; a null array is sent as a null element.
      ref.invoke(this, setBytesMethod, new Object[] {new Integer(parameterIndex), value},
                 -2701269109390828654L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setCharacterStream(int parameterIndex, char[] chars, int length) throws
      RemoteException, SQLException {
    try {
      // Index, char array and length, in the order of setCharacterStreamMethod's (int, char[],
      // int) parameters.
      ref.invoke(this, setCharacterStreamMethod,
                 new Object[] {new Integer(parameterIndex), chars, new Integer(length)},
                 6090483137021695745L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setClob(int parameterIndex, Clob value) throws RemoteException,
      SQLException {
    try {
      // Sends the Clob as the second argument, after the boxed index.
      ref.invoke(this, setClobMethod, new Object[] {new Integer(parameterIndex), value},
                 2555432409882068199L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setCursorName(String name) throws RemoteException,
      SQLException {
    try {
      // A statement-level setting with no parameter index: the array holds just the name.
      ref.invoke(this, setCursorNameMethod, new Object[] {name},
                 83962109329458467L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setDate(int parameterIndex, Date value) throws RemoteException,
      SQLException {
    try {
      // Two-element array: boxed index and date.
      ref.invoke(this, setDateMethod, new Object[] {new Integer(parameterIndex), value},
                 5616452370774689450L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setDate(int parameterIndex, Date value, Calendar calendar) throws
      RemoteException, SQLException {
    try {
      // Three elements in Method order: index, date, calendar. A null calendar is sent as a null
      // element.
      ref.invoke(this, setDateCalendarMethod,
                 new Object[] {new Integer(parameterIndex), value, calendar}, 416598721101576129L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setDouble(int parameterIndex, double value) throws RemoteException,
      SQLException {
    try {
      // Boxed as Double to match Double.TYPE; for example setDouble(2, 1.5) sends {Integer 2,
      // Double 1.5}.
      ref.invoke(this, setDoubleMethod,
                 new Object[] {new Integer(parameterIndex), new Double(value)},
                 848306165035893574L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setEscapeProcessing(boolean enable) throws RemoteException,
      SQLException {
    try {
      // A statement-level flag boxed as Boolean, with no parameter index.
      ref.invoke(this, setEscapeProcessingMethod, new Object[] {new Boolean(enable)},
                 6726159292182129509L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setFetchDirection(int direction) throws RemoteException,
      SQLException {
    try {
      // The direction is boxed as Integer and passed unchecked; the server decides whether the
      // value is allowed.
      ref.invoke(this, setFetchDirectionMethod, new Object[] {new Integer(direction)},
                 -6479048970646691135L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setFetchSize(int rows) throws RemoteException, SQLException {
    try {
      // The row count is boxed and sent without any range check here.
      ref.invoke(this, setFetchSizeMethod, new Object[] {new Integer(rows)},
                 -5456843570850740908L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setFloat(int parameterIndex, float value) throws RemoteException,
      SQLException {
    try {
      // Boxed as Float to match Float.TYPE, so the value keeps single precision on the way out.
      ref.invoke(this, setFloatMethod,
                 new Object[] {new Integer(parameterIndex), new Float(value)},
                 8936522409159656758L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setInt(int parameterIndex, int value) throws RemoteException,
      SQLException {
    try {
      // Both ints are boxed: setInt(3, 42) sends {Integer 3, Integer 42}, the index first and the
      // value second.
      ref.invoke(this, setIntMethod, new Object[] {new Integer(parameterIndex), new Integer(value)},
                 -8613430194833757816L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setLong(int parameterIndex, long value) throws RemoteException,
      SQLException {
    try {
      // The index is boxed as Integer and the value as Long, matching the int and long parameters.
      ref.invoke(this, setLongMethod,
                 new Object[] {new Integer(parameterIndex), new Long(value)},
                 -476347454338133775L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setMaxFieldSize(int max) throws RemoteException,
      SQLException {
    try {
      // A statement-level limit, boxed and sent with no client-side check.
      ref.invoke(this, setMaxFieldSizeMethod, new Object[] {new Integer(max)},
                 -3270821403985956312L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setMaxRows(int max) throws RemoteException, SQLException {
    try {
      // The row limit is boxed and forwarded as is.
      ref.invoke(this, setMaxRowsMethod, new Object[] {new Integer(max)},
                 -6133013557093563493L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setNull(int parameterIndex, int sqlType) throws RemoteException,
      SQLException {
    try {
      // The index and SQL type are each boxed as Integer, in the order of setNullMethod's two int
      // parameters.
      ref.invoke(this, setNullMethod,
                 new Object[] {new Integer(parameterIndex), new Integer(sqlType)},
                 2847204193854846365L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setNull(int parameterIndex, int sqlType, String typeName) throws
      RemoteException, SQLException {
    try {
      // Three elements: boxed index, boxed SQL type, then the type name, which may be null.
      ref.invoke(this, setNullSqlTypeNameMethod,
                 new Object[] {new Integer(parameterIndex), new Integer(sqlType), typeName},
                 -2167346635854138859L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setObject(int parameterIndex, Object value) throws RemoteException,
      SQLException {
    try {
      // The value goes as is, so it must be something RMI can marshal. Otherwise invoke fails with
      // a RemoteException, which is rethrown unchanged.
      ref.invoke(this, setObjectMethod, new Object[] {new Integer(parameterIndex), value},
                 6120519977431246094L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The int here is the target SQL type, matching setObjectTypeMethod's third parameter.
   */
  public void setObject(int parameterIndex, Object value, int targetSqlType) throws
      RemoteException, SQLException {
    try {
      // Uses setObjectTypeMethod's hash, so the server receives the three-argument overload and
      // not the plain one.
      ref.invoke(this, setObjectTypeMethod,
                 new Object[] {new Integer(parameterIndex), value, new Integer(targetSqlType)},
                 -6206265085672273754L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The four-argument form sends index, value, target SQL type and scale in that order, matching
   * setObjectTypeScaleMethod's parameter order.
   */
  public void setObject(int parameterIndex, Object value, int targetSqlType, int scale) throws
      RemoteException, SQLException {
    try {
      // Four elements in one array, paired with setObjectTypeScaleMethod and its own hash.
      ref.invoke(this, setObjectTypeScaleMethod,
                 new Object[] {new Integer(parameterIndex), value, new Integer(targetSqlType),
                 new Integer(scale)}, 7719569643235183545L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setQueryTimeout(int seconds) throws RemoteException,
      SQLException {
    try {
      // Seconds boxed as Integer; negative values are passed through to the server unchanged.
      ref.invoke(this, setQueryTimeoutMethod, new Object[] {new Integer(seconds)},
                 -6751336869551275110L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setRef(int parameterIndex, Ref value) throws RemoteException,
      SQLException {
    try {
      // Sends the Ref as the second element, after the boxed index.
      ref.invoke(this, setRefMethod, new Object[] {new Integer(parameterIndex), value},
                 -6644030061306933234L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setShort(int parameterIndex, short value) throws RemoteException,
      SQLException {
    try {
      // Boxed as Short to match Short.TYPE; a Short is needed here, not an Integer.
      ref.invoke(this, setShortMethod,
                 new Object[] {new Integer(parameterIndex), new Short(value)},
                 816494959323015564L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setString(int parameterIndex, String value) throws RemoteException,
      SQLException {
    try {
      // The string is sent as is; a null value becomes a null element, not the text "null".
      ref.invoke(this, setStringMethod, new Object[] {new Integer(parameterIndex), value},
                 -1169317951674270423L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setTime(int parameterIndex, Time value) throws RemoteException,
      SQLException {
    try {
      // Two-element array: boxed index and the Time value.
      ref.invoke(this, setTimeMethod, new Object[] {new Integer(parameterIndex), value},
                 -8173800765763783185L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setTime(int parameterIndex, Time value, Calendar calendar) throws
      RemoteException, SQLException {
    try {
      // Adds the calendar as the third element, in setTimeCalendarMethod's parameter order.
      ref.invoke(this, setTimeCalendarMethod,
                 new Object[] {new Integer(parameterIndex), value, calendar}, -2888143160072823813L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setTimestamp(int parameterIndex, Timestamp value) throws
      RemoteException, SQLException {
    try {
      // The two-argument form, paired with setTimestampMethod and its hash.
      ref.invoke(this, setTimestampMethod, new Object[] {new Integer(parameterIndex), value},
                 -5202673311455095631L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

  public void setTimestamp(int parameterIndex, Timestamp value, Calendar calendar) throws
      RemoteException, SQLException {
    try {
      // Three elements: index, timestamp and calendar. The Method and hash here select the
      // Calendar overload on the server.
      ref.invoke(this, setTimestampCalendarMethod,
                 new Object[] {new Integer(parameterIndex), value, calendar}, 2826297524077819833L);
    }
    catch (RuntimeException ex) {
      throw ex;
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (SQLException ex) {
      throw ex;
    }
    catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    }
  }

}
