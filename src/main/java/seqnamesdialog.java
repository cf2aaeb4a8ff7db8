/*
 * Pop up dialog to select any number of names from a list (rootdialog uses it for one name)
 */

public class seqnamesdialog extends javax.swing.JDialog {

    /** Creates new form */
    public seqnamesdialog(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
    }

    /**
     * Builds the list in a scroll pane above OK and Cancel; getnames sets the list data and
     * selection mode afterwards.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        namescrollpane = new javax.swing.JScrollPane();
        namelist = new javax.swing.JList<String>();
        buttonpanel = new javax.swing.JPanel();
        okbutton = new javax.swing.JButton();
        cancelbutton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.BorderLayout());

        // The close box goes through closeDialog, which, like Cancel, leaves retval alone.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        namescrollpane.setViewportView(namelist);
        getContentPane().add(namescrollpane, java.awt.BorderLayout.CENTER);

        okbutton.setText("OK");
        okbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okbuttonActionPerformed(evt);
            }
        });
        buttonpanel.add(okbutton);

        cancelbutton.setText("Cancel");
        cancelbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelbuttonActionPerformed(evt);
            }
        });
        buttonpanel.add(cancelbutton);

        getContentPane().add(buttonpanel, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void okbuttonActionPerformed(java.awt.event.ActionEvent evt) {
	// Empty when nothing is selected
	retval = namelist.getSelectedIndices();
	// Hiding and disposing releases the modal show() in getnames, which then returns retval.
	setVisible(false);
	dispose();
    }

    private void cancelbuttonActionPerformed(java.awt.event.ActionEvent evt) {
	// Leaves retval as the empty array it started as.
	setVisible(false);
	dispose();
    }

    /* Close the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	setVisible(false);
	dispose();
    }

    public static int[] getnames(String[] names, String title) {
	// The public form allows several separate ranges, for example names 0 to 1 together with 4.
	return getnames(names, title, javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /** rootdialog asks through this with single selection. */
    static int[] getnames(String[] names, String title, int selectionmode) {
	// A new dialog per call, so retval starts empty and no earlier choice carries over.
	seqnamesdialog dialog = new seqnamesdialog(null, true);
	dialog.setTitle(title);
	// With SINGLE_SELECTION this yields at most one index.
	dialog.namelist.setSelectionMode(selectionmode);
	// The returned indices point into names as given; getSelectedIndices lists them in increasing
	// order.
	dialog.namelist.setListData(names);
	// Packed after the list is filled so the window fits the names.
	dialog.pack();
	// Modal, so show() blocks until the dialog is closed
	dialog.show();
	return dialog.retval;
    }

    /** Indices of the selected names, empty if cancelled or nothing selected. */
    int[] retval = new int[0];

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JScrollPane namescrollpane;
    javax.swing.JList<String> namelist;
    javax.swing.JPanel buttonpanel;
    javax.swing.JButton okbutton;
    javax.swing.JButton cancelbutton;
    // End of variables declaration//GEN-END:variables

}
