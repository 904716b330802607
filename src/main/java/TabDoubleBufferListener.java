/*
 * On each tab change, once the tabbed pane holds at least one tab, this turns the repaint
 * manager's double buffering back on if it is off. It finds that manager through Cpe's static
 * instance.
 */
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.util.EventObject;

final class TabDoubleBufferListener implements ChangeListener {

		public void stateChanged(ChangeEvent ev) {
			JTabbedPane tp = (JTabbedPane) ((EventObject) ev).getSource();
			if (tp.getTabCount() > 0) {
				tp.getComponentAt(tp.getSelectedIndex());
				RepaintManager currentManager;
				currentManager = RepaintManager.currentManager((JComponent) (Object) Cpe.instance);
				if (!currentManager.isDoubleBufferingEnabled()) {
					// switch double buffering back on once tabs are shown
					currentManager.setDoubleBufferingEnabled(true);
				}
			}
		}
  
}
