/*
 * Static helpers for trees of node objects linked through their kids arrays. They parse
 * parenthesized tree text into nodes and write nodes back as text. They also reshape trees in
 * place (rotating kids, collapsing weak branches, removing single-kid nodes, marking excluded
 * tips, relevelling, renumbering) and answer queries such as tip names, the longest path and the
 * most even split. Three static fields carry state between calls: minname links getunrootedroot to
 * getmintipsq, lastnum carries node numbering from one readtree2 call into the next, and
 * didaddnode ends the addtonode search. savecomplextree and readcomplextree are a round trip: one
 * tree line, then one block per triangle node.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every member is static, so minname, lastnum and didaddnode are shared by all callers, and a call
 * that uses one of them resets or overwrites what an earlier call left.
 */
public
class treeutils {
 /**
  * Searches depth first, from the last kid back to the first, for the first node named treename,
  * and rotates that node's kids left by one. The returned 1 stops the remaining search, so only
  * one node is changed; 0 means no node matched.
  */
 public static int rotatenode(node lnode, String treename)
{
	int done = 0;
	int m = 0;
	if (lnode.name.equals(treename))
	{
		// Kid m moves to slot m-1 and kid 0 goes to the last slot, so kids A,B,C become B,C,A.
		node[] lnodes = new node[lnode.kids()];
		for(m=lnode.kids()-1;m > 0;m--)
		{
			lnodes[m-1] = lnode.kids[m];
		}
		lnodes[lnode.kids()-1] = lnode.kids[0];
		lnode.kids = lnodes;
		done = 1;
	}
	// When this node was rotated, done is already 1 and the loop over its kids is skipped.
	m = lnode.kids()-1;
	while (m >= 0 && done == 0)
	{
		done = rotatenode(lnode.kids[m], treename);
		m--;
	}
	return done;
}


