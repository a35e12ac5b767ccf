/*
 * Client-side RMI proxy for a remote result set: every method of HxttResultSetInterface is
 * forwarded over the network through the RemoteRef inherited from RemoteStub, and the stub keeps
 * no row, cursor or column state of its own. The static initializer runs once per class load and
 * resolves a reflective Method for each interface operation, caching the Class objects it needs
 * for parameter types along the way. Each call boxes its primitive arguments into an Object array
 * and passes that array, the cached Method and a fixed long method hash to RemoteRef.invoke. The
 * reply is cast back to the declared return type, and primitives are unboxed. All methods share
 * one exception policy: runtime, remote and SQL exceptions pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.valsalia.sql;

import java.math.BigDecimal;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Extending RemoteStub supplies the protected ref field that every method below calls through,
 * along with equality and hashing based on that remote reference. Implementing
 * HxttResultSetInterface lets callers use an instance wherever the server-side result set is
 * expected, with every call becoming a network round trip.
 */
public final class HxttResultSetServer_Stub
    extends RemoteStub
    implements HxttResultSetInterface, Remote {
  /**
   * The stub itself is serialized when it is handed to a client, so this fixed value must match on
   * both ends. If the two sides see different values, deserialization fails with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 2;

  /**
   * One reflective Method per remote operation, suffixed 0 to 77 in alphabetical order of method
   * name. Each is assigned once in the static initializer below and is only read afterwards. It is
   * passed to ref.invoke so the remote reference knows which operation it is forwarding.
   */
  private static java.lang.reflect.Method $method_absolute_0;

  private static java.lang.reflect.Method $method_afterLast_1;

  private static java.lang.reflect.Method $method_beforeFirst_2;

  private static java.lang.reflect.Method $method_cancelRowUpdates_3;

  private static java.lang.reflect.Method $method_clearWarnings_4;

  private static java.lang.reflect.Method $method_close_5;

  private static java.lang.reflect.Method $method_deleteRow_6;

  private static java.lang.reflect.Method $method_findColumn_7;

  private static java.lang.reflect.Method $method_first_8;

  private static java.lang.reflect.Method $method_getArray_9;

  private static java.lang.reflect.Method $method_getAsciiStream_10;

  private static java.lang.reflect.Method $method_getBigDecimal_11;

  private static java.lang.reflect.Method $method_getBinaryStream_12;

  private static java.lang.reflect.Method $method_getBlob_13;

  private static java.lang.reflect.Method $method_getBoolean_14;

  private static java.lang.reflect.Method $method_getByte_15;

  private static java.lang.reflect.Method $method_getBytes_16;

  private static java.lang.reflect.Method $method_getCharacterStream_17;

  private static java.lang.reflect.Method $method_getClob_18;

  private static java.lang.reflect.Method $method_getConcurrency_19;

  private static java.lang.reflect.Method $method_getCursorName_20;

  private static java.lang.reflect.Method $method_getDate_21;

  /**
   * Shares its name with $method_getDate_21, but it is looked up with an extra Calendar parameter.
   * The two overloads are therefore told apart only by the parameter list given to getMethod.
   */
  private static java.lang.reflect.Method $method_getDate_22;

  private static java.lang.reflect.Method $method_getDouble_23;

  private static java.lang.reflect.Method $method_getFetchDirection_24;

  private static java.lang.reflect.Method $method_getFetchSize_25;

  private static java.lang.reflect.Method $method_getFloat_26;

  private static java.lang.reflect.Method $method_getInt_27;

  private static java.lang.reflect.Method $method_getLong_28;

  private static java.lang.reflect.Method $method_getMetaData_29;

  private static java.lang.reflect.Method $method_getObject_30;

  /**
   * The getObject overload that takes a Map after the int index, kept separate from
   * $method_getObject_30 because getMethod matches on the exact parameter list.
   */
  private static java.lang.reflect.Method $method_getObject_31;

  private static java.lang.reflect.Method $method_getRef_32;

  private static java.lang.reflect.Method $method_getRow_33;

  private static java.lang.reflect.Method $method_getShort_34;

  private static java.lang.reflect.Method $method_getStatement_35;

  private static java.lang.reflect.Method $method_getString_36;

  private static java.lang.reflect.Method $method_getTime_37;

  private static java.lang.reflect.Method $method_getTimestamp_38;

  private static java.lang.reflect.Method $method_getType_39;

  private static java.lang.reflect.Method $method_getWarnings_40;

  private static java.lang.reflect.Method $method_insertRow_41;

  private static java.lang.reflect.Method $method_isAfterLast_42;

  private static java.lang.reflect.Method $method_isBeforeFirst_43;

  private static java.lang.reflect.Method $method_isFirst_44;

  private static java.lang.reflect.Method $method_isLast_45;

  private static java.lang.reflect.Method $method_last_46;

  private static java.lang.reflect.Method $method_moveToCurrentRow_47;

  private static java.lang.reflect.Method $method_moveToInsertRow_48;

  private static java.lang.reflect.Method $method_next_49;

  private static java.lang.reflect.Method $method_previous_50;

  private static java.lang.reflect.Method $method_refreshRow_51;

  private static java.lang.reflect.Method $method_relative_52;

  private static java.lang.reflect.Method $method_rowDeleted_53;

  private static java.lang.reflect.Method $method_rowInserted_54;

  private static java.lang.reflect.Method $method_rowUpdated_55;

  private static java.lang.reflect.Method $method_setFetchDirection_56;

  private static java.lang.reflect.Method $method_setFetchSize_57;

  private static java.lang.reflect.Method $method_updateAsciiStream_58;

  private static java.lang.reflect.Method $method_updateBigDecimal_59;

  private static java.lang.reflect.Method $method_updateBinaryStream_60;

  private static java.lang.reflect.Method $method_updateBoolean_61;

  private static java.lang.reflect.Method $method_updateByte_62;

  private static java.lang.reflect.Method $method_updateBytes_63;

  private static java.lang.reflect.Method $method_updateCharacterStream_64;

  private static java.lang.reflect.Method $method_updateDate_65;

  private static java.lang.reflect.Method $method_updateFloat_66;

  private static java.lang.reflect.Method $method_updateInt_67;

  private static java.lang.reflect.Method $method_updateLong_68;

  private static java.lang.reflect.Method $method_updateNull_69;

  private static java.lang.reflect.Method $method_updateObject_70;

  /**
   * The three-argument updateObject: an int index, an Object and a trailing int scale, distinct
   * from the two-argument $method_updateObject_70.
   */
  private static java.lang.reflect.Method $method_updateObject_71;

  private static java.lang.reflect.Method $method_updateRow_72;

  private static java.lang.reflect.Method $method_updateShort_73;

  private static java.lang.reflect.Method $method_updateString_74;

  private static java.lang.reflect.Method $method_updateTime_75;

  private static java.lang.reflect.Method $method_updateTimestamp_76;

  /**
   * Highest suffix, and the last field assigned in the static initializer; if its lookup fails,
   * every earlier field has already been set but class initialization still fails.
   */
  private static java.lang.reflect.Method $method_wasNull_77;

  // Classes resolved on first use while looking up the remote methods
  static java.lang.Class hxttResultSetInterfaceClass;

  /**
   * Filled the first time a lookup needs String, which is findColumn; the later updateString
   * lookup reuses it instead of calling classForName again.
   */
  static java.lang.Class stringClass;

  /**
   * Needed only to tell the Calendar-taking getDate overload apart from the int-only one.
   */
  static java.lang.Class calendarClass;

  /**
   * Used only for the getObject overload whose second parameter is a Map.
   */
  static java.lang.Class mapClass;

  /**
   * Resolved by the binary name "[B", the form Class.forName takes for a byte array. The
   * updateAsciiStream, updateBinaryStream and updateBytes lookups all share this one cached value.
   */
  static java.lang.Class byteArrayClass;

  /**
   * Needed only by the updateBigDecimal lookup; getBigDecimal takes just an int index and so uses
   * Integer.TYPE.
   */
  static java.lang.Class bigDecimalClass;

  /**
   * Resolved from "[C", the binary name of char[], and used by the updateCharacterStream lookup.
   */
  static java.lang.Class charArrayClass;

  /**
   * Holds java.sql.Date, not java.util.Date. getMethod requires exact parameter types, so the
   * other Date class would not find updateDate.
   */
  static java.lang.Class dateClass;

  /**
   * Shared by both updateObject lookups; the second one reads it from the cache that the first one
   * filled.
   */
  static java.lang.Class objectClass;

  /**
   * java.sql.Time, used only for the updateTime lookup.
   */
  static java.lang.Class timeClass;

  /**
   * java.sql.Timestamp, used only for the updateTimestamp lookup.
   */
  static java.lang.Class timestampClass;

  static {
    // Runs once, when the class is initialized and before any constructor or method can execute.
    // This guarantees that every $method_ field is non-null by the time ref.invoke receives it.
    try {
      // The ternary loads the interface class only while hxttResultSetInterfaceClass is still
      // null, which is only for this first statement; every later statement reuses the cached
      // Class. Integer.TYPE is int.class, so this finds absolute(int) and not a hypothetical
      // absolute(Integer).
      $method_absolute_0 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName("com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("absolute",
                    new java.lang.Class[] {Integer.TYPE});
      // An empty Class array asks getMethod for the no-argument afterLast. The same form is used
      // for every parameterless operation below.
      $method_afterLast_1 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("afterLast",
          new java.lang.Class[] {});
      $method_beforeFirst_2 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("beforeFirst",
          new java.lang.Class[] {});
      $method_cancelRowUpdates_3 = (hxttResultSetInterfaceClass != null ?
                                    hxttResultSetInterfaceClass :
                                    (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("cancelRowUpdates", new java.lang.Class[] {});
      $method_clearWarnings_4 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("clearWarnings", new java.lang.Class[] {});
      $method_close_5 = (hxttResultSetInterfaceClass != null ?
                         hxttResultSetInterfaceClass :
                         (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("close",
          new java.lang.Class[] {});
      $method_deleteRow_6 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("deleteRow",
          new java.lang.Class[] {});
      // The first lookup that needs String, so it both resolves and caches stringClass. Reordering
      // it after updateString would only change which statement fills the cache, not the result.
      $method_findColumn_7 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("findColumn",
                    new java.lang.Class[] {
                    (stringClass != null ? stringClass :
                     (stringClass = classForName("java.lang.String")))});
      $method_first_8 = (hxttResultSetInterfaceClass != null ?
                         hxttResultSetInterfaceClass :
                         (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("first",
          new java.lang.Class[] {});
      $method_getArray_9 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getArray",
          new java.lang.Class[] {Integer.TYPE});
      $method_getAsciiStream_10 = (hxttResultSetInterfaceClass != null ?
                                   hxttResultSetInterfaceClass :
                                   (hxttResultSetInterfaceClass =
                                    classForName(
                                        "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getAsciiStream", new java.lang.Class[] {Integer.TYPE});
      $method_getBigDecimal_11 = (hxttResultSetInterfaceClass != null ?
                                  hxttResultSetInterfaceClass :
                                  (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getBigDecimal", new java.lang.Class[] {Integer.TYPE});
      $method_getBinaryStream_12 = (hxttResultSetInterfaceClass != null ?
                                    hxttResultSetInterfaceClass :
                                    (hxttResultSetInterfaceClass =
                                     classForName(
                                         "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getBinaryStream", new java.lang.Class[] {Integer.TYPE});
      $method_getBlob_13 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getBlob",
          new java.lang.Class[] {Integer.TYPE});
      $method_getBoolean_14 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getBoolean",
          new java.lang.Class[] {Integer.TYPE});
      $method_getByte_15 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getByte",
          new java.lang.Class[] {Integer.TYPE});
      $method_getBytes_16 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getBytes",
          new java.lang.Class[] {Integer.TYPE});
      $method_getCharacterStream_17 = (hxttResultSetInterfaceClass != null ?
                                       hxttResultSetInterfaceClass :
                                       (hxttResultSetInterfaceClass =
                                        classForName(
                                            "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getCharacterStream", new java.lang.Class[] {Integer.TYPE});
      $method_getClob_18 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getClob",
          new java.lang.Class[] {Integer.TYPE});
      $method_getConcurrency_19 = (hxttResultSetInterfaceClass != null ?
                                   hxttResultSetInterfaceClass :
                                   (hxttResultSetInterfaceClass =
                                    classForName(
                                        "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getConcurrency", new java.lang.Class[] {});
      $method_getCursorName_20 = (hxttResultSetInterfaceClass != null ?
                                  hxttResultSetInterfaceClass :
                                  (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getCursorName",
          new java.lang.Class[] {});
      $method_getDate_21 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getDate",
          new java.lang.Class[] {Integer.TYPE});
      // Both getDate lookups use the name "getDate", so this second call finds the overload only
      // because of the extra Calendar entry in the parameter array.
      $method_getDate_22 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getDate",
                    new java.lang.Class[] {Integer.TYPE,
                    (calendarClass != null ? calendarClass :
                     (calendarClass = classForName("java.util.Calendar")))});
      $method_getDouble_23 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getDouble",
          new java.lang.Class[] {Integer.TYPE});
      $method_getFetchDirection_24 = (hxttResultSetInterfaceClass != null ?
                                      hxttResultSetInterfaceClass :
                                      (hxttResultSetInterfaceClass =
                                       classForName(
                                           "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getFetchDirection", new java.lang.Class[] {});
      $method_getFetchSize_25 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getFetchSize",
          new java.lang.Class[] {});
      $method_getFloat_26 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getFloat",
          new java.lang.Class[] {Integer.TYPE});
      $method_getInt_27 = (hxttResultSetInterfaceClass != null ?
                           hxttResultSetInterfaceClass :
                           (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getInt",
          new java.lang.Class[] {Integer.TYPE});
      $method_getLong_28 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getLong",
          new java.lang.Class[] {Integer.TYPE});
      $method_getMetaData_29 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getMetaData",
          new java.lang.Class[] {});
      $method_getObject_30 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getObject",
          new java.lang.Class[] {Integer.TYPE});
      // Adds java.util.Map as the second parameter type. Without it, getMethod would return the
      // same one-argument getObject as the previous statement.
      $method_getObject_31 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getObject",
                    new java.lang.Class[] {Integer.TYPE,
                    (mapClass != null ? mapClass :
                     (mapClass = classForName("java.util.Map")))});
      $method_getRef_32 = (hxttResultSetInterfaceClass != null ?
                           hxttResultSetInterfaceClass :
                           (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getRef",
          new java.lang.Class[] {Integer.TYPE});
      $method_getRow_33 = (hxttResultSetInterfaceClass != null ?
                           hxttResultSetInterfaceClass :
                           (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getRow",
          new java.lang.Class[] {});
      $method_getShort_34 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getShort",
          new java.lang.Class[] {Integer.TYPE});
      $method_getStatement_35 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getStatement",
          new java.lang.Class[] {});
      $method_getString_36 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getString",
          new java.lang.Class[] {Integer.TYPE});
      $method_getTime_37 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getTime",
          new java.lang.Class[] {Integer.TYPE});
      $method_getTimestamp_38 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass =
                                  classForName(
                                      "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("getTimestamp", new java.lang.Class[] {Integer.TYPE});
      $method_getType_39 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getType",
          new java.lang.Class[] {});
      $method_getWarnings_40 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("getWarnings",
          new java.lang.Class[] {});
      $method_insertRow_41 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("insertRow",
          new java.lang.Class[] {});
      $method_isAfterLast_42 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("isAfterLast",
          new java.lang.Class[] {});
      $method_isBeforeFirst_43 = (hxttResultSetInterfaceClass != null ?
                                  hxttResultSetInterfaceClass :
                                  (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("isBeforeFirst",
          new java.lang.Class[] {});
      $method_isFirst_44 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("isFirst",
          new java.lang.Class[] {});
      $method_isLast_45 = (hxttResultSetInterfaceClass != null ?
                           hxttResultSetInterfaceClass :
                           (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("isLast",
          new java.lang.Class[] {});
      $method_last_46 = (hxttResultSetInterfaceClass != null ?
                         hxttResultSetInterfaceClass :
                         (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("last",
          new java.lang.Class[] {});
      $method_moveToCurrentRow_47 = (hxttResultSetInterfaceClass != null ?
                                     hxttResultSetInterfaceClass :
                                     (hxttResultSetInterfaceClass =
                                      classForName(
                                          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("moveToCurrentRow", new java.lang.Class[] {});
      $method_moveToInsertRow_48 = (hxttResultSetInterfaceClass != null ?
                                    hxttResultSetInterfaceClass :
                                    (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("moveToInsertRow", new java.lang.Class[] {});
      $method_next_49 = (hxttResultSetInterfaceClass != null ?
                         hxttResultSetInterfaceClass :
                         (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("next",
          new java.lang.Class[] {});
      $method_previous_50 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("previous",
          new java.lang.Class[] {});
      $method_refreshRow_51 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("refreshRow",
          new java.lang.Class[] {});
      $method_relative_52 = (hxttResultSetInterfaceClass != null ?
                             hxttResultSetInterfaceClass :
                             (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("relative",
          new java.lang.Class[] {Integer.TYPE});
      $method_rowDeleted_53 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("rowDeleted",
          new java.lang.Class[] {});
      $method_rowInserted_54 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("rowInserted",
          new java.lang.Class[] {});
      $method_rowUpdated_55 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("rowUpdated",
          new java.lang.Class[] {});
      $method_setFetchDirection_56 = (hxttResultSetInterfaceClass != null ?
                                      hxttResultSetInterfaceClass :
                                      (hxttResultSetInterfaceClass =
                                       classForName(
                                           "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("setFetchDirection", new java.lang.Class[] {Integer.TYPE});
      $method_setFetchSize_57 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("setFetchSize",
          new java.lang.Class[] {Integer.TYPE});
      // This parameter is a byte array resolved by "[B", not an InputStream. The interface's
      // updateAsciiStream therefore takes the whole content as one array.
      $method_updateAsciiStream_58 = (hxttResultSetInterfaceClass != null ?
                                      hxttResultSetInterfaceClass :
                                      (hxttResultSetInterfaceClass =
                                       classForName(
                                           "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateAsciiStream",
                    new java.lang.Class[] {Integer.TYPE,
                    (byteArrayClass != null ? byteArrayClass :
                     (byteArrayClass = classForName("[B")))});
      $method_updateBigDecimal_59 = (hxttResultSetInterfaceClass != null ?
                                     hxttResultSetInterfaceClass :
                                     (hxttResultSetInterfaceClass =
                                      classForName(
                                          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateBigDecimal",
                    new java.lang.Class[] {Integer.TYPE,
                    (bigDecimalClass != null ? bigDecimalClass :
                     (bigDecimalClass = classForName(
                         "java.math.BigDecimal")))});
      $method_updateBinaryStream_60 = (hxttResultSetInterfaceClass != null ?
                                       hxttResultSetInterfaceClass :
                                       (hxttResultSetInterfaceClass =
                                        classForName(
                                            "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateBinaryStream",
                    new java.lang.Class[] {Integer.TYPE,
                    (byteArrayClass != null ? byteArrayClass :
                     (byteArrayClass = classForName("[B")))});
      // Boolean.TYPE is the primitive boolean class, so this matches updateBoolean(int, boolean)
      // and would not match a version taking a Boolean object.
      $method_updateBoolean_61 = (hxttResultSetInterfaceClass != null ?
                                  hxttResultSetInterfaceClass :
                                  (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateBoolean",
          new java.lang.Class[] {Integer.TYPE, Boolean.TYPE});
      $method_updateByte_62 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateByte",
          new java.lang.Class[] {Integer.TYPE, Byte.TYPE});
      $method_updateBytes_63 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateBytes",
          new java.lang.Class[] {Integer.TYPE,
                                 (byteArrayClass != null ? byteArrayClass :
                                  (byteArrayClass = classForName("[B")))});
      // The character data travels as char[], resolved from "[C", rather than as a Reader.
      $method_updateCharacterStream_64 = (hxttResultSetInterfaceClass != null ?
                                          hxttResultSetInterfaceClass :
                                          (hxttResultSetInterfaceClass =
                                           classForName(
                                               "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateCharacterStream",
                    new java.lang.Class[] {Integer.TYPE,
                    (charArrayClass != null ? charArrayClass :
                     (charArrayClass = classForName("[C")))});
      // Uses java.sql.Date through dateClass; the parameter must be exactly that class for
      // getMethod to match.
      $method_updateDate_65 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateDate",
                    new java.lang.Class[] {Integer.TYPE,
                    (dateClass != null ? dateClass :
                     (dateClass = classForName("java.sql.Date")))});
      $method_updateFloat_66 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateFloat",
          new java.lang.Class[] {Integer.TYPE, Float.TYPE});
      $method_updateInt_67 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateInt",
          new java.lang.Class[] {Integer.TYPE, Integer.TYPE});
      $method_updateLong_68 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateLong",
          new java.lang.Class[] {Integer.TYPE, Long.TYPE});
      $method_updateNull_69 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateNull",
          new java.lang.Class[] {Integer.TYPE});
      $method_updateObject_70 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateObject",
                    new java.lang.Class[] {Integer.TYPE,
                    (objectClass != null ? objectClass :
                     (objectClass = classForName("java.lang.Object")))});
      // Three parameter types in order: int, Object, int. Swapping them would make getMethod throw
      // NoSuchMethodException and fail class initialization.
      $method_updateObject_71 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateObject",
                    new java.lang.Class[] {Integer.TYPE,
                    (objectClass != null ? objectClass :
                     (objectClass = classForName("java.lang.Object"))),
                    Integer.TYPE});
      $method_updateRow_72 = (hxttResultSetInterfaceClass != null ?
                              hxttResultSetInterfaceClass :
                              (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateRow",
          new java.lang.Class[] {});
      $method_updateShort_73 = (hxttResultSetInterfaceClass != null ?
                                hxttResultSetInterfaceClass :
                                (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("updateShort",
          new java.lang.Class[] {Integer.TYPE, Short.TYPE});
      $method_updateString_74 = (hxttResultSetInterfaceClass != null ?
                                 hxttResultSetInterfaceClass :
                                 (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateString",
                    new java.lang.Class[] {Integer.TYPE,
                    (stringClass != null ? stringClass :
                     (stringClass = classForName("java.lang.String")))});
      $method_updateTime_75 = (hxttResultSetInterfaceClass != null ?
                               hxttResultSetInterfaceClass :
                               (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateTime",
                    new java.lang.Class[] {Integer.TYPE,
                    (timeClass != null ? timeClass :
                     (timeClass = classForName("java.sql.Time")))});
      $method_updateTimestamp_76 = (hxttResultSetInterfaceClass != null ?
                                    hxttResultSetInterfaceClass :
                                    (hxttResultSetInterfaceClass =
                                     classForName(
                                         "com.valsalia.sql.HxttResultSetInterface"))).
          getMethod("updateTimestamp",
                    new java.lang.Class[] {Integer.TYPE,
                    (timestampClass != null ? timestampClass :
                     (timestampClass = classForName("java.sql.Timestamp")))});
      // The last lookup. Once this statement completes, every one of the 78 Method fields is set.
      $method_wasNull_77 = (hxttResultSetInterfaceClass != null ?
                            hxttResultSetInterfaceClass :
                            (hxttResultSetInterfaceClass = classForName(
          "com.valsalia.sql.HxttResultSetInterface"))).getMethod("wasNull",
          new java.lang.Class[] {});
    }
    catch (NoSuchMethodException e) {
      // NoSuchMethodException is checked, and a static initializer cannot throw checked
      // exceptions, so it is converted to an Error. This happens if the interface lacks a method
      // with exactly one of the names and parameter lists above. The class then fails to
      // initialize and no stub can be used.
      throw new NoSuchMethodError(
          "stub class initialization failed");
    }
  }

  /**
   * The RemoteRef identifies the server-side object and carries each call to it; super stores it
   * in the inherited ref field, which every method below reads. The stub does no further setup,
   * because all Method lookups are already done by the static initializer.
   */
  public HxttResultSetServer_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Example: absolute(3) wraps 3 in an Integer inside a one-element Object array, sends it with
   * $method_absolute_0 and the method hash, and unboxes the Boolean reply. A null reply would
   * throw NullPointerException on booleanValue, which the RuntimeException catch rethrows
   * unchanged.
   */
  public boolean absolute(int row) throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_absolute_0,
                                    new java.lang.Object[] {
                                    new Integer(row)}, -3173858350881720178L)).
          booleanValue();
    }
    catch (RuntimeException e) {
      // This catch must precede the Exception catch below. Otherwise unchecked exceptions raised
      // on the server or during unboxing would be wrapped instead of reaching the caller as they
      // are.
      throw e;
    }
    catch (RemoteException e) {
      // RemoteException covers transport and marshalling failures of the call and is declared by
      // the method, so it passes through without wrapping.
      throw e;
    }
    catch (SQLException e) {
      // SQLException is declared by the interface method, so a database error from the server
      // object reaches the caller with its original type.
      throw e;
    }
    catch (Exception e) {
      // Any remaining checked exception is undeclared here, because ref.invoke itself is declared
      // to throw Exception. Wrapping it in UnexpectedException, a RemoteException subclass, keeps
      // the throws clause true while keeping the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A void operation: null stands for the empty argument list, and the value returned by
   * ref.invoke is discarded. The cursor move happens on the server object, not in the stub.
   */
  public void afterLast() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_afterLast_1, null, 4183173046537121416L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like afterLast, this needs no arguments and returns nothing, so only the Method and its hash
   * go over the wire; any failure arrives through the shared catch sequence.
   */
  public void beforeFirst() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_beforeFirst_2, null, -4266907194736672007L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a parameterless request. Whatever pending changes exist live on the server object, so
   * the stub has nothing local to discard.
   */
  public void cancelRowUpdates() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_cancelRowUpdates_3, null, 8410572689345169480L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, which the static
   * initializer may throw. As an Error, it escapes the NoSuchMethodException catch there and
   * aborts class initialization.
   */
  static java.lang.Class classForName(String name) {
    try {
      return java.lang.Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * No arguments and no result. Warnings are kept on the server object, and this call is the only
   * way for the stub to affect them.
   */
  public void clearWarnings() throws RemoteException, RemoteException,
      SQLException {
    try {
      ref.invoke(this, $method_clearWarnings_4, null, 2259553930934852316L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Closing happens remotely. The stub object stays usable as a Java object afterwards, but
   * whether later calls succeed depends only on the server's reply.
   */
  public void close() throws RemoteException, RemoteException, SQLException {
    try {
      ref.invoke(this, $method_close_5, null, -4742752445160157748L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A single round trip with no arguments. Any SQLException raised by the server-side delete
   * reaches the caller through the SQLException catch.
   */
  public void deleteRow() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_deleteRow_6, null, -80350771818453604L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The column name needs no boxing and goes into the argument array as is; a null name is sent as
   * null. The Integer reply is unboxed, so for example a reply of 2 becomes int 2.
   */
  public int findColumn(String columnName) throws RemoteException,
      RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_findColumn_7,
                                    new java.lang.Object[] {
                                    columnName}, 2401467750446542928L)).
          intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless; the server's Boolean answer is unboxed. A true reply means the server reported
   * a row at the new position, and the stub keeps no copy of it.
   */
  public boolean first() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_first_8, null,
                                    -3163577183480313198L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to java.sql.Array. A reply of any other type raises ClassCastException,
   * which passes out through the RuntimeException catch.
   */
  public Array getArray(int i) throws RemoteException, SQLException {
    try {
      return (Array) ref.invoke(this, $method_getArray_9,
                                new java.lang.Object[] {
                                new Integer(i)}, -7792963042823488397L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The column content comes back as one byte array rather than a stream, so the whole value is
   * transferred in a single reply. Example: getAsciiStream(1) sends an Integer 1 and returns the
   * array exactly as it was deserialized.
   */
  public byte[] getAsciiStream(int columnIndex) throws RemoteException,
      RemoteException, SQLException {
    try {
      return (byte[]) ref.invoke(this, $method_getAsciiStream_10,
                                 new java.lang.Object[] {
                                 new Integer(columnIndex)},
                                 5745746936950447648L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Because BigDecimal is an object type, a null reply is returned as null instead of failing,
   * unlike the primitive getters that unbox their reply.
   */
  public BigDecimal getBigDecimal(int i) throws RemoteException, SQLException {
    try {
      return (BigDecimal) ref.invoke(this, $method_getBigDecimal_11,
                                     new java.lang.Object[] {
                                     new Integer(i)}, -5154625133273116701L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same transfer shape as getAsciiStream: the index is boxed and the reply is cast to byte[], so
   * no stream is opened on the client side.
   */
  public byte[] getBinaryStream(int columnIndex) throws RemoteException,
      RemoteException, SQLException {
    try {
      return (byte[]) ref.invoke(this, $method_getBinaryStream_12,
                                 new java.lang.Object[] {
                                 new Integer(columnIndex)},
                                 8666373731518124512L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to Blob. Only the returned object itself is available to the caller; the
   * stub has no further connection to it.
   */
  public Blob getBlob(int i) throws RemoteException, SQLException {
    try {
      return (Blob) ref.invoke(this, $method_getBlob_13,
                               new java.lang.Object[] {
                               new Integer(i)}, 5574161282095129302L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes the index and unboxes the Boolean reply. Example: index 4 is sent as Integer 4, and a
   * Boolean.TRUE reply becomes true.
   */
  public boolean getBoolean(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_getBoolean_14,
                                    new java.lang.Object[] {
                                    new Integer(i)}, -4412255921050944242L)).
          booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply must be a Byte. If the server returns another wrapper such as Integer, the cast
   * throws ClassCastException instead of converting.
   */
  public byte getByte(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ( (Byte) ref.invoke(this, $method_getByte_15,
                                 new java.lang.Object[] {
                                 new Integer(i)}, -1772303693069577240L)).
          byteValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the deserialized byte array directly. A null reply stays null, since there is no
   * unboxing.
   */
  public byte[] getBytes(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return (byte[]) ref.invoke(this, $method_getBytes_16,
                                 new java.lang.Object[] {
                                 new Integer(i)}, 8960337841029353676L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Character data arrives as a complete char[] instead of a Reader, cast from the reply of
   * $method_getCharacterStream_17.
   */
  public char[] getCharacterStream(int columnIndex) throws RemoteException,
      RemoteException, SQLException {
    try {
      return (char[]) ref.invoke(this, $method_getCharacterStream_17,
                                 new java.lang.Object[] {
                                 new Integer(columnIndex)},
                                 -4294426777689117515L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Cast to Clob after the round trip. As with getBlob, a null reply simply yields null.
   */
  public Clob getClob(int i) throws RemoteException, SQLException {
    try {
      return (Clob) ref.invoke(this, $method_getClob_18,
                               new java.lang.Object[] {
                               new Integer(i)}, 754673962981092252L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless, with an int reply that is unboxed from Integer. The value is whatever the
   * server object reports, and the stub does not cache it.
   */
  public int getConcurrency() throws RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_getConcurrency_19, null,
                                    1282812432049197299L)).intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A plain String reply, cast without conversion. Each call asks the server again, because
   * nothing is cached locally.
   */
  public String getCursorName() throws RemoteException, RemoteException,
      SQLException {
    try {
      return (String) ref.invoke(this, $method_getCursorName_20, null,
                                 195548195863659069L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses $method_getDate_21, the single-argument overload. The reply is cast to java.sql.Date,
   * which is the Date imported here.
   */
  public Date getDate(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return (Date) ref.invoke(this, $method_getDate_21,
                               new java.lang.Object[] {
                               new Integer(i)}, 1190259894752840637L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the Calendar as a second argument, so it is serialized and the server works on its own
   * copy. Changes made remotely do not appear in the caller's cal object.
   */
  public Date getDate(int i, Calendar cal) throws RemoteException, SQLException {
    try {
      return (Date) ref.invoke(this, $method_getDate_22,
                               new java.lang.Object[] {
                               new Integer(i), cal}, 3667682814855678794L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the Double reply. Example: a reply of 2.5 returns 2.5, and a null reply throws
   * NullPointerException out through the RuntimeException catch.
   */
  public double getDouble(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ( (Double) ref.invoke(this, $method_getDouble_23,
                                   new java.lang.Object[] {
                                   new Integer(i)}, 1654380363545533473L)).
          doubleValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments; the Integer reply is unboxed. The direction is held by the server object, so it
   * can differ from what this client last set if another caller changes it.
   */
  public int getFetchDirection() throws RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_getFetchDirection_24, null,
                                    -3078175118119056800L)).intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reads the fetch size from the server, unboxing the Integer reply. It takes no arguments and
   * caches nothing.
   */
  public int getFetchSize() throws RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_getFetchSize_25, null,
                                    -5194896717524842417L)).intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply must be exactly a Float; the cast does not widen or narrow, so a Double reply would
   * fail with ClassCastException.
   */
  public float getFloat(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ( (Float) ref.invoke(this, $method_getFloat_26,
                                  new java.lang.Object[] {
                                  new Integer(i)}, -8219364703771114119L)).
          floatValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Example: getInt(2) sends Integer 2, the server replies Integer 42, and intValue yields 42. A
   * null reply throws NullPointerException during unboxing.
   */
  public int getInt(int i) throws RemoteException, RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_getInt_27,
                                    new java.lang.Object[] {
                                    new Integer(i)}, 5407447468572015483L)).
          intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes a Long reply with longValue. The index argument is still boxed as an Integer, because
   * the method takes an int.
   */
  public long getLong(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ( (Long) ref.invoke(this, $method_getLong_28,
                                 new java.lang.Object[] {
                                 new Integer(i)}, -1629083319047967793L)).
          longValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply cast to HxttResultSetMetaDataInterface. Metadata calls made on the returned
   * object are separate from this stub.
   */
  public HxttResultSetMetaDataInterface getMetaData() throws RemoteException,
      RemoteException, SQLException {
    try {
      return (HxttResultSetMetaDataInterface) ref.invoke(this,
          $method_getMetaData_29, null, 5695177930003512519L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply without any cast, so no ClassCastException is possible here; the caller
   * receives whatever type the server sent.
   */
  public Object getObject(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ref.invoke(this, $method_getObject_30,
                        new java.lang.Object[] {
                        new Integer(i)}, -3758744563710569865L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The Map is sent as a second argument and must be serializable; otherwise marshalling fails
   * with a RemoteException before the call reaches the server.
   */
  public Object getObject(int i, Map map) throws RemoteException, SQLException {
    try {
      return ref.invoke(this, $method_getObject_31,
                        new java.lang.Object[] {
                        new Integer(i), map}, 7327199046149765838L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The body's ref refers to the inherited RemoteRef field, not to this method's java.sql.Ref
   * return type. The reply is cast to Ref.
   */
  public Ref getRef(int i) throws RemoteException, SQLException {
    try {
      return (Ref) ref.invoke(this, $method_getRef_32,
                              new java.lang.Object[] {
                              new Integer(i)}, 9110741791615466032L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the current row number from the Integer reply. The position lives only on the server
   * object.
   */
  public int getRow() throws RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_getRow_33, null,
                                    4602555250045239662L)).intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Needs a Short reply exactly, unboxed with shortValue. Example: a reply of Short 7 returns 7.
   */
  public short getShort(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return ( (Short) ref.invoke(this, $method_getShort_34,
                                  new java.lang.Object[] {
                                  new Integer(i)}, -1863147783098317618L)).
          shortValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless; the reply is cast to java.sql.Statement and returned as received.
   */
  public Statement getStatement() throws RemoteException, SQLException {
    try {
      return (Statement) ref.invoke(this, $method_getStatement_35, null,
                                    537714355411381329L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Example: getString(1) sends Integer 1 and returns the String reply unchanged. Null is returned
   * as null.
   */
  public String getString(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return (String) ref.invoke(this, $method_getString_36,
                                 new java.lang.Object[] {
                                 new Integer(i)}, -4434556081578011009L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to java.sql.Time. Like the other object-typed getters, a null reply passes
   * through.
   */
  public Time getTime(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return (Time) ref.invoke(this, $method_getTime_37,
                               new java.lang.Object[] {
                               new Integer(i)}, 528775739811492159L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to java.sql.Timestamp after boxing the index into a one-element array.
   */
  public Timestamp getTimestamp(int i) throws RemoteException, RemoteException,
      SQLException {
    try {
      return (Timestamp) ref.invoke(this, $method_getTimestamp_38,
                                    new java.lang.Object[] {
                                    new Integer(i)}, 430588490300014049L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reads the type code as an Integer and unboxes it. Nothing is cached, so each call costs a
   * round trip.
   */
  public int getType() throws RemoteException, SQLException {
    try {
      return ( (Integer) ref.invoke(this, $method_getType_39, null,
                                    -7030183335631564859L)).intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The warning chain is sent back as a serialized SQLWarning, so calling clearWarnings afterwards
   * does not change the object already returned.
   */
  public SQLWarning getWarnings() throws RemoteException, RemoteException,
      SQLException {
    try {
      return (SQLWarning) ref.invoke(this, $method_getWarnings_40, null,
                                     -5833290953717806512L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments. The row being inserted is built on the server object by earlier update calls, so
   * those calls must come before this one.
   */
  public void insertRow() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_insertRow_41, null, 7277829335834061581L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Asks the server and unboxes the Boolean reply; the stub cannot answer locally because it
   * tracks no position.
   */
  public boolean isAfterLast() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_isAfterLast_42, null,
                                    1910746783046267210L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same pattern as isAfterLast: a parameterless call whose Boolean reply is unboxed.
   */
  public boolean isBeforeFirst() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_isBeforeFirst_43, null,
                                    1855551878793974194L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boolean reply, unboxed. A null reply would surface as NullPointerException through the
   * RuntimeException catch.
   */
  public boolean isFirst() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_isFirst_44, null,
                                    -5802713194924985536L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless query with a Boolean reply, handled like the other position tests.
   */
  public boolean isLast() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_isLast_45, null,
                                    1123237944383748132L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Moves the server-side cursor and returns the unboxed Boolean result of that move.
   */
  public boolean last() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_last_46, null,
                                    8083948465346624980L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A void call with no arguments. The switch back from the insert row happens entirely on the
   * server object.
   */
  public void moveToCurrentRow() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_moveToCurrentRow_47, null, -7418848945341088176L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A void call with no arguments. Subsequent update calls then target whichever row the server
   * considers current.
   */
  public void moveToInsertRow() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_moveToInsertRow_48, null, -7402346655027176978L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Each call is one round trip that advances the server-side cursor, so a loop over n rows makes
   * n + 1 calls, with the last one returning false.
   */
  public boolean next() throws RemoteException, RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_next_49, null,
                                    -2079643590015066652L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Mirrors next: a parameterless move whose Boolean outcome is unboxed from the reply.
   */
  public boolean previous() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_previous_50, null,
                                    -3964337990428253818L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Refreshes on the server object and returns nothing, so no row data comes back to the stub.
   */
  public void refreshRow() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_refreshRow_51, null, 647574118127219891L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The offset is boxed like any int. Example: relative(-2) sends Integer -2, and the Boolean
   * reply tells whether the server landed on a row.
   */
  public boolean relative(int i) throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_relative_52,
                                    new java.lang.Object[] {
                                    new Integer(i)}, 1670792183463910613L)).
          booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the server's Boolean reply about the current row; there is no local row to inspect.
   */
  public boolean rowDeleted() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_rowDeleted_53, null,
                                    -1746184075272037172L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless Boolean query answered by the server, like rowDeleted.
   */
  public boolean rowInserted() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_rowInserted_54, null,
                                    -1090541170265943590L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless Boolean query answered by the server, like rowDeleted.
   */
  public boolean rowUpdated() throws RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_rowUpdated_55, null,
                                    5899031969563389207L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the boxed direction value; the stub does not check its range, so any int reaches the
   * server and only the server can reject it with SQLException.
   */
  public void setFetchDirection(int i) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_setFetchDirection_56,
                 new java.lang.Object[] {
                 new Integer(i)}, -6479048970646691135L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes the size and sends it. Example: setFetchSize(50) sends Integer 50 and discards the empty
   * reply.
   */
  public void setFetchSize(int i) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_setFetchSize_57,
                 new java.lang.Object[] {
                 new Integer(i)}, -5456843570850740908L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The array is serialized whole, so the server gets a copy. Later changes to x by the caller do
   * not reach the server.
   */
  public void updateAsciiStream(int columnIndex, byte[] x) throws
      RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateAsciiStream_58,
                 new java.lang.Object[] {
                 new Integer(columnIndex), x}, 2819013992572128565L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the boxed index and the BigDecimal as they are; a null x is sent as null and its
   * handling is left to the server.
   */
  public void updateBigDecimal(int i, BigDecimal x) throws RemoteException,
      SQLException {
    try {
      ref.invoke(this, $method_updateBigDecimal_59,
                 new java.lang.Object[] {
                 new Integer(i), x}, -2915180558037962469L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same wire shape as updateAsciiStream: an Integer index and a serialized byte array.
   */
  public void updateBinaryStream(int columnIndex, byte[] x) throws
      RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateBinaryStream_60,
                 new java.lang.Object[] {
                 new Integer(columnIndex), x}, -312567386060462651L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes both arguments. Example: updateBoolean(3, true) sends Integer 3 and Boolean true.
   */
  public void updateBoolean(int i, boolean x) throws RemoteException,
      SQLException {
    try {
      ref.invoke(this, $method_updateBoolean_61,
                 new java.lang.Object[] {
                 new Integer(i), new Boolean(x)}, -1491066047025541766L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The byte is boxed as a Byte, matching the Byte.TYPE used when its Method was looked up.
   */
  public void updateByte(int i, byte x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateByte_62,
                 new java.lang.Object[] {
                 new Integer(i), new Byte(x)}, 4147376950009482580L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the byte array as a serialized copy, with the index boxed as Integer.
   */
  public void updateBytes(int i, byte[] x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateBytes_63,
                 new java.lang.Object[] {
                 new Integer(i), x}, -8397651358835382912L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Character data goes as a char[] copy; no Reader is involved on either side of this call.
   */
  public void updateCharacterStream(int columnIndex, char[] x) throws
      RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateCharacterStream_64,
                 new java.lang.Object[] {
                 new Integer(columnIndex), x}, 3974707021968841746L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a java.sql.Date; the server receives a deserialized copy, not the caller's instance.
   */
  public void updateDate(int i, Date x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateDate_65,
                 new java.lang.Object[] {
                 new Integer(i), x}, -8292527189695781074L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Example: updateFloat(2, 1.5f) sends an array holding Integer 2 and Float 1.5, and the reply is
   * ignored.
   */
  public void updateFloat(int i, float x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateFloat_66,
                 new java.lang.Object[] {
                 new Integer(i), new Float(x)}, -7550440998708871073L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Both ints are boxed separately: the first as the column index and the second as the value, in
   * that order.
   */
  public void updateInt(int i, int x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateInt_67,
                 new java.lang.Object[] {
                 new Integer(i), new Integer(x)}, -3809636327789335804L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The value is boxed as a Long while the index stays an Integer. Swapping the order would send
   * the wrong types to the server method.
   */
  public void updateLong(int i, long x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateLong_68,
                 new java.lang.Object[] {
                 new Integer(i), new Long(x)}, 6470513814544006661L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends only the boxed index; setting the column to null is left entirely to the server.
   */
  public void updateNull(int i) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateNull_69,
                 new java.lang.Object[] {
                 new Integer(i)}, -9211537477457621716L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * x must be serializable, or the call fails during marshalling with a RemoteException and
   * nothing reaches the server.
   */
  public void updateObject(int i, Object x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateObject_70,
                 new java.lang.Object[] {
                 new Integer(i), x}, -1972106263910670237L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends three arguments in the declared order: Integer index, x, and Integer scale. The order
   * must match the parameter list of $method_updateObject_71.
   */
  public void updateObject(int i, Object x, int scale) throws RemoteException,
      SQLException {
    try {
      ref.invoke(this, $method_updateObject_71,
                 new java.lang.Object[] {
                 new Integer(i), x, new Integer(scale)}, 4366511312942393259L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Pushes the pending changes made by earlier update calls; it carries no data itself, since
   * those values were already sent one call at a time.
   */
  public void updateRow() throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateRow_72, null, -6789840052454440176L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes the value as a Short, matching the Short.TYPE in its Method lookup.
   */
  public void updateShort(int i, short x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateShort_73,
                 new java.lang.Object[] {
                 new Integer(i), new Short(x)}, 2823046894223059130L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the String directly with the boxed index; a null value goes over as null.
   */
  public void updateString(int i, String x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateString_74,
                 new java.lang.Object[] {
                 new Integer(i), x}, -209160092314606407L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a java.sql.Time copy along with the Integer index.
   */
  public void updateTime(int i, Time x) throws RemoteException, SQLException {
    try {
      ref.invoke(this, $method_updateTime_75,
                 new java.lang.Object[] {
                 new Integer(i), x}, -7444505484088266897L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a java.sql.Timestamp copy along with the Integer index; nothing comes back.
   */
  public void updateTimestamp(int i, Timestamp x) throws RemoteException,
      SQLException {
    try {
      ref.invoke(this, $method_updateTimestamp_76,
                 new java.lang.Object[] {
                 new Integer(i), x}, 6321025984981636624L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Answers about the last column read performed on the server object, so it must be called after
   * the getter it refers to. Its Boolean reply is unboxed like the other queries.
   */
  public boolean wasNull() throws RemoteException, RemoteException, SQLException {
    try {
      return ( (Boolean) ref.invoke(this, $method_wasNull_77, null,
                                    -7446505872734854689L)).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      // The final wrapping step, the same as in every method above: only checked exceptions not
      // declared by the method become UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

}
