/*
 * Swing panel for changing how the loaded crystal's unit cell is represented. It shows the crystal
 * system, lets the user pick a lattice system, switch between primitive and Bravais cells, draw
 * the primitive cell, and add, strip or save sublattice atoms. All controls act on the
 * BravaisLattice from the parent's data and on the AtomCoords held by the parent's config data.
 * Every edit wraps the coordinate change in saveState/finalizeState, and most also switch manual
 * rendering on and call prepareRedraw before and postRedraw after. When there is no
 * BravaisLattice, no listeners are attached, so the controls do nothing.
 */
package ciss.phase_viewer.plugins.viewer.edit;

import ciss.phase_viewer.acviewer.ConfigData;
import ciss.phase_viewer.acviewer.ConfigDataUpdateEvent;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.acviewer.scenegraphelements.CellObject;
import ciss.phase_viewer.acviewer.scenegraphelements.TGAtom;
import ciss.phase_viewer.atomcoord.AtomCoords;
import ciss.phase_viewer.atomcoord.AtomList;
import ciss.phase_viewer.atomcoord.Cell;
import ciss.phase_viewer.atomcoord.VolumetricData;
import ciss.phase_viewer.atomcoord.symmetry.BravaisLattice;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CrystalSystemEditor
    extends JPanel implements ConfigData
{
  private Logger logger = Logger.
      getLogger(CrystalSystemEditor.class.getName());

  /**
   * Adds or removes the primitive cell on the scene's cell object; updateGUI enables it only while
   * the Bravais type is selected.
   */
  private JToggleButton drawPrimitiveButton;
  /**
   * Selecting it adds sublattice atoms to the coordinates and enables cbsave; clearing it turns
   * saving off and removes those atoms.
   */
  private JToggleButton drawSubLatAtomButton;
  private MainPanel parent;
  /**
   * Taken from the parent's data at construction and may be null; the constructor then wires no
   * listeners, and updateGUI and toggleUnitCellType return at once.
   */
  private BravaisLattice bravaisLattice;

  /**
   * Candidate names read from the lattice to fill latticeSystemCombo; stays null when there is no
   * lattice.
   */
  private String[] latticeSystemChoice;
  private JComboBox latticeSystemCombo;

  private JButton stripButton;

  /**
   * Sets the save flag on every atom's sublattice atom; it starts disabled and is enabled only
   * while sublattice atoms are drawn.
   */
  private JCheckBox cbsave;

  private JButton toggleUCtype;

  private boolean unitCellTypeIsBravais = true;
  private JComboBox comboUnitCellType;
  /**
   * Index 0 is primitive and index 1 is Bravais; toggleUnitCellType and updateGUI depend on this
   * order.
   */
  private String[] unitCellTypes = {"primitive", "Bravais"};

  private JLabel labelCrytalSystem;
  /**
   * Builds three stacked rows: cell type with primitive drawing, crystal and lattice system, and
   * sublattice atoms. Only when a lattice exists does it fill the controls from it and attach the
   * listeners. It ends with updateGUI, so the enabled states match the initial cell type.
   */
  public CrystalSystemEditor(MainPanel parent)
  {
    this.parent = parent;
    bravaisLattice = parent.getData().getBravaisLattice();
    // Registers with the config data; the update callbacks below do nothing, so registration only
    // makes the panel known there.
    this.parent.getCD().register(this);

    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

    JPanel pcell = new JPanel();
    pcell.setLayout(new BoxLayout(pcell, BoxLayout.X_AXIS));

    JPanel punitcombo = new JPanel();
    punitcombo.setBorder(new TitledBorder("unitcell type"));

    comboUnitCellType = new JComboBox(unitCellTypes);
    punitcombo.add(comboUnitCellType);

    JPanel pprim = new JPanel();
    pprim.setBorder(new TitledBorder("primitive cell"));
    drawPrimitiveButton = new JToggleButton("draw");
    pprim.add(drawPrimitiveButton);
    pcell.add(punitcombo);
    pcell.add(pprim);
    p.add(pcell);

    JPanel pcryst = new JPanel();
    pcryst.setLayout(new GridLayout(1, 2));
    JPanel plabel = new JPanel();
    plabel.setBorder(new TitledBorder("crystal system"));
    labelCrytalSystem = new JLabel();
    plabel.add(labelCrytalSystem);

    latticeSystemCombo = new JComboBox();
    JPanel psystem = new JPanel();
    psystem.setBorder(new TitledBorder("lattice system"));
    psystem.add(latticeSystemCombo);
    pcryst.add(plabel);
    pcryst.add(psystem);
    p.add(pcryst);

    JPanel psub = new JPanel();
    psub.setLayout(new BoxLayout(psub, BoxLayout.X_AXIS));
    psub.setBorder(new TitledBorder("sublattice atoms"));
    stripButton = new JButton("strip");
    JPanel pstrip = new JPanel();

    pstrip.add(stripButton);
    psub.add(pstrip);
    JPanel psublat = new JPanel();
    psublat.setLayout(new BoxLayout(psublat, BoxLayout.X_AXIS));
    cbsave = new JCheckBox("save");
    cbsave.setEnabled(false);
    drawSubLatAtomButton = new JToggleButton("draw");
    psublat.add(drawSubLatAtomButton);
    psublat.add(cbsave);
    psub.add(psublat);
    p.add(psub);

    toggleUCtype = new JButton("toggle unit cell type");
    JPanel ptoggle = new JPanel();
    ptoggle.add(toggleUCtype);


    if(bravaisLattice != null)
    {
        String strcryst = bravaisLattice.getCrystalSystem();
        labelCrytalSystem.setText(strcryst);

        latticeSystemChoice
            = bravaisLattice.getLatticeSystemCandidate();

        // The lattice system is estimated from the current atoms before the combo selection is
        // taken from getLatticeSystem below.
        bravaisLattice.estimateLatticeSystem(parent.getCD().getAtomCoords());

        // The combo listener is attached later, so this initial selection does not trigger
        // toggleUnitCellType.
        if(bravaisLattice.isBravais())
          comboUnitCellType.setSelectedIndex(1);
        else
          comboUnitCellType.setSelectedIndex(0);

        // Adding the first item also selects it, but no listener exists yet, so no lattice system
        // is written to the lattice here.
        for(int i = 0; i < latticeSystemChoice.length; ++i)
        {
          latticeSystemCombo.addItem(latticeSystemChoice[i]);
        }

        latticeSystemCombo.setSelectedItem(bravaisLattice.getLatticeSystem());

        drawPrimitiveButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            if(bravaisLattice == null)
                return;

            drawPrimitive(drawPrimitiveButton.isSelected());
          }
        });

        drawSubLatAtomButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // On clearing, saving is turned off first, which resets the lattice system from the
            // combo. Only then are the atoms removed and the box disabled.
            if(drawSubLatAtomButton.isSelected())
            {
                addSubLatticeAtoms();
                cbsave.setEnabled(true);
            }
            else {
                cbsave.setSelected(false);
                setSaveSublatAtoms(false);
                removeSubLatticeAtoms();
                cbsave.setEnabled(false);

            }
          }
        });

        latticeSystemCombo.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            bravaisLattice.setLatticeSystem(
                latticeSystemCombo.getSelectedItem().toString());
          }
        });

        stripButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            doSubLatticeAtomStrip();
            // Stripping can change the lattice's system, so the combo is resynced; the combo's
            // action event then writes that selection back to the lattice.
            latticeSystemCombo.setSelectedItem(bravaisLattice.getLatticeSystem());
          }
        });

        cbsave.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            setSaveSublatAtoms(cbsave.isSelected());
          }
        });


        comboUnitCellType.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
              // Choosing index 0 converts to the primitive cell, and choosing index 1 converts
              // back to the Bravais cell.
              toggleUnitCellType(comboUnitCellType.getSelectedIndex() == 0);
          }
        });

        // The combo listener was attached after the selection was made, so the selected system is
        // pushed into the lattice explicitly once here.
        bravaisLattice.setLatticeSystem(latticeSystemCombo.
                            getSelectedItem().toString());
    }

    add(p);

    updateGUI();

    revalidate();
    setVisible(true);
  }

  private boolean updating = false;
  /**
   * To primitive: boundary and sublattice atoms are stripped, the primitive lattice vectors become
   * the cell, and any volumetric data is restored. To Bravais: boundary atoms are removed, the
   * generic primitive vectors become the cell, and each volumetric data set is saved and then
   * converted. Both branches end in updateGUI.
   */
  private void toggleUnitCellType(boolean toprimitive)
  {
      if(bravaisLattice == null)
          return;

      updating = true;

      if(toprimitive)
      {
          double[][] primvec = bravaisLattice.getPrimitiveLatticeVector();
          Cell cel = new Cell(primvec[0], primvec[1], primvec[2]);
          AtomCoords coords = parent.getCD().getAtomCoords();
          // Opens the state change that finalizeState closes after the new coordinates are set.
          coords.saveState();

          coords.removeBoundaryAtoms();
          bravaisLattice.stripSubLatticeAtoms(coords);
          coords.removeSubLatticeAtoms();


          coords.setCell(cel);
          int updateType = ConfigDataUpdateEvent.GENERIC;
          VolumetricData[] vdata = parent.getAssociatedVolumetricData();
          // With volumetric data present, the update is sent as CELL_CHANGED instead of GENERIC.
          // Restore pairs with the save done before the Bravais conversion in the other branch.
          if(vdata != null && vdata.length != 0)
          {
              updateType = ConfigDataUpdateEvent.CELL_CHANGED;

              for(int i = 0; i < vdata.length; ++i)
              {
                  vdata[i].restore();
              }
          }

          parent.getCD().setCoords(coords, updateType);
          coords.finalizeState();
          parent.postRedraw();
          parent.getCD().isRenderingManual(false);
          parent.doUnitCell(true);
          // Clears the Bravais flag; updateGUI then sets it again from the combo, which shows
          // index 0 at this point.
          bravaisLattice.isBravais(false);
      }
      else
      {
        AtomCoords coords = parent.getCD().getAtomCoords();

        if(bravaisLattice != null)
        {
            coords.saveState();
            coords.removeBoundaryAtoms();

            logger.debug("bravais lattice : " + bravaisLattice);
            double[][] cellvec = bravaisLattice.getGenericPrimitiveVector();
            logger.debug("cellvec0 " + cellvec[0][0] + " " + cellvec[0][1] +
                         " " + cellvec[0][2]);
            logger.debug("cellvec1 " + cellvec[1][0] + " " + cellvec[1][1] +
                         " " + cellvec[1][2]);
            logger.debug("cellvec2 " + cellvec[2][0] + " " + cellvec[2][1] +
                         " " + cellvec[2][2]);

            Cell newcell = new Cell(cellvec[0], cellvec[1], cellvec[2]);

            coords.setCell(newcell);
            VolumetricData[] vdata = parent.getAssociatedVolumetricData();
            int updateType = ConfigDataUpdateEvent.GENERIC;
            if(vdata != null && vdata.length != 0)
            {
                for(int i=0; i < vdata.length; ++i)
                {
                    // Each data set is saved before conversion, so a later switch to primitive can
                    // restore it.
                    vdata[i].save();
                    bravaisLattice.bravaisVolumetricData2Primitive(vdata[i]);
                }
                updateType = ConfigDataUpdateEvent.CELL_CHANGED;
            }

            bravaisLattice.isBravais(true);
            // Manual rendering stays on while the flag, the redraw preparation, the cell display
            // and the coordinates change, and it is switched off after postRedraw.
            parent.getCD().isRenderingManual(true);
            parent.prepareRedraw();
            parent.doUnitCell(false);

            parent.getCD().setCoords(coords, updateType);

            parent.postRedraw();
            parent.getCD().isRenderingManual(false);
            coords.finalizeState();
        }
      }

      updateGUI();
      updating = false;
  }

  /**
   * Enables the primitive-cell, strip, lattice-system and sublattice controls only when index 1
   * (Bravais) is selected. It hides the primitive cell otherwise and sets the lattice's Bravais
   * flag to match.
   */
  private void updateGUI()
  {
    if(bravaisLattice == null)
      return;

    boolean enable = comboUnitCellType.getSelectedIndex() == 1;
    drawPrimitiveButton.setEnabled(
        enable);
    drawPrimitive(enable && drawPrimitiveButton.isSelected());
    stripButton.setEnabled(enable);
    latticeSystemCombo.setEnabled(enable);
    drawSubLatAtomButton.setEnabled(enable);

    // Switching to primitive strips the sublattice atoms, so with the toggle still on they are
    // re-added when Bravais is chosen again.
    if(drawSubLatAtomButton.isSelected() && enable)
        addSubLatticeAtoms();

    cbsave.setEnabled(drawSubLatAtomButton.isSelected() && enable);

    bravaisLattice.isBravais(enable);

    revalidate();
  }

  /**
   * Relies on the parent's root transform being a TGAtom whose cell object holds the primitive
   * cell. It does not check for a null lattice.
   */
  private void drawPrimitive(boolean draw)
  {
      CellObject cell = ((TGAtom) parent.getRootTransform()).getCellObject();

      if(draw)
        cell.addPrimitiveCell();
      else
        cell.removePrimitiveCell();
  }

  /**
   * Flags every atom's sublattice atom for saving or not. While saving, the lattice system is
   * forced to "primitive"; when saving stops, it is taken back from the combo.
   */
  private void setSaveSublatAtoms(boolean save)
  {
    AtomCoords coords = parent.getCD().getAtomCoords();
    AtomList list = coords.getAtomList();

    for(int i = 0; i < list.size(); ++i)
    {
        list.getAtomAt(i).saveSubLatticeAtom(save);
    }

    if(save == true)
        bravaisLattice.setLatticeSystem("primitive");
    else
        bravaisLattice.setLatticeSystem(latticeSystemCombo.
                            getSelectedItem().toString());
  }

  /**
   * Boundary atoms are removed, the lattice adds its sublattice atoms, and then the coordinates
   * are pushed and the unit cell redrawn, all in one saveState/finalizeState pair with manual
   * rendering on.
   */
  private void addSubLatticeAtoms()
  {
    AtomCoords coords = parent.getCD().getAtomCoords();
    AtomList list = coords.getAtomList();

    logger.debug("atom list before addition of sublattice atoms:");
    // The list is the same object logged again after the addition, so the two logs show the change
    // made in place.
    logger.debug(list);

    parent.getCD().isRenderingManual(true);

    coords.saveState();
    coords.removeBoundaryAtoms();
    bravaisLattice.addSubLatticeAtoms(coords);
    logger.debug("atom list after addition of sublattice atoms: ");
    logger.debug(list);



    parent.prepareRedraw();
    parent.getCD().setCoords(coords);
    coords.finalizeState();
    parent.doUnitCell();
    parent.postRedraw();
    parent.getCD().isRenderingManual(false);

  }
  /**
   * Uses the same bracketing as addSubLatticeAtoms, with removeSubLatticeAtomsSub making the
   * change. Here finalizeState runs after postRedraw and after manual rendering is switched off.
   */
  private void removeSubLatticeAtoms()
  {
    AtomCoords coords = parent.getCD().getAtomCoords();

    parent.getCD().isRenderingManual(true);

    parent.prepareRedraw();
    coords.saveState();
    removeSubLatticeAtomsSub(coords);

    parent.postRedraw();
    parent.getCD().isRenderingManual(false);
    coords.finalizeState();

  }

  /**
   * Called between saveState and finalizeState. It drops boundary and sublattice atoms, pushes the
   * coordinates and redraws the unit cell.
   */
  private void removeSubLatticeAtomsSub(AtomCoords coords)
  {
    coords.removeBoundaryAtoms();
    coords.removeSubLatticeAtoms();
    parent.getCD().setCoords(coords);
    parent.doUnitCell();
  }

  /**
   * Runs the lattice's strip inside a saveState/finalizeState pair and a manual-rendering bracket;
   * the strip button then resyncs the lattice-system combo.
   */
  private void doSubLatticeAtomStrip()
  {
      AtomCoords coords = parent.getCD().getAtomCoords();
      coords.saveState();

      parent.getCD().isRenderingManual(true);

      parent.prepareRedraw();
      doSubLatticeAtomStripSub(coords);
      parent.postRedraw();

      parent.getCD().isRenderingManual(false);
      coords.finalizeState();
  }
  /**
   * Unlike the other edits, this one does not remove boundary atoms before the lattice changes the
   * coordinates.
   */
  private void doSubLatticeAtomStripSub(AtomCoords coords)
  {
    bravaisLattice.stripSubLatticeAtoms(coords);

    parent.getCD().setCoords(coords);
    parent.doUnitCell();
  }
  /**
   * Config data updates are ignored, so the controls change only through this panel's own
   * listeners.
   */
  public void configDataUpdate() {/*no-op*/}

  public void configDataUpdate(boolean rescaleOnUpdate,
                               ConfigDataUpdateEvent e)
  {
  }

  /**
   * Always reports that it needs updates, even though both update callbacks do nothing.
   */
  public boolean needsUpdate()
  {
    return true;
  }}
