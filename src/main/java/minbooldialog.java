import javax.swing.JOptionPane;

/*
 * Pop up dialog to enter a number
 */

public class minbooldialog extends javax.swing.JDialog { 
  
    /** Creates new form */
    public minbooldialog(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        collapselabel = new javax.swing.JLabel();
        collapsetextfield = new javax.swing.JTextField();

        getContentPane().setLayout(new java.awt.GridLayout());

        setTitle("Collapse nodes below");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        collapselabel.setText("Collapse nodes below");
        getContentPane().add(collapselabel);

        // This text is shown only and is never parsed until Enter is pressed.
        collapsetextfield.setText("0");
        collapsetextfield.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collapsetextfieldActionPerformed(evt);
            }
        });

        getContentPane().add(collapsetextfield);

        pack();
    }//GEN-END:initComponents
    
    private void collapsetextfieldActionPerformed(java.awt.event.ActionEvent evt) {
	try {
	    // Parse the string to a float
	    retval=Float.parseFloat(collapsetextfield.getText());
	    
	} catch (NumberFormatException e) {
	    // retval stays unchanged here. The dialog still closes after the message.
	    JOptionPane.showMessageDialog(null,
					  collapsetextfield.getText() + " is not a number",
					  "ERROR", 
					  JOptionPane.ERROR_MESSAGE);
	}
	// Close the dialog when Enter is pressed
	setVisible(false);
	dispose();
    }     

    /* Close the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	setVisible(false);
	dispose();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
	new minbooldialog(null, true).show();
    }

    public static float getnum() {
	// The dialog is modal, so show() blocks until Enter or the close box hides it. Only then is
	// retval read. With no owner, Swing's shared hidden frame owns the dialog and disposes
	// itself once its dialogs are closed, so no hidden frames pile up.
	new minbooldialog(null, true).show();
	return retval;
    }

    /**
     * Static, so it keeps the last parsed value across dialogs. Closing the window, or entering
     * text that is not a number, returns the previous number, or 0 if none was ever parsed.
     */
    static float retval=0;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel collapselabel;
    private javax.swing.JTextField collapsetextfield;
    // End of variables declaration//GEN-END:variables
    
}
