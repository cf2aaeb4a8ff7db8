/*
 * Plain data for painting: unrooteddata.makedata fills it from a node tree, copying labels as
 * strings and scaling lengths into distancetoparent and triangledist; kids() counts the child
 * array.
 */
import java.awt.Color;
import java.lang.reflect.Array;

/**
 * What drawpanel paints: positions for the rooted view (x, y) or the unrooted one (angle,
 * distancetoparent), and the labels as strings.
 */
public
class drawnode {
	public String name = "";
	public String length = "";
	public String bootstrap = "";
	public String number = "";
	public float x = 0;
	public float y = 0;
	public float triangledist = 0;
	public float[] triangley = new float[3];
	public int triangletips = 0;
	public Color trianglecolor = Color.gray;
	public boolean drawastriangle = false;
	public drawnode[] kids = new drawnode[0];
	public double angle = 0;
	public double distancetoparent = 0;
	/**
	 * Wedge width of a collapsed triangle: its tip count times anglepertip.
	 */
	public double triangleangle = 0;
	public double anglepertip = 0;

public
int kids()
{
	return Array.getLength(kids);
}

}
