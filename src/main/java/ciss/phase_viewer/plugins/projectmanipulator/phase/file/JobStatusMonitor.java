/*
 * Watches the project's F_STATUS file through the refreshable monitor base class. getChaseFile and
 * getFileToMonitor each look up F_STATUS in the project's file manager, so both resolve to the
 * same entry.
 */
package ciss.phase_viewer.plugins.projectmanipulator.phase.file;

import ciss.phase_viewer.file.ChaseFile;
import ciss.phase_viewer.file.SimpleRefreshableMonitor;
import ciss.phase_viewer.projectbrowser.ProjectInfo;

import org.apache.log4j.Logger;

public class JobStatusMonitor extends SimpleRefreshableMonitor{

	private Logger	logger	= Logger.getLogger(JobStatusMonitor.class.getName());
	
	/**
	 * The project passed here is kept by the base class, and both lookups read from it.
	 */
	public JobStatusMonitor(ProjectInfo projectInfo){
		super(projectInfo);
	}
	
	private final int	REFRESH = 100;
	
	/* (non-Javadoc)
	 * @see ciss.phase_viewer.file.SimpleRefreshableMonitor#getChaseFile()
	 */
	public ChaseFile getChaseFile(){
		//interested in the STATUS file
		return projectInfo.getChaseFileManager().getFile("F_STATUS");
	}
	
	/* (non-Javadoc)
	 * @see ciss.phase_viewer.file.SimpleRefreshableMonitor#getFileToMonitor()
	 */
	public String getFileToMonitor(){
		//interested in the STATUS file		
		ChaseFile cf = 
			projectInfo.getChaseFileManager().getFile("F_STATUS");
		
		// The path to watch is the F_STATUS entry's default name.
		return cf.getDefaultName().getValue();
	}
	
}
