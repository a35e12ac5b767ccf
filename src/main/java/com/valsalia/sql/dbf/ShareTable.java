/*
 * Shares one open dBase-style table file among callers and reads and writes its fixed-width
 * records. open() looks the table up in TablesMap by a key built from the file path, name and lock
 * type, and builds a new instance only when none is there; the constructor only takes the
 * ShareLock, so reopen(mode, true, timeout) must run before records can be read. That call runs
 * readHeader, which opens storage and derives the column layout, the blank record template, the
 * charset, the memo file and the name-to-index map. Values pass through encodeValue, writeValue
 * and writeColumn into record bytes, and decodeValue and readValue read them back. Insert, update
 * and delete keep the index in step by removing and reinserting the keys bound through
 * bindExpressions, and they undo partial index changes when a step fails. A null lock marks a
 * released table, and storage failures go through closeOnError, which releases the table and drops
 * it from TablesMap.
 */
package com.valsalia.sql.dbf;

import com.valsalia.expr.ColumnExpression;
import com.valsalia.expr.ColumnTypes;
import com.valsalia.expr.Expression;
import com.valsalia.expr.ScaledNumber;
import com.valsalia.expr.SqlFunction;
import com.valsalia.sql.SQLState;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ByteCodec;
import com.valsalia.text.DateConverter;
import com.valsalia.text.ObjectList;
import com.valsalia.text.TextCodec;
import com.valsalia.concurrent.AbstractStorage;
import com.valsalia.concurrent.ShareLock;
import com.valsalia.sql.ColumnMetaData;
import com.valsalia.sql.RowInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

class ShareTable{
	/**
	 * Access mode given to ShareLock.acquire and FileInfo.openStorage; reopen and upgradeAccess
	 * replace it.
	 */
	private int mode;    
	/**
	 * One of the *_TYPE constants from lockTypeOf; it picks the lock region in lockOffset and
	 * lockLength and is part of the cache key.
	 */
	private int lockType;
	/**
	 * Set to null by release and releaseLock; almost every method checks it first and reports the
	 * table as closed.
	 */
	protected ShareLock lock=null;
	private FileInfo info=null;
	/**
	 * Opened by readHeader and set back to null by closeResources.
	 */
	AbstractStorage storage=null;
	/**
	 * The single Row that bound column expressions and row functions read; each write points it at
	 * the record being changed, so index keys are evaluated against that record's bytes.
	 */
	private Row row;
	private String tableName=null;
	/**
	 * Template for new records, built in readHeader: byte 0 is a space for not deleted, every
	 * column is cleared, and nullable columns have their null bit set when the table has null
	 * flags.
	 */
	private byte[] blankRecord=null;
	private short languageId;
	private String charsetName=null;
	
	/**
	 * Maps each upper-cased column name, decoded with the table charset, to its column index. It
	 * is built only at the end of readHeader, so columnIndex needs a completed reopen with loadDBF
	 * true.
	 */
	private transient Hashtable columnIndexes=null;
	
	/**
	 * Byte 0 of the header; it selects the column-count formula, the source of each column offset
	 * and which file types carry nullable flags.
	 */
	private short fileType;
	private short updateYear,updateMonth,updateDay;
	
	/**
	 * reopen moves IDLE to INITIALIZING to READY, and closeResources passes through CLOSING back
	 * to IDLE, so a later reopen reads the header again.
	 */
	private int state=STATE_IDLE;
	private static final int STATE_IDLE=1;
	private static final int STATE_INITIALIZING=2;
	private static final int STATE_READY=3;
	private static final int STATE_CLOSING=4;
	
	/**
	 * Key objects registered by bindExpressions; insertRecord and deleteRecord pass every entry to
	 * the index, and reindex clears the list.
	 */
	private ObjectList keys=new BoundedPool(20);
	/**
	 * One list per column, plus a final slot at index columnCount, holding the keys whose
	 * expressions depend on that column or, in the final slot, on a row function; updateRow uses
	 * them to choose which index entries to refresh.
	 */
	private transient ObjectList[] columnValues=null;
	/**
	 * -1 means collectColumnValues has not yet counted the distinct bound keys; reindex sets it
	 * back to -1.
	 */
	transient int valueCount=-1;
	
	private DBFMemo memo=null;
	/**
	 * Set from bit 0 of header byte 28, and forced on for file type 0xf5; passed to DBFIndex.open.
	 */
	private boolean hasCdx;
	private DBFIndex index=null;
	/**
	 * Starts as the header's record count, then insertRecord, truncateTable and short reads in
	 * readRecord or reindex change it.
	 */
	private long recordCount=0; 
	/**
	 * Byte offset of record 1, read from header bytes 8-9.
	 */
	protected int headerSize=0;
	private int recordSize=0;
	private int columnCount=0;
	/**
	 * Offset inside a record of the trailing _NullFlags field. Zero means the table has none,
	 * because offset 0 is always the deletion flag byte.
	 */
	private int nullFlagsOffset;
	/**
	 * Layout of each user column in file order; the _NullFlags column is removed from it.
	 */
	private DBFColumnInfo[] columnInfos=null;
	// counts record writes by update and delete, so cached blocks can tell they are stale
	private volatile long changeCount=0;
	
	/**
	 * Power-of-two lock types from lockTypeOf; lockOffset and lockLength switch on them.
	 */
	private static final int DBASE_TYPE	 	= 1; 
	private static final int FOXBASE_TYPE	 = 2; 
	private static final int CLIPPER_TYPE	 = 4; 
	private static final int VFP_TYPE	 	= 8; 
	protected static final int OTHER_TYPE	 	= 256; 
	
	/**
	 * Takes the shared lock in the requested mode but reads nothing from the file; open() puts the
	 * new instance in TablesMap only after this succeeds.
	 */
	private ShareTable(FileInfo info,int mode,int lockType,int timeout)throws SQLException{
		this.info=info;
		tableName=info.getBaseName();
		this.mode = mode;
		this.lockType=lockType;
		lock=new ShareLock(timeout);
		row=new Row(this);
		acquireLock(mode);
	}
	
	protected int getColumnCount(){
		return columnCount;
	}
	
	protected long getRecordCount(){
		return recordCount;
	}
	protected int getRecordSize(){
		return recordSize;
	}
	protected long getDataOffset(){
		return headerSize;
	}
	protected long getChangeCount(){
		return changeCount;
	}
	/**
	 * Compares against the table-wide counter, so any update or delete since the stamp was taken
	 * makes this return true for every recno.
	 */
	protected boolean isRecordChanged(long recno,long stamp){
		return changeCount!=stamp;
	}
	protected boolean hasColumn(String name)throws SQLException{
		return columnIndex(name)>=0;
	}
	
