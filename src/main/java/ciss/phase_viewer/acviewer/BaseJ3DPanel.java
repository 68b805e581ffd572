/*
 * Gives each viewer window a Java 3D canvas filling its centre, a SimpleUniverse looking at it,
 * and one J3DDataManager for atom colours and radii, which subclasses reach through
 * getJ3DDataManager. Subclasses attach their own scene to universe and supply their volumetric
 * data. export renders the canvas's view again through a temporary off-screen canvas attached to
 * the same View. It detaches that canvas before the image is written as PNG.
 */
package ciss.phase_viewer.acviewer;

import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.mainpanel.InternalFrameChase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.sun.j3d.utils.universe.SimpleUniverse;

import org.apache.log4j.Logger;

/**
 * A window with a Java 3D canvas.
 */
public abstract class BaseJ3DPanel extends InternalFrameChase
{
  private Logger logger = Logger.getLogger(BaseJ3DPanel.class.getName());

  protected Canvas3D canvas;
  protected SimpleUniverse universe;
  private J3DDataManager j3dDataManager = new J3DDataManager();

  public BaseJ3DPanel(String title)
  {
    super(title, true, true, true, true, new Dimension(600, 600));
    canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
    universe = new SimpleUniverse(canvas);
    // Places the viewer so that roughly the region from -1 to 1 around the origin fills the view;
    // TGAtom scales its drawing to fit this.
    universe.getViewingPlatform().setNominalViewingTransform();
    getContentPane().add(canvas, BorderLayout.CENTER);
  }

  public J3DDataManager getJ3DDataManager()
  {
    return j3dDataManager;
  }

  public abstract VolumetricData[] getAssociatedVolumetricData();

  /**
   * Asks for a file and writes the image Java 3D renders of the canvas's view into it as PNG,
   * whatever lies over the canvas on screen: the view is rendered once more off screen.
   */
  public void export() throws Exception
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter("PNG image (*.png)", "png"));
    // Cancelling or closing the dialog returns without rendering or writing anything.
    if(chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    File file = chooser.getSelectedFile();
    // The second argument true makes this an off-screen canvas, never shown on screen.
    Canvas3D offScreen = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true);
    Screen3D screen = offScreen.getScreen3D();
    // An off-screen Screen3D has no size or physical dimensions of its own; copying them from the
    // visible canvas's screen keeps the projection the same.
    screen.setSize(canvas.getScreen3D().getSize());
    screen.setPhysicalScreenWidth(canvas.getScreen3D().getPhysicalScreenWidth());
    screen.setPhysicalScreenHeight(canvas.getScreen3D().getPhysicalScreenHeight());
    // The buffer takes the canvas's current pixel size, so the PNG has the visible canvas's
    // dimensions; a canvas of width or height 0 makes BufferedImage throw.
    offScreen.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB,
        new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB)));
    canvas.getView().addCanvas3D(offScreen);
    try
    {
      offScreen.renderOffScreenBuffer();
      // renderOffScreenBuffer only starts the render, and waiting ensures the buffer is complete
      // before the canvas is detached and the image read.
      offScreen.waitForOffScreenRendering();
    }
    finally
    {
      // Detached in finally, so a failed render leaves no extra canvas on the view.
      canvas.getView().removeCanvas3D(offScreen);
    }
    ImageIO.write(offScreen.getOffScreenBuffer().getImage(), "png", file);
    logger.info("exported image to " + file);
  }
}
