/*
 * Builds the root BranchGroup a viewer attaches to its universe: the TGAtom holding atoms, cell
 * and measures, a dim grey ambient light and a white directional light.
 */
package ciss.phase_viewer.acviewer;

import ciss.phase_viewer.acviewer.scenegraphelements.TGAtom;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * The scene graph of a viewer: lights and the TGAtom.
 */
public class Scene
{
  private BranchGroup root = new BranchGroup();
  private TGAtom tgAtom;

  public Scene(J3DDataManager dataManager)
  {
    tgAtom = new TGAtom(dataManager);
    root.addChild(tgAtom);
    // Lights reach only objects within this sphere of radius 100 around the origin; TGAtom centres
    // and scales its drawing to about unit size, well inside it.
    BoundingSphere bounds = new BoundingSphere(new Point3d(), 100.0);
    AmbientLight ambient = new AmbientLight(new Color3f(0.3f, 0.3f, 0.3f));
    ambient.setInfluencingBounds(bounds);
    root.addChild(ambient);
    // Light travels towards negative x, y and z, so it falls from the upper right and front of the
    // default view.
    DirectionalLight light = new DirectionalLight(new Color3f(1f, 1f, 1f),
                                                  new Vector3f(-1f, -1f, -2f));
    light.setInfluencingBounds(bounds);
    root.addChild(light);
  }

  public BranchGroup getRoot()
  {
    return root;
  }

  public TransformGroup getTGAtom()
  {
    return tgAtom;
  }
}