 /**
  * Holds the best node name that getmintipsq has found so far during the current getunrootedroot
  * call.
  */
 static String minname;

// returns the name of the node that splits the tips most evenly
public static 
String getunrootedroot(node lnode)
{
	// Tips are counted as gettipnodes counts them, so a triangle adds its triangletips. The root's
	// own score is 0 + num*num, which is not below the starting bound, so the root name is kept
	// only when no node splits better.
	int num = gettipnodes(lnode,0);
	minname = lnode.name;
	getmintipsq(lnode,num,(num*num));

	return minname;
}


static 
float getmintipsq(node lnode, int numtips,float minsq){
	int numk1 = gettipnodes(lnode,0);
	float sq = ((numtips - numk1) * (numtips - numk1)) 
		+ (numk1 * numk1);
	if (sq < minsq)
	{
		minname = lnode.name;
		minsq = sq;
	}
	for(int lp=0;lp < lnode.kids();lp++)
	{
		minsq = getmintipsq(lnode.kids[lp],numtips,minsq);
	}

	return minsq;
}

/**
 * Returns lnode unchanged when it already carries rootname as its name.
 */
public static 
node reroot(node lnode, String rootname)
{
	if (lnode.name.equals(rootname))
	{
		return lnode;
	} else {
	  reroottree lreroottree = new reroottree();
	  return lreroottree.rootbasal(lnode,rootname);
	}
}


/**
 * Returns every node name in postorder, kids before their parent, so the root's name comes last:
 * (A,B)r gives A, B, r.
 */
public static
String[] getnodenames(node lnode)
{
	Vector lvec = new Vector();
	getnodenames(lnode,lvec);
	String[] strvec = new String[lvec.size()];
	lvec.copyInto(strvec);
	return strvec;
}

static
void getnodenames(node lnode, Vector lvec)
{
	int num = Array.getLength(lnode.kids);
	for(int lp=0;lp < num;lp++)
	{
		getnodenames(lnode.kids[lp],lvec);
	}
	lvec.addElement(lnode.name);
	return;
}


/**
 * Returns the names of nodes that have no kids, from left to right. A triangle node's trianglekids
 * are not visited, so its own name is returned.
 */
public static
String[] gettipnames(node lnode)
{
	Vector lvec = new Vector();
	gettipnames(lnode,lvec);
	String[] strvec = new String[lvec.size()];
	lvec.copyInto(strvec);
	return strvec;
}


static
void gettipnames(node lnode, Vector lvec)
{
	int num = Array.getLength(lnode.kids);
	if (num == 0)
	{
		lvec.addElement(lnode.name);
	} else {
		for(int lp=0;lp < num;lp++)
		{
			gettipnames(lnode.kids[lp],lvec);
		}
	}
	return;
}


/**
 * Collects, in postorder, the names of nodes with drawastriangle set. It also descends into the
 * ordinary kids of those nodes.
 */
public static
String[] gettrianglenodenames(node lnode)
{
	Vector lvec = new Vector();
	gettrianglenodenames(lnode,lvec);
	String[] ln = new String[lvec.size()];
	lvec.copyInto(ln);
	return ln;
}

static
void gettrianglenodenames(node lnode, Vector lvec)
{
	int num = Array.getLength(lnode.kids);
	for (int lp=0;lp < num;lp++)
	{
		gettrianglenodenames(lnode.kids[lp],lvec);
	}
	if (lnode.drawastriangle)
	{
		lvec.addElement(lnode.name);
	}
	return;
}


/**
 * Works bottom up, so each kid's subtree is collapsed before this node is examined.
 */
public static
node collapsebranchessmaller(node lnode, float boot)
{
	for(int lp=0;lp < lnode.kids();lp++)
	{
		lnode.kids[lp] = collapsebranchessmaller(lnode.kids[lp],boot);
	}
	int again = 1;
	// Any internal kid whose getboot() is below boot is dissolved: its length is added to each of
	// its kids, they move up onto lnode, and the kid is removed. Because that changes lnode's kid
	// array during the scan, the scan is repeated until one pass changes nothing, which also
	// dissolves weak nodes that were just moved up. Example: with boot 50, a kid of length 0.2 and
	// bootstrap 40 over tips of length 0.1 and 0.3 leaves those tips on lnode with 0.3 and 0.5.
	// Tips are never removed, whatever their bootstrap.
	while (again != 0)
	{
		again = 0;
		for(int lp=0;lp < lnode.kids();lp++)
		{
			if ((lnode.kids[lp].getboot() < boot) && (Array.getLength(lnode.kids[lp].kids) > 0))
			{
				for(int lp3 = 0;lp3 < Array.getLength(lnode.kids[lp].kids);lp3++)
				{
					lnode.kids[lp].kids[lp3].length += lnode.kids[lp].length;
				}
				lnode.addkids(lnode.kids[lp].kids);
				lnode.removekid(lnode.kids[lp]);
				again = 1;
			}
		}
	}
	return lnode;
}


/**
 * Marks rather than removes. A tip with any taxname equal to an entry of lstr gets taxnames set to
 * the single value "extract" and an "e" appended to its name. Internal nodes are only descended
 * into.
 */
public static
node exclude(node lnode, String[] lstr)
{
	int found = 0;
	if (lnode.kids() == 0)
	{
		for(int lp=0;lp < Array.getLength(lnode.taxnames) && found == 0;lp++)
		{
			for(int lp2=0;lp2 < Array.getLength(lstr) ;lp2++)
			{
				if (lnode.taxnames[lp].equals(lstr[lp2]))
				{
					found = 1;
					// The break leaves only the inner loop; found == 0 in the outer loop's
					// condition ends the outer one.
					break;
				}
			}
		}
		if (found != 0)
		{
			lnode.taxnames = new String[1];
			lnode.taxnames[0] = "extract";
			lnode.name = (lnode.name + "e");
			return lnode;
		}
	}
	if (lnode.kids() > 0)
	{
		for(int lp=0;lp < lnode.kids();lp++)
		{
			lnode.kids[lp] = exclude(lnode.kids[lp],lstr);
		}
	}
	return lnode;
}


/**
 * Adds the tip node objects to lvec from left to right and returns the same vector.
 */
static
Vector gettipnodes(node lnode, Vector lvec)
{
        if (lnode.kids() == 0)
        {
                lvec.addElement(lnode);
        }
        for(int lp=0;lp < lnode.kids();lp++)
        {
                lvec = gettipnodes(lnode.kids[lp],lvec);
        }
        return lvec;
}

/**
 * Counts tips, adding the count to start. A tip drawn as a triangle adds its triangletips instead
 * of 1, so leaves A, B and a triangle with triangletips 5 give 7.
 */
static
int gettipnodes(node lnode,int start)
{
	if (lnode.kids() == 0)
	{
		if (lnode.drawastriangle == false)
		{
			start++;
		} else {
			start += lnode.triangletips;
		}
	}
	for(int lp=0;lp < lnode.kids();lp++)
	{
		start = gettipnodes(lnode.kids[lp],start);
	}
	return start;
}


/**
 * size is the summed length from the root down to lnode's parent. The result is the largest
 * root-to-node sum, counting the root's own length.
 */
static
float getmaxdist(node lnode, float size ,float maxdist)
{
	if ((lnode.length + size) > maxdist)
	{
		maxdist = lnode.length + size;
	}
	for(int lp=0;lp < lnode.kids();lp++)
	{
		float newdist = getmaxdist(lnode.kids[lp],(lnode.length + size),maxdist);
		if (newdist > maxdist)
		{
			maxdist = newdist;
		}
	}
	return maxdist;
}

/**
 * Builds a fully separate copy. Each kid and triangle kid is copied recursively, and the name,
 * rank, parent and every taxname and taxrank are copied with new String, so the copy shares no
 * node or array with lnode. Every String field read here must be non-null.
 */
static
node deepcopy(node lnode)
{
      node ln = new node();
      ln.kids = new node[lnode.kids()];
      ln.trianglekids = new node[Array.getLength(lnode.trianglekids)];
      // new String throws NullPointerException on a null source, so name, rank and parent must be
      // set on every node.
      ln.name = new String(lnode.name);
      ln.taxnames = new String[Array.getLength(lnode.taxnames)];
      ln.taxranks = new String[Array.getLength(lnode.taxranks)];
      ln.rank = new String(lnode.rank);
      ln.parent = new String(lnode.parent);
      ln.length = lnode.length;
      ln.bootstrap = lnode.bootstrap;
      ln.lvl = lnode.lvl;
      ln.number = lnode.number;
      ln.trianglecolor = lnode.trianglecolor;
      ln.triangletips = lnode.triangletips;
      ln.triangledist = lnode.triangledist;
      ln.drawastriangle = lnode.drawastriangle;
      for (int lp=0;lp < Array.getLength(lnode.trianglekids);lp++)
      {
	      ln.trianglekids[lp] = deepcopy(lnode.trianglekids[lp]);
      }
      for (int lp=0;lp < lnode.kids();lp++)
      {
	      ln.kids[lp] = deepcopy(lnode.kids[lp]);
      }
      for (int lp=0;lp < Array.getLength(lnode.taxnames);lp++)
      {
	      ln.taxnames[lp] = new String(lnode.taxnames[lp]);
      }
      for (int lp=0;lp < Array.getLength(lnode.taxranks);lp++)
      {
              ln.taxranks[lp] = new String(lnode.taxranks[lp]);
      }
      return ln;
}

/**
 * Writes the subtree as Newick text. A tip is "name:length" and an internal node is
 * "(kid,kid)boot:length", with boot left out when it is 0 or less. Internal node names are not
 * written. Example: (A:0.1,B:0.2)90.0:0.5.
 */
static
String treefiletostring(node lnode)
{
	int num = Array.getLength(lnode.kids);
	float dist = lnode.length;
	float boot = lnode.bootstrap;
	String nstr = lnode.name;
	String str = null;
	Vector treestrvec = new Vector();

	if (num == 0)
	{
		str = new String(nstr +":" + dist);
		return str;
	} else {
		str = new String("(");
		treestrvec.addElement(str);
		for(int lp=0;lp < num;lp++)
		{
			if (lp > 0)
				{
					treestrvec.addElement(new String(","));
				}
				str = treefiletostring(lnode.kids[lp]);
				treestrvec.addElement(str);
			}
			if (boot <= 0)
			{
				str = new String("):" + dist);
			}
			if (boot > 0)
			{
				str = new String(")" + boot + ":" + dist);
			}
			treestrvec.addElement(str);
			str = new String();
			for(int lp=0;lp < treestrvec.size();lp++)
			{
				str = str + treestrvec.elementAt(lp);
			}
			return str;
		}
	}


