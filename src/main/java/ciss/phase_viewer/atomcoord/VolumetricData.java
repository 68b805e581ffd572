package ciss.phase_viewer.atomcoord;

/**
 * Values on a periodic grid over a cell, such as a charge density. Point (i, j, k) lies at
 * fractional (i/n1, j/n2, k/n3) and is stored at index i + n1*(j + n2*k).
 */
public class VolumetricData
{
  public static final int LINEAR = 0;
  public static final int LOG = 1;

  private Cell cell;
  private int[] n;
  private double[] values;
  private int scheme = LINEAR;

  private Cell savedCell;
  private int[] savedN;
  private double[] savedValues;

  public VolumetricData(Cell cell, int[] n, double[] values)
  {
    setGrid(cell, n, values);
  }

  public void setInterpolationScheme(int scheme)
  {
    this.scheme = scheme;
  }

  public void setGrid(Cell cell, int[] n, double[] values)
  {
    this.cell = cell;
    // The arrays are kept by reference and not copied.
    this.n = n;
    this.values = values;
  }

  public Cell getCell()
  {
    return cell;
  }

  public int[] getNumberOfPoints()
  {
    return n;
  }

  public double[] getValues()
  {
    return values;
  }

  /**
   * Trilinear, periodic interpolation at a fractional position. LOG interpolates the logarithms
   * of the eight corners, unless one of them is not positive.
   */
  public double getValue(double[] fractional)
  {
    int[] i0 = new int[3];
    double[] t = new double[3];
    for(int d = 0; d < 3; ++d)
    {
      // Positions outside [0, 1) are allowed. For example, 1.05 with n = 10 gives x = 10.5, corner
      // 10, t = 0.5, and wrap maps 10 and 11 to 0 and 1.
      double x = fractional[d] * n[d];
      double fl = Math.floor(x);
      t[d] = x - fl;
      i0[d] = (int) fl;
    }
    double[] corner = new double[8];
    boolean positive = true;
    for(int c = 0; c < 8; ++c)
    {
      // Bit d of c chooses the lower or the upper grid point along direction d.
      int i = wrap(i0[0] + (c & 1), n[0]);
      int j = wrap(i0[1] + ((c >> 1) & 1), n[1]);
      int k = wrap(i0[2] + ((c >> 2) & 1), n[2]);
      corner[c] = values[i + n[0] * (j + n[1] * k)];
      positive &= corner[c] > 0;
    }
    // The logarithm needs every corner above zero; otherwise the linear scheme is used for this
    // point.
    boolean log = scheme == LOG && positive;
    double sum = 0.0;
    for(int c = 0; c < 8; ++c)
    {
      double w = 1.0;
      for(int d = 0; d < 3; ++d)
        w *= ((c >> d) & 1) == 1 ? t[d] : 1 - t[d];
      sum += w * (log ? Math.log(corner[c]) : corner[c]);
    }
    return log ? Math.exp(sum) : sum;
  }

  private static int wrap(int i, int n)
  {
    // Java's % keeps the sign of i, so adding n maps -1 to n - 1.
    return ((i % n) + n) % n;
  }

  /**
   * Keeps a copy of cell, grid and values for restore.
   */
  public void save()
  {
    // The cell is kept by reference; the arrays are cloned so later setGrid calls do not alter
    // them.
    savedCell = cell;
    savedN = n.clone();
    savedValues = values.clone();
  }

  /**
   * Brings back what save kept; nothing when nothing was saved.
   */
  public void restore()
  {
    if(savedValues == null)
      return;
    // Cloned again, so restore can be repeated after the restored arrays are changed.
    setGrid(savedCell, savedN.clone(), savedValues.clone());
  }
}
