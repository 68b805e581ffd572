package ciss.phase_viewer.atomcoord;

/**
 * An atom: its element and cartesian position in angstrom. Boundary atoms are images drawn on the
 * cell's faces; sub-lattice atoms are added by a lattice centring and written only when marked.
 */
public class Atom
{
  /**
   * The element name is used as written; when finding a translated copy of an atom, atoms match
   * only if their element strings are equal.
   */
  private String element;
  private double[] position;
  private boolean boundary = false;
  private boolean subLattice = false;
  private boolean saveSubLattice = false;
  /**
   * -1 means this atom is not an image; setImageOf is the only place that sets it.
   */
  private int imageOf = -1;
  private int[] translation = {0, 0, 0};

  public Atom(String element, double[] position)
  {
    this.element = element;
    // Cloned, so later changes to the caller's array do not move the atom.
    this.position = position.clone();
  }

  /**
   * A copy with the same element, position and flags.
   */
  Atom copy()
  {
    // The constructor clones the position, so moving the copy leaves this atom in place.
    Atom atom = new Atom(element, position);
    atom.boundary = boundary;
    atom.subLattice = subLattice;
    atom.saveSubLattice = saveSubLattice;
    atom.imageOf = imageOf;
    // The translation array is shared; setImageOf replaces the reference instead of writing into
    // it.
    atom.translation = translation;
    return atom;
  }

  public String getElement()
  {
    return element;
  }

  public double[] getPosition()
  {
    return position;
  }

  public void setPosition(double[] position)
  {
    this.position = position.clone();
  }

  public boolean isBoundary()
  {
    return boundary;
  }

  /**
   * Makes this a boundary atom: the image of the atom at index, moved by translation cells.
   */
  public void setImageOf(int index, int[] translation)
  {
    boundary = true;
    imageOf = index;
    this.translation = translation;
  }

  /**
   * The index of the atom this is an image of; -1 for none.
   */
  public int getImageOf()
  {
    return imageOf;
  }

  public int[] getTranslation()
  {
    return translation;
  }

  public boolean isSubLattice()
  {
    return subLattice;
  }

  public void setSubLattice(boolean subLattice)
  {
    this.subLattice = subLattice;
  }

  /**
   * Marks a sub-lattice atom to be written when the coordinates are saved.
   */
  public void saveSubLatticeAtom(boolean save)
  {
    saveSubLattice = save;
  }

  /**
   * False for boundary atoms and for sub-lattice atoms not marked to be saved.
   */
  public boolean isToBeSaved()
  {
    // A boundary atom is never saved. A sub-lattice atom is saved only after
    // saveSubLatticeAtom(true). Plain atoms are always saved.
    return !boundary && (!subLattice || saveSubLattice);
  }

  public String toString()
  {
    return element + " " + position[0] + " " + position[1] + " " + position[2];
  }
}
