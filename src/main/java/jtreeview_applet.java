import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class jtreeview_applet extends JApplet {

    /** Creates new form jtreeview */
    public jtreeview_applet() {
	initComponents();
	// Runs after initComponents because the scroll pane only exists from then on.
	centerscrollpanel.getVerticalScrollBar().setUnitIncrement(draw1.fontsize);
	repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
	centerpanel = new JPanel();
	centerscrollpanel = new JScrollPane();
	// draw1 comes from a field initializer, which has already run when the constructor body calls
	// this method.
	centerscrollpanel.setViewportView(draw1);
	optionspanel = new JPanel();
	zoompanel = new JPanel();
	xzoomlabel = new JLabel();
	xzoomtextfield = new JTextField();
	yzoomlabel = new JLabel();
	yzoomtextfield = new JTextField();
	buttonpanel = new JPanel();
	rotateccwbutton = new JButton();
	rotatecwbutton = new JButton();
	moveupbutton = new JButton();
	movedownbutton = new JButton();
	moveleftbutton = new JButton();
	moverightbutton = new JButton();
	defmoverotatebutton = new JButton();
	jMenuBar1 = new JMenuBar();
	filemenu = new JMenu();
	loadnamesmenuitem = new JMenuItem();
	printmenuitem = new JMenuItem();
	editmenu = new JMenu();
	rerootmenuitem = new JMenuItem();
	findmenuitem = new JMenuItem();
	collapsenodesmenuitem = new JMenuItem();
	editgroupcolorsmenuitem = new JMenuItem();
	editnodenamemenuitem = new JMenuItem();
	changefontmenuitem = new JMenuItem();
	changeselectsizemenuitem = new JMenuItem();
	rotatenodemenuitem = new JMenuItem();
	viewmenu = new JMenu();
	showseqnamesmenuitem = new JCheckBoxMenuItem();
	shownodenamesmenuitem = new JCheckBoxMenuItem();
	showbootstrapmenuitem = new JCheckBoxMenuItem();
	showdistancemenuitem = new JCheckBoxMenuItem();
	viewsubtreemenuitem = new JMenuItem();
	viewcompletemenuitem = new JMenuItem();
	showsubtreealignmentmenubutton = new JMenuItem();
	replacenamesmenuitem = new JMenuItem();
	showseqfullnamesmenuitem = new JMenuItem();
	abstractnodemenuitem = new JMenuItem();
	rootedtreemenuitem = new JMenuItem();
	aboutmenu = new JMenu();
	aboutmenuitem = new JMenuItem();

	centerpanel.setPreferredSize(new Dimension(100, 100));
	centerscrollpanel.setPreferredSize(new Dimension(100, 100));
	centerscrollpanel.addHierarchyBoundsListener(new HierarchyBoundsListener() {
		public void ancestorMoved(HierarchyEvent evt) {
		}

		public void ancestorResized(HierarchyEvent evt) {
		    centerscrollpanelAncestorResized(evt);
		}
	    });

	centerpanel.add(centerscrollpanel);

	getContentPane().add(centerpanel, "Center");

	optionspanel.setLayout(new GridLayout(0, 1));

	zoompanel.setLayout(new GridLayout(1, 0));

	xzoomlabel.setText("X-Zoom in %");
	zoompanel.add(xzoomlabel);

	xzoomtextfield.setText("75");
	xzoomtextfield.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    xzoomtextfieldActionPerformed(evt);
		}
	    });

	zoompanel.add(xzoomtextfield);

	yzoomlabel.setText("Y-Zoom in %");
	zoompanel.add(yzoomlabel);

	yzoomtextfield.setText("100");
	yzoomtextfield.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    yzoomtextfieldActionPerformed(evt);
		}
	    });

	zoompanel.add(yzoomtextfield);

	optionspanel.add(zoompanel);

	buttonpanel.setLayout(new GridLayout(1, 0));

	rotateccwbutton.setIcon(new ImageIcon(getClass().getResource("pics/rotright.gif")));
	rotateccwbutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    rotateccwbuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(rotateccwbutton);

	rotatecwbutton.setIcon(new ImageIcon(getClass().getResource("pics/rotleft.gif")));
	rotatecwbutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    rotatecwbuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(rotatecwbutton);

	moveupbutton.setIcon(new ImageIcon(getClass().getResource("pics/up.gif")));
	moveupbutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    moveupbuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(moveupbutton);

	movedownbutton.setIcon(new ImageIcon(getClass().getResource("pics/down.gif")));
	movedownbutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    movedownbuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(movedownbutton);

	moveleftbutton.setIcon(new ImageIcon(getClass().getResource("pics/left.gif")));
	moveleftbutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    moveleftbuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(moveleftbutton);

	moverightbutton.setIcon(new ImageIcon(getClass().getResource("pics/right.gif")));
	moverightbutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    moverightbuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(moverightbutton);

	defmoverotatebutton.setText("Reset");
	defmoverotatebutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    defmoverotatebuttonActionPerformed(evt);
		}
	    });

	buttonpanel.add(defmoverotatebutton);

	optionspanel.add(buttonpanel);

	getContentPane().add(optionspanel, "North");

	filemenu.setText("File");
	loadnamesmenuitem.setText("load sequence names");
	loadnamesmenuitem.setToolTipText("read the full names and sequences from an alignment file (FASTA)");
	loadnamesmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    loadnamesmenuitemActionPerformed(evt);
		}
	    });

	filemenu.add(loadnamesmenuitem);

	printmenuitem.setText("Print");
	printmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    printmenuitemActionPerformed(evt);
		}
	    });

	filemenu.add(printmenuitem);

	jMenuBar1.add(filemenu);

	editmenu.setText("Edit");
	rerootmenuitem.setText("Reroot tree");
	rerootmenuitem.setToolTipText("reroot the tree at a new node");
	rerootmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    rerootmenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(rerootmenuitem);

	findmenuitem.setText("find sequence");
	findmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    findmenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(findmenuitem);

	collapsenodesmenuitem.setText("Collapse nodes below:");
	collapsenodesmenuitem.setToolTipText("collapse all nodes with less than 'x' bootstrap support");
	collapsenodesmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    collapsenodesmenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(collapsenodesmenuitem);

	editgroupcolorsmenuitem.setText("Edit triangle colors");
	editgroupcolorsmenuitem.setToolTipText("change color of a triangle");
	editgroupcolorsmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    editgroupcolorsmenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(editgroupcolorsmenuitem);

	editnodenamemenuitem.setText("Edit node names");
	editnodenamemenuitem.setToolTipText("change the names of internodes adn tipnodes");
	editnodenamemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    editnodenamemenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(editnodenamemenuitem);

	changefontmenuitem.setText("Change Font");
	changefontmenuitem.setToolTipText("Change the font ");
	changefontmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    changefontmenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(changefontmenuitem);

	changeselectsizemenuitem.setText("change highlight oval size");
	changeselectsizemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    changeselectsizemenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(changeselectsizemenuitem);

	rotatenodemenuitem.setText("rotate node");
	rotatenodemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    rotatenodemenuitemActionPerformed(evt);
		}
	    });

	editmenu.add(rotatenodemenuitem);

	jMenuBar1.add(editmenu);

	viewmenu.setText("View");
	showseqnamesmenuitem.setSelected(true);
	showseqnamesmenuitem.setText("show sequence names");
	showseqnamesmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    showseqnamesmenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(showseqnamesmenuitem);

	shownodenamesmenuitem.setSelected(true);
	shownodenamesmenuitem.setText("Show node names");
	shownodenamesmenuitem.setToolTipText("Show the internode names");
	shownodenamesmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    shownodenamesmenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(shownodenamesmenuitem);

	showbootstrapmenuitem.setText("Show bootstrap values");
	showbootstrapmenuitem.setToolTipText("show bootstrap support for internodes");
	showbootstrapmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    showbootstrapmenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(showbootstrapmenuitem);

	showdistancemenuitem.setText("Show distance");
	showdistancemenuitem.setToolTipText("Show the distance separating one node to the next");
	showdistancemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    showdistancemenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(showdistancemenuitem);

	viewsubtreemenuitem.setText("Show subtree");
	viewsubtreemenuitem.setToolTipText("view a subsection of the tree only");
	viewsubtreemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    viewsubtreemenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(viewsubtreemenuitem);

	viewcompletemenuitem.setText("Show parent tree (0)");
	viewcompletemenuitem.setToolTipText("Show the parent tree (levels of parent trees available)");
	viewcompletemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    viewcompletemenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(viewcompletemenuitem);

	showsubtreealignmentmenubutton.setText("show subtree alignment");
	showsubtreealignmentmenubutton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    showsubtreealignmentmenubuttonActionPerformed(evt);
		}
	    });

	viewmenu.add(showsubtreealignmentmenubutton);

	replacenamesmenuitem.setText("Replace names with alignment names");
	replacenamesmenuitem.setToolTipText("show sequence names as read from alignment file (file->load sequence names)");
	replacenamesmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    replacenamesmenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(replacenamesmenuitem);

	showseqfullnamesmenuitem.setText("show full sequence names");
	showseqfullnamesmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    showseqfullnamesmenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(showseqfullnamesmenuitem);

	abstractnodemenuitem.setText("toggle abstract nodes");
	abstractnodemenuitem.setToolTipText("replace subtree by a triangle");
	abstractnodemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    abstractnodemenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(abstractnodemenuitem);

	rootedtreemenuitem.setText("Show unrooted tree");
	rootedtreemenuitem.setToolTipText("not implemented!");
	rootedtreemenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    rootedtreemenuitemActionPerformed(evt);
		}
	    });

	viewmenu.add(rootedtreemenuitem);

	jMenuBar1.add(viewmenu);

	aboutmenu.setText("About");
	aboutmenuitem.setText("Click me!");
	aboutmenuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    aboutmenuitemActionPerformed(evt);
		}
	    });

	aboutmenu.add(aboutmenuitem);

	jMenuBar1.add(aboutmenu);

	setJMenuBar(jMenuBar1);

    }//GEN-END:initComponents

    private void loadnamesmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadnamesmenuitemActionPerformed
	JFileChooser chooser = new JFileChooser();
	if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
	    return;
	}
	try {
	    readaln(chooser.getSelectedFile());
	} catch(IOException ioe) {
	    JOptionPane.showMessageDialog(this,"Error reading from "+chooser.getSelectedFile().getName(),"ERROR", JOptionPane.ERROR_MESSAGE);
	}
    }//GEN-LAST:event_loadnamesmenuitemActionPerformed

    private void printmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printmenuitemActionPerformed
	new printpanel().doprint();
    }//GEN-LAST:event_printmenuitemActionPerformed

    private void rotatenodemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotatenodemenuitemActionPerformed
	nodenames =  treeutils.getnodenames(origin);
	// The dialog index refers to the sorted copy, so the name must be taken from tmpnames. Cloning
	// keeps nodenames in tree order.
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
	int nodenum = rootdialog.getroot(tmpnames,"Select Node to rotate");
	// -1 means the dialog was cancelled. Any index past the end is also treated as no selection.
	if(nodenum==-1 || nodenum > Array.getLength(tmpnames)-1)   {  // make sure that it is a value that is not greater than the number of names
	    return;
	}
	String nodename = tmpnames[nodenum];
	treeutils.rotatenode(origin,nodename);