    /**
     * Writes the same format as treefiletostring, with each tip name wrapped in double quotes.
     * readtree2(String,int) reads names inside quotes as plain text, so names that contain commas,
     * colons or parentheses survive the round trip.
     */
    static
    String treefiletostringcomplex(node lnode)
{
	int num = Array.getLength(lnode.kids);
	float dist = lnode.length;
	float boot = lnode.bootstrap;
	String nstr = lnode.name;
	String str = null;
	StringBuffer lsb = new StringBuffer();

	if (num == 0)
	{
		str = new String("\"" +nstr +"\":" + dist);
		return str;
	} else {
		str = new String("(");
		lsb.append(str);
		for(int lp=0;lp < num;lp++)
		{
			if (lp > 0)
				{
					lsb.append(new String(","));
				}
				str = treefiletostringcomplex(lnode.kids[lp]);
				lsb.append(str);
			}
			if (boot <= 0)
			{
				str = new String("):" + dist);
			}
			if (boot > 0)
			{
				str = new String(")" + boot + ":" + dist);
			}
			lsb.append(str);
			return lsb.toString();
		}
	}
    
/**
 * Runs bottom up, so a chain of single-kid nodes has already shrunk to one link by the time its
 * top is reached. The node absorbs its only kid: the lengths add (0.2 over 0.3 gives 0.5) and it
 * takes the kid's kids. The kid's name, bootstrap and triangle data are dropped. If the only kid
 * was a tip, this node becomes a tip that keeps its own name.
 */
static
node rmsinglenodes(node lnode)
{
	int num = lnode.kids();
	for(int lp=0;lp < num;lp++)
	{
		lnode.kids[lp] = rmsinglenodes(lnode.kids[lp]);
	}
	if (num == 1)
	{
		lnode.length = lnode.length + lnode.kids[0].length;
		lnode.kids = lnode.kids[0].kids;
	}

	return lnode;
}


public static 
node readtree2(File treefile)
{
	StringBuffer lsb = new StringBuffer();
        // Lines are joined with no separator, so a tree that spans several lines parses as one
        // string. On a read error an empty new node is returned.
        try (BufferedReader br = new BufferedReader(new FileReader(treefile))) {
                String line = null;
                while (( line = br.readLine()) != null)
                {
                        lsb.append(line);
                }
        } catch (IOException ioe) {
                System.err.println("error reading "+treefile.getName());
                return new node();
        }
	return readtree2(lsb.toString(),true);
}


