package ciss.phase_viewer.projectbrowser;

import ciss.phase_viewer.graph.DataPanel;
import ciss.phase_viewer.mainpanel.InternalFrameChase;
import ciss.phase_viewer.plugins.projectmanipulator.ekcal.resultsviewerpanel.parsers.BandParser;
import ciss.phase_viewer.plugins.projectmanipulator.phase.file.JobStatusMonitor;
import ciss.phase_viewer.plugins.projectmanipulator.phase.preparationpanel.atomconfig.ConstraintsPanel;
import ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.parsers.Output000Parser;
import ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.stdout.StdoutSCFPanel;
import ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.tools.DosPl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The window of a project: its constraints, SCF and band results, the dos.pl form, and the job
 * status below them.
 */
public class ProjectBrowser extends InternalFrameChase
{
  private JTextArea status = new JTextArea(6, 60);

  public ProjectBrowser(final ProjectInfo projectInfo)
  {
    super(projectInfo.getDirectory().getPath(), true, true, true, true, new Dimension(720, 640));
    JTabbedPane tabs = new JTabbedPane();

    ConstraintsPanel constraints = new ConstraintsPanel(projectInfo);
    constraints.init();
    tabs.addTab("constraints", constraints);

    File stdout = projectInfo.getFile("F_STDOUT");
    if(stdout.exists())
    {
      Output000Parser parser = new Output000Parser(stdout.getPath());
      parser.execute();
      StdoutSCFPanel scf = new StdoutSCFPanel();
      scf.setOutputParser(parser);
      scf.create();
      tabs.addTab(scf.getDescription(), scf);
    }

    File energy = projectInfo.getFile("F_ENERG");
    if(energy.exists())
    {
      BandParser parser = new BandParser(energy.getPath());
      parser.execute();
      while(!parser.isDone())
        Thread.yield();
      tabs.addTab("band", new DataPanel(parser.getOutputData()));
    }

    tabs.addTab("dos.pl", new DosPl());

    getContentPane().add(tabs, BorderLayout.CENTER);
    status.setEditable(false);
    getContentPane().add(new JScrollPane(status), BorderLayout.SOUTH);

    final File statusFile = projectInfo.getFile("F_STATUS");
    readStatus(statusFile);
    final JobStatusMonitor monitor = new JobStatusMonitor(projectInfo);
    monitor.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        readStatus(statusFile);
      }
    });
    monitor.start();
    addInternalFrameListener(new InternalFrameAdapter()
    {
      public void internalFrameClosed(InternalFrameEvent e)
      {
        monitor.stop();
      }
    });
  }

  /**
   * Shows the text of the status file; empty when there is none.
   */
  private void readStatus(File file)
  {
    StringBuffer text = new StringBuffer();
    try
    {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String line;
      while((line = reader.readLine()) != null)
        text.append(line).append('\n');
      reader.close();
    }
    catch(IOException e)
    {
      // no status file yet
    }
    status.setText(text.toString());
  }
}
