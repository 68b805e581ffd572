package ciss.phase_viewer.plugins.projectmanipulator.phase;

import ciss.phase_viewer.inputinterface.InputInterface;
import ciss.phase_viewer.projectbrowser.ProjectInfo;

import javax.swing.JPanel;

/**
 * A panel of input file items; createGUI builds it once projectInfo and inputInterface are set.
 */
public abstract class PhaseInputItems extends JPanel
{
  protected ProjectInfo projectInfo;
  protected InputInterface inputInterface;

  public PhaseInputItems(ProjectInfo projectInfo)
  {
    this.projectInfo = projectInfo;
    inputInterface = projectInfo.getInputInterface();
    // createGUI runs inside this constructor, before subclass fields are initialised, so it may
    // rely only on projectInfo and inputInterface.
    createGUI();
  }

  public abstract void createGUI();
}
