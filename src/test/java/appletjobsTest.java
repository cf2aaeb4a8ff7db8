/*
 * JUnit tests that drive a jtreeview_applet through its page parameters, buttons, zoom field and
 * menu items, then check its fields, its drawn tree and the node tree in origin. Each test builds
 * a fresh applet. An action that opens a modal dialog is started with click or choose, the dialog
 * is answered, and the returned Future is awaited for up to 20 seconds so the action has ended
 * before any assertion. Node names such as A to F, 3 and 4 refer to the TREE fixture.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** The jobs of the applet's page, buttons, fields and Edit, View and About menus. */
class appletjobsTest extends harness {

	/**
	 * Current tip names in tree order, as a List so they compare with List.of.
	 */
	static List<String> tips(jtreeview_applet a) {
		return Arrays.asList(treeutils.gettipnames(a.origin));
	}

	@Test
	void pageparametersdrawthetreewithtitleandovals() throws Exception {
		// querystring's names become highlightnames in the reverse of the page's order, D before
		// A, and paralogstring's names become paralognames.
		jtreeview_applet a = applet("treestring", TREE, "titlestring", "Globins", "queryname", "B",
				"querystring", "A ; D", "paralogstring", "E");
		assertEquals("Globins", a.treename);
		assertEquals(List.of("A", "B", "C", "D", "E", "F"), tips(a));
		assertEquals("root", a.draw1.drawme.name);
		assertEquals("B", a.basename);
		assertEquals(List.of("D", "A"), Arrays.asList(a.highlightnames));
		assertEquals(List.of("E"), Arrays.asList(a.paralognames));
		java.awt.image.BufferedImage img = paint(a);
		// The check is only that each colour appears somewhere in the painted image, not where it
		// appears.
		assertTrue(has(img, Color.cyan) && has(img, Color.red) && has(img, Color.yellow));
		// a page without a title still draws the tree
		assertTrue(has(paint(applet("treestring", TREE, "querystring", "A")), Color.red));
	}

	@Test
	void zoomfieldsrescaleandkeepthelastzoomontext() throws Exception {
		jtreeview_applet a = applet();
		// orgx is the width the zoom scales: 800 times 1.5, from the text 150, gives the expected
		// 1200.
		a.draw1.orgx = 800;
		JTextField xzoom = all(a.getContentPane(), JTextField.class).get(0);
		run(() -> { xzoom.setText("150"); xzoom.postActionEvent(); });
		assertEquals(1.5f, a.xzoom);
		assertEquals(1200, a.draw1.getPreferredSize().width);
		run(() -> { xzoom.setText("big"); xzoom.postActionEvent(); });
		assertEquals(1.5f, a.xzoom);
	}

	@Test
	void buttonsrotatemoveandreset() throws Exception {
		jtreeview_applet a = applet();
		// rotate right, rotate left, up, down, left, right, Reset
		java.awt.Component[] b = button(a.getContentPane(), "Reset").getParent().getComponents();
		for (int i : new int[] {0, 0, 2, 5}) run(((JButton) b[i])::doClick);
		// Two right rotations total -π/9, so each step turns by -π/18; one press each of up and
		// right moves by 10.
		assertEquals(-Math.PI / 9, a.draw1.baserotate, 1e-9);
		assertEquals(-10, a.draw1.movey);
		assertEquals(10, a.draw1.movex);
		run(((JButton) b[6])::doClick);
		assertEquals(0, a.draw1.baserotate + a.draw1.movex + a.draw1.movey);
		assertEquals(0.75f, a.xzoom);
	}

	@Test
	void reroottreeonachosennode() throws Exception {
		jtreeview_applet a = applet();
		choose(a, "Reroot tree", "C");
		assertEquals("newroot", a.origin.name);
		// C is newroot's first kid and carries half of its old branch; the tip order may change,
		// hence the sort below.
		assertEquals("C", a.origin.kids[0].name);
		assertEquals(0.2f, a.origin.kids[0].length, 1e-6);
		assertEquals(List.of("A", "B", "C", "D", "E", "F"), tips(a).stream().sorted().toList());
		assertEquals("newroot", a.draw1.drawme.name);
	}

