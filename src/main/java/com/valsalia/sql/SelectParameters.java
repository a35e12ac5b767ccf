/*
 * Holds the working state for one SELECT run: its parameters, row source, aggregate columns, group
 * and sort keys, and the caches and scratch buffers derived from them. The constructor sizes the
 * buffers and picks each cache's kind. clearCaches empties the caches between passes. clear
 * releases everything after the parent state is cleared.
 */
package com.valsalia.sql;

import com.valsalia.text.BoundedPool;
import com.valsalia.text.IndexList;
import com.valsalia.text.ObjectList;

import java.sql.SQLException;
import java.util.Hashtable;

class SelectParameters extends DeleteParameters {
   
   protected transient Object sqlParameters[] = null;
   protected transient ObjectList rowSource = null;
   protected transient AggregateColumnInfo[] aggregateColumns;
   protected transient int maxCacheSize;
   protected transient boolean includeDeleted;
   protected transient Object[] groupKeys;
   protected transient Object[] sortKeys;
   protected transient boolean[] sortDirections;
   /**
    * Per-table column number arrays built in the constructor by collectColumnNumbers over every
    * table in the array.
    */
   protected transient int[][] groupIndexes;
   protected transient int[][] columnIndexes;
   protected transient int[][] orderIndexes;
   protected transient Object selectedValues[] = null; // for temporary value
                                                       // storage
   transient boolean distinct;
   protected transient ObjectList rowCache;
   protected transient Object groupValues[] = null; // for temporary value
                                                    // storage
   protected transient ObjectList groupCache = null;
   protected transient Object sortValues[] = null; // for temporary value
                                                   // storage
   protected transient ObjectList sortCache = null;

   /**
    * sqlParameters and table must be non-null, because their lengths are read. selectedValues gets
    * one extra slot when there are aggregates or only one table; for example, 3 parameters and one
    * table give 4 slots.
    */
   protected SelectParameters(Hashtable fieldRegister, TableInfo[] table, Object[] sqlParameters,
      ObjectList rowSource, AggregateColumnInfo[] aggregateColumns, Object[] groupKeys, Object[] sortKeys,
      boolean[] sortDirections, int maxCacheSize, boolean includeDeleted, boolean distinct) {
      super(fieldRegister, table);
      this.sqlParameters = sqlParameters;
      this.rowSource = rowSource;
      this.aggregateColumns = aggregateColumns;
      this.maxCacheSize = maxCacheSize;
      this.distinct = distinct;
      this.includeDeleted = includeDeleted;
      this.groupKeys = groupKeys;
      this.sortKeys = sortKeys;
      this.sortDirections = sortDirections;
      groupIndexes = HxttSQL.collectColumnNumbers(table, 4, 0, table.length);
      columnIndexes = HxttSQL.collectColumnNumbers(table, 5, 0, table.length);
      orderIndexes = HxttSQL.collectColumnNumbers(table, 6, 0, table.length);
      // initialize working buffers

      selectedValues = new Object[sqlParameters.length + ((aggregateColumns != null || table.length == 1) ? 1 : 0)];
      // With aggregates, rowCache is a BoundedPool of 1 without group keys and of 50 with them.
      // Without aggregates, a maxCacheSize of Integer.MAX_VALUE selects an unbounded IndexList,
      // and any other value bounds a BoundedPool to that size.
      if (aggregateColumns != null) {
         if (groupKeys == null) {
            rowCache = new BoundedPool(1);
         } else {
            rowCache = new BoundedPool(50);
         }
      } else {
         if (maxCacheSize != Integer.MAX_VALUE) {
            rowCache = new BoundedPool(maxCacheSize);
         } else {
            rowCache = new IndexList();
         }
      }
      // groupValues and groupCache exist only when groupKeys is non-null, which is why clearCaches
      // checks groupKeys before touching groupCache.
      if (groupKeys != null) {
         groupValues = new Object[groupKeys.length];
         if (aggregateColumns != null) {
            groupCache = new BoundedPool(50);
         } else {
            if (maxCacheSize != Integer.MAX_VALUE) {
               groupCache = new BoundedPool(maxCacheSize);
            } else {
               groupCache = new IndexList();
            }
         }
      }
      // Uses the same rule as the group cache: the sort buffers exist only with sortKeys, and the
      // cache is a pool of 50 with aggregates, otherwise bounded by maxCacheSize or unbounded.
      if (sortKeys != null) {
         sortValues = new Object[sortKeys.length];
         if (aggregateColumns != null) {
            sortCache = new BoundedPool(50);
         } else {
            if (maxCacheSize != Integer.MAX_VALUE) {
               sortCache = new BoundedPool(maxCacheSize);
            } else {
               sortCache = new IndexList();
            }
         }
      }
   }

   /**
    * Must run after construction and before clear, since clear nulls rowCache.
    */
   protected void clearCaches() {
      rowCache.clear();
      if (groupKeys != null) groupCache.clear();
      if (sortKeys != null) sortCache.clear();
   }

   /**
    * Drops the buffers and caches after the parent clears. distinct, includeDeleted and maxCacheSize keep
    * their values.
    */
   protected void clear() throws SQLException {
      // Parent state is released first, then every reference this level owns is dropped.
      super.clear();
      this.sqlParameters = null;
      this.rowSource = null;
      this.aggregateColumns = null;
      this.groupKeys = null;
      this.sortKeys = null;
      this.sortDirections = null;
      this.groupIndexes = null;
      this.columnIndexes = null;
      this.orderIndexes = null;
      this.selectedValues = null;
      this.rowCache = null;
      this.groupValues = null;
      this.groupCache = null;
      this.sortValues = null;
      this.sortCache = null;
   }
}
