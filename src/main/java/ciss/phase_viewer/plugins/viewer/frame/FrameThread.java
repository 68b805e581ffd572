/*
 * Thread subclass that keeps the Animater passed to its constructor.
 */
package ciss.phase_viewer.plugins.viewer.frame;

import ciss.phase_viewer.acviewer.Animater;

public class FrameThread extends Thread{

    private Animater anim;

    public FrameThread(Animater anim){
        this.anim = anim;
    }

    public void run(){
    }

}
