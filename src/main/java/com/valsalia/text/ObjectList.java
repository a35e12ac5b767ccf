package com.valsalia.text;

/**
 * <code>ObjectList</code> is an ordered, index-based and growable list of objects.
 * It accepts null elements and isn't synchronized: callers lock on the list itself.
 */
public abstract class ObjectList implements Cloneable, java.io.Serializable
{
	/** The elements; only the first <code>count</code> slots are used.*/
	private Object[] elements;
	/** The number of elements.*/
	private int count;

	/**
	 * Construct an empty list with given initial capacity.
	 * @param initialCapacity
	 */
	protected ObjectList(int initialCapacity)
	{
		// A zero or negative capacity becomes 1, so the doubling in add never stays at 0.
		elements = new Object[initialCapacity > 0 ? initialCapacity : 1];
	}
	/**
	 * <code>add</code> appends an element at the end.
	 * @param o
	 */
	public void add(Object o)
	{
		// Doubling keeps appends cheap on average: 16, then 32, then 64 slots.
		if(count == elements.length)
			elements = java.util.Arrays.copyOf(elements,count * 2);
		elements[count++] = o;
	}
	/**
	 * <code>get</code>
	 * @param index
	 * @return <code>Object</code>
	 */
	public Object get(int index)
	{
		// Checks against count, not the array length, so spare slots past the end are out of
		// range.
		if(index >= count)
			throw new ArrayIndexOutOfBoundsException(index);
		return elements[index];
	}
	/**
	 * <code>size</code>
	 * @return <code>int</code>
	 */
	public int size()
	{
		return count;
	}
	/**
	 * <code>set</code> replaces an element.
	 * @param index
	 * @param o
	 * @return <code>Object</code> the previous element
	 */
	public Object set(int index,Object o)
	{
		Object old = get(index);
		elements[index] = o;
		return old;
	}
	/**
	 * <code>remove</code> removes the element at index and shifts the later ones down.
	 * @param index
	 */
	public void remove(int index)
	{
		get(index);
		// Moves the count - index - 1 later elements left by one; for index 2 of 5 that moves
		// elements 3 and 4.
		System.arraycopy(elements,index + 1,elements,index,count - index - 1);
		// Nulls the freed last slot so the list keeps no stale reference to the removed element.
		elements[--count] = null;
	}
	/**
	 * <code>remove</code> removes the first element that equals o.
	 * @param o
	 */
	public void remove(Object o)
	{
		int index = indexOf(o);
		if(index >= 0)
			remove(index);
	}
	/**
	 * <code>indexOf</code>
	 * @param o
	 * @return <code>int</code> the first index whose element equals o, or -1
	 */
	public int indexOf(Object o)
	{
		for(int i = 0;i < count;i++)
			if(o == null ? elements[i] == null : o.equals(elements[i]))
				return i;
		return -1;
	}
	/**
	 * <code>contains</code>
	 * @param o
	 * @return <code>boolean</code>
	 */
	public boolean contains(Object o)
	{
		return indexOf(o) >= 0;
	}
	/**
	 * <code>clear</code> removes all elements.
	 */
	public void clear()
	{
		// Nulls only the used slots; the array keeps its current size.
		java.util.Arrays.fill(elements,0,count,null);
		count = 0;
	}
	/**
	 * <code>reset</code> empties the list; a clone taken earlier keeps its elements.
	 */
	public void reset()
	{
		clear();
	}
	/**
	 * <code>clone</code> makes a shallow copy with its own element array.
	 * @return <code>Object</code>
	 */
	public Object clone()
	{
		try {
			ObjectList copy = (ObjectList)super.clone();
			// Without its own array the copy would share slots with this list and see its later
			// changes.
			copy.elements = (Object[])elements.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
