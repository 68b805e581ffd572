/*
 * Tests the coordinate model through XSF files and direct calls. Covered are reading frames and a
 * 3D grid from XSF and writing them back, molecules without a cell, the undo stack of saveState
 * and finalizeState, boundary images on cell faces, edges and corners, and periodic linear or
 * logarithmic grid interpolation with save and restore. CUBE, a cube of edge 4, is the cell most
 * tests use.
 */
package ciss.phase_viewer.atomcoord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.atomcoord.io.XSFFile;

import java.io.File;

import org.junit.Test;

public class AtomCoordsTest
{
  static final double E = 1e-9;
  static final Cell CUBE = new Cell(new double[] {4, 0, 0}, new double[] {0, 4, 0},
                                    new double[] {0, 0, 4});

  /**
   * Every atom the helper adds is Na, at the positions given in order.
   */
  static AtomCoords coords(Cell cell, double[]... positions)
  {
    AtomCoords coords = new AtomCoords(cell);
    for(double[] p : positions)
      coords.getAtomList().addAtom(new Atom("Na", p));
    return coords;
  }

  static double[] position(AtomCoords coords, int index)
  {
    return coords.getAtomList().getAtomAt(index).getPosition();
  }

  @Test
  public void xsfFramesAndGridAreReadAndWrittenBack() throws Exception
  {
    // Two frames share one cube cell. In frame 1, Cl carries three extra columns after its
    // position; frame 2 moves it to z = 2.5. The grid has 3 points per edge over the same cube.
    StringBuffer xsf = new StringBuffer("# two frames\nANIMSTEPS 2\nCRYSTAL\nPRIMVEC\n 4 0 0\n"
        + " 0 4 0\n 0 0 4\nCONVVEC\n 4 0 0\n 0 4 0\n 0 0 4\nPRIMCOORD 1\n2 1\nNa 0 0 0\n"
        + "Cl 2 2 2 0.1 0 0\nPRIMCOORD 2\n2 1\nNa 0 0 0\nCl 2 2 2.5\nBEGIN_BLOCK_DATAGRID_3D\n"
        + " g\n DATAGRID_3D_x\n 3 3 3\n 0 0 0\n 4 0 0\n 0 4 0\n 0 0 4\n");
    // The value at grid point (i, j, k) is 1 + i%2 + 2(j%2) + 4(k%2), with x varying fastest. With
    // 3 points spanning the cell, fractions 0, 0.5 and 1 fall on points, so 0.5 along x reads 2,
    // the body centre reads 8, and 0.25 reads the linear mean 1.5.
    for(int k = 0; k < 3; ++k)
      for(int j = 0; j < 3; ++j)
        for(int i = 0; i < 3; ++i)
          xsf.append(" " + (1 + i % 2 + 2 * (j % 2) + 4 * (k % 2)));
    xsf.append("\n END_DATAGRID_3D\nEND_BLOCK_DATAGRID_3D\n");
    File dir = Fixture.dir();
    XSFFile read = new XSFFile(Fixture.write(dir, "a.xsf", xsf.toString()));

    VolumetricData grid = read.getVolumetricData()[0];
    assertEquals(2, grid.getValue(new double[] {0.5, 0, 0}), E);
    assertEquals(8, grid.getValue(new double[] {0.5, 0.5, 0.5}), E);
    assertEquals(1.5, grid.getValue(new double[] {0.25, 0, 0}), E);

    AtomCoords[] frames = new AtomCoords[2];
    read.getFrames().copyInto(frames);
    // Three added atoms: an image of atom 0 on face x = 4, a sub-lattice atom not marked for
    // saving, and one marked for saving. Only the last is written back, so frame 1 reads back with
    // 3 atoms, the third at (3,3,3).
    Atom boundary = new Atom("Na", new double[] {4, 0, 0});
    boundary.setImageOf(0, new int[] {1, 0, 0});
    Atom unsaved = new Atom("Na", new double[] {1, 1, 1});
    unsaved.setSubLattice(true);
    Atom saved = new Atom("Na", new double[] {3, 3, 3});
    saved.setSubLattice(true);
    saved.saveSubLatticeAtom(true);
    frames[0].getAtomList().addAtom(boundary);
    frames[0].getAtomList().addAtom(unsaved);
    frames[0].getAtomList().addAtom(saved);
    File written = new File(dir, "b.xsf");
    // An empty grid array writes no grid block; it reads back as length 0.
    XSFFile.write(written, frames, new VolumetricData[0]);

    XSFFile back = new XSFFile(written);
    assertEquals(2, back.getFrames().size());
    assertEquals(0, back.getVolumetricData().length);
    AtomCoords first = (AtomCoords) back.getFrames().get(0);
    AtomCoords second = (AtomCoords) back.getFrames().get(1);
    assertEquals(3, first.getAtomList().size());
    assertEquals("Cl", first.getAtomList().getAtomAt(1).getElement());
    assertArrayEquals(new double[] {3, 3, 3}, position(first, 2), E);
    assertArrayEquals(new double[] {2, 2, 2.5}, position(second, 1), E);
    assertArrayEquals(new double[] {0, 0, 4}, first.getCell(0).getVector(2), E);
  }

