package ciss.phase_viewer.file;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * A file of a run, as a fileinfo.xml describes it.
 */
public class ChaseFile
{
  private Element element;

  public ChaseFile(Element element)
  {
    this.element = element;
  }

  /**
   * The attribute with the file's default name.
   */
  public Attr getDefaultName()
  {
    // Null when the element has no "default" attribute.
    return element.getAttributeNode("default");
  }
}
