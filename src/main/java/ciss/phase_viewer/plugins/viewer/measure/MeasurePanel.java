/*
 * Opens a small frame of four stacked buttons, each wired to a measure action on the given viewer
 * panel.
 */
package ciss.phase_viewer.plugins.viewer.measure;

import ciss.phase_viewer.acviewer.ACVAction;
import ciss.phase_viewer.acviewer.BaseJ3DPanel;
import ciss.phase_viewer.acviewer.MainPanel;
import ciss.phase_viewer.mainpanel.InternalFrameChase;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;

/**
 * Buttons for the measure menu's actions on the parent.
 */
public class MeasurePanel extends InternalFrameChase{

    public MeasurePanel(BaseJ3DPanel parent){
        super("measure", true, true, false, true, new Dimension(200, 180));
        getContentPane().setLayout(new GridLayout(4, 1));
        addButton("distance", new DistanceAction(parent));
        // These three actions need a MainPanel, so parent must be one or the cast throws
        // ClassCastException; the distance action takes any BaseJ3DPanel.
        addButton("bond angle", new BondAngleAction((MainPanel)parent));
        addButton("dihedral angle", new DihedralAngleAction((MainPanel)parent));
        addButton("clear", new ClearAction((MainPanel)parent));
    }

    private void addButton(String label, ACVAction action){
        JButton button = new JButton(label);
        // The action itself is the listener, so a click runs it directly.
        button.addActionListener(action);
        getContentPane().add(button);
    }
}
