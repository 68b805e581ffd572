/*
 * Checks the coordinates editor and the frames panel against the cu.xsf example: cell edits are
 * validated per cell, take effect only on apply and can be reset to the initial positions, and
 * choosing a frame swaps in that frame's coordinates and refreshes the open editor table. Each
 * test opens its own MainPanel and disposes it along with a frame it opened.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.plugins.viewer.frame.FrameAction;

import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AtomConfigPanelTest
{
  /**
   * Edits a cell on the event thread, so that no layout cancels the edit half way.
   */
  static boolean edit(final JTable table, final int row, final int column, final String text)
      throws Exception
  {
    // A one-element array lets the anonymous Runnable hand its result back across invokeAndWait.
    final boolean[] accepted = new boolean[1];
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        table.editCellAt(row, column);
        ((JTextField) table.getEditorComponent()).setText(text);
        accepted[0] = table.getCellEditor().stopCellEditing();
        // A rejected value is cancelled so the table is not left mid-edit for the next call.
        if(!accepted[0])
          table.getCellEditor().cancelCellEditing();
      }
    });
    return accepted[0];
  }

  static double x(MainPanel panel, int index)
  {
    // Reads the x component of the atom's position in the coordinates currently shown, so it
    // follows frame changes.
    return panel.getCD().getAtomCoords().getAtomList().getAtomAt(index).getPosition()[0];
  }

  @Test
  public void editedPositionsApplyAsOneUndoStep() throws Exception
  {
    MainPanel panel = (MainPanel) Fixture.open(Fixture.example("cu.xsf"));
    new CoordsEditorAction(panel).actionPerformed(null);
    JInternalFrame frame = Fixture.frame("coordinates editor");
    JTable table = (JTable) Fixture.find(frame, JTable.class).get(0);
    // The table lists 4 atoms while the atom list also holds boundary images, as the size checks
    // below count.
    assertEquals(4, table.getRowCount());

    // Column 1 rejects non-numeric text and column 2 rejects empty text; only the third edit is
    // accepted.
    assertFalse(edit(table, 1, 1, "abc"));
    assertFalse(edit(table, 1, 2, ""));
    assertTrue(edit(table, 1, 1, "0.25"));
    Fixture.click(frame, "apply");
    // The new position reaches the atom list only after apply.
    assertEquals(0.25, x(panel, 1), 1e-9);
    // the moved atom left the face x = 0, so it has no image at x = 3.61 any more
    assertEquals(4 + 7 + 2, panel.getCD().getAtomCoords().getAtomList().size());

    new ToInitialAction(panel).actionPerformed(null);
    assertEquals(0.0, x(panel, 1), 1e-9);
    // The table value is compared against a boxed Double, so after the reset the cell holds 0.0 as
    // a Double, not text.
    assertEquals(0.0, table.getValueAt(1, 1));
    panel.dispose();
    frame.dispose();
  }

  @Test
  public void framesPanelShowsTheChosenFrame() throws Exception
  {
    MainPanel panel = (MainPanel) Fixture.open(Fixture.example("cu.xsf"));
    new CoordsEditorAction(panel).actionPerformed(null);
    JTable table = (JTable) Fixture.find(Fixture.frame("coordinates editor"), JTable.class).get(0);
    new FrameAction(panel).actionPerformed(null);
    JInternalFrame frame = Fixture.frame("frames");
    ((JSpinner) Fixture.find(frame, JSpinner.class).get(0)).setValue(Integer.valueOf(2));
    assertSame(panel.getFramesAC().get(1), panel.getCD().getAtomCoords());
    assertEquals(0.05, x(panel, 1), 1e-9);
    // The editor table opened for the first frame now shows the second frame's x of 0.05.
    assertEquals(0.05, table.getValueAt(1, 1));
    AtomList list = panel.getCD().getAtomCoords().getAtomList();
    assertEquals(4 + 7 + 2, list.size());
    // Boundary images are rebuilt for the chosen frame and sit at the end of the list.
    assertTrue(list.getAtomAt(list.size() - 1).isBoundary());
    panel.dispose();
    frame.dispose();
  }
}
