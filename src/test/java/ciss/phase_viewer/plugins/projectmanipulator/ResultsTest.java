/*
 * Checks that the stdout and band-energy result parsers turn example project outputs into ordered
 * tables and key-value lookups, and that the SCF panel builds its tabs from a parser.
 * Output000Parser results are read right after execute(), while BandParser finishes in the
 * background, so band() waits on isDone before anything is read. Several band tests write their
 * own nfenergy.data into a Fixture directory to reach particular parser cases.
 */
package ciss.phase_viewer.plugins.projectmanipulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.outputinterface.OutputData;
import ciss.phase_viewer.plugins.projectmanipulator.ekcal.resultsviewerpanel.parsers.BandParser;
import ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.parsers.Output000Parser;
import ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.stdout.StdoutSCFPanel;

import java.io.File;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

public class ResultsTest
{
  /**
   * Casts the entry at index to OutputData and returns its table indexed [row][column]; a
   * non-OutputData entry throws ClassCastException.
   */
  static String[][] rows(Vector data, int index)
  {
    return ((OutputData) data.get(index)).getData();
  }

  static BandParser band(File file) throws Exception
  {
    BandParser parser = new BandParser(file.getPath());
    parser.execute();
    // Polls at most 100 times at 20 ms, about two seconds, and then asserts completion, so a
    // stalled parse fails here instead of handing back partial tables.
    for(int i = 0; i < 100 && !parser.isDone(); ++i)
      Thread.sleep(20);
    assertTrue(parser.isDone());
    return parser;
  }

  @Test
  public void stdoutGivesScfTablesAndGenericData()
  {
    // The path is relative, so the test expects to run from the project root where the examples
    // directory lives.
    Output000Parser parser = new Output000Parser("examples/project/output000");
    parser.execute();
    Vector data = parser.getOutputData();
    assertEquals(3, data.size());
    // The twelfth column is null in the first row but filled from the second row on, as the next
    // assertion shows.
    assertArrayEquals(new String[] {"1", "-10.10000000", "1.0000D-01", "1.10", "2.20", "-3.30",
                                    "-4.40", "0.50", "-6.60", "0.00", "0.00", null},
                      rows(data, 0)[0]);
    assertEquals("-10.19000000", rows(data, 0)[1][11]);
    assertArrayEquals(new String[] {"1", "0", "scf_iteration", "1.25", "62.5", "1"},
                      rows(data, 1)[0]);
    // The second table holds exactly two rows, which the panel test below also relies on.
    assertEquals(2, rows(data, 1).length);
    assertArrayEquals(new String[] {"2", "5.50", "5.50", "11.00"}, rows(data, 2)[1]);

    // Each generic key maps to a String array; a key that was never read returns null, as kpoint_x
    // shows.
    assertArrayEquals(new String[] {"1", "1", "1"}, parser.getGenericData("nproc"));
    assertArrayEquals(new String[] {"4", "2"}, parser.getGenericData("negkv3"));
    assertArrayEquals(new String[] {"0.2512", "yes"}, parser.getGenericData("fermi"));
    // The kpoint_1 entry keeps a first field of four spaces, so that field is stored untrimmed.
    assertArrayEquals(new String[] {"    ", "0.500", "0.000", "0.000"},
                      parser.getGenericData("kpoint_1"));
    assertArrayEquals(new String[] {"-0.20", "0.10", "0.15", "0.30"},
                      parser.getGenericData("eigen_0"));
    assertEquals("0.80", parser.getGenericData("occup_1")[1]);
    assertArrayEquals(new String[] {"2"}, parser.getGenericData("num_kpoints"));
    assertNull(parser.getGenericData("kpoint_x"));
    // The 2D lookup returns a table, and [2][2] is its third row and third column.
    assertEquals("0.002", parser.getGenericData2D("stress")[2][2]);
  }

