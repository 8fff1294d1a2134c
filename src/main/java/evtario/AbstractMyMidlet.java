/*
 * Base MIDlet that, on start and on destroy, builds a table of string settings and hands it with
 * itself to VSERV_BCI_CLASS_000, calling showAtStart or showAtEnd. Game startup is in
 * VSERV_BCI_orgApp_Start_001, which asks the subclass for a game view and a splash overlay, starts
 * the view's thread and makes the view current. A started flag makes later calls do nothing until
 * VSERV_BCI_orgApp_Start_000 clears it.
 */
package evtario;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;
import unnamed.Overlay;

public abstract class AbstractMyMidlet extends MIDlet {
    /**
     * Shared random source, seeded from the clock at class load, so sequences differ between runs.
     */
    public static final Random RAND = new Random(System.currentTimeMillis());
    private boolean started;
    /**
     * Replaced with a fresh table in startApp and destroyApp rather than reused, so keys from the
     * start table never leak into the end table.
     */
    static Hashtable vservConfigHashTable;

    protected void startApp() {
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_start", "498");
        vservConfigHashTable.put("categoryId", "23");
        vservConfigHashTable.put("viewMandatory_start", "true");
        VSERV_BCI_CLASS_000 appMid = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        appMid.showAtStart();
    }

    public void pauseApp() {

    }

    public void destroyApp(boolean unconditional) {
        System.gc();
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("appId_end", "498");
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("categoryId", "23");
        vservConfigHashTable.put("viewMandatory_end", "true");
        VSERV_BCI_CLASS_000 appMid = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        appMid.showAtEnd();
    }

    public void VSERV_BCI_orgApp_Start_000() {
        started = false;
    }

    public void VSERV_BCI_orgApp_Start_001() {
        // Guard so a second call cannot create a second view and drawing thread.
        if (!started) {
            GameView gv = createGameView();
            new Thread(gv).start();
            // The view's thread is already running when the overlay is attached.
            gv.setOverlay(createSplash(gv));
            Display.getDisplay(this).setCurrent(gv);
            started = true;
        }
    }

    /**
     * Utworzenie obiektu do przetwarzania rozgrywki
     */
    public abstract GameView createGameView();

    /**
     * Utworzenie ekranu powitalnego
     */
    public abstract Overlay createSplash(GameView gameView);

    public static String PL_COM_CHECHLO_J2ME = "Jan Kowalski;mailto: jkowalski@mail.example";
}
