/*
 * Reads item-state rows through a JdbcDB wrapper and hands each one, with its value still as a
 * Blob, to a caller-supplied IDoItemStateBlock. SQL text comes from an IItemStatesIteratorQueries
 * that queries() picks on first use by asking the wrapper whether the database is Oracle or DB2.
 * Each row reader prepares the statement, binds its parameters and walks the result set, reading
 * five columns by position. It calls the block for each row and returns how many rows it passed
 * on. Lookup and count methods return a single value, or null or -1 when no row comes back, and
 * every method closes its result set and statement in finally while leaving the connection open.
 */
package dbtools;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import util2.JdbcDB;

public class ItemStateIterator extends AbstractItemStatesIterator {
	/**
	 * Grows by one entry per addStateId call, in call order, with duplicates kept.
	 */
	private List<String> fStateIds = new ArrayList<String>();
     /**
      * Every query runs on this wrapper's connection, and its isOracle, isDB2 and isSqlServer
      * checks drive both the choice of queries set and how timestamps are read.
      */
     private JdbcDB fDb;
     /**
      * Filled lazily by queries() and kept from then on, even if db(JdbcDB) later points at a
      * different database, so the wrapper must be swapped before the first query.
      */
     private IItemStatesIteratorQueries fQueries;

     /**
      * Callback for the blob-returning readers, called once per row in result-set order with the
      * raw Blob from column 5. doRow declares no checked exceptions, so a runtime exception from
      * it ends the read after finally has closed the result set and statement.
      */
     public interface IDoItemStateBlock {
          public void doRow(String aItemId, String aKeyId,
               Timestamp modified, int typeDbId, Blob itemValue);
     }
     
     
     /**
      * Wraps the caller's connection. Nothing here closes it, so the caller keeps ownership.
      */
     public ItemStateIterator(Connection c) {
          db(new JdbcDB(c));
     }
     
     public void db(JdbcDB db) {
         fDb = db;
     }
     
     public JdbcDB db() {
         return fDb;
     }
     
     /**
      * The database type is checked only on the first call; later calls return the cached set.
      */
     public IItemStatesIteratorQueries queries() throws SQLException {
          if(fQueries == null) {
               fQueries = defaultQueries();
          }
          
          return fQueries;
     }
     
     /**
      * Oracle is tested before DB2, and any other database throws RuntimeException, which reaches
      * every reader and count method through queries().
      */
     public IItemStatesIteratorQueries defaultQueries() throws SQLException {
          if (db().isOracle()) {
               return new OracleItemStateIteratorQueries();
          } else if (db().isDB2()) {
               return new DB2ItemStateIteratorQueries();
          } else {
               throw new RuntimeException("no item states iterator queries");
          }
     }
     
     public Connection connection() {
          return db().connection();
     }

     public void addStateId(String anId) {
          fStateIds.add(anId);
     }

