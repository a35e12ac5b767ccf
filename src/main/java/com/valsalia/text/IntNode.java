package com.valsalia.text;

/**
 * A node of an integer and its series.
 */
class IntNode
{
	/** The stored integer.*/
	int value;
	/**
	 * The next node in the series.
	 */
	IntNode next;
	/** Construct a node with given value.
	 * @param value
	 */
    IntNode(int value) {
        // A new node always starts unlinked; callers attach next.
        this.value = value;
        this.next = null;
    }
}
