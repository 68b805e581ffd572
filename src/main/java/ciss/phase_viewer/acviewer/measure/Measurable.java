package ciss.phase_viewer.acviewer.measure;

import ciss.phase_viewer.acviewer.scenegraphelements.SceneGraphElementCreator;

/**
 * A scene part whose atoms can be picked for a Measure.
 */
public interface Measurable
{
  /**
   * Makes measure the one that further picked atoms go to.
   */
  public void registerMeasure(Measure measure);

  public SceneGraphElementCreator getCreator();
}
