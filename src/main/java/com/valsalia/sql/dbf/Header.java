/*
 * Abstract base for the header of one index tag inside a DBF index file. It holds the parsed
 * header values: the root page, the key and FOR expressions, the sort flags, the key length and
 * the counts. `compileExpression` turns the dBase-style expression text stored in a header into a
 * parsed expression by retrying the `Parser` with progressively rewritten text. Subclasses read
 * the raw header bytes into `buffer`, manage free blocks and write the buffer back through
 * `flush`. The handle comes from the owning `DBFIndex` at `indexPosition`.
 */
package com.valsalia.sql.dbf;

import com.valsalia.concurrent.AbstractStorage;
import com.valsalia.sql.Parser;
import com.valsalia.text.ObjectList;

import java.io.File;
import java.sql.SQLException;

/**
 * This class is header area used for index file. It is a abstract class includes many basic operations for index headers, and it is implemented by IDXHeader.
 */
abstract class Header {
  /**
   * The owning index, whose `handles` array supplies the storage this header reads and writes
   * through `getFile`.
   */
  protected DBFIndex index = null;
  protected int indexPosition;

  /**
   * Byte offset of this header inside the storage, used for both the initial read and every
   * `flush` write.
   */
  protected long filePosition = 0;
  protected byte [] buffer;
  /** root page of the index tree */
  protected long rootPage = 0;
  /**
   * Holds the raw expression text until a subclass compiles it, then the compiled object; it stays
   * a String if every compile attempt failed.
   */
  protected Object keyExpression = null;
  protected Object forExpression = null; // null means not in use.
  protected int sortFlags = 0;
  protected boolean caseSensitive = true;
  protected int keyLength = 0;
  protected int recordCount = 0;
  protected int pageCount = 0;
  /**
   * When non-null, `getTarget` hands out this header instead of the current one.
   */
  protected Header alternate = null;
	protected Header(DBFIndex index,int indexPosition,long filePosition,Header alternate)
  {
    this.index = index;
    this.indexPosition = indexPosition;
    this.filePosition = filePosition;
    this.alternate = alternate;
  }
  protected abstract long takeFreeBlock() throws SQLException;
	/**
	 * Each attempt feeds the output of the previous rewrite forward, and if all four attempts fail
	 * the exception from the very first, untouched attempt is rethrown.
	 */
	protected static Object compileExpression(String expr,String charset) throws SQLException
  {
    SQLException first;
    try{
      return Parser.getExpression(expr,charset);
    }catch(SQLException e)
    { // some unrecognized operators might be using like English etc.
      first=e;
    }
    {
      StringBuffer sb = new StringBuffer(expr.length());
      for (int i = 0; i < expr.length(); ++i)
      {
        // A dotted operator needs at least four characters starting at `i`, so `.OR.` is tried
        // first and the five-character forms only when a fifth character exists; `A.AND.B` becomes
        // `A AND B`.
        if (expr.charAt(i) == '.' && i < expr.length() - 3)
        {
          if (expr.substring(i, i + 4).toUpperCase().equals(".OR."))
          {
            sb.append(" OR ");
            i += 3;
            continue;
          }else if (i < expr.length() - 4)
          {
            String s = expr.substring(i, i + 5).toUpperCase();
            if (s.equals(".AND."))
            {
              sb.append(" AND ");
              i += 4;
              continue;
            }
            if (s.equals(".NOT."))
            {
              sb.append(" NOT ");
              i += 4;
              continue;
            }
          }
        }
        sb.append(expr.charAt(i));
      }
      expr = sb.toString();
    }
    try{
      return Parser.getExpression(expr,charset);
    }catch(SQLException e)
    {}
    {
      StringBuffer sb = new StringBuffer(expr.length());
      for (int i = 0; i < expr.length(); ++i)
      {
        // A `!` that is followed by `=` is kept, so `!=` survives. Any other `!` except the last
        // character becomes NOT.
        if (expr.charAt(i) == '!')
        {
          if (i < expr.length() - 1)
          {
            if (expr.charAt(i + 1) != '=')
            {
              sb.append(" NOT ");
              continue;
            }
          }
        }
        else if (expr.charAt(i) == '#')
        {
          if (i < expr.length() - 1)
          {
            sb.append(" != ");
            continue;
          }
        }
        sb.append(expr.charAt(i));
      }
      expr = sb.toString();
    }
    try{
      return Parser.getExpression(expr,charset);
    }catch(SQLException e)
    {}
    // The last attempt also rewrites the first `$` containment test, as in `rewriteContains`.
    try{
      return Parser.getExpression(rewriteContains(expr),charset);
    }catch(SQLException e)
    {
      throw first;
    }


  }
	protected AbstractStorage getFile()
  {
    return index.handles[indexPosition];
  }
  protected abstract int getKeyType();
  protected Header getTarget()
  {
    return alternate==null?this:alternate;
  }
  /**
   * Standalone check that opens a DBF table with its CDX index and prints the keys and record
   * numbers of the first node. For each record number from 1 to 256 it then prints the first byte
   * of that record's key, or an error line when no record matches.
   */
  public static void main(String [] args)
  {
    try
    {
      String charset=null;
      String dir="C:\\sample\\DBF File Samples\\chr";
      String dbf="russian";
      int openMode=6;
      int sectorSize=256;
      ShareTable st=ShareTable.open(new FileInfo(new File(dir+"\\"+dbf),"DBF"),openMode, sectorSize,6000);
      DBFIndex dbfIndex=new DBFIndex(st,new FileInfo[]{new FileInfo(new File(dir+"\\"+dbf+".CDX"),"CDX")},openMode,sectorSize, charset);
      Node nodes[]=CDXHeader.createNodes(dbfIndex,0,charset);
      Node node=nodes[0];
      ObjectList obs=((CDXNode)node).listKeys();
      if(obs!=null){
        for (int i=0;i<obs.size();i++) {
          System.out.println(obs.get(i));
        }
        System.out.print("Total:");
        System.out.println(obs.size());
      }
      ObjectList longs=node.listRecords();
      if(obs!=null){
        for (int i=0;i<longs.size();i++) {
          System.out.println(((Long)longs.get(i)).longValue());
        }
        System.out.print("Total:");
        System.out.println(obs.size());
      }
      for(int i=0;i<256;i++){
        int j=0;
        for(;j<longs.size();j++){
          if(((Long)longs.get(j)).intValue()-1==i){
            byte []keys=(byte [])obs.get(j);
            System.out.print(keys[0]);
            System.out.print(",");
            break;
          }
        }
        if(j>=longs.size())
          System.out.println("Error ascii code:"+i);
      }
    }catch(Exception e)
    {System.out.println(e.toString());e.printStackTrace();}
	}
	/** Rewrites "left$right" into a LOCATE(right,left,0)>=0 expression. */
	private static String rewriteContains(String p) {
		int n;
    // Only the first `$` is handled, and it needs an operand on each side, so a leading or
    // trailing `$` leaves the text unchanged.
    if((n=p.indexOf("$",0))<=0||n+1==p.length())
   		return p;
  	int k=n-1;
    while(p.charAt(k)==' ')
      if(--k<=0)
        return p;
    int leftEnd=k;
    // The left operand is either a quoted literal, scanned back to its opening quote, or a run of
    // letters, digits and underscores. For `'ab'$NAME` the bounds are 0 to 3.
    if(p.charAt(k)=='\'' || p.charAt(k)=='\"'){
      if(k==0)
        return p;
      char c=p.charAt(k)=='\''?'\'':'\"';
      k--;
      while(p.charAt(k)!=c){
        if(--k<0)
          return p;
      }
    }else{
      while(p.charAt(k)=='_' || Character.isLetterOrDigit(p.charAt(k))){
        if(--k<0)break;
      }
      // The scan stops one character before the identifier, so stepping forward gives its first
      // index.
      k++;
    }
    int leftBoundary=k;
  	int m=n+1;
    while(p.charAt(m)==' ')
      if(++m==p.length())
        return p;
    int rightStart=m;
    if(p.charAt(m)=='\'' || p.charAt(m)=='\"'){
      if(m+1==p.length()) return p;
      char c=p.charAt(m)=='\''?'\'':'\"';
      m++;
      while(p.charAt(m)!=c)
        if(++m==p.length())
          return p;
    }else{
      while(p.charAt(m)=='_'||Character.isLetterOrDigit(p.charAt(m))){
        if(++m==p.length())break;
      }
      // The right operand's scan stops one past its end, so `m` steps back to make `m+1` the
      // exclusive end. `'ab'$NAME` yields `LOCATE(NAME,'ab',0)>=0`.
      m--;
    }
		StringBuffer sb=new StringBuffer(p.length()+7);
    if(leftBoundary>0){
			sb.append(p.substring(0,leftBoundary));
    }
		sb.append("LOCATE(");
		sb.append(p.substring(rightStart,m+1));
		sb.append(",");
		sb.append(p.substring(leftBoundary,leftEnd+1));
		sb.append(",0)>=0");
		if(m+1!=p.length()){
    		sb.append(p.substring(m+1));
		}
    p=sb.toString();
    return p;
	}
  protected abstract void setFreeBlock(long fb) throws SQLException;
  protected abstract boolean flush() throws SQLException;
}
