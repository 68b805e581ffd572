package ciss.phase_viewer.outputinterface;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads an output file into OutputData tables.
 */
public abstract class OutputParser
{
  private Logger logger = Logger.getLogger(OutputParser.class.getName());

  protected String fileName;
  protected LineNumberReader reader;
  /**
   * Volatile because parse may run on its own thread while another thread polls isDone.
   */
  protected volatile boolean isDone = false;
  protected boolean invokeNewThread = true;
  private Vector outputData = new Vector();

  public OutputParser(String fileName)
  {
    this.fileName = fileName;
  }

  protected abstract boolean parse();

  /**
   * Opens the reader (null when the file can't be read) and parses, on a new thread when
   * invokeNewThread; isDone is set when parse returns.
   */
  public void execute()
  {
    // Reset first, so a repeated call reads false until the new parse ends.
    isDone = false;
    try
    {
      reader = new LineNumberReader(new FileReader(fileName));
    }
    catch(IOException e)
    {
      logger.error("can't read " + fileName);
      // parse still runs with a null reader and must handle it; isDone is then set as usual.
      reader = null;
    }
    Runnable run = new Runnable()
    {
      public void run()
      {
        parse();
        // Set only when parse returns; an exception from parse leaves it false.
        isDone = true;
      }
    };
    if(invokeNewThread)
      new Thread(run).start();
    else
      run.run();
  }

  public boolean isDone()
  {
    return isDone;
  }

  protected void addOutputData(OutputData data)
  {
    outputData.add(data);
  }

  protected void initializeOutputDataVector()
  {
    // A new Vector, so one already handed out by getOutputData keeps the old tables.
    outputData = new Vector();
  }

  public Vector getOutputData()
  {
    return outputData;
  }

  /**
   * Returns null for any key.
   */
  public String[] getGenericData(String key)
  {
    return null;
  }

  public String[][] getGenericData2D(String key)
  {
    return null;
  }
}
