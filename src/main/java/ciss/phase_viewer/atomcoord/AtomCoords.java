package ciss.phase_viewer.atomcoord;

/**
 * One frame: the atoms and, for a crystal, the cell.
 */
public class AtomCoords
{
  /**
   * Measured in fractional units: a coordinate within 0.001 of 0 or 1 counts as lying on a face.
   */
  private static final double TOLERANCE = 1e-3;

  private Cell cell;
  private AtomList atomList = new AtomList(this);

  public AtomCoords(Cell cell)
  {
    this.cell = cell;
  }

  public AtomList getAtomList()
  {
    return atomList;
  }

  /**
   * A frame holds at most one cell, at index 0; null when there is none.
   */
  public Cell getCell(int index)
  {
    return index == 0 ? cell : null;
  }

  /**
   * Replaces the cell; the atoms keep their cartesian positions.
   */
  public void setCell(Cell cell)
  {
    this.cell = cell;
  }

  public void saveState()
  {
    atomList.saveState();
  }

  public void finalizeState()
  {
    atomList.finalizeState();
  }

  public void removeBoundaryAtoms()
  {
    // Runs backwards, so removing an atom does not shift the atoms still to be visited.
    for(int i = atomList.size() - 1; i >= 0; --i)
    {
      if(atomList.getAtomAt(i).isBoundary())
        atomList.removeAtomAt(i);
    }
  }

  public void removeSubLatticeAtoms()
  {
    for(int i = atomList.size() - 1; i >= 0; --i)
    {
      if(atomList.getAtomAt(i).isSubLattice())
        atomList.removeAtomAt(i);
    }
  }

  /**
   * For each atom on a cell face, adds flagged images on the opposite faces, edges and corners.
   */
  public void addBoundaryAtoms()
  {
    if(cell == null)
      return;
    // The size is taken before any images are added, so images are never expanded in turn.
    int n = atomList.size();
    for(int i = 0; i < n; ++i)
    {
      Atom atom = atomList.getAtomAt(i);
      if(atom.isBoundary())
        continue;
      double[] f = cell.toFractional(atom.getPosition());
      double[][] choices = new double[3][];
      for(int k = 0; k < 3; ++k)
      {
        // For example, f = (0, 0.5, 1) gives {0, 1}, {0.5} and {1, 0}. That is 2 x 1 x 2 = 4
        // combinations and so 3 images: one per face, plus the edge.
        if(Math.abs(f[k]) < TOLERANCE)
          choices[k] = new double[] {f[k], f[k] + 1};
        else if(Math.abs(f[k] - 1) < TOLERANCE)
          choices[k] = new double[] {f[k], f[k] - 1};
        else
          choices[k] = new double[] {f[k]};
      }
      for(int a = 0; a < choices[0].length; ++a)
        for(int b = 0; b < choices[1].length; ++b)
          for(int c = 0; c < choices[2].length; ++c)
          {
            // Index 0 of every choice is the atom's own position, which is already in the list.
            if(a + b + c == 0)
              continue;
            Atom image = new Atom(atom.getElement(), cell.toCartesian(
                new double[] {choices[0][a], choices[1][b], choices[2][c]}));
            // The shift is rounded to whole cells, e.g. 1 - 0 gives 1. The index i is the atom's
            // place in the list at this moment.
            image.setImageOf(i, new int[] {(int) Math.round(choices[0][a] - f[0]),
                (int) Math.round(choices[1][b] - f[1]), (int) Math.round(choices[2][c] - f[2])});
            atomList.addAtom(image);
          }
    }
  }
}
