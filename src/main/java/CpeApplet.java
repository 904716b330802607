/*
 * Applet entry point: init warns on old Java runtimes, builds the main Cpe component and fills the
 * content pane with it, and start shows the logon only on the first start.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;

public class CpeApplet extends JApplet {
	boolean firstStart = true;
    Cpe cpe;
    
	public void init() {
	    String jversion = System.getProperty("java.version");
	    CpeApplet me = this;
	    
	    setBackground(Color.lightGray);
	    
	    if (jversion.compareTo("1.1.2") < 0) System.out.println("!!!WARNING: Swing must be run with a 1.1.2 or higher version VM!!!");
	    if (jversion.compareTo("1.2") < 0) System.out.println("!!!WARNING: Cpe may not work properly with a VM version less than 1.2!!!");

		cpe = new Cpe(me);
	   
		getContentPane().setLayout(new BorderLayout());		
		getContentPane().add(cpe,"Center");
	}

	//This will turn off all keyboard actions.
	protected void processKeyEvent(KeyEvent keyEvent)
	{
	}
	
	public void start() {
		// start can run again when the applet is revisited, and this flag keeps the logon from
		// coming back each time.
		if (firstStart == true) {
			cpe.showLogon();
			firstStart = false;
		}
	}
}
