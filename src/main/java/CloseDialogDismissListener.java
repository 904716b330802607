/*
 * Disposes of the editor's open close-process dialog and resets its field to null; a second event
 * then does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogDismissListener implements ActionListener {

		private final Cpe cpe;

		CloseDialogDismissListener(Cpe cpe) {
			this.cpe = cpe;
		}

		public void actionPerformed(ActionEvent ae) {
			if (cpe.closeDlg != null) {
				cpe.closeDlg.dispose();
				cpe.closeDlg = null;
			}
		}

}
