package ciss.phase_viewer.inputinterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The input file of a run: nested name{ ... } blocks holding key = value entries, several to a
 * line when comma-separated, with ! comments. A dotted key names block, block, entry. Lines it
 * does not understand are kept as they are. Every change is written to the file at once.
 */
public class InputInterface
{
  private Logger logger = Logger.getLogger(InputInterface.class.getName());

  private File file;
  private Vector lines = new Vector();

  public InputInterface(File file)
  {
    this.file = file;
    // A missing file gives no lines, and the first change creates the file when it is written.
    if(!file.exists())
      return;
    try
    {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String line;
      while((line = reader.readLine()) != null)
        lines.add(line);
      reader.close();
    }
    catch(IOException e)
    {
      // On a read error, the lines read so far are kept.
      logger.error("failed to read " + file, e);
    }
  }

  public InputInterfacePrimitiveEntry getInputInterfacePrimitiveEntry(String key)
  {
    return new InputInterfacePrimitiveEntry(this, key);
  }

  /**
   * The line without its comment.
   */
  private String code(int index)
  {
    String line = (String) lines.get(index);
    // Everything from the first ! on is comment, even inside a value.
    int comment = line.indexOf('!');
    return comment < 0 ? line : line.substring(0, comment);
  }

  /**
   * The entries' part of the line: for a block opened and closed on it, what lies between the
   * braces.
   */
  private String body(int index)
  {
    String code = code(index);
    int open = code.indexOf('{');
    // For "atom{ x = 1 } ! c" the body is " x = 1 ". Only lines with no { or with both braces come
    // here.
    return open < 0 ? code : code.substring(open + 1, code.indexOf('}'));
  }

  /**
   * The path of the block each line lies in; an opening line lies in the block around it.
   */
  private String[] paths()
  {
    String[] paths = new String[lines.size()];
    String path = "";
    for(int i = 0; i < lines.size(); ++i)
    {
      // A line's path is set before its own brace is read. So an opening line gets the outer path
      // and a closing line the inner one: "structure{", "atom{", "}" give "", "structure",
      // "structure.atom".
      paths[i] = path;
      String code = code(i).trim();
      int brace = code.indexOf('{');
      // A block opened and closed on one line leaves the path as it is.
      if(brace >= 0 && code.indexOf('}') < 0)
        path = path + (path.length() == 0 ? "" : ".") + code.substring(0, brace).trim();
      else if(code.startsWith("}"))
        path = path.lastIndexOf('.') < 0 ? "" : path.substring(0, path.lastIndexOf('.'));
    }
    return paths;
  }

  /**
   * {opening line, closing line} of the block at path, or null.
   */
  private int[] findBlock(String path)
  {
    String[] paths = paths();
    for(int i = 0; i < paths.length; ++i)
    {
      // A block is found by the path of the line after an opening line, so a block opened on the
      // last line is not found. Paths compare case-insensitively.
      if(code(i).indexOf('{') >= 0 && i + 1 < paths.length
         && paths[i + 1].equalsIgnoreCase(path))
      {
        for(int j = i + 1; j < paths.length; ++j)
        {
          // The first line with this path that starts with } closes the block; nested closing
          // lines carry the nested path.
          if(paths[j].equalsIgnoreCase(path) && code(j).trim().startsWith("}"))
            return new int[] {i, j};
        }
      }
    }
    return null;
  }

  /**
   * {line, part} of the entry key, or null.
   */
  private int[] findEntry(String key)
  {
    // structure.constrainable1.type gives path structure.constrainable1 and name type. A key
    // without a dot names a top-level entry.
    int dot = key.lastIndexOf('.');
    String path = dot < 0 ? "" : key.substring(0, dot);
    String name = key.substring(dot + 1);
    String[] paths = paths();
    for(int i = 0; i < paths.length; ++i)
    {
      String code = code(i);
      int open = code.indexOf('{');
      // An opening line holds no entries.
      if(open >= 0 && code.indexOf('}') < 0)
        continue;
      // the entries of a block opened and closed on this line lie in that block
      String linePath = open < 0 ? paths[i] : paths[i] + (paths[i].length() == 0 ? "" : ".")
          + code.substring(0, open).trim();
      if(!linePath.equalsIgnoreCase(path))
        continue;
      // getValue and setValue split the line the same way, so the part index returned here still
      // points to the same entry.
      String[] parts = body(i).split(",");
      for(int p = 0; p < parts.length; ++p)
      {
        int eq = parts[p].indexOf('=');
        if(eq >= 0 && parts[p].substring(0, eq).trim().equalsIgnoreCase(name))
          return new int[] {i, p};
      }
    }
    return null;
  }

