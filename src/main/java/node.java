/*
 * Mutable tree node that is edited by name: findnode searches depth-first through
 * treeutils.getnode, and changename, settrianglenode and settrianglecolor act on the node it
 * returns, answering false when there is none. addkids and removekid put a new kids array in place
 * rather than writing into the old one. Collapsing moves kids into trianglekids and caches the
 * hidden tip count and distance from treeutils, which unrooteddata reads.
 */
import java.awt.Color;
import java.lang.reflect.Array;

/**
 * One node of a tree. A collapsed triangle has no kids: its hidden subtree is held in trianglekids,
 * so it is drawn and counted as a tip.
 */
public
class node {
	public String name = "-";
	public String rank = "";
	public String parent = "";
	public node[] kids = new node[0];
	public node[] trianglekids = new node[0];
	public String[] taxnames = new String[0];
	public String[] taxranks = new String[0];
	public float length = 0;
	public float bootstrap = 0;
	public float triangledist = 0;
	public int lvl = 0;
	public int number = 0;
	public int triangletips = 0;
	public Color trianglecolor = Color.gray;
	public boolean drawastriangle = false;

public
int kids()
{
	return Array.getLength(kids);
}

public
void addkids(node[] newkids)
{
	// Old kids come first, then newkids: [A,B] plus [C] gives [A,B,C].
	node[] lnodes = new node[kids() + Array.getLength(newkids)];
	System.arraycopy(kids,0,lnodes,0,kids());
	System.arraycopy(newkids,0,lnodes,kids(),Array.getLength(newkids));
	kids = lnodes;
}

/**
 * Removes that very kid object, not one that only shares its name.
 */
public
void removekid(node kid)
{
	for(int lp=0;lp < kids();lp++)
	{
		// Identity test; only the first occurrence goes, and an absent kid leaves kids as it was.
		if (kids[lp] == kid)
		{
			node[] lnodes = new node[kids()-1];
			System.arraycopy(kids,0,lnodes,0,lp);
			// Example: removing index 1 from [A,B,C] copies A, then 3-1-1 = 1 element, C, into
			// slot 1, giving [A,C].
			System.arraycopy(kids,lp+1,lnodes,lp,kids()-lp-1);
			kids = lnodes;
			return;
		}
	}
}

public
float getboot()
{
	return bootstrap;
}

/**
 * Depth-first from this node; null when no node carries the name.
 */
node findnode(String lname)
{
	// getnode hands back this node itself when no node carries the name.
	node found = treeutils.getnode(this,lname);
	// Checking the name tells a real match apart from that fallback.
	return found.name.equals(lname) ? found : null;
}

public
boolean changename(String oldname, String newname)
{
	node found = findnode(oldname);
	if (found == null)
	{
		return false;
	}
	found.name = newname;
	return true;
}

/**
 * Closes the named node into a triangle, or opens it when it is one. A plain tip stays as it is.
 */
public
boolean settrianglenode(String lname)
{
	node found = findnode(lname);
	if (found == null)
	{
		return false;
	}
	// Opening brings the saved kids back; triangletips, triangledist and trianglecolor stay as
	// they were.
	if (found.drawastriangle)
	{
		found.kids = found.trianglekids;
		found.trianglekids = new node[0];
		found.drawastriangle = false;
	} else if (found.kids() > 0) {
		found.trianglekids = found.kids;
		found.kids = new node[0];
		// Reset first, so a node that was collapsed before does not add onto its old totals.
		found.triangletips = 0;
		found.triangledist = 0;
		for(int lp=0;lp < Array.getLength(found.trianglekids);lp++)
		{
			found.triangletips = treeutils.gettipnodes(found.trianglekids[lp],found.triangletips);
			found.triangledist = treeutils.getmaxdist(found.trianglekids[lp],0,found.triangledist);
		}
		found.drawastriangle = true;
	}
	return true;
}

public
boolean settrianglecolor(String lname, Color lcolor)
{
	node found = findnode(lname);
	if (found == null)
	{
		return false;
	}
	found.trianglecolor = lcolor;
	return true;
}

}
