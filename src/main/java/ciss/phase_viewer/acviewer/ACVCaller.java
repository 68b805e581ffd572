package ciss.phase_viewer.acviewer;

import ciss.phase_viewer.atomcoord.AtomCoords;

/**
 * Whoever opened a viewer; it takes the coordinates back when they are saved.
 */
public interface ACVCaller
{
  /**
   * Receives the coordinates the user saves from the viewer.
   */
  public void save(AtomCoords coords);
}
