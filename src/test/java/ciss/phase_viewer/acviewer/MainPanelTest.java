/*
 * Tests the atom viewer's main panel, each test opening its own copy of examples/cu.xsf through
 * Fixture.open and disposing the panel at the end. They cover saving back to the file, saving
 * appearance to a properties file under user.home, exporting an image and coordinates through an
 * answered file chooser, and the exit action. They also cover the interpolation actions and how
 * ConfigData listeners and manual rendering react to setCoords. Actions are called directly with a
 * null event instead of through menus.
 */
package ciss.phase_viewer.acviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ciss.phase_viewer.Fixture;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.atomcoord.io.XSFFile;
import ciss.phase_viewer.plugins.viewer.chargedensity.LinearIntplAction;
import ciss.phase_viewer.plugins.viewer.chargedensity.LogIntplAction;
import ciss.phase_viewer.plugins.viewer.file.Export2FileAction;
import ciss.phase_viewer.plugins.viewer.file.ExportAction;
import ciss.phase_viewer.plugins.viewer.file.ExitAction;
import ciss.phase_viewer.plugins.viewer.file.SaveAction;
import ciss.phase_viewer.plugins.viewer.file.SaveAppearAction;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JWindow;
import javax.vecmath.Color3f;

import org.junit.Test;

public class MainPanelTest
{
  /**
   * The cast assumes MainFrame opens an .xsf file as a MainPanel.
   */
  static MainPanel cu(File file) throws Exception
  {
    return (MainPanel) Fixture.open(file);
  }

  @Test
  public void saveWritesTheOpenedFileBackWhole() throws Exception
  {
    File file = Fixture.example("cu.xsf");
    MainPanel panel = cu(file);
    // Moves the second atom of the first frame to x = 0.5, so the saved file can show the edit
    // while frame 2 keeps its own x of 0.05.
    panel.getCD().getAtomCoords().getAtomList().getAtomAt(1).setPosition(
        new double[] {0.5, 1.805, 1.805});
    new SaveAction(panel).actionPerformed(null);
    XSFFile saved = new XSFFile(file);
    assertEquals(2, saved.getFrames().size());
    AtomCoords coords = (AtomCoords) saved.getFrames().get(0);
    assertEquals(4, coords.getAtomList().size());
    assertEquals(0.5, coords.getAtomList().getAtomAt(1).getPosition()[0], 1e-9);
    assertEquals(0.05, ((AtomCoords) saved.getFrames().get(1)).getAtomList().getAtomAt(1)
                 .getPosition()[0], 1e-9);
    // A delta of 0 demands the grid values come back exactly, not just close.
    assertArrayEquals(panel.getAssociatedVolumetricData()[0].getValues(),
                      saved.getVolumetricData()[0].getValues(), 0);
    panel.dispose();
  }

  @Test
  public void savedAppearanceIsReadAtTheNextStart() throws Exception
  {
    String home = System.getProperty("user.home");
    File dir = Fixture.dir();
    // Pointing user.home at a temporary directory keeps the appearance file out of the real home;
    // the finally block restores it.
    System.setProperty("user.home", dir.getPath());
    try
    {
      MainPanel panel = cu(Fixture.example("cu.xsf"));
      new SaveAppearAction(panel).actionPerformed(null);
      panel.dispose();
      File saved = new File(dir, ".acvdata.properties");
      String text = new String(Files.readAllBytes(saved.toPath()));
      assertTrue(text.contains("Cu.radius=0.5"));
      // Appending "Cu.color=0 0 1" before reopening checks that the next panel reads the file and
      // not state left in memory; the expected colour is Color3f(0, 0, 1).
      Files.write(saved.toPath(), (text + "Cu.color=0 0 1\n").getBytes());
      panel = cu(Fixture.example("cu.xsf"));
      assertEquals(new Color3f(0, 0, 1), panel.getJ3DDataManager().getColor("Cu"));
      panel.dispose();
    }
    finally
    {
      System.setProperty("user.home", home);
    }
  }

