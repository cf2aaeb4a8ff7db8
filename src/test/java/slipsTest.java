/*
 * Checks the tree parser and node lookup directly through treeutils. It checks the query and
 * highlight rules through an applet built by the harness.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The parser, node lookup, query and highlight rules that the jobs rest on. */
class slipsTest extends harness {
	static List<String> tips(node t) {
		return Arrays.asList(treeutils.gettipnames(t));
	}

	@Test
	void parserkeepstipnames() {
		List<String> abcd = List.of("A", "B", "C", "D");
		assertEquals(abcd, tips(treeutils.readtree2("(A,B,(C,D));", true)));
		assertEquals(abcd, tips(treeutils.readtree2("(A,B,(C,D));")));
		assertEquals(abcd, tips(treeutils.readtree2("(A:0.1,B:0.2,(C:0.3,D:0.4):0.5);", true)));
		node t = treeutils.readtree2("(A:0.1,B:0.2,(C:0.3,D:0.4):0.5[77]);");
		assertEquals(abcd, tips(t));
		// The bracketed 77 after the clade's 0.5 length is read as its bootstrap.
		assertEquals(List.of(0.5f, 77f), List.of(t.kids[2].length, t.kids[2].bootstrap));
		// an unnamed tip gets the number of the '(' before it
		assertEquals(List.of("A", "1"), tips(treeutils.readtree2("(A,);", true)));
	}

	@Test
	void getnodefindsanameequaltotheone() {
		node t = treeutils.readtree2("((A:1,B:2):1,C:3);", true);
		// new String makes a distinct object, so the lookup must compare by equals. A name not in
		// the tree gives back the root, not null.
		assertSame(t.kids[0].kids[0], treeutils.getnode(t, new String("A")));
		assertSame(t, treeutils.getnode(t, "Z"));
	}

	@Test
	void querynamefallbackignoresthecase() throws Exception {
		jtreeview_applet a = applet("treestring", "(abcdef:1,xyz:2);", "queryname", "ABC");
		assertEquals("abcdef", a.basename);
	}

	@Test
	void unrootedviewhighlightsexactlythechosennames() throws Exception {
		jtreeview_applet a = applet("treestring", TREE, "titlestring", "T", "querystring", "A;B;C");
		// Painted once first so draw1 has a size. After D is chosen, a highlightsize of 1 shows
		// that D alone is highlighted, without A, B and C from querystring.
		paint(a);
		click(a, "Show unrooted tree").get(20, TimeUnit.SECONDS);
		Future<?> done = click(a, "find sequence");
		select("D");
		done.get(20, TimeUnit.SECONDS);
		assertTrue(has(paint(a), Color.red));
		assertEquals(1, a.draw1.highlightsize);
	}
}
