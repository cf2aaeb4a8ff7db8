/*
 * Window that shows an alignment as plain text, one row per sequence
 */

public class alneditor extends javax.swing.JFrame {

    /** Creates new form */
    public alneditor() {
	initComponents();
    }

    /**
     * Lays out a read-only text area in a scroll pane; the monospaced font is what lines the
     * padded sequences up in one column.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        alnscrollpane = new javax.swing.JScrollPane();
        alnarea = new javax.swing.JTextArea();

        setTitle("Alignment");
        // Closing disposes this window only.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        alnarea.setEditable(false);
        alnarea.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        alnscrollpane.setPreferredSize(new java.awt.Dimension(600, 400));
        alnscrollpane.setViewportView(alnarea);
        getContentPane().add(alnscrollpane, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /* Write the sequences into the text area and show the window */
    public void show(aaseq[] seqs) {
	// The first pass finds the longest name so the second pass can start every sequence in the
	// same column; with no sequences the text is empty.
	int maxlen = 0;
	for (int i = 0; i < seqs.length; i++) {
	    maxlen = Math.max(maxlen, seqs[i].name.length());
	}
	StringBuilder text = new StringBuilder();
	for (int i = 0; i < seqs.length; i++) {
	    if (i > 0) {
		text.append("\n");
	    }
	    // Pad each name to the longest name plus one space
	    text.append(seqs[i].name);
	    // Example: names "A" and "Cat" give maxlen 3, so "A" gets three spaces and "Cat" one, and
	    // both sequences start at offset 4.
	    for (int j = seqs[i].name.length(); j < maxlen + 1; j++) {
		text.append(' ');
	    }
	    text.append(seqs[i].seq);
	}
	alnarea.setText(text.toString());
	pack();
	setVisible(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JScrollPane alnscrollpane;
    javax.swing.JTextArea alnarea;
    // End of variables declaration//GEN-END:variables

}