  /**
   * Character scanner. Text before the first '(' is skipped, and ';' ends the scan. treevec is a
   * stack of internal nodes still open, lvec holds the finished kids of the innermost open group,
   * and newtreenode is the node whose name, length or bootstrap is being read. lastch keeps the
   * last structural character, and comch takes its old value, so comch tells what came before the
   * pending text in tmpstr. Quote characters are kept in names, and bracket text may nest.
   */
  public static
  node readtree2(String treestr,boolean loadlength)
{
	node retnode = new node();
	StringReader lstrread = new StringReader(treestr);
	try {

		Vector lvec = new Vector();
		Vector treevec = new Vector();
		char ch;
		int readch;
		node newtreenode = new node();
		char lastch = '(';
		char comch = '-';
		int nodenum = 0;
		String tmpstr = new String();
		int lvl = 0;
		boolean stopreading = false;
		boolean started = false;
		boolean inquote = false;	
		boolean inbracket = false;
		int bracketnum = 0;

		// Trace of "((A:1,B:2)80:3,C:4);". Each '(' pushes an internal node named "1" and "2". The
		// ':' after A names the tip, and the ',' sets its length 1. The ')' pops node 2 and gives
		// it kids A and B. The following ':' reads 80 as its bootstrap, and the ',' reads 3 as its
		// length. The last ')' pops node 1 with kids node 2 and C.
		while (((readch = lstrread.read()) != -1)
			&& (stopreading == false))
		{
			ch = (char)readch;
			if ((started == false) && (ch == '('))
			{
				started = true;
			}
			if (started == true)
			{
				if (inquote)
				{
					tmpstr = (tmpstr + String.valueOf(ch));
					if (ch == '\"')
					{
						inquote = false;
					}
				} else if (inbracket != false) {
					tmpstr = (tmpstr + String.valueOf(ch));
					if (ch == ']')
					{
						bracketnum--;
					        if (bracketnum < 1)
						{
							bracketnum = 0;
							inbracket = false;
						}
					} else if (ch == '[')
					{
						bracketnum++;
					}
				} else {
					switch (ch)
					{
						// Kids finished at this level before the new group opened are attached to
						// the enclosing open node first, so kid order is kept. The new node is
						// then pushed, and nodenum, counted per '(', names it when no text came
						// before the '('.
						case '(':
						{
							nodenum++;
							comch = lastch;
							lastch = ch;
							if ((comch == '(') || (comch == ','))
							{
								if (tmpstr.length() > 0)
								{
									newtreenode.name = tmpstr;
									tmpstr = new String();
								}
								if (tmpstr.length() == 0)
								{
									newtreenode.name = String.valueOf(nodenum);
								}
							}
							newtreenode.lvl = lvl;
							if (lvec.size() > 0)
							{
								node[] lnodes = new node[lvec.size()];
								lvec.copyInto(lnodes);
								if (treevec.size() > 0)
								{
									((node)treevec.lastElement()).addkids(lnodes);
								}

							}
							lvec = new Vector();
							treevec.addElement(newtreenode);
							lvl = treevec.size();
							newtreenode = new node();
						}break;
						case ',':
						{
							comch = lastch;
							lastch = ch;
							if ((comch == '(') || (comch == ','))
							{
								if (tmpstr.length() > 0)
								{
									newtreenode.name = tmpstr;
									tmpstr = new String();
								}
								else
								{
									newtreenode.name = String.valueOf(nodenum);
								}
							}
							// Length text is either a plain number or "len[boot]", which fills
							// both length and bootstrap.
							if (comch == ':')
							{
								if (tmpstr.indexOf('[') == -1)
								{
									float fl = 0;
									try {
										fl = Float.parseFloat(tmpstr);
									} catch (NumberFormatException nfe)
									{
										System.err.println("error parsing tmpstr");
									}
									tmpstr = new String();
									newtreenode.length = fl;
								}
								if (tmpstr.indexOf('[') != -1)
								{
									String s1 = "0";
									String s2 = "0";
									try {
										s1 = tmpstr.substring(0,tmpstr.indexOf('['));
										s2 = tmpstr.substring(tmpstr.indexOf('[')+1,tmpstr.indexOf(']'));
									} catch (IndexOutOfBoundsException ae)
									{
										System.err.println("error splitting tmpstr on []");
									}
									try {
										newtreenode.length = Float.parseFloat(s1);
										newtreenode.bootstrap = Float.parseFloat(s2);
									} catch (NumberFormatException nfe)
									{
										System.err.println("error parsing length&boot");
									}
								}
							tmpstr = new String();
							}
							newtreenode.lvl = lvl;
							lvec.addElement(newtreenode);
							newtreenode = new node();
						}break;
						// The popped internal node becomes the pending node, so a bootstrap and
						// length written after ')' apply to the group that just closed.
						case ')':
						{
							comch = lastch;
							lastch = ch;
							if (comch == ',')
							{
								if (tmpstr.length() > 0)
								{
									newtreenode.name = tmpstr;
									tmpstr = new String();
								}
								else
								{
									newtreenode.name = String.valueOf(nodenum);
								}
							}
							if (comch == ':')
							{
								if (tmpstr.indexOf('[') == -1)
								{
									float fl = 0;
									try {
										fl = Float.parseFloat(tmpstr);
									} catch (NumberFormatException nfe)
									{
										System.err.println("error parsing tmpstr");
									}
									tmpstr = new String();
									newtreenode.length = fl;
								}
								if (tmpstr.indexOf('[') != -1)
								{
									String s1 = "0";
									String s2 = "0";
									try {
										s1 = tmpstr.substring(0,tmpstr.indexOf('['));
										s2 = tmpstr.substring(tmpstr.indexOf('[')+1,tmpstr.indexOf(']'));
									} catch (IndexOutOfBoundsException ae)
									{
										System.err.println("error splitting tmpstr on []");
									}
									try {
										newtreenode.length = Float.parseFloat(s1);
										newtreenode.bootstrap = Float.parseFloat(s2);
									} catch (NumberFormatException nfe)
									{
										System.err.println("error parsing length&boot");
									}
								}
							tmpstr = new String();
							}
							newtreenode.lvl = lvl;
							lvec.addElement(newtreenode);
							newtreenode = (node)treevec.lastElement();
							if (treevec.remove(treevec.lastElement()) == false)
								System.err.println("error removing lastnode");
							lvl = treevec.size();
							node[] lnodes = new node[lvec.size()];
							lvec.copyInto(lnodes);
							newtreenode.addkids(lnodes);
							lvec = new Vector();
						}break;
						// After ')', text before ':' is the bootstrap value. After '(' or ',' it
						// is a tip's name.
						case ':':
						{
							comch = lastch;
							lastch = ch;
							if ((comch == ')') && (tmpstr.length() > 0))
							{
								float boot = 0;
								try {
									boot = Float.parseFloat(tmpstr);
								} catch (NumberFormatException nfe)
								{
									System.err.println("error parsing bootstrap '"+
										tmpstr +"'");
								}
								newtreenode.bootstrap = boot;
							}
							if ((comch == '(') || (comch == ','))
							{
								newtreenode.name = tmpstr;
							}
							tmpstr = new String();
						}break;
						case ';':
							stopreading = true;
							break;
						// bracketnum counts nesting, so "[a[b]c]" stays in bracket mode until the
						// last ']'.
						case '[':
							bracketnum++;
							inbracket = true;
							tmpstr = (tmpstr + String.valueOf(ch));
							break;
						case '\"':
							inquote = true;
							tmpstr = (tmpstr + String.valueOf(ch));
							break;
						default:
							tmpstr = (tmpstr + String.valueOf(ch));
							break;
					}
				} //end of switch
			} //end of started == true
		// Set after every character, so when the scan ends retnode is the node that was pending
		// last, the outermost group for well-formed input.
		retnode = newtreenode;
		} //end of ch != -1
	} catch (IOException ioe) {
		System.err.println("error reading from String");
	}
	// A root with kids is renamed "root". Single-kid nodes are removed.
	retnode = rmsinglenodes(retnode);
	retnode.name = "root";
	return retnode;
}

/**
 * The nodenum at the end of the last readtree2(String,int) call. readcomplextree passes it into
 * later calls so generated names keep counting up.
 */
static int lastnum = -1;

public static
node readtree2(String treestr)
{
	// Starting at -1 means the first '(' is numbered 0.
	lastnum = -1;
	return readtree2(treestr,lastnum);
}

public static
node readtree2(String treestr,int initnodenum)
{
	node retnode = new node();
	// The added ';' ends the scan even when the text has none. Text after an earlier ';' is
	// ignored.
	StringReader lstrread = new StringReader(treestr+";");
	try {

		Vector lvec = new Vector();
		Vector treevec = new Vector();
		char ch;
		int readch;
		node newtreenode = new node();
		char lastch = '(';
		char comch = '-';
		int nodenum = 0;
		String tmpstr = new String();
		int lvl = 0;
		boolean stopreading = false;

		boolean inbracket = false;
		boolean inquote = false;
		// Unlike the parser above, this one does not skip text before the first '('. Quote
		// characters are dropped while the text between them is kept, and a bracket ends at the
		// first ']' without counting nesting.
		nodenum = initnodenum;
		while (((readch = lstrread.read()) != -1)
			&& (stopreading == false))
		{
			ch = (char)readch;
			if (inquote == true)
			{
				if (ch == '"')
				{
					inquote = false;
				} else {
					tmpstr = (tmpstr + String.valueOf(ch));
				}
			} else {
			    if (inbracket != false)
				{
					tmpstr = (tmpstr + String.valueOf(ch));
					if (ch == ']')
					{
						inbracket = false;
					}
				} else if (ch == '"')
				{
					inquote  = true;
				} else {
					switch (ch)
					{
						// Pushes a new open group, as in the parser above. The name it gets here
						// is kept only if no later ')' pops it under a different pending name.
						// Generated names continue from initnodenum.
						case '(':
						{
							nodenum++;
							comch = lastch;
							lastch = ch;
							if ((comch == '(') || (comch == ','))
							{
								if (tmpstr.length() > 0)
								{
									newtreenode.name = tmpstr;
									tmpstr = new String();
								}
								if (tmpstr.length() == 0)
								{
									newtreenode.name = String.valueOf(nodenum);
								}
							}
							newtreenode.lvl = lvl;
							if (lvec.size() > 0)
							{
								node[] lnodes = new node[lvec.size()];
								lvec.copyInto(lnodes);
								if (treevec.size() > 0)
								{
									((node)treevec.lastElement()).addkids(lnodes);
								}

							}
							lvec = new Vector();
							treevec.addElement(newtreenode);
							lvl = treevec.size();
							newtreenode = new node();
						}break;
						// Closes the current tip or subtree. Coming straight after '(' or ','
						// means no ':' was seen, so the text read is the tip's name, or, when
						// there is none, the nodenum name. After ':' the
						// text is the length, or "len[boot]": "0.5[90]" gives length 0.5 and
						// bootstrap 90. A value that fails to parse leaves 0 and only prints a
						// message.
						case ',':
						{
							comch = lastch;
							lastch = ch;
							if ((comch == '(') || (comch == ','))
							{
								if (tmpstr.length() > 0)
								{
									newtreenode.name = tmpstr;
									tmpstr = new String();
								}
								else
								{
									newtreenode.name = String.valueOf(nodenum);
								}
							}
		                                        if (comch == ':')
						        {
								
			                                    if (tmpstr.indexOf('[') == -1)
							    {

								    float fl = 0;
								    try {
									    fl = Float.parseFloat(tmpstr);
								    } catch (NumberFormatException nfe)
								    {
									    System.err.println("error parsing tmpstr");
								    }
								    tmpstr = new String();
								    newtreenode.length = fl;
							    }
							    if (tmpstr.indexOf('[') != -1)
							    {
								    String s1 = "0";
								    String s2 = "0";
								    try {
									    s1 = tmpstr.substring(0,tmpstr.indexOf('['));
									    s2 = tmpstr.substring(tmpstr.indexOf('[')+1,tmpstr.indexOf(']'));
								    } catch (IndexOutOfBoundsException ae)
								    {
									    System.err.println("error splitting tmpstr on []");
								    }
								    try {
									    newtreenode.length = Float.parseFloat(s1);
									    newtreenode.bootstrap = Float.parseFloat(s2);
								    } catch (NumberFormatException nfe)
								    {
									    System.err.println("error parsing length&boot");
								    }
							    }
							tmpstr = new String();
			     			    }
			                    newtreenode.lvl = lvl;
						lvec.addElement(newtreenode);
						newtreenode = new node();
						}break;
						case ')':
						{
							comch = lastch;
							lastch = ch;
							if (comch == ',')
							{
								if (tmpstr.length() > 0)
								{
									newtreenode.name = tmpstr;
									tmpstr = new String();
								}
								else
								{
									newtreenode.name = String.valueOf(nodenum);
								}
							}
							// Same split as the ',' case: a plain number, or len[boot] with both
							// parts parsed.
							if (comch == ':')
							{
								if (tmpstr.indexOf('[') == -1)
								{
								
								float fl = 0;
								try {
									fl = Float.parseFloat(tmpstr);
								} catch (NumberFormatException nfe)
								{
									System.err.println("error parsing tmpstr");
								}
								tmpstr = new String();
								newtreenode.length = fl;
								}
								if (tmpstr.indexOf('[') != -1)
															    {
								    String s1 = "0";
								    String s2 = "0";
								    try {
									    s1 = tmpstr.substring(0,tmpstr.indexOf('['));
									    s2 = tmpstr.substring(tmpstr.indexOf('[')+1,tmpstr.indexOf(']'));
								    } catch (IndexOutOfBoundsException ae)
								    {
									    System.err.println("error splitting tmpstr on []");
								    }
								    try {
									    newtreenode.length = Float.parseFloat(s1);
									    newtreenode.bootstrap = Float.parseFloat(s2);
								    } catch (NumberFormatException nfe)
								    {
									    System.err.println("error parsing length&boot");
								    }
							    }
							tmpstr = new String();


					
							}
							newtreenode.lvl = lvl;
							lvec.addElement(newtreenode);
							// The group just closed becomes the pending node, so its trailing
							// bootstrap and length are read into it.
							newtreenode = (node)treevec.lastElement();
							if (treevec.remove(treevec.lastElement()) == false)
								System.err.println("error removing lastnode");
							lvl = treevec.size();
							node[] lnodes = new node[lvec.size()];
							lvec.copyInto(lnodes);
							newtreenode.addkids(lnodes);
							lvec = new Vector();
						}break;
						case ':':
						{
							comch = lastch;
							lastch = ch;
							// Only text right after ')' is read as a bootstrap. Text right after
							// '(' or ',' becomes the tip's name.
							if ((comch == ')') && (tmpstr.length() > 0))
							{
								float boot = 0;
								try {
									boot = Float.parseFloat(tmpstr);
								} catch (NumberFormatException nfe)
								{
									System.err.println("error parsing bootstrap '"+
										tmpstr+"'");
								}
								newtreenode.bootstrap = boot;
							}
							if ((comch == '(') || (comch == ','))
							{
										newtreenode.name = tmpstr;
							}
							tmpstr = new String();
						}break;
						case ';':
							stopreading = true;
							break;
						case '[':
							inbracket = true;
							tmpstr = (tmpstr + String.valueOf(ch));
							break;
						default:
							tmpstr = (tmpstr + String.valueOf(ch));
							break;
					}
				}
			}
		retnode = newtreenode;
		}
		// Saved so that a later call can continue the numbering of generated node names.
		lastnum = nodenum;
		
	} catch (IOException ioe) {
		System.err.println("error reading from String");
	}
	retnode = rmsinglenodes(retnode);
	// A root with kids is always renamed "0", whatever the input called it. A lone tip, which
	// readcomplextree reads for a triangle kid, keeps its name.
	if (retnode.kids() > 0)
	{
		retnode.name = "0";
	}
	return retnode;
}

/**
 * Returns the longest root-to-tip sum of lengths, including lnode's own length. For a root of
 * length 0 with kids 0.1 over a tip of 0.4, and a tip of 0.3, the result is max(0.5, 0.3) = 0.5.
 */
public static
float getmaxdistance(node lnode)
{
	float maxdist = 0;
	int num = lnode.kids();
	for(int lp=0;lp < num;lp++)
	{
		float newdist = getmaxdistance(lnode.kids[lp]);
		if (newdist > maxdist)
		{
			maxdist = newdist;
		}
	}
	return maxdist + lnode.length;
}

/**
 * Sets lvl to depth, counting from lvl at lnode, and sets each kid's parent to its parent's name.
 * lnode's own parent is left as it is.
 */
public static
node relevel(node lnode, int lvl)
{
	lnode.lvl = lvl;
	for(int lp=0;lp < lnode.kids();lp++)
	{
		lnode.kids[lp] = relevel(lnode.kids[lp],lvl+1);
		lnode.kids[lp].parent = lnode.name;
	}
	return lnode;
}

/**
 * Numbers nodes in preorder, starting at number, and returns the last number used. A root with a
 * tip A and a node B that has a tip C gives root 0, A 1, B 2, C 3, and returns 3.
 */
public static
int renumber(node lnode, int number)
{
	lnode.number = number;
	for(int lp=0;lp < Array.getLength(lnode.kids);lp++)
	{
		number = renumber(lnode.kids[lp],++number);
	}
	return number;
}

/**
 * Finds the first node named nodename in preorder. When none exists it prints a message and
 * returns lnode itself, not null.
 */
public static
node getnode(node lnode, String nodename)
{
	// "noname" marks that nothing has been found yet
	node notfound = new node();
	notfound.name = "noname";
	node foundnode = getnode(lnode,nodename,notfound);
	if (foundnode.name == "noname")
	{
		System.err.println("no node of name "+nodename+" found");
		return lnode;
	}
	return foundnode;
}

/**
 * The loop stops once foundnode no longer holds the "noname" marker, so later siblings are not
 * searched.
 */
public static
node getnode(node lnode, String nodename, node foundnode)
{
	if (lnode.name.equals(nodename))
	{
		return lnode;
	}
	int lp = 0;
	while (lp < lnode.kids() && foundnode.name == "noname")
	{
		foundnode = getnode(lnode.kids[lp],nodename,foundnode);
		lp++;
	}
	return foundnode;
}

/**
 * Writes the tip names of the drawnode tree to namefile, one per line, from left to right. An
 * IOException only prints an error and its stack trace.
 */
public static
void savenames(File namefile, drawnode ldrawnode)
{
	try {
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(namefile)));
		Vector lvec = new Vector();
		gettreenames(ldrawnode,lvec);
		String[] strvec = new String[lvec.size()];
		lvec.copyInto(strvec);
		int num = Array.getLength(strvec);
		for(int lp=0;lp < num;lp++)
		{
			pw.println(strvec[lp]);
		}
		pw.close();
	} catch (IOException ioe) {
		System.err.println("IOERROR saving to file "+namefile.getName());
		ioe.printStackTrace();
	}
}

