import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet that the host starts. It makes the one MountaineerCanvas, shows it and starts its
 * thread. The canvas saves and stops itself before it calls destroyApp.
 */
public class EMidlet extends MIDlet {
    private MountaineerCanvas canvas;

    protected void startApp() {
        // startApp runs again after each pause, so the canvas and its thread are made only on the
        // first call.
        if (canvas == null) {
            canvas = new MountaineerCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.startThread();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
}