	/**
	 * Waits on the ShareLock for the given mode; an interrupted wait is reported as a timeout
	 * SQLException.
	 */
	protected void acquireLock(int mode)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try{
			lock.acquire(mode);
		}catch(InterruptedException e){
			throw new SQLException(e.getMessage(),"Timeout expired",SQLState.C_Timeout_Expired);
		}
	}
	
	/**
	 * Allocates columnCount + 1 lists on first use, the last slot being for function-bound keys,
	 * and skips a value already present so each key is listed once per column.
	 */
	private void addColumnValue(int index, Object value){
		if(columnValues == null){
			columnValues = new ObjectList[getColumnCount() + 1];
		}
		if (columnValues[index] == null){
			columnValues[index] = new BoundedPool(8);
		}
		if (!columnValues[index].contains(value)){
			columnValues[index].add(value);
		}
	}
	
	/**
	 * Adds the keys bound to column source into target, skipping any target already holds; it does
	 * nothing when no key was ever bound to that column.
	 */
	private void copyColumnValues(int source,ObjectList target){
		if (columnValues==null||columnValues[source]==null){
			return ;
		}
		for (int i = 0; i < columnValues[source].size(); i++){
			Object che = columnValues[source].get(i);
			if (!target.contains(che)){
				target.add(che);
			}
		}
	}
	
	/**
	 * Errors from closing the memo or the index are swallowed, while a storage close failure goes
	 * through closeOnError; the finally block sets the state back to IDLE and drops all three
	 * handles whatever happened.
	 */
	private synchronized void closeResources()throws SQLException{
		try{
			state=STATE_CLOSING;
			if(storage!=null)
			{
				storage.close();
				storage=null;
			}
			if (memo != null){
				try{
					memo.close();
				}
				catch (Exception e2){}
			}
			if(index!=null){
				try{
					index.close();
					
				}catch (Exception e2){}
			}	
		}catch(SQLException sqe){
			throw closeOnError(sqe);
		}finally{
			state = STATE_IDLE;
			storage=null;
			memo = null;
			index = null;
		}
	}
	/**
	 * Points row at the record so bound key expressions read its current values, removes every
	 * bound key for recno from the index, then marks the record deleted. The caller supplies the
	 * record bytes, and recno is 1-based.
	 */
	protected synchronized boolean deleteRecord(long recno,byte[] record,int recordStartPointer,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try{
			//read record to handle nullibles
			row.setRecord(record,recordStartPointer);
			row.recordNumber=recno;
			//change to index
			int i=0;
			SQLException err=null,last=null;
			try{
				for(;i<keys.size();i++){
					index.removeEntry(keys.get(i),recno,charsetName);
				}
			}catch(SQLException sqex){
				//rollback
				err=sqex;last=sqex;
				// Only keys 0 to i-1 were removed before the failure, so only those are inserted
				// back; any failures during this are chained after the first error.
				for(int j=0;j<i;j++){
					try{
						index.insert(keys.get(j),recno,charsetName);
					}catch(SQLException ex){
						last.setNextException(ex);
						last=ex;
					}
				}
				err=new SQLException(new StringBuffer("Failed to delete Record ").append(recno)
						.append(" because of corrupted index files. For more information, please use SQLException.getNextException().").toString(),
						"Integrity constraint violation",SQLState.C_Integrity_Constraint_Violation);
				err.setNextException(sqex);
				throw err;
			}
			// The first byte of a record is its deletion flag; writing just that one byte leaves
			// the rest of the record on disk unchanged.
			record[recordStartPointer]='*';
			storage.write(recordOffset(recno),record,recordStartPointer,1);
			// Raised only after the write succeeds, so isRecordChanged sees the change once it is
			// on disk.
			changeCount++;
		}catch(SQLException sqex){
			SQLException err=new SQLException(new StringBuffer("Failed to delete Record ").append(recno)
					.append("! For more information, please use SQLException.getNextException().").toString(),
					"System errors",SQLState.C_System_Errors);
			err.setNextException(sqex);
			throw closeOnError(err);
		}
		return true;
	}
	/**
	 * True only when the flag byte at recordStartPointer is '*'; any other byte, including a
	 * space, counts as a live record.
	 */
	protected static final boolean isDeletedFlag(byte[] record,int recordStartPointer){
		if(record[recordStartPointer]=='*'){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Releases the table and drops its TablesMap entry if the object is collected while still
	 * open.
	 */
	protected void finalize()throws SQLException{
		release();
	}
	
	protected String getCharset(){
		return charsetName;
	}
	
	/**
	 * Maps the language id from header byte 29 to a Java charset name. Ids 0x00, 0x0D, 0x1B and
	 * 0x78 give null, which VARCHAR decoding treats as raw bytes. Any id not listed throws, so
	 * readHeader fails and the table is released.
	 */
	protected static final String charsetForCodePage(short languageId)throws SQLException{
	    String charsetName;

	    switch (languageId){
	        case 0x00:
	            charsetName=null;
	            break;
	        case 0x01:
	            charsetName="Cp437";
	            break;
	        case 0x02:
	            charsetName="Cp850";
	            break;
	        case 0x03:
	            charsetName="Cp1252";
	            break;
	        case 0x04:
	            charsetName="MacSymbol";
	            break;
	        case 0x0D:
	            charsetName=null;
	            break;
	        case 0x14:
	            charsetName="Cp850";
	            break;
	        case 0x18:
	            charsetName="Cp850";
	            break;
	        case 0x1B:
	            charsetName=null;
	            break;
	        case 0x57:
	            charsetName="Cp284";
	            break;
	        case 0x64:
	            charsetName="Cp852";
	            break;
	        case 0x65:
	            charsetName="Cp865";
	            break;
	        case 0x66:
	            charsetName="Cp866";
	            break;
	        case 0x67:
	            charsetName="Cp861";
	            break;
	        case 0x68:
	            charsetName="Cp895";
	            break;
	        case 0x69:
	            charsetName="Cp620";
	            break;
	        case 0x6a:
	            charsetName="Cp737";
	            break;
	        case 0x6b:
	            charsetName="Cp857";
	            break;
	        case 0x78:
	            charsetName=null;
	            break;
	        case 0x7A:
	            charsetName="GBK";
	            break;
	        case 0x96:
	            charsetName="MacGreek";
	            break;
	        case 0x97:
	            charsetName="MacCentralEurope";
	            break;
	        case 0x98:
	            charsetName="MacGreek";
	            break;
	        case 0xC8:
	            charsetName="Cp1250";
	            break;
	        case 0xC9:
	            charsetName="Cp1251";
	            break;
	        case 0xCA:
	            charsetName="Cp1254";
	            break;
	        case 0xCB:
	            charsetName="Cp1253";
	            break;
	        default:
	           throw new SQLException(new StringBuffer("DBF driver doesn't know what's the meaning of CodePageID ").append(languageId)
	        		   .append(". Please email support@dbf-driver.example a dbf sample file and tell him what's your local charset for support.").toString()
	        		   ,"Unknown CodePageID",SQLState.C_Unkown_CodePageID);
	    }

	    return charsetName;
	}
	/**
	 * Reverse lookup used when a charset name must be stored as a language id; null or an
	 * unmatched name gives 0x00. Where several ids share a charset the first check wins, so Cp850
	 * gives 0x02 and not 0x14 or 0x18.
	 */
	protected static final short codePageId(String charsetName){
	    
	    if (charsetName==null) return 0x00;
	    
	    if(charsetName.equals("Cp437")) return 0x01;
	    if(charsetName.equals("Cp850")) return 0x02;
	    if(charsetName.equals("Cp1252")) return 0x03;
	    if(charsetName.equals("MacSymbol")) return 0x04;
	    if(charsetName.equals("Cp852")) return 0x64;
	    if(charsetName.equals("Cp865")) return 0x65;
	    if(charsetName.equals("Cp866")) return 0x66;
	    if(charsetName.equals("Cp861")) return 0x67;
	    if(charsetName.equals("Cp895")) return 0x68;
	    if(charsetName.equals("Cp620")) return 0x69;
	    if(charsetName.equals("Cp737")) return 0x6a;
	    if(charsetName.equals("Cp857")) return 0x6b;
	    if(charsetName.equals("GBK")) return 0x7a;
	    if(charsetName.equals("MacGreek")) return 0x96;
	    if(charsetName.equals("MacCentralEurope")) return 0x97;
	    if(charsetName.equals("MacGreek")) return 0x98;
	    if(charsetName.equals("Cp1250")) return 0xc8;
	    if(charsetName.equals("Cp1251")) return 0xc9;
	    if(charsetName.equals("Cp1254")) return 0xca;
	    if(charsetName.equals("Cp1253")) return 0xcb;
	    
	    return 0x00;
	}
	
	/**
	 * columnIndex gives -1 for an unknown name, and indexing the array with -1 throws, which this
	 * turns into a null result.
	 */
	private DBFColumnInfo findColumnInfo(String name)throws SQLException{
		try{
			return columnInfos[columnIndex(name)];
		}catch(ArrayIndexOutOfBoundsException aie){
			return null;
		}
	}
	
	/**
	 * Turns a Java value into the bytes for one column of the given type letter, size and scale.
	 * columnName may be a String or raw name bytes and is decoded only to build error messages.
	 * Any failed cast is reported as a data exception naming the column.
	 */
	protected static final byte[] encodeValue(Object value,Object columnName,char type,int size,int scale,String charsetName)throws SQLException{
		byte[] buffer=null;
		if(value==null){
    		switch(type){
    			// For text, memo and object columns a null value yields a null buffer; the fixed
    			// binary types get zero bytes and the text-coded numeric, logical and date types
    			// get spaces.
    			case 'G':case 'P':case 'M':case 'C':
    				break;
    			case 'B':case 'Y':case 'I':case 'T':
    				buffer=new byte[size];
    				break;
    			case 'N':case 'L':case 'F':case 'D':
    				buffer=new byte[size];
    				for(int i=0;i<buffer.length;i++){
    					buffer[i]=' ';
    				}
    				break;
    			default:
    				String columnCharset;
    				if(columnName instanceof String){
    					columnCharset=(String)columnName;
    				}else{
    					columnCharset=TextCodec.decodeBytes((byte[])columnName,charsetName);
    				}
            		throw new SQLException(new StringBuffer("Error: column ").append(columnCharset)
                		.append(" can't accept ").append(value)
                		.append(" as value because it has an unkown type '").append(type).append("'.").toString(),
                		"Data exception",SQLState.C_Data_Exception);
    		}
    		return buffer;
        }
    	try{
    		// A byte array is returned unchanged for every column type, with no length check;
    		// writeValue later copies at most the column size of it.
    		if(value instanceof byte[]){
    			return (byte[])value;
    		}
        	switch(type){
        		// Object columns take a char array as text in the table charset, or any
        		// Serializable value as its Java serialization bytes.
        		case 'G':case 'P':
                    if(value instanceof char[]){
                    	return TextCodec.getBytesWithCharset(new String((char[])value),charsetName);
                    }
                    if(value instanceof Serializable){
                    	try{
                    		ByteArrayOutputStream out=new ByteArrayOutputStream(1024);
                    		ObjectOutputStream oo=new ObjectOutputStream(out);
                    		oo.writeObject(value);
							return out.toByteArray();
                    	}catch(Exception e){
                    		throw new SQLException(e.toString(),
                    			"Data exception",SQLState.C_Data_Exception);
                    	}
                    }else{
	            		throw new SQLException(new StringBuffer("Types.BLOB and Types.JAVA_OBJECT can't accept ").append(value.getClass().getName())
	        					.append(" as value.").toString(),
	        					"Data exception",SQLState.C_Data_Exception);
                    }
                case 'M':case 'C':
                    if(value instanceof String){
                    	return TextCodec.getBytesWithCharset((String)value,charsetName);
                    }
                    if(value instanceof char[]){
                    	return TextCodec.getBytesWithCharset(new String((char[])value),charsetName);
                    }else{
	            		throw new SQLException(new StringBuffer("Types.CHAR and Types.VARCHAR can't accept ").append(value.getClass().getName())
	        					.append(" as value.").toString(),
	        					"Data exception",SQLState.C_Data_Exception);
                    }
                // Numbers are rounded to the column scale and right-aligned with leading spaces.
                // For example, 3.14159 with scale 2 and size 8 becomes "3.14", four bytes, stored
                // as four spaces followed by "3.14".
                case 'N':case 'F':
                	BigDecimal dec;
                	if(value instanceof BigDecimal){
                		dec=(BigDecimal)value;
                	}else{
                		// Any Number but BigDecimal goes through doubleValue first; a value of
                		// another class fails the cast and is reported by the ClassCastException
                		// handler.
                		dec=new BigDecimal(((Number)value).doubleValue());
                	}
                	// Half-even rounding sends a tie to the even digit: with scale 0, 2.5 becomes
                	// 2 and 3.5 becomes 4.
                	dec=dec.setScale(scale,BigDecimal.ROUND_HALF_EVEN);
                	byte[] num=TextCodec.getBytesWithCharset(dec.toString(),"ISO8859_1");
                	if(num.length==size){
                		buffer=num;
                	}else if(num.length<size){
                		buffer=new byte[size];
                		int vacancy=buffer.length-num.length;
                		for(int i=0;i<vacancy;i++){
                			buffer[i]=' ';
                		}
                		for(int i=0;i<num.length;i++){
                			buffer[vacancy+i]=num[i];
                		}
                	}else if(size>2){//overflow: write it in scientific notation
                		StringBuffer sb=new StringBuffer(size);
                		boolean negative;
                		if(dec.signum()==-1){
                			negative=true;
                			dec=dec.negate();
                		}else{
                			negative=false;
                		}
                		// Only digits are kept, so the sign and decimal point are dropped here and
                		// put back as a leading minus sign and a point after the first digit.
                		for(int i=0;i<num.length;i++){//keep only the digits
                			if(num[i]>='0'&&num[i]<='9'){
                				sb.append((char)num[i]);
                			}
                		}
                		// power counts how many places the decimal point moves to leave exactly
                		// one digit before it; only that count is used, not the divided value.
                		BigDecimal TEN=new BigDecimal(10);
                		int power=0;
                		if(dec.doubleValue()>=10){
                			do{
                				power++;
                				dec=dec.divide(TEN,1);
                			}while(dec.doubleValue()>=10);
                		}else if(dec.doubleValue()<1){
                			do{
                				power--;
                				dec=dec.multiply(TEN);
                			}while(dec.doubleValue()<1);
                		}
                		sb.insert(1,'.');
                		if(negative){
                			sb.insert(0,'-');
                		}
                		int powerLen=0;
                		if(power>0){
                			powerLen="E+".concat(String.valueOf(power)).length();
                		}else if(power<0){
                			powerLen="E".concat(String.valueOf(power)).length();
                		}
                		// The exponent text must leave room for more than one mantissa character;
                		// otherwise buffer stays null and the overflow error below is thrown.
                		if(size-powerLen>1){
                			if(size-sb.length()-powerLen<0){
                				sb.setLength(size-powerLen);
                			}
                    		if(power>0){
                    			sb.append(new StringBuffer("E+").append(power).toString());
                    		}else if(power<0){
                    			sb.append(new StringBuffer("E").append(power).toString());
                    		}
                    		for(int i=size-sb.length();i>0;i--){
                    			sb.insert(0,' ');
                    		}
                    		
                    		buffer=TextCodec.getBytesWithCharset(sb.toString(),"ISO8859_1");
                    	}
                	}
                	// A null buffer here means the value could not fit, either because size is 2
                	// or less or because the exponent left too little room.
                	if(buffer==null){
                		String columnCharset;
                		if(columnName instanceof String){
                			columnCharset=(String)columnName;
	                	}else{
	                		columnCharset=TextCodec.decodeBytes((byte[])columnName,charsetName);
	                	}
    	        		throw new SQLException(new StringBuffer("Overflow Error: Can't set ").append(columnCharset)
                			.append(" with ").append(value).append("!").toString(),
                			"Data exception",SQLState.C_Data_Exception);
                	}
                	break;
                case 'I':
                	// An integer column stores the int bytes produced by ByteCodec; non-integer
                	// numbers are cut to int by intValue.
                	buffer=ByteCodec.toBytes(((Number)value).intValue());
                	break;
                case 'B':
                	// The double's IEEE bit pattern is stored as a long through ByteCodec.
                	buffer=ByteCodec.toBytes(Double.doubleToLongBits(((Number)value).doubleValue()));
                    break;
                case 'L':
                	buffer=new byte[1];
                	// A non-Boolean value fails the cast and is reported as a data exception.
                	if(((Boolean)value).booleanValue()){
                		buffer[0]='T';
                	}else{
                		buffer[0]='F';
                	}
                    break;
                case 'T':
                	buffer=DateConverter.toBinaryDateTime((Date)value);
                    break;
                case 'D':
                	buffer=DateConverter.toCompactBytes((Date)value);
                    break;
                case 'Y':
                	// Currency is stored as a long scaled by 10000: 12.34 becomes 123400, while a
                	// ScaledNumber supplies its unscaled value directly.
                	if(value instanceof ScaledNumber){
                    	buffer=ByteCodec.toBytes(((ScaledNumber)value).unscaledValue());
                	}else{
                		buffer=ByteCodec.toBytes(Math.round(((Number)value).doubleValue()*10000));
                	}
                	break;
                default:
                	String columnCharset;
                	if(columnName instanceof String){
                    	columnCharset=(String)columnName;
                	}else{
                    	columnCharset=TextCodec.decodeBytes((byte[])columnName,charsetName);
                	}
            		throw new SQLException(new StringBuffer("Error: column ").append(columnCharset)
                		.append(" can't accept ").append(value)
                		.append(" as value because it has an unkown type '").append(type).append("'.").toString(),
                		"Data exception",SQLState.C_Data_Exception);
        	}
    	}catch(ClassCastException e){
        	String columnCharset;
        	if(columnName instanceof String){
            	columnCharset=(String)columnName;
        	}else{
            	columnCharset=TextCodec.decodeBytes((byte[])columnName,charsetName);
        	}
    		throw new SQLException(new StringBuffer("Error: column ").append(columnCharset)
        		.append(" can't accept ").append(value).append(" as value.").toString(),
        		"Data exception",SQLState.C_Data_Exception);
    	}
    	return buffer;
	}
	 

	/**
	 * Builds a DBFColumn that reads the given RowInterface using the stored name, nullability,
	 * null bit index, size, offset, precision, scale and type of column columnNo.
	 */
	protected  DBFColumn createColumn(int columnNo,String tableName,String alias,RowInterface r,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(this.tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		return new DBFColumn(columnInfos[columnNo].index,tableName,alias,r, 
			columnInfos[columnNo].name, 
			columnInfos[columnNo].nullable, 
			columnInfos[columnNo].nullBitIndex, 
			columnInfos[columnNo].size, 
			
			columnInfos[columnNo].offset,
			columnInfos[columnNo].precision,
			columnInfos[columnNo].scale, 
			columnInfos[columnNo].type, 
			charsetName);
	}
	
	
	
	/**
	 * Decodes one non-memo field at startPointer plus the column position according to its JDBC
	 * type. For BIT, a space means null and T, Y, t or y mean true.
	 */
	private static final Object decodeValue(byte[] array,int startPointer,DBFColumn column,String charsetName,int lockType){
		int position=startPointer+column.getPosition();
		int size=column.getSize();
		switch(column.getType()){
			case Types.BIT:
				return array[position]==' '?null:new Boolean(array[position]=='T'||array[position]=='Y'||array[position]=='t'||array[position]=='y');
			case Types.BINARY:				
				return ByteCodec.copyBytes(array,position,size);
			case Types.CHAR:
				// With lockType 602, CHAR values are returned as raw bytes including trailing
				// padding; otherwise they are trimmed.
				if(lockType==602){
					return ByteCodec.copyBytes(array,position,size);
				}
				return ByteCodec.trimmedBytes(array,position,size);
			case Types.NUMERIC:
			case Types.DECIMAL:
				return ByteCodec.parseDecimal(TextCodec.decodeTrimmedRange(array,position,size,"ISO8859_1"),column.getScale());
			case Types.INTEGER:
				return new Integer(ByteCodec.toInt(array,position,size));
			case Types.DOUBLE:
				return new Double(Double.longBitsToDouble(ByteCodec.readLong(array,position,size)));
			case Types.VARCHAR:
				// A null table charset means the text is kept as trimmed bytes and not decoded.
				if(charsetName==null){//binary
					return ByteCodec.trimmedBytes(array,position,size);
				}
				return TextCodec.decodeRightTrimmed(array,position,size,charsetName);
			case Types.DATE:
				// Dates are read as 8 ISO8859_1 characters and parsed as a compact date.
				return DateConverter.parseCompactDate(TextCodec.decodeRightTrimmed(array,position,8,"ISO8859_1"));
			case Types.TIMESTAMP:
				return DateConverter.readTimestamp(array,position);
			// Among OTHER types only currency 'Y' is decoded; any other key falls through to the
			// default and returns the placeholder string.
			case Types.OTHER:
				switch(column.getTypeKey()){
					case 'Y':
						return new ScaledNumber(ByteCodec.readLong(array,position,size));
				}
			default:
				return new String("Unknow");
		}

	}
	
	/**
	 * Matches names without regard to case by upper-casing them, and returns -1 when a name is
	 * unknown.
	 */
	protected int columnIndex(String name)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		Object i=columnIndexes.get(name.toUpperCase());
		if(i==null){
			return -1;
		}else{
			return ((Integer)i).intValue();
		}
	}
	
	protected FileInfo getFileInfo(){
		return info;
	}
	
	private static final String cacheKey(FileInfo info,int type){
		return cacheKey(info,"DBF",type);
	}
	
	/**
	 * Builds the TablesMap key from the file path, the name and the lock type. The extension is
	 * kept only when it differs from ext, case ignored. On a system whose path separator is ':', a
	 * table orders.dbf opened with VFP locking gives "<path>:ORDERS:8". If getCanonicalPath fails,
	 * the absolute path is used.
	 */
	private static final String cacheKey(FileInfo info,String ext,int type){
		File file=info.getFile();
		String name;
		if(ext.equalsIgnoreCase(info.getExtension())){
			name=info.getBaseName().toUpperCase();
		}else{
			name=new StringBuffer(String.valueOf(info.getBaseName())).append(".").append(info.getExtension()).toString().toUpperCase();
		}
		if(file!=null){
			String path;
			try{
				path=file.getCanonicalPath();
			}catch(IOException ie){
				path=file.getAbsolutePath();		
			}
			name=new StringBuffer(String.valueOf(path)).append(File.pathSeparatorChar).append(name).toString();
		}
		return new StringBuffer(String.valueOf(name)).append(File.pathSeparatorChar).append(type).toString();
	}
	
	/**
	 * Chooses where the lock for a record sits. For example, recno 3 with headerSize 257 and
	 * recordSize 50 gives 357 for DBASE and OTHER, 2147484005 for FOXBASE, 1000000003 for CLIPPER
	 * and 2147483643 for VFP.
	 */
	private final long lockOffset(long recno)throws SQLException
	{
		switch(lockType){
			case DBASE_TYPE:
			case OTHER_TYPE:
				return recordOffset(recno);
			case FOXBASE_TYPE:
				return Integer.MAX_VALUE+1L+recordOffset(recno);
			case CLIPPER_TYPE:
				return 1000000000+recno;
			case VFP_TYPE:
				return Integer.MAX_VALUE-1L-recno;
		}
		throw new SQLException(new StringBuffer("An unknown lock type:").append(lockType).toString());
	}
	
	/**
	 * CLIPPER and VFP lock a single byte per record, and the other types lock the whole record
	 * length.
	 */
	private final long lockLength() throws SQLException {
		switch(lockType){
			case CLIPPER_TYPE:
			case VFP_TYPE:
				return 1;
			case DBASE_TYPE:
			case FOXBASE_TYPE:
			case OTHER_TYPE:
				return recordSize;
		}
		throw new SQLException(new StringBuffer("An unknown lock type:").append(lockType).toString());
	}
	/**
	 * Names are compared without regard to case; null, names shorter than 3 characters and any
	 * unlisted name give OTHER_TYPE.
	 */
	protected static final int lockTypeOf(String name){
		if(name!=null&&name.length()>=3){
			if(name.equalsIgnoreCase("DBASEIII")){
				return DBASE_TYPE;
			}else if(name.equalsIgnoreCase("CLIPPER")){
				return CLIPPER_TYPE;
			}else if(name.equalsIgnoreCase("VFP")||name.equalsIgnoreCase("FOXPRO")){
				return VFP_TYPE;
			}else if(name.equalsIgnoreCase("FOXBASE")){
				return FOXBASE_TYPE;
			}
		}
		return OTHER_TYPE;
	}
	
	/**
	 * Reads a memo block number. A 10-byte field holds decimal digits right-aligned with leading
	 * spaces, for example "       123" gives 123, and an all-space field gives 0; other sizes hold
	 * the int in ByteCodec form. This matches how writeColumn stores the pointer.
	 */
	private int readNumeric(byte[] record,int startPointer,DBFColumn column)throws SQLException{
		int size=column.getSize();
		int position=startPointer+column.getPosition();
		switch(size){
        case 10:
             for(int i=0;i<size;i++){
                 if(record[position+i]!=' '){
                     return Integer.parseInt(new String(record,position+i,size-i));
                 }
             }
             return 0;
        default:
            return ByteCodec.toInt(record,position,size);
		}
	}
	/**
	 * Record numbers start at 1: with headerSize 257 and recordSize 50, record 1 starts at 257 and
	 * record 3 at 357.
	 */
	private long recordOffset(long recno){
		return headerSize + (recno - 1) * recordSize;
	}
	
	/**
	 * Also fails after the table has been closed by reopen(…, false), because storage is null
	 * then.
	 */
	protected AbstractStorage getStorage()throws SQLException{
		if(lock==null||storage==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		return storage;
	}
	
	
	
	
	/**
	 * Returns the cached table for this file and lock type, or builds and caches a new one when
	 * TablesMap holds nothing for the key. Any other entry makes it sleep and try again. Each pass
	 * adds 10 to timeused, so a timeout of 1000 allows at most 100 passes; an interrupted sleep
	 * adds nothing, and a timeout of zero or less allows one pass.
	 */
	protected static final ShareTable open(FileInfo info,int mode,int lockType,int timeout)throws SQLException{
		String key=ShareTable.cacheKey(info,lockType);
		int timeused=0;
		do{
			Object table=TablesMap.acquire(key,mode);
			if(table instanceof ShareTable){
				return (ShareTable)table;
			}else if(table==null){
				try{
					table=new ShareTable(info,mode,lockType,timeout);
					TablesMap.put(key,table);
					return (ShareTable)table;
				}catch(SQLException sqlex){
					// The failed key is removed so that a later open can try to create the table
					// again.
					TablesMap.remove(key);
					throw sqlex;
				}
			}
			try{
				Thread.sleep(5);
				timeused+=10;
			}catch(InterruptedException e){
			}
		} while(timeused<timeout);
		throw new SQLException(
			new StringBuffer("Timeout Interrupted Exception: beyond ").append(timeout).append(" msecs to open a table of ").append(info.getBaseName()).append(".").toString(),"Timeout expired",SQLState.C_Timeout_Expired);
		
	}
	
	/**
	 * On the first call it counts the distinct keys bound across all columns and caches that count
	 * in valueCount as the capacity for the result. It then returns a new list holding the keys in
	 * the function slot at index columnCount, which an update must refresh whatever columns it
	 * changes. With no bound keys it returns an empty list.
	 */
	private ObjectList collectColumnValues(){
		if (valueCount<0){
			valueCount=0;
			ObjectList tmp;
			if (columnValues != null){
				for (int i = 0; i < columnValues.length; i++){
					if (columnValues[i] != null){
						valueCount += columnValues[i].size();
					}
				}
			}
			if (valueCount > 1){
				tmp = new BoundedPool(valueCount);
				for (int i = 0; i < columnValues.length; i++){
					if (columnValues[i] != null){
						for (int j = 0; j < columnValues[i].size(); j++){
							Object che = columnValues[i].get(j);
							if (!tmp.contains(che)){
								tmp.add(che);
							}
						}
					}
				}
				valueCount = tmp.size();
			}
		}
		ObjectList result = new BoundedPool(valueCount);
		if ((valueCount > 0)&&(columnValues[getColumnCount()] != null)){
			for (int i = 0; i < columnValues[getColumnCount()].size(); i++){
				result.add(columnValues[getColumnCount()].get(i));
			}
			return result;
		}
		return result;
	}
	
	protected String getTableName(){
		return tableName;
	}
	
	/**
	 * Checks the null bit first. Memo columns then read the block number from the record and fetch
	 * the memo bytes: CHAR and VARCHAR memos are returned as raw bytes, and other memo types are
	 * deserialized as a Java object, falling back to the raw bytes if that fails.
	 */
	protected Object readValue(byte[] buffer,int startingPoint,DBFColumn column,int lockType,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		if(isNullValue(buffer,startingPoint,column)){
			return null;
		}
		if(column.isMemo()){
			byte[] memoBytes=memo.readMemo(column,readNumeric(buffer,startingPoint,column));
			switch(column.getType()){
				case Types.CHAR:
				case Types.VARCHAR:
					return memoBytes;
				default:
					try{
						ByteArrayInputStream in=new ByteArrayInputStream(memoBytes);
						ObjectInputStream objin=new ObjectInputStream(in);
						return objin.readObject();
					}catch(Exception ex){
						return memoBytes;
					}
			}
		}
		return decodeValue(buffer,startingPoint,column,charsetName,lockType);
	}
	
	/**
	 * Reads as many whole records as the buffer holds, starting at recno, and returns how many it
	 * got. For example, a 200-byte buffer with 50-byte records that receives 120 bytes returns 2.
	 * When not even one whole record is read, recordCount is lowered to recno - 1.
	 */
	protected synchronized int readRecord(long recno,byte[] buffer,int startingPoint)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try
		{
			int i= storage.read(recordOffset(recno),buffer)/recordSize;
			if(i<1){
				recordCount=recno-1;
			}
			return i;
		}catch(SQLException sqex){
			throw closeOnError(sqex);
		}
	}
	
	
	
	/**
	 * Opens storage and parses the 32-byte header and the 32-byte field descriptors after it. Any
	 * failure releases the table through closeOnError, which also sets the state back to IDLE.
	 */
	private void readHeader() throws SQLException {
		try {
			storage = FileInfo.openStorage(info, mode, lockType);
			byte[] header = new byte[32];
			if (storage.read(0, header) < header.length){
				throw new SQLException("An invalid DBF file header", "Invalid cursor state",
										SQLState.C_Invalid_Cursor_State);
			}
			// Byte 0 is the file type, bytes 1-3 the update date, bytes 4-7 the record count,
			// bytes 8-9 the header size and bytes 10-11 the record size.
			fileType = ByteCodec.toUnsigned(header[0]);
			updateYear = ByteCodec.toUnsigned(header[1]);
			updateMonth = ByteCodec.toUnsigned(header[2]);
			updateDay = ByteCodec.toUnsigned(header[3]);
			recordCount = ByteCodec.readLong(header, 4, 4);
			headerSize = ByteCodec.toInt(header, 8, 2);
			// The column count is derived from the header size, so a zero size is rejected.
			if (headerSize == 0){
				throw closeOnError(new SQLException("Unsupported header format:  the size of header is zero.",
										"System errors",
										SQLState.C_System_Errors));
			}
			recordSize = ByteCodec.toInt(header, 10, 2);
			
			blankRecord = new byte[recordSize];
			blankRecord[0] = ' ';
			hasCdx = (header[28] & 1) != 0;
			boolean hasMemo = false;
			int memoType = 0;
			switch (fileType){
				case (byte)0x30:
					// For file type 0x30 the column count is headerSize / 32 - 9, so 584 gives 18
					// - 9 = 9; bit 1 of byte 28 marks a memo file.
					columnCount = (headerSize >>> 5) - 9;
					if ((header[28] & 2) != 0){
						hasMemo = true;
						memoType = 1;
					}
					break;
				default:
					// Any other type with the high bit set has a memo file: 0xf5 uses memo type 1
					// and always has an index, while the rest use type 2. The column count is
					// (headerSize - 33) / 32, so 161 gives 4.
					if ((fileType & 0x80) != 0){
						hasMemo = true;
						if (fileType == 0xf5){
							memoType = 1;
							hasCdx = true;
						}
						else{
							memoType = 2;
						}
					}
					columnCount = (headerSize - 33) >>> 5;
			}
			languageId = ByteCodec.toUnsigned(header[29]);
			charsetName = charsetForCodePage(languageId);
			
			// The 32-byte header buffer is reused when there is only one column descriptor to
			// read.
			if (columnCount > 1){
				header = new byte[32 * columnCount];
			}			
			if (storage.read(32, header) < header.length){
				throw new SQLException("An invalid DBF file header", "Invalid cursor state",
										SQLState.C_Invalid_Cursor_State);
			}			
			
			// each field descriptor takes 32 bytes
			int columnOffset = 1;
			int length=0;
			int nullable;int last_Nullabe = 0;
			columnInfos = new DBFColumnInfo[columnCount];
			for (int i = 0, offset = 0; i < columnCount; i++, offset+=32){
				columnInfos[i] = new DBFColumnInfo();
				int namelength;
				// A name is at most 11 bytes and ends at the first zero byte.
				for(namelength=0;namelength<11;namelength++){
					if(header[offset+namelength]==0){
						break;
					}
				}
				columnInfos[i].name=ByteCodec.copyBytes(header,offset,namelength);
				columnInfos[i].type=(char)header[offset+11];
				columnInfos[i].isMemo=DBFColumn.isMemoType(columnInfos[i].type);
				// Except for type 0x30, columns are packed after the deletion flag byte: lengths
				// 10 and 8 give offsets 1 and 11. Type 0x30 reads each offset from descriptor
				// bytes 12-15.
				if (fileType != 0x30){
					columnOffset += length;
				}

				switch (fileType){
					case (byte)0x30:
						columnOffset = ByteCodec.toInt(header, offset + 12, 4);
						break;
				}

				// Character fields take a two-byte length from bytes 16-17 and have no scale;
				// other types take one length byte and a scale byte.
				if (columnInfos[i].type != 'C'){
					length = ByteCodec.toUnsigned(header[offset + 16]);
					columnInfos[i].scale = ByteCodec.toUnsigned(header[offset + 17]);
				}
				else{
					length = ByteCodec.toInt(header, offset + 16, 2);
					columnInfos[i].scale = 0;					
				}
				
				// With a scale, precision leaves out the decimal places and the point: N with
				// length 10 and scale 2 gives precision 7.
				if(columnInfos[i].scale==0){
					columnInfos[i].precision=length;
				}else{
					columnInfos[i].precision=length-columnInfos[i].scale-1;
				}

				nullable = 0;
				// Only these file types read descriptor byte 18: bit 1 marks the column nullable
				// and bit 0 marks a system column.
				switch (fileType){
					case 0x02:
					case 0x03:
					case (byte)0x30:
					case 0xf5:
						if ((header[offset + 18] & 0x02) == 0){
							columnInfos[i].nullable = false;
						}
						else{
							columnInfos[i].nullable = true;
						}
						nullable = header[offset + 18] & 1;
						break;
				}

				// a trailing system column named _NullFlags holds the null bits
				byte[] nullflagname = new byte[]{'_', 'N', 'u', 'l', 'l', 'F', 'l', 'a', 'g', 's'};
				// A system column named _NullFlags in the last slot is not a user column: the
				// count shrinks, its offset becomes nullFlagsOffset and the loop stops, so the
				// name map below never holds it.
				if ((nullable != 0)&&(i == columnCount - 1)&&(ByteCodec.compare(columnInfos[i].name,0, nullflagname) == 0)){
					columnCount--;
					DBFColumnInfo[] ctmp = new DBFColumnInfo[columnCount];
					nullFlagsOffset = columnOffset;
					for (int j = 0; j < columnCount; j++){
						ctmp[j] = columnInfos[j];
					}
					columnInfos = ctmp;
					break;
				}

				columnInfos[i].index = i;
				columnInfos[i].size = length;
				columnInfos[i].offset = columnOffset;
				// Nullable columns take null bits in column order, so the third nullable column
				// uses bit 2 of the first null-flag byte.
				if (columnInfos[i].nullable){
					columnInfos[i].nullBitIndex = last_Nullabe;
					last_Nullabe++;
				}
				clearColumn(blankRecord, 0, columnInfos[i]);
				
				
			}
			// Without a _NullFlags field, nullable columns in a new record are just blank, because
			// there is no bit to mark them null.
			for (int i = 0; nullFlagsOffset > 0 && i < columnCount; i++){//omitted nullable fields are NULL
				if (columnInfos[i].nullable){
					setNullBit(blankRecord, 0, columnInfos[i], true);
				}
			}
			
			if (hasMemo){
				memo = new DBFMemo(this, mode, lockType, memoType, fileType);
			}
			
			this.columnIndexes = new Hashtable(this.columnInfos.length * 2, 0.75f);
			for (int i=0;i<this.columnInfos.length;i++){
				this.columnIndexes.put(TextCodec.decodeBytes(this.columnInfos[i].name
					,getCharset()).toUpperCase(),
					 new Integer(this.columnInfos[i].index));
			}
		} catch (SQLException sqlEx){
			throw closeOnError(sqlEx);
		}
	}
	
	/**
	 * With loadDBF true it returns at once if the table is READY, reads the header if it is IDLE,
	 * and otherwise polls every 5 ms while another caller is still initializing. As in open(),
	 * each pass counts 10 toward the timeout. With loadDBF false it closes storage, memo and index
	 * but keeps the lock and the TablesMap entry.
	 */
	protected void reopen(int mode, boolean loadDBF, int timeout) throws SQLException {
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		if (loadDBF){
			int timeused=0;
			do{
				if(state == STATE_READY){
					return;
				}
				else if (state == STATE_IDLE){
					state = STATE_INITIALIZING;
					this.mode = mode;
					readHeader();
					state = STATE_READY;
					return;
				}
				try{
					Thread.sleep(5);
					timeused+=10;
				}catch(InterruptedException e){
				}
			} while(timeused<=timeout);
			throw new SQLException(
				new StringBuffer("Timeout Interrupted Exception: beyond ").append(timeout).append(" msecs to initialize a table of ").append(tableName).append(".").toString(),"Timeout expired",SQLState.C_Timeout_Expired);
			
		}else{
			closeResources();
		}
	}

	/**
	 * Appends the record as number recordCount + 1. The count is raised first so index entries get
	 * the new number, and both the index entries and the count are rolled back if the index
	 * rejects a key. Any failure releases the table.
	 */
	protected synchronized long insertRecord(byte[] record,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try{
			row.setRecord(record,0);
			++recordCount;
			row.recordNumber=recordCount;
			//change to index
			int i=0;
			SQLException err=null,last=null;
			try{
				for(;i<keys.size();i++){
					index.insert(keys.get(i),recordCount,charsetName);
				}
			}catch(SQLException sqlex){
				//rollback
				err=sqlex;last=sqlex;
				for(int j=0;j<i;j++){
					try{
						index.removeEntry(keys.get(j),recordCount,charsetName);
					}catch(SQLException ex){
						last.setNextException(ex);
						last=ex;
					}
				}
				recordCount--;
				err=new SQLException(new StringBuffer("Failed to insert Record ").append(recordCount+1)
						.append(" because of duplicate key or corrupted index file. For more information, please use SQLException.getNextException().").toString(),
						"Integrity constraint violation",SQLState.C_Integrity_Constraint_Violation);
				err.setNextException(sqlex);
				throw closeOnError(err);
			}
			// The record is written followed by one 0x1a end-of-file byte. With 9 records,
			// headerSize 257 and recordSize 50, record 10 goes to 707 and the marker to 757.
			storage.writeBytesAndByte(headerSize+(recordCount-1)*recordSize,record,(byte)0x1a);			
			byte[] recordCountBuffer=ByteCodec.toBytes((int)recordCount);
			// The new count goes into header bytes 4-7 after the record itself, so a failed record
			// write leaves the stored count unchanged.
			storage.write(4,recordCountBuffer);
			return recordCount;
		}catch(SQLException sqex){
			SQLException err=new SQLException("Failed to insert a new record! For more information, please use SQLException.getNextException().",
					"System errors",SQLState.C_System_Errors);
			err.setNextException(sqex);
			throw closeOnError(err);
		}
	}
	
	/**
	 * Starts from a copy of blankRecord, so columns not given keep their blank or null value. obj
	 * is either an int array of column indices parallel to valueArray, or an array of column
	 * metadata or column expressions; entries that resolve to neither are skipped along with their
	 * value.
	 */
	protected long insertRow(Object obj, Object[] valueArray,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		byte[] recordBytes=new byte[recordSize];
		System.arraycopy(blankRecord,0,recordBytes,0,recordBytes.length);

		if(obj instanceof int[]){
			int[] indices = (int[])obj;
			for (int i = 0; i < indices.length; i++){
				writeColumn(indices[i], valueArray[i], recordBytes, 0,charsetName);
			}
		}else if(obj instanceof Object[]){
			Object[] columns=(Object[])obj;
			for(int i=0;i<columns.length;i++){
				ColumnMetaData column;
				if(columns[i] instanceof ColumnMetaData){
					column=(ColumnMetaData)(columns[i]);
				}else if(columns[i] instanceof ColumnExpression && ((ColumnExpression)columns[i]).getValue() instanceof ColumnMetaData){
					column=(ColumnMetaData)(((ColumnExpression)columns[i]).getValue());
				}else{
					continue;
				}
				writeColumn(column.getFieldNumber(), valueArray[i], recordBytes, 0,charsetName);
			}
		}else{
			throw new SQLException("Set an invalid paramater type for obj in Table.insertRow(Object obj, Object[] valueArray)",
					"Invalid parameter value",SQLState.C_Invalid_Parameter_Value);
		}
		
		return insertRecord(recordBytes,charsetName);
	}
	
	protected boolean hasTag(String alias)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		// Reports false when no index has been opened.
		return (index==null?false:index.contains(alias));
	}
	
	/**
	 * Locks the same region as lockRecord but only reports whether it got the lock within the
	 * timeout.
	 */
	protected boolean tryLockRecord(long recno, int timeout) throws SQLException{
		return getStorage().lockWithTimeout(lockOffset(recno),lockLength(),false,timeout);		
	}
	
	/**
	 * Bit pos lives in byte pos / 8 at mask 1 << (pos % 8): pos 10 is byte 1 with mask 4.
	 */
	private static final boolean isBitSet(byte[] value,int startingPoint, int pos){
		return (value[startingPoint+pos / 8] & (1 << (pos % 8))) != 0;
	}
	
	private boolean isNullValue(byte[] value,int startingPoint, DBFColumn col){
		// A null value is possible only for a nullable column in a table that has a _NullFlags
		// field.
		if(!col.isNullable()||nullFlagsOffset<=0){
			return false;
		}
		return isBitSet(value,nullFlagsOffset+startingPoint,col.getNullBitIndex());
	}
	
	/**
	 * Tests a field at its column position in a record starting at offset 0. Text-coded types are
	 * empty when all spaces and binary types when all zero; G and M count only with size 1 and a
	 * space, and any other type is never empty.
	 */
	private static final boolean isEmptyValue(byte[] value,DBFColumn col){
		int position=col.getPosition();
		int size=col.getSize();
		switch(col.getTypeKey()){
		case 'D':case 'C':case 'N':case 'F':case 'L':
			for(int i=position;i<position+size;i++){
				if(value[i]!=' ')
					return false;
			}
			return true;
		case 'B':case 'I':case 'T':case 'Y':
			for(int i=position;i<position+size;i++){
				if(value[i]!=0)
					return false;
			}
			return true;
		case 'G':case 'M':
			if(size==1){
				for(int i=position;i<position+size;i++){
					if(value[i]!=' ')
						return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Opens the index once; later calls, and any call with open false, leave it as it is.
	 */
	protected void openIndex(boolean open)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		if(open&&index==null){
			index=DBFIndex.open(this,this.mode,lockType,hasCdx,getCharset());
		}
	}
	
	protected com.valsalia.concurrent.RegionLock lockRecord(long recno, int timeout) throws SQLException{
		return getStorage().lock(lockOffset(recno),lockLength(),false,timeout);
	}
	
	/**
	 * Rebuilds the index by closing the current one, creating a new DBFIndex from infos and
	 * inserting every node for each live record read from disk. Row points at the read buffer, so
	 * each node is evaluated against the record just read.
	 */
	protected void reindex(FileInfo[] infos,int selected,String charsetName) throws SQLException {
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try{
			if(index != null){
				index.close();
			}
			index = null;
			byte[] recordBytes=new byte[recordSize];
			row.setRecord(recordBytes,0);
			DBFIndex newIndex = new DBFIndex(this, infos, 0,selected,charsetName);
			Object[] keys=newIndex.getNodes();
			long offset=headerSize;
			for (row.recordNumber = 1; row.recordNumber <= recordCount; row.recordNumber++){
				if(storage.read( offset,  recordBytes)<recordBytes.length){
					// A short read ends the scan, and recordCount is lowered to the last whole
					// record when more records were expected after this one.
					if(recordCount>row.recordNumber){
						recordCount=row.recordNumber-1;
					}
					break;
				}
				if(!ShareTable.isDeletedFlag(recordBytes,0)){//deleted records are not indexed
					for (int i = 0; i < keys.length; i++){
						newIndex.insert(keys[i], row.recordNumber,charsetName);
					}
				}
				offset+=recordBytes.length;
			}
			// the filled index is closed and every index of the table is opened again, so the
			// bound nodes of both closed indexes are dropped first
			newIndex.close();
			// The old bindings refer to the closed index, so callers must bind their expressions
			// again through bindExpressions after a reindex.
			this.keys.clear();
			columnValues=null;
			valueCount=-1;
			openIndex(true);
		}catch(SQLException sqlex){
			throw closeOnError(sqlex);
		}
	}
	
	/**
	 * The lock is set to null and the TablesMap entry removed before closing, so no new open gets
	 * this instance; info and the name map are dropped even if closing fails.
	 */
	private void release()throws SQLException{
		try{
			if (lock != null){
				lock = null;
				TablesMap.remove(cacheKey(info, lockType));
			}
			closeResources();
		}finally{
			info=null;
			columnIndexes=null;
		}
	}
	/**
	 * Releases one hold in the given mode. When TablesMap.removeIfReleasable returns true for this
	 * lock and key, the table is fully released and its files closed.
	 */
	protected synchronized void releaseLock(int mode) throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		lock.release(mode);
		if(TablesMap.removeIfReleasable(lock,cacheKey(info,lockType))){
			lock=null;
			release();
		}
	}
	
	/**
	 * Releases the table, chains any release failure behind sqe and returns sqe for the caller to
	 * throw.
	 */
	private SQLException closeOnError(SQLException sqe)
	{
		try
		{
			release();
		}
		catch (SQLException e)
		{
			sqe.setNextException(e);
		}
		return sqe;
	}
	
	protected void searchIndex(ObjectList keys,Expression expr,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		// Hands the search to the open index, which fills keys from expr.
		index.collectKeys(keys,expr,charsetName);
	}
	
	/**
	 * A null value clears the field. Otherwise the encoded bytes are copied, padded on the right
	 * with spaces when short and cut to the column size when long: "abc" in a 10-byte C column
	 * becomes "abc" and seven spaces.
	 */
	private static final boolean writeValue(Object value, byte[] array,int startingPoint,DBFColumnInfo c,String charsetName)throws SQLException{

		if(value == null){
			return clearColumn(array,startingPoint,c);
		}

		byte[] tempbuffer;
		int position=startingPoint+c.offset;
		int size=c.size;

		tempbuffer=ShareTable.encodeValue(value,c.name,c.type,c.size,c.scale,charsetName);

		if(tempbuffer.length<size){//fill it with blanks
			System.arraycopy(tempbuffer,0,array,position,tempbuffer.length);
			for(int i=position+tempbuffer.length;i<position+size;i++){
				array[i]=' ';
			}			
			return true;
		}else{
			System.arraycopy(tempbuffer,0,array,position,size);
			return true;
		}
	}
	/**
	 * Memo, general and picture pointers of 10 bytes are cleared to spaces; other sizes fall
	 * through to the zero-fill used for binary types. It returns false only for an unknown type
	 * letter.
	 */
	private static final boolean clearField(byte[] records, int offset, int size, char type){
		switch(type){
			case 'G':
			case 'M':
			case 'P': // a 10 byte memo pointer is written as spaces
				if(size==10){
					for(int i=offset;i<offset+size;i++){
						records[i]=0x20;
					}
					break;
				}
			case 'B':
			case 'I':
			case 'T':
			case 'Y':
				 for(int i=offset;i<offset+size;i++){
				 	records[i]=0;
				 }
				 break;
			case 'C':
			case 'D':
			case 'F':
			case 'L':
			case 'N':// Fill char with spaces
				for(int i=offset;i<offset+size;i++){
					records[i]=0x20;
				}
				break;
			default:
				return false;
		}
		return true;
	}
	private static final boolean clearColumn(byte[] records, int startingPoint, DBFColumnInfo c){
		return clearField(records,startingPoint + c.offset, c.size, c.type);
	}
	
	/**
	 * Registers obj as an index key. It collects the column references (cc[0]) and function
	 * references (cc[1]) in cols and, when present, params; binds row functions to row; and
	 * records obj under each column it reads, or in the function slot, so updateRow knows which
	 * keys a changed column affects.
	 */
	protected void bindExpressions(Object cols, Object params, Object obj,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		keys.add(obj);
		ObjectList[] cc = Expression.collectReferences(cols);
		this.bindFunctionArgs(cc[1]);
		if (cc[1].size() > 0){
			this.addColumnValue(this.getColumnCount(), obj);
		}
		ObjectList key = cc[0];
		if (params != null){
			ObjectList[] pp = Expression.collectReferences(params);
			this.bindFunctionArgs(pp[1]);
			if (pp[1].size() > 0){
				this.addColumnValue(this.getColumnCount(), obj);
			}
			for (int i = 0; i < pp[0].size(); i++){
				key.add(pp[0].get(i));
			}
		}
		for(int i=0;i<key.size();i++){
			ColumnExpression colExpr=(ColumnExpression)key.get(i);
			String columnName=colExpr.getName();
			DBFColumnInfo itemInfo=findColumnInfo(columnName);
			if(itemInfo==null){
				// A name qualified with this table's name, such as "orders.id" for table orders,
				// is retried without the prefix; the prefix test is case-sensitive.
				if(columnName.startsWith(new StringBuffer(String.valueOf(getTableName())).append(".").toString())){
					colExpr.setName(columnName.substring(getTableName().length()+1));
					itemInfo=findColumnInfo(colExpr.getName());
				}
				if(itemInfo==null){
					throw new SQLException(new StringBuffer("Table ").append(getTableName())
							.append(" has an invalid column: ").append(columnName).toString(),
							"Invalid column name",SQLState.C_Invalid_Column_Name);
				}
			}
			// Binds the expression to a column that reads the shared row, so evaluating the key
			// reads the record currently set on row.
			colExpr.setValue(createColumn(itemInfo.index,null,null,row,charsetName));
			this.addColumnValue(itemInfo.index, obj);
		}
	}
	
	/**
	 * Functions with codes 71 and 80 get the shared row as argument 0; other functions are left as
	 * they are.
	 */
	private void bindFunctionArgs(ObjectList cc){
		int length = cc.size();
		for (int i = 0; i < length; i++){
			SqlFunction fun = (SqlFunction)cc.get(i);
			// these functions read the current row
			switch (fun.getCode()){
				case 71:
				case 80:
					fun.setArgument(0, row);
					break;
			}
		}
	}
	
	/**
	 * Memo columns store the value in the memo file and keep only the block number in the record:
	 * a 10-byte field gets right-aligned digits, so block 42 becomes eight spaces and "42", and
	 * other sizes get ByteCodec int bytes. A null memo value clears the pointer without touching
	 * the memo file.
	 */
	private void writeColumn(int indice, Object obj, byte[] recordBytes,int startingPoint,String charsetName)throws SQLException{
		if(columnInfos[indice].isMemo){
			if (obj==null){
				int position=startingPoint+columnInfos[indice].offset;
				switch(columnInfos[indice].size){
					case 10:
						for(int k=0;k<10;k++){
							recordBytes[position+k]=' ';
						}
						break;
					default:
						for(int k=0;k<columnInfos[indice].size;k++){
							recordBytes[position+k]=0;
						}
						break;
				}
			}else{
				int memoIndex=memo.writeMemo(TextCodec.decodeBytes(columnInfos[indice].name,getCharset()),columnInfos[indice].type,ShareTable.encodeValue(obj,columnInfos[indice].name,columnInfos[indice].type,columnInfos[indice].size,columnInfos[indice].scale,charsetName));
				int position=startingPoint+columnInfos[indice].offset;
				switch(columnInfos[indice].size){
					case 10:
						byte[] memoBytes=TextCodec.getBytesWithCharset(String.valueOf(memoIndex),charsetName);
						int k;
						for(k=0;k<10-memoBytes.length;k++){
							recordBytes[position++]=' ';
						}
						for(int j=0;j<memoBytes.length;j++){
							recordBytes[position++]=memoBytes[j];
						}
						break;
					default:
						// Copies exactly the column size from the ByteCodec int bytes, so the
						// field size must not exceed the length of that array.
						System.arraycopy(ByteCodec.toBytes(memoIndex), 0, recordBytes, position, columnInfos[indice].size);
				}
			}
		}else if(!writeValue(obj,recordBytes,startingPoint,columnInfos[indice],charsetName)){
			throw new SQLException(new StringBuffer("You can't use ")
				.append(obj==null?"null":obj.getClass().getName())
				.append(" for ")
				.append(TextCodec.decodeBytes(columnInfos[indice].name,charsetName))
				.append(".").toString(),
				"Data exception",SQLState.C_Data_Exception);
		}
		// Runs after the bytes are written, so a nullable column in a table with null flags always
		// has its bit set for null and cleared for any other value.
		if(columnInfos[indice].nullable&&nullFlagsOffset>0){//the _NullFlags bit tells NULL from a blank value
			setNullBit(recordBytes,startingPoint,columnInfos[indice],obj==null);
		}
	}
	
	/**
	 * Example: null bit index 9 is byte nullFlagsOffset + 1 with mask 2; isNull sets the bit and
	 * false clears it.
	 */
	private void setNullBit(byte[] record,int startingPoint,DBFColumnInfo c,boolean isNull){
		int pos=startingPoint+nullFlagsOffset+c.nullBitIndex/8;
		record[pos]=(byte)(isNull?record[pos]|(1<<(c.nullBitIndex%8)):record[pos]&~(1<<(c.nullBitIndex%8)));
	}
	
	/**
	 * Updates record recordIndex in place in the caller's records buffer. Keys from the function
	 * slot, plus the keys bound to each changed column, are removed from the index while row still
	 * sees the old bytes, the new values are written and stored, and the same keys are inserted
	 * again against the new bytes. If any step after the removal fails, the old bytes are written
	 * back and the keys reinserted.
	 */
	protected synchronized boolean updateRow(Object columnNames,Object[] valueArray,long recordIndex,byte[] records, int startingPoint, int fileType,String charsetName)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		row.setRecord(records,startingPoint);
		row.recordNumber=recordIndex;		
		ObjectList keyCheckers = this.collectColumnValues();
		if(columnNames instanceof int[]){
			int[] indices = (int[])columnNames;
			for (int j = 0; j < indices.length; j++){
				this.copyColumnValues(indices[j], keyCheckers);
			}
		}else if(columnNames instanceof Object[]){
			Object[] cols=(Object[])columnNames;
			for(int j=0;j<cols.length;j++){
				ColumnMetaData column;
				if(cols[j] instanceof ColumnMetaData){
					column=(ColumnMetaData)(cols[j]);
				}else if(cols[j] instanceof ColumnExpression && ((ColumnExpression)cols[j]).getValue() instanceof ColumnMetaData){
					column=(ColumnMetaData)(((ColumnExpression)cols[j]).getValue());
				}else{
					continue;
				}
				this.copyColumnValues(column.getFieldNumber(), keyCheckers);
			}
		}else{
			throw new SQLException("Set an invalid paramater type for obj in Table.updateRow(Object obj, Object[] valueArray,long recno)",
					"Invalid parameter value",SQLState.C_Invalid_Parameter_Value);
		}
		
		int i=0;
		SQLException err=null,last=null;
		//remove from index first
		try{
			for(;i<keyCheckers.size();i++){
				// Removal must come before any column is overwritten, because each key is
				// evaluated through row against the bytes being changed.
				index.removeEntry(keyCheckers.get(i),recordIndex,charsetName);
			}
		}catch(SQLException sqlex){
			//rollback
			last=sqlex;
			for(int j=0;j<i;j++){
				try{
					index.insert(keyCheckers.get(j),recordIndex,charsetName);
				}catch(SQLException ex){
					last.setNextException(ex);
					last=ex;
				}
			}
			// A failure during removal throws after the reinsert; the record bytes have not been
			// touched and the table stays open.
			err=new SQLException(new StringBuffer("Failed to update Record ").append(recordIndex)
					.append(" because of corrupted index file. For more information, please use SQLException.getNextException().").toString(),
					"Integrity constraint violation",SQLState.C_Integrity_Constraint_Violation);
			err.setNextException(sqlex);
			throw err;
		}
		// Snapshot of the old record, recordSize bytes long, used to restore both the buffer and
		// the file on rollback.
		byte[] record=new byte[blankRecord.length];//save old record
		System.arraycopy(records,startingPoint,record,0,record.length);
		try{
			if(columnNames instanceof int[]){
				int[] indices = (int[])columnNames;
				for (int j = 0; j < indices.length; j++){
					//write column's value into record
					writeColumn(indices[j], ColumnTypes.evaluate(valueArray[j],fileType,charsetName), records, startingPoint,charsetName);
				}
			}else if(columnNames instanceof Object[]){
				Object[] cols=(Object[])columnNames;
				for(int j=0;j<cols.length;j++){
					ColumnMetaData column;
					if(cols[j] instanceof ColumnMetaData){
						column=(ColumnMetaData)(cols[j]);
					}else if(cols[j] instanceof ColumnExpression && ((ColumnExpression)cols[j]).getValue() instanceof ColumnMetaData){
						column=(ColumnMetaData)(((ColumnExpression)cols[j]).getValue());
					}else{
						continue;
					}
					writeColumn(column.getFieldNumber(), valueArray[j], records, startingPoint,charsetName);
				}
			}
			
			// Writes the whole changed record back at its offset, headerSize + (recordIndex - 1) *
			// recordSize.
			storage.write(headerSize+(recordIndex-1)*recordSize,records,startingPoint,recordSize);
			changeCount++;
			//change to index
			i=0;
			try{
				for(;i<keyCheckers.size();i++){
					index.insert(keyCheckers.get(i),recordIndex,charsetName);
				}
			}catch(SQLException sqlex){
				//rollback
				err=sqlex;last=sqlex;
				for(int j=0;j<i;j++){
					try{
						index.removeEntry(keyCheckers.get(j),recordIndex,charsetName);
					}catch(SQLException ex){
						last.setNextException(ex);
						last=ex;
					}
				}
			}			
		}catch(SQLException sqlex){
			err=last=sqlex;
		}
		// Restores the old bytes in the buffer and on disk, then reinserts every key, now
		// evaluated against the restored bytes.
		if(err!=null){//rollback
			try{
				System.arraycopy(record,0,records,startingPoint,recordSize);
				storage.write(headerSize+(recordIndex-1)*recordSize,records,startingPoint,recordSize);
				i=0;
			}catch(SQLException sqlex){
				SQLException repairException=new SQLException(new StringBuffer("Serious Error: Not only failed to update data, but aslo failed to roll back the primary data.")
						.append("  For more information, please use SQLException.getNextException().").toString(),
						"System errors",SQLState.C_System_Errors);
				err.setNextException(sqlex);
				repairException.setNextException(err);
				// If even the old record cannot be written back, the table is released and the
				// chained exception reports both failures.
				throw closeOnError(repairException);
			}
			//recover index
			for(;i<keyCheckers.size();i++){
				try{
					index.insert(keyCheckers.get(i),recordIndex,charsetName);
				}catch(SQLException sqlex){
					last.setNextException(sqlex);
					last=sqlex;
				}
			}
			SQLException exception;
			if(i>=keyCheckers.size()){//all recovered
				exception=new SQLException(new StringBuffer("Failed to update Record ").append(recordIndex)
						.append(", ")
						.append("and rolled back the primary data.")
						.append(" For more information, please use SQLException.getNextException().").toString(),
						"Integrity constraint violation",SQLState.C_Integrity_Constraint_Violation);
			}else{
				exception=new SQLException(new StringBuffer("Failed to update Record ").append(recordIndex)
						.append(", and rolled back the primary data, but its index files are maybe outdated or corrupted.")
						.append(" For more information, please use SQLException.getNextException().").toString(),
						"Integrity constraint violation",SQLState.C_Integrity_Constraint_Violation);
			}
			exception.setNextException(err);
			throw exception;
		}
		return true;
	}
	
	/**
	 * Asks storage to switch mode; only when it reports a change do the stored mode, the memo file
	 * limit and the index mode follow. A failure releases the table.
	 */
	protected synchronized void upgradeAccess(int mode)throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try{
			if(storage.switchMode(mode)){
				this.mode=mode;
				if (memo != null){
					memo.setFileLimit(mode);
				}
				
				if (index != null){
					index.setIndexMode(mode);
				}
			}
		}catch(SQLException sqlex){
			SQLException exception=new SQLException(new StringBuffer("Failed to upgrade the access mode of ").append(tableName)
					.append(" table from \"r\" to \"rw\"").toString());
			exception.setNextException(sqlex);
			throw closeOnError(exception);
		}
	}
	/**
	 * Empties the table and returns the old record count. The index is compacted without a null
	 * check, so openIndex(true) must have run first.
	 */
	protected long truncateTable()throws SQLException{
		if(lock==null){
			throw new SQLException(new StringBuffer("Failed to access table ").append(tableName)
					.append(" for it has been closed.").toString(),"System errors",SQLState.C_System_Errors);
		}
		try{
			long recordCount=this.recordCount;
			this.recordCount=0;
			// The end-of-file marker goes where record 1 used to start, and the zero count goes
			// into header bytes 4-7, before the file is cut to headerSize + 1, which keeps just
			// that marker byte.
			storage.writeByte(headerSize,0x1a);
			byte[] recordCountBuffer=ByteCodec.toBytes((int)this.recordCount);
			storage.write(4,recordCountBuffer);
			storage.truncate(headerSize +1);	
			if (memo != null){
				memo.initializeFiles();
			}
			index.compact();
			return recordCount;
		}catch(SQLException sqlex){
			throw closeOnError(sqlex);
		}
	}
	
}