     /**
      * A limit of -1 reads every row. Otherwise at most limit rows are passed on and counted.
      */
     public int readItemStatesRows(int type, int limit, IDoItemStateBlock aBlock) throws SQLException, IOException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement(queries().readItemStateRowByTypeQuery());
               ps.setInt(1, type);
               rs = ps.executeQuery();
               int n = 0;
               // Example with limit 2 and five matching rows: n reaches 2 after two callbacks, the
               // test n < 2 then fails and 2 is returned. With limit 0 the block is not called and
               // 0 is returned.
               while(rs.next() && (limit == -1 || n < limit)) {
                    n++;
                    String itemId = rs.getString(1);
                    String stateId = rs.getString(2);
                    Timestamp t;
                    // On SQL Server column 3 is read as milliseconds since the epoch and wrapped
                    // in a Timestamp; on other databases the driver returns the timestamp
                    // directly.
                    if(db().isSqlServer()) {
                         t = new Timestamp(rs.getLong(3));
                    } else {
                         t = rs.getTimestamp(3);
                    }
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    // Columns are taken by position, so a queries set must select item id, state
                    // id, modified, type db id and value in that order.
                    aBlock.doRow(itemId, stateId, t, dbid, b);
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
               ps = c.prepareStatement(queries().readItemStateRowByItemIdQuery());
               ps.setString(1, itemId);
               rs = ps.executeQuery();
               int n = 0;
               while(rs.next()) {
                    n++;
                    // Column 1 is not read; the itemId argument is passed on in its place because
                    // the query matches on it. There is no limit here, so every matching row
                    // reaches the block.
                    String stateId = rs.getString(2);
                    Timestamp t;
                    if(db().isSqlServer()) {
                         t = new Timestamp(rs.getLong(3));
                    } else {
                         t = rs.getTimestamp(3);
                    }
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    aBlock.doRow(itemId, stateId, t, dbid, b);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * Same limit rule as the by-type variant: at most limit rows unless limit is -1. The whole
      * statement is upper-cased, which also upper-cases any quoted literal that a queries set
      * might contain.
      */
     public int readItemStatesRows(int limit, IDoItemStateBlock aBlock) throws SQLException, IOException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               // hmm, not bind vars necessary.
               ps = c.prepareStatement(queries().readAllItemStatesRowsQuery().toUpperCase());
               rs = ps.executeQuery();
               int n = 0;
               // Same cut-off as the by-type reader, applied to the whole table.
               while(rs.next() && (limit == -1 || n < limit)) {
                    n++;
                    String itemId = rs.getString(1);
                    String stateId = rs.getString(2);
                    Timestamp t;
                    if(db().isSqlServer()) {
                         t = new Timestamp(rs.getLong(3));
                    } else {
                         t = rs.getTimestamp(3);
                    }
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    aBlock.doRow(itemId, stateId, t, dbid, b);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }
     
     /**
      * An empty list reads no rows, since no IN clause could be added for it. Ids are bound in
      * list order to placeholders 1..size.
      */
     public int readItemStatesRows(List<String> stateIds, IDoItemStateBlock aBlock) throws SQLException, IOException {
          if (stateIds.isEmpty()) return 0;
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          // The query ends with the key column, and the inherited addInPredicateWith adds a list
          // sized to stateIds. This runs before try, so an exception from queries() leaves nothing
          // to close.
          String q = queries().readSomeItemStatesRowsQuery().toUpperCase();
          q = addInPredicateWith(q, stateIds.size());
          
          try {
               ps = c.prepareStatement(q.toUpperCase());
               for(int i = 0; i < stateIds.size() ; i++) {
                    ps.setString(i+1, stateIds.get(i));
               }
               rs = ps.executeQuery();
               int n = 0;
               while(rs.next()) {
                    n++;
                    String itemId = rs.getString(1);
                    String stateId = rs.getString(2);
                    Timestamp t;
                    if(db().isSqlServer()) {
                         t = new Timestamp(rs.getLong(3));
                    } else {
                         t = rs.getTimestamp(3);
                    }
                    int dbid = rs.getInt(4);
                    Blob b = rs.getBlob(5);
                    aBlock.doRow(itemId, stateId, t, dbid, b);
               }
               return n;
          } finally {
               close(rs);
               close(ps);
          }
     }
     
     /**
      * Maps a type db id to its type name, returning null when no row matches.
      */
     protected String getType(int i) throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement(queries().readTypeStringQuery());
               ps.setInt(1, i);
               rs = ps.executeQuery();
               if(!rs.next()) {
                    return null;
               }
               return rs.getString(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * Reverse lookup from type name to db id, returning -1 when the name is not found.
      */
     protected int getTypeInt(String aType) throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement(queries().readTypeIntQuery());
               ps.setString(1, aType);
               rs = ps.executeQuery();
               if(!rs.next()) {
                    return -1;
               }
               return rs.getInt(1);
          } finally {
               close(rs);
               close(ps);
          }
     }
     
     /**
      * Returns column 1 of the count query as a long; -1 appears only if the query yields no row
      * at all.
      */
     public long numberOfStates() throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement(queries().countItemStatesQuery());
               rs = ps.executeQuery();
               if(!rs.next()) {
                    return -1;
               }
               return rs.getLong(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * Same as numberOfStates() but restricted to the one type db id bound to the sole
      * placeholder.
      */
     public long numberOfStates(int type) throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement(queries().countStatesOfCertainTypeQuery());
               ps.setInt(1, type);
               rs = ps.executeQuery();
               if(!rs.next()) { 
                    return -1;
               }
               return rs.getLong(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * If the aggregate comes back as SQL NULL, as max does over no rows, getLong yields 0 rather
      * than -1.
      */
     public long maxSizeState() throws SQLException {
          Connection c = connection();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try {
               ps = c.prepareStatement(queries().biggestItemStateQuery());
               rs = ps.executeQuery();
               if(!rs.next()) {
                    return -1;
               }
               return rs.getLong(1);
          } finally {
               close(rs);
               close(ps);
          }
     }

     /**
      * Errors on close are swallowed so that cleanup in finally never hides the original
      * exception.
      */
     @Override
     protected void close(PreparedStatement ps) {
          if (ps != null) { try { ps.close(); } catch (SQLException oops) { } }
     }

     @Override
     protected void close(ResultSet rs) {
          if (rs != null) { try { rs.close(); } catch (SQLException oops) { } }
     }
}
