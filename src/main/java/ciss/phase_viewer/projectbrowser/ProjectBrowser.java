/*
 * Builds the internal frame for one project directory, with each tab filled from a file that
 * ProjectInfo.getFile resolves by id. The stdout SCF tab and the band tab are added only when
 * their files exist, so a new run directory still opens with the constraints and dos.pl tabs. A
 * read-only area below the tabs shows the status file; it is read once in the constructor and
 * again on each change a JobStatusMonitor reports, until the frame closes and the monitor is
 * stopped. The dos.pl form's run button builds a command line from the filled fields through
 * option and range, and runs it on its own thread.
 */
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * The window of a project: its constraints, SCF and band results, the dos.pl form, and the job
 * status below them.
 */
public class ProjectBrowser extends InternalFrameChase
{
  /**
   * Receives each line dos.pl prints, its exit code, and any failure to start it.
   */
  private Logger logger = Logger.getLogger(ProjectBrowser.class.getName());

  /**
   * Six rows by sixty columns; readStatus replaces the whole text on every call, so nothing from
   * an older status is kept.
   */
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
      // The parser runs before the panel gets it, and setOutputParser comes before create, so
      // create builds from output that has already been read.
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
      // The constructor spins, yielding, until the band parser is done, because getOutputData is
      // read on the next line; the frame cannot appear before parsing ends.
      while(!parser.isDone())
        Thread.yield();
      tabs.addTab("band", new DataPanel(parser.getOutputData()));
    }

    // Final so the listener below can read the form's fields on each click.
    final DosPl dos = new DosPl();
    dos.buttonRun.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Each click starts a new process with the values the fields hold at that moment.
        runDosPl(dos, projectInfo);
      }
    });
    tabs.addTab("dos.pl", dos);

    getContentPane().add(tabs, BorderLayout.CENTER);
    status.setEditable(false);
    getContentPane().add(new JScrollPane(status), BorderLayout.SOUTH);

    final File statusFile = projectInfo.getFile("F_STATUS");
    // Read once here so the area shows the current status before the monitor reports any change.
    readStatus(statusFile);
    final JobStatusMonitor monitor = new JobStatusMonitor(projectInfo);
    monitor.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // Every change event re-reads the whole file rather than appending to the area.
        readStatus(statusFile);
      }
    });
    monitor.start();
    addInternalFrameListener(new InternalFrameAdapter()
    {
      public void internalFrameClosed(InternalFrameEvent e)
      {
        // Stopping the monitor here keeps it from outliving the closed frame.
        monitor.stop();
      }
    });
  }

  /**
   * Shows the text of the status file; empty when there is none.
   */
  private void readStatus(File file)
  {
    // A missing file makes FileReader throw before any line is read, so the area is set to empty
    // text.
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
    // Runs after the catch as well, so a status file that has gone away clears the area.
    status.setText(text.toString());
  }

  /**
   * Runs dos.pl from the PATH in the project directory on its DOS data, with the options of the
   * form's fields that are filled, off the event thread; its output and exit code are logged.
   */
  private void runDosPl(DosPl form, ProjectInfo projectInfo)
  {
    // Arguments go in a fixed order: the script, the DOS file, the mode, and then only the options
    // whose fields are filled. For example, width "600 " with an empty font adds "-width=600" and
    // no -font.
    Vector command = new Vector();
    command.add("dos.pl");
    // Only the file name is passed; it resolves because the process runs in the project directory.
    command.add(projectInfo.getFile("F_DOS").getName());
    // The mode is passed on every run, whatever the other fields hold.
    command.add("-mode=" + form.comboMode.getSelectedItem());
    option(command, "-width=", form.textWidth.getText());
    option(command, "-font=", form.textFont.getText());
    if(form.checkWithFermi.isSelected())
      command.add("-with_fermi");
    if(form.checkColor.isSelected())
      command.add("-color");
    // Energy min "-5" and max "5" give "-erange=-5,5"; if either field is blank, range returns ""
    // and option drops the flag.
    option(command, "-erange=", range(form.textEnergyMin, form.textEnergyMax));
    option(command, "-einc=", form.textEnergyInc.getText());
    option(command, "-dosrange=", range(form.textDosMin, form.textDosMax));
    option(command, "-dosinc=", form.textDosInc.getText());
    final ProcessBuilder builder = new ProcessBuilder(command);
    // Standard error is merged into standard output so the single reader below drains both
    // streams, and the working directory is the project directory.
    builder.directory(projectInfo.getDirectory()).redirectErrorStream(true);
    // The process runs on a thread of its own so the event thread returns from the click at once.
    new Thread()
    {
      public void run()
      {
        try
        {
          Process process = builder.start();
          BufferedReader out = new BufferedReader(
              new InputStreamReader(process.getInputStream()));
          String line;
          // Reads to end of stream; waitFor then gives the exit code that is logged.
          while((line = out.readLine()) != null)
            logger.info(line);
          logger.info("dos.pl exited with " + process.waitFor());
        }
        catch(Exception e)
        {
          // A start failure, such as dos.pl not found on the PATH, is only logged.
          logger.error("failed to run dos.pl", e);
        }
      }
    }.start();
  }

  /**
   * Adds name and value to command unless the value is empty.
   */
  private static void option(Vector command, String name, String value)
  {
    // The value is trimmed both for the test and in the argument, so a field of only spaces counts
    // as empty.
    if(value.trim().length() != 0)
      command.add(name + value.trim());
  }

  /**
   * "min,max"; empty when either is.
   */
  private static String range(JTextField min, JTextField max)
  {
    // When either field is blank the result is "", which option then leaves off the command.
    if(min.getText().trim().length() == 0 || max.getText().trim().length() == 0)
      return "";
    return min.getText().trim() + "," + max.getText().trim();
  }
}