/**
 * Collects the names of drawnode tips in left-to-right order.
 */
static
void gettreenames(drawnode ldrawnode, Vector lvec)
{
	if (ldrawnode.kids() == 0)
	{
		lvec.add(ldrawnode.name);
	} else {
		for(int lp=0;lp < ldrawnode.kids();lp++)
		{
			gettreenames(ldrawnode.kids[lp],lvec);
		}
	}
	return;
}

/**
 * Writes ">Tree " plus the quoted tree and ';'. For each triangle node it then writes a block of
 * >triangle, >kids, >color, >tips and >dist lines, followed by each triangle kid as ">kid i:" plus
 * its tree text. The kid text ends in ":length", which readcomplextree reads back separately.
 */
static
void savecomplextree(node lnode, File treefile)
{
	try {
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(treefile)));
		String treestr = treefiletostringcomplex(lnode);
		pw.println(">Tree "+treestr+";");
		Vector trianglevec = new Vector();
		// The queue is first-in first-out, so each triangle is written before any triangle nested
		// in its kids. readcomplextree depends on that order.
		gettrianglenodes(lnode,trianglevec);
		// triangles found inside triangle kids are queued as well
		while (trianglevec.size() > 0)
		{
			node trianglenode = (node)trianglevec.elementAt(0);
			pw.println(">triangle "+trianglenode.name);
			int num = Array.getLength(trianglenode.trianglekids);
			pw.println(">kids "+num);
			// The color is written as the getRGB integer, which Color.decode reads back on load.
			pw.println(">color "+trianglenode.trianglecolor.getRGB());
			pw.println(">tips "+trianglenode.triangletips);
			pw.println(">dist "+trianglenode.triangledist);
			for(int lp=0;lp < num;lp++)
			{
				String kidstr = treefiletostringcomplex(trianglenode.trianglekids[lp]);
				pw.println(">kid "+lp+":"+kidstr);
				gettrianglenodes(trianglenode.trianglekids[lp],trianglevec);
			}
			trianglevec.removeElementAt(0);
		}
		pw.close();
	} catch (IOException ioe) {
		JOptionPane.showMessageDialog(null,"Unable to write to file","ERROR", JOptionPane.ERROR_MESSAGE);
	}
}

