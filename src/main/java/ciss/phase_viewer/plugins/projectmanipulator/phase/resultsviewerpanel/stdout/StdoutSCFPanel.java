/*
 * Shows parsed SCF output as a single data panel: create() rebuilds the panel's contents from the
 * inherited outputParser, and does nothing while that parser is null.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.resultsviewerpanel.stdout;

import ciss.phase_viewer.graph.DataPanel;
import ciss.phase_viewer.projectbrowser.tools.StdoutBasePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;

import org.apache.log4j.Logger;

/**
 * Class that contains the content for the SCF results panel
 * 
 */
public class StdoutSCFPanel extends StdoutBasePanel {
	private Logger logger = Logger.getLogger(StdoutSCFPanel.class
			.getName());

	public StdoutSCFPanel() {
		setLayout(new BoxLayout(StdoutSCFPanel.this, BoxLayout.Y_AXIS));
		
	}

	public void create() {
		if(outputParser == null)return;
		//remove anything already existing
		this.removeAll();
				
		DataPanel dataPanel = new DataPanel(outputParser.getOutputData());
		dataPanel.setPreferredSize(new Dimension(50,350));
		
		// Replaces the vertical BoxLayout set in the constructor, so the data panel is pinned to
		// the top at its 350-pixel preferred height.
		this.setLayout(new BorderLayout());
		this.add(dataPanel,BorderLayout.NORTH);
		
		this.revalidate();
	}

	@Override
	public String getDescription() {
		return "SCF";
	}
	
	
}
