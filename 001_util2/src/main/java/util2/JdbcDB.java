/*
 * Wraps one JDBC Connection with helpers that run SQL queries, stored-procedure calls and batches,
 * time them, log what happened, and read database metadata such as schemas, tables, columns, keys
 * and indexes. Most execution methods follow one path: log a header through showHeaderInfo, return
 * a fallback value when no connection is set, prepare a statement, bind arguments by 1-based
 * position through setArg, execute, stop a Timer and log run info, then close what they opened.
 * The flags fShowResults, fShowExceptions, fCollectTimes and fShowUserFlag, together with the
 * reused message buffer fMsg, shape the logging of these calls. A connection must be supplied, by
 * constructor or connection(Connection), before metadata methods are called, since several of them
 * call getMetaData on it without a null check.
 */
package util2;

import dataset.DataSet;
import dataset.ResultFormatter;
import dataset.ResultSetToDataSet;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import util.ListWrapper;
import util.VapStringReader;

public class JdbcDB implements IUtilStrings {
    /**
     * Static, so every JdbcDB instance in the process writes its log lines through this same
     * SimpleOut.
     */
    public static SimpleOut logger = new SimpleOut();

    /**
     * Used by getSchemasSqlServer and doesSchemaExistSqlServer instead of
     * DatabaseMetaData.getSchemas whenever isSqlServer is true; it is public and not final, so
     * other code can replace the text.
     */
    public static String GET_SCHEMA_NAMES_SQL = "SELECT SCHEMA_NAME from INFORMATION_SCHEMA.SCHEMATA";
    //for getting schema names from sql server

    //first some constants for logging:
    final static String CLOSING_CONNECTION_MSG = ">>>>closing connection";
    final static String QUERY = "Query";
    final static String PARMS = "Parms";
    final static String URL = "URL";
    final static String PRODUCT_NAME = "Product Name";
    final static String PRODUCT_VERSION = "Product Version";
    final static String USER_LOGIN = "logged in as";
    final static String ROWS_IN_RESULT = "number rows in result set";
    final static String COLUMNS_IN_RESULT = "number of columns in result set";
    final static String FIRST_ROW_TIME = "result set first row processing time";
    final static String PROCESSING_TIME = "result set processing time";
    final static String AVG_ROW = "result set avg row processing time";
    final static String NUM_PARMS = "number of parms";
    final static String AVG_EXEC_FOR = "avg execution time for ";
    final static String RUNS = " runs";
    final static String EXEC_TIME = "execution time";
    final static String FIRST_TIME = "first time execution";
    final static String DRIVER_NAME = "Jdbc Driver Name";
    final static String DRIVER_VERSION = "Jdbc Driver Version";
    final static String MAJOR_VERSION = "Jdbc Driver Major";
    final static String MINOR_VERSION = "Jdbc Driver Minor";
    /**
     * Characters that isSelect skips before reading the first keyword, so a statement written as
     * "( SELECT ..." or with leading spaces is still classed as a query.
     */
    final static String DELIMITERS = "( ";
    /**
     * Returned by getUserName and getURL instead of null when no connection is set, so toString
     * and logging always have text to print.
     */
    final static String NO_CONNECTION = "<no connection>";
    /**
     * Returned by getUserName and getURL when reading the metadata throws, so callers get a string
     * instead of an exception.
     */
    final static String ERROR_OCCURRED = "<error occurred>";
    final static String NO_CONNECTION_MSG = "No Connection";
    final static String ERROR_EXEC_STMT_MSG = "Error Preparing Or Executing";
    //end logging constants

    private  boolean fShowResults = true;
    /**
     * Consulted only by executeQuery(String, List) and query(String, List) before they rethrow;
     * the call and batch paths log their wrapped exception regardless.
     */
    private  boolean fShowExceptions = true;
    /**
     * When true, addTime keeps each Timer from executeQuery and query in fTimes; false by default
     * so the list does not grow on every statement.
     */
    private  boolean fCollectTimes = false;
    private boolean fKeepCount = true;
    private Connection fConnection;
    private List<Timer> fTimes = new ArrayList<Timer>();
    /**
     * Incremented only after a successful executeQuery(String, List) or query(String, List);
     * calls, batches, counts and timeQuery leave it unchanged. resetCount sets it back to zero.
     */
    private int fCount = 0;
    /**
     * Holds the last product name productName read; if a later lookup throws, productName returns
     * this earlier value, or null if none was ever read.
     */
    private String fProduct;
    /**
     * Cleared by reset before each message is built, so one message must be printed before the
     * next one starts or their text would mix.
     */
    private JazzStringBuilder fMsg; //used to avoid creation overhead for every log
    private boolean fShowUserFlag = false;
    /**
     * Filled on the first getUser call and never refreshed, so it keeps the old user even after
     * connection(Connection) swaps in another connection.
     */
    private String fUser; //holds user name - used for logging

    /**
     * Stores the connection without touching it; nothing is read from the database until a method
     * needs it.
     */
    public JdbcDB(Connection aConn){
        connection(aConn);
    }

    /**
     * showUserFlag turns on the user-name prefix that addUser puts in front of each log message.
     */
    public JdbcDB(Connection aConn, boolean showUserFlag){
        connection(aConn);
        isShowingUser(showUserFlag);
    }

    /**
     * Leaves the connection null; execution methods then log "No Connection" and return their
     * fallback values until connection(Connection) is called.
     */
    public JdbcDB(){
    }

    public boolean isShowingUser(){
        return fShowUserFlag;
    }

    /**
     * Setter written as an overload of the getter above; the new value applies to the next message
     * built.
     */
    public void isShowingUser(boolean aFlag){
        fShowUserFlag = aFlag;
    }

    public Connection connection(){
        return fConnection;
    }

    /**
     * Replaces the reference without closing the previous connection and without clearing the
     * cached fUser.
     */
    public void connection(Connection c){
        fConnection = c;
    }

    /**
     * Creates the buffer on first use, then hands back the same instance on every later call.
     */
    private JazzStringBuilder msg(){
        if (fMsg == null){
            fMsg = new JazzStringBuilder();
        }
        return fMsg;
    }

    /**
     * Empties the shared buffer; each logging method calls this before appending so the previous
     * message does not leak into the new one.
     */
    private void reset(){
        msg().setLength(0);
    }

    /**
     * Unlike executeQuery, returns before logging anything when no connection is set, and throws
     * away the formatted result string.
     */
    public void executeQueryOn(String aStmt) throws SQLException
    {
        Connection aConn = connection();
        if(aConn == null) {return;}
        executeQuery(aStmt);
    }



    /**
     * Formats every row through ResultFormatter whether or not it is printed; the text is logged
     * only while showing results but is returned either way.
     */
    public String showResultSet(ResultSet rs) throws SQLException {
        ResultFormatter aFormatter = new ResultFormatter(rs);
        String results = aFormatter.toDataString();
        if(isShowingResults()){
            logger.print(results);
        }
        return results;
    }

