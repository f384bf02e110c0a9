//******************************************************************
//*****      S - string helpers                                *****
//******************************************************************

public class S {

  /**
   * Returns the character code at index i, and 0 for an index outside the string (getdirinfo asks
   * for index 0 of the empty path, checkext for fl-4 of a short name).
   */
  public static int gc(String s, int i) {
	  if ((i < 0) | (i >= s.length())) return 0;
	  return s.charAt(i);
  }

  /**
   * Reads a signed decimal number with leading zeros, such as "007" or "-006".
   */
  public static int parseInt(String s) {
	  return Integer.parseInt(s);
  }
}