/**
 * Adds nodes that have drawastriangle set, and does not descend below them. Triangles inside
 * triangle kids are found by the caller.
 */
static
void gettrianglenodes(node lnode, Vector lvec)
{
	if (lnode.drawastriangle)
	{
		lvec.addElement(lnode);
	} else {
		for(int lp=0;lp < lnode.kids();lp++)
		{
			gettrianglenodes(lnode.kids[lp],lvec);
		}
	}
	return;
}

/**
 * Reads savecomplextree output. A triangle block is attached when the next ">triangle" line or the
 * end of file is reached. Any malformed number but a kid's length aborts and returns an empty node.
 */
static
node readcomplextree(File treefile)
{
	try (BufferedReader br = new BufferedReader(new FileReader(treefile))) {
		String line;
		// The name "-" is treated as no triangle block pending. A block is kept in trianglenode
		// until the next ">triangle" line or the end of the file.
		node treenode = new node();
		node trianglenode = new node();
		while ((line = br.readLine()) != null)
		{
			if (line.startsWith(">Tree "))
			{
				//parse line;
			        treenode = treeutils.readtree2(line.substring(6),0);
			} else if (line.startsWith(">triangle ")) {

				if (trianglenode.name.equals("-") == false)
				{
					addtreetriangle(trianglenode,treenode);
				}
				trianglenode = new node();
				
				// substring(10) drops the ">triangle " prefix, leaving the tip name the block
				// attaches to.
				trianglenode.name = line.substring(10);
				System.out.println("trianglename="+trianglenode.name);
			} else if (line.startsWith(">kids ")) {
				try {
					int lint = Integer.parseInt(line.substring(6));
					trianglenode.trianglekids = new node[lint];
					System.out.println("trianglekids="+
						Array.getLength(trianglenode.trianglekids));
				} catch (NumberFormatException nfe)
				{
					System.err.println("unable to parse integer from "+
						line.substring(6));
					return new node();
				}
			} else if (line.startsWith(">color ")) {
				trianglenode.trianglecolor = Color.decode(line.substring(7));
				System.out.println("color="+trianglenode.trianglecolor.toString());
			} else if (line.startsWith(">tips ")) {
				try {
					trianglenode.triangletips = Integer.parseInt(line.substring(6));
					System.out.println("triangletips="+
						trianglenode.triangletips);
				} catch (NumberFormatException nfe)
				{
					System.err.println("unable to parse int from "+
						line.substring(6));
					return new node();
				}
			} else if (line.startsWith(">dist ")) {
				try {
					trianglenode.triangledist = Float.parseFloat(line.substring(6));
					System.out.println("triangledist="+
						trianglenode.triangledist);
                                } catch (NumberFormatException nfe)
                                {
                                        System.err.println("unable to parse float from "+
                                                line.substring(6));
                                        return new node();
                                }
			} else if (line.startsWith(">kid ")) {
				// The first ':' ends the kid index, because the tree text comes after it. In ">kid
				// 0:(\"A\":0.1):0.5" the index is 0 and the tree text is "(\"A\":0.1):0.5".
				int lint = line.indexOf(":");
				if (lint < 0)
				{
					System.err.println("format Error for "+line);
					return new node();
				} else {
					int lnum = -1;
					try {
						lnum = Integer.parseInt(line.substring(5,lint));
						System.out.println("kidnum="+lnum);
					} catch (NumberFormatException nfe)
					{
						System.err.println("unable to parse int from "+
							line.substring(5,lint));
						return new node();

					}

					trianglenode.trianglekids[lnum] = readtree2(line.substring(lint+1),lastnum);
					// The parser leaves the kid's own length, after the line's last ':', unread. A
					// value that fails to parse leaves 0 and only prints a message.
					String lenstr = line.substring(line.lastIndexOf(':')+1);
					try {
						trianglenode.trianglekids[lnum].length = Float.parseFloat(lenstr);
					} catch (NumberFormatException nfe)
					{
						System.err.println("unable to parse float from "+lenstr);
					}
				}
			}
		}
		// Attaches the last block, which no following ">triangle" line closed.
		if (trianglenode.name.equals("-") == false)
		{
			addtreetriangle(trianglenode,treenode);
		}
		return treenode;
	} catch (IOException ioe) {
		JOptionPane.showMessageDialog(null,"Error reading from "+treefile.getName(),"ERROR", JOptionPane.ERROR_MESSAGE);
		return new node();
	}
}

