/*
 * Builds the drawnode tree for the unrooted view. The public makedata shares the circle evenly
 * among the tips and sets a scale of twice the tree's depth below the root. The recursive makedata
 * then copies the labels, puts each node's angle at the middle of its wedge and divides its branch
 * length by that scale. Collapsed triangles also get a wedge width and a scaled distance.
 */
import java.lang.reflect.Array;

/**
 * Equal-angle layout of the unrooted view: every tip gets the same share of the full circle, and
 * each node a wedge of its tips' shares inside its parent's wedge.
 */
public
class unrooteddata {

public static
drawnode makedata(node root)
{
	// Example: 6 tips give 2π/6, about 1.047 radians each.
	double anglepertip = 2*Math.PI/treeutils.gettipnodes(root,0);
	// The farthest tip lies half the drawing's size from the centre.
	float maxdist = treeutils.getmaxdistance(root) - root.length;
	if (maxdist <= 0)
	{
		maxdist = 1;
	}
	drawnode retnode = makedata(root,0,anglepertip,2*maxdist);
	retnode.angle = 0;
	retnode.distancetoparent = 0;
	return retnode;
}

/**
 * start is where the node's wedge begins; angles are measured from the base orientation.
 */
static
drawnode makedata(node lnode, double start, double anglepertip, float scale)
{
	drawnode retnode = new drawnode();
	retnode.name = lnode.name;
	retnode.length = String.valueOf(lnode.length);
	retnode.bootstrap = String.valueOf(lnode.bootstrap);
	retnode.number = String.valueOf(lnode.number);
	retnode.anglepertip = anglepertip;
	// Example: a wedge starting at 0 with 3 tips at π/3 each puts the node at π/2.
	retnode.angle = start + treeutils.gettipnodes(lnode,0)*anglepertip/2;
	retnode.distancetoparent = lnode.length/scale;
	if (lnode.drawastriangle)
	{
		retnode.drawastriangle = true;
		retnode.trianglecolor = lnode.trianglecolor;
		retnode.triangletips = lnode.triangletips;
		retnode.triangleangle = lnode.triangletips*anglepertip;
		retnode.triangledist = lnode.triangledist/scale;
	}
	retnode.kids = new drawnode[lnode.kids()];
	for(int lp=0;lp < Array.getLength(retnode.kids);lp++)
	{
		retnode.kids[lp] = makedata(lnode.kids[lp],start,anglepertip,scale);
		start += treeutils.gettipnodes(lnode.kids[lp],0)*anglepertip;
	}
	return retnode;
}

}
