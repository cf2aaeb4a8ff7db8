/*
 * JUnit tests for loading a FASTA alignment and the actions that use it, plus printing. loaded
 * writes a six-record file into a per-test temporary directory, approves it in the applet's file
 * chooser and waits for the load. The alignment tests then check loadedaln, the name tables, the
 * alignment window, the renamed tips and the names dialog on the applet it returns.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.ListModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > load sequence names and Print, and the View items that use the loaded alignment. */
class filemenuTest extends harness {
	@TempDir
	File dir;

	static final List<String> FULL = List.of("A_alpha", "B_beta", "C_gamma", "D_delta", "E_epsilon", "F_phi");

	/** Loads a FASTA file whose names extend the tree's tips, with F's residues wrapped. */
	jtreeview_applet loaded() throws Exception {
		File f = new File(dir, "aln.fasta");
		// Records run F to A, the reverse of the tree's tips, so file order can be told apart from
		// tip order.
		Files.writeString(f.toPath(), ">F_phi\nMK-\nLV\n>E_epsilon\nMKAL\n>D_delta\nMKDL\n"
				+ ">C_gamma\nMKCL\n>B_beta\nMKBL\n>A_alpha\nMKAA\n");
		jtreeview_applet a = applet();
		Future<?> done = click(a, "load sequence names");
		Window w = holding(JFileChooser.class);
		run(() -> {
			JFileChooser chooser = all(w, JFileChooser.class).get(0);
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		done.get(20, TimeUnit.SECONDS);
		return a;
	}

	@Test
	void loadsequencenamesreadsthealignment() throws Exception {
		jtreeview_applet a = loaded();
		assertEquals(6, a.loadedaln.length);
		// F's two lines join into MK-LV, with the gap kept.
		assertEquals(List.of("F_phi", "MK-LV"), List.of(a.loadedaln[0].name, a.loadedaln[0].seq));
		assertEquals(List.of("F_phi", "E_epsilon", "D_delta", "C_gamma", "B_beta", "A_alpha"), Arrays.asList(a.fullnamearr));
		// nameshash maps a tip name to its full alignment name.
		assertEquals("C_gamma", a.nameshash.get("C"));
	}

	@Test
	void subtreealignmentlistsshowntipsintiporder() throws Exception {
		jtreeview_applet a = loaded();
		choose(a, "Show subtree", "3");
		click(a, "show subtree alignment").get(20, TimeUnit.SECONDS);
		alneditor w = (alneditor) window(alneditor.class);
		String text = edt(w.alnarea::getText);
		run(w::dispose);
		// Runs of spaces are squeezed so that alneditor's padding width does not matter; rows
		// follow the subtree's tip order, not the file's.
		assertEquals("C_gamma MKCL\nD_delta MKDL\nE_epsilon MKAL", text.replaceAll(" +", " ").trim());
	}

	@Test
	void replacenameswithalignmentnames() throws Exception {
		jtreeview_applet a = loaded();
		click(a, "Replace names with alignment names").get(20, TimeUnit.SECONDS);
		// Every tip takes its full name, still in tree order.
		assertEquals(List.of("A_alpha", "B_beta", "C_gamma", "D_delta", "E_epsilon", "F_phi"),
				Arrays.asList(treeutils.gettipnames(a.origin)));
	}

	@Test
	void showfullsequencenameslists() throws Exception {
		jtreeview_applet a = loaded();
		Future<?> done = click(a, "show full sequence names");
		Window w = window(showseqfullnames.class);
		ListModel<?> names = all(w, JList.class).get(0).getModel();
		assertEquals(6, names.getSize());
		// Names are listed in file order, so A_alpha, the last record, sits at index 5.
		assertEquals("A_alpha", names.getElementAt(5));
		// showseqfullnames has no buttons, so the test disposes it to let the action end.
		run(w::dispose);
		done.get(20, TimeUnit.SECONDS);
	}

	@Test
	void printsonepage() throws Exception {
		jtreeview_applet a = applet();
		Graphics g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics();
		jtreeview_applet.printpanel p = a.new printpanel();
		// Drawn into an offscreen image; page 0 exists and page 1 does not, so the tree prints on
		// one page.
		assertEquals(Printable.PAGE_EXISTS, edt(() -> p.print(g, new PageFormat(), 0)));
		assertEquals(Printable.NO_SUCH_PAGE, edt(() -> p.print(g, new PageFormat(), 1)));
	}
}
