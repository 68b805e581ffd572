package ciss.phase_viewer.mainpanel;

import ciss.phase_viewer.acviewer.ACVCaller;
import ciss.phase_viewer.acviewer.ACVData;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.atomcoord.io.XSFFile;
import ciss.phase_viewer.projectbrowser.ProjectBrowser;
import ciss.phase_viewer.projectbrowser.ProjectInfo;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The main window: a desktop that holds the viewers and project browsers.
 */
public class MainFrame extends JFrame
{
  private static Logger logger = Logger.getLogger(MainFrame.class.getName());

  /**
   * Created on the first getDesktop call and never replaced.
   */
  private static MainFrame mainFrame;

  private JDesktopPane desktop = new JDesktopPane();

  private MainFrame()
  {
    super("phase viewer");
    // Closing the main window ends the program.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    getContentPane().add(desktop);
    setSize(1024, 768);
    setVisible(true);
  }

  /**
   * The desktop of the main window, which is created on the first call.
   */
  public static synchronized JDesktopPane getDesktop()
  {
    if(mainFrame == null)
      mainFrame = new MainFrame();
    return mainFrame.desktop;
  }

  /**
   * Opens a run directory in a project browser, or an XSF file in a viewer whose save writes back
   * to that file.
   */
  public static InternalFrameChase open(final File file) throws IOException
  {
    // A directory is taken as a run directory; anything else is read as XSF, whatever its name.
    if(file.isDirectory())
      return new ProjectBrowser(new ProjectInfo(file));

    XSFFile xsf = new XSFFile(file);
    // save writes the frames in this Vector as they are at the time of saving, together with the
    // grids read here.
    final Vector frames = xsf.getFrames();
    final VolumetricData[] grids = xsf.getVolumetricData();
    ACVCaller caller = new ACVCaller()
    {
      /**
       * Writes the file back whole: every frame and the grids. coords, the frame shown, is one
       * of the frames, changed in place.
       */
      public void save(AtomCoords coords)
      {
        AtomCoords[] all = new AtomCoords[frames.size()];
        frames.copyInto(all);
        try
        {
          XSFFile.write(file, all, grids);
        }
        catch(IOException e)
        {
          // A failed save is only logged; the caller is not told.
          logger.error("failed to write " + file, e);
        }
      }
    };
    return new MainPanel(file.getName(),
                         new ACVData(frames, grids, caller));
  }

  public static void main(final String[] args)
  {
    // Canvas3D is heavyweight; lightweight menus would open behind it.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // The main window exists before any file is opened, even with no arguments.
        getDesktop();
        for(int i = 0; i < args.length; ++i)
        {
          try
          {
            // A file that fails to open is logged and skipped, and the others still open.
            open(new File(args[i]));
          }
          catch(Exception e)
          {
            logger.error("failed to open " + args[i], e);
          }
        }
      }
    });
  }
}
