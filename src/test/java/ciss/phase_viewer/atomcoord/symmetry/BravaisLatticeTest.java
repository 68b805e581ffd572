/*
 * Tests BravaisLattice on hand-made cells. It classifies a cell into a crystal system with ordered
 * lattice-system candidates, estimates the centring from atom positions, and gives primitive
 * vectors for each centring. It also strips and restores centring sub-lattice atoms, and resamples
 * a grid from a primitive cell onto the conventional cell. The cube of edge 4 serves as the
 * conventional cell in most cases.
 */
package ciss.phase_viewer.atomcoord.symmetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.Cell;
import ciss.phase_viewer.atomcoord.VolumetricData;

import org.junit.Test;

public class BravaisLatticeTest
{
  static final double E = 1e-9;

  /**
   * Nine numbers, three per row, make the three cell vectors in order.
   */
  static Cell cell(double... v)
  {
    return new Cell(new double[] {v[0], v[1], v[2]}, new double[] {v[3], v[4], v[5]},
                    new double[] {v[6], v[7], v[8]});
  }

  static final Cell CUBE = cell(4, 0, 0, 0, 4, 0, 0, 0, 4);
  /**
   * Half face diagonals of the CUBE: the primitive cell of a face-centred cube of edge 4.
   */
  static final Cell FCC = cell(0, 2, 2, 2, 0, 2, 2, 2, 0);

  static AtomCoords atoms(double[]... positions)
  {
    AtomCoords coords = new AtomCoords(CUBE);
    for(double[] p : positions)
      coords.getAtomList().addAtom(new ciss.phase_viewer.atomcoord.Atom("Cu", p));
    return coords;
  }

  static AtomCoords fcc()
  {
    // A corner atom and the three face centres of CUBE.
    return atoms(new double[] {0, 0, 0}, new double[] {0, 2, 2}, new double[] {2, 0, 2},
                 new double[] {2, 2, 0});
  }

  @Test
  public void crystalSystemsAndTheirLatticeSystems()
  {
    // The first entry of each row is the crystal system; the rest are the candidate lattice
    // systems in the order expected.
    String[][] expected = {{"cubic", "primitive", "facecentered", "bodycentered"},
                           {"tetragonal", "primitive", "bodycentered"},
                           {"orthorhombic", "primitive", "facecentered", "bodycentered",
                            "bottomcentered"},
                           {"hexagonal", "hexagonal", "rhombohedral"},
                           {"trigonal", "primitive"},
                           {"monoclinic", "primitive", "bottomcentered"},
                           {"triclinic", "primitive"}};
    // The cells in turn: the cube; edges 4, 4, 5; edges 3, 4, 5; two length-3 vectors at 120
    // degrees over 5; FCC, with equal edges and 60-degree angles, which counts as trigonal; a
    // third vector tilted in xz; and all three vectors tilted.
    Cell[] cells = {CUBE, cell(4, 0, 0, 0, 4, 0, 0, 0, 5), cell(3, 0, 0, 0, 4, 0, 0, 0, 5),
                    cell(3, 0, 0, -1.5, 1.5 * Math.sqrt(3), 0, 0, 0, 5), FCC,
                    cell(3, 0, 0, 0, 4, 0, 1, 0, 5), cell(3, 0, 0, 1, 4, 0, 1, 1, 5)};
    for(int i = 0; i < cells.length; ++i)
    {
      BravaisLattice lattice = new BravaisLattice(cells[i]);
      assertEquals(expected[i][0], lattice.getCrystalSystem());
      String[] candidates = new String[expected[i].length - 1];
      System.arraycopy(expected[i], 1, candidates, 0, candidates.length);
      assertArrayEquals(candidates, lattice.getLatticeSystemCandidate());
    }
  }

  @Test
  public void latticeSystemIsEstimatedFromTheAtoms()
  {
    BravaisLattice lattice = new BravaisLattice(CUBE);
    // The same lattice object is reused, and each estimate replaces the previous one. A body
    // centre at (2,2,2) means body-centred, while (2,2,1) matches no centring and gives primitive.
    lattice.estimateLatticeSystem(fcc());
    assertEquals("facecentered", lattice.getLatticeSystem());
    lattice.estimateLatticeSystem(atoms(new double[] {0, 0, 0}, new double[] {2, 2, 2}));
    assertEquals("bodycentered", lattice.getLatticeSystem());
    lattice.estimateLatticeSystem(atoms(new double[] {0, 0, 0}, new double[] {2, 2, 1}));
    assertEquals("primitive", lattice.getLatticeSystem());
  }

