package ciss.phase_viewer.acviewer.scenegraphelements;

import ciss.phase_viewer.acviewer.J3DDataManager;
import ciss.phase_viewer.acviewer.measure.Measurable;
import ciss.phase_viewer.acviewer.measure.Measure;
import ciss.phase_viewer.acviewer.measure.NullMeasure;
import ciss.phase_viewer.atomcoord.Atom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.atomcoord.Cell;

import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Sphere;

import org.apache.log4j.Logger;

/**
 * The atoms, the cell and the measures of a viewer, centred and scaled into view. Atoms picked on
 * the canvas go to the current measure.
 */
public class TGAtom extends TransformGroup implements Measurable
{
  private Logger logger = Logger.getLogger(TGAtom.class.getName());

  private J3DDataManager dataManager;
  private BranchGroup atomGroup;
  private CellObject cellObject = new CellObject();
  private MeasureGroup measureGroup = new MeasureGroup();
  private SceneGraphElementCreator creator = new SceneGraphElementCreator();
  private AtomCoords coords;

  private Measure measure = new NullMeasure(this);
  private Vector pickedAtoms = new Vector();
  private Vector measures = new Vector();

  public TGAtom(J3DDataManager dataManager)
  {
    this.dataManager = dataManager;
    // Transform write lets redraw rescale while live. The children capabilities let the atom group
    // be swapped.
    setCapability(ALLOW_TRANSFORM_WRITE);
    setCapability(ALLOW_CHILDREN_READ);
    setCapability(ALLOW_CHILDREN_WRITE);
    setCapability(ALLOW_CHILDREN_EXTEND);
    addChild(cellObject);
    addChild(measureGroup);
  }

  /**
   * Draws coords anew and updates the finished measures.
   */
  public void redraw(AtomCoords coords)
  {
    this.coords = coords;
    AtomList list = coords.getAtomList();
    BranchGroup group = new BranchGroup();
    // Lets the old atom group be removed from the live TGAtom on the next redraw.
    group.setCapability(BranchGroup.ALLOW_DETACH);
    // Both bounds start at the extremes, so the first point sets them.
    double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
    double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for(int i = 0; i < list.size(); ++i)
    {
      Atom atom = list.getAtomAt(i);
      Appearance appearance = new Appearance();
      Color3f color = dataManager.getColor(atom.getElement());
      appearance.setMaterial(new Material(color, new Color3f(), color,
                                          new Color3f(1f, 1f, 1f), 64f));
      // Each sphere has geometry of its own: Java 3D loses the display list of a geometry
      // cached and shared by the spheres removed and those added in its place (glNewList(-1)).
      Sphere sphere = new Sphere((float) dataManager.getRadius(atom.getElement()),
                                 Sphere.GENERATE_NORMALS | Sphere.ENABLE_GEOMETRY_PICKING
                                 | Sphere.GEOMETRY_NOT_SHARED, 24, appearance);
      // i is the list index that pickAtom receives. It matches the list only until the next
      // redraw.
      sphere.getShape().setUserData(Integer.valueOf(i));
      Transform3D t = new Transform3D();
      t.setTranslation(new Vector3d(atom.getPosition()));
      TransformGroup tg = new TransformGroup(t);
      tg.addChild(sphere);
      group.addChild(tg);
      extend(min, max, atom.getPosition());
    }
    Cell cell = coords.getCell(0);
    // The eight cell corners are included, so the whole cell is in view. Corner 5 is fractional
    // (1,0,1).
    for(int corner = 0; cell != null && corner < 8; ++corner)
      extend(min, max, cell.toCartesian(
          new double[] {corner & 1, (corner >> 1) & 1, (corner >> 2) & 1}));

    // The new group is built before the old one is taken out.
    if(atomGroup != null)
      removeChild(atomGroup);
    atomGroup = group;
    addChild(group);

    // Centre the bounding box and scale it to fit the nominal view.
    double size = 0.0;
    for(int d = 0; d < 3; ++d)
      size = Math.max(size, max[d] - min[d]);
    // A box 8 units wide gives scale 0.1. The extra 2 units leave a margin around the outermost
    // atoms.
    double scale = list.size() == 0 ? 1.0 : 1.0 / (size + 2.0);
    Transform3D t = new Transform3D();
    t.setScale(scale);
    // Applied after scaling, this moves the box centre to the origin. With no atoms and no cell,
    // MAX and -MAX cancel to 0.
    t.setTranslation(new Vector3d(-scale * (min[0] + max[0]) / 2,
                                  -scale * (min[1] + max[1]) / 2,
                                  -scale * (min[2] + max[2]) / 2));
    setTransform(t);

    // index counts only the measures kept, so it is each measure's position among those still
    // drawn.
    int index = 0;
    for(int i = 0; i < measures.size(); ++i)
    {
      if(((Measure) measures.get(i)).update(coords, index))
        index++;
      else
        measures.remove(i--);
    }
  }

  private static void extend(double[] min, double[] max, double[] p)
  {
    for(int d = 0; d < 3; ++d)
    {
      min[d] = Math.min(min[d], p[d]);
      max[d] = Math.max(max[d], p[d]);
    }
  }

  public CellObject getCellObject()
  {
    return cellObject;
  }

  /**
   * Makes measure the current one; atoms picked before are forgotten.
   */
  public void registerMeasure(Measure measure)
  {
    this.measure = measure;
    // A half-finished pick for the previous measure is dropped.
    pickedAtoms.clear();
    logger.debug("measure: " + measure);
  }

  public SceneGraphElementCreator getCreator()
  {
    return creator;
  }

  /**
   * Removes every drawn measure.
   */
  public void removeMeasureObjects()
  {
    measureGroup.removeAllChildren();
    measures.clear();
    pickedAtoms.clear();
  }

  /**
   * Adds the atom at index to the current measure; once it has all the atoms it needs, it is
   * calculated and drawn, and a new measure needs to be chosen.
   */
  public void pickAtom(int index)
  {
    int needed = measure.getNumberOfNecessaryAtoms();
    // With NullMeasure in force, clicks do nothing.
    if(needed == 0)
      return;
    // Picking the same atom twice counts it twice.
    pickedAtoms.add(Integer.valueOf(index));
    logger.debug("picked atom " + (index + 1));
    if(pickedAtoms.size() < needed)
      return;

    Vector atoms = new Vector();
    int[] id = new int[needed];
    for(int i = 0; i < needed; ++i)
    {
      // Pick indices are 0-based; id is 1-based.
      id[i] = ((Integer) pickedAtoms.get(i)).intValue() + 1;
      // Atoms are taken from the coordinates last drawn, whose indices the spheres carry.
      atoms.add(coords.getAtomList().getAtomAt(id[i] - 1));
    }
    measure.setAtoms(atoms, id, measureGroup);
    measure.calculate();
    measure.draw();
    // Kept, so each redraw updates it or drops it.
    measures.add(measure);
    // Further clicks do nothing until a new measure is chosen.
    registerMeasure(new NullMeasure(this));
  }
}
