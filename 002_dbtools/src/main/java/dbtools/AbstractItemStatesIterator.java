/*
 * Shared helpers for the item-state iterators: appending an IN predicate with one "?" placeholder
 * per value, joining values into a string, and closing JDBC statements and result sets without
 * throwing.
 */
package dbtools;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import util2.JazzStringBuilder;

public class AbstractItemStatesIterator
{
	/**
	 * For n = 3 the result is sql followed by " in (", three "?" placeholders with a commaSpace
	 * between each pair (two in all), and a closing paren; n = 0 returns sql unchanged.
	 */
	protected String addInPredicateWith(String sql, int n)
	{
		if (n == 0)
		{
			return sql;
		}
		JazzStringBuilder b = new JazzStringBuilder(sql);
		b.append(" in (");
		for (int i=0; i<n; i++)
		{
			b.append("?");
			if (i < n - 1)
			{
				b.commaSpace();
			}
		}
		b.closeParen();
		return b.toString();
	}

	public String str(Object... args)
	{
		StringBuilder b = new StringBuilder();
		for (Object each : args)
		{
			// A null argument is appended as "null", following StringBuilder.append.
			b.append(each);
		}

		return b.toString();
	}

	/**
	 * A SQLException from close is swallowed, so a close in a finally block cannot replace an
	 * exception already being thrown.
	 */
	protected void close(PreparedStatement ps)
	{
		if (ps != null)
		{
			try
			{
				ps.close();
			}
			catch (SQLException e)
			{}
		}
	}

	protected void close(ResultSet rs)
	{
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (SQLException e)
			{}
		}
	}
}
