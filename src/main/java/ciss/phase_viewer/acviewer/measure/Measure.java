package ciss.phase_viewer.acviewer.measure;

import ciss.phase_viewer.acviewer.scenegraphelements.MeasureGroup;
import ciss.phase_viewer.atomcoord.Atom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;

import java.util.Arrays;
import java.util.Vector;

/**
 * A measurement on picked atoms, such as a distance or an angle, and its drawing.
 */
public abstract class Measure
{
  protected Measurable measurable;
  protected boolean validData = false;
  protected boolean updating = false;
  protected double result;
  /**
   * Cartesian positions of the picked atoms: xyz for drawing, pos_moto for calculating.
   */
  protected double[][] xyz;
  protected double[][] pos_moto;
  /**
   * 1-based numbers of the picked atoms.
   */
  protected int[] id;
  protected Vector atomVectorNow;
  protected MeasureGroup bg;
  /**
   * Per picked atom: the index of the atom it is, or is an image of, and that image's cell
   * translation, by which it is found again.
   */
  private int[] source;
  private int[][] translation;

  public Measure(Measurable measurable)
  {
    this.measurable = measurable;
  }

  public abstract int getNumberOfNecessaryAtoms();

  public abstract void draw();

  public abstract void calculate();

  public abstract void redraw(int measureIndex, boolean valid);

  protected abstract void initUpdate();

  protected abstract void finalizeUpdate();

  /**
   * atoms and id have one entry per picked atom, in pick order, and must be the same length.
   */
  public void setAtoms(Vector atoms, int[] id, MeasureGroup bg)
  {
    this.id = id;
    this.bg = bg;
    source = new int[id.length];
    translation = new int[id.length][];
    for(int i = 0; i < id.length; ++i)
    {
      Atom atom = (Atom) atoms.get(i);
      // An image is recorded as the atom it images plus its cell translation. Its list index can
      // change when boundary atoms are redone.
      source[i] = atom.isBoundary() ? atom.getImageOf() : id[i] - 1;
      translation[i] = atom.getTranslation();
    }
    setPositions(atoms);
    validData = true;
  }

  private void setPositions(Vector atoms)
  {
    atomVectorNow = atoms;
    xyz = new double[atoms.size()][];
    pos_moto = new double[atoms.size()][];
    for(int i = 0; i < atoms.size(); ++i)
    {
      // Copied, so later moves of the atom change the measure only through update.
      xyz[i] = ((Atom) atoms.get(i)).getPosition().clone();
      // A separate copy, so changing one array leaves the other as it was.
      pos_moto[i] = xyz[i].clone();
    }
  }

  /**
   * Recalculates and redraws from the same atoms in coords, an image found as the same image of
   * the same atom; when one of them is no longer there, the drawing is removed and false
   * returned.
   */
  public boolean update(AtomCoords coords, int measureIndex)
  {
    // Once invalid, a measure stays invalid and update returns false at once.
    if(!validData)
      return false;
    initUpdate();
    AtomList list = coords.getAtomList();
    Vector atoms = new Vector();
    for(int i = 0; i < id.length; ++i)
    {
      // atoms.size() == i stops the search at the first match, giving exactly one atom per pick.
      for(int j = 0; j < list.size() && atoms.size() == i; ++j)
      {
        Atom atom = list.getAtomAt(j);
        if((atom.isBoundary() ? atom.getImageOf() : j) == source[i]
           && Arrays.equals(atom.getTranslation(), translation[i]))
        {
          // id follows the atom to its new list position, still 1-based.
          id[i] = j + 1;
          atoms.add(atom);
        }
      }
    }
    // If any picked atom is missing, the whole measure is invalid.
    boolean valid = atoms.size() == id.length;
    if(valid)
    {
      setPositions(atoms);
      calculate();
    }
    // Called even when invalid, so the subclass can drop its drawing.
    redraw(measureIndex, valid);
    finalizeUpdate();
    validData = valid;
    return valid;
  }
}
