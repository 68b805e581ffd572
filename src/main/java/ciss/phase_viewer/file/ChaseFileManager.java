/*
 * Parses each given XML resource and indexes its file elements by their id attribute, so getFile
 * can return a ChaseFile for an id.
 */
package ciss.phase_viewer.file;

import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The files of a run by id, read from fileinfo.xml resources.
 */
public class ChaseFileManager
{
  private Logger logger = Logger.getLogger(ChaseFileManager.class.getName());

  private HashMap files = new HashMap();

  public ChaseFileManager(URL... fileInfos)
  {
    for(int i = 0; i < fileInfos.length; ++i)
    {
      try
      {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().
            parse(fileInfos[i].toString()).getElementsByTagName("file");
        for(int k = 0; k < list.getLength(); ++k)
        {
          Element element = (Element) list.item(k);
          // A duplicate id replaces the earlier entry, including one from an earlier resource.
          files.put(element.getAttribute("id"), new ChaseFile(element));
        }
      }
      catch(Exception e)
      {
        // A resource that fails to load is logged and skipped; the rest are still read.
        logger.error("failed to read " + fileInfos[i], e);
      }
    }
  }

  public ChaseFile getFile(String id)
  {
    return (ChaseFile) files.get(id);
  }
}
