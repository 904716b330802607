/*
 * OK handler: closes the process picked in the dialog's choice, then disposes of the dialog and
 * clears its field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseProcessOkListener implements ActionListener {

		private final Cpe cpe;

		CloseProcessOkListener(Cpe cpe) {
			this.cpe = cpe;
		}

		public void actionPerformed(ActionEvent ae) {
			if (cpe.closeDlg != null) {
				cpe.closeProcess(cpe.closeChoice.getSelectedItem());
				cpe.closeDlg.dispose();
				cpe.closeDlg = null;
			}
		}

}
