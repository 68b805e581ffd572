/*
 * Drives the crystal system editor on the cu.xsf example and on a two-atom molecule, checking
 * which atoms are kept, flagged as sublattice or boundary, and which cell and lattice system the
 * panel reports as each control changes. PNG exports are compared byte for byte to tell whether
 * the drawn scene matches or differs from an earlier one. Controls are picked by position in
 * Fixture.find results, so the tests depend on the order in which the editor adds its combo boxes,
 * toggles and check box.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.acviewer.scenegraphelements.TGAtom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.plugins.viewer.file.ExportAction;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;

import org.junit.Test;

public class CrystalSystemEditorTest
{
  /**
   * Counts atoms that are not boundary images; with subLattice true, only those also flagged as
   * sublattice.
   */
  static int atoms(MainPanel panel, boolean subLattice)
  {
    AtomList list = panel.getCD().getAtomCoords().getAtomList();
    int n = 0;
    for(int i = 0; i < list.size(); ++i)
    {
      if(!list.getAtomAt(i).isBoundary() && (!subLattice || list.getAtomAt(i).isSubLattice()))
        n++;
    }
    return n;
  }

  /**
   * Answers the file chooser ahead of time so ExportAction writes p.png without a dialog; every
   * call overwrites that same file before reading it back.
   */
  static byte[] image(MainPanel panel) throws Exception
  {
    File png = new File(Fixture.dir(), "p.png");
    Fixture.answerFileChooser(png);
    new ExportAction(panel).actionPerformed(null);
    return Files.readAllBytes(png.toPath());
  }

  @Test
  public void editorSwitchesCellsAndSubLatticeAtoms() throws Exception
  {
    MainPanel panel = (MainPanel) Fixture.open(Fixture.example("cu.xsf"));
    byte[] start = image(panel);
    // the primitive cell is drawn for the lattice of the atoms read
    assertEquals("facecentered", panel.getData().getBravaisLattice().getLatticeSystem());
    new CrystalSystemAction(panel).actionPerformed(null);
    JInternalFrame frame = Fixture.frame("crystal system");
    assertNotNull(Fixture.find(frame, "cubic"));
    Vector combos = Fixture.find(frame, JComboBox.class);
    JComboBox unitCellType = (JComboBox) combos.get(0);
    JComboBox latticeSystem = (JComboBox) combos.get(1);
    assertEquals("Bravais", unitCellType.getSelectedItem());
    assertEquals("facecentered", latticeSystem.getSelectedItem());
    Vector toggles = Fixture.find(frame, JToggleButton.class);
    JToggleButton drawPrimitive = (JToggleButton) toggles.get(0);
    JToggleButton drawSubLattice = (JToggleButton) toggles.get(1);
    JCheckBox save = (JCheckBox) Fixture.find(frame, JCheckBox.class).get(0);

    Fixture.click(frame, "strip");
    // Strip leaves a single non-boundary atom.
    assertEquals(1, atoms(panel, false));
    drawSubLattice.doClick();
    assertEquals(4, atoms(panel, false));
    // Showing the sublattice adds 3 flagged atoms to the stripped one, 1 + 3 = 4.
    assertEquals(3, atoms(panel, true));
    save.doClick();
    assertEquals("primitive", panel.getData().getBravaisLattice().getLatticeSystem());
    // Checking save switches the reported lattice system to primitive and marks the sublattice
    // atom at index 3 to be saved; unchecking restores facecentered.
    assertTrue(panel.getCD().getAtomCoords().getAtomList().getAtomAt(3).isToBeSaved());
    save.doClick();
    assertEquals("facecentered", panel.getData().getBravaisLattice().getLatticeSystem());
    save.doClick();
    drawSubLattice.doClick();
    // hiding the sublattice atoms clears the save box and what it forced
    assertEquals("facecentered", panel.getData().getBravaisLattice().getLatticeSystem());
    drawSubLattice.doClick();

    TGAtom tg = (TGAtom) panel.getRootTransform();
    drawPrimitive.doClick();
    // Drawing the primitive cell adds a second child to the cell object; turning it off again
    // leaves one.
    assertEquals(2, tg.getCellObject().numChildren());
    byte[] fcc = image(panel);
    // The lattice system is changed while the primitive cell is on, and the toggle is then cycled
    // so it is redrawn for the new system.
    latticeSystem.setSelectedItem("bodycentered");
    drawPrimitive.doClick();
    assertEquals(1, tg.getCellObject().numChildren());
    drawPrimitive.doClick();
    // the primitive cell shown is that of the lattice system set now
    assertFalse(Arrays.equals(fcc, image(panel)));
    drawPrimitive.doClick();
    latticeSystem.setSelectedItem("facecentered");

    unitCellType.setSelectedIndex(0);
    AtomCoords coords = panel.getCD().getAtomCoords();
    assertEquals(1, atoms(panel, false));
    // Index 0 swaps in the primitive cell, whose first vector puts half of 3.61, that is 1.805, in
    // two components, and only one atom remains.
    assertArrayEquals(new double[] {0, 1.805, 1.805}, coords.getCell(0).getVector(0), 1e-9);
    unitCellType.setSelectedIndex(1);
    assertArrayEquals(new double[] {3.61, 0, 0}, coords.getCell(0).getVector(0), 1e-9);
    assertEquals(4, atoms(panel, false));
    VolumetricData grid = panel.getAssociatedVolumetricData()[0];
    // Returning to index 1 restores the cube vector (3.61, 0, 0), and the volumetric grid's cell
    // follows.
    assertArrayEquals(new double[] {3.61, 0, 0}, grid.getCell().getVector(0), 1e-9);
    // the cube's (1/3, 1/3, 1/3) is the primitive cell's too, a grid minimum
    assertEquals(0.1, grid.getValue(new double[] {1.0 / 3, 1.0 / 3, 1.0 / 3}), 1e-4);

    unitCellType.setSelectedIndex(0);
    new ToInitialAction(panel).actionPerformed(null);
    // the cube is drawn again, not the primitive cell undone
    assertArrayEquals(start, image(panel));
    assertEquals(4, atoms(panel, false));
    assertEquals(0, atoms(panel, true));
    // The AtomCoords object taken before the reset is still the one shown, now holding the cube
    // again.
    assertArrayEquals(new double[] {3.61, 0, 0}, coords.getCell(0).getVector(0), 1e-9);
    assertEquals(4 + 7 + 3, coords.getAtomList().size());
    panel.dispose();
    frame.dispose();
  }

  @Test
  public void moleculeOpensAnInertEditor() throws Exception
  {
    MainPanel panel = (MainPanel) Fixture.open(
        Fixture.write(Fixture.dir(), "h2.xsf", "ATOMS\nH 0 0 0\nH 0 0 0.74\n"));
    new CrystalSystemAction(panel).actionPerformed(null);
    JInternalFrame frame = Fixture.frame("crystal system");
    Fixture.click(frame, "strip");
    // A molecule gives the lattice system combo no items, and strip leaves both atoms with no
    // boundary images added.
    assertEquals(0, ((JComboBox) Fixture.find(frame, JComboBox.class).get(1)).getItemCount());
    assertEquals(2, panel.getCD().getAtomCoords().getAtomList().size());
    panel.dispose();
    frame.dispose();
  }
}
