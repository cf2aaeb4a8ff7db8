/*
 * Pop up dialog to select one name from a list (e.g. a new root or a node)
 */

public class rootdialog extends javax.swing.JDialog {

    /** Creates new form */
    public rootdialog(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        namescrollpane = new javax.swing.JScrollPane();
        namelist = new javax.swing.JList<String>();
        buttonpanel = new javax.swing.JPanel();
        okbutton = new javax.swing.JButton();
        cancelbutton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.BorderLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        namelist.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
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
	// -1 when nothing is selected
	retval = namelist.getSelectedIndex();
	setVisible(false);
	dispose();
    }

    private void cancelbuttonActionPerformed(java.awt.event.ActionEvent evt) {
	setVisible(false);
	dispose();
    }

    /* Close the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	setVisible(false);
	dispose();
    }

    public static int getroot(String[] names) {
	return getroot(names, "Select new root");
    }

    public static int getroot(String[] names, String title) {
	rootdialog dialog = new rootdialog(null, true);
	dialog.setTitle(title);
	dialog.namelist.setListData(names);
	dialog.pack();
	// Modal, so show() blocks until the dialog is closed
	dialog.show();
	return dialog.retval;
    }

    /** Index of the selected name, or -1 if cancelled or nothing selected. */
    int retval = -1;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JScrollPane namescrollpane;
    javax.swing.JList<String> namelist;
    javax.swing.JPanel buttonpanel;
    javax.swing.JButton okbutton;
    javax.swing.JButton cancelbutton;
    // End of variables declaration//GEN-END:variables

}
