/*
 * Tests distance, bond-angle and dihedral measurements on small hand-written xsf geometries and on
 * the copper example. Atoms are chosen through TGAtom.pickAtom, and once a measurement has its
 * atoms, its result is logged and a drawing is added under child 1 of the root transform. Further
 * tests check that measures are recomputed silently when coordinates change, dropped when their
 * atoms go, and pinned to the periodic images that were picked. Edge geometries where the cosine
 * rounds past plus or minus 1 must still give exactly 180 and 0 degrees.
 */
package ciss.phase_viewer.acviewer.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.acviewer.scenegraphelements.TGAtom;
import ciss.phase_viewer.atomcoord.Atom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.plugins.viewer.measure.BondAngleAction;
import ciss.phase_viewer.plugins.viewer.measure.ClearAction;
import ciss.phase_viewer.plugins.viewer.measure.DihedralAngleAction;
import ciss.phase_viewer.plugins.viewer.measure.DistanceMeasure;
import ciss.phase_viewer.plugins.viewer.measure.MeasurePanelAction;

import java.util.Vector;

import javax.media.j3d.Group;
import javax.swing.JInternalFrame;

import org.junit.Test;

public class MeasureTest
{
  /**
   * Atoms 1, 2, 3 make a right angle at 2 with 1-3 a 3-4-5 triangle; 1-2-3-4 is a 60 degree
   * dihedral.
   */
  static MainPanel open() throws Exception
  {
    // From atom 1 at (0,4,0) to atom 3 at (3,0,0) the distance is sqrt(9 + 16) = 5. Atom 4's
    // offset (0, 2, 3.4641016) from atom 3 is 60 degrees from the y direction toward z, seen along
    // the 2-3 axis, where atom 1 lies along y.
    return (MainPanel) Fixture.open(Fixture.write(Fixture.dir(), "m.xsf",
        "ATOMS\nC 0 4 0\nC 0 0 0\nC 3 0 0\nC 3 2 3.4641016\n"));
  }

  static void pick(MainPanel panel, int... indices)
  {
    // Picks use 0-based indices, while the log counts atoms from 1, so picks 0 and 2 log "atom 1
    // and 3".
    for(int i : indices)
      ((TGAtom) panel.getRootTransform()).pickAtom(i);
  }

  static int drawn(MainPanel panel)
  {
    // Child 1 of the root transform holds one drawing per live measurement.
    return ((Group) panel.getRootTransform().getChild(1)).numChildren();
  }

  @Test
  public void measuresAreLoggedAndDrawn() throws Exception
  {
    MainPanel panel = open();
    // Collected after opening, so only measurement messages are compared.
    Vector log = Fixture.log();
    new MeasurePanelAction(panel).actionPerformed(null);
    JInternalFrame measurePanel = Fixture.frame("measure");
    Fixture.click(measurePanel, "distance");
    pick(panel, 0, 2);
    new BondAngleAction(panel).actionPerformed(null);
    pick(panel, 0, 1, 2);
    new DihedralAngleAction(panel).actionPerformed(null);
    pick(panel, 0, 1, 2, 3);
    // a new measurement needs the menu again
    pick(panel, 0, 1, 2, 3);
    // The angle messages list their atoms last-picked first, and the dihedral message has two
    // spaces before its last number.
    assertEquals("[distance between atom 1 and 3 : 5.000, bond angle for atom 3, 2 and 1 : "
                 + "90.000\u00b0, dihedral angle calculated from atoms 4, 3, 2 and  1 : "
                 + "60.000\u00b0]", log.toString());
    // Three measurements, three drawings; the extra pick added none.
    assertEquals(3, drawn(panel));

    new ClearAction(panel).actionPerformed(null);
    assertEquals(0, drawn(panel));
    panel.dispose();
    measurePanel.dispose();
  }

  @Test
  public void measuresFollowTheCoordinatesAndGoWithTheirAtoms() throws Exception
  {
    MainPanel panel = open();
    TGAtom tg = (TGAtom) panel.getRootTransform();
    DistanceMeasure distance = new DistanceMeasure(tg);
    // Registering a measure directly arms it without going through the menu.
    tg.registerMeasure(distance);
    pick(panel, 0, 2);
    // Collected after the pick, so the message the pick itself logs is left out and only
    // recomputation is checked.
    Vector log = Fixture.log();
    AtomCoords coords = panel.getCD().getAtomCoords();
    coords.getAtomList().getAtomAt(2).setPosition(new double[] {6, 0, 0});
    panel.getCD().setCoords(coords);
    // Atom 3 moved to (6,0,0) is sqrt(36 + 16) = sqrt(52) from (0,4,0); the recomputation logs
    // nothing.
    assertEquals(Math.sqrt(52), distance.result, 1e-9);
    assertEquals(0, log.size());
    assertEquals(1, drawn(panel));

    AtomCoords two = new AtomCoords(null);
    two.getAtomList().addAtom(new Atom("C", new double[] {0, 0, 0}));
    two.getAtomList().addAtom(new Atom("C", new double[] {1, 0, 0}));
    // The new coordinates have no atom at index 2, so the measure is removed from the drawing and
    // marked invalid.
    panel.getCD().setCoords(two);
    assertEquals(0, drawn(panel));
    assertFalse(distance.validData);
    panel.dispose();
  }

  @Test
  public void measuresStayOnTheImagesPicked() throws Exception
  {
    MainPanel panel = (MainPanel) Fixture.open(Fixture.example("cu.xsf"));
    TGAtom tg = (TGAtom) panel.getRootTransform();
    DistanceMeasure distance = new DistanceMeasure(tg);
    tg.registerMeasure(distance);
    // atom 3 and its image over the face y = 0, then atom 1 and the image of atom 2, which
    // frame 2 moves off the face x = 0
    pick(panel, 2, 12);
    // A second measure, armed separately from the first.
    tg.registerMeasure(new DistanceMeasure(tg));
    pick(panel, 0, 11);
    panel.getCD().setCoords((AtomCoords) panel.getFramesAC().get(1));
    // Only one drawing stays: the measure on the image that frame 2 no longer has is dropped, and
    // the one on atom 3's image is recomputed.
    assertEquals(3.61, distance.result, 1e-9);
    assertEquals(1, drawn(panel));
    panel.dispose();
  }

  @Test
  public void straightAndPlanarAtomsGiveTheEndAngles() throws Exception
  {
    // rounding leaves the cosine a hair beyond -1 and 1 here
    MainPanel line = (MainPanel) Fixture.open(Fixture.write(Fixture.dir(), "line.xsf",
        "ATOMS\nC 0 0 0\nC 1.1 1.1 0\nC 2.2 2.2 0\n"));
    MainPanel cu = (MainPanel) Fixture.open(Fixture.example("cu.xsf"));
    Vector log = Fixture.log();
    // The three line atoms are collinear, so the angle must come out as exactly 180 after any
    // rounding.
    new BondAngleAction(line).actionPerformed(null);
    pick(line, 0, 1, 2);
    // atoms 2, 1, 3 and the image of 4 on the top face lie in the plane x + y = z, 2 and 14
    // on one side of 1-3
    new DihedralAngleAction(cu).actionPerformed(null);
    pick(cu, 1, 0, 2, 13);
    // Picks 1, 0, 2 and 13 appear last-first and counted from 1, as 14, 3, 1 and 2.
    assertEquals("[bond angle for atom 3, 2 and 1 : 180.000\u00b0, dihedral angle calculated from "
                 + "atoms 14, 3, 1 and  2 : 0.000\u00b0]", log.toString());
    line.dispose();
    cu.dispose();
  }
}
