package ciss.phase_viewer.atomcoord.io;

import ciss.phase_viewer.atomcoord.AtomCoords;

/**
 * Something whose coordinates can be exported to a file.
 */
public interface Exportable
{
  public AtomCoords[] getCoordsToExport();

  /**
   * Called after the file is written; type is the file's extension, such as "xsf".
   */
  public void coordsExported(AtomCoords[] coords, String type, String fileName);
}