	@Test
	void findsequencehighlightschosennamesandnoneclears() throws Exception {
		jtreeview_applet a = applet();
		Future<?> done = click(a, "find sequence");
		select("A", "E");
		// Awaited only after the names dialog has been answered, since the action blocks on it.
		done.get(20, TimeUnit.SECONDS);
		assertEquals(List.of("A", "E"), Arrays.asList(a.highlightnames));
		done = click(a, "find sequence");
		select();
		done.get(20, TimeUnit.SECONDS);
		// Choosing nothing sets highlightnames to null, not to an empty array.
		assertNull(a.highlightnames);
	}

	@Test
	void collapsenodesbelowdissolvesweaknodes() throws Exception {
		jtreeview_applet a = applet();
		Future<?> done = click(a, "Collapse nodes below:");
		Window w = window(minbooldialog.class);
		run(() -> { JTextField f = all(w, JTextField.class).get(0); f.setText("50"); f.postActionEvent(); });
		done.get(20, TimeUnit.SECONDS);
		assertNull(a.origin.findnode("4"));
		node three = a.origin.findnode("3");
		assertEquals(3, three.kids());
		assertEquals(1.2f, three.findnode("D").length, 1e-6);
	}

	@Test
	void edittrianglecolor() throws Exception {
		jtreeview_applet a = applet();
		// Node 4 is collapsed directly on the tree before the menu item is used.
		a.origin.settrianglenode("4");
		Future<?> done = click(a, "Edit triangle colors");
		select("4");
		Window w = holding(JColorChooser.class);
		// The colour dialog is found by its JColorChooser; its OK sets node 4's trianglecolor.
		run(() -> { all(w, JColorChooser.class).get(0).setColor(Color.green); button(w, "OK").doClick(); });
		done.get(20, TimeUnit.SECONDS);
		assertEquals(Color.green, a.origin.findnode("4").trianglecolor);
	}

	@Test
	void editnodenameandcancelchangesnothing() throws Exception {
		jtreeview_applet a = applet();
		Future<?> done = click(a, "Edit node names");
		select("B");
		Window w = window(textfielddialog.class);
		run(() -> { all(w, JTextField.class).get(0).setText("Bee"); button(w, "OK").doClick(); });
		done.get(20, TimeUnit.SECONDS);
		assertEquals(List.of("A", "Bee", "C", "D", "E", "F"), tips(a));
		done = click(a, "Edit node names");
		select("A");
		Window w2 = window(textfielddialog.class);
		// Cancel makes textfielddialog return null, and the tips show that no name changed.
		run(() -> button(w2, "Cancel").doClick());
		done.get(20, TimeUnit.SECONDS);
		assertEquals(List.of("A", "Bee", "C", "D", "E", "F"), tips(a));
	}

	@Test
	void changefontsetslabelsandscrollstep() throws Exception {
		jtreeview_applet a = applet();
		Future<?> done = click(a, "Change Font");
		Window w = window(fontchooserdialog.class);
		run(() -> {
			fontchooserdialog d = (fontchooserdialog) w;
			d.stylebox.setSelectedIndex(Font.BOLD);
			d.sizefield.setText("20");
			d.okbutton.doClick();
		});
		done.get(20, TimeUnit.SECONDS);
		assertEquals(20, a.draw1.getFont().getSize());
		assertTrue(a.draw1.getFont().isBold());
		JScrollPane pane = all(a.getContentPane(), JScrollPane.class).get(0);
		// The scroll step is expected to follow the new font size of 20.
		assertEquals(20, pane.getVerticalScrollBar().getUnitIncrement());
	}

	/**
	 * Sets the oval size through a JOptionPane input dialog and waits for the action to end.
	 */
	static void ovalsize(jtreeview_applet a, String text) throws Exception {
		Future<?> done = click(a, "change highlight oval size");
		Window w = holding(JOptionPane.class);
		run(() -> { all(w, JTextField.class).get(0).setText(text); button(w, "OK").doClick(); });
		done.get(20, TimeUnit.SECONDS);
	}

