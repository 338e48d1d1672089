/*
 * Reads item-state rows over a plain JDBC connection using fixed SQL on repository.item_states and
 * repository.all_types. It gunzips each item_value blob and hands the resulting UTF-8 text to its
 * own IDoItemStateBlock. Every row reader follows the same path: prepare, bind, step through the
 * result set, decompress column 5 with getXmlFrom, call the block, and return the number of rows
 * passed on. The state-id reader builds its IN list with this class's addInPredicateWith. Lookups
 * and counts return null or -1 when no row comes back, and every method closes its result set and
 * statement in finally while leaving the connection open.
 */
package dbtools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.zip.GZIPInputStream;

import util2.JazzStringBuilder;

public class ItemStatesXmlIterator extends AbstractItemStatesIterator {
     /**
      * Unlike the blob callback in ItemStateIterator, this one receives the decompressed value as
      * a String, and the Blob itself does not reach the caller.
      */
     public interface IDoItemStateBlock {
          public void doRow(String aItemId, String aKeyId, Timestamp modified, int typeDbId, String itemValue);
     }

     /**
      * Used as is by every method and not closed by this class; the caller owns it.
      */
     private Connection fConnection;

     public ItemStatesXmlIterator(Connection c) {
          connection(c);
     }

     public void connection(Connection c) {
          fConnection = c;
     }

     public Connection connection() {
          return fConnection;
     }

     /**
      * The stream must be gzip data, or the GZIPInputStream constructor throws IOException. The
      * whole value is held in memory. The loop stops on a read of 0 or -1, which for this stream
      * only happens at end of data. The gzip stream, and with it the blob stream, is closed.
      */
     private String getXmlFrom(InputStream in) throws IOException {
          // try-with-resources closes the gzip stream even when reading or decoding throws. 8192
          // is the size of the gzip input buffer.
          try (InputStream inputStream = new GZIPInputStream(in, 8192)) {
               ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
               byte[] bytes = new byte[1024];
               int size = -1;
               // Each read copies up to 1024 decompressed bytes into out, which starts at 2048
               // bytes and grows as needed. For example, a 3000-byte value may arrive as reads of
               // 1024, 1024 and 952 bytes.
               while ((size = inputStream.read(bytes)) > 0) {
                    out.write(bytes, 0, size);
               }
               // Bytes are decoded only after the whole stream is read, so a multi-byte UTF-8
               // character split across two chunks still decodes correctly. Malformed bytes become
               // the replacement character.
               return out.toString("UTF-8");
          }
     }

     /**
      * Same limit rule as before: at most limit rows unless limit is -1. A NULL item_value makes b
      * null and throws NullPointerException.
      */
     public int readItemStatesRows(int type, int limit, IDoItemStateBlock aBlock) throws SQLException, IOException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // Fixed SQL with the column order that every reader relies on: item id, state id,
               // modified, type db id, value.
               ps = c.prepareStatement("select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states where item_type_dbid = ?");
               ps.setInt(1, type);
               rs = ps.executeQuery();
               int n = 0;
               while (rs.next() && (limit == -1 || n < limit)) {
                    n++;
                    String itemId = rs.getString(1);
                    String stateId = rs.getString(2);
                    Timestamp t = rs.getTimestamp(3);
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    // Decompression finishes before the callback, so an IOException from a bad
                    // value ends the loop and propagates. Rows already handed on are not undone,
                    // and no count is returned.
                    String xmlString = getXmlFrom(b.getBinaryStream());
                    aBlock.doRow(itemId, stateId, t, dbid, xmlString);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }

