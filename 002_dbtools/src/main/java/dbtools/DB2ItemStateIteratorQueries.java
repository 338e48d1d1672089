/*
 * DB2 SQL texts for the item-state queries defined by IItemStatesIteratorQueries. Every row query
 * selects item_uuid, key_uuid, modified, item_type_dbid and item_value in that order, so a row
 * reader can use fixed column positions whichever query produced the rows.
 */
package dbtools;

public class DB2ItemStateIteratorQueries implements IItemStatesIteratorQueries
{

	public String readItemStateRowByTypeQuery()
	{
		return "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states where item_type_dbid = ?";
	}
	
	public String readItemStateRowByItemIdQuery()
	{
		// The rows of one item come back in ascending order of modified, oldest state first.
		return "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states where item_uuid = ? order by modified";
		
	}
	
	public String readAllItemStatesRowsQuery()
	{
		// Only this query is uppercased here; the others are returned as written.
		return "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states".toUpperCase();
	}
	
	public String readSomeItemStatesRowsQuery()
	{
		// Ends at "where key_uuid " with no condition; appending an IN predicate, as
		// addInPredicateWith does, turns it into a complete query.
		return "select item_uuid, key_uuid, modified, item_type_dbid, item_value from repository.item_states where key_uuid ";
	}

	public String readTypeStringQuery()
	{
		return "select item_type from repository.all_types where dbid = ?";
	}
	public String readTypeIntQuery()
	{
		return "select dbid from repository.all_types where item_type = ?";
	}
	public String countItemStatesQuery()
	{
		return "select count(*) from repository.item_states";
	}
	public String countStatesOfCertainTypeQuery()
	{
		return "select count(*) from repository.item_states where item_type_dbid = ?";
	}
	public String biggestItemStateQuery()
	{
		// Gives the largest item_value length in the table.
		return "select max(length(item_value)) from repository.item_states";

	}
	

}
