/*
 * Pop up dialog to enter a line of text
 */

public class textfielddialog extends javax.swing.JDialog {

    /** Creates new form */
    public textfielddialog(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
    }

    /**
     * Lays out a field above OK and Cancel; the field's own action listener and the OK button both
     * reach okbuttonActionPerformed.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        textfield = new javax.swing.JTextField();
        buttonpanel = new javax.swing.JPanel();
        okbutton = new javax.swing.JButton();
        cancelbutton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.BorderLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Twenty columns sets the preferred width that pack uses, not a limit on what can be
        // typed.
        textfield.setColumns(20);
        textfield.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textfieldActionPerformed(evt);
            }
        });
        getContentPane().add(textfield, java.awt.BorderLayout.CENTER);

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

    /* Enter in the text field works like OK */
    private void textfieldActionPerformed(java.awt.event.ActionEvent evt) {
	// Passing the field's event on means Enter takes exactly the OK path, closing included.
	okbuttonActionPerformed(evt);
    }

    private void okbuttonActionPerformed(java.awt.event.ActionEvent evt) {
	// Empty text comes back as an empty string, not null, so OK with nothing typed differs from
	// Cancel.
	retval = textfield.getText();
	setVisible(false);
	dispose();
    }

    private void cancelbuttonActionPerformed(java.awt.event.ActionEvent evt) {
	// retval stays null; the close box does the same through closeDialog.
	setVisible(false);
	dispose();
    }

    /* Close the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	setVisible(false);
	dispose();
    }

    public static String gettext(String title) {
	// A new dialog per call, so retval starts null and the field starts empty.
	textfielddialog dialog = new textfielddialog(null, true);
	// The title is the only prompt the user sees, since the dialog shows no label.
	dialog.setTitle(title);
	dialog.pack();
	// Modal, so show() blocks until the dialog is closed
	dialog.show();
	// Callers must handle null, which both Cancel and the close box produce.
	return dialog.retval;
    }

    /** The entered text, or null if cancelled. */
    String retval = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JTextField textfield;
    javax.swing.JPanel buttonpanel;
    javax.swing.JButton okbutton;
    javax.swing.JButton cancelbutton;
    // End of variables declaration//GEN-END:variables

}
