/*
 * Starts the editor and an in-process Apache FtpServer once for the whole class, then drives the
 * FTP file dialog to save, open and export a domain, and to check the warning shown when login or
 * connection fails. The static fields hold the editor, the server and the user's temporary home,
 * and both tests share them. Each test reads files from home/cpedata, or checks that they are
 * absent, to see what the dialog sent.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open, Save and Export with the FTP button of the file dialog, against Apache FtpServer on port
 * 21 of localhost (127.0.0.1 only), with a user whose home holds cpedata/.
 */
public class FtpTest extends CpeTestSupport {

    static Cpe cpe;
    static FtpServer server;
    static File home;

    @BeforeClass
    public static void startEditorAndServer() throws Exception {
        cpe = start();
        // A new temporary directory on each run, so any file checked in cpedata comes from this
        // run.
        home = Files.createTempDirectory("ftphome").toFile();
        new File(home, "cpedata").mkdir();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("planner");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        // WritePermission lets the user store files, which the Save and Export steps need in order
        // to upload.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The file dialog with FTP chosen and its fields typed, then OK. */
    static void ftpDialog(char type, String host, String password, String file) {
        // The dialog is built directly and its fields are filled as a user would fill them;
        // doClick(0) presses OK with no press delay.
        CpeFileFTPDialog dlg = new CpeFileFTPDialog("FTP", type, cpe.domainPane.tree);
        dlg.hostName.setText(host);
        dlg.m_userName.setText("planner");
        dlg.m_password.setText(password);
        dlg.m_fileName.setText(file);
        dlg.m_ftp.setSelected(true);
        dlg.btnOK.doClick(0);
    }

    @Test
    public void saveOpenAndExportOverFtp() throws Exception {
        cpe.newDomain();
        // Loads the example domain from a local stream, giving a known tree to send.
        new FtpModule(cpe.domainPane.tree).getFileLocal("transport.cpd",
            new java.io.FileInputStream("examples/transport.cpd"));
        // Textual snapshot of the tree, compared after the domain comes back from the server.
        String before = DomainFileTest.describe(cpe.domainPane.top, "");
        cpe.debugFlag = true;
        ftpDialog('S', "localhost", "secret", "transport.cpd");
        // The saved file appears under cpedata in the user's home, not at the home's top level.
        String saved = Files.readString(new File(home, "cpedata/transport.cpd").toPath());
        assertTrue(saved, saved.contains("%define-domain(Transport)"));
        assertTrue(saved, saved.contains("process.label"));

        cpe.newDomain();
        // newDomain first, so an equal description can only come from the file read back over FTP.
        ftpDialog('O', "localhost", "secret", "transport.cpd");
        assertEquals(before, DomainFileTest.describe(cpe.domainPane.top, ""));
        assertEquals(2, cpe.tabbedPane.getTabCount());

        ftpDialog('E', "localhost", "secret", "transport.tf");
        String tf = Files.readString(new File(home, "cpedata/transport.tf").toPath());
        assertTrue(tf, tf.contains("schema Deliver;"));
        assertTrue(tf, tf.contains("resource_types"));
        cpe.debugFlag = false;
    }

    @Test
    public void wrongPasswordAndNoServer() throws Exception {
        cpe.newDomain();
        // A one-element array lets the lambda, which runs on the answering thread, hand back the
        // warning text.
        String[] warning = new String[1];
        Thread t = answer("OK", dlg -> warning[0] =
            find(dlg, javax.swing.JOptionPane.class).getMessage().toString());
        ftpDialog('S', "localhost", "wrong", "x.cpd");
        // join waits until the warning has been read before it is compared.
        t.join();
        assertEquals("Unable to login to FTP server!", warning[0]);
        // A failed login leaves no file behind.
        assertFalse(new File(home, "cpedata/x.cpd").exists());

        // nothing listens on port 21 of this loopback address
        t = answer("OK", dlg -> warning[0] =
            find(dlg, javax.swing.JOptionPane.class).getMessage().toString());
        ftpDialog('O', "127.0.0.2", "secret", "x.cpd");
        t.join();
        assertEquals("Unable to connect!", warning[0]);

        // a server that closes the connection at once
        try (java.net.ServerSocket closing = new java.net.ServerSocket(21, 1,
                 java.net.InetAddress.getByName("127.0.0.3"))) {
            // Accepts one connection and closes it at once, so the TCP connect succeeds but the
            // session ends; the dialog then reports a login failure, not a connect failure.
            new Thread(() -> {
                try { closing.accept().close(); } catch (java.io.IOException e) { }
            }).start();
            t = answer("OK", dlg -> warning[0] =
                find(dlg, javax.swing.JOptionPane.class).getMessage().toString());
            ftpDialog('O', "127.0.0.3", "secret", "x.cpd");
            t.join();
        }
        assertEquals("Unable to login to FTP server!", warning[0]);
    }
}
