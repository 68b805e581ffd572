package ciss.phase_viewer.atomcoord.symmetry;

import ciss.phase_viewer.atomcoord.Atom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.atomcoord.Cell;
import ciss.phase_viewer.atomcoord.VolumetricData;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The Bravais lattice of a conventional cell: its crystal system, the lattice systems that it
 * allows with their centring translations, and the primitive vectors of the chosen one.
 */
public class BravaisLattice
{
  private static Logger logger = Logger.getLogger(BravaisLattice.class.getName());

  /**
   * Lengths are compared relatively (0.1 percent); angles are compared absolutely, in degrees.
   */
  private static final double TOLERANCE = 1e-3;
  private static final double ANGLE_TOLERANCE = 0.1;

  private Cell cell;
  private String latticeSystem = "primitive";
  private boolean bravais = true;

  public BravaisLattice(Cell conventional)
  {
    cell = conventional;
  }

  /**
   * cubic, tetragonal, orthorhombic, hexagonal, trigonal, monoclinic or triclinic.
   */
  public String getCrystalSystem()
  {
    double[] p = cell.getDouble();
    // p holds a, b, c, then alpha, beta and gamma.
    boolean ab = same(p[0], p[1]), bc = same(p[1], p[2]);
    int right = 0;
    for(int i = 3; i < 6; ++i)
    {
      if(angle(p[i], 90))
        right++;
    }
    // Three right angles are checked first, so a cube never reaches the trigonal test.
    if(right == 3)
    {
      if(ab && bc)
        return "cubic";
      return ab ? "tetragonal" : "orthorhombic";
    }
    // Hexagonal here needs a = b, right alpha and beta, and gamma of 120; a cell with gamma of 60
    // does not qualify.
    if(ab && angle(p[3], 90) && angle(p[4], 90) && angle(p[5], 120))
      return "hexagonal";
    // Three equal lengths and three equal angles that are not all right angles.
    if(ab && bc && angle(p[3], p[4]) && angle(p[4], p[5]))
      return "trigonal";
    // Exactly two right angles mean monoclinic; the lengths are not checked.
    return right == 2 ? "monoclinic" : "triclinic";
  }

  private static boolean same(double x, double y)
  {
    // Relative comparison: 5.000 and 5.004 differ by 0.08 percent and count as the same.
    return Math.abs(x - y) <= TOLERANCE * Math.max(Math.abs(x), Math.abs(y));
  }

  private static boolean angle(double x, double y)
  {
    return Math.abs(x - y) < ANGLE_TOLERANCE;
  }

  public String[] getLatticeSystemCandidate()
  {
    String system = getCrystalSystem();
    if(system.equals("cubic"))
      return new String[] {"primitive", "facecentered", "bodycentered"};
    if(system.equals("tetragonal"))
      return new String[] {"primitive", "bodycentered"};
    if(system.equals("orthorhombic"))
      return new String[] {"primitive", "facecentered", "bodycentered", "bottomcentered"};
    // "hexagonal" has no centring translations, so it acts as primitive. Trigonal and triclinic
    // cells get only primitive.
    if(system.equals("hexagonal"))
      return new String[] {"hexagonal", "rhombohedral"};
    if(system.equals("monoclinic"))
      return new String[] {"primitive", "bottomcentered"};
    return new String[] {"primitive"};
  }

  /**
   * Centring translations of a lattice system, fractional.
   */
  private static double[][] getTranslations(String system)
  {
    // The rhombohedral pair is the obverse centring of a hexagonal cell.
    double h = 0.5, t = 1.0 / 3, tt = 2.0 / 3;
    if(system.equals("facecentered"))
      return new double[][] {{0, h, h}, {h, 0, h}, {h, h, 0}};
    if(system.equals("bodycentered"))
      return new double[][] {{h, h, h}};
    if(system.equals("bottomcentered"))
      return new double[][] {{h, h, 0}};
    if(system.equals("rhombohedral"))
      return new double[][] {{tt, t, t}, {t, tt, tt}};
    return new double[0][];
  }

  /**
   * Chooses the candidate with the most translations under which every atom maps onto an atom of
   * the same element.
   */
  public void estimateLatticeSystem(AtomCoords coords)
  {
    String[] candidates = getLatticeSystemCandidate();
    Vector atoms = latticeAtoms(coords);
    // A candidate with no translations always passes. It therefore wins unless a candidate with
    // more translations passes; on a tie, the earlier candidate wins.
    String best = candidates[0];
    int most = -1;
    for(int c = 0; c < candidates.length; ++c)
    {
      double[][] translations = getTranslations(candidates[c]);
      boolean all = true;
      // Stops at the first atom whose translated copy is missing.
      for(int t = 0; t < translations.length && all; ++t)
      {
        for(int i = 0; i < atoms.size() && all; ++i)
          all = find(atoms, (Atom) atoms.get(i), translations[t]) != null;
      }
      if(all && translations.length > most)
      {
        best = candidates[c];
        most = translations.length;
      }
    }
    latticeSystem = best;
    logger.debug("estimated lattice system: " + best);
  }

  /**
   * The atoms other than boundary images.
   */
  private static Vector latticeAtoms(AtomCoords coords)
  {
    // Sub-lattice atoms stay in the list; only boundary images are left out.
    Vector atoms = new Vector();
    AtomList list = coords.getAtomList();
    for(int i = 0; i < list.size(); ++i)
    {
      if(!list.getAtomAt(i).isBoundary())
        atoms.add(list.getAtomAt(i));
    }
    return atoms;
  }

