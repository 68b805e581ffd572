package ciss.phase_viewer.acviewer;

import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.atomcoord.symmetry.BravaisLattice;

import java.util.Vector;

/**
 * What a viewer shows: the frames, their volumetric data and the caller to save to.
 */
public class ACVData
{
  private Vector frames;
  private VolumetricData[] vdata;
  private ACVCaller caller;
  private BravaisLattice bravaisLattice;

  /**
   * frames must hold at least one AtomCoords. Only the first frame decides the lattice.
   */
  public ACVData(Vector frames, VolumetricData[] vdata, ACVCaller caller)
  {
    this.frames = frames;
    this.vdata = vdata;
    this.caller = caller;
    AtomCoords first = (AtomCoords) frames.get(0);
    // Without a cell, no lattice is made and getBravaisLattice returns null. CellObject then draws
    // no primitive cell.
    if(first.getCell(0) != null)
    {
      bravaisLattice = new BravaisLattice(first.getCell(0));
      // the primitive cell drawn from the start is that of the lattice the atoms make
      bravaisLattice.estimateLatticeSystem(first);
    }
  }

  public ACVCaller getCaller()
  {
    return caller;
  }

  /**
   * The lattice of the first frame's cell and atoms; null for a molecule.
   */
  public BravaisLattice getBravaisLattice()
  {
    return bravaisLattice;
  }

  public Vector getFrames()
  {
    return frames;
  }

  public VolumetricData[] getVolumetricData()
  {
    return vdata;
  }
}