// redraw the tree
	draw1.drawme = makedrawdata(origin);
	repaint();
    }//GEN-LAST:event_rotatenodemenuitemActionPerformed

    private void changeselectsizemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeselectsizemenuitemActionPerformed
	try {
	    // Cancel returns null, which Integer.parseInt rejects with NumberFormatException. Both
	    // cancel and non-numeric input leave ovalsize unchanged.
	    draw1.ovalsize = Integer.parseInt(JOptionPane.showInputDialog("Enter new size",String.valueOf(draw1.ovalsize)));
	} catch(NumberFormatException ne) {
	    System.err.println("unable to parse integer from size input");
	}

    }//GEN-LAST:event_changeselectsizemenuitemActionPerformed

    private void showsubtreealignmentmenubuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showsubtreealignmentmenubuttonActionPerformed
	if(loadedaln!=null) {
	    aaseq[] tmpseqs = treeutils.getaln(origin,loadedaln);
	    alneditor myalnview = new alneditor();
	    myalnview.show(tmpseqs);

	} else {
	    System.err.println("no alignment loaded");
	}
    }//GEN-LAST:event_showsubtreealignmentmenubuttonActionPerformed

    private void showseqnamesmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showseqnamesmenuitemActionPerformed
	repaint();
    }//GEN-LAST:event_showseqnamesmenuitemActionPerformed

    private void findmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_findmenuitemActionPerformed
	nodenames =  treeutils.getnodenames(origin);
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
	int[] nodenum = seqnamesdialog.getnames(tmpnames,"Select node or sequence to highlight");
	// An empty selection sets the list to null, which paint treats as nothing to highlight.
	if(Array.getLength(nodenum) == 0) {
	    highlightnames = null;
	}
	else	{
	    highlightnames = new String[Array.getLength(nodenum)];
	    // Converts the selected indices of the sorted list back into names.
	    for(int i=Array.getLength(nodenum)-1; i>= 0; i--) {
		highlightnames[i] = tmpnames[nodenum[i]];
	    }
	}
	repaint();
    }//GEN-LAST:event_findmenuitemActionPerformed

    private void defmoverotatebuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_defmoverotatebuttonActionPerformed
	// Clears rotation and panning but keeps the zoom.
	draw1.baserotate = 0;
	draw1.movex = 0;
	draw1.movey = 0;
	draw1.repaint();
    }//GEN-LAST:event_defmoverotatebuttonActionPerformed

    private void rotateccwbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotateccwbuttonActionPerformed
	// rotatestep is pi/18, so each click turns the view by 10 degrees.
	draw1.baserotate -= rotatestep;
	draw1.repaint();
    }//GEN-LAST:event_rotateccwbuttonActionPerformed

    private void rotatecwbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rotatecwbuttonActionPerformed
	draw1.baserotate += rotatestep;
	draw1.repaint();
    }//GEN-LAST:event_rotatecwbuttonActionPerformed

    private void moveupbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveupbuttonActionPerformed
	draw1.movey -= ymovestep;
	draw1.repaint();
    }//GEN-LAST:event_moveupbuttonActionPerformed

    private void movedownbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_movedownbuttonActionPerformed
	draw1.movey += ymovestep;
	draw1.repaint();
    }//GEN-LAST:event_movedownbuttonActionPerformed

    private void moveleftbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveleftbuttonActionPerformed
	draw1.movex -= xmovestep;
	draw1.repaint();
    }//GEN-LAST:event_moveleftbuttonActionPerformed

    private void moverightbuttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moverightbuttonActionPerformed
	draw1.movex += xmovestep;
	draw1.repaint();
    }//GEN-LAST:event_moverightbuttonActionPerformed

    private void aboutmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutmenuitemActionPerformed
	String text = "Written by Alex Sample; full application and applet "+
		"available on request at alex.sample@mail.example";
	JOptionPane.showMessageDialog(this,text);
    }//GEN-LAST:event_aboutmenuitemActionPerformed

    private void rootedtreemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rootedtreemenuitemActionPerformed
      if(!showrooted) {
              showrooted = true;
              draw1.drawme = makedrawdata(origin);
              // The label always offers the opposite of the current mode.
              rootedtreemenuitem.setText("Show unrooted tree");
      } else  {	// show the unrooted tree
	      showrooted = false;
	      // Switching to unrooted view reroots origin itself. Switching back draws that rerooted
	      // origin and does not restore the earlier root.
	      String unrootedrootname = treeutils.getunrootedroot(origin);
// reroot tree mid-point into origin
              origin = treeutils.reroot(origin,unrootedrootname);
              draw1.drawme = makedrawdata(origin);
              rootedtreemenuitem.setText("Show rooted tree");

      }
      draw1.repaint();
    }//GEN-LAST:event_rootedtreemenuitemActionPerformed

    private void xzoomtextfieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xzoomtextfieldActionPerformed
	try {
	    // Input is a percentage, so "75" becomes 0.75. A value that does not parse keeps the
	    // previous zoom but still resizes below.
	    xzoom = Float.parseFloat(xzoomtextfield.getText());
	    xzoom = xzoom/100;
	}
	catch(NumberFormatException e) {}
	// Preferred size is the zoom times the base size: 0.75 times an orgx of 800 gives 600.
	// revalidate lets the scroll pane update its scrollbars.
	draw1.setPreferredSize(new Dimension((int)(xzoom*draw1.orgx),(int)(yzoom*draw1.orgy)));
	draw1.revalidate();
	draw1.repaint();

    }//GEN-LAST:event_xzoomtextfieldActionPerformed

    private void yzoomtextfieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yzoomtextfieldActionPerformed
	try {
	    yzoom = Float.parseFloat(yzoomtextfield.getText());
	    yzoom = yzoom/100;
	}
	catch(NumberFormatException e) {}
	draw1.setPreferredSize(new Dimension((int)(xzoom*draw1.orgx),(int)(yzoom*draw1.orgy)));
	draw1.revalidate();
	draw1.repaint();

    }//GEN-LAST:event_yzoomtextfieldActionPerformed

    private void changefontmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changefontmenuitemActionPerformed
	draw1.setFont(fontchooserdialog.getfont("Fontchooser", draw1.font));
	draw1.fontsize = draw1.getFont().getSize();
	// One scroll step equals the font size, roughly one text line. The constructor sets the same
	// step at startup.
	centerscrollpanel.getVerticalScrollBar().setUnitIncrement(draw1.fontsize);
	draw1.repaint();
    }//GEN-LAST:event_changefontmenuitemActionPerformed

    private void editnodenamemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editnodenamemenuitemActionPerformed
	nodenames =  treeutils.getnodenames(origin);
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
	int nodenum = rootdialog.getroot(tmpnames,"Select Node to change name of");
	if(nodenum==-1 || nodenum > Array.getLength(tmpnames)-1)   {  // make sure that it is a value that is not greater than the number of names
	    return;
	}
	String nodename = tmpnames[nodenum];
	String newname = textfielddialog.gettext("Enter New Name");
	if(newname==null) {
	    return;
	}
	boolean didnamechange = origin.changename(nodename,newname);
	if(!didnamechange) {
	    System.err.println("unable to change "+nodename+" to "+newname);
	}
