/*
 * Checks that opening a project directory shows a browser titled with its path, with result tabs
 * only when result files are present, a status area that follows jobstatus000 as it changes, and a
 * dos.pl form whose run button passes the chosen options. The polling loops wait for background
 * updates for at most about five seconds each.
 */
package ciss.phase_viewer.projectbrowser;

import static org.junit.Assert.assertEquals;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.tools.DosPl;

import java.io.File;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class ProjectBrowserTest
{
  /**
   * Each title is followed by a space, so the expected strings end in a trailing space.
   */
  static String tabs(JInternalFrame browser)
  {
    JTabbedPane tabs = (JTabbedPane) Fixture.find(browser, JTabbedPane.class).get(0);
    String titles = "";
    for(int i = 0; i < tabs.getTabCount(); ++i)
      titles += tabs.getTitleAt(i) + " ";
    return titles;
  }

  static JTextArea status(JInternalFrame browser)
  {
    // The first text area found is the status display.
    return (JTextArea) Fixture.find(browser, JTextArea.class).get(0);
  }

  @Test
  public void browserShowsResultsAndFollowsTheJobStatus() throws Exception
  {
    File dir = Fixture.example("project");
    JInternalFrame browser = Fixture.open(dir);
    assertEquals(dir.getPath(), browser.getTitle());
    assertEquals("constraints SCF band dos.pl ", tabs(browser));
    assertEquals("status == FINISHED\niteration = 3\niteration_electronic = 3\n",
                 status(browser).getText());

    // Only the file is rewritten; the browser picks up the change itself, polled up to 50 times at
    // 100 ms.
    Fixture.write(dir, "jobstatus000", "status == RUNNING\n");
    for(int i = 0; i < 50 && !status(browser).getText().contains("RUNNING"); ++i)
      Thread.sleep(100);
    // The status shows just the new file content, replacing the three earlier lines.
    assertEquals("status == RUNNING\n", status(browser).getText());
    browser.dispose();
  }

  @Test
  public void directoryWithoutResultsLeavesTheirTabsOut() throws Exception
  {
    JInternalFrame browser = Fixture.open(Fixture.dir());
    // A directory without result files gets only the constraints and dos.pl tabs and an empty
    // status.
    assertEquals("constraints dos.pl ", tabs(browser));
    assertEquals("", status(browser).getText());
    browser.dispose();
  }

  @Test
  public void runButtonRunsDosPlWithTheFormsOptions() throws Exception
  {
    JInternalFrame browser = Fixture.open(Fixture.example("project"));
    DosPl form = (DosPl) Fixture.find(browser, DosPl.class).get(0);
    form.comboMode.setSelectedItem("atom");
    form.textWidth.setText("0.01");
    form.checkWithFermi.setSelected(true);
    form.textEnergyMin.setText("-5");
    form.textEnergyMax.setText("5");
    // a range with one bound left empty is left out
    form.textDosMax.setText("2");
    // The log Vector collects entries recorded during the run, and its toString lists them in
    // brackets, comma-separated.
    Vector log = Fixture.log();
    form.buttonRun.doClick();
    for(int i = 0; i < 50 && !log.toString().contains("exited"); ++i)
      Thread.sleep(100);
    // Options follow the form's order: mode, width, the Fermi flag, then erange joined from min
    // and max; the plotted points and the exit code come after.
    assertEquals("[option -mode=atom, option -width=0.01, option -with_fermi, "
                 + "option -erange=-5,5, point -4.0 1.20, point -2.0 2.50, point 0.0 1.80, "
                 + "point 2.0 3.10, point 4.0 0.90, dos.pl exited with 0]", log.toString());
    browser.dispose();
  }
}
