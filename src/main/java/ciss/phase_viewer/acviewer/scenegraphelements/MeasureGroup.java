package ciss.phase_viewer.acviewer.scenegraphelements;

import javax.media.j3d.BranchGroup;

/**
 * Holds the drawn measures, in the order they were drawn.
 */
public class MeasureGroup extends BranchGroup
{
  public MeasureGroup()
  {
    // Lets measures be added and removed while the scene is live.
    setCapability(ALLOW_CHILDREN_READ);
    setCapability(ALLOW_CHILDREN_WRITE);
    setCapability(ALLOW_CHILDREN_EXTEND);
  }

  public void addMeasureObject(MeasureObject measureObject)
  {
    addChild(measureObject);
  }
}