// redraw the tree
	draw1.drawme = makedrawdata(origin);
	repaint();

    }//GEN-LAST:event_editnodenamemenuitemActionPerformed

    private void editgroupcolorsmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editgroupcolorsmenuitemActionPerformed
	nodenames =  treeutils.gettrianglenodenames(origin);
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
	int nodenum = rootdialog.getroot(tmpnames,"Select Node to change triangle color for");
	if(nodenum==-1 || nodenum > Array.getLength(tmpnames)-1)   {  // make sure that it is a value that is not greater than the number of names
	    return;
	}
	String nodename = tmpnames[nodenum];
	Color newcolor = colorchooser.showDialog(this,"Choose New Color",Color.gray);
	if(newcolor==null) {
	    return;
	}
	boolean didcolorchange = origin.settrianglecolor(nodename,newcolor);
	if(!didcolorchange) {
	    System.err.println("unablt to change color for "+nodename);
	}
// redraw the tree
	draw1.drawme = makedrawdata(origin);
	repaint();
    }//GEN-LAST:event_editgroupcolorsmenuitemActionPerformed

    private void showdistancemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showdistancemenuitemActionPerformed
        // Distance and bootstrap labels share a position, so selecting one clears the other. The
        // bootstrap handler does the reverse.
        showbootstrapmenuitem.setSelected(false);
        repaint();
    }//GEN-LAST:event_showdistancemenuitemActionPerformed

    private void abstractnodemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_abstractnodemenuitemActionPerformed
	nodenames =  treeutils.getnodenames(origin);
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
	int nodenum = rootdialog.getroot(tmpnames,"Select Node to reduce to triangle");
	if(nodenum==-1 || nodenum > Array.getLength(tmpnames)-1)   {  // make sure that it is a value that is not greater than the number of names
	    return;
	}
	String nodename = tmpnames[nodenum];
	origin.settrianglenode(nodename);
