package com.valsalia.text;

/**
 * <code>BoundedPool</code> is an <code>ObjectList</code> preallocated with a number of slots; it grows beyond them.
 */
public class BoundedPool extends ObjectList
{
	/**
	 * Construct a pool with given initial capacity.
	 * @param initialCapacity
	 */
	public BoundedPool(int initialCapacity)
	{
		// The slot count is passed on unchanged; no limit is kept here.
		super(initialCapacity);
	}
}
