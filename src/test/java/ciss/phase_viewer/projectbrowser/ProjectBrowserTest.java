package ciss.phase_viewer.projectbrowser;

import static org.junit.Assert.assertEquals;

import ciss.phase_viewer.Fixture;

import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class ProjectBrowserTest
{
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

    Fixture.write(dir, "jobstatus000", "status == RUNNING\n");
    for(int i = 0; i < 50 && !status(browser).getText().contains("RUNNING"); ++i)
      Thread.sleep(100);
    assertEquals("status == RUNNING\n", status(browser).getText());
    browser.dispose();
  }

  @Test
  public void directoryWithoutResultsLeavesTheirTabsOut() throws Exception
  {
    JInternalFrame browser = Fixture.open(Fixture.dir());
    assertEquals("constraints dos.pl ", tabs(browser));
    assertEquals("", status(browser).getText());
    browser.dispose();
  }
}
