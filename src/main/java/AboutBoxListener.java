import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutBoxListener
    implements ActionListener
{

	private final Cpe cpe;

	AboutBoxListener(Cpe cpe) {
		this.cpe = cpe;
	}

    /**
     * Hides rather than disposes, so the same about box can be shown again.
     */
    public void actionPerformed(ActionEvent e)
    {
        cpe.aboutBox.setVisible(false);
    }
}
