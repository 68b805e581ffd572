package ciss.phase_viewer.projectbrowser;

import ciss.phase_viewer.file.ChaseFileManager;
import ciss.phase_viewer.inputinterface.InputInterface;
import ciss.phase_viewer.plugins.projectmanipulator.phase.PhaseConstants;

import java.io.File;

/**
 * A run directory opened as a project.
 */
public class ProjectInfo
{
  private File directory;
  private ChaseFileManager chaseFileManager;
  private InputInterface inputInterface;

  public ProjectInfo(File directory)
  {
    this.directory = directory;
    chaseFileManager = new ChaseFileManager(PhaseConstants.FILEINFO_PHASE,
                                            PhaseConstants.FILEINFO_EKCAL);
  }

  public File getDirectory()
  {
    return directory;
  }

  public ChaseFileManager getChaseFileManager()
  {
    return chaseFileManager;
  }

  /**
   * The file with the id's default name in the directory.
   */
  public File getFile(String id)
  {
    // Names the file whether or not it exists; callers check exists() themselves.
    return new File(directory, chaseFileManager.getFile(id).getDefaultName().getValue());
  }

  /**
   * The input file of the run, read once.
   */
  public InputInterface getInputInterface()
  {
    // Built on the first call and returned unchanged after, so later edits to the input file are
    // not seen here.
    if(inputInterface == null)
      inputInterface = new InputInterface(getFile("F_INP"));
    return inputInterface;
  }
}
