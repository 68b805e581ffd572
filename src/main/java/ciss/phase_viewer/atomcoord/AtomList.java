package ciss.phase_viewer.atomcoord;

import java.util.Stack;
import java.util.Vector;

/**
 * The atoms of one AtomCoords, with its undo steps. A state opened by saveState and closed by
 * finalizeState is one step; undo brings back the atoms and cell as they were when it opened.
 */
public class AtomList
{
  private AtomCoords owner;
  /**
   * Holds Atom objects only; getAtomAt casts every element.
   */
  private Vector atoms = new Vector();
  private Stack undoSteps = new Stack();
  private Object[] openState;

  AtomList(AtomCoords owner)
  {
    this.owner = owner;
  }

  public int size()
  {
    return atoms.size();
  }

  public Atom getAtomAt(int index)
  {
    return (Atom) atoms.get(index);
  }

  public void addAtom(Atom atom)
  {
    atoms.add(atom);
  }

  public void removeAtomAt(int index)
  {
    atoms.remove(index);
  }

  void saveState()
  {
    // The atoms are copied, so later edits do not reach the saved step. The cell is kept by
    // reference.
    Vector copy = new Vector();
    for(int i = 0; i < atoms.size(); ++i)
      copy.add(getAtomAt(i).copy());
    // A second saveState before finalizeState replaces the open state.
    openState = new Object[] {copy, owner.getCell(0)};
  }

  void finalizeState()
  {
    // finalizeState without a preceding saveState pushes nothing.
    if(openState != null)
      undoSteps.push(openState);
    openState = null;
  }

  /**
   * Restores the last step and discards any open state; false when no step is left.
   */
  public boolean undo()
  {
    openState = null;
    if(undoSteps.isEmpty())
      return false;
    Object[] state = (Object[]) undoSteps.pop();
    // The list becomes the saved copies, so Atom objects fetched before undo are no longer in it.
    atoms = (Vector) state[0];
    owner.setCell((Cell) state[1]);
    return true;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < atoms.size(); ++i)
      buf.append(atoms.get(i)).append(System.getProperty("line.separator"));
    return buf.toString();
  }
}
