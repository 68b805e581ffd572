/*
 * Helpers shared by the tests. They create temporary files and copies of the examples, open a file
 * on the event thread through MainFrame.open and wait until it shows, and search component trees
 * by type or by text. They also approve a modal file chooser from a background thread and collect
 * log messages through a root-logger appender. The waiting helpers poll with fixed sleeps instead
 * of listening for events, so they give up after set limits (about 5 s for a frame, 10 s for a
 * chooser) without failing.
 */
package ciss.phase_viewer;

import ciss.phase_viewer.mainpanel.InternalFrameChase;
import ciss.phase_viewer.mainpanel.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Helpers of the tests: files, opening as MainFrame does, finding components, answering file
 * choosers and collecting log lines.
 */
public class Fixture
{
  public static File dir() throws Exception
  {
    // Each call gives a new directory with prefix "viewer"; the helpers never delete it.
    return Files.createTempDirectory("viewer").toFile();
  }

  public static File write(File dir, String name, String text) throws Exception
  {
    File file = new File(dir, name);
    // getBytes uses the platform default charset.
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  /**
   * A copy of examples/name in a new directory.
   */
  public static File example(String name) throws Exception
  {
    // The path is relative to the working directory. The copy goes into a fresh temporary
    // directory, so tests can overwrite it without touching examples.
    File from = new File("examples", name), to = new File(dir(), from.getName());
    if(from.isDirectory())
    {
      to.mkdir();
      // Copies only the direct children of an example directory.
      for(File f : from.listFiles())
        Files.copy(f.toPath(), new File(to, f.getName()).toPath());
    }
    else
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return to;
  }

  /**
   * Opens file on the event thread as MainFrame.main does.
   */
  public static InternalFrameChase open(final File file) throws Exception
  {
    // A one-element array lets the Runnable pass its result out to this thread.
    final InternalFrameChase[] frame = new InternalFrameChase[1];
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        try
        {
          frame[0] = MainFrame.open(file);
        }
        catch(Exception e)
        {
          // Checked exceptions are wrapped because run cannot throw them; invokeAndWait then
          // reports them to the caller as an InvocationTargetException.
          throw new RuntimeException(e);
        }
      }
    });
    waitFor(frame[0]);
    return frame[0];
  }

  /**
   * Waits until the frame shows, and a little longer for its first rendering.
   */
  public static void waitFor(Component c) throws Exception
  {
    // Polls up to 100 times at 50 ms, about 5 s, then always sleeps 300 ms more. It returns even
    // if the component never showed.
    for(int i = 0; i < 100 && !c.isShowing(); ++i)
      Thread.sleep(50);
    Thread.sleep(300);
  }

  /**
   * The newest frame with title on the desktop.
   */
  public static JInternalFrame frame(String title) throws Exception
  {
    // The short pause lets a frame that was just opened reach the desktop. The first frame in
    // getAllFrames order whose title is equal is returned, or null when none matches.
    Thread.sleep(100);
    for(JInternalFrame f : MainFrame.getDesktop().getAllFrames())
    {
      if(f.getTitle().equals(title))
        return f;
    }
    return null;
  }

  /**
   * The components of type in c, depth first.
   */
  public static Vector find(Component c, Class type)
  {
    // The component itself comes first when it matches, and then each child's matches in order,
    // depth first.
    Vector found = new Vector();
    if(type.isInstance(c))
      found.add(c);
    if(c instanceof Container)
    {
      for(Component child : ((Container) c).getComponents())
        found.addAll(find(child, type));
    }
    return found;
  }

  /**
   * The first button or label in c with text.
   */
  public static Component find(Component c, String text)
  {
    // Button text is compared with getText().equals, so a button must have text. Label text is
    // compared as text.equals, so a label with null text is simply skipped.
    for(Object o : find(c, Component.class))
    {
      if((o instanceof AbstractButton && ((AbstractButton) o).getText().equals(text))
         || (o instanceof JLabel && text.equals(((JLabel) o).getText())))
        return (Component) o;
    }
    return null;
  }

  /**
   * Throws NullPointerException when no button has the text, which fails the calling test.
   */
  public static void click(Component c, String text)
  {
    ((AbstractButton) find(c, text)).doClick();
  }

  /**
   * Approves the next file chooser that shows with file.
   */
  public static void answerFileChooser(final File file)
  {
    // The chooser is modal and the action that shows it blocks its caller, so the answer must come
    // from a thread started before that action.
    new Thread()
    {
      public void run()
      {
        // Up to 200 polls at 50 ms, about 10 s; when no chooser appears the thread ends without
        // doing anything.
        for(int i = 0; i < 200; ++i)
        {
          for(Window w : Window.getWindows())
          {
            // The chooser is recognised as the first component of a showing dialog's content pane,
            // where JFileChooser places it in its dialog.
            if(w instanceof JDialog && w.isShowing()
               && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
            {
              final JFileChooser chooser =
                  (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
              // Selection and approval run on the event thread, as Swing components need.
              SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  chooser.setSelectedFile(file);
                  chooser.approveSelection();
                }
              });
              // Only the first chooser found is answered.
              return;
            }
          }
          try
          {
            Thread.sleep(50);
          }
          catch(InterruptedException e)
          {
          }
        }
      }
    }.start();
  }

  /**
   * Collects the messages logged from now on.
   */
  public static Vector log()
  {
    final Vector lines = new Vector();
    // The appender is never removed, so every vector returned keeps collecting messages from all
    // later tests in the same JVM. Only the rendered message is kept, without its level.
    Logger.getRootLogger().addAppender(new AppenderSkeleton()
    {
      protected void append(LoggingEvent e)
      {
        lines.add(e.getRenderedMessage());
      }

      public void close()
      {
      }

      public boolean requiresLayout()
      {
        return false;
      }
    });
    return lines;
  }
}
