import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

//******************************************************************
//*****      Lib_jsr75is - memory card library (JSR-75)        *****
//******************************************************************

/**
 * Paths come with a leading '/', such as "/0:/Sounds/". Listings are each name followed by '|',
 * with folders ending in '/'. Text is stored one char to one byte. Failures return "" or 0.
 */
public class Lib_jsr75is {

  public static String get_roots() {
	  String res = "";
	  try {
		  // Each root is appended with a '|' after it, so one root gives "0:/|"; if an exception
		  // is thrown, the roots gathered so far are still returned.
		  for (Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements();)
			  res += e.nextElement() + "|";
	  } catch (Exception e) {}
	  return res;
  }

  public static String get_dirs(String path) {
	  return list(path, 1);
  }

  public static String get_files(String path) {
	  return list(path, 0);
  }

  /**
   * Lists the folders (dirs 1) or the files (dirs 0) of path.
   */
  private static String list(String path, int dirs) {
	  String res = "";
	  try {
		  FileConnection fc = (FileConnection) Connector.open("file://" + path, Connector.READ);
		  for (Enumeration e = fc.list(); e.hasMoreElements();) {
			  String s = (String) e.nextElement();
			  // A trailing '/' marks a folder, so comparing it with dirs != 0 keeps folders for 1
			  // and files for 0: from "a.wav" and "sub/", dirs 1 appends only "sub/|".
			  if (s.endsWith("/") == (dirs != 0)) res += s + "|";
		  }
		  fc.close();
	  } catch (Exception e) {}
	  return res;
  }

  public static int file_exists(String path) {
	  int res = 0;
	  try {
		  FileConnection fc = (FileConnection) Connector.open("file://" + path, Connector.READ);
		  if (fc.exists()) res = 1;
		  fc.close();
	  } catch (Exception e) {}
	  return res;
  }

  public static int delete_file(String path) {
	  try {
		  FileConnection fc = (FileConnection) Connector.open("file://" + path);
		  fc.delete();
		  fc.close();
		  return 1;
	  } catch (Exception e) {
		  return 0;
	  }
  }

  public static int write_file(String path, String text) {
	  try {
		  FileConnection fc = (FileConnection) Connector.open("file://" + path);
		  // The connection is opened without READ so it can create and write; create is called
		  // only when the file is absent.
		  if (!fc.exists()) fc.create();
		  OutputStream os = fc.openOutputStream();
		  // OutputStream.write keeps only the low 8 bits of each char, and read_file turns each
		  // byte back into a char.
		  for (int i = 0; i < text.length(); i++) os.write(text.charAt(i));
		  os.close();
		  fc.close();
		  return 1;
	  } catch (Exception e) {
		  return 0;
	  }
  }

  public static String read_file(String path) {
	  StringBuffer res = new StringBuffer();
	  try {
		  FileConnection fc = (FileConnection) Connector.open("file://" + path, Connector.READ);
		  InputStream is = fc.openInputStream();
		  // read returns -1 at the end of the stream; because res is declared outside the try, a
		  // failure partway through still returns the text read so far.
		  for (int c = is.read(); c != -1; c = is.read()) res.append((char) c);
		  is.close();
		  fc.close();
	  } catch (Exception e) {}
	  return res.toString();
  }
}