// redraw the tree
	draw1.drawme = makedrawdata(origin);
	repaint();
    }//GEN-LAST:event_abstractnodemenuitemActionPerformed

    private void showseqfullnamesmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showseqfullnamesmenuitemActionPerformed
	 showseqfullnames.shownames(fullnamearr);
    }//GEN-LAST:event_showseqfullnamesmenuitemActionPerformed

    private void viewcompletemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewcompletemenuitemActionPerformed
	if(parenttree.size() > 0)      {
	    // Pops the most recently pushed tree. With an empty stack the current tree is simply
	    // redrawn.
	    origin = (node) parenttree.remove(parenttree.size()-1);
	    viewcompletemenuitem.setText("show parent tree ("+parenttree.size()+")");
	}
	draw1.drawme = makedrawdata(origin);
	repaint();
    }//GEN-LAST:event_viewcompletemenuitemActionPerformed

    private void viewsubtreemenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewsubtreemenuitemActionPerformed
	nodenames =  treeutils.getnodenames(origin);
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
	int nodenum = rootdialog.getroot(tmpnames,"Select node containing subtree to show");
	if(nodenum==-1 || nodenum > Array.getLength(tmpnames)-1)   {  // make sure that it is a value that is not greater than the number of names
	    return;
	}
	String nodename = tmpnames[nodenum];
	// The current tree is pushed before origin is replaced, so "show parent tree" can pop back to
	// it.
	parenttree.addElement(origin);
	origin = treeutils.getnode(origin,nodename);
	// When the lookup returns the same node, the subtree view would equal its parent. The pushed
	// copy is removed so the stack depth stays unchanged.
	if(origin== parenttree.elementAt(parenttree.size()-1)) {
	    System.err.println("no subnode found");
	    parenttree.removeElementAt(parenttree.size()-1);  // take of parent tree from stack - it is identical to new tree
	}
	viewcompletemenuitem.setText("show parent tree ("+parenttree.size()+")");
	draw1.drawme = makedrawdata(origin);
	repaint();
    }//GEN-LAST:event_viewsubtreemenuitemActionPerformed

    private void replacenamesmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_replacenamesmenuitemActionPerformed
	// replacenames renames the leaves of orgtree in place, so every later rebuild from orgtree
	// keeps the new names.
	orgtree = replacenames(orgtree);
        // The view is rebuilt from a deep copy of orgtree with the current rootname and
        // collapsenum, so the chosen root and collapse level both survive the rename.
        origin = treeutils.collapsebranchessmaller(
                treeutils.reroot(
                treeutils.deepcopy(orgtree),rootname),collapsenum);
        draw1.drawme = makedrawdata(origin);
        repaint();
    }//GEN-LAST:event_replacenamesmenuitemActionPerformed

    private void collapsenodesmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_collapsenodesmenuitemActionPerformed
	// collapsenum is stored so that later reroots and renames apply the same threshold.
	collapsenum = minbooldialog.getnum();
        origin = treeutils.collapsebranchessmaller(
                treeutils.reroot(
                treeutils.deepcopy(orgtree),rootname),collapsenum);
        draw1.drawme = makedrawdata(origin);
        repaint();
    }//GEN-LAST:event_collapsenodesmenuitemActionPerformed

    private void centerscrollpanelAncestorResized(HierarchyEvent evt) {//GEN-FIRST:event_centerscrollpanelAncestorResized
	// The base size follows the centre panel, and zoom is applied on top of it, so resizing keeps
	// the zoom ratio.
	centerscrollpanel.setPreferredSize(centerpanel.getSize());
        draw1.orgx = centerpanel.getWidth();
        draw1.orgy = centerpanel.getHeight();
        draw1.setPreferredSize(new Dimension((int)(xzoom*draw1.orgx),(int)(yzoom*draw1.orgy)));
        draw1.revalidate();
        repaint();
    }//GEN-LAST:event_centerscrollpanelAncestorResized

    private void showbootstrapmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showbootstrapmenuitemActionPerformed
	showdistancemenuitem.setSelected(false);
        repaint();
    }//GEN-LAST:event_showbootstrapmenuitemActionPerformed

    private void shownodenamesmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shownodenamesmenuitemActionPerformed
	repaint();
    }//GEN-LAST:event_shownodenamesmenuitemActionPerformed

    private void rerootmenuitemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rerootmenuitemActionPerformed
// reroot actions
	nodenames =  treeutils.getnodenames(origin);
	String[] tmpnames = nodenames.clone();
	Arrays.sort(tmpnames);
        int rootnodenum = rootdialog.getroot(tmpnames);
	if(rootnodenum==-1 || rootnodenum > Array.getLength(tmpnames)-1)   {  // make sure that it is a value that is not greater than the number of names
	    return;
	}
	rootname = tmpnames[rootnodenum];
// change the tree
        origin = treeutils.collapsebranchessmaller(
                treeutils.reroot(
                treeutils.deepcopy(orgtree),rootname),collapsenum);

// redraw the tree
	draw1.drawme = makedrawdata(origin);
	repaint();
    }//GEN-LAST:event_rerootmenuitemActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private JMenu aboutmenu;
    private JMenuItem aboutmenuitem;
    private JMenuItem abstractnodemenuitem;
    private JPanel buttonpanel;
    private JPanel centerpanel;
    private JScrollPane centerscrollpanel;
    private JMenuItem changefontmenuitem;
    private JMenuItem changeselectsizemenuitem;
    private JMenuItem collapsenodesmenuitem;
    private JButton defmoverotatebutton;
    private JMenuItem editgroupcolorsmenuitem;
    private JMenu editmenu;
    private JMenuItem editnodenamemenuitem;
    private JMenu filemenu;
    private JMenuItem findmenuitem;
    private JMenuBar jMenuBar1;
    private JMenuItem loadnamesmenuitem;
    private JButton movedownbutton;
    private JButton moveleftbutton;
    private JButton moverightbutton;
    private JButton moveupbutton;
    private JPanel optionspanel;
    private JMenuItem printmenuitem;
    private JMenuItem replacenamesmenuitem;
    private JMenuItem rerootmenuitem;
    private JMenuItem rootedtreemenuitem;
    private JButton rotateccwbutton;
    private JButton rotatecwbutton;
    private JMenuItem rotatenodemenuitem;
    private JCheckBoxMenuItem showbootstrapmenuitem;
    private JCheckBoxMenuItem showdistancemenuitem;
    private JCheckBoxMenuItem shownodenamesmenuitem;
    private JMenuItem showseqfullnamesmenuitem;
    private JCheckBoxMenuItem showseqnamesmenuitem;
    private JMenuItem showsubtreealignmentmenubutton;
    private JMenuItem viewcompletemenuitem;
    private JMenu viewmenu;
    private JMenuItem viewsubtreemenuitem;
    private JLabel xzoomlabel;
    private JTextField xzoomtextfield;
    private JLabel yzoomlabel;
    private JTextField yzoomtextfield;
    private JPanel zoompanel;
    // End of variables declaration//GEN-END:variables



    String basename = null;   // query name
    String treestring = null;   // tree string
    String titlestring = "NO TITLE"; // title string
    String treename = "tree name";
    String rootname = "";   // name to root tree onto
    String[] highlightnames = null;  // names to highlight
    String[] paralognames = null; // list of paralogs for highlighted node
    float collapsenum = 0;  // collapse all nodes which have a bootstrap support lower than this value
    /**
     * replacenames still changes leaf names of this tree in place.
     */
    node orgtree = new node();   // value to store tree that is read in and wich is never changed
    Vector parenttree = new Vector();  // variable to store previous trees wich have been expanded
    node origin = new node();    // this contains the parent tree which is ultimatly drawn
    float maxdistance = 0;  // maximum distance to rootnode - used to scale stuff in drawing
    int trueslength = 0;    // the true length of all the trues combined
    String[] nodenames = new String[0];
    /**
     * Must match the "75" placed in the x-zoom field.
     */
    float xzoom = 0.75f;  // zoom level of x-axis
    float yzoom = 1;   // zoom level of y-axis
    drawpanel draw1 = new drawpanel();
    int drawspecies = 1;
    String[] fullnamearr = new String[0];   // array of full sequence names
    HashMap nameshash = new HashMap();  // hashmap to contain name 2 name associations
    JColorChooser colorchooser = new JColorChooser(Color.gray);

    boolean showrooted = true; // show the rooted tree?
    double rotatestep = Math.PI/18.0;
    double xmovestep = 10;
    double ymovestep = 10;
    aaseq[] loadedaln = null;

