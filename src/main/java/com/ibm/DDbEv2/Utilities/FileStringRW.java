package com.ibm.DDbEv2.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds file names with matching File objects, or in-memory content strings. fileNames and files
 * stay index-aligned.
 */
public class FileStringRW {   // Accepts a file         name(s), or a string, as input. Produces file contentsString, or a string, as output
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	// Following line is replaced when file is checked into repository (header + date)
	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/FileStringRW.java,v 1.5 2001/01/07 15:06:14 devuser Exp $";
	private boolean fileStdX = false;
	private String[] contents = null;
	private String[] fileNames = null;
	private File[] files = null;

	/**
	 * Resets all three arrays so that nothing from an earlier setup carries into the next one.
	 */
	public void clear() {
		fileNames = null;
		contents = null;
		files = null;
	}

	/**
	 * Returns only the first document's content, or null when nothing is loaded.
	 */
	public String getContents() {
	    if (contents == null) {return null;}
	    return contents[0];
	}

	public String[] getContentsArray() {
	    return contents;
	}

	public File getFile(int i) {
	  return files[i];
	}

	public String getFileName(int i) {
	  return files[i].getPath();
	}
	
	public boolean getFileStdX() {return fileStdX;}
	
	/**
	 * When both are set, file names take precedence over contents.
	 */
	public int getNumberOfDocuments() {
	  if (fileNames != null) return fileNames.length;
	  if (contents != null) return contents.length;
	  return 0;
	}

	/**
	 * For example, the path "/tmp/a.xml" gives "file:/tmp/a.xml".
	 */
	public String getURL(int i) {
	  URL fileURL = null;
	  try {
		fileURL = new URL("file", "", getFileName(i));
	  } catch (MalformedURLException exception) {
  		throw new RuntimeException(exception.getMessage());
	  }
	  return fileURL.toString();
	}

	/**
	 * Reads one whole file, sizing the buffer from the file's length in bytes. Standard input is
	 * rejected. A read of zero characters is retried, and end of input stops early.
	 */
	public boolean read(int forExampleDocIndex) throws FileNotFoundException, IOException {
	    int numberOfCharsRead = 1;
		if (getFileStdX()) throw new RuntimeException("Reads from standard input not yet supported");
	    if (files[forExampleDocIndex] == null) {files[forExampleDocIndex] = new File(fileNames[forExampleDocIndex]);}
	    int lengthOfFile = new Long(files[forExampleDocIndex].length()).intValue(); // Assumes file is less than 2**31 chars

		char[] temp = new char[lengthOfFile];
		int charsReadSoFar = 0;
	    InputStreamReader nextFileReader = new FileReader(files[forExampleDocIndex]);
		numberOfCharsRead = nextFileReader.read(temp, charsReadSoFar, lengthOfFile-charsReadSoFar);
	    while (charsReadSoFar < lengthOfFile) {
		  // -1 may be received from reader.read() before lengthOfFile chars are read
		  // must handle this case nicely instead of dying
		  if (numberOfCharsRead < 0) {
			  break;
		  }
		  if (numberOfCharsRead > 0) {
			  charsReadSoFar += numberOfCharsRead;
		  }
		  numberOfCharsRead = nextFileReader.read(temp, charsReadSoFar, lengthOfFile-charsReadSoFar);
		}

		// Note: at this point the input string may contain '\0' characters if lengthOfFile was specified
		// too big.  Its the responsibility of whoever calls read to issue a length miniParser to get 
		// right size of input string.
		if ((contents == null) || (contents.length != 1)) {
			contents = new String[1];
		}
		contents[0] = new String(temp);
		nextFileReader.close();
		return true;
	}

	public void setContents(String nextContents) {
		String sa[] = new String[1];
		sa[0] = nextContents;
		setContents(sa);
	}

