/*
 * Builds a viewer from ACVData with a Scene whose TGAtom draws the atoms and a ConfigDataManager
 * that starts at the first frame. It also adds menus whose items each run an ACVAction bound to
 * this panel, and a mouse listener that hands picked atoms to TGAtom. A coordinate change goes
 * through ConfigDataManager.setCoords, which calls prepareRedraw and then postRedraw. Between them
 * the renderer stops, boundary atoms and cell are redone, TGAtom rebuilds its spheres, and the
 * renderer starts again. The scene is attached to the universe only after the first full draw.
 */
package ciss.phase_viewer.acviewer;

import ciss.phase_viewer.acviewer.scenegraphelements.TGAtom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.plugins.viewer.chargedensity.LinearIntplAction;
import ciss.phase_viewer.plugins.viewer.chargedensity.LogIntplAction;
import ciss.phase_viewer.plugins.viewer.edit.CoordsEditorAction;
import ciss.phase_viewer.plugins.viewer.edit.CrystalSystemAction;
import ciss.phase_viewer.plugins.viewer.edit.ToInitialAction;
import ciss.phase_viewer.plugins.viewer.file.Export2FileAction;
import ciss.phase_viewer.plugins.viewer.file.ExportAction;
import ciss.phase_viewer.plugins.viewer.file.ExitAction;
import ciss.phase_viewer.plugins.viewer.file.SaveAction;
import ciss.phase_viewer.plugins.viewer.file.SaveAppearAction;
import ciss.phase_viewer.plugins.viewer.frame.FrameAction;
import ciss.phase_viewer.plugins.viewer.measure.BondAngleAction;
import ciss.phase_viewer.plugins.viewer.measure.ClearAction;
import ciss.phase_viewer.plugins.viewer.measure.DihedralAngleAction;
import ciss.phase_viewer.plugins.viewer.measure.DistanceAction;
import ciss.phase_viewer.plugins.viewer.measure.MeasurePanelAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import org.apache.log4j.Logger;

/**
 * The viewer of atomic coordinates: the current frame on a canvas, and the menus of its actions.
 */
public class MainPanel extends BaseJ3DPanel implements CoordsViewerInterface
{
  private Logger logger = Logger.getLogger(MainPanel.class.getName());

  private ACVData data;
  private Scene scene;
  private TGAtom tgAtom;
  private ConfigDataManager configDataManager;