  /**
   * The atom of atoms with atom's element at atom's position moved by translation, modulo the
   * lattice; null when there is none.
   */
  private Atom find(Vector atoms, Atom atom, double[] translation)
  {
    // Positions are compared modulo whole cells: a difference of 0.9996 rounds to 1 and leaves
    // 0.0004, which is within tolerance.
    double[] f = cell.toFractional(atom.getPosition());
    for(int i = 0; i < atoms.size(); ++i)
    {
      Atom other = (Atom) atoms.get(i);
      if(!other.getElement().equals(atom.getElement()))
        continue;
      double[] g = cell.toFractional(other.getPosition());
      boolean match = true;
      for(int d = 0; d < 3 && match; ++d)
      {
        double diff = f[d] + translation[d] - g[d];
        match = Math.abs(diff - Math.rint(diff)) < TOLERANCE;
      }
      if(match)
        return other;
    }
    return null;
  }

  public void setLatticeSystem(String latticeSystem)
  {
    this.latticeSystem = latticeSystem;
  }

  public String getLatticeSystem()
  {
    return latticeSystem;
  }

  public boolean isBravais()
  {
    return bravais;
  }

  public void isBravais(boolean bravais)
  {
    this.bravais = bravais;
  }

  /**
   * The conventional vectors a, b and c.
   */
  public double[][] getGenericPrimitiveVector()
  {
    // Copies, so changing the result does not change the cell.
    return new double[][] {cell.getVector(0), cell.getVector(1), cell.getVector(2)};
  }

  /**
   * The primitive vectors of the current lattice system, as multiples of a, b and c.
   */
  public double[][] getPrimitiveLatticeVector()
  {
    // Each row holds fractional multiples of a, b and c. For example, face-centred cubic with a =
    // 4 gives first vector (0, 2, 2).
    double h = 0.5, t = 1.0 / 3;
    double[][] m;
    if(latticeSystem.equals("facecentered"))
      m = new double[][] {{0, h, h}, {h, 0, h}, {h, h, 0}};
    else if(latticeSystem.equals("bodycentered"))
      m = new double[][] {{-h, h, h}, {h, -h, h}, {h, h, -h}};
    else if(latticeSystem.equals("bottomcentered"))
      m = new double[][] {{h, -h, 0}, {h, h, 0}, {0, 0, 1}};
    else if(latticeSystem.equals("rhombohedral"))
      m = new double[][] {{2 * t, t, t}, {-t, t, t}, {-t, -2 * t, t}};
    else
      m = new double[][] {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
    double[][] v = new double[3][];
    for(int i = 0; i < 3; ++i)
      v[i] = cell.toCartesian(m[i]);
    return v;
  }

  /**
   * Removes every atom that is another kept atom moved by a centring translation.
   */
  public void stripSubLatticeAtoms(AtomCoords coords)
  {
    // Atoms are kept in list order, so the first atom of each translated set survives. In
    // body-centred, (0, 0, 0) is kept and (0.5, 0.5, 0.5) is removed.
    double[][] translations = getTranslations(latticeSystem);
    Vector kept = new Vector();
    AtomList list = coords.getAtomList();
    for(int i = 0; i < list.size(); ++i)
    {
      Atom atom = list.getAtomAt(i);
      // Boundary images are neither removed nor used as references.
      if(atom.isBoundary())
        continue;
      boolean image = false;
      for(int t = 0; t < translations.length && !image; ++t)
        image = find(kept, atom, translations[t]) != null;
      if(image)
        list.removeAtomAt(i--);
      else
        kept.add(atom);
    }
  }

  /**
   * Adds each atom moved by each centring translation, wrapped into the cell and flagged as a
   * sub-lattice atom, unless an atom is already there.
   */
  public void addSubLatticeAtoms(AtomCoords coords)
  {
    double[][] translations = getTranslations(latticeSystem);
    Vector atoms = latticeAtoms(coords);
    // Only the atoms present at the start are translated.
    int n = atoms.size();
    for(int i = 0; i < n; ++i)
    {
      Atom atom = (Atom) atoms.get(i);
      for(int t = 0; t < translations.length; ++t)
      {
        // atoms grows during the loop, so an atom added earlier is found and not added twice.
        if(find(atoms, atom, translations[t]) != null)
          continue;
        double[] f = cell.toFractional(atom.getPosition());
        for(int d = 0; d < 3; ++d)
        {
          f[d] += translations[t][d];
          // Wraps into [0, 1). A value within 0.001 below 1 wraps to just below zero: 0.9995
          // becomes -0.0005, and 1.0 becomes 0.
          f[d] -= Math.floor(f[d] + TOLERANCE);
        }
        Atom sub = new Atom(atom.getElement(), cell.toCartesian(f));
        sub.setSubLattice(true);
        // Added to atoms so that later atoms' translations find it.
        atoms.add(sub);
        coords.getAtomList().addAtom(sub);
      }
    }
  }

  /**
   * Resamples the data onto a grid with the same counts over the conventional cell; each point's
   * value is read from the old grid at the same cartesian point with the data's scheme.
   */
  public void bravaisVolumetricData2Primitive(VolumetricData vdata)
  {
    Cell old = vdata.getCell();
    // The grid counts stay the same; only the cell the points span changes.
    int[] n = vdata.getNumberOfPoints().clone();
    double[] values = new double[n[0] * n[1] * n[2]];
    for(int k = 0; k < n[2]; ++k)
      for(int j = 0; j < n[1]; ++j)
        for(int i = 0; i < n[0]; ++i)
        {
          double[] r = cell.toCartesian(new double[] {(double) i / n[0], (double) j / n[1],
                                                      (double) k / n[2]});
          // The fraction in the old cell may lie outside [0, 1); getValue wraps it periodically.
          values[i + n[0] * (j + n[1] * k)] = vdata.getValue(old.toFractional(r));
        }
    // From here on the data lies over this lattice's conventional cell.
    vdata.setGrid(cell, n, values);
  }
}
