/*
 * Copies a JDBC ResultSet into a DataSet whose column names come from the result set's metadata
 * and whose rows are Object[] arrays read with getObject. createDataSet runs the two steps in the
 * order they need: newDataSet creates the DataSet, then addData reads every remaining row into it.
 */
package dataset;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class ResultSetToDataSet {
	private ResultSet fResultSet;
	private DataSet fDataSet;

public ResultSetToDataSet(ResultSet rs) {
	resultSet(rs);
}
public void newDataSet() throws java.sql.SQLException {
	ResultSetMetaData rsmd= resultSet().getMetaData();
	int numberOfColumns= rsmd.getColumnCount();
	String[] colNames= new String[numberOfColumns];

	// Metadata columns are numbered from 1, the array from 0.
	for (int i= 1; i <= numberOfColumns; i++)
		colNames[i-1]= rsmd.getColumnName(i);
	dataSet(new DataSet(colNames));
}
private void dataSet(DataSet aDs) {
	fDataSet= aDs;
}
/**
 * @return dataset.DataSet
 */
public DataSet dataSet() {
	return fDataSet;
}
public void addData() throws java.sql.SQLException {
	ResultSetMetaData rsmd= resultSet().getMetaData();
	int numberOfColumns= rsmd.getColumnCount();
	Object[] anArray;
	// Adds to the DataSet made by newDataSet. Called before it, dataSet() is still null and the
	// add throws NullPointerException.
	while (resultSet().next()) {
		anArray= new Object[numberOfColumns];
		for (int i= 0; i < numberOfColumns; i++)
			anArray[i]= resultSet().getObject(i+1);
		dataSet().add(anArray);
	}
}
public void resultSet(ResultSet rs) {
	fResultSet= rs;
}
public ResultSet resultSet() {
	return fResultSet;
}
public void createDataSet() throws java.sql.SQLException {
	newDataSet();
	addData();
}
}
