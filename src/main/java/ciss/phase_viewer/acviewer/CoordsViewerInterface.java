package ciss.phase_viewer.acviewer;

import java.util.Vector;

/**
 * A viewer of atomic coordinates.
 */
public interface CoordsViewerInterface
{
  public ACVData getData();

  /**
   * The manager of the coordinates shown now.
   */
  public ConfigDataManager getCD();

  /**
   * All frames; the first is shown when the viewer opens.
   */
  public Vector getFramesAC();

  public Scene getScene();
}