    /**
     * Reads the whole result set into a new DataSet; the caller still owns and must close rs.
     */
    public DataSet resultSetToDataSet(ResultSet rs) throws SQLException {
        ResultSetToDataSet conv = new ResultSetToDataSet(rs);
        conv.createDataSet();
        return conv.dataSet();
    }

    /**
     * Runs with an empty parameter list, so no placeholders are bound and statement type is still
     * decided by isSelect.
     */
    public String executeQuery(String aStmt) throws SQLException {
        return executeQuery(aStmt,Collections.EMPTY_LIST);
    }

    /**
     * Same as executeQuery but returns rows as a DataSet; gives null for non-SELECT statements or
     * when no connection is set.
     */
    public  DataSet query(String aStmt) throws SQLException
    {
        return query(aStmt, Collections.EMPTY_LIST);
    }

    /**
     * Passes isSelect true so the call's result set is fetched and, while showing results,
     * formatted and returned.
     */
    public String executeCallWithResult(String aStmt) throws SQLException{
        return executeCall(aStmt,Collections.EMPTY_LIST, true);
    }

    /**
     * Passes isSelect false, so the call runs through execute() and always returns "".
     */
    public String executeCall(String aStmt) throws SQLException{
        return executeCall(aStmt,Collections.EMPTY_LIST,false);
    }

    /**
     * The array is wrapped by Arrays.asList, so element j is bound to placeholder j + 1.
     */
    public String executeCall(String aStmt,Object[] parms) throws SQLException{
        return executeCall(aStmt,Arrays.asList(parms),false);
    }
    
    public String executeCallWithResult(String aStmt,Object[] parms) throws SQLException{
        return executeCall(aStmt,Arrays.asList(parms),true);
    }

    public String executeQuery(String aStmt,Object[] parms) throws SQLException{
        return executeQuery(aStmt,Arrays.asList(parms));
    }

    public  DataSet query(String aStmt,Object[] parms) throws SQLException
    {
        return query(aStmt, Arrays.asList(parms));
    }

    /**
     * Boxes each int so setArg binds it through setInt; for example {3, 7} binds 3 to position 1
     * and 7 to position 2.
     */
    public String executeQuery(String aStmt,int[] parms) throws SQLException{
        List<Integer> aList = new ArrayList<Integer>(parms.length);
        for(int each: parms){
           aList.add(new Integer(each));
        }
        return executeQuery(aStmt,aList);
    }

    /**
     * Each element is one whole batch, given as a List or Object[] of parameter sets, and gets its
     * own prepared statement and executeBatch round; elements of any other type cause a
     * ClassCastException. For example [[[1,"a"],[2,"b"]], [[3,"c"]]] runs two batches of 2 and 1
     * rows. Update counts are discarded.
     */
    public void executeQueryBatch(String aStmt,List setsOfParms) throws SQLException{
        for(Iterator it = setsOfParms.iterator();it.hasNext();){
            Object each = it.next();
            if (each instanceof List){
                executeBatch(aStmt,(List) each);
            } else {
                executeBatch(aStmt,(Object[])each);
            }
        }
    }

    /**
     * Array form of the method above with the same per-element rules; an element that is a List
     * goes to the List overload, anything else is cast to Object[].
     */
    public void executeQueryBatch(String aStmt,Object[] setsOfParms) throws SQLException{
        for(int j = 0; j < setsOfParms.length; j++){
            Object each = setsOfParms[j];
            if(each instanceof List){
                List aList = (List) each;
                executeBatch(aStmt,aList);
            } else {
                Object[] parms = (Object[])each;
                executeBatch(aStmt,parms);
            }
        }
    }

    //returns the formatted results only when isSelect is true and results are shown, otherwise an empty string
    public  String executeCall(String aStmt,List parms, boolean isSelect) throws SQLException
    {
        // The header is logged with null parameters, so the parameter list is not printed for
        // calls, and the success path does not touch fCount or fTimes.
        Connection aConn = connection();
        showHeaderInfo(aStmt,null);
        if(aConn == null) {
            logger.print(NO_CONNECTION_MSG);
            return "";
        }
        ResultSet rs = null;
        CallableStatement cs = null;
        int j;
        try {
            Timer t = new Timer();
            t.start();
            // prepareCall yields a CallableStatement, so call escape syntax in aStmt is handled by
            // the driver.
            cs = aConn.prepareCall(aStmt);
            // Arguments are bound in list order; for example ["x", 5] becomes setString(1, "x")
            // and setInt(2, 5).
            for(j = 0; j < parms.size();j++){
               setArg(cs,j + 1,parms.get(j));
            }//end for loop
            // The caller's flag decides how to execute, not isSelect(aStmt); with false, execute()
            // runs and any result it produces is never read.
            if (isSelect) {
                rs = cs.executeQuery();
            } else {
               cs.execute(); //leave result discarded
            }
            t.stop();
            showRunInfo(parms,t);
            // The result set is read only while showing results; otherwise it is closed unread in
            // the finally block.
            if(isSelect && isShowingResults()){
                return showResultSet(rs);
            } else {
                return "";
            }
        }
        catch (SQLException e1)
        {
            // The message is ERROR_EXEC_STMT_MSG followed at once by the statement text with no
            // separator, e.g. "Error Preparing Or Executing{call p(?)}".
            JazzStringBuilder b = new JazzStringBuilder(ERROR_EXEC_STMT_MSG);
            b.append(aStmt);
            String reason = b.toString();
            //log it:
            SQLException newException = new SQLException(reason) {
                private static final long serialVersionUID = 1L;

                @Override
                public SQLException getNextException() {
                    return e1;
                }

                @Override
                public Throwable getCause()
                {
                    return e1;
                }
            };
            // Logged whatever fShowExceptions says, then thrown to the caller.
            logger.print(newException);
            throw newException;
        }
        finally
        {
            // The result set is closed before its statement; close errors are swallowed so they
            // cannot replace the returned value or the exception already being thrown.
            try
            {
                if(rs != null) rs.close();
                if(cs != null) cs.close();
            }
            catch (SQLException e1)
            {
                // close failures are ignored
            }
        }
    }

    private void setArgs(List aList, PreparedStatement ps) throws SQLException{
        int j;
        for(j = 0; j < aList.size();j++){
           setArg(ps,j + 1,aList.get(j));
        }//end for loop
    }

    private void setArgs(Object[] a, PreparedStatement ps) throws SQLException{
        int j;
        for(j = 0; j < a.length ;j++){
           setArg(ps,j + 1,a[j]);
        }//end for loop
    }

