/*
 * Base for panels that show what an OutputParser read: callers hand over the parser with
 * setOutputParser and then call create, which subclasses implement from the protected field.
 */
package ciss.phase_viewer.projectbrowser.tools;

import ciss.phase_viewer.outputinterface.OutputParser;

import javax.swing.JPanel;

/**
 * A panel that shows what an OutputParser read.
 */
public abstract class StdoutBasePanel extends JPanel
{
  protected OutputParser outputParser;

  public void setOutputParser(OutputParser outputParser)
  {
    this.outputParser = outputParser;
  }

  public abstract void create();

  public abstract String getDescription();
}