  public MainPanel(String title, ACVData data)
  {
    super(title);
    this.data = data;
    // The scene draws with the panel's own J3DDataManager, so appearance changes made through
    // getJ3DDataManager apply to these atoms.
    scene = new Scene(getJ3DDataManager());
    // The cast holds because Scene always builds a TGAtom.
    tgAtom = (TGAtom) scene.getTGAtom();
    // The first frame is current at start, so the frames must hold at least one AtomCoords.
    configDataManager = new ConfigDataManager(this, (AtomCoords) data.getFrames().get(0));
    createMenuBar();

    // Picking searches the whole scene root; GEOMETRY mode tests the spheres' triangles, which
    // TGAtom allows through ENABLE_GEOMETRY_PICKING.
    final PickCanvas pickCanvas = new PickCanvas(canvas, scene.getRoot());
    pickCanvas.setMode(PickTool.GEOMETRY);
    canvas.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        pickCanvas.setShapeLocation(e);
        // Only the hit nearest along the click ray counts, so a sphere hidden behind another
        // cannot be picked.
        PickResult result = pickCanvas.pickClosest();
        if(result == null)
          return;
        Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);
        // Only atom spheres carry an Integer, their index in the current atom list; cell edges,
        // measure lines and labels hit by the ray are ignored.
        if(shape != null && shape.getUserData() instanceof Integer)
          tgAtom.pickAtom(((Integer) shape.getUserData()).intValue());
      }
    });

    // Draws the first frame fully while the scene is not yet live, so it is complete when attached
    // on the next line.
    doUnitCell(true);
    universe.addBranchGraph(scene.getRoot());
  }

  private void createMenuBar()
  {
    JMenuBar bar = new JMenuBar();
    JMenu file = new JMenu("file");
    addItem(file, "save", new SaveAction(this));
    addItem(file, "save appearance", new SaveAppearAction(this));
    addItem(file, "export image", new ExportAction(this));
    addItem(file, "export coordinates", new Export2FileAction(this));
    addItem(file, "exit", new ExitAction(this));
    bar.add(file);
    JMenu edit = new JMenu("edit");
    addItem(edit, "coordinates editor", new CoordsEditorAction(this));
    addItem(edit, "crystal system", new CrystalSystemAction(this));
    addItem(edit, "to initial", new ToInitialAction(this));
    bar.add(edit);
    JMenu frame = new JMenu("frame");
    addItem(frame, "frames", new FrameAction(this));
    bar.add(frame);
    JMenu chargeDensity = new JMenu("charge density");
    addItem(chargeDensity, "linear interpolation", new LinearIntplAction(this));
    addItem(chargeDensity, "log interpolation", new LogIntplAction(this));
    bar.add(chargeDensity);
    JMenu measure = new JMenu("measure");
    addItem(measure, "distance", new DistanceAction(this));
    addItem(measure, "bond angle", new BondAngleAction(this));
    addItem(measure, "dihedral angle", new DihedralAngleAction(this));
    addItem(measure, "clear", new ClearAction(this));
    addItem(measure, "measure panel", new MeasurePanelAction(this));
    bar.add(measure);
    setJMenuBar(bar);
  }

  /**
   * The action serves only as listener, so the item's label comes from here.
   */
  private static void addItem(JMenu menu, String label, ACVAction action)
  {
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(action);
    menu.add(item);
  }

  public ACVData getData()
  {
    return data;
  }

  public ConfigDataManager getCD()
  {
    return configDataManager;
  }

  public Vector getFramesAC()
  {
    return data.getFrames();
  }

  public Scene getScene()
  {
    return scene;
  }

  public TransformGroup getRootTransform()
  {
    // A transform a caller sets on this group is replaced at the next redraw, which recomputes
    // centring and scale.
    return tgAtom;
  }

  public VolumetricData[] getAssociatedVolumetricData()
  {
    return data.getVolumetricData();
  }

  /**
   * Stops the renderer while the scene is changed.
   */
  public void prepareRedraw()
  {
    // Called before the scene graph is changed, so frames are not rendered from a half-rebuilt
    // graph.
    canvas.stopRenderer();
  }

  /**
   * Draws the current coordinates anew, with their cell and boundary atoms, and starts the
   * renderer again.
   */
  public void postRedraw()
  {
    // Boundary atoms are redone first, because TGAtom draws every atom in the list, images
    // included, and numbers the picks by that list.
    doUnitCell(false);
    tgAtom.redraw(configDataManager.getAtomCoords());
    // The renderer restarts here only, so each prepareRedraw must be followed by postRedraw or the
    // canvas stays frozen.
    canvas.startRenderer();
  }

  public void doUnitCell()
  {
    doUnitCell(false);
  }

  /**
   * Redoes the boundary atoms of the current coordinates and the cell drawing.
   */
  public void doUnitCell(boolean redraw)
  {
    // true runs the whole stop, redraw and start cycle, which itself comes back here with false;
    // false prepares the coordinates and the cell without drawing atoms.
    if(redraw)
    {
      prepareRedraw();
      postRedraw();
      return;
    }
    AtomCoords coords = configDataManager.getAtomCoords();
    // Removing before adding keeps images from piling up when this runs again on the same
    // coordinates, as it does at each redraw.
    coords.removeBoundaryAtoms();
    coords.addBoundaryAtoms();
    // Cell 0 of the current coordinates is drawn with the lattice estimated from the first frame;
    // a null cell clears the drawing.
    tgAtom.getCellObject().setCell(coords.getCell(0), data.getBravaisLattice());
  }
}