	@Test
	void ovalsizetakesanumberonly() throws Exception {
		jtreeview_applet a = applet();
		ovalsize(a, "25");
		assertEquals(25, a.draw1.ovalsize);
		ovalsize(a, "huge");
		assertEquals(25, a.draw1.ovalsize);
	}

	@Test
	void rotatenodeturnsthekids() throws Exception {
		jtreeview_applet a = applet();
		choose(a, "rotate node", "root");
		// Rotating the root turns its kids, so A and B, which came first before, now come last.
		assertEquals(List.of("C", "D", "E", "F", "A", "B"), tips(a));
	}

	@Test
	void bootstrapanddistancelabelsexcludeeachother() throws Exception {
		jtreeview_applet a = applet();
		click(a, "Show bootstrap values").get(20, TimeUnit.SECONDS);
		click(a, "Show distance").get(20, TimeUnit.SECONDS);
		List<javax.swing.JCheckBoxMenuItem> items = all(a.getJMenuBar(), javax.swing.JMenu.class).stream()
				.flatMap(m -> Arrays.stream(m.getMenuComponents()))
				.filter(c -> c instanceof javax.swing.JCheckBoxMenuItem).map(c -> (javax.swing.JCheckBoxMenuItem) c).toList();
		// The expected states are in the order the check boxes appear across the menus.
		assertEquals(List.of(true, true, false, true), items.stream().map(i -> i.isSelected()).toList());
	}

	@Test
	void showsubtreeandparenttree() throws Exception {
		jtreeview_applet a = applet();
		choose(a, "Show subtree", "3");
		assertEquals(List.of("C", "D", "E"), tips(a));
		// Only node 3's tips C, D and E remain, and parenttree holds one entry to go back to.
		assertEquals(1, a.parenttree.size());
		// The menu label shows the count (1); going back empties parenttree and restores all six
		// tips.
		click(a, "show parent tree (1)").get(20, TimeUnit.SECONDS);
		assertEquals(6, tips(a).size());
		assertEquals(0, a.parenttree.size());
	}

	@Test
	void toggleabstractnodeclosesandopensatriangle() throws Exception {
		jtreeview_applet a = applet();
		choose(a, "toggle abstract nodes", "3");
		// The collapsed node 3 is the drawn root's second kid and carries its cached tip count and
		// distance.
		drawnode tri = a.draw1.drawme.kids[1];
		assertTrue(tri.drawastriangle);
		assertEquals(3, tri.triangletips);
		assertEquals(1.3f, tri.triangledist, 1e-6);
		choose(a, "toggle abstract nodes", "3");
		// Toggling again reopens node 3, so its drawn node has its two kids back.
		assertEquals(2, a.draw1.drawme.kids[1].kids());
	}

	@Test
	void unrootedviewandback() throws Exception {
		jtreeview_applet a = applet();
		click(a, "Show unrooted tree").get(20, TimeUnit.SECONDS);
		assertFalse(a.showrooted);
		// The scale is twice the greatest depth below the root, so the farthest tip sits 0.5 from
		// the centre.
		assertEquals(0.5, maxreach(a.draw1.drawme, 0), 1e-6);
		click(a, "Show rooted tree").get(20, TimeUnit.SECONDS);
		assertTrue(a.showrooted);
		assertEquals(6, tips(a).size());
	}

	/**
	 * Largest sum of distancetoparent from this node down to any leaf, counting this node's own
	 * distance.
	 */
	static double maxreach(drawnode d, double sofar) {
		double max = sofar + d.distancetoparent;
		for (drawnode k : d.kids) max = Math.max(max, maxreach(k, sofar + d.distancetoparent));
		return max;
	}

	@Test
	void aboutshowsthemessage() throws Exception {
		jtreeview_applet a = applet();
		Future<?> done = click(a, "Click me!");
		Window w = holding(JOptionPane.class);
		assertTrue(String.valueOf(all(w, JOptionPane.class).get(0).getMessage()).startsWith("Written by"));
		run(() -> button(w, "OK").doClick());
		done.get(20, TimeUnit.SECONDS);
	}
}