  String getValue(String key)
  {
    int[] entry = findEntry(key);
    // A missing entry reads as "", the same as an entry with an empty value.
    if(entry == null)
      return "";
    String part = body(entry[0]).split(",")[entry[1]];
    // The value is everything after the first =, trimmed: " x = 1.0 " gives "1.0".
    return part.substring(part.indexOf('=') + 1).trim();
  }

  void setValue(String key, String value)
  {
    int[] entry = findEntry(key);
    int dot = key.lastIndexOf('.');
    String name = key.substring(dot + 1);
    if(entry != null)
    {
      String line = (String) lines.get(entry[0]);
      String body = body(entry[0]);
      // With no brace on the line, -1 + 1 makes the body start at the line's start.
      int start = code(entry[0]).indexOf('{') + 1;
      // The -1 keeps trailing empty parts, so a trailing comma survives the rejoin.
      String[] parts = body.split(",", -1);
      String part = parts[entry[1]];
      // For "a = 1   ! c", old is " 1   ". Its trailing blanks are kept, so setting 2 gives "a = 2
      // ! c".
      String old = part.substring(part.indexOf('=') + 1);
      // the space before a comment stays
      parts[entry[1]] = part.substring(0, part.indexOf('=') + 1) + " " + value
          + old.substring(old.replaceAll("\\s+$", "").length());
      StringBuffer buf = new StringBuffer(parts[0]);
      for(int p = 1; p < parts.length; ++p)
        buf.append(",").append(parts[p]);
      // Only the body is replaced; the brace before it and the closing brace and comment after it
      // stay.
      lines.set(entry[0], line.substring(0, start) + buf
                + line.substring(start + body.length()));
    }
    else
    {
      String path = dot < 0 ? "" : key.substring(0, dot);
      // A top-level entry goes at the end of the file. An entry in a block goes just before the
      // block's closing line, and the block is created if it is missing.
      int at = dot < 0 ? lines.size() : openBlock(path)[1];
      lines.add(at, indent(path) + name + " = " + value);
    }
    write();
  }

  /**
   * The block at path, created with its parents when missing.
   */
  private int[] openBlock(String path)
  {
    int[] block = findBlock(path);
    if(block != null)
      return block;
    int dot = path.lastIndexOf('.');
    String parent = dot < 0 ? "" : path.substring(0, dot);
    // Parents are created before their children, and a top-level block goes at the end. For
    // structure.atom with neither block present, this adds "structure{", "    atom{", "    }",
    // "}".
    int at = dot < 0 ? lines.size() : openBlock(parent)[1];
    // The opening line holds only the last part of the path.
    lines.add(at, indent(parent) + path.substring(dot + 1) + "{");
    lines.add(at + 1, indent(parent) + "}");
    return new int[] {at, at + 1};
  }

  private static String indent(String path)
  {
    StringBuffer buf = new StringBuffer();
    // depth is the number of dotted parts: "" gives 0, and "a.b" gives 2 (eight spaces).
    int depth = path.length() == 0 ? 0 : path.split("\\.").length;
    for(int i = 0; i < depth; ++i)
      buf.append("    ");
    return buf.toString();
  }

  /**
   * Removes the block at path with all it holds.
   */
  public void removeBlock(String path)
  {
    int[] block = findBlock(path);
    if(block == null)
      return;
    // Lines are removed from the end backwards, so the indexes still to be removed stay valid.
    for(int i = block[1]; i >= block[0]; --i)
      lines.remove(i);
    write();
  }

  /**
   * Gives the block at path the name newName.
   */
  public void renameBlock(String path, String newName)
  {
    int[] block = findBlock(path);
    if(block == null)
      return;
    String line = (String) lines.get(block[0]);
    String oldName = path.substring(path.lastIndexOf('.') + 1);
    // The first case-insensitive match of the old name on the opening line is replaced. The brace
    // and comment stay as they are.
    int at = line.toLowerCase().indexOf(oldName.toLowerCase());
    lines.set(block[0], line.substring(0, at) + newName + line.substring(at + oldName.length()));
    write();
  }

  private void write()
  {
    try
    {
      // The whole file is rewritten from the lines held here, so anything written to it by others
      // since it was read is overwritten. A failed write is only logged, and the lines keep the
      // change.
      PrintWriter out = new PrintWriter(new FileWriter(file));
      for(int i = 0; i < lines.size(); ++i)
        out.println(lines.get(i));
      out.close();
    }
    catch(IOException e)
    {
      logger.error("failed to write " + file, e);
    }
  }
}
