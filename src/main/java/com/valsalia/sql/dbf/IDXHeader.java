/*
 * Reads one 512-byte IDX-style header from storage and decodes it into the base fields. It then
 * compiles the key and FOR expressions, and tracks the free block and file end used when pages are
 * allocated. The allocation methods edit both the fields and `buffer` in place and set `dirty`, so
 * `flush` writes the whole buffer back only after a change.
 */
package com.valsalia.sql.dbf;

import com.valsalia.expr.ColumnTypes;
import com.valsalia.text.ByteCodec;

import java.sql.SQLException;

class IDXHeader extends Header {
	/** Long 4 byte number indicating a null page in the IDX, it is equals to <tt>0xFFFFFFFF</tt> */
  static final long EMPTY_PAGE = 0xFFFFFFFFL;
  protected int flags = 0;
  protected int options = 0;
  /**
   * The value -9999 marks the key type as not yet computed. `getKeyType` computes it once from the
   * key expression.
   */
  private int keyTypeCache = -9999;
  private boolean dirty = false;
  private long freeList = 0;
  private long fileEnd = 0;
  /**
   * <p>分析指早的索引文件头以及表达式。</p>
   * @param index DBFIndex 索引文件句柄
   * @param indexPosition 索引句柄在索引表中的位置
   * @param filePosition 索引起始位置
   * @param charset Charset
   * @throws SQLException
   */
  protected IDXHeader(DBFIndex index,int indexPosition,long filePosition,String charset) throws SQLException
  {
    super(index,indexPosition,filePosition,null);
    buffer=new byte[512];
    getFile().read(filePosition, buffer);
    // The header starts with three 4-byte page offsets: root, free list and file end. The 2-byte
    // key length follows at offset 12.
    rootPage=ByteCodec.readLong(buffer, 0, 4);
    freeList=ByteCodec.readLong(buffer, 4, 4);
    fileEnd=ByteCodec.readLong(buffer, 8, 4);
    keyLength=ByteCodec.toInt(buffer,12,2);
    flags=buffer[14];
    // Bit 4 of the flag byte takes precedence over bit 1 when setting `sortFlags`. A flags byte of
    // 5 therefore gives 4.
    if((flags&4)!=0)
      sortFlags=4;
    else if((flags&1)!=0)
      sortFlags=1;
    else
      sortFlags=0;
    if(freeList==0)freeList=EMPTY_PAGE;
    // A zero file end falls back to the current storage length, so new blocks are appended after
    // existing data.
    if(fileEnd==0)fileEnd=getFile().length();
    options=buffer[15];
    int i=16;
    // The key expression is null-terminated within bytes 16 to 235. The FOR expression uses bytes
    // 236 to 455 and is read only when flag bit 8 is set.
    while(i<236){
      if(buffer[i]==0)break;
      i++;
    }
    if(i>16) {
      keyExpression=new String(buffer,16,i-16);
    }
    if((flags&8)!=0){
      i=236;
      while(i<456) {
        if(buffer[i]==0)break;
        i++;
      }
      if(i>236)
        forExpression=new String(buffer,236,i-236);
    }
    try
    {
      if(keyExpression!=null)
        keyExpression=Header.compileExpression((String)keyExpression,charset);
      if(forExpression!=null)
        forExpression=Header.compileExpression((String)forExpression,charset);
    }
    catch(Error e)
    {
      System.out.println("Key Expression: "+keyExpression);
      if (forExpression!=null)
        System.out.println("For Expression: "+forExpression);
      System.out.println("Warning: "+e.getMessage());
    }
    catch(Exception e)
    {
      System.out.println("Key Expression: "+keyExpression);
      if (forExpression!=null)
        System.out.println("For Expression: "+forExpression);
      System.out.println("Warning: "+e.getMessage());
    }
  }
  protected synchronized long takeFreeBlock()
  {
    // Only one free block is remembered. Taking it empties the list, and with no free block a new
    // 512-byte block is appended at the file end.
    long ret=freeList;
    if(freeList==EMPTY_PAGE)
    {
      ret=fileEnd;
      setFileEnd(fileEnd+512);
    }else{
      freeList=EMPTY_PAGE;
      ByteCodec.writeLong(freeList,buffer,4,4);
      dirty=true;
    }
    return ret;
  }
  protected int getKeyType(){
    if(keyTypeCache==-9999)
      keyTypeCache=ColumnTypes.typeOf(keyExpression);
    return keyTypeCache;
  }
  protected synchronized void setFreeBlock(long value){
    if(freeList!=value){
      // Freeing the block just below the file end shrinks the file instead. With `fileEnd` 2048,
      // freeing 1536 sets it to 1536.
      if(fileEnd-512==value){ // 如果最后一个块被释放，则直接回缩文件尾
        setFileEnd(fileEnd-512);
      }else{
        freeList=value;
        ByteCodec.writeLong(freeList,buffer,4,4);
        dirty=true;
      }
    }
  }
  protected synchronized void setFileEnd(long value){
    if(fileEnd!=value){
      fileEnd=value;
      ByteCodec.writeLong(fileEnd,buffer,8,4);
      dirty=true;
    }
  }
  protected synchronized boolean flush() throws SQLException
  {
  	// Returns whether a write happened, and clears `dirty` so a repeated call is a no-op.
  	if(dirty)
    {
     	getFile().write(filePosition,buffer);
      dirty=false;
      return true;
    }
    return false;
  }
}
