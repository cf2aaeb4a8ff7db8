/*
 * Pop up dialog that lists the full sequence names
 */

public class showseqfullnames extends javax.swing.JDialog {

    /** Creates new form */
    public showseqfullnames(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
    }

    /**
     * Just a list in a fixed 400 by 300 scroll pane; with no buttons, the close box is the only
     * way out.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        namescrollpane = new javax.swing.JScrollPane();
        namelist = new javax.swing.JList<String>();

        getContentPane().setLayout(new java.awt.BorderLayout());

        setTitle("Full sequence names");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        namescrollpane.setPreferredSize(new java.awt.Dimension(400, 300));
        namescrollpane.setViewportView(namelist);
        getContentPane().add(namescrollpane, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /* Close the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	// Disposing ends the blocking show() in shownames.
	setVisible(false);
	dispose();
    }

    /**
     * For viewing only: the names appear in the given order and any selection is ignored.
     */
    public static void shownames(String[] names) {
	showseqfullnames dialog = new showseqfullnames(null, true);
	// No pack follows filling the list, so the window keeps the size packed in initComponents
	// around the 400 by 300 pane.
	dialog.namelist.setListData(names);
	// Modal, so show() blocks until the close box is used
	dialog.show();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JScrollPane namescrollpane;
    javax.swing.JList<String> namelist;
    // End of variables declaration//GEN-END:variables

}
