/*
 * SQL texts an item-state reader needs for one database: reading states by type, by item, all or
 * by key list, mapping type names to dbids and back, counting states, and finding the largest one.
 */
package dbtools;

public interface IItemStatesIteratorQueries
{
	public String readItemStateRowByTypeQuery();
	public String readItemStateRowByItemIdQuery();
	public String readAllItemStatesRowsQuery();
	public String readSomeItemStatesRowsQuery();
	public String readTypeStringQuery();
	public String readTypeIntQuery();
	public String countItemStatesQuery();
	public String countStatesOfCertainTypeQuery();
	public String biggestItemStateQuery();

}
