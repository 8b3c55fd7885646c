package bve2002;

public class Bve {

    /** Creates a new instance of Bve */
    public Bve () {
    };

    /**
     * Shows the start dialog; every project window is opened from its button handlers.
     */
    public static void main (String[] args) {
        IntroDlg id = new IntroDlg ();
        id.show ();
    }

}