     public int readItemStatesRows(String itemId, IDoItemStateBlock aBlock) throws SQLException, IOException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // Rows come back oldest first because of the order by on modified, and no limit
               // applies.
               ps = c.prepareStatement("select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states where item_uuid = ? order by modified");
               ps.setString(1, itemId);
               rs = ps.executeQuery();
               int n = 0;
               while (rs.next()) {
                    n++;
                    // Column 1 is not read; the itemId argument is passed on in its place.
                    String stateId = rs.getString(2);
                    Timestamp t = rs.getTimestamp(3);
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    String xmlString = getXmlFrom(b.getBinaryStream());
                    aBlock.doRow(itemId, stateId, t, dbid, xmlString);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * Reads the whole table, decompressing every value. Same limit rule.
      */
     public int readItemStatesRows(int limit, IDoItemStateBlock aBlock) throws SQLException, IOException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // hmm, not bind vars necessary.
               ps = c.prepareStatement("select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states");
               rs = ps.executeQuery();
               int n = 0;
               // With limit 1 the block runs once and 1 is returned; with -1 every row is
               // decompressed and passed on.
               while (rs.next() && (limit == -1 || n < limit)) {
                    n++;
                    String itemId = rs.getString(1);
                    String stateId = rs.getString(2);
                    Timestamp t = rs.getTimestamp(3);
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    String xmlString = getXmlFrom(b.getBinaryStream());
                    aBlock.doRow(itemId, stateId, t, dbid, xmlString);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * The SQL is upper-cased before prepare, which is harmless here since it has only identifiers
      * and placeholders. An empty list reads no rows.
      */
     public int readItemStatesRows(List<String> stateIds, IDoItemStateBlock aBlock) throws SQLException, IOException {
          if (stateIds.isEmpty()) return 0;
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          // Ends with the key column and a trailing space so that addInPredicateWith can append
          // the placeholder list.
          String q = "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states where key_uuid ";
          q = addInPredicateWith(q, stateIds.size());

          try {
               ps = c.prepareStatement(q.toUpperCase());
               for (int i = 0; i < stateIds.size(); i++) {
                    // JDBC parameter indexes start at 1, so the id at list position i goes to
                    // index i + 1. For example, ids a and b bind to 1 and 2.
                    ps.setString(i + 1, stateIds.get(i));
               }
               rs = ps.executeQuery();
               int n = 0;
               while (rs.next()) {
                    n++;
                    String itemId = rs.getString(1);
                    String stateId = rs.getString(2);
                    Timestamp t = rs.getTimestamp(3);
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    String xmlString = getXmlFrom(b.getBinaryStream());
                    aBlock.doRow(itemId, stateId, t, dbid, xmlString);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }

     protected String getType(int i) throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // Maps a type db id to its name, returning null when no type has that id.
               ps = c.prepareStatement("select item_type from repository.all_types where dbid = ?");
               ps.setInt(1, i);
               rs = ps.executeQuery();
               if (!rs.next()) {
                    return null;
               }
               return rs.getString(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     protected int getTypeInt(String aType) throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // Reverse lookup from name to db id, returning -1 when the name is absent.
               ps = c.prepareStatement("select dbid from repository.all_types where item_type = ?");
               ps.setString(1, aType);
               rs = ps.executeQuery();
               if (!rs.next()) {
                    return -1;
               }
               return rs.getInt(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     public long numberOfStates() throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement("select count(*) from repository.item_states");
               rs = ps.executeQuery();
               if (!rs.next()) {
                    return -1;
               }
               return rs.getLong(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     public long numberOfStates(int type) throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // Counts the rows of a single type db id; -1 appears only if the query returns no
               // row.
               ps = c.prepareStatement("select count(*) from repository.item_states where item_type_dbid = ?");
               ps.setInt(1, type);
               rs = ps.executeQuery();
               if (!rs.next()) {
                    return -1;
               }
               return rs.getLong(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     public long maxSizeState() throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // max over an empty table is SQL NULL, which getLong reads as 0, so an empty table
               // gives 0 and not -1.
               ps = c.prepareStatement("select max(length(item_value)) from repository.item_states");
               rs = ps.executeQuery();
               if (!rs.next()) {
                    return -1;
               }
               return rs.getLong(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     @Override
     protected void close(PreparedStatement ps) {
          // Close errors are dropped so that cleanup in finally cannot replace an exception
          // already in flight.
          if (ps != null) {
               try {
                    ps.close();
               } catch (SQLException oops) {
               }
          }
     }

     @Override
     protected void close(ResultSet rs) {
          // Same rule as for statements: a failed close is ignored.
          if (rs != null) {
               try {
                    rs.close();
               } catch (SQLException oops) {
               }
          }
     }

     /**
      * Adds " in (?, ?, ...)" with n placeholders; for n = 3 this gives " in (?, ?, ?)". When n is
      * 0 the SQL is returned unchanged, so callers read nothing for an empty list.
      */
     @Override
     protected String addInPredicateWith(String sql, int n) {
          if (n == 0) {
               return sql;
          }
          JazzStringBuilder b = new JazzStringBuilder(sql);
          b.append(" in (");
          for (int i = 0; i < n; i++) {
               b.append("?");
               // A separator follows every placeholder except the last, so for n = 1 only " in
               // (?)" is added.
               if (i < n - 1) {
                    b.commaSpace();
               }
          }
          b.closeParen();
          return b.toString();
     }
}
