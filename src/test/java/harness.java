/*
 * Builds the applet from page parameters and drives it from the test thread. Everything that
 * touches Swing is posted to the event thread and awaited for up to 20 seconds. Clicks are posted
 * without waiting, because a click that opens a modal dialog only returns once the dialog closes.
 * The test then polls for the showing window, answers it through the component search, and only
 * afterwards waits on the click. Painting goes into an off-screen image whose pixels are checked
 * for a colour.
 */
import java.applet.AppletStub;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/** Drives the applet as its users do: page parameters, clicks, and answers to the dialogs. */
class harness {
	// internal nodes: root "root" over "2" (A,B; 90), "3" (C and "4"; 80), F; "4" (D,E; 40)
	static final String TREE = "((A:0.1,B:0.2)90:0.3,(C:0.4,(D:0.5,E:0.6)40:0.7)80:0.2,F:0.9);";

	/**
	 * Parameters alternate name and value, so an odd count throws at params[i + 1], and a repeated
	 * name keeps its last value. The stub answers getParameter from this map, with null for
	 * unknown names, and only init() is ever called, never start().
	 */
	static jtreeview_applet applet(String... params) throws Exception {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
		jtreeview_applet a = edt(jtreeview_applet::new);
		a.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return map.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) { }
		});
		edt(() -> { a.init(); return null; });
		return a;
	}

	static jtreeview_applet applet() throws Exception {
		return applet("treestring", TREE);
	}

	/**
	 * Never call this on the event thread itself: the task would queue behind the running one, and
	 * get would time out. A failure in the callable comes back wrapped in an ExecutionException.
	 */
	static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<>(c);
		SwingUtilities.invokeLater(f);
		return f.get(20, TimeUnit.SECONDS);
	}

	static void run(Runnable r) throws Exception {
		edt(() -> { r.run(); return null; });
	}

	/** Clicks on the event thread without waiting, since the click may open a modal dialog. */
	static Future<?> click(AbstractButton b) {
		FutureTask<Object> f = new FutureTask<>(b::doClick, null);
		SwingUtilities.invokeLater(f);
		return f;
	}

	static Future<?> click(jtreeview_applet a, String text) {
		// Takes the first menu item whose text is exactly this string.
		for (JMenu m : all(a.getJMenuBar(), JMenu.class))
			for (Component c : m.getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return click((JMenuItem) c);
		throw new AssertionError("no menu item " + text);
	}

	static Window window(Predicate<Window> p) throws InterruptedException {
		// Polls every 50 ms for up to 200 rounds, about ten seconds, and returns the first showing
		// window that passes.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) if (w.isShowing() && p.test(w)) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no window came up");
	}

	static Window window(Class<?> cls) throws InterruptedException {
		return window(cls::isInstance);
	}

	/** A showing dialog that holds a component of that class (JOptionPane, JColorChooser, ...). */
	static Window holding(Class<? extends Component> cls) throws InterruptedException {
		return window(w -> !all(w, cls).isEmpty());
	}

	/**
	 * Depth first, each component before its descendants; c itself is never included.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> cls) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k)) found.add(cls.cast(k));
			if (k instanceof Container) found.addAll(all((Container) k, cls));
		}
		return found;
	}

	static JButton button(Container c, String text) {
		for (JButton b : all(c, JButton.class)) if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	/** Answers the showing list dialog (seqnamesdialog, which rootdialog also opens) with these names, then OK. */
	static void select(String... names) throws Exception {
		Window w = window(seqnamesdialog.class);
		run(() -> {
			JList<?> list = all(w, JList.class).get(0);
			ListModel<?> model = list.getModel();
			// A name missing from the model leaves its slot at 0, which selects the first entry,
			// and no names gives an empty selection. The OK click runs on the event thread inside
			// the modal dialog's own loop.
			int[] picked = new int[names.length];
			for (int i = 0; i < names.length; i++)
				for (int j = 0; j < model.getSize(); j++) if (model.getElementAt(j).equals(names[i])) picked[i] = j;
			list.setSelectedIndices(names.length == 0 ? new int[0] : picked);
			button(w, "OK").doClick();
		});
	}

	/** Picks a name in the list dialog that the menu item opens and waits for the handler. */
	static void choose(jtreeview_applet a, String menu, String name) throws Exception {
		// The click is not awaited first, because its handler blocks in the modal dialog until
		// select presses OK.
		Future<?> done = click(a, menu);
		select(name);
		done.get(20, TimeUnit.SECONDS);
	}

	static BufferedImage paint(jtreeview_applet a) throws Exception {
		BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		run(() -> {
			// Sizes draw1 to the image before painting, so the painted area matches the area that
			// has() scans.
			a.draw1.orgx = 600;
			a.draw1.orgy = 400;
			a.draw1.setSize(600, 400);
			a.draw1.paint(img.getGraphics());
		});
		return img;
	}

	static boolean has(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) if (img.getRGB(x, y) == c.getRGB()) return true;
		return false;
	}
}