/******************************************************************************************/
// Reads an alignment in FASTA: each ">full name" line starts a sequence, and the lines below it,
// joined, are its residues. Nothing changes unless the whole file was read.
void readaln(File alnfile) throws IOException {
    Vector seqs = new Vector();
    aaseq curr = null;
    try (BufferedReader br = new BufferedReader(new FileReader(alnfile))) {
	String line;
	while((line = br.readLine()) != null) {
	    if(line.startsWith(">")) {
		curr = new aaseq();
		curr.name = line.substring(1).trim();
		seqs.addElement(curr);
	    } else if(curr != null) {
		curr.seq = curr.seq + line.trim();
	    }
	}
    }
    loadedaln = new aaseq[seqs.size()];
    seqs.copyInto(loadedaln);
    fullnamearr = new String[seqs.size()];
    for(int i=0;i<seqs.size();i++) {
	fullnamearr[i] = loadedaln[i].name;
    }
    nameshash.clear();
    makenameshash(orgtree,fullnamearr);
}
/******************************************************************************************/
void makenameshash(node innode,String[] namesarr) {
    int i, arrsize;
    String currname;
    int kids = innode.kids();
    if(kids == 0) {
	// Only the first whitespace-separated word of the leaf name is matched. For example, "abc 12"
	// is matched as "abc" against entries such as "abcdef desc".
	currname = innode.name.split("\\s+",2)[0];
	arrsize = Array.getLength(namesarr);
	for(i=0;i<arrsize;i++) {
	    if(namesarr[i].startsWith(currname) ) {
		// Each alignment name is assigned to at most one leaf. A name already in use is logged and
		// the search moves on to the next candidate.
		if(!nameshash.containsValue(namesarr[i])) {
		    nameshash.put(innode.name,namesarr[i]);
		    break;
		} else {
		    System.err.println("Name "+namesarr[i]+" already assigned");
		}
	    }
	}
    } else {
	for(i=0;i<kids;i++) {
	    makenameshash(innode.kids[i],namesarr);
	}
    }
}
/******************************************************************************************/
node replacenames(node innode) {
    if(innode.kids()==0) {  // if we have a leaf
	if(nameshash.containsKey(innode.name)) {
	    innode.name = (String)nameshash.get(innode.name);
            // namelength only grows, to the longest name seen. Shorter replacements never reduce
            // it.
            if(innode.name.length() > draw1.namelength) { // if new name is longer than old one, reset drawing gap
                draw1.namelength = innode.name.length();
            }

	}
        else {
            innode.name = innode.name; // dont change name!!!!
        }
    }
    else {  //if we are not a leaf
        for(int i=0;i<innode.kids();i++)      {
            innode.kids[i] = replacenames(innode.kids[i]);
        }
    }

    return innode;
}
/******************************************************************************************/
drawnode makedrawdata(node innode) {
    // The unrooted layout comes from a different builder, and this early return leaves maxdist and
    // drawspecies at their previous values.
    if(!showrooted) {
	return unrooteddata.makedata(innode);
    }
    float currdist = 0;
    int specdone = 0;
    // maxdist must restart at zero for each rebuild, or a deeper earlier tree would keep shrinking
    // the new one.
    draw1.maxdist = 0;
    // drawspecies must be set before makedrawnodes runs, because every y value is divided by
    // drawspecies-1.
    drawspecies = treeutils.gettipnodes(innode,0);
    return makedrawnodes(innode,currdist,specdone);
}
/******************************************************************************************/
drawnode makedrawnodes(node innode,float currdist,int specdone) {
    drawnode retnode = new drawnode();
    // x is the cumulative branch length from the drawn root. The largest x becomes maxdist, and
    // drawdata divides every x by it, so the farthest tip lands at the right edge.
    retnode.x = currdist+innode.length;
    if(retnode.x > draw1.maxdist) {
	draw1.maxdist = retnode.x;
    }
    retnode.name = innode.name;
    retnode.length = String.valueOf(innode.length);
    retnode.bootstrap = String.valueOf(innode.bootstrap);
    retnode.number = String.valueOf(innode.number);
    if(innode.kids()==0) {  // if we have a leaf
	if(!innode.drawastriangle) {
	    // Tips are spaced evenly from 0 to 1 in the order they are reached. With 11 tips, the
	    // fourth tip (specdone=3) gets y = 3/10 = 0.3. drawdata later multiplies this by ysize.
	    retnode.y = specdone/(float)(drawspecies-1);

	} else {
	    retnode.drawastriangle = true;
	    retnode.trianglecolor = innode.trianglecolor;
	    // A collapsed leaf is centred on the run of tips it stands for. For example, specdone=4,
	    // triangletips=4 and drawspecies=11 give y = (3+2)/10 = 0.5 and triangley = {0.5, 0.3,
	    // 0.7}: the apex height first, then the two base corners.
	    retnode.y = (specdone-1+(float)innode.triangletips/2)/(float)(drawspecies-1);
	    float[] triangley = { retnode.y, (specdone-1)/(float)(drawspecies-1), (specdone-1+innode.triangletips)/(float)(drawspecies-1)};
	    retnode.triangley = triangley;
	    retnode.triangledist = innode.triangledist;
	    retnode.triangletips = innode.triangletips;

	}
	return retnode;
    }
    int tipnodesdone = specdone;
    retnode.kids = new drawnode[innode.kids()];
    float miny = 2;
    float maxy = 0;
    for(int i=0;i< innode.kids();i++)      {
	retnode.kids[i] = makedrawnodes(innode.kids[i],currdist+innode.length,tipnodesdone);
	// Advances the tip counter by this child's tip count, so the next sibling starts where this
	// one ended and siblings never overlap.
	tipnodesdone += treeutils.gettipnodes(innode.kids[i],0);
	if(retnode.kids[i].y > maxy) {
	    maxy = retnode.kids[i].y;
	} else if(retnode.kids[i].y < miny) {
	    miny = retnode.kids[i].y;

	}
    }
    // Internal nodes sit halfway between their first and last tip on the same 0..1 scale. For
    // example, with specdone=2, tipnodesdone=5 after the loop (3 tips) and drawspecies=11, y =
    // ((5-1-2)/2+2)/10 = 0.3, the middle of tips 2, 3 and 4.
    retnode.y = ((float)(tipnodesdone-1-specdone)/2+specdone)/(float)(drawspecies-1); // start at 0, count all tips
    return retnode;
}
/******************************************************************************************/
class drawpanel extends JPanel {

    int orgx;
    int orgy;
	drawnode drawme = new drawnode();
	float maxdist = 1;
	int xoffset = 25;
	int yoffset = 25;
	int namelength = 10;  // max length of names
        int fontsize = 10;
        int fontwidth;
	float xsize = 1;
	float ysize = 1;
	boolean printing = false;   // a flag to know that the drawn panel is supposed to be printed
	double printscalex = 1; // default printscale
	double printscaley = 1; // default printscale
	float drawmaxx = 1; // stores the maximum x dimension used for printing
	float drawmaxy = 1; // stores the maximum y dimension used for printing
	int maxnamelength = 1;  // stores the name length of the longest tipname
	/**
	 * Built from fontsize 10. paintComponent replaces it with the panel's current font.
	 */
	Font font = new Font("Monospaced",Font.PLAIN,fontsize);
	int xcenter,ycenter;
	double movex=0;
	double movey=0;
	double baserotate=0;
    int highlightsize = 0;  // size of highlightnames and x and y
    int[] highlightx = new int[0];   // x position of next highlighted string
    int[] highlighty = new int[0];   // y position of next highlighted string
    int paralogsize = 0;  // size of paralognames and x and y
    int[] paralogx = new int[0];    // x position of next paralog string
    int[] paralogy = new int[0];    // y position of next paralog string
    int basex=-1;    // x position of highlighted base string
    int basey=-1;    // y position of highlighted base string
    int ovalsize=10;
    Color basecolor = Color.cyan;
    Color paralogcolor = Color.yellow;
    Color homologcolor = Color.red;




