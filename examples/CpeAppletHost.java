import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The host's part for CpeApplet, which no browser runs any more: a Frame holding the applet, a
 * stub whose code base is the working directory (images/ is read from there), then init() and
 * start(). Run from the repository root:
 *   java -cp target/classes examples/CpeAppletHost.java
 */
public class CpeAppletHost implements AppletStub {

    public static void main(String[] args) {
        CpeApplet applet = new CpeApplet();
        applet.setStub(new CpeAppletHost());
        Frame frame = new Frame();
        frame.add(applet, BorderLayout.CENTER);
        frame.setSize(Cpe.WIDTH, Cpe.HEIGHT);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });
        applet.init();
        frame.setVisible(true);
        applet.start();
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new File(System.getProperty("user.dir")).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