  @Test
  public void moleculesHaveNoCell() throws Exception
  {
    File dir = Fixture.dir();
    XSFFile read = new XSFFile(Fixture.write(dir, "h2.xsf", "ATOMS\nH 0 0 0\nH 0 0 0.74\n"));
    AtomCoords h2 = (AtomCoords) read.getFrames().get(0);
    // An ATOMS block gives no cell, and addBoundaryAtoms then adds no images.
    assertNull(h2.getCell(0));
    h2.addBoundaryAtoms();
    assertEquals(2, h2.getAtomList().size());

    File written = new File(dir, "out.xsf");
    XSFFile.write(written, new AtomCoords[] {h2}, new VolumetricData[0]);
    AtomCoords back = (AtomCoords) new XSFFile(written).getFrames().get(0);
    assertNull(back.getCell(0));
    assertArrayEquals(new double[] {0, 0, 0.74}, position(back, 1), E);
  }

  @Test
  public void undoStepsBackToTheFirstState()
  {
    AtomCoords coords = coords(CUBE, new double[] {0, 0, 0});
    Cell other = new Cell(new double[] {5, 0, 0}, new double[] {0, 5, 0},
                          new double[] {0, 0, 5});
    coords.saveState();
    coords.getAtomList().getAtomAt(0).setPosition(new double[] {1, 1, 1});
    coords.finalizeState();
    coords.saveState();
    coords.setCell(other);
    coords.getAtomList().addAtom(new Atom("Cl", new double[] {2, 2, 2}));
    coords.finalizeState();

    // The first undo reverts the second state: the added Cl, the cell change, and nothing of the
    // first state's move.
    assertTrue(coords.getAtomList().undo());
    assertEquals(1, coords.getAtomList().size());
    assertEquals(CUBE, coords.getCell(0));
    assertArrayEquals(new double[] {1, 1, 1}, position(coords, 0), E);
    // ToInitialAction's loop: a state opened before the last undo is dropped by it
    coords.saveState();
    // The loop order: each undo happens inside a just-saved state, and that state is discarded
    // rather than pushed. The second undo therefore finds nothing left and returns false, and the
    // atom is back at the origin.
    assertTrue(coords.getAtomList().undo());
    coords.finalizeState();
    coords.saveState();
    assertFalse(coords.getAtomList().undo());
    coords.finalizeState();
    assertFalse(coords.getAtomList().undo());
    assertArrayEquals(new double[] {0, 0, 0}, position(coords, 0), E);
  }

  @Test
  public void boundaryAtomsAreImagesOnFacesEdgesAndCorners()
  {
    // The corner atom at the origin gains images on the other 7 corners, the atom at (0,2,2) on
    // face x = 0 gains one at (4,2,2), and the interior atom gains none: 3 + 7 + 1 = 11.
    AtomCoords coords = coords(CUBE, new double[] {0, 0, 0}, new double[] {0, 2, 2},
                               new double[] {2, 2, 2});
    coords.addBoundaryAtoms();
    assertEquals(3 + 7 + 1, coords.getAtomList().size());
    int corners = 0;
    for(int i = 0; i < coords.getAtomList().size(); ++i)
    {
      double[] p = position(coords, i);
      if((p[0] == 0 || p[0] == 4) && (p[1] == 0 || p[1] == 4) && (p[2] == 0 || p[2] == 4))
        corners++;
    }
    assertEquals(8, corners);
    // The face image is appended last, at index 10, and is flagged as a boundary atom.
    assertArrayEquals(new double[] {4, 2, 2}, position(coords, 10), E);
    assertTrue(coords.getAtomList().getAtomAt(10).isBoundary());

    coords.removeBoundaryAtoms();
    assertEquals(3, coords.getAtomList().size());
  }

  @Test
  public void interpolationIsPeriodicAndLinearOrLogarithmic()
  {
    // Two points along x, values 1 and 100 at fractions 0 and 0.5. Halfway at 0.25 the linear mean
    // is 50.5. At 0.75 the grid wraps, so it lies between 100 and 1 again; y and z do not matter
    // with one point each.
    VolumetricData data = new VolumetricData(CUBE, new int[] {2, 1, 1},
                                             new double[] {1, 100});
    assertEquals(50.5, data.getValue(new double[] {0.25, 0, 0}), E);
    assertEquals(50.5, data.getValue(new double[] {0.75, 0.3, -2}), E);
    data.setInterpolationScheme(VolumetricData.LOG);
    // In log mode the same point gives the geometric mean sqrt(1 * 100) = 10.
    assertEquals(10, data.getValue(new double[] {0.25, 0, 0}), E);

    data.save();
    // save keeps a copy before setGrid replaces the cell and values; restore brings back the cell
    // CUBE and the values 1 and 100.
    data.setGrid(null, new int[] {2, 1, 1}, new double[] {-1, 1});
    // a corner that is not positive falls back to linear
    assertEquals(0, data.getValue(new double[] {0.25, 0, 0}), E);
    data.restore();
    assertEquals(CUBE, data.getCell());
    assertEquals(10, data.getValue(new double[] {0.25, 0, 0}), E);
  }
}