        public drawpanel() {
		setBackground(Color.white);
		this.setDoubleBuffered(false);
	}
        @Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// The pan offset is applied before anything else, so every later coordinate moves with it.
		g2d.translate(movex,movey);
		// The print scale is applied for a single paint and the flag is cleared straight away, so
		// the next screen paint is not scaled.
		if(printing) {
			g2d.scale(printscalex,printscaley);
			printing = false;
		}
		font = this.getFont();
                // The width of 'W' serves as the unit for label and oval offsets throughout
                // drawing.
                fontwidth = g.getFontMetrics(font).charWidth('W');
		g.drawString(treename,10,10);
        	// These start at the panel size. drawdata can only raise them, and the printer uses
        	// them as the denominators of the page scale.
        	drawmaxx = centerpanel.getWidth();
        	drawmaxy = centerpanel.getHeight();
		double cosbaserot = Math.cos(baserotate);
		double sinbaserot = Math.sin(baserotate);
		// Usable drawing size is the zoomed panel size minus a margin on both sides. With
		// orgx=800, xzoom=0.75 and xoffset=25 this gives 600-50 = 550.
		xsize = orgx*xzoom-2*xoffset;
		ysize = orgy*yzoom-2*yoffset;
		float unrotatedxsize = xsize;
		xsize = (float) ((xsize*cosbaserot*cosbaserot) + (ysize*sinbaserot*sinbaserot));
		ysize = (float) ((ysize*cosbaserot*cosbaserot) + (unrotatedxsize*sinbaserot*sinbaserot));
		xcenter =getWidth()/2;
		ycenter =getHeight()/2;
		if(!showrooted) {
			// The unrooted view loops up to these sizes, so they follow the current lists; the
			// rooted branch below sets them itself.
			highlightsize = (highlightnames!=null) ? Array.getLength(highlightnames) : 0;
			paralogsize = (paralognames!=null) ? Array.getLength(paralognames) : 0;
			// The unrooted tree is drawn around the panel centre with the user rotation. The
			// centre translation is undone afterwards.
			g.translate(xcenter,ycenter);
			g2d.rotate(baserotate);
			drawunrooteddata(drawme,g2d);
			g.translate(-xcenter,-ycenter);
		} else  {
		  if(highlightnames!=null) {    // there are names to highlight
			highlightsize = Array.getLength(highlightnames);
			// The position arrays are reallocated on every paint to match the current list
			// lengths. Entries whose name matches no node keep the default 0.
			highlightx = new int[highlightsize];
			highlighty = new int[highlightsize];
			if(paralognames!=null) {
				paralogsize = Array.getLength(paralognames);
				paralogx = new int[paralogsize];
				paralogy = new int[paralogsize];
			} else  {
				paralogsize = 0;
			}

			// drawdata both draws the tree and records where the highlight ovals go. The oval
			// loops below must run after it, so the ovals land on top of the lines.
			drawdata(drawme,g2d);
			for(int i=0; i< highlightsize; i++)	{	// highlight all in the homolog color
						g2d.setColor(homologcolor);
						g2d.fillOval(highlightx[i],highlighty[i],ovalsize,ovalsize);
						g2d.setColor(Color.black);
						g2d.drawOval(highlightx[i],highlighty[i],ovalsize,ovalsize);
			}
            		for(int i=0; i< paralogsize; i++)	{	// highlight all in the paralog color
						g2d.setColor(paralogcolor);
						g2d.fillOval(paralogx[i],paralogy[i],ovalsize,ovalsize);
						g2d.setColor(Color.black);
						g2d.drawOval(paralogx[i],paralogy[i],ovalsize,ovalsize);
			}
			if(basex> -1) {
						g2d.setColor(basecolor);
						g2d.fillOval(basex,basey,ovalsize,ovalsize);
						g2d.setColor(Color.black);
						g2d.drawOval(basex,basey,ovalsize,ovalsize);
			}
		  } else {  // nothing to be highlighted
			highlightsize = 0;
			if(paralognames!=null) {
			paralogsize = Array.getLength(paralognames);
			paralogx = new int[paralogsize];
			paralogy = new int[paralogsize];
			} else  {
				paralogsize = 0;
			}
			drawdata(drawme,g2d);
            for(int i=0; i< paralogsize; i++)	{	// highlight all in the paralog color
				g2d.setColor(paralogcolor);
				g2d.fillOval(paralogx[i],paralogy[i],ovalsize,ovalsize);
				g2d.setColor(Color.black);
				g2d.drawOval(paralogx[i],paralogy[i],ovalsize,ovalsize);
			}
			if(basex> -1) {
				g2d.setColor(basecolor);
				g2d.fillOval(basex,basey,ovalsize,ovalsize);
				g2d.setColor(Color.black);
				g2d.drawOval(basex,basey,ovalsize,ovalsize);
			}
		  }
		}
	}
	void drawdata(drawnode innode,Graphics2D g) {
		int i;
		// Starts miny above any y, since tip and node heights lie within 0..1.
		float miny=10,maxy=0,maxx=0;
        for(i=0;i< innode.kids();i++)      {
				drawdata(innode.kids[i],g);
				if(miny > innode.kids[i].y) {
					miny = innode.kids[i].y;
				}
				else if(maxy < innode.kids[i].y) {
					maxy = innode.kids[i].y;
				}
				if(innode.kids[i].x > maxx) {
					maxx = innode.kids[i].x;
				}
				// Draws the horizontal branch from the parent's x to the child's x at the child's
				// height. For example, x=0.5, maxdist=2, xsize=400 and xoffset=25 give pixel 125.
				g.drawLine((int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.kids[i].y*ysize)+yoffset,(int)(innode.kids[i].x*xsize/maxdist)+xoffset,(int)(innode.kids[i].y*ysize)+yoffset);
			}
		if(drawmaxy < maxy) {
			drawmaxy = maxy;
		}
		if(drawmaxx < maxx) {
			drawmaxx = maxx;
		}
// remember the positions of highlighted names
		if(highlightnames!=null) {
			for(i=0; i< highlightsize; i++) {
				if(highlightnames[i].equals(innode.name))	{
					// Puts the oval just left of the node by one oval width and raises it by one
					// character width so it sits beside the label.
					highlightx[i] = (int)(innode.x*xsize/maxdist)+xoffset - ovalsize;
					highlighty[i] = (int)(innode.y*ysize)-fontwidth+yoffset;
				}
			}
		}
		if(paralognames!=null) {
			for(i=0; i< paralogsize; i++) {
				if(paralognames[i].equals(innode.name))	{
					paralogx[i] = (int)(innode.x*xsize/maxdist)+xoffset -ovalsize;
					paralogy[i] = (int)(innode.y*ysize)-fontwidth+yoffset;
				}
			}
		}
		if(basename!=null && basename.equals(innode.name))	{
				basex = (int)(innode.x*xsize/maxdist)+xoffset - ovalsize;
				basey = (int)(innode.y*ysize)-fontwidth+yoffset;
		}
// draw scaleline after child nodes have been drawn
		if(innode.kids()==0) {
			// Start and end are the same point, so a plain tip is drawn as a single dot before its
			// label.
			if(!innode.drawastriangle) {
				g.drawLine((int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.y*ysize)+yoffset,(int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.y*ysize)+yoffset);
				if(showseqnamesmenuitem.isSelected()) {
                                    g.drawString(innode.name,(int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.y*ysize)+yoffset);
				}
                            if(showdistancemenuitem.isSelected()) {
                                g.drawString(String.valueOf(innode.length),(int)(innode.x*xsize/maxdist)+xoffset+fontwidth,(int)(innode.y*ysize)+2*fontwidth+yoffset);
                            }
			} else	{
				g.drawLine((int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.y*ysize)+yoffset,(int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.y*ysize)+yoffset);
				g.setColor(innode.trianglecolor);
				// Triangle apex at the node, with the base triangledist further right, spanning
				// the heights triangley[1] to triangley[2].
				int[] x = {(int)(innode.x*xsize/maxdist)+xoffset,(int)((innode.x+innode.triangledist)*xsize/maxdist)+xoffset,(int)((innode.x+innode.triangledist)*xsize/maxdist)+xoffset  } ;
				int[] y = {(int)(innode.triangley[0]*ysize+yoffset),(int)(innode.triangley[1]*ysize+yoffset),(int)(innode.triangley[2]*ysize+yoffset) };
				g.fillPolygon(x,y,3);
				g.setColor(Color.black);
                                if(shownodenamesmenuitem.isSelected() ) {
                                    g.drawString(innode.name,(int)(innode.x*xsize/maxdist)+xoffset,(int)(innode.y*ysize)+yoffset);
                                }
			if(showdistancemenuitem.isSelected()) {
                                g.drawString(String.valueOf(innode.length),(int)(innode.x*xsize/maxdist)+xoffset+fontwidth,(int)(innode.y*ysize)+2*fontwidth+yoffset);
                            }
			}
		} else 	{	// if we have a branch
			// Draws the vertical connector spanning the recorded child heights at this node's x.
			g.drawLine((int)(innode.x*xsize/maxdist)+xoffset,(int)(miny*ysize)+yoffset,(int)(innode.x*xsize/maxdist)+xoffset,(int)(maxy*ysize)+yoffset);
                        // Nodes named "newroot" or "root" get no labels. Instead they are marked
                        // with the red ">" below.
                        if(!(innode.name.equals("newroot") || innode.name.equals("root"))) { // not newroot name ->we need to write something
                            if(shownodenamesmenuitem.isSelected()) {
                                g.drawString(innode.name,(int)(innode.x*xsize/maxdist)+xoffset+fontwidth,(int)(innode.y*ysize)-fontwidth+yoffset);
                            }
                            // At internal nodes bootstrap wins, and distance is only written when
                            // bootstrap display is off.
                            if(showbootstrapmenuitem.isSelected() ) {
                                g.drawString(innode.bootstrap,(int)(innode.x*xsize/maxdist)+xoffset+fontwidth,(int)(innode.y*ysize)+fontwidth+yoffset);
                            } else if(showdistancemenuitem.isSelected()) {
                                g.drawString(String.valueOf(innode.length),(int)(innode.x*xsize/maxdist)+xoffset+fontwidth,(int)(innode.y*ysize)+fontwidth+yoffset);
                            }

                        }
			if(innode.name.equals("newroot") || innode.name.equals("root")) {
				g.setColor(Color.red);
				g.drawString(">",(int)(innode.x*xsize/maxdist)+xoffset-fontwidth,(int)(innode.y*ysize)+yoffset);
				g.setColor(Color.black);
			}
		}
	}
	void drawunrooteddata(drawnode innode,Graphics2D g) {
		// Rotates so this branch can be drawn along the positive x axis from the current origin.
		g.rotate(innode.angle);
		double cosa = Math.cos(innode.angle);
		double sina = Math.sin(innode.angle);
		// Blends the two axis sizes by branch direction. At angle 0 the branch uses xsize, at pi/2
		// it uses ysize, and at pi/4 it uses half of each.
		double scale = (cosa*cosa*xsize + sina*sina*ysize);
		g.drawLine(0,0,(int)(innode.distancetoparent*scale),0);
		if(innode.drawastriangle) {
			// The arc uses the perpendicular blend of the axis sizes for its height, so the sector
			// keeps its proportions when the view is rotated.
			double yscale = (cosa*cosa*ysize + sina*sina*xsize);
			g.setColor(innode.trianglecolor);
			// collapsed subtree drawn as a circle sector instead of a polygon
			g.fillArc((int)((innode.distancetoparent-innode.triangledist)*scale),(int)(-innode.triangledist*yscale),(int)(2*innode.triangledist*scale),(int)(2*innode.triangledist*yscale),(int)Math.toDegrees(-((innode.triangleangle-innode.anglepertip)/2)),(int)Math.toDegrees(innode.triangleangle-innode.anglepertip));
		}
		g.setColor(Color.black);
		if(shownodenamesmenuitem.isSelected() || innode.kids()==0 ||
			showbootstrapmenuitem.isSelected() || showdistancemenuitem.isSelected())	{
// check if font would be written upside down
// if so rotate font backward
			double testangle = innode.angle+baserotate;
			// Brings the combined angle into the range 0..2pi before the upside-down test
			// below.
			while(testangle > 2*Math.PI) {
				testangle -= 2*Math.PI;
			}
			while(testangle < 0) {
				testangle += 2*Math.PI;
			}
			// Text whose absolute direction points between 90 and 270 degrees would read upside
			// down, so it is drawn with a font rotated by 180 degrees.
			if(testangle > 0.5*Math.PI && testangle < 1.5*Math.PI )	{
				AffineTransform newt = new AffineTransform();
				newt.rotate(Math.PI);  // rotate 180deg to make sure all font is right side up
				g.setFont(font.deriveFont(newt));
				if(shownodenamesmenuitem.isSelected() && innode.kids()!=0) {
					double namelength = getFontMetrics(font).getStringBounds(innode.name,g).getWidth();
					// A font rotated by 180 degrees runs toward negative x. Shifting by the string
					// width makes the flipped text cover the same stretch past the branch end as
					// unflipped text would.
					g.translate(namelength,0);
					g.drawString(innode.name,(int)(innode.distancetoparent*scale),0);
					g.translate(-namelength,0);
				} else if(showseqnamesmenuitem.isSelected() && innode.kids()==0) {
					double namelength = getFontMetrics(font).getStringBounds(innode.name,g).getWidth();
					g.translate(namelength,0);
					g.drawString(innode.name,(int)(innode.distancetoparent*scale),0);
					g.translate(-namelength,0);
				}
				if(showbootstrapmenuitem.isSelected()) {
					double namelength = getFontMetrics(font).getStringBounds(innode.bootstrap,g).getWidth();
					g.translate(namelength,0);
					g.drawString(innode.bootstrap,(int)(innode.distancetoparent*scale),font.getSize());
					g.translate(-namelength,0);
				} else if(showdistancemenuitem.isSelected()) {
					double namelength = getFontMetrics(font).getStringBounds(innode.length,g).getWidth();
					g.translate(namelength,0);
					g.drawString(innode.length,(int)(innode.distancetoparent*scale),font.getSize());
					g.translate(-namelength,0);
				}
				if(highlightnames!=null) {	// if highlightlist is filled
					for(int i=0; i< highlightsize; i++)	{
						if(highlightnames[i].equals(innode.name))	{
							g.setColor(homologcolor);
							g.fillOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
							g.setColor(Color.black);
							g.drawOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
						}
					}
				}
				if(paralognames!=null) {	// if paralog list is filled
					for(int i=0; i< paralogsize; i++)	{
						if(paralognames[i].equals(innode.name))	{
							g.setColor(paralogcolor);
							g.fillOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
							g.setColor(Color.black);
							g.drawOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
						}
					}
				}
				// Restores the unrotated font so the next node starts with normal text.
				g.setFont(font);   // rotate back to original font
			} else	{	// you don't need to rotate font
				if(shownodenamesmenuitem.isSelected() && innode.kids()!=0) {
					g.drawString(innode.name,(int)(innode.distancetoparent*scale),0);
				} else if(showseqnamesmenuitem.isSelected() && innode.kids()==0) {
					g.drawString(innode.name,(int)(innode.distancetoparent*scale),0);
				}
				if(showbootstrapmenuitem.isSelected()) {
					g.drawString(innode.bootstrap,(int)(innode.distancetoparent*scale),font.getSize());
				} else if(showdistancemenuitem.isSelected()) {
					g.drawString(innode.length,(int)(innode.distancetoparent*scale),font.getSize());
				}
				if(highlightnames!=null) {	// if highlightlist is filled
					for(int i=0; i< highlightsize; i++)	{
						if(highlightnames[i].equals(innode.name))	{
							g.setColor(homologcolor);
							g.fillOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
							g.setColor(Color.black);
							g.drawOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
						}
					}
				}
				if(paralognames!=null) {	// if paralog list is filled
					for(int i=0; i< paralogsize; i++)	{
						if(paralognames[i].equals(innode.name))	{
							g.setColor(paralogcolor);
							g.fillOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
							g.setColor(Color.black);
							g.drawOval((int)(innode.distancetoparent*scale),0,ovalsize,ovalsize);
						}
					}
				}
			}
		}
		// Moves the origin to the end of this branch and undoes this node's rotation, so each
		// child's angle is applied from the base orientation rather than on top of the parent's.
		g.translate((int)(innode.distancetoparent*scale),0);
		g.rotate(-innode.angle);
// assumes the loop doesn't carry any rotation over from the previous child
        for(int i=0;i< innode.kids();i++)      {
			drawunrooteddata(innode.kids[i],g);
		}
		// Reverses the three steps above in the opposite order: R(a)T(d)R(-a) followed by
		// R(a)T(-d)R(-a) is the identity. The caller therefore gets back the transform it passed
		// in.
		g.rotate(innode.angle);
		g.translate((int)(-innode.distancetoparent*scale),0);
		g.rotate(-innode.angle);
	}
    }