    /**
     * Every element of parms must itself be an Object[] holding one row's arguments; the returned
     * array holds the driver's update count for each set, or is empty when no connection is set.
     */
    public int[] executeBatch(String aStmt,Object[] parms) throws SQLException{
        Connection aConn = connection();
        // Logs the number of parameter sets, not the arguments themselves.
        showHeaderInfo(aStmt,parms.length);
        if(aConn == null) {
            logger.print(NO_CONNECTION_MSG);
            return new int[0];
        }
        PreparedStatement ps = null;
        int j;
        try {
            Timer t = new Timer();
            t.start();
            ps = aConn.prepareStatement(aStmt);
            // The same placeholders are rebound for each set before addBatch; for example
            // {{1,"a"},{2,"b"}} queues two rows and executeBatch returns an array of length 2.
            for(j = 0;j < parms.length;j++){
               setArgs((Object[])parms[j],ps);
               ps.addBatch();
            }//end for loop
            int[] r = ps.executeBatch();
            t.stop();
            // The int overload prints the set count under the "number of parms" label.
            showRunInfo(parms.length,t);
            return r;
        }
        catch (SQLException e1)
        {
            JazzStringBuilder b = new JazzStringBuilder(ERROR_EXEC_STMT_MSG);
            b.append(aStmt);
            String reason = b.toString();
            //log it:
            SQLException newException = new SQLException(reason) {
                private static final long serialVersionUID = 1L;

                @Override
                public SQLException getNextException() {
                    return e1;
                }

                @Override
                public Throwable getCause()
                {
                    return e1;
                }
            };
            logger.print(newException);
            throw newException;
        }
        finally
        {
            try
            {
                if(ps != null) ps.close();
            }
            catch (SQLException e1)
            {
                // close failures are ignored
            }
        }
    }

    /**
     * Accepts sets given as Object[] or as List; the kind is chosen once from the first element,
     * so every element must be of that same kind or a ClassCastException follows.
     */
    public int[] executeBatch(String aStmt,List parms) throws SQLException{
        Connection aConn = connection();
        showHeaderInfo(aStmt,parms.size());
        if(aConn == null) {
            logger.print(NO_CONNECTION_MSG);
            return new int[0];
        }
        PreparedStatement ps = null;
        try {
            Iterator it = parms.iterator();
            // With an empty list first is null, arrayFlag is false, no row is added, and
            // executeBatch runs with nothing queued.
            Object first = parms.isEmpty() ? null : parms.get(0);
            boolean arrayFlag = first instanceof Object[];
            Timer t = new Timer();
            t.start();
            ps = aConn.prepareStatement(aStmt);
            while(it.hasNext()){
                if(arrayFlag){
                    setArgs((Object[]) it.next(),ps);
                } else {
                    setArgs((List) it.next(),ps);
                }
                ps.addBatch();
            }//end while loop
            int[] r = ps.executeBatch();
            t.stop();
            showRunInfo(parms.size(),t);
            return r;
        }
        catch (SQLException e1)
        {
            JazzStringBuilder b = new JazzStringBuilder(ERROR_EXEC_STMT_MSG);
            b.append(aStmt);
            String reason = b.toString();
            //log it:
            SQLException newException = new SQLException(reason) {
                private static final long serialVersionUID = 1L;

                @Override
                public SQLException getNextException() {
                    return e1;
                }

                @Override
                public Throwable getCause()
                {
                    return e1;
                }
            };
            logger.print(newException);
            throw newException;
        }
        finally
        {
            try
            {
                if(ps != null) ps.close();
            }
            catch (SQLException e1)
            {
                // close failures are ignored
            }
        }
    }


    /**
     * Each array element must be a complete SQL string; they run together as one Statement batch.
     */
    public int[] executeBatch(Object[] stmts) throws SQLException{
        return executeBatch(Arrays.asList(stmts));
    }

    /**
     * Statements carry no placeholders and are added as text in list order; the result holds one
     * update count per statement.
     */
    public int[] executeBatch(List stmts) throws SQLException{
        Connection aConn = connection();
        showHeaderInfo(stmts);
        if(aConn == null) {
            logger.print(NO_CONNECTION_MSG);
            return new int[0];
        }
        Statement s = null;
        Iterator it = stmts.iterator();
        try {
            Timer t = new Timer();
            t.start();
            s = aConn.createStatement();
            while(it.hasNext()){
                // Every element is cast to String, so a non-String entry fails with
                // ClassCastException before anything runs.
                s.addBatch((String) it.next());
            }
            int[] r = s.executeBatch();
            t.stop();
            // Passes 0 because a plain statement batch has no parameters; the count line still
            // prints.
            showRunInfo(0,t);
            return r;
        }
        catch (SQLException e1)
        {
            JazzStringBuilder b = new JazzStringBuilder(ERROR_EXEC_STMT_MSG);
            // The whole list is appended through its toString, so the message shows every
            // statement of the batch.
            b.append(stmts);
            String reason = b.toString();
            //log it:
            SQLException newException = new SQLException(reason) {
                private static final long serialVersionUID = 1L;

                @Override
                public SQLException getNextException() {
                    return e1;
                }

                @Override
                public Throwable getCause()
                {
                    return e1;
                }
            };
            logger.print(newException);
            throw newException;
        }
        finally
        {
            try
            {
                if(s != null) s.close();
            }
            catch (SQLException e1)
            {
                // close failures are ignored
            }
        }
    }

    /**
     * Main path for ad hoc SQL: binds parms, runs the statement, and returns the formatted rows
     * for a SELECT while showing results, or "" otherwise.
     */
    public String executeQuery(String aStmt,List parms) throws SQLException{

        Connection aConn = connection();
        showHeaderInfo(aStmt,parms);
        if(aConn == null) {
            logger.print(NO_CONNECTION_MSG);
            return "";
        }
        ResultSet rs = null;
        PreparedStatement ps = null;
        int j;
        // The decision rests on the statement text alone: anything not starting with SELECT, WITH
        // or VALUES goes through execute() and any rows it returns are discarded.
        boolean isSelect = isSelect(aStmt);
        try {
            Timer t = new Timer();
            t.start();
            ps = aConn.prepareStatement(aStmt);
            for(j = 0; j < parms.size();j++){
               setArg(ps,j + 1,parms.get(j));
            }//end for loop
            if (isSelect) {
                rs = ps.executeQuery();
            } else {
               ps.execute(); //leave result discarded
            }
            t.stop();
            // Count, run info and timer collection happen only after success, so a failing
            // statement is neither counted nor timed.
            incrCount();
            showRunInfo(parms,t);
            addTime(t);
            if(isSelect && isShowingResults()){
                return showResultSet(rs);
            } else {
                return "";
            }
        }
        catch (SQLException e)
        {
            // Unlike the call and batch paths, the driver's exception is rethrown unchanged, and
            // logged only when exceptions are being shown.
            if(isShowingExceptions()){logger.print(e);}
            throw e;
        }
        finally
        {
            try
            {
                if(rs != null) rs.close();
                if(ps != null) ps.close();
            }
            catch (SQLException e)
            {
                // close failures are ignored
            }
        }
    }

