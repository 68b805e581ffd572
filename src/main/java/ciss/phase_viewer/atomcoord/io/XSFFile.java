/*
 * Parses an XSF text file into frames of atoms and periodic data grids, and writes frames and
 * grids back in the same layout. The constructor scans lines with next, which skips blanks and
 * comments, and dispatches on keywords: PRIMVEC fills a map of cells by frame number, PRIMCOORD
 * and ATOMS blocks become AtomCoords frames, and grid blocks become VolumetricData. Grids lose
 * their repeated last plane on reading and regain it on writing, so a read followed by a write
 * keeps the point counts.
 */
package ciss.phase_viewer.atomcoord.io;

import ciss.phase_viewer.atomcoord.Atom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.atomcoord.Cell;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.common.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads and writes XCrySDen structure files (XSF): cell, atoms, several frames and 3D data grids.
 */
public class XSFFile
{
  private BufferedReader reader;
  private Vector frames = new Vector();
  private Vector grids = new Vector();
  /**
   * Cells by frame number, 0 when the keyword has no number; a PRIMCOORD finds only cells read
   * before it.
   */
  private HashMap cells = new HashMap();

  /**
   * Reads file; the frames and grids are then available from the getters.
   */
  public XSFFile(File file) throws IOException
  {
    reader = new BufferedReader(new FileReader(file));
    try
    {
      String[] tokens;
      while((tokens = next()) != null)
      {
        // next never returns an empty array, so tokens[0] exists; keywords match in any case, and
        // lines matching none, such as CRYSTAL, ANIMSTEPS, BEGIN_BLOCK_DATAGRID_3D and the grid
        // name, are passed over.
        String key = tokens[0].toUpperCase();
        if(key.equals("PRIMVEC"))
          cells.put(index(tokens), new Cell(vector(next()), vector(next()), vector(next())));
        else if(key.equals("CONVVEC"))
        {
          // The conventional vectors are read and dropped; only PRIMVEC defines the cell.
          next();
          next();
          next();
        }
        else if(key.equals("PRIMCOORD"))
          readAtoms(cell(index(tokens)), Integer.parseInt(next()[0]));
        else if(key.equals("ATOMS"))
          readAtoms(null, -1);
        else if(key.indexOf("DATAGRID_3D_") >= 0)
          readGrid();
      }
    }
    finally
    {
      // Closing in finally also releases the file when a line fails to parse.
      reader.close();
    }
  }

  public Vector getFrames()
  {
    return frames;
  }

  /**
   * The grids read; empty when there is none.
   */
  public VolumetricData[] getVolumetricData()
  {
    VolumetricData[] vdata = new VolumetricData[grids.size()];
    grids.copyInto(vdata);
    return vdata;
  }

  private static Integer index(String[] tokens)
  {
    return Integer.valueOf(tokens.length > 1 ? Integer.parseInt(tokens[1]) : 0);
  }

  private Cell cell(Integer index)
  {
    Cell cell = (Cell) cells.get(index);
    // A frame without its own PRIMVEC uses the cell numbered 0; null when that is missing too,
    // giving a frame with no cell.
    return cell != null ? cell : (Cell) cells.get(Integer.valueOf(0));
  }

  /**
   * Reads count atom lines, or with count -1 the lines up to the next keyword.
   */
  private void readAtoms(Cell cell, int count) throws IOException
  {
    AtomCoords coords = new AtomCoords(cell);
    for(int i = 0; count < 0 || i < count; ++i)
    {
      // The mark lets the keyword line that ends an ATOMS block be pushed back for the main loop;
      // reset fails if more than 4096 characters, skipped lines included, were read since.
      reader.mark(4096);
      String[] tokens = next();
      // With a count, only end of file stops early; with -1, a line ends the block when it has
      // under four tokens or a non-numeric second token.
      if(tokens == null || (count < 0 && (tokens.length < 4 || !Utils.isNumber(tokens[1]))))
      {
        reader.reset();
        break;
      }
      coords.getAtomList().addAtom(new Atom(tokens[0], new double[] {
          Double.parseDouble(tokens[1]), Double.parseDouble(tokens[2]),
          Double.parseDouble(tokens[3])}));
    }
    frames.add(coords);
  }