/**
 * Set once addtonode attaches a block, so every open recursion level stops its loop.
 * addtreetriangle clears it before each search.
 */
static boolean didaddnode = false;

static
void addtreetriangle(node trianglenode, node treenode)	
{
	System.out.println("adding triangle for node "+
trianglenode.name);
	// Cleared before each search, since it is still true after any earlier triangle was attached.
	didaddnode = false;
	addtonode(treenode,trianglenode);
	return;
}

/**
 * Attaches the triangle data to the first tip, in preorder, whose name matches. Inside a node
 * already drawn as a triangle it searches trianglekids instead of kids. This is how a nested
 * block, written after its outer triangle, finds a tip inside that triangle's kids.
 */
static
void addtonode(node treenode, node trianglenode)
{

	if (treenode.name.equals(trianglenode.name) && (treenode.kids() == 0))
	{
		System.out.println("found node "+treenode.name);
		treenode.trianglekids = trianglenode.trianglekids;
		treenode.trianglecolor = trianglenode.trianglecolor;
		treenode.triangledist = trianglenode.triangledist;
		treenode.triangletips = trianglenode.triangletips;
		treenode.drawastriangle = true;
		didaddnode = true;
		return;
	} else {
		if (treenode.drawastriangle == true)
		{
			int lnum = Array.getLength(treenode.trianglekids);
			for(int lp=0;lp < lnum && didaddnode == false;lp++)
			{
				addtonode(treenode.trianglekids[lp],trianglenode);
			}
		} else {
		int lnum = treenode.kids();
		for(int lp=0;lp < lnum && didaddnode == false;lp++)
		{
			addtonode(treenode.kids[lp],trianglenode);
		}
		}
	}
	return;
}


