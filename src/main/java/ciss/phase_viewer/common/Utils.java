package ciss.phase_viewer.common;

/**
 * Small helpers for parsing text.
 */
public class Utils
{
  private Utils()
  {
  }

  /**
   * True when str parses as a number.
   */
  public static boolean isNumber(String str)
  {
    try
    {
      // Also accepts NaN, Infinity and surrounding spaces; a null str throws NullPointerException.
      Double.parseDouble(str);
      return true;
    }
    catch(NumberFormatException e)
    {
      return false;
    }
  }
}
