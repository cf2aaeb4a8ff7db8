/*
 * Exercises treeutils, node and unrooteddata without an applet: file input and output, excluding
 * taxa, rerooting, triangles and the unrooted layout. Rerooting is checked against a pair-distance
 * table built from depths and common ancestors. The layout is checked by re-walking each kid's
 * wedge. Each test parses its own copy of the tree, because these calls change nodes in place.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** treeutils' calls for a caller, and the model rules that the jobs rest on. */
class treemodelTest {
	@TempDir
	File dir;

	static node tree() {
		return treeutils.readtree2(harness.TREE, true);
	}

	@Test
	void readtreefromwrappedfile() throws Exception {
		File f = new File(dir, "t.nwk");
		Files.writeString(f.toPath(), "((A:0.1,B:0.2)90:0.3,\n(C:0.4,D:0.5)60:0.6);\n");
		node t = treeutils.readtree2(f);
		assertEquals(List.of("A", "B", "C", "D"), Arrays.asList(treeutils.gettipnames(t)));
		assertEquals(90f, t.kids[0].bootstrap);
		assertEquals(0.6f, t.kids[1].length);
		assertEquals(0.5f, t.kids[1].kids[1].length);
	}

	@Test
	void complextreekeepsitstriangle() throws Exception {
		node t = treeutils.readtree2("((A:1,B:1)90:1,((C:1,D:1)80:1,(E:1,G:2)70:1)60:1);", true);
		// Clades are numbered by their '(', so "3" is the 60 clade and "4" is (C,D). Closing "4"
		// first nests it inside triangle "3".
		t.settrianglenode("4");
		t.settrianglenode("3");
		t.settrianglecolor("3", Color.green);
		File f = new File(dir, "t.tree");
		treeutils.savecomplextree(t, f);
		node tri = treeutils.readcomplextree(f).findnode("3");
		assertTrue(tri.drawastriangle);
		assertEquals(0, tri.kids());
		// a kid that is a single tip, here the nested triangle "4", keeps its name and length
		node four = tri.trianglekids[0];
		assertEquals(List.of("4", 1f, true), List.of(four.name, four.length, four.drawastriangle));
		assertEquals(List.of("C", "D"), Arrays.stream(four.trianglekids).map(k -> k.name).toList());
		assertEquals(List.of("E", "G"), Arrays.asList(treeutils.gettipnames(tri.trianglekids[1])));
		assertEquals(List.of(1f, 2f), List.of(tri.trianglekids[1].length, tri.trianglekids[1].kids[1].length));
		assertEquals(Color.green, tri.trianglecolor);
		// The 4 tips count C and D inside "4" as well as E and G. The distance 3 is the longest
		// path down from "3": 1 to the 70 clade plus G's 2.
		assertEquals(4, tri.triangletips);
		assertEquals(3f, tri.triangledist);
	}

	@Test
	void savenameswritesthetips() throws Exception {
		File f = new File(dir, "names.txt");
		treeutils.savenames(f, unrooteddata.makedata(tree()));
		assertEquals(List.of("A", "B", "C", "D", "E", "F"), Files.readAllLines(f.toPath()));
	}

	@Test
	void excludemarkstipsofalistedtaxon() {
		node t = tree();
		t.findnode("C").taxnames = new String[] {"Mus", "Homo"};
		t.findnode("D").taxnames = new String[] {"Danio"};
		// C lists Homo, so it becomes Ce with its taxa replaced; D lists only Danio and stays as
		// it is.
		treeutils.exclude(t, new String[] {"Homo"});
		assertEquals(List.of("A", "B", "Ce", "D", "E", "F"), Arrays.asList(treeutils.gettipnames(t)));
		assertEquals(List.of("extract"), Arrays.asList(t.findnode("Ce").taxnames));
	}

	/** Distance between every two tips, keyed "A|B". */
	static Map<String, Float> distances(node t) {
		// Each pair, smaller name first, gets depth(a) + depth(b) − 2 × the depth of their common
		// ancestor. For A and B that is 0.4 + 0.5 − 0.6 = 0.3, the tip lengths 0.1 + 0.2.
		Map<String, Float> depth = new TreeMap<>();
		Map<String, Float> d = new TreeMap<>();
		depths(t, 0, depth);
		for (String a : depth.keySet())
			for (String b : depth.keySet())
				if (a.compareTo(b) < 0) d.put(a + "|" + b, depth.get(a) + depth.get(b) - 2 * lca(t, a, b, 0));
		return d;
	}

	static void depths(node n, float above, Map<String, Float> depth) {
		// Depth adds every length from the root down to and including the tip's own. A closed
		// triangle counts as a tip under its name.
		if (n.kids() == 0) depth.put(n.name, above + n.length);
		for (node k : n.kids) depths(k, above + n.length, depth);
	}

	/** Depth of the deepest node over both tips. */
	static float lca(node n, String a, String b, float above) {
		// Relies on findnode giving null outside the subtree. It stops at the deepest node holding
		// both names and adds that node's length, as depths does.
		for (node k : n.kids)
			if (k.findnode(a) != null && k.findnode(b) != null) return lca(k, a, b, above + n.length);
		return above + n.length;
	}

