/*
 * Hides the help dialog on OK, keeping it for reuse by the next Help > Contents.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpBoxCloseListener
    implements ActionListener
{

	private final Cpe cpe;

	HelpBoxCloseListener(Cpe cpe) {
		this.cpe = cpe;
	}

    public void actionPerformed(ActionEvent e)
    {
        cpe.helpBox.setVisible(false);
    }
}
