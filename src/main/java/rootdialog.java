/*
 * Pop up dialog to select one name from a list (e.g. a new root or a node): seqnamesdialog's list
 * dialog with single selection
 */

public class rootdialog {

    /**
     * Same choice, with the default title.
     */
    public static int getroot(String[] names) {
	return getroot(names, "Select new root");
    }

    /** Index of the selected name, or -1 if cancelled or nothing selected. */
    public static int getroot(String[] names, String title) {
	int[] selected = seqnamesdialog.getnames(names, title, javax.swing.ListSelectionModel.SINGLE_SELECTION);
	// Example: choosing the third name returns 2, an index into names rather than the name.
	return (selected.length > 0) ? selected[0] : -1;
    }

}
