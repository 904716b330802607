/*
 * Compiles the host example against the test class path, runs its main through a new class loader,
 * and checks that the editor it starts runs as an applet, shows its frame, can open a domain and
 * loads images relative to the working directory.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The applet, started by the host example in examples/ as its README command does.
 */
public class AppletTest {

    @Test
    public void hostExampleStartsTheSameEditor() throws Exception {
        File out = new File("target/example-classes");
        out.mkdirs();
        // The compiler returns 0 only when the example built.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-nowarn", "-cp", System.getProperty("java.class.path"),
            "-d", out.getPath(), "examples/CpeAppletHost.java"));
        ClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() },
            getClass().getClassLoader());
        // The answering thread is started before main and joined after it, so a dialog raised
        // during startup gets its OK.
        Thread t = CpeTestSupport.answer("OK", null);
        loader.loadClass("CpeAppletHost").getMethod("main", String[].class)
            .invoke(null, (Object) new String[0]);
        t.join();
        Cpe cpe = Cpe.sharedInstance();
        assertTrue(cpe.isApplet());
        assertTrue(cpe.getFrame().isShowing());
        assertEquals("Common Domain Editor", cpe.getFrame().getTitle());
        assertNotNull(cpe.menuBar);
        cpe.newDomain();
        // A new domain's top node has three children.
        assertEquals(3, cpe.domainPane.top.getChildCount());
        assertNotNull(cpe.loadImageIcon("images/Copyright.gif", "").getImage());
        assertEquals(120, cpe.loadImageIcon("images/Copyright.gif", "").getIconHeight());
    }
}
