package evtario;

import java.util.Hashtable;

/**
 * Stand-in for the class that the outside ad service injects into the app. It shows no ad: at
 * start it hands control straight to the app, at the end it ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 {
    private final AbstractMyMidlet midlet;

    public VSERV_BCI_CLASS_000(AbstractMyMidlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_001();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
