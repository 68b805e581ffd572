package ciss.phase_viewer.common;

/**
 * Operations on three-component vectors.
 */
public class VectorOperations
{
  private VectorOperations()
  {
  }

  /**
   * Distance between the points a and b.
   */
  public static double calDist(double[] a, double[] b)
  {
    double sum = 0.0;
    for(int i = 0; i < 3; ++i)
      sum += (a[i] - b[i]) * (a[i] - b[i]);
    return Math.sqrt(sum);
  }

  /**
   * Cross product of a and b, scaled to unit length.
   */
  public static double[] getNormalVector(double[] a, double[] b)
  {
    // The order a x b sets the direction of the normal by the right-hand rule.
    double[] n = {a[1] * b[2] - a[2] * b[1],
                  a[2] * b[0] - a[0] * b[2],
                  a[0] * b[1] - a[1] * b[0]};
    double len = Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
    // Parallel or zero vectors give a length of 0 and NaN components.
    for(int i = 0; i < 3; ++i)
      n[i] /= len;
    return n;
  }
}
