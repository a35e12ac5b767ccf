package com.valsalia.text;

/**
 *
 * A tree node holding a key and two child links.
 */

class TreeNode 
{
	/**
	 * Child links.
	 */
	TreeNode left,right;
	/**
	 * The key stored in this node.
	 */
    Object key;
    /**
     * Construct a tree node with given key and left and right nodes.
     *  
     */
    TreeNode(Object key,TreeNode left,TreeNode right) 
    {
        // The links are stored as given; either child may be null.
        this.key = key;
        this.left = left;
        this.right = right;
    }
}
