package com.valsalia.text;

import com.valsalia.expr.Expression;
import com.valsalia.sql.SQLState;
import java.sql.SQLException;

/**
 * <code>RowGrouper</code> puts result rows into ORDER BY order.
 */
public final class RowGrouper
{
	private RowGrouper()
	{
	}
	/**
	 * <code>sort</code> reorders results in place by a stable comparison of their order rows;
	 * orderRows is kept in step. Values are compared like WHERE does (Expression.applyOperator
	 * with &lt; and &gt;), so null comes first in ascending order.
	 * @param results one Object[] per result row
	 * @param ascending per ORDER BY term, false for DESC
	 * @param orderRows at the same index as results, the Object[] of that row's ORDER BY values
	 * @return <code>ObjectList</code> results
	 * @throws Exception if two values can't be compared
	 */
	public static ObjectList sort(ObjectList results,boolean[] ascending,ObjectList orderRows) throws Exception
	{
		int n = results.size();
		int[] index = new int[n];
		for(int i = 0;i < n;i++)
			index[i] = i;
		// Sorts positions, not rows, so results and orderRows stay unchanged if a comparison
		// throws.
		mergeSort(index,new int[n],0,n,ascending,orderRows);

		Object[] rows = new Object[n];
		Object[] keys = new Object[n];
		// Every row is read out before any set, because writing in place would overwrite rows not
		// yet moved.
		for(int i = 0;i < n;i++)
		{
			rows[i] = results.get(index[i]);
			keys[i] = orderRows.get(index[i]);
		}
		for(int i = 0;i < n;i++)
		{
			results.set(i,rows[i]);
			orderRows.set(i,keys[i]);
		}
		return results;
	}
	/**
	 * Sorts index[from..to); on equal keys the left half comes first, which keeps it stable.
	 */
	private static void mergeSort(int[] index,int[] work,int from,int to,boolean[] ascending,ObjectList orderRows) throws Exception
	{
		if(to - from < 2) return;
		// The unsigned shift gives the right midpoint even if from + to overflows int.
		int middle = (from + to) >>> 1;
		mergeSort(index,work,from,middle,ascending,orderRows);
		mergeSort(index,work,middle,to,ascending,orderRows);
		int i = from,j = middle,k = from;
		while(i < middle && j < to)
		{
			// The right row goes first only when strictly smaller; ties take the left one, which
			// keeps equal rows in input order.
			if(compare((Object[])orderRows.get(index[j]),(Object[])orderRows.get(index[i]),ascending) < 0)
				work[k++] = index[j++];
			else
				work[k++] = index[i++];
		}
		while(i < middle) work[k++] = index[i++];
		while(j < to) work[k++] = index[j++];
		System.arraycopy(work,from,index,from,to - from);
	}
	/**
	 * @return negative if row a sorts before row b, 0 if they tie, positive otherwise
	 */
	private static int compare(Object[] a,Object[] b,boolean[] ascending) throws Exception
	{
		for(int i = 0;i < ascending.length;i++)
		{
			int r;
			// If neither less nor greater holds, the rows tie on this term and the next term
			// decides; DESC flips the sign.
			if(isTrue(17,a[i],b[i])) r = -1; // <
			else if(isTrue(16,a[i],b[i])) r = 1; // >
			else continue;
			return ascending[i] ? r : -r;
		}
		return 0;
	}
	private static boolean isTrue(int operator,Object a,Object b) throws SQLException
	{
		Object result = Expression.applyOperator(operator,a,b,null);
		// A non-Boolean result means the two values can't be ordered, and the whole sort fails.
		if(!(result instanceof Boolean))
			throw new SQLException("Can't compare " + a + " with " + b + " in ORDER BY.","Data exception",SQLState.C_Data_Exception);
		return ((Boolean)result).booleanValue();
	}
}