  @Test
  public void primitiveVectorsOfEachCentring()
  {
    BravaisLattice lattice = new BravaisLattice(CUBE);
    String[] systems = {"facecentered", "bodycentered", "bottomcentered", "primitive"};
    // Expected rows per centring: half face diagonals, then half body diagonals with one sign
    // flipped each, then xy-face centring on the cube's z, and finally the cube itself.
    double[][][] expected = {{{0, 2, 2}, {2, 0, 2}, {2, 2, 0}},
                             {{-2, 2, 2}, {2, -2, 2}, {2, 2, -2}},
                             {{2, -2, 0}, {2, 2, 0}, {0, 0, 4}},
                             {{4, 0, 0}, {0, 4, 0}, {0, 0, 4}}};
    for(int s = 0; s < systems.length; ++s)
    {
      lattice.setLatticeSystem(systems[s]);
      for(int i = 0; i < 3; ++i)
        assertArrayEquals(expected[s][i], lattice.getPrimitiveLatticeVector()[i], E);
    }
    lattice = new BravaisLattice(cell(3, 0, 0, 0, 3, 0, 0, 0, 3));
    lattice.setLatticeSystem("rhombohedral");
    assertArrayEquals(new double[] {-1, -2, 1}, lattice.getPrimitiveLatticeVector()[2], E);
    assertArrayEquals(new double[] {0, 3, 0}, lattice.getGenericPrimitiveVector()[1], E);
  }

  @Test
  public void strippedSubLatticeAtomsAreAddedBack()
  {
    BravaisLattice lattice = new BravaisLattice(CUBE);
    lattice.setLatticeSystem("facecentered");
    AtomCoords coords = fcc();
    // Face-centred stripping leaves only the corner atom. Adding back restores the three face
    // centres in their original order, flagged as sub-lattice atoms, and a second add creates no
    // duplicates.
    lattice.stripSubLatticeAtoms(coords);
    assertEquals(1, coords.getAtomList().size());
    lattice.addSubLatticeAtoms(coords);
    assertEquals(4, coords.getAtomList().size());
    for(int i = 1; i < 4; ++i)
    {
      assertTrue(coords.getAtomList().getAtomAt(i).isSubLattice());
      assertArrayEquals(fcc().getAtomList().getAtomAt(i).getPosition(),
                        coords.getAtomList().getAtomAt(i).getPosition(), E);
    }
    lattice.addSubLatticeAtoms(coords);
    assertEquals(4, coords.getAtomList().size());
  }

  @Test
  public void volumetricDataIsResampledOntoTheConventionalCell()
  {
    BravaisLattice lattice = new BravaisLattice(CUBE);
    // Twelve values of 3 on a 2 x 3 x 2 grid over the FCC cell. After resampling, the cell is CUBE
    // and every point still reads 3.
    VolumetricData constant = new VolumetricData(FCC, new int[] {2, 3, 2},
        new double[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3});
    lattice.bravaisVolumetricData2Primitive(constant);
    assertEquals(CUBE, constant.getCell());
    assertEquals(3, constant.getValue(new double[] {0.5, 1.0 / 3, 0.5}), E);

    // the old grid spans twice the cube: the new point (1/2, 0, 0) lies between its points
    Cell twice = cell(8, 0, 0, 0, 8, 0, 0, 0, 8);
    VolumetricData linear = new VolumetricData(twice, new int[] {2, 1, 1}, new double[] {1, 100});
    VolumetricData log = new VolumetricData(twice, new int[] {2, 1, 1}, new double[] {1, 100});
    log.setInterpolationScheme(VolumetricData.LOG);
    lattice.bravaisVolumetricData2Primitive(linear);
    lattice.bravaisVolumetricData2Primitive(log);
    // Old points at x = 0 and 4 hold 1 and 100, and the new point x = 2 is halfway between them.
    // That gives the linear mean 50.5 and, with the log scheme kept through resampling, the
    // geometric mean 10.
    assertEquals(50.5, linear.getValue(new double[] {0.5, 0, 0}), E);
    assertEquals(10, log.getValue(new double[] {0.5, 0, 0}), E);
  }
}
