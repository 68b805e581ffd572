/*
 * Polls the file once a second with a Swing timer. start snapshots the file's modification time
 * and length. Each tick compares the file against that snapshot, stores the new pair, and sends
 * every listener a ChangeEvent whose source is this monitor. stop halts the timer.
 */
package ciss.phase_viewer.file;

import ciss.phase_viewer.projectbrowser.ProjectInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Watches a file of the project directory and tells its listeners when the file's modification
 * time or length changes.
 */
public abstract class SimpleRefreshableMonitor
{
  protected ProjectInfo projectInfo;
  private Vector listeners = new Vector();
  private Timer timer;
  /**
   * Holds the pair from start or from the last reported change; a tick counts a change when either
   * value differs.
   */
  private long lastModified;
  private long length;

  public SimpleRefreshableMonitor(ProjectInfo projectInfo)
  {
    this.projectInfo = projectInfo;
  }

  public abstract ChaseFile getChaseFile();

  /**
   * The name of the file in the project directory.
   */
  public abstract String getFileToMonitor();

  public void addChangeListener(ChangeListener listener)
  {
    listeners.add(listener);
  }

  public void start()
  {
    // A missing file gives 0 for both values, so its later creation is reported as a change.
    final File file = new File(projectInfo.getDirectory(), getFileToMonitor());
    lastModified = file.lastModified();
    length = file.length();
    timer = new Timer(1000, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(file.lastModified() == lastModified && file.length() == length)
          return;
        // Storing the new pair before notifying means one change is reported once, not on every
        // following tick.
        lastModified = file.lastModified();
        length = file.length();
        for(int i = 0; i < listeners.size(); ++i)
          ((ChangeListener) listeners.get(i)).stateChanged(
              new ChangeEvent(SimpleRefreshableMonitor.this));
      }
    });
    timer.start();
  }

  public void stop()
  {
    // Calling stop before start does nothing, since timer is still null.
    if(timer != null)
      timer.stop();
  }
}
