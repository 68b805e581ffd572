/*
 * Draws one measurement as a yellow polyline through its atoms' positions, with a label at their
 * centroid showing the result. recreate builds lines and label into a fresh group and swaps it for
 * the previous one. The setters change nothing drawn until recreate is called.
 */
package ciss.phase_viewer.acviewer.scenegraphelements;

import ciss.phase_viewer.common.ConstParameters;

import java.awt.Font;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Text2D;

/**
 * A drawn measure: lines through its atoms and a label with the result.
 */
public class MeasureObject extends BranchGroup
{
  private static final Color3f COLOR = new Color3f(1f, 1f, 0f);

  private double[][] atoms;
  private double result;
  private Vector atomVector;
  private BranchGroup content;

  public MeasureObject(double[][] atoms, double result)
  {
    // ALLOW_DETACH lets the object leave a live MeasureGroup, and the children bits let recreate
    // swap its content while live.
    setCapability(ALLOW_DETACH);
    setCapability(ALLOW_CHILDREN_WRITE);
    setCapability(ALLOW_CHILDREN_EXTEND);
    this.atoms = atoms;
    this.result = result;
    recreate();
  }

  /**
   * The Atoms measured.
   */
  public void setAtomVector(Vector atomVector)
  {
    this.atomVector = atomVector;
  }

  public void setAtoms(double[][] atoms)
  {
    this.atoms = atoms;
  }

  public void setResult(double result)
  {
    this.result = result;
  }

  /**
   * Rebuilds the lines and the label from the atoms and the result.
   */
  public void recreate()
  {
    BranchGroup group = new BranchGroup();
    group.setCapability(ALLOW_DETACH);

    // n points give n-1 segments of two ends each, so two atoms give one segment and four give
    // three; an empty atoms array gives a negative size and throws.
    double[][] ends = new double[2 * (atoms.length - 1)][];
    double[] center = new double[3];
    for(int i = 0; i < atoms.length; ++i)
    {
      if(i > 0)
      {
        ends[2 * i - 2] = atoms[i - 1];
        ends[2 * i - 1] = atoms[i];
      }
      for(int d = 0; d < 3; ++d)
        center[d] += atoms[i][d] / atoms.length;
    }
    group.addChild(SceneGraphElementCreator.createLines(ends, COLOR));

    Transform3D t = new Transform3D();
    t.setTranslation(new Vector3d(center));
    TransformGroup label = new TransformGroup(t);
    label.addChild(new Text2D(ConstParameters.formater.format(result), COLOR, "SansSerif", 48,
                              Font.BOLD));
    group.addChild(label);

    // The old group leaves only after the new one is complete; content is null only on the call
    // from the constructor.
    if(content != null)
      removeChild(content);
    content = group;
    addChild(group);
  }
}
