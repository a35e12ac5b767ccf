/*
 * Checks the driver's RMI layer on the loopback address. startServer runs once before any test: it
 * picks a free port, starts the server on it and creates a temporary database folder, and the
 * tests read both through the static fields. Most tests connect through connect(), whose URL names
 * that host and port. stubHashesMatchMethods instead drives the stub classes against a recording
 * fake reference. jiniServerReachedRemotely takes an RMI stub of a Jini connection server wrapped
 * around a local connection.
 */
package com.valsalia.sql;

import static org.junit.Assert.*;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.security.MessageDigest;
import java.sql.*;
import java.util.Properties;

import net.jini.core.lookup.ServiceID;
import net.jini.lookup.ServiceIDListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** The RMI layer, run on this machine only: server and client talk over 127.0.0.1. */
public class RemoteTest {
    /**
     * Written once in startServer and only read afterwards, so every test shares one server and
     * one database folder.
     */
    static int port;
    static String dir;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // Port 0 lets the system choose a free port, and try-with-resources closes the socket at
        // once so the server can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        // Started inside this JVM with the port as its only argument; the first test then expects
        // a registry at that port holding the name HxttDriverServer.
        HxttDriverServer.main(new String[] { String.valueOf(port) });
        dir = Files.createTempDirectory("remote").toString();
    }

    static Connection connect() throws SQLException {
        // The host and port send the connection to the RMI server, and the rest of the URL is the
        // database folder.
        return DriverManager.getConnection("jdbc:dbf://127.0.0.1:" + port + "/" + dir, new Properties());
    }

    @Test
    public void serverStartsAndConnectionIsRemote() throws Exception {
        Object bound = LocateRegistry.getRegistry("127.0.0.1", port).lookup("HxttDriverServer");
        assertTrue(bound instanceof HxttDriverInterface);
        try (Connection con = connect()) {
            assertFalse(con.isClosed());
        }
    }

    @Test
    public void statementsAndResultSetOverRmi() throws Exception {
        try (Connection con = connect()) {
            Statement st = con.createStatement();
            assertSame(con, st.getConnection());
            st.executeUpdate("CREATE TABLE people (name CHAR(10), n NUMERIC(5,0))");
            assertEquals(1, st.executeUpdate("INSERT INTO people VALUES ('Ada', 1)"));
            st.executeUpdate("INSERT INTO people VALUES ('Bob', 2)");
            st.executeUpdate("INSERT INTO people VALUES ('Cy', 3)");
            // Needs a scroll-insensitive type because last, first and absolute below require
            // scrolling.
            Statement scroll = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = scroll.executeQuery("SELECT name, n FROM people ORDER BY n");
            assertTrue(rs.last());
            assertEquals(3, rs.getRow());
            // A CHAR(10) value may come back space-padded to full width, so it is trimmed before
            // comparing.
            assertEquals("Cy", rs.getString(1).trim());
            assertTrue(rs.first());
            assertEquals(1, rs.getInt("n"));
            assertTrue(rs.absolute(2));
            assertEquals("Bob", rs.getString("name").trim());
            ResultSetMetaData md = rs.getMetaData();
            assertEquals(2, md.getColumnCount());
            assertEquals("NAME", md.getColumnName(1).toUpperCase());
            rs.close();

            PreparedStatement ps = con.prepareStatement("UPDATE people SET n = ? WHERE name = ?");
            ps.setInt(1, 20);
            ps.setString(2, "Bob");
            assertEquals(1, ps.executeUpdate());
            PreparedStatement q = con.prepareStatement("SELECT n FROM people WHERE n > ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            q.setInt(1, 2);
            rs = q.executeQuery();
            int sum = 0;
            while (rs.next()) sum += rs.getInt(1);
            // After the update n holds 1, 20 and 3; the rows above 2 give 20 + 3 = 23.
            assertEquals(23, sum);
            // Both 20 and 3 are at least 3, so two rows go and only Ada is left for the SELECT
            // below.
            assertEquals(2, st.executeUpdate("DELETE FROM people WHERE n >= 3"));
            assertFalse(st.execute("DELETE FROM people WHERE n > 100"));
            assertNull(st.getResultSet());
            assertTrue(st.execute("SELECT * FROM people"));
            assertTrue(st.getResultSet().next());
        }
    }

    @Test
    public void binaryStreamKeepsEveryByteOverRmi() throws Exception {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) all[i] = (byte) i;
        try (Connection con = connect()) {
            con.createStatement().executeUpdate("CREATE TABLE bin (id INTEGER, g BLOB)");
            PreparedStatement ps = con.prepareStatement("INSERT INTO bin VALUES (1, ?)");
            // On its first read the joined stream returns at most the 100 bytes of its first part,
            // so the driver must keep reading until all 256 stated bytes arrive.
            ps.setBinaryStream(1, new java.io.SequenceInputStream(new java.io.ByteArrayInputStream(all, 0, 100),
                    new java.io.ByteArrayInputStream(all, 100, 156)), all.length);
            ps.executeUpdate();
            ResultSet rs = con.createStatement().executeQuery("SELECT g FROM bin");
            assertTrue(rs.next());
            assertArrayEquals(all, rs.getBinaryStream(1).readAllBytes());
        }
    }

    @Test
    public void databaseMetaDataOverRmi() throws Exception {
        try (Connection con = connect()) {
            con.createStatement().executeUpdate("CREATE TABLE meta (code CHAR(4), qty NUMERIC(6,2))");
            DatabaseMetaData md = con.getMetaData();
            ResultSet t = md.getTables(null, null, "META", null);
            assertTrue(t.next());
            assertEquals("META", t.getString("TABLE_NAME").toUpperCase());
            // The pattern % matches every column, so exactly the two declared columns must follow,
            // in table order.
            ResultSet c = md.getColumns(null, null, "META", "%");
            assertTrue(c.next());
            assertEquals("CODE", c.getString("COLUMN_NAME").toUpperCase());
            assertTrue(c.next());
            assertEquals("QTY", c.getString("COLUMN_NAME").toUpperCase());
            assertFalse(c.next());
        }
    }

    @Test
    public void badStatementErrorReachesClient() throws Exception {
        try (Connection con = connect()) {
            con.createStatement().executeQuery("SELECT * FROM no_such_table");
            // fail throws an AssertionError, which the SQLException catch below does not take, so
            // a query that succeeds fails the test.
            fail();
        } catch (SQLException e) {
            assertNotEquals("the server's own error, not a transport failure", 655616, e.getErrorCode());
        }
    }

    /** Every stub method sends the RMI hash of the interface method it names. */
    @Test
    public void stubHashesMatchMethods() throws Exception {
        final Object[] seen = new Object[2];
        // The proxy stands in for the remote reference. It records only the four-argument
        // invoke(Remote, Method, Object[], long) and returns null for every call, so nothing goes
        // over the network.
        RemoteRef ref = (RemoteRef) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RemoteRef.class },
                (p, m, a) -> { if (m.getName().equals("invoke") && a.length == 4) { seen[0] = a[1]; seen[1] = a[3]; } return null; });
        Class[] stubs = { HxttDriverServer_Stub.class, HxttConnectionServer_Stub.class,
                HxttPreparedStatementServer_Stub.class, HxttResultSetServer_Stub.class };
        int checked = 0;
        for (Class c : stubs) {
            Object stub = c.getConstructor(RemoteRef.class).newInstance(ref);
            for (Method m : c.getDeclaredMethods()) {
                if (!java.lang.reflect.Modifier.isPublic(m.getModifiers()) || m.isSynthetic()) continue;
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++)
                    args[i] = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(m.getParameterTypes()[i], 1), 0);
                // Cleared before each call so that a method which never reaches invoke fails the
                // null check instead of reusing the previous capture.
                seen[0] = null;
                // A null return may break a stub that casts or unboxes the result, so exceptions
                // are ignored; only the captured arguments matter.
                try { m.invoke(stub, args); } catch (Exception ignored) { }
                Method target = (Method) seen[0];
                assertNotNull(c.getSimpleName() + "." + m.getName(), target);
                assertEquals(c.getSimpleName() + "." + target, rmiHash(target), ((Long) seen[1]).longValue());
                checked++;
            }
        }
        // Ensures the loop really checked methods rather than passing over none.
        assertTrue(checked > 150);
    }

    /**
     * Forms the method name followed by its JVM descriptor, writes it with writeUTF (a two-byte
     * length, then modified UTF-8), hashes it with SHA-1 and reads the first 8 digest bytes as a
     * little-endian long. For a void close() the string is close()V.
     */
    static long rmiHash(Method m) throws Exception {
        String s = m.getName() + MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.DataOutputStream(bytes).writeUTF(s);
        byte[] h = MessageDigest.getInstance("SHA").digest(bytes.toByteArray());
        long r = 0;
        // Byte i fills bits 8i to 8i+7, so h[0] is the lowest byte; the ranges never overlap, so
        // adding equals or-ing.
        for (int i = 0; i < 8; i++) r += ((long) (h[i] & 0xFF)) << (i * 8);
        return r;
    }

    @Test
    public void jiniServerReachedRemotely() throws Exception {
        // With no host in the URL, this connection is opened inside this JVM rather than through
        // the RMI server.
        Connection local = DriverManager.getConnection("jdbc:dbf:///" + dir);
        HxttConnectionJiniServer server = new HxttConnectionJiniServer(local);
        ((ServiceIDListener) server).serviceIDNotify(new ServiceID(1, 2));
        // toStub throws for an object that is not exported, so this line needs the server already
        // exported; the calls below then go through RMI to the local connection.
        HxttConnectionInterface remote = (HxttConnectionInterface) RemoteObject.toStub(server);
        Statement st = new HxttStatement(remote.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY));
        st.executeUpdate("CREATE TABLE jini (v CHAR(3))");
        st.executeUpdate("INSERT INTO jini VALUES ('abc')");
        ResultSet rs = st.executeQuery("SELECT v FROM jini");
        assertTrue(rs.next());
        assertEquals("abc", rs.getString(1));
        remote.close();
    }
}
