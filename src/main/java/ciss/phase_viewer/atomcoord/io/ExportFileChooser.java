/*
 * Shows a save dialog limited to .xsf files, writes the exportable's frames as XSF without grids,
 * then reports the export back to it; a cancelled dialog returns with nothing written.
 */
package ciss.phase_viewer.atomcoord.io;

import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.VolumetricData;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * Asks for an XSF file and writes the exportable's coordinates into it.
 */
public class ExportFileChooser extends JFileChooser
{
  private Logger logger = Logger.getLogger(ExportFileChooser.class.getName());

  public ExportFileChooser(Exportable exportable, Component parent)
  {
    setFileFilter(new FileNameExtensionFilter("XSF file (*.xsf)", "xsf"));
    if(showSaveDialog(parent) != APPROVE_OPTION)
      return;

    File file = getSelectedFile();
    AtomCoords[] coords = exportable.getCoordsToExport();
    try
    {
      XSFFile.write(file, coords, new VolumetricData[0]);
      // Reached only after the write succeeds; on IOException this call is skipped and the failure
      // is only logged.
      exportable.coordsExported(coords, "xsf", file.getPath());
    }
    catch(IOException e)
    {
      logger.error("failed to export to " + file, e);
    }
  }
}
