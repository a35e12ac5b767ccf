package com.valsalia.text;

/**
 * <code>IndexList</code> is an unbounded <code>ObjectList</code>, mainly of record numbers.
 */
public class IndexList extends ObjectList
{
	/**
	 * Construct an empty list.
	 */
	public IndexList()
	{
		// 16 is only the starting capacity; add doubles the array when it fills.
		super(16);
	}
}
