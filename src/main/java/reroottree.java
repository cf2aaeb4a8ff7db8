/*
 * Reroots a node tree on the branch above a named node by relinking the existing node objects.
 * getpath records the chain from the root down to the target, and rootbasal walks it upward,
 * hanging each ancestor below the node that was under it. Callers must use the returned root,
 * since the old root no longer sits on top.
 */
import java.util.Vector;

/**
 * Roots a tree on the branch above a named node.
 */
public
class reroottree {

/**
 * The new root "newroot" gets the named node, keeping half of its branch, and its former parent,
 * taking the other half. Each former ancestor becomes a kid of the node below it and takes over
 * that node's old length and bootstrap; a former root left with one kid gives way to that kid.
 */
public
node rootbasal(node tree, String name)
{
	Vector path = new Vector();
	if (getpath(tree,name,path) == false)
	{
		System.err.println("no node of name "+name+" found to root on");
		return tree;
	}
	int num = path.size();
	// A path of one element means the root itself was named, and it has no branch above it to root
	// on.
	if (num < 2)
	{
		return tree;
	}
	node target = (node)path.elementAt(num-1);
	float[] lengths = new float[num];
	float[] boots = new float[num];
	for(int lp=0;lp < num;lp++)
	{
		lengths[lp] = ((node)path.elementAt(lp)).length;
		boots[lp] = ((node)path.elementAt(lp)).bootstrap;
	}
	node newroot = new node();
	newroot.name = "newroot";
	// Each ancestor gives up the kid on the path and hangs below it, on the branch that kid had.
	node below = newroot;
	for(int lp=num-2;lp >= 0;lp--)
	{
		node ancestor = (node)path.elementAt(lp);
		ancestor.removekid((node)path.elementAt(lp+1));
		ancestor.length = lengths[lp+1];
		ancestor.bootstrap = boots[lp+1];
		below.addkids(new node[] {ancestor});
		below = ancestor;
	}
	// Example: path root, X, T with T's length 0.4 and X's 0.3: root hangs below X with length
	// 0.3, and T and X each get 0.2 under newroot.
	target.length = lengths[num-1]/2;
	node parent = newroot.kids[0];
	parent.length = lengths[num-1]/2;
	newroot.kids = new node[] {target, parent};
	// below is now the former root; with one kid left it is replaced by that kid.
	if (below.kids() == 1)
	{
		node above = (num == 2) ? newroot : (node)path.elementAt(1);
		below.kids[0].length += below.length;
		for(int lp=0;lp < above.kids();lp++)
		{
			if (above.kids[lp] == below)
			{
				above.kids[lp] = below.kids[0];
			}
		}
	}
	return newroot;
}

/**
 * Fills path with the nodes from lnode down to the first node called name; false when none is.
 */
static
boolean getpath(node lnode, String name, Vector path)
{
	// Push before testing and pop on failure, so on true the path holds exactly the root-to-match
	// chain; kids are searched in order and the first match wins.
	path.addElement(lnode);
	if (lnode.name.equals(name))
	{
		return true;
	}
	for(int lp=0;lp < lnode.kids();lp++)
	{
		if (getpath(lnode.kids[lp],name,path))
		{
			return true;
		}
	}
	path.removeElementAt(path.size()-1);
	return false;
}

}
