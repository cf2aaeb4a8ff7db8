/**
 * One sequence of an alignment.
 */
public
class aaseq {
	/**
	 * Empty rather than null, so alneditor.show can take name.length() unset.
	 */
	public String name = "";
	public String seq = "";
}
