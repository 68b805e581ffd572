package ciss.phase_viewer.projectbrowser;

import javax.swing.JPanel;

/**
 * A panel that works on a project.
 */
public abstract class ProjectManipulator extends JPanel
{
  protected ProjectInfo projectInfo;

  public ProjectManipulator(ProjectInfo projectInfo)
  {
    this.projectInfo = projectInfo;
  }

  /**
   * Builds the panel. The constructor only stores the project, so callers call init after it.
   */
  public abstract void init();
}
