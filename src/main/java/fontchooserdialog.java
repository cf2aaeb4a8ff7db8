/*
 * Modal dialog for picking a font: getfont seeds the family, style and size fields and retval from
 * a given font, blocks in show() until the dialog closes, then returns retval. OK parses the size
 * and builds a new Font from the three fields; Cancel and the close box only hide and dispose, so
 * retval keeps the seeded font. The style combo's selected index is passed straight to the Font
 * constructor as the style.
 */
import javax.swing.JOptionPane;

/*
 * Pop up dialog to choose a font family, style and size
 */

public class fontchooserdialog extends javax.swing.JDialog {

    /** Creates new form */
    public fontchooserdialog(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        fieldpanel = new javax.swing.JPanel();
        familylabel = new javax.swing.JLabel();
        // The choices are the font families installed on the local graphics environment.
        familybox = new javax.swing.JComboBox<String>(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        stylelabel = new javax.swing.JLabel();
        // Indices 0..3 equal Font.PLAIN, Font.BOLD, Font.ITALIC and Font.BOLD|Font.ITALIC
        stylebox = new javax.swing.JComboBox<String>(new String[] {"Plain", "Bold", "Italic", "Bold Italic"});
        sizelabel = new javax.swing.JLabel();
        sizefield = new javax.swing.JTextField();
        buttonpanel = new javax.swing.JPanel();
        okbutton = new javax.swing.JButton();
        cancelbutton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.BorderLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Three rows, each a label beside its control.
        fieldpanel.setLayout(new java.awt.GridLayout(3, 2));

        familylabel.setText("Family");
        fieldpanel.add(familylabel);
        fieldpanel.add(familybox);

        stylelabel.setText("Style");
        fieldpanel.add(stylelabel);
        fieldpanel.add(stylebox);

        sizelabel.setText("Size");
        fieldpanel.add(sizelabel);
        fieldpanel.add(sizefield);

        getContentPane().add(fieldpanel, java.awt.BorderLayout.CENTER);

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
	try {
	    // Example: family "Serif", style index 1 and size text "14" give a bold 14-point Serif
	    // font; "14.5" or a blank size throws NumberFormatException instead.
	    retval = new java.awt.Font((String)familybox.getSelectedItem(),
				       stylebox.getSelectedIndex(),
				       Integer.parseInt(sizefield.getText()));
	} catch (NumberFormatException e) {
	    // retval stays unchanged here. The dialog still closes after the message.
	    JOptionPane.showMessageDialog(null,
					  sizefield.getText() + " is not a number",
					  "ERROR",
					  JOptionPane.ERROR_MESSAGE);
	}
	// Hiding and disposing ends the modal show() in getfont, which then reads retval.
	setVisible(false);
	dispose();
    }

    /**
     * Leaves retval untouched, the same as the close box.
     */
    private void cancelbuttonActionPerformed(java.awt.event.ActionEvent evt) {
	setVisible(false);
	dispose();
    }

    /* Close the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
	setVisible(false);
	dispose();
    }

    public static java.awt.Font getfont(String title, java.awt.Font font) {
	// No owner frame; true makes the dialog modal.
	fontchooserdialog dialog = new fontchooserdialog(null, true);
	dialog.setTitle(title);
	// If the family is not among the installed ones, this non-editable combo keeps its current
	// selection.
	dialog.familybox.setSelectedItem(font.getFamily());
	dialog.stylebox.setSelectedIndex(font.getStyle());
	dialog.sizefield.setText(String.valueOf(font.getSize()));
	// Seeded before show() so that Cancel, the close box and an unparsable size all hand back the
	// passed font.
	dialog.retval = font;
	// Packing again after the size text is set lets the window fit that text, since sizefield has
	// no column count of its own.
	dialog.pack();
	// Modal, so show() blocks until the dialog is closed
	dialog.show();
	return dialog.retval;
    }

    /** The chosen font; the given font if cancelled. */
    java.awt.Font retval;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JPanel fieldpanel;
    javax.swing.JLabel familylabel;
    javax.swing.JComboBox<String> familybox;
    javax.swing.JLabel stylelabel;
    javax.swing.JComboBox<String> stylebox;
    javax.swing.JLabel sizelabel;
    javax.swing.JTextField sizefield;
    javax.swing.JPanel buttonpanel;
    javax.swing.JButton okbutton;
    javax.swing.JButton cancelbutton;
    // End of variables declaration//GEN-END:variables

}
