package ciss.phase_viewer.acviewer.scenegraphelements;

import ciss.phase_viewer.atomcoord.Cell;
import ciss.phase_viewer.atomcoord.symmetry.BravaisLattice;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Color3f;

/**
 * The edges of the unit cell, and on demand those of the primitive cell.
 */
public class CellObject extends BranchGroup
{
  private BranchGroup edges;
  private BranchGroup primitiveEdges;
  private BravaisLattice lattice;
  private boolean showPrimitive = false;

  public CellObject()
  {
    // Lets edges be swapped while the scene is live.
    setCapability(ALLOW_CHILDREN_READ);
    setCapability(ALLOW_CHILDREN_WRITE);
    setCapability(ALLOW_CHILDREN_EXTEND);
  }

  /**
   * Draws cell; the primitive cell of lattice, when given, is drawn from the same origin.
   */
  public void setCell(Cell cell, BravaisLattice lattice)
  {
    removeAllChildren();
    edges = null;
    primitiveEdges = null;
    // Without a cell, the lattice is dropped, so no primitive cell is drawn either.
    this.lattice = cell == null ? null : lattice;
    if(cell == null)
      return;
    edges = createEdges(new double[][] {cell.getVector(0), cell.getVector(1),
                                        cell.getVector(2)}, new Color3f(1f, 1f, 1f));
    addChild(edges);
    // showPrimitive survives setCell, so a primitive cell once shown stays shown across redraws.
    if(showPrimitive)
      addPrimitiveCell();
  }

  /**
   * Shows the primitive cell of the lattice system the lattice has now.
   */
  public void addPrimitiveCell()
  {
    removePrimitiveCell();
    showPrimitive = true;
    // The flag stays set, so the primitive cell appears once a cell and lattice are given.
    if(lattice == null)
      return;
    primitiveEdges = createEdges(lattice.getPrimitiveLatticeVector(), new Color3f(0f, 1f, 1f));
    addChild(primitiveEdges);
  }

  public void removePrimitiveCell()
  {
    showPrimitive = false;
    // The indexOfChild check covers edges already removed by setCell's removeAllChildren.
    if(primitiveEdges != null && indexOfChild(primitiveEdges) >= 0)
      removeChild(primitiveEdges);
  }

  /**
   * The 12 edges of the parallelepiped spanned by v.
   */
  private static BranchGroup createEdges(double[][] v, Color3f color)
  {
    // 3 axes times 4 parallel edges each, times 2 ends, gives 24 points.
    double[][] ends = new double[24][];
    int n = 0;
    for(int axis = 0; axis < 3; ++axis)
    {
      double[] u = v[(axis + 1) % 3], w = v[(axis + 2) % 3];
      for(int corner = 0; corner < 4; ++corner)
      {
        double[] start = new double[3];
        for(int d = 0; d < 3; ++d)
          start[d] = (corner & 1) * u[d] + (corner >> 1) * w[d];
        double[] end = new double[3];
        for(int d = 0; d < 3; ++d)
          end[d] = start[d] + v[axis][d];
        ends[n++] = start;
        ends[n++] = end;
      }
    }
    BranchGroup group = new BranchGroup();
    // Lets the group be removed from the live cell drawing.
    group.setCapability(ALLOW_DETACH);
    group.addChild(SceneGraphElementCreator.createLines(ends, color));
    return group;
  }
}