    /**
     * Same flow as executeQuery(String, List), but the rows come back as a DataSet whatever the
     * logging flags; null means either no connection or a non-SELECT statement.
     */
    public DataSet query(String aStmt,List parms) throws SQLException{
        Connection aConn = connection();
        showHeaderInfo(aStmt,parms);
        if(aConn == null) {
            logger.print(NO_CONNECTION_MSG);
            return null;
        }
        ResultSet rs = null;
        PreparedStatement ps = null;
        int j;
        boolean isSelect = isSelect(aStmt);
        try {
            Timer t = new Timer();
            t.start();
            ps = aConn.prepareStatement(aStmt);
            for(j = 0; j < parms.size();j++){
               setArg(ps,j + 1,parms.get(j));
            }//end for loop
            if (isSelect) {
                rs = ps.executeQuery();
            } else {
               ps.execute(); //leave result discarded
            }
            t.stop();
            incrCount();
            showRunInfo(parms,t);
            addTime(t);
            if(isSelect){
                // The DataSet is built here, before the finally block closes rs, so the data
                // survives the close.
                return resultSetToDataSet(rs);
            } else {
                return null;
            }
        }
        catch (SQLException e)
        {
            if(isShowingExceptions()){logger.print(e);}
            throw e;
        }
        finally
        {
            // The protected close helpers swallow close errors, so they cannot hide the result or
            // the thrown exception.
            close(rs);
            close(ps);
        }
    }

    /**
     * Numbers arguments from 1 to match placeholder positions; for example ["a", 7] gives "Parms
     * => 1. a, 2. 7", and an empty list gives "Parms => ".
     */
    private String parmInfo(List parms) {
        StringBuffer b = new StringBuffer();
        b.append(PARMS).append(" => ");
        Iterator it = parms.iterator();
        int i = 1;
        while(it.hasNext()){
            b.append(i++).append(".").append(" ").append(it.next());
            if (it.hasNext()) {b.append(", ");}
        }
        return b.toString();
    }

    /**
     * A null list, as passed by executeCall and executeCount, leaves out the parameter count line
     * and prints only the execution time.
     */
    private void showRunInfo(List parms, Timer time){
        if(isShowingResults() ){
            reset();
            addUser();
            if(parms != null ){msg().append(NUM_PARMS).append(" = ").append(parms.size()).append("\n");}
            msg().append(EXEC_TIME).append(" = ").append(time.toSeconds());
            logger.print(msg());
        }
    }

    /**
     * Batch overload: n is the number of parameter sets or 0 for a plain statement batch.
     */
    private void showRunInfo(int n, Timer time){
        if(isShowingResults() ){
            reset();
            addUser();
            msg().append(NUM_PARMS).append(" = ").append(n).append("\n");
            msg().append(EXEC_TIME).append(" = ").append(time.toSeconds());
            logger.print(msg());
        }
    }

    /**
     * Times a statement without parameters and without throwing; failures are only logged.
     */
    public  void timeQuery(String aStmt)
    {
        timeQuery(aStmt,new ArrayList());
    }

    public  void timeQuery(String aStmt, Object[] parms)
    {
        timeQuery(aStmt,Arrays.asList(parms));
    }

    /**
     * Measures execution and row fetching separately and reports both through the logger; it
     * returns nothing and does not touch fCount or fTimes.
     */
    public  void timeQuery(String aStmt, List parms)
    {
        Connection aConn = connection();
        showHeaderInfo(aStmt,parms);
        // Returns silently after the header when no connection is set.
        if(aConn == null) {return;}
        ResultSet rs = null;
        PreparedStatement ps = null;
        int j;
        boolean isSelect = isSelect(aStmt);
        try
        {
            Timer t = new Timer();
            t.start();
            ps = aConn.prepareStatement(aStmt);
            for(j = 0; j < parms.size();j++){
               setArg(ps,j + 1,parms.get(j));
            }//end for loop
            if (isSelect) {
                rs = ps.executeQuery();
            } else {
               ps.execute(); //leave result discarded
            }
            t.stop();
            showRunInfo(parms,t);
            if(isSelect){
                // Get the ResultSet Metadata.
                ResultSetMetaData rsmd = rs.getMetaData();
                // Get the number of columns in the result set
                int numberOfColumns = rsmd.getColumnCount();
                // A fresh Timer is started after execution has been measured, so the fetch timing
                // covers only reading rows.
                int rows = 0;
                t = new Timer();
                t.start();
                long firstRow = 0;
                // Every column of every row is read with getObject to make the driver produce the
                // values; the array is dropped, since only the time taken matters.
                while (rs.next())
                {
                    rows++;
                    // Create an array to hold a row based on the number of columns returned
                    // Use getObject method because the column type is unknown
                    Object[] anArray = new Object[numberOfColumns];
                    for (int i = 0; i < numberOfColumns; i++)
                    {
                        anArray[i] = rs.getObject(i + 1);
                    }
                    // stop() measures from start() and may be called again at the end.
                    if(rows == 1){t.stop(); firstRow = t.getElapsedTime();}
                }
                t.stop();
                // The average uses the same unit as getElapsedTime; for example 500 over 4 rows
                // gives 125.0, and it stays 0 when the result is empty, avoiding a division by
                // zero.
                float avg = 0L;
                if(rows != 0){
                    avg = (float) t.getElapsedTime() / rows;
                }
                showQueryTimeInfo(rows,numberOfColumns,firstRow,t,avg);
            }
        }
        catch (Exception e)
        {
            logger.print(e);
        }
        finally
        {
            try
            {
                if(ps != null) ps.close();
            }
            catch (SQLException e)
            {
                // close failures are ignored
            }
        }
    }

    /**
     * j is the row count and t the fetch timer; nothing is printed unless results are shown.
     */
    private void showQueryTimeInfo(int j, int numberOfColumns, long firstRow, Timer t, float avg){
        if(!isShowingResults()){return;}
        reset();
        addUser();
        msg().append(ROWS_IN_RESULT).append(" => ").append(j).append("\n")
              .append(COLUMNS_IN_RESULT).append(" => ").append(numberOfColumns).append("\n")
              .append(FIRST_ROW_TIME).append(" => ").append(firstRow).append("\n")
              .append(PROCESSING_TIME).append(" => ").append(t.toSeconds()).append("\n")
              .append(AVG_ROW).append(" => ").append(avg);
        logger.print(msg());
    }

    /**
     * Adds the user prefix only when fShowUserFlag is set; getUser looks the name up once and
     * reuses it for every later message.
     */
    private void addUser() {
        if(isShowingUser()){msg().parens(getUser()).space();}
    }

    /**
     * Prints the query on one line and, when parms is not null, a second line built by parmInfo,
     * e.g. "Parms => 1. 42".
     */
    private void showHeaderInfo(String query, List parms) {
        if(isShowingResults()){
            reset();
            addUser();
            msg().append(QUERY).append(" => ").append(query);
            logger.print(msg());
            if(parms != null ){logger.print(parmInfo(parms));}
        }
    }

    /**
     * Batch header: prints the statement, then the number of parameter sets instead of their
     * contents.
     */
    private void showHeaderInfo(String query, int n) {
        if(isShowingResults()){
            reset();
            addUser();
            msg().append(QUERY).append(" => ").append(query);
            logger.print(msg());
            logger.print("number of parm sets => ",n);
        }
    }

    /**
     * Prints the statement list through its toString as one query line.
     */
    private void showHeaderInfo(List stmts) {
        if(isShowingResults()){
            reset();
            addUser();
            msg().append(QUERY).append(" => ").append(stmts);
            logger.print(msg());
        }
    }