/******************************************************************************************/
        class printpanel implements Printable {

            void doprint(){
                PrinterJob printJob = PrinterJob.getPrinterJob();
                printJob.setPrintable(this);
                if(printJob.printDialog()) {
                        try {
                                printJob.print();
                        } catch(PrinterException pe) {
                                System.out.println("Error printing: "+pe);
                        }
                }
            }
            @Override
            public int print(Graphics g, PageFormat pageFormat,int pageIndex) {
                // Only page 0 exists, so the whole tree goes on one sheet.
                if(pageIndex > 0) { // we only print one page
                        return(NO_SUCH_PAGE);
                }
                else {
                        Graphics2D g2d = (Graphics2D)g;
                        draw1.setDoubleBuffered(false);
                        g2d.translate(pageFormat.getImageableX(),pageFormat.getImageableY());
                        draw1.printing = true;
                        // Scales the drawing to the printable area. For example, an imageable
                        // width of 468 with drawmaxx=936 gives a scale of 0.5.
                        draw1.printscalex = pageFormat.getImageableWidth()/draw1.drawmaxx;
                        draw1.printscaley = pageFormat.getImageableHeight()/draw1.drawmaxy;
                        // paint routes through paintComponent, which picks up the printing flag
                        // and scale set just above.
                        draw1.paint(g2d);
                        draw1.setDoubleBuffered(true);
                        draw1.printing = false;
                        return(PAGE_EXISTS);

                }

            }
        }
