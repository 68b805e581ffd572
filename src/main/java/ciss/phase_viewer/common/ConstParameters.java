package ciss.phase_viewer.common;

import java.text.DecimalFormat;

/**
 * Constants shared by the viewer.
 */
public class ConstParameters
{
  /**
   * Format of measured values: three decimals.
   */
  public static final DecimalFormat formater = new DecimalFormat("0.000");

  /**
   * Only static members; never instantiated.
   */
  private ConstParameters()
  {
  }
}
