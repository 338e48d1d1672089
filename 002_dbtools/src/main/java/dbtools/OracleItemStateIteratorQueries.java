/*
 * Supplies Oracle SQL text for ItemStateIterator, which picks this class when the database reports
 * Oracle. Each row query selects the five columns in the order the iterator reads them by
 * position. Each placeholder matches the single value the calling method binds. Table names use an
 * underscore rather than a schema dot.
 */
package dbtools;

public class OracleItemStateIteratorQueries implements IItemStatesIteratorQueries {
     public OracleItemStateIteratorQueries() {
     }

     @Override 
     public String readItemStateRowByTypeQuery() {
          return 
               "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository_item_states " +
               "where item_type_dbid = ?";
     }
     
     @Override 
     public String readItemStateRowByItemIdQuery() {
          return 
               "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository_item_states " +
               "where item_uuid = ? order by modified";
     }
     
     /**
      * Already upper-cased here; the iterator upper-cases it again, which leaves it unchanged.
      */
     @Override 
     public String readAllItemStatesRowsQuery() {
          return 
               "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository_item_states".toUpperCase();
     }
     
     /**
      * Stops after the key column with no placeholder of its own, so the caller can append the IN
      * list sized to its ids.
      */
     @Override 
     public String readSomeItemStatesRowsQuery() {
          return 
          "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository_item_states " +
          "where key_uuid ";
     }
     
     @Override 
     public String readTypeStringQuery() {
          return 
               "select item_type from repository_all_types where dbid = ?";
     }

     @Override 
     public String readTypeIntQuery() {
          return 
               "select dbid from repository_all_types where item_type = ?";
     }

     @Override 
     public String countItemStatesQuery() {
          return 
               "select count(*) from repository_item_states";
     }

     @Override 
     public String countStatesOfCertainTypeQuery() {
          return 
               "select count(*) from repository_item_states where item_type_dbid = ?";
     }

     @Override 
     public String biggestItemStateQuery() {
          return 
               "select max(size(item_value)) from repository_item_states";
     }
}