	/**
	 * Copies the array, so later changes to the caller's array do not reach this object. The
	 * strings themselves are shared.
	 */
	public void setContents(String[] nextContentsArray) {
		contents = new String[nextContentsArray.length];
		for (int i = 0; i < nextContentsArray.length; i++) {contents[i] = nextContentsArray[i];}
	}

	/**
	 * Derives fileNames from each File's path. Passing null leaves everything cleared.
	 */
	public void setFile(File[] newFile) {
	      clear();
	      files = newFile;
	      if (files == null) {
			fileNames = null;
		  } else {
			fileNames = new String[files.length];
			for (int i = 0; i < files.length; i++) {
			  fileNames[i] = files[i].getPath();
			}
		  }
	}

	public void setFile(String[] fileNameArray) {setFile(fileNameArray, null);}

	/**
	 * Relative names get formerRoot prepended, with a separator added if it is missing. Absolute
	 * names are kept as given. For example, on Unix root "/data" and "a.xml" give "/data/a.xml".
	 */
	public void setFile(String[] fileNameArray, String formerRoot) {
	      clear();
	      int limit = fileNameArray.length;
	      fileNames = new String[limit];
	      files = new File[limit];

		  String rootPath = (formerRoot == null ? "" : formerRoot.trim());


	      if (    !rootPath.equals("") 
		       && !rootPath.endsWith(File.separator)
		  ) {
		  	// rootPath is used as string prepended to full file path name in call to
		  	// constructor for File.  All file names must end with file separator.
		  	rootPath += File.separator;
		  }

	      // Each index is filled independently, so walking from the last index down gives the same
	      // result as walking forward.
	      while (--limit >= 0) {
			fileNames[limit] = fileNameArray[limit];
			if (!(new File(fileNames[limit])).isAbsolute()) {
			  fileNames[limit] = rootPath + fileNames[limit];
			}
			files[limit] = new File(fileNames[limit]);
	      }
	    }

	    public void setFileStdX(boolean x) {fileStdX = x;}

	    /**
	     * Swaps names and files together. Contents are swapped only when both indexes are in
	     * range, which keeps the arrays aligned.
	     */
	    void swapFile (int i, int j) {
		  String   tempString = fileNames[i];
		  File     tempFile   = files[i];
	      fileNames[i] = fileNames[j];
	      fileNames[j] = tempString;
	      files[i] = files[j];
	      files[j] = tempFile;
		  if (contents != null && contents.length > i && contents.length > j) {
			String tempContents = contents[i];
			contents[i] = contents[j];
			contents[j] = tempContents;
		  }
	    }

	    public void write() {
	    	this.write(null);
	    }
	    	
	    /**
	     * Writes contents[i] to files[i] for every i. The platform default encoding is used when
	     * none is given. With fileStdX set, contents[0] is also printed to standard output first.
	     */
	    public void write(String defaultEncoding) {     
	      int i = 0;
	      if (contents[0] == null) {
			  throw new RuntimeException("Request to write an object with no contents");
	      }
	      if (getFileStdX()) {
			  System.out.println(contents[0]);
	      }
		    try {
		      // If the lengths differ, this prompts on standard input before continuing.
		      Assert.isTrue(contents.length == files.length, "Error in FileStringRW.write: Length of contents[] and fileNames[] " +
					    "must be equal\n");
		      for (i = 0; i < contents.length; i++) {
			        if (files[i] == null) {
				          files[i] = new File(fileNames[i]);
			        }
			        // The stream is closed even when writing fails.
			        try (FileOutputStream tempFileOutputStream = new FileOutputStream(files[i])) {
			        OutputStreamWriter r = (defaultEncoding == null) ? new OutputStreamWriter(tempFileOutputStream) :
										new OutputStreamWriter(tempFileOutputStream, defaultEncoding);
			        r.write(contents[i], 0, contents[i].length());
			        r.flush();
			        }
				}
			} catch (IOException z) {
					// i still indexes the file that was being written when the failure occurred.
					throw new RuntimeException
					("Write failed: Unable to write to: " + files[i].getPath() + z);
			}
	    }

	  }