    /**
     * Expects the statement to return a row whose first column is a number and returns that value;
     * -1 means no connection was set. The count is not added to fCount or fTimes.
     */
    public long executeCount(String aStmt)  throws SQLException
    {
        Connection aConn = connection();
        long theCount = -1L;
        showHeaderInfo(aStmt,null);
        if(aConn == null) {return theCount;}
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Timer t = new Timer();
            t.start();
            ps = aConn.prepareStatement(aStmt);
            rs = ps.executeQuery();
            // The cursor starts before the first row, so it must be moved once before getLong can
            // read column 1; later rows are ignored.
            rs.next();
            theCount = rs.getLong(1);
            t.stop();
            showRunInfo(null,t);
        }
        catch (SQLException e)
        {
            logger.print(e);
            throw e;
        }
        finally
        {
            // Closing here is not wrapped, so a close failure after success reaches the caller as
            // an SQLException.
            if (rs != null) rs.close();
            if (ps != null) ps.close();
        }

        return theCount;

    }

    /**
     * Counts the rows a query would return by wrapping it as a derived table; for example "select
     * a from t" becomes "select count(*) from (select a from t) as x". Returns -1 without logging
     * when no connection is set.
     */
    public long resultSetSize(String aStmt)  throws SQLException
    {
        Connection aConn = connection();
        String countStmt;
        if(aConn == null) {
            return -1L;

        }
        countStmt = String.format(Locale.ENGLISH, "select count(*) from (%s) as x", aStmt);
        return executeCount(countStmt);
    }

    /**
     * Logs the closing message first, then closes; errors are logged not thrown, and fConnection
     * still points at the closed connection afterwards.
     */
    public void closeConnection() {
        logger.print(CLOSING_CONNECTION_MSG);
        try{
            if (connection() != null) {connection().close();}
        }catch (Exception e) {
            logger.print(e);
        }
    }

    /**
     * Skips leading "(" and space characters, takes text up to the next space, and compares it to
     * SELECT, WITH and VALUES ignoring case; for example "( select * from t" gives true and
     * "INSERT INTO t VALUES (1)" gives false.
     */
    public boolean isSelect(String aStmt)
    {
        VapStringReader aReader = new VapStringReader(aStmt);
        aReader.skipChar(DELIMITERS);
        String token = aReader.gatherUntil(' ');
        if((!token.equalsIgnoreCase("SELECT"))
        && (!token.equalsIgnoreCase("WITH"))
        && (!token.equalsIgnoreCase("VALUES"))) {return false;}
        return true;
    }

    /**
     * Turns off most logging and also makes executeQuery and executeCall return "" instead of
     * formatted rows.
     */
    public void doNotShowResults(){this.fShowResults = false;}

    /**
     * After this, executeQuery and query rethrow without logging first.
     */
    public void doNotShowExceptions(){this.fShowExceptions = false;}

    public void doShowResults(){this.fShowResults = true;}

    /**
     * From now on each Timer of executeQuery and query is kept in the list runTimes returns.
     */
    public void doCollectTimes(){fCollectTimes = true;}


    public boolean isShowingResults() {
            return this.fShowResults;
        }

    public boolean isShowingExceptions() {
        return this.fShowExceptions;
    }

    public boolean isCollectingTimes(){return fCollectTimes;}

    /**
     * @param aSchema
     * @param aTable
     * @return List of column names sorted by KEY_SEQ
     * @throws SQLException 
     */
    public List dbPrimaryKeys(String aSchema, String aTable) throws SQLException {
        ResultSet rs = null;
        // Rows are collected into a two-column DataSet so they can be sorted by KEY_SEQ, putting
        // the columns of a composite key in key order; for example rows (2,"B") and (1,"A") give
        // ["A","B"].
        DataSet aDS = new DataSet(new String[] {"KEY_SEQ", "COLUMN_NAME"});
        try {
            DatabaseMetaData anMD = connection().getMetaData();
            // A null catalog means the catalog is not used to narrow the search; no null check on
            // the connection, so one must be set.
            rs = anMD.getPrimaryKeys(null, aSchema, aTable);
            while (rs.next()) {
               aDS.add(new Object[]{new Integer(rs.getInt("KEY_SEQ")),rs.getString("COLUMN_NAME")});
            }
        } finally {
            if (rs != null)
                rs.close();
        }
        aDS = aDS.toSortedDataSet("KEY_SEQ");
        return aDS.columnAt("COLUMN_NAME");
    }
    
    /**
     * @param aSchema
     * @param aTable
     * @return name of the primary key, or null if the table has none
     * @throws SQLException 
     */
    public String dbPrimaryKeyName(String aSchema, String aTable) throws SQLException
    {
        // Reads PK_NAME from the first metadata row only; null means the table has no primary key
        // rows.
        ResultSet rs = null;
        try {
            DatabaseMetaData anMD = connection().getMetaData();
            rs = anMD.getPrimaryKeys(null, aSchema, aTable);
            if (!rs.next()) {return null;}
            return rs.getString("PK_NAME");
        } finally {
            if (rs != null)
                rs.close();
        }
    }

    public List dbIndices(String aSchema, String aTable) throws SQLException
    {
        // Returns one six-element list per index column: INDEX_NAME, COLUMN_NAME, NON_UNIQUE,
        // ASC_OR_DESC, ORDINAL_POSITION and TYPE, so a two-column index gives two entries.
        List aList = new ArrayList();
        ResultSet rs = null;
        try {
            DatabaseMetaData anMD = connection().getMetaData();
            // unique false asks for all indexes, not only unique ones; approximate false asks for
            // accurate values.
            rs = anMD.getIndexInfo(null, aSchema, aTable, false, false);
            while (rs.next()) {
                List a = new ArrayList();
                a.add(rs.getString("INDEX_NAME"));
                a.add(rs.getString("COLUMN_NAME"));
                a.add(new Boolean(rs.getBoolean("NON_UNIQUE")));
                a.add(rs.getString("ASC_OR_DESC"));
                a.add(new Integer(rs.getInt("ORDINAL_POSITION")));
                a.add(new Integer(rs.getInt("TYPE")));
                // Rows with a null INDEX_NAME, which JDBC uses for table statistics, are dropped.
                if (a.get(0) != null)
                   aList.add(a);
            }
            return aList;
        } finally {
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Prints product name, version and major and minor version only while showing results; errors
     * are logged, not thrown.
     */
    public void showDbProductInfo(){
        if(!isShowingResults() ){return;}
        if(connection() == null) {
            logger.print(NO_CONNECTION_MSG);
            return;
        }
        try
        {
            DatabaseMetaData anMD = connection().getMetaData();
            reset();
            msg().append("\n")
                  .append(PRODUCT_NAME).append(" => ").append(anMD.getDatabaseProductName()).append("\n")
                  .append(PRODUCT_VERSION).append(" => ").append(anMD.getDatabaseProductVersion()).append("\n")
                  .append("Major Version").append(" => ").append(anMD.getDatabaseMajorVersion()).append("\n")
                  .append("Minor Version").append(" => ").append(anMD.getDatabaseMinorVersion());
            logger.print(msg());
        }
        catch (Exception e)
        {
            logger.print(e);
        }
    }

    /**
     * Same pattern as showDbProductInfo, but reports the driver's name and version and the JDBC
     * version numbers.
     */
    public void showJdbcInfo(){
        if(!isShowingResults() ){return;}
        if(connection() == null) {
               logger.print(NO_CONNECTION_MSG);
               return;
           }
          try
          {
              DatabaseMetaData anMD = connection().getMetaData();
              reset();
              msg().append("\n")
                    .append(DRIVER_NAME).append(" => ").append(anMD.getDriverName()).append("\n")
                    .append(DRIVER_VERSION).append(" => ").append(anMD.getDriverVersion()).append("\n")
                    .append(MAJOR_VERSION).append(" => ").append(anMD.getJDBCMajorVersion()).append("\n")
                    .append(MINOR_VERSION).append(" => ").append(anMD.getJDBCMinorVersion());
              logger.print(msg());
          }
          catch (Exception e)
          {
              logger.print(e);
          }
      }

    /**
     * Prints the connection URL only while showing results; errors are logged.
     */
    public void showURL()
    {
        if(!isShowingResults() ){return;}
        if(connection() == null) {
            logger.print(NO_CONNECTION_MSG);
            return;
        }
        try
        {
            DatabaseMetaData anMD = connection().getMetaData();
            reset();
            msg().append(URL).append(" => ").append(anMD.getURL());
            logger.print(msg());
        }
        catch (Exception e)
        {
            logger.print(e);
        }
    }

    /**
     * If the first lookup fails, the NO_CONNECTION or ERROR_OCCURRED marker is cached and returned
     * from then on.
     */
    public String getUser(){
        if(fUser == null){fUser = getUserName();}
        return fUser;
    }

    /**
     * Looks the name up afresh, skipping both the cache and fShowResults.
     */
    public void showLogin(){
        logger.print(USER_LOGIN," => ",getUserName());
    }

    /**
     * Never throws: returns a marker string when there is no connection or when the metadata
     * lookup fails.
     */
    private String getUserName(){
        if(connection() == null) {return NO_CONNECTION;}
        try
        {
            DatabaseMetaData anMD = connection().getMetaData();
            return anMD.getUserName();
        }
        catch (Exception e)
        { return ERROR_OCCURRED; }
    }

    /**
     * Never throws; used by toString, so printing an instance without a connection shows the
     * NO_CONNECTION marker.
     */
    public String getURL(){
        if(connection() == null) {return NO_CONNECTION;}
        try
        {
            DatabaseMetaData anMD = connection().getMetaData();
            return anMD.getURL();
        }
        catch (Exception e)
        {return ERROR_OCCURRED;}
    }

    /**
     * Without a connection logs and returns an empty string; on a failed lookup logs and returns
     * the previously stored fProduct.
     */
    public String productName(){
        if(connection() == null) {
            logger.print(NO_CONNECTION_MSG);
            return new String();
        }
        try
        {
            fProduct = connection().getMetaData().getDatabaseProductName();
        }
        catch (Exception e)
        {
            logger.print(e);
        }
        return fProduct;
    }

    /**
     * @return List of schema names
     * @throws SQLException 
     */
    public List dbSchemas() throws SQLException {
        // Returns an empty list without a connection. On SQL Server names come from
        // INFORMATION_SCHEMA, with duplicates removed and no defined order; elsewhere TABLE_SCHEM
        // values come from getSchemas in the driver's order.
        ResultSet rs = null;
        List aList = new ArrayList();
        if(connection() == null) {
            logger.print(NO_CONNECTION_MSG);
            return new ArrayList();
        }
        
        if (isSqlServer()) {
            return getSchemasSqlServer();
        }
        
        try {
            DatabaseMetaData anMD = connection().getMetaData();
            rs = anMD.getSchemas();
            while (rs.next()) {
               aList.add(rs.getString("TABLE_SCHEM"));
            }
            return aList;
        } finally {
            if (rs != null)
                rs.close();
        }
    }
    
    //gets schema names for sql server databases
    private List getSchemasSqlServer() throws SQLException{
        // A HashSet removes duplicate names, so the list built from it has no defined order.
        Set<String> aSet = new HashSet<String>();
        // Nested try/finally blocks close the result set before the statement, and close the
        // statement even when executeQuery throws.
        PreparedStatement querystatement = connection().prepareStatement(GET_SCHEMA_NAMES_SQL);
        try {
                ResultSet names = querystatement.executeQuery();
                try {
                        while (names.next()) {
                                aSet.add(names.getString(1));
                        }
                } finally {
                        names.close();
                }
        }finally {
                querystatement.close();
        }
        ArrayList aList = new ArrayList();
        aList.addAll(aSet);
        return aList;
    }
    
    //returns true if schema exists in database
    private boolean doesSchemaExistSqlServer(String aName)throws SQLException {
        // The comparison is exact and case-sensitive; with a null aName every row is skipped and
        // the method returns false.
        PreparedStatement querystatement = connection().prepareStatement(GET_SCHEMA_NAMES_SQL);
        try {
                ResultSet names = querystatement.executeQuery();
                try {
                        while (names.next()) {
                                if (aName == null) {continue;}
                                if (aName.equals(names.getString(1))) {return true;}
                        }
                } finally {
                        names.close();
                }
        }finally {
                querystatement.close();
        }
        return false;
    }

    /**
     * @param aSchemaName
     * @param aTableName
     * @return List of column descriptions (name, type, nullable, type name, size, decimal digits)
     * @throws SQLException 
     */
    public List dbColumns(String aSchemaName, String aTableName) throws SQLException {
        // Returns one six-element list per column: name, JDBC type code, nullable flag, type name,
        // size and decimal digits; for example a nullable VARCHAR(20) gives [name, 12, true,
        // "VARCHAR", 20, 0].
        List aList = new ArrayList();
        if(connection() == null) {
            logger.print(NO_CONNECTION_MSG);
            return new ArrayList();
        }
        ResultSet rs = null;
        try {
            DatabaseMetaData anMD = connection().getMetaData();
            // A null column pattern matches every column of the table.
            rs = anMD.getColumns(null, aSchemaName, aTableName,null);
            while (rs.next()) {
                String colName = rs.getString("COLUMN_NAME");
                Integer type = new Integer(rs.getInt("DATA_TYPE"));
                // True only when IS_NULLABLE is "YES" in any case; "NO" and an empty value both
                // give false.
                Boolean nullable = new Boolean(rs.getString("IS_NULLABLE").equalsIgnoreCase("YES"));
                String typeName = rs.getString("TYPE_NAME");
                Integer colSize = new Integer(rs.getInt("COLUMN_SIZE"));
                // getInt returns 0 for SQL NULL, so a column without decimal digits is reported as
                // 0.
                Integer decDigits = new Integer(rs.getInt("DECIMAL_DIGITS"));
                // The list ListWrapper.list returns must accept add, since the size and digits are
                // appended to it.
                List sublist = ListWrapper.list(colName,type,nullable,typeName);
                sublist.add(colSize);
                sublist.add(decDigits);
               aList.add(sublist);
            }
            return aList;
        } finally {
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Reads the metadata again on every call; isDB2, isSqlServer, isDerby and isOracle all go
     * through here.
     */
    public String dbProductName() throws SQLException {
        DatabaseMetaData metaData = this.fConnection.getMetaData();
        return metaData.getDatabaseProductName();
    }
    
    public boolean isDB2() throws SQLException {
        // The match is an uppercase substring test, so any product name that contains DB2 in any
        // case counts.
        if (this.dbProductName().toUpperCase().indexOf("DB2") > -1) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isSqlServer() throws SQLException {
        if (dbProductName().toUpperCase().indexOf("SQL SERVER") > -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDerby() throws SQLException {
        if (this.dbProductName().toUpperCase().indexOf("DERBY") > -1) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @param aSchemaName
     * @return Set of table names 
     * @throws SQLException 
     */
    public Set<String> dbTables(String aSchemaName) throws SQLException {
        // Only objects whose TABLE_TYPE is exactly "TABLE" are returned.
        return dbTablesByType(aSchemaName, "TABLE");
    }

    /**
     * @param aSchemaName
     * @return Set of view names 
     * @throws SQLException 
     */
    public Set<String> dbViews(String aSchemaName) throws SQLException {
        // Only objects whose TABLE_TYPE is exactly "VIEW" are returned.
        return dbTablesByType(aSchemaName, "VIEW");
    }

    /**
     * @param aSchemaName
     * @param type
     * @return Set of names of the tables of the given type 
     * @throws SQLException 
     */
    public Set<String> dbTablesByType(String aSchemaName, String type) throws SQLException {
        // Fetches objects of every type and filters here with a case-sensitive equals on
        // TABLE_TYPE; the result is a HashSet, so names have no defined order.
        Set<String> aList = new HashSet<String>();
        ResultSet rs = null;
        try {
            DatabaseMetaData anMD = fConnection.getMetaData();
            // "%" matches every table name and a null type array asks for all types.
            rs = anMD.getTables(null,aSchemaName,"%",null);
            // Checked once before the loop, since each check reads the metadata again.
            boolean isOracle = isOracle();
            while (rs.next()) {
                if(rs.getString("TABLE_TYPE").equals(type)) {
                    String aName = rs.getString("TABLE_NAME"); 
                    if (isOracle) {
                        // On Oracle, names containing '$' are left out.
                        if(aName.indexOf('$') == -1) {
                            aList.add(aName);
                        }
                    }
                    else {
                        aList.add(aName);
                    }
                }
            }
        } finally {
            close(rs);
        }
        return aList;
    }

    public boolean isOracle() throws SQLException {
        if (dbProductName().toUpperCase().indexOf("ORACLE") > -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The table name goes straight into the SQL text; the rows are printed only while showing
     * results, and nothing runs without a connection.
     */
    public void showTableContents(String aTable) throws SQLException {
        StringBuffer b = new StringBuffer();
        b.append("SELECT * FROM ").append(aTable);
        this.executeQueryOn(b.toString());
    }

    /**
     * Same as showTableContents, but the query returns only the row count, which is printed the
     * same way.
     */
    public void showTableSize(String aTable) throws SQLException {
        StringBuffer b = new StringBuffer();
        b.append("SELECT COUNT(*) FROM ").append(aTable);
        this.executeQueryOn(b.toString());
    }

    /**
     * Shows the contents of all tables and views of the schema.
     * @param aSchema
     * @throws SQLException 
     */
    public void showDbStateFor(String aSchema) throws SQLException {
        // Tables come first, then views; within each group the order comes from a HashSet and is
        // not defined.
        List aList = new ArrayList();
        Iterator it = dbTables(aSchema).iterator();
        while(it.hasNext()) {
            aList.add(DbUtil.qualifiedTableName((String)it.next(),aSchema));
        }
        it = dbViews(aSchema).iterator();
        while(it.hasNext()) {
            aList.add(DbUtil.qualifiedTableName((String)it.next(),aSchema));
        }
        showDbStateFor(aList);
    }

    /**
     * Shows the row counts of all tables and views of the schema.
     * @param aSchema
     * @throws SQLException 
     */
    public void showDbSizeFor(String aSchema) throws SQLException {
        // Collects tables then views the same way as showDbStateFor(String), but prints only row
        // counts.
        List aList = new ArrayList();
        Iterator it = dbTables(aSchema).iterator();
        while(it.hasNext()) {
            aList.add(DbUtil.qualifiedTableName((String)it.next(),aSchema));
        }
        it = dbViews(aSchema).iterator();
        while(it.hasNext()) {
            aList.add(DbUtil.qualifiedTableName((String)it.next(),aSchema));
        }
        showDbSizeFor(aList);
    }

    /**
     * Shows the contents of each of the named tables.
     * @param aList qualified table names
     * @throws SQLException 
     */
    public void showDbStateFor(List aList) throws SQLException {
        // Each entry must be a String naming a table; one SELECT * runs per entry.
        Iterator it = aList.iterator();
        while(it.hasNext()) {
            showTableContents((String)it.next());
        }
    }

    /**
     * Shows the row count of each of the named tables.
     * @param aList qualified table names
     * @throws SQLException 
     */
    public void showDbSizeFor(List aList) throws SQLException {
        // Each entry must be a String naming a table; one COUNT(*) runs per entry.
        Iterator it = aList.iterator();
        while(it.hasNext()) {
            showTableSize((String)it.next());
        }
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        // getSimpleName makes a subclass show its own name, e.g. "JdbcDB(<no connection>)" when no
        // connection is set.
        b.append(getClass().getSimpleName()).append("(").append(getURL()).append(")");
        return b.toString();
    }
    
    /**
     * The order of the checks matters: IsNull comes first so a null marker always binds as SQL
     * NULL of its JDBC type, and anything unmatched, null included, falls through to setObject.
     */
    private void setArg(PreparedStatement ps, int position, Object value) throws SQLException {
        if (value instanceof IsNull) {
            ps.setNull(position, ((IsNull)value).jdbcType());
        }
        else if (value instanceof Integer) {
            ps.setInt(position,((Integer)value).intValue());
        }
        else if (value instanceof Boolean) {
            ps.setBoolean(position,((Boolean)value).booleanValue());
        }
        else if (value instanceof String) {
            ps.setString(position, (String)value);
        }
        else if (value instanceof Double) {
            ps.setDouble(position,((Double)value).doubleValue());
        }
        else if (value instanceof Float) {
            ps.setFloat(position,((Float)value).floatValue());
        }
        else if (value instanceof Date && !(value instanceof Time) && !(value instanceof Timestamp)) {
            Date utilDate = (Date)value;
            java.sql.Date sqlDate = new java.sql.Date(utilDate.getTime());
            ps.setDate(position,sqlDate);
        }
        else if (value instanceof Time) {
            ps.setTime(position,(Time)value);
        }
        else if (value instanceof Timestamp) {
            ps.setTimestamp(position,(Timestamp)value);
        }
        else if (value instanceof InputStreamWithSize) {
            // The stream and its size come from the same wrapper, so the driver knows how many
            // bytes to read.
            ps.setBinaryStream(position, ((InputStreamWithSize)value).stream(), ((InputStreamWithSize)value).size());
        }
        else if (value instanceof byte[]) {
            ps.setBytes(position, (byte[])value);
        }
        else if (value instanceof BigDecimal) {
            ps.setBigDecimal(position,(BigDecimal)value);
        }
        else if (value instanceof Long) {
            ps.setLong(position,((Long)value).longValue());
        }
        else {
           ps.setObject(position,value);
        }
    }

    /**
     * Counts every table of every schema; views are skipped because dbTables returns only type
     * TABLE. Each table adds a row [qualified name, count] to the returned data.
     */
    public TableSizes currentTableSizes() throws SQLException {
        TableSizes aTS = new TableSizes();
        Iterator it = dbSchemas().iterator();
        while(it.hasNext()) {
            String aSchema = (String)it.next();
            Iterator it2 = dbTables(aSchema).iterator();
            while(it2.hasNext()) {
                String aTable = (String)it2.next();
                addTableSize(DbUtil.qualifiedTableName(aTable,aSchema),aTS.data());
            }
        }
        return aTS;
    }

    /**
     * Same as currentTableSizes, but skips any qualified name in aList, compared ignoring case.
     */
    public TableSizes currentTableSizesExcept(List aList) throws SQLException {
        TableSizes aTS = new TableSizes();
        Iterator it = dbSchemas().iterator();
        while(it.hasNext()) {
            String aSchema = (String)it.next();
            Iterator it2 = dbTables(aSchema).iterator();
            while(it2.hasNext()) {
                String aTable = (String)it2.next();
                String aName = DbUtil.qualifiedTableName(aTable,aSchema);
                if(isInExclusionList(aName,aList)){continue;}
                addTableSize(aName,aTS.data());
            }
        }
        return aTS;
    }

    /**
     * Every element must be a String; for example "S.T" matches "s.t".
     */
    private boolean isInExclusionList(String aName, Collection c) {
        Iterator it = c.iterator();
        String each ;
        while(it.hasNext()){
            each = (String)it.next();
            if (each.equalsIgnoreCase(aName)) {return true;}
        }
        return false;
    }

    private void addTableSize(String tableName, DataSet aDS) throws SQLException {
        StringBuffer b = new StringBuffer();
        b.append("select count(*) from ").append(tableName);
        // Runs one COUNT(*) per table, with the name written straight into the SQL text.
        PreparedStatement ps = connection().prepareStatement(b.toString());
        try {
                ResultSet rs = ps.executeQuery();
                try{
                    rs.next();
                    Object[] anArray = new Object[2];
                    anArray[0] = tableName;
                    // The count is read as an int and boxed into the row.
                    anArray[1] = rs.getInt(1);
                    aDS.add(anArray);
                } finally {
                    rs.close();
                }
        }finally{
            ps.close();
        }
    }

    public boolean doesTableExist(String schemaName, String tableName) throws SQLException {
        // The names are JDBC patterns, so "_" and "%" act as wildcards; any object type matches,
        // views included.
        ResultSet tables = this.connection().getMetaData().getTables(null,schemaName,tableName,null);
        try {
            if (tables.next()) {
                return true;
            } else {
                return false;
            }
        } finally {
            tables.close();
        }
    }

    public boolean doesViewExist(String schemaName, String viewName) throws SQLException {
        // Same as doesTableExist, but only objects of type VIEW are matched.
        ResultSet tables = this.connection().getMetaData().getTables(null,schemaName,viewName,new String[]{"VIEW"});
        try {
            if (tables.next()) {
                return true;
            } else {
                return false;
            }
        } finally {
            tables.close();
        }
    }

    public boolean doesIndexExist(String schemaName, String tableName, String indexName) throws SQLException{
        // Reads every index row of the table and compares names exactly and case-sensitively.
        DatabaseMetaData anMD = connection().getMetaData();
        ResultSet rs = anMD.getIndexInfo(null, schemaName, tableName, false, false);
        try {
            String aName;
            while (rs.next()) {
                aName = rs.getString("INDEX_NAME");
                // Statistics rows have no index name and are skipped.
                if (aName == null) {continue;}
                if (aName.equals(indexName)) {return true;}
            }
        } finally {
            rs.close();
        }
        return false;
    }

    //returns true if the schema exists in the database
    public boolean doesSchemaExist(String schemaName) throws SQLException {
        // SQL Server takes the INFORMATION_SCHEMA path; elsewhere getSchemas is scanned with an
        // exact, case-sensitive compare.
        if (this.isSqlServer()) {
            return doesSchemaExistSqlServer(schemaName);
        }
        ResultSet rs = connection().getMetaData().getSchemas();
        try {
            String aName;
            while (rs.next()) {
               aName = rs.getString("TABLE_SCHEM");
               if (aName == null) {continue;}
               if (aName.equals(schemaName)) {return true;}
            }
        } finally {
                rs.close();
        }
    
        return false;
    }

    public void autocommitOff() throws SQLException {
        // After this, changes made through the connection stay pending until the caller commits or
        // rolls back through connection().
        this.connection().setAutoCommit(false);
    }
    
    public void addTime(Timer t) {
        // Keeps the timer only while collecting times, so the list stays empty by default.
        if(isCollectingTimes()){this.fTimes.add(t);}
    }

    public List<Timer> runTimes(){
        // Returns the live list, not a copy, so later statements keep adding to what the caller
        // holds.
        return fTimes;
    }

    public void resetTimes(){
        // Replaces the list, so a reference returned earlier by runTimes keeps its old entries.
        this.fTimes = new ArrayList<Timer>();
    }

    private void incrCount(){
        this.fCount++;
    }

    public int countOfStmts(){
        return this.fCount;
    }
    
    public void resetCount(){
        this.fCount = 0;
    }

    /**
     * Does nothing for null and swallows close errors, so it can sit in a finally block without
     * hiding the result or the main exception.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
                ps = null;
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Same as the PreparedStatement helper: a null result set is skipped and close errors are
     * swallowed.
     */
    protected void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
                rs = null;
            } catch (SQLException e) {
            }
        }
    }

    public String getViewSQL(String aSchema, String aView) throws SQLException {
        // Works only on DB2 and returns null for every other database.
        if (!isDB2()) {
           return null;
        }
        // Schema and view name are bound as parameters, so they must match the stored catalog
        // values exactly; null when no view matches.
        String syscatSql = "SELECT text FROM SYSCAT.VIEWS WHERE viewschema = ? and viewname = ?";
        Connection c = this.connection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = c.prepareStatement(syscatSql);
            ps.setString(1, aSchema);
            ps.setString(2, aView);
            rs = ps.executeQuery();

            if (!rs.next()) {return null;}
            return rs.getString(1);

        } finally {
               this.close(ps);
               this.close(rs);
        }
    }
}