/**
 * For each tip name, in tip order, takes the first aaseqarr entry where either name is a prefix of
 * the other, and makes a new aaseq with that entry's seq under the longer of the two names. Tip
 * "seq1_x" against entry "seq1" gives name "seq1_x". Tips with no match print a message and are
 * skipped, so the result can be shorter than the tip list.
 */
static
aaseq[] getaln(node lnode, aaseq[] aaseqarr)
{
	String[] lstr = gettipnames(lnode);
	int num = Array.getLength(lstr);
	int anum = Array.getLength(aaseqarr);
	Vector lvec = new Vector();
	for(int lp=0;lp < num;lp++)
	{
		int found = 0;
		for(int lp2=0;lp2 < anum;lp2++)
		{
			if ((lstr[lp].startsWith(aaseqarr[lp2].name)) ||
		(aaseqarr[lp2].name.startsWith(lstr[lp])) ||
		(aaseqarr[lp2].name.equals(lstr[lp])))
			{
				if (lstr[lp].length() > aaseqarr[lp2].name.length())
				{
					aaseq laaseq = new aaseq();
					laaseq.name=lstr[lp];
					laaseq.seq = aaseqarr[lp2].seq;
					lvec.addElement(laaseq);
					found = 1;
				} else {
					aaseq laaseq = new aaseq();
					laaseq.name = aaseqarr[lp2].name;
					laaseq.seq = aaseqarr[lp2].seq;
					lvec.addElement(laaseq);
					found=1;
				}
				// Ends the search at the first match. An entry "seq1" therefore also matches tip
				// "seq10" if it comes before a better entry.
				break;
			}
		}
		if (found != 1)
		{
			System.err.println(lstr[lp]+" not found");
		}
	}
	aaseq[] laa = new aaseq[lvec.size()];
	lvec.copyInto(laa);
	return laa;
}

}