  /**
   * Reads a grid; the repeated last point of each direction is dropped to make it periodic.
   */
  private void readGrid() throws IOException
  {
    String[] counts = next();
    int[] general = new int[3];
    int[] n = new int[3];
    for(int d = 0; d < 3; ++d)
    {
      general[d] = Integer.parseInt(counts[d]);
      // The file's counts include the repeated edge point, so 11 points give 10 stored ones.
      n[d] = general[d] - 1;
    }
    // The origin line is read and ignored.
    next();
    Cell cell = new Cell(vector(next()), vector(next()), vector(next()));
    double[] values = new double[n[0] * n[1] * n[2]];
    int count = 0;
    String[] tokens;
    while((tokens = next()) != null && !tokens[0].toUpperCase().startsWith("END_DATAGRID"))
    {
      for(int t = 0; t < tokens.length; ++t, ++count)
      {
        int i = count % general[0];
        int j = (count / general[0]) % general[1];
        // i runs fastest; e.g. with 3 points per direction, count 5 gives i=2, j=1, k=0, and i=2
        // is the repeated point, so its value is skipped.
        int k = count / (general[0] * general[1]);
        if(i < n[0] && j < n[1] && k < n[2])
          values[i + n[0] * (j + n[1] * k)] = Double.parseDouble(tokens[t]);
      }
    }
    grids.add(new VolumetricData(cell, n, values));
  }

  /**
   * The tokens of the next line that is neither blank nor a comment.
   */
  private String[] next() throws IOException
  {
    String line;
    while((line = reader.readLine()) != null)
    {
      line = line.trim();
      if(line.length() != 0 && !line.startsWith("#"))
        return line.split("\\s+");
    }
    return null;
  }

  private static double[] vector(String[] tokens)
  {
    return new double[] {Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]),
                         Double.parseDouble(tokens[2])};
  }

  /**
   * Writes the frames, leaving out boundary atoms and sub-lattice atoms not marked for saving,
   * then the grids.
   */
  public static void write(File file, AtomCoords[] frames, VolumetricData[] grids)
      throws IOException
  {
    PrintWriter out = new PrintWriter(new FileWriter(file));
    try
    {
      if(frames.length > 1)
        out.println("ANIMSTEPS " + frames.length);
      // Whether CRYSTAL is written depends on the first frame only; frames must hold at least one
      // element.
      if(frames[0].getCell(0) != null)
        out.println("CRYSTAL");
      for(int f = 0; f < frames.length; ++f)
      {
        String index = frames.length > 1 ? " " + (f + 1) : "";
        Cell cell = frames[f].getCell(0);
        Vector atoms = new Vector();
        AtomList list = frames[f].getAtomList();
        for(int i = 0; i < list.size(); ++i)
        {
          if(list.getAtomAt(i).isToBeSaved())
            atoms.add(list.getAtomAt(i));
        }
        if(cell != null)
        {
          out.println("PRIMVEC" + index);
          for(int v = 0; v < 3; ++v)
            out.println(line(cell.getVector(v)));
          out.println("PRIMCOORD" + index);
          // The count is of the filtered atoms, so it matches the lines written below.
          out.println(atoms.size() + " 1");
        }
        else
          out.println("ATOMS" + index);
        for(int i = 0; i < atoms.size(); ++i)
        {
          Atom atom = (Atom) atoms.get(i);
          out.println(atom.getElement() + " " + line(atom.getPosition()));
        }
      }
      for(int g = 0; g < grids.length; ++g)
        writeGrid(out, grids[g], g + 1);
    }
    finally
    {
      out.close();
    }
  }

  /**
   * Writes a grid with the last point of each direction repeated, as read.
   */
  private static void writeGrid(PrintWriter out, VolumetricData grid, int number)
  {
    int[] n = grid.getNumberOfPoints();
    double[] values = grid.getValues();
    out.println("BEGIN_BLOCK_DATAGRID_3D");
    out.println("grid" + number);
    out.println("BEGIN_DATAGRID_3D_" + number);
    out.println((n[0] + 1) + " " + (n[1] + 1) + " " + (n[2] + 1));
    out.println("0.0 0.0 0.0");
    for(int v = 0; v < 3; ++v)
      out.println(line(grid.getCell().getVector(v)));
    for(int k = 0; k <= n[2]; ++k)
      for(int j = 0; j <= n[1]; ++j)
        for(int i = 0; i <= n[0]; ++i)
          out.println(values[i % n[0] + n[0] * (j % n[1] + n[1] * (k % n[2]))]);
    out.println("END_DATAGRID_3D");
    out.println("END_BLOCK_DATAGRID_3D");
  }

  private static String line(double[] v)
  {
    return v[0] + " " + v[1] + " " + v[2];
  }
}