  @Test
  public void bandTableTakesItsPathLengthFromBandkpt() throws Exception
  {
    // In the example project directory column 4 is filled with a path length, here 0.23025 on the
    // second row.
    BandParser parser = band(new File("examples/project/nfenergy.data"));
    String[][] band = rows(parser.getOutputData(), 0);
    assertEquals("band", ((OutputData) parser.getOutputData().get(0)).getName());
    // One row per k-point, three in the example file.
    assertEquals(3, band.length);
    assertEquals(0.23025, Double.parseDouble(band[1][4]), 1e-9);
    assertEquals("0.1200", band[2][6]);
    assertArrayEquals(new String[] {"0.2512"}, parser.getGenericData("fermi"));
    assertArrayEquals(new String[] {"true"}, parser.getGenericData("banddata"));

    File alone = Fixture.example("project/nfenergy.data");
    parser = band(alone);
    // With no path data in this file's directory, column 4 carries a placeholder and banddata
    // reads false.
    assertEquals("(bvec not available)", rows(parser.getOutputData(), 0)[1][4]);
    assertArrayEquals(new String[] {"false"}, parser.getGenericData("banddata"));
    // The written file gives b1 = (1 1 0), whose length is √2 ≈ 1.4142, so the expected value on
    // row 1 is about 0.35355.
    Fixture.write(alone.getParentFile(), "bandkpt.in", "3\n1 1 0\n0 1 0\n0 0 1\n");
    // a quarter step along a slanted b1 is a quarter of b1's length
    assertEquals(0.25 * Math.sqrt(2), Double.parseDouble(rows(band(alone).getOutputData(), 0)[1][4]),
                 1e-9);
  }

  @Test
  public void twoSpinsGiveUpAndDownTables() throws Exception
  {
    // Two eigenvalue blocks for the same k-point, tagged UP and DOWN with nspin = 2, each become a
    // separate table in that order.
    BandParser parser = band(Fixture.write(Fixture.dir(), "nfenergy.data",
        "num_kpoints = 1\nnum_bands = 2\nnspin = 2\n=== energy_eigen_values ===\n"
        + "ik = 1 ( 0.0 0.0 0.000), UP\n -0.1 0.2\n=== energy_eigen_values ===\n"
        + "ik = 1 ( 0.0 0.0 0.000), DOWN\n -0.3 0.4\n"));
    Vector data = parser.getOutputData();
    assertEquals("band (UP)", ((OutputData) data.get(0)).getName());
    assertEquals("band (DOWN)", ((OutputData) data.get(1)).getName());
    // A row holds the k-point index, its three coordinates as written, the path length or
    // placeholder, then one column per band.
    assertArrayEquals(new String[] {"1", "0.0", "0.0", "0.000", "(bvec not available)", "-0.3",
                                    "0.4"}, rows(data, 1)[0]);
  }

  @Test
  public void malformedHeaderFailsTheBandParse() throws Exception
  {
    // A non-integer num_bands still lets the parse finish, so band() returns, but no table is
    // produced.
    BandParser parser = band(Fixture.write(Fixture.dir(), "nfenergy.data",
        "num_kpoints = 1\nnum_bands = two\n"));
    assertEquals(0, parser.getOutputData().size());
  }

  @Test
  public void scfPanelShowsATabPerTable()
  {
    Output000Parser parser = new Output000Parser("examples/project/output000");
    parser.execute();
    StdoutSCFPanel panel = new StdoutSCFPanel();
    panel.create();
    // Without a parser, create() adds no components.
    assertEquals(0, panel.getComponentCount());
    panel.setOutputParser(parser);
    panel.create();
    JTabbedPane tabs = (JTabbedPane) Fixture.find(panel, JTabbedPane.class).get(0);
    assertEquals("stdout(time)", tabs.getTitleAt(1));
    // The third JTable found has two rows.
    assertEquals(2, ((JTable) Fixture.find(panel, JTable.class).get(2)).getRowCount());
    panel.setOutputParser(null);
    panel.create();
    // Creating again with a null parser keeps the same tabbed pane instance instead of rebuilding
    // or removing it.
    assertSame(tabs, Fixture.find(panel, JTabbedPane.class).get(0));
  }
}
