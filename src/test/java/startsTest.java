/*
 * Starts the viewer and the collapse dialog through their own main methods and checks the windows
 * that come up.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The standalone starts: the viewer's own main and the collapse dialog's. */
class startsTest extends harness {
	@Test
	void mainopensawindowholdingtheviewer() throws Exception {
		jtreeview_applet.main(new String[0]);
		Window w = window(x -> x instanceof JFrame && !all(x, jtreeview_applet.class).isEmpty());
		assertEquals(JFrame.EXIT_ON_CLOSE, ((JFrame) w).getDefaultCloseOperation());
		// Disposed rather than closed, since closing would run EXIT_ON_CLOSE and end the test's
		// JVM.
		run(w::dispose);
	}

	@Test
	void collapsedialogonitsown() throws Exception {
		FutureTask<Object> done = new FutureTask<>(() -> minbooldialog.main(new String[0]), null);
		SwingUtilities.invokeLater(done);
		Window w = window(minbooldialog.class);
		// postActionEvent acts as Enter in the field; only after it does the modal main return and
		// complete done.
		run(() -> { JTextField f = all(w, JTextField.class).get(0); f.setText("7"); f.postActionEvent(); });
		done.get(20, TimeUnit.SECONDS);
		assertEquals(7f, minbooldialog.retval);
	}
}
