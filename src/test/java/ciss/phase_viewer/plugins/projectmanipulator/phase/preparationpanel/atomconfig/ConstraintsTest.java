/*
 * Checks that InputInterface reads and edits nested entries of an nfinp.data file in place, and
 * that ConstraintsPanel adds, edits and removes numbered constrainable blocks in that file. Every
 * check goes through value(), which builds a fresh InputInterface, so it sees what was written to
 * disk rather than anything held in memory by the panel.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.preparationpanel.atomconfig;

import static org.junit.Assert.assertEquals;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.inputinterface.InputInterface;
import ciss.phase_viewer.projectbrowser.ProjectInfo;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

public class ConstraintsTest
{
  static String value(File file, String key)
  {
    return new InputInterface(file).getInputInterfacePrimitiveEntry(key).getValue();
  }

  /**
   * Sets the text and fires the field's action listeners as Enter would, since the assertions
   * after each call expect the value already in the file.
   */
  static void type(Object field, String text)
  {
    ((JTextField) field).setText(text);
    ((JTextField) field).postActionEvent();
  }

  @Test
  public void entriesAreReadAndWrittenInPlace() throws Exception
  {
    String text = "# head\nstructure{\n  atoms{\n    #tag element\n    Cu 0.0 0.0 0.0\n  }\n"
        + "  unit_cell{\n    a = 6.8, b = 6.9 ! bohr\n  }\n  mesh{ nx = 4, ny = 5 }\n}\n";
    File file = Fixture.write(Fixture.dir(), "nfinp.data", text);
    InputInterface input = new InputInterface(file);
    // The key spelled Structure still finds the lower-case structure block.
    assertEquals("6.9", input.getInputInterfacePrimitiveEntry("Structure.unit_cell.b").getValue());
    // An atom row without "=" and a block that does not exist both read back as an empty string.
    assertEquals("", input.getInputInterfacePrimitiveEntry("structure.atoms.Cu").getValue());
    assertEquals("", input.getInputInterfacePrimitiveEntry("structure.c1.type").getValue());
    // Entries sharing one line inside braces, as in the mesh block, are found individually.
    assertEquals("5", input.getInputInterfacePrimitiveEntry("structure.mesh.ny").getValue());
    // Reading alone leaves the file byte for byte unchanged.
    assertEquals(text, new String(Files.readAllBytes(file.toPath())));

    input.getInputInterfacePrimitiveEntry("structure.unit_cell.b").setValue("7.0");
    input.getInputInterfacePrimitiveEntry("structure.c1.plane.normx").setValue("1");
    input.getInputInterfacePrimitiveEntry("structure.mesh.nx").setValue("6");
    // Each setValue writes through at once: existing values are replaced in place, keeping the
    // trailing "! bohr" comment, and a missing path is created as nested blocks indented by four
    // spaces before the closing brace of structure.
    assertEquals(text.replace("b = 6.9 !", "b = 7.0 !").replace("nx = 4", "nx = 6").replace(
        " }\n}\n", " }\n    c1{\n        plane{\n            normx = 1\n        }\n    }\n}\n"),
        new String(Files.readAllBytes(file.toPath())));
    assertEquals("6.8", value(file, "structure.unit_cell.a"));
  }

  @Test
  public void constraintsAreAddedEditedAndRemovedThroughThePanel() throws Exception
  {
    File dir = Fixture.example("project");
    File input = new File(dir, "nfinp.data");
    ConstraintsPanel panel = new ConstraintsPanel(new ProjectInfo(dir));
    panel.init();
    JTabbedPane tabs = (JTabbedPane) Fixture.find(panel, JTabbedPane.class).get(0);
    // The example input already holds one plane constraint, so it is the first tab.
    assertEquals("plane", tabs.getTitleAt(0));

    ((JComboBox) Fixture.find(panel, JComboBox.class).get(0)).setSelectedItem("dihedral_angle");
    Fixture.click(panel, "add new constraint");
    // The combo item and the stored type use an underscore while the tab title uses a space.
    assertEquals("dihedral angle", tabs.getTitleAt(1));
    // A new constraint is numbered after the existing one, so it becomes constrainable2.
    assertEquals("dihedral_angle", value(input, "structure.constrainable2.type"));
    type(Fixture.find(tabs.getComponentAt(1), JTextField.class).get(0), "3");
    assertEquals("3", value(input, "structure.constrainable2.atom1"));

    Fixture.click(tabs.getComponentAt(0), "parameters");
    // The parameters button opens the "set norm" frame, whose first field writes plane.normx of
    // the first constraint.
    JInternalFrame norm = Fixture.frame("set norm");
    type(Fixture.find(norm, JTextField.class).get(0), "0.5");
    assertEquals("0.5", value(input, "structure.constrainable1.plane.normx"));
    norm.dispose();

    tabs.setSelectedIndex(0);
    Fixture.click(panel, "remove selected constraint");
    assertEquals(1, tabs.getTabCount());
    // Removing the first constraint renumbers the rest: constrainable2 moves down to
    // constrainable1 with its atom1, and constrainable2 then reads empty.
    assertEquals("dihedral_angle", value(input, "structure.constrainable1.type"));
    assertEquals("3", value(input, "structure.constrainable1.atom1"));
    assertEquals("", value(input, "structure.constrainable2.type"));
    type(Fixture.find(tabs.getComponentAt(0), JTextField.class).get(1), "4");
    // The remaining tab's second field now writes to constrainable1, so the fields follow the
    // renumbering.
    assertEquals("4", value(input, "structure.constrainable1.atom2"));

    tabs.setSelectedIndex(-1);
    Fixture.click(panel, "remove selected constraint");
    // With no tab selected, remove leaves the tab count unchanged.
    assertEquals(1, tabs.getTabCount());
  }
}
