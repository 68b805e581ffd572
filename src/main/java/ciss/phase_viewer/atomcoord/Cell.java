/*
 * Holds three cell vectors and converts points between cartesian and fractional coordinates:
 * fractional to cartesian sums multiples of the vectors, and the reverse uses reciprocal vectors
 * built from cross products. Lengths and angles come from dot products.
 */
package ciss.phase_viewer.atomcoord;

/**
 * A unit cell spanned by the vectors a, b and c (cartesian, angstrom).
 */
public class Cell
{
  private double[][] vectors;

  public Cell(double[] a, double[] b, double[] c)
  {
    vectors = new double[][] {a.clone(), b.clone(),
                              c.clone()};
  }

  public double[] getVector(int index)
  {
    return vectors[index].clone();
  }

  /**
   * {a, b, c, alpha, beta, gamma}: lengths and angles in degrees.
   */
  public double[] getDouble()
  {
    return new double[] {length(vectors[0]), length(vectors[1]), length(vectors[2]),
                         angle(vectors[1], vectors[2]), angle(vectors[0], vectors[2]),
                         angle(vectors[0], vectors[1])};
  }

  public double[] toCartesian(double[] fractional)
  {
    double[] r = new double[3];
    for(int i = 0; i < 3; ++i)
      for(int k = 0; k < 3; ++k)
        r[k] += fractional[i] * vectors[i][k];
    return r;
  }

  public double[] toFractional(double[] cartesian)
  {
    double[] f = new double[3];
    // Coplanar vectors make this triple product zero.
    double volume = dot(vectors[0], cross(vectors[1], vectors[2]));
    for(int i = 0; i < 3; ++i)
      f[i] = dot(cartesian, cross(vectors[(i + 1) % 3], vectors[(i + 2) % 3])) / volume;
    return f;
  }

  private static double dot(double[] a, double[] b)
  {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
  }

  private static double[] cross(double[] a, double[] b)
  {
    return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2],
                         a[0] * b[1] - a[1] * b[0]};
  }

  private static double length(double[] a)
  {
    return Math.sqrt(dot(a, a));
  }

  private static double angle(double[] a, double[] b)
  {
    return Math.toDegrees(Math.acos(dot(a, b) / (length(a) * length(b))));
  }
}
