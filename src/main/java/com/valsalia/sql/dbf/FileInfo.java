/*
 * Wraps a File together with the base name and extension split from its name, and resolves names
 * to files, matching names regardless of letter case on case-sensitive file systems. The table
 * code derives sibling files such as memo and index files from one instance through derive,
 * resolve and getSiblingWithNameAndExtension, each resolving in the same parent directory. Static
 * helpers delete a file, reporting failures as SQLExceptions, and open it as storage.
 */
package com.valsalia.sql.dbf;

import com.valsalia.concurrent.AbstractStorage;
import com.valsalia.concurrent.LockedFile;
import com.valsalia.concurrent.RandomFileStore;
import com.valsalia.sql.SQLState;
import com.valsalia.text.BoundedPool;
import com.valsalia.text.ObjectList;

import java.io.File;
import java.sql.SQLException;

class FileInfo {
   private File file;
   private String baseName,extension;

   /**
    * Splits the name at its last dot or, when an extension is given, at the last dot followed by
    * it in the upper-cased name, so the extension only matches when passed in upper case.
    * orders.dbf with DBF gives base orders and extension dbf as written; a leading dot leaves the
    * base null and a trailing dot leaves the extension null.
    */
   protected FileInfo(final File file, final String extension) {
      this.file = file;
      final String fname = file.getName();
      int i = -1;
      if (extension == null || extension.length() == 0) {
         i = fname.lastIndexOf(".");
      } else {
         i = fname.toUpperCase().lastIndexOf("." + extension);
      }
      if (i < 0) {
         this.baseName = fname;
         this.extension = null;
      } else {
         this.baseName = (i == 0) ? null : fname.substring(0, i);
         this.extension = (i == (fname.length() - 1)) ? null : fname.substring(i + 1);
      }
   }

   protected FileInfo(final File dir, final String baseName, final String extension, final boolean isCaseSenstive) {
      this(FileInfo.resolveFile(dir, baseName, extension, isCaseSenstive),extension);
   }

   /**
    * Returns true only when the file existed and was removed; a missing file, a failed delete or a
    * SecurityException is thrown as an SQLException.
    */
   protected static final boolean delete(final FileInfo file) throws SQLException {
      try {
         if (file.file.exists()) {
            if (file.file.delete()) {
               return true;
            } else {
               throw new SQLException("Failed to delete file " + file.file +
                                      " because it maybe be opened by other objects such as a CONCUR_UPDATABLE resultSet.", "System errors", SQLState.C_System_Errors);
            }
         } else {
            throw new SQLException("Failed to delete file " + file.file + " because it doesn't exist.", "Invalid cursor name", SQLState.C_Invalid_Cursor_Name);
         }
      } catch (final SecurityException x) {
         throw new SQLException(x.toString(), "System errors", SQLState.C_System_Errors);
      }
   }

   protected boolean exists() {
      return this.file.exists();
   }

   /**
    * A name with no extension to add, or one already ending in a dot plus the extension and longer
    * than that suffix, is used as given; otherwise the extension is appended.
    */
   private static final File resolveFile(final File dir, final String baseName, final String extension, final boolean isCaseSenstive) {
      if (extension == null || extension.length() == 0
          || baseName.toUpperCase().endsWith("." + extension)
          && baseName.length() > (extension.length() + 1)) {
         // eg., abcd
         return new File(dir, baseName);
      } else {
         // eg., abcd.cdx
         // look for an existing file whose name differs only in letter case

         final File file = new File(dir, baseName + "." + extension);
         // only needed on case sensitive file systems when the file isn't found as given
         if (!isCaseSenstive || File.separatorChar == '\\' || file.isFile()) {
            return file;
         } else {

            // Unless the separator is a backslash, a missing file is tried with a lower-case
            // extension, then by scanning the directory for a name equal ignoring case; Orders
            // with DBF tries Orders.DBF, Orders.dbf, then a name such as ORDERS.dbf.
            final File extendedForm = new File(dir, baseName + "." + extension.toLowerCase());
            if (extendedForm.isFile()) {
               return extendedForm;
            }

            final File parent = FileInfo.getParentOf(extendedForm);
            if (parent == null) {
               // invalid file name
               return file;
            }
            final String[] childs = parent.list();
            if(childs != null) {
               final ObjectList similarFiles = new BoundedPool(10);
               final File[] childFiles = new File[childs.length];
               final String cmpWith = file.getName().toUpperCase(); // eg., abcd.cdx
               // Lists similar files via compare case-ignore
               for (int ct = 0; ct < childFiles.length; ct++) {
                  childFiles[ct] = new File(parent.getPath(), childs[ct]);
                  if (cmpWith.equals(childFiles[ct].getName().toUpperCase())) {
                     similarFiles.add(childFiles[ct]);
                  }
               }
               if (similarFiles.size() > 0) {
                  // prefer a file whose name starts with the base name as given
                  for (int ct = 0; ct < similarFiles.size(); ct++) {
                     if (((File) similarFiles.get(ct)).getName().startsWith(baseName)) {
                        return ((File) similarFiles.get(ct));
                     }
                  }
                  // otherwise use the last case-insensitive match
                  return (File) similarFiles.get(similarFiles.size() - 1);
               } else {
                  return file;
               }
            }else{
               return file;
            }
         }
      }
   }

   /**
    * Resolves s in this file's directory, adding no extension and doing no case matching.
    */
   protected FileInfo resolve(final String s) {
      return new FileInfo(getParentFile(), s, null, false);
   }

   protected FileInfo getSiblingWithNameAndExtension(final String baseName, final String extension,
                                                     final boolean isCaseSenstive) {
      return new FileInfo(getParentFile(),
                          baseName, extension, isCaseSenstive);
   }

   /**
    * Same directory and base name with another extension, as for the FPT or DBT memo file of a DBF
    * table.
    */
   protected FileInfo derive(final String extension, final boolean checkExtension) {
      return new FileInfo(getParentFile(), getBaseName(), extension, checkExtension);
   }

   protected String getBaseName() {
      return this.baseName;
   }

   protected File getFile() {
      return this.file;
   }

   protected File getParentFile() {
      return FileInfo.getParentOf(this.file);
   }

   protected static final File getParentOf(final File f) {
      return f.getParentFile();
   }

   protected static AbstractStorage openStorage(final FileInfo file, final int accessMode,
                                        final int options) throws SQLException {
      // option bit 0x100 selects the other storage implementation
      if((options & 0x100) != 0) {
         return new RandomFileStore(file.file, accessMode);
      } else {
         return new LockedFile(file.file, accessMode);
      }
   }

   protected String getExtension() {
      return this.extension;
   }

   public int hashCode() {
         return file.hashCode();
      }

   protected boolean isFile() {
      return this.file.isFile();
   }

   public String toString() {
      return this.file.toString();
   }

}
