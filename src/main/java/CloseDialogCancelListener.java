/*
 * Cancel handler for the close-process dialog: disposes of it when open and nulls the field,
 * closing no process.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogCancelListener implements ActionListener {


		private final Cpe cpe;

		CloseDialogCancelListener(Cpe cpe) {
			this.cpe = cpe;
		}

		public void actionPerformed(ActionEvent ae) {
			if (cpe.closeDlg != null) {
				cpe.closeDlg.dispose();
				cpe.closeDlg = null;
			}
		}

}
