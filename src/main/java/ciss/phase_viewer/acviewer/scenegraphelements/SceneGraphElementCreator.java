/*
 * Turns two, three or four measured positions and a result into a MeasureObject, whose polyline
 * follows the order of the points given. It also builds the single-colour line shapes that
 * MeasureObject and CellObject draw with.
 */
package ciss.phase_viewer.acviewer.scenegraphelements;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Makes the scene graph parts of measures.
 */
public class SceneGraphElementCreator
{
  public BranchGroup getSceneGraphElement(double[] p1, double[] p2, double result, int[] id)
  {
    return new MeasureObject(new double[][] {p1, p2}, result);
  }

  public BranchGroup getSceneGraphElement(double[] p1, double[] p2, double[] p3, double result,
                                          int[] id)
  {
    // Lines run p1-p2-p3, so p2 is the vertex drawn for a bond angle.
    return new MeasureObject(new double[][] {p1, p2, p3}, result);
  }

  public BranchGroup getSceneGraphElement(double[] p1, double[] p2, double[] p3, double[] p4,
                                          double result, int[] id)
  {
    return new MeasureObject(new double[][] {p1, p2, p3, p4}, result);
  }

  /**
   * Lines between the points 0-1, 2-3 and so on.
   */
  static Shape3D createLines(double[][] ends, Color3f color)
  {
    // LineArray needs an even vertex count of at least 2, so ends must hold whole pairs.
    LineArray lines = new LineArray(ends.length, LineArray.COORDINATES | LineArray.COLOR_3);
    for(int i = 0; i < ends.length; ++i)
    {
      // Point3d copies the coordinates, so later changes to the arrays do not move the drawn
      // lines.
      lines.setCoordinate(i, new Point3d(ends[i]));
      lines.setColor(i, color);
    }
    return new Shape3D(lines);
  }
}