/******************************************************************************************/
    @Override
    public void init() {
      this.treestring = getParameter("treestring");
      this.titlestring = getParameter("titlestring");
      String queryname = getParameter("queryname");
            String querystring = getParameter("querystring");
            String paralogstring = getParameter("paralogstring");
            if(this.treestring!=null) {
                if(titlestring!=null) {
                    this.treename = titlestring;
                }
      this.origin = new node();    // this contains the parent tree which is ultimatly drawn
      // origin starts as a deep copy of orgtree, which matches the handlers that rebuild the view
      // from deepcopy(orgtree).
      orgtree = treeutils.readtree2(this.treestring,true);
                this.origin = treeutils.deepcopy(orgtree);

            this.maxdistance = treeutils.getmaxdistance(origin);
            this.nodenames = treeutils.getnodenames(origin);

            // The longest node name sets the initial label gap.
            int max_namelength =0;
            for(int i=0;i<Array.getLength(this.nodenames);i++) {
                if(this.nodenames[i].length()>max_namelength) {
                    max_namelength =this.nodenames[i].length();
                }
            }
            draw1.namelength = max_namelength;
            this.draw1.drawme = makedrawdata(origin);

                this.collapsenum = 0;
            // The handlers use rootname for every rebuild, so the tree is first rerooted on
            // "root".
            this.rootname = "root";

                centerscrollpanel.setPreferredSize(centerpanel.getSize());
        draw1.orgx = centerpanel.getWidth();
        draw1.orgy = centerpanel.getHeight();
        draw1.setPreferredSize(new Dimension((int)(xzoom*draw1.orgx),(int)(yzoom*draw1.orgy)));
        draw1.revalidate();
            } else    {
                this.treename = "treestring==null";
                        }
                        if(querystring!=null) {
				// The split is on ';' with any surrounding spaces, so "abc ; def" gives "abc" and
				// "def". Each query is wrapped in .*...* and used as a regular expression.
				String[] queries = querystring.split("\\s*;\\s*");
				ArrayList tmp = new ArrayList();
				for(int i = Array.getLength(queries);--i>=0;) {
					nodenames =  treeutils.getnodenames(origin);
					for(int j = Array.getLength(nodenames);--j>=0;) {
						if(nodenames[j].matches(".*"+queries[i]+".*")) {
							// A name that matches several queries is added once for each query it
							// matches.
							tmp.add(nodenames[j]);
						}
					}
				}
				highlightnames = (String[])tmp.toArray(new String[0]);
			}
                        if(paralogstring!=null) {
				String[] queries = paralogstring.split("\\s*;\\s*");
				ArrayList tmp = new ArrayList();
				for(int i = Array.getLength(queries);--i>=0;) {
					nodenames =  treeutils.getnodenames(origin);
					for(int j = Array.getLength(nodenames);--j>=0;) {
						if(nodenames[j].matches(".*"+queries[i]+".*")) {
							tmp.add(nodenames[j]);
						}
					}
				}
				paralognames = (String[])tmp.toArray(new String[0]);
			}
		if(queryname!=null)	{   // find the node which begins with string
			nodenames =  treeutils.getnodenames(origin);
			boolean foundname = false;
			// queryname becomes the first node name, searching from the end of the list, that
			// starts with it.
			for(int i = Array.getLength(nodenames);--i>=0;)	{
				if(nodenames[i].startsWith(queryname))	{
					queryname = nodenames[i];
					foundname = true;
					break;
				}
			}
// if not found, look for hit, ignoring the case
			if(!foundname)	{
				for(int i = Array.getLength(nodenames);--i>=0;)	{
				if(nodenames[i].toLowerCase().startsWith(queryname.toLowerCase()))	{
					queryname = nodenames[i];
					foundname = true;
					break;
				}
			}
			// basename is set whether or not a match was found. Without a match it holds the query
			// exactly as given.
			basename = queryname;
			}
			basename = queryname;
		}

	}


    @Override
    public void start() {
	new jtreeview_applet().setVisible(true);
    }

/******************************************************************************************/
    public static void main(String[] args) {
        // Arguments are reported and then ignored, so the window opens either way.
        if(Array.getLength(args) != 0) {
            System.err.println("ERROR: unknown arguments; pass nothing as args");
        }
        JFrame frame = new JFrame("jtreeview");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new jtreeview_applet());
        frame.setSize(800,600);
        frame.setVisible(true);

    }


/**************************************************************************************************************/
/**************************************************************************************************************/
}
