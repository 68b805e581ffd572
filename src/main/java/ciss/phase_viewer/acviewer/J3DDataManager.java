/*
 * Keeps all appearance data in one Properties table keyed "<element>.color", holding three floats
 * "r g b", and "<element>.radius", with "default.radius" as the fallback radius. getColor stores
 * an entry pair for each element it has not seen. writeACVData saves the whole table to the user's
 * file, including the pairs getColor created, and the constructor prefers that file on the next
 * start.
 */
package ciss.phase_viewer.acviewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.vecmath.Color3f;

import org.apache.log4j.Logger;

/**
 * Colour and radius of the atoms of each element: from ~/.acvdata.properties when it exists,
 * else from the bundled defaults. An element without an entry gets the next palette colour.
 */
public class J3DDataManager
{
  private Logger logger = Logger.getLogger(J3DDataManager.class.getName());

  /**
   * Colours are handed out in turn; the seventh element without a stored colour gets red again.
   */
  private static final float[][] PALETTE = {{1f, 0f, 0f}, {0f, 0.6f, 1f}, {0f, 0.8f, 0f},
                                            {1f, 0.8f, 0f}, {0.8f, 0f, 0.8f}, {0f, 0.8f, 0.8f}};

  private Properties properties = new Properties();
  private File userFile = new File(System.getProperty("user.home"), ".acvdata.properties");
  /**
   * Counts the colours handed out so far; the modulo in getColor wraps it onto PALETTE.
   */
  private int nextColor = 0;

  public J3DDataManager()
  {
    InputStream in = null;
    try
    {
      if(userFile.exists())
        in = new FileInputStream(userFile);
      else
        in = J3DDataManager.class.getResourceAsStream("acvdata.properties");
      // An IOException is only logged, so the viewer still opens with whatever entries were read.
      properties.load(in);
    }
    catch(IOException e)
    {
      logger.error("failed to read the atom appearance", e);
    }
    finally
    {
      try
      {
        // Catching every Exception here also covers in being null when no stream could be opened.
        in.close();
      }
      catch(Exception e)
      {
      }
    }
  }

  public Color3f getColor(String element)
  {
    String value = properties.getProperty(element + ".color");
    if(value == null)
    {
      // Example: with no stored colours, the first unknown element gets "1.0 0.0 0.0" and the
      // second "0.0 0.6 1.0".
      float[] c = PALETTE[nextColor++ % PALETTE.length];
      value = c[0] + " " + c[1] + " " + c[2];
      properties.setProperty(element + ".color", value);
      // The radius entry is set together with the colour, so both are saved by writeACVData; it
      // copies default.radius as it is now.
      properties.setProperty(element + ".radius", properties.getProperty("default.radius"));
    }
    // Trimming and splitting on whitespace runs lets stored colours use several spaces or tabs
    // between components.
    String[] rgb = value.trim().split("\\s+");
    return new Color3f(Float.parseFloat(rgb[0]), Float.parseFloat(rgb[1]),
                       Float.parseFloat(rgb[2]));
  }

  public double getRadius(String element)
  {
    return Double.parseDouble(properties.getProperty(element + ".radius",
        properties.getProperty("default.radius")));
  }

  /**
   * Writes every entry to ~/.acvdata.properties.
   */
  public void writeACVData()
  {
    try
    {
      OutputStream out = new FileOutputStream(userFile);
      try
      {
        properties.store(out, "atom appearance: color (r g b) and radius of each element");
      }
      finally
      {
        // Closed in finally so the file is released even when storing fails; that failure then
        // reaches the outer catch and is logged.
        out.close();
      }
      logger.info("wrote " + userFile);
    }
    catch(IOException e)
    {
      logger.error("failed to write " + userFile, e);
    }
  }
}