	@Test
	void rerootingkeepstipsanddistances() {
		Map<String, Float> before = distances(tree());
		for (String name : treeutils.getnodenames(tree())) {
			// Tries every node name: tips, clade numbers and "root". Distances are compared within
			// 1e-5 because rerooting adds float lengths again.
			node r = treeutils.reroot(tree(), name);
			Map<String, Float> after = distances(r);
			assertEquals(before.keySet(), after.keySet(), name);
			for (String k : before.keySet()) assertEquals(before.get(k), after.get(k), 1e-5, name + " " + k);
			if (!name.equals("root")) assertEquals(List.of("newroot", name), List.of(r.name, r.kids[0].name));
		}
		node t = tree();
		assertSame(t, treeutils.reroot(t, "nosuchnode"));
		assertEquals(List.of("2", "3", "F"), Arrays.stream(t.kids).map(k -> k.name).toList());
	}

	@Test
	void rerootingturnsancestorsaround() {
		node r = treeutils.reroot(tree(), "D");
		node four = r.kids[1];
		// Each edge turns around. "4" gets 0.25 and D keeps 0.25, since D to C must stay 0.5 + 0.7
		// + 0.4. "3" takes the 0.7 and 40 that "4" had, and "root" takes the 0.2 and 80 of "3".
		assertEquals(List.of("4", "3", "root"), List.of(four.name, four.kids[1].name, four.kids[1].kids[1].name));
		node three = four.kids[1], root = three.kids[1];
		assertEquals(List.of(0.25f, 0.7f, 40f, 0.2f, 80f), List.of(four.length, three.length, three.bootstrap, root.length, root.bootstrap));
		// a former root left with one kid gives way to it, the two lengths added
		node r2 = treeutils.reroot(treeutils.readtree2("((A:1,B:2)9:3,(C:4,D:5)8:6);", true), "A");
		assertEquals(List.of("B", "3"), Arrays.stream(r2.kids[1].kids).map(k -> k.name).toList());
		assertEquals(9f, r2.kids[1].kids[1].length);
	}

	@Test
	void trianglesclosesandopens() {
		node t = tree();
		// Closing "3" hides C, D and E. Its triangledist of 1.3 is the longest path down, 0.7 +
		// 0.6 to E, against 1.2 to D and 0.4 to C.
		assertTrue(t.settrianglenode("3"));
		node three = t.findnode("3");
		assertEquals(0, three.kids());
		assertEquals(3, three.triangletips);
		assertEquals(1.3f, three.triangledist, 1e-6);
		// gettipnodes still counts the hidden tips, while gettipnames lists the triangle once.
		assertEquals(6, treeutils.gettipnodes(t, 0));
		assertEquals(List.of("A", "B", "3", "F"), Arrays.asList(treeutils.gettipnames(t)));
		// A second call reopens the triangle; a tip is never turned into one.
		t.settrianglenode("3");
		assertFalse(three.drawastriangle);
		assertEquals(List.of("A", "B", "C", "D", "E", "F"), Arrays.asList(treeutils.gettipnames(t)));
		t.settrianglenode("A");
		assertFalse(t.findnode("A").drawastriangle);
	}

	/** Tips under a drawnode, a triangle counting its tips. */
	static int tips(drawnode d) {
		int n = d.kids() == 0 ? (d.drawastriangle ? d.triangletips : 1) : 0;
		for (drawnode k : d.kids) n += tips(k);
		return n;
	}

	/** The kids' wedges follow each other in order and fill the wedge from start to end. */
	static void checkwedges(drawnode d, double start, double end) {
		// Each kid spans its tips times its own anglepertip, centred in that span. At the root, 6
		// tips give π/3 each, so "2" spans 0 to 2π/3 at angle π/3.
		for (drawnode k : d.kids) {
			double wedge = tips(k) * k.anglepertip;
			assertEquals(start + wedge / 2, k.angle, 1e-9, k.name);
			checkwedges(k, start, start + wedge);
			start += wedge;
		}
		if (d.kids() > 0) assertEquals(end, start, 1e-9, d.name);
	}

	@Test
	void unrootedkidslieinsidetheirparentswedge() {
		node t = tree();
		t.settrianglenode("4");
		drawnode d = unrooteddata.makedata(t);
		assertEquals(0, d.angle);
		assertEquals(2 * Math.PI / 6, d.anglepertip, 1e-9);
		checkwedges(d, 0, 2 * Math.PI);
		// This is triangle "4" inside "3"; its angle covers its two tips, D and E.
		drawnode tri = d.kids[1].kids[1];
		assertEquals(2 * d.anglepertip, tri.triangleangle, 1e-9);
		// the longest root-to-tip, 0.9 (to F, as to the triangle's apex), is drawn as 0.5
		assertEquals(0.6 / 1.8, tri.triangledist, 1e-6);
		// The scale is 0.5 / 0.9, so the triangle's 0.6 becomes 0.6 / 1.8 and F's 0.9 becomes 0.5.
		assertEquals(0.5, d.kids[2].distancetoparent, 1e-6);
	}
}