  @Test
  public void exportImageWritesTheCanvasAsPng() throws Exception
  {
    MainPanel panel = cu(Fixture.example("cu.xsf"));
    File png = new File(Fixture.dir(), "cu.png");
    // a window over the canvas is not in the image
    JWindow cover = new JWindow();
    // The blue cover is placed exactly over the canvas on screen.
    cover.setBounds(new Rectangle(panel.canvas.getLocationOnScreen(), panel.canvas.getSize()));
    cover.getContentPane().setBackground(Color.blue);
    cover.setVisible(true);
    // The answer is armed before the action, because the action blocks in the modal chooser.
    Fixture.answerFileChooser(png);
    new ExportAction(panel).actionPerformed(null);
    cover.dispose();
    BufferedImage image = ImageIO.read(png);
    assertEquals(panel.canvas.getWidth(), image.getWidth());
    // the copper atoms are drawn orange at the centre of the view
    int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    // Bits 16 to 23 of an ARGB pixel are red. A red value above 100 rules out the blue cover,
    // whose red is 0.
    assertTrue(((rgb >> 16) & 0xff) > 100);
    panel.dispose();
  }

  @Test
  public void exportCoordinatesWritesAllFrames() throws Exception
  {
    MainPanel panel = cu(Fixture.example("cu.xsf"));
    File xsf = new File(Fixture.dir(), "out.xsf");
    Fixture.answerFileChooser(xsf);
    new Export2FileAction(panel).actionPerformed(null);
    Vector frames = new XSFFile(xsf).getFrames();
    assertEquals(2, frames.size());
    assertEquals(0.05, ((AtomCoords) frames.get(1)).getAtomList().getAtomAt(1).getPosition()[0],
                 1e-9);
    panel.dispose();
  }

  @Test
  public void exitClosesTheViewer() throws Exception
  {
    MainPanel panel = cu(Fixture.example("cu.xsf"));
    new ExitAction(panel).actionPerformed(null);
    // The exit action must leave the frame closed; no dispose follows.
    assertTrue(panel.isClosed());
  }

  @Test
  public void interpolationActionsSetTheSchemeOfTheGridRead() throws Exception
  {
    MainPanel panel = cu(Fixture.example("cu.xsf"));
    VolumetricData grid = panel.getAssociatedVolumetricData()[0];
    // One sixth along x lies halfway between two grid points whose values are 10 and 2.1544. The
    // log scheme gives their geometric mean, sqrt(10 * 2.1544), and the linear scheme their
    // arithmetic mean, about 6.0772.
    double[] between = {1.0 / 6, 0, 0};
    new LogIntplAction(panel).actionPerformed(null);
    assertEquals(Math.sqrt(10 * 2.1544), grid.getValue(between), 1e-9);
    new LinearIntplAction(panel).actionPerformed(null);
    assertEquals((10 + 2.1544) / 2, grid.getValue(between), 1e-9);
    panel.dispose();
  }

  @Test
  public void listenersAreToldOfSetCoordsAndManualRenderingLeavesRedrawToTheCaller()
      throws Exception
  {
    MainPanel panel = cu(Fixture.example("cu.xsf"));
    final Vector events = new Vector();
    final boolean[] needs = {true};
    // The listener records each event's type, and needs[0] decides what needsUpdate answers.
    panel.getCD().register(new ConfigData()
    {
      public void configDataUpdate()
      {
      }

      public void configDataUpdate(boolean rescale, ConfigDataUpdateEvent e)
      {
        events.add(Integer.valueOf(e.getType()));
      }

      public boolean needsUpdate()
      {
        return needs[0];
      }
    });
    AtomCoords second = (AtomCoords) panel.getFramesAC().get(1);
    // With manual rendering on, setCoords replaces the coordinates but leaves the renderer
    // stopped, so redrawing is the caller's job; turned off again, the next setCoords starts it.
    panel.prepareRedraw();
    panel.getCD().isRenderingManual(true);
    panel.getCD().setCoords(second, ConfigDataUpdateEvent.CELL_CHANGED);
    assertFalse(panel.canvas.isRendererRunning());
    assertEquals(second, panel.getCD().getAtomCoords());
    panel.getCD().isRenderingManual(false);
    panel.getCD().setCoords(second);
    assertTrue(panel.canvas.isRendererRunning());
    needs[0] = false;
    // needsUpdate now answers false, so this call adds no event. Only CELL_CHANGED from the typed
    // call and GENERIC from the first untyped call are recorded.
    panel.getCD().setCoords(second);
    assertArrayEquals(new Object[] {Integer.valueOf(ConfigDataUpdateEvent.CELL_CHANGED),
                                    Integer.valueOf(ConfigDataUpdateEvent.GENERIC)},
                      events.toArray());
    panel.dispose();
  }
}
