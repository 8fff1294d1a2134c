package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import evtario.AbstractMyMidlet;
import evtario.VSERV_BCI_CLASS_000;

/**
 * Klasa bazowa komponentu rozgrywki.
 * <p/>
 * Klasa <code>GameScreen</code> zapewnia podstawowy szkielet dla aplikacji - podstawowe
 * funkcje dla obsługi komponentu/widoku <code>Canvas</code>, takie jak:
 * <ul>
 * <li>rysowanie komponentu usługą wewnętrznego wątku</li>
 * <li>umożliwia obsługę naciśnięcia klawisza {@link #onKey(int, boolean)}</li>
 * <li>wbudowane wczytywanie grafik komponentu: {@link #loadImage(java.lang.String)}</li>
 * <li>wbudowana obsługa funkcji VSERV</li>
 * </ul>
 * </p>
 *
 */
public abstract class GameScreen extends Canvas implements Runnable {

    public AbstractMyMidlet midlet = null;

    /**
     * A keyCode of 0 means no key is down. repeatKey returns early on 0, so a real key code of 0
     * could never repeat.
     */
    public boolean keyHeld = false;
    public int keyCode = 0;
    private long keyPressTime = 0;

    /**
     * Czas trzymania przycisku
     */
    private long keyDownTime = 0;

    /**
     * Wartoć <code>true</code>, jeli funkcja rysowania jest aktualnie wykonywana ({@link #paint(javax.microedition.lcdui.Graphics)}).
     */
    public boolean painting = false;

    /**
     * Wartoć <code>true</code>, jeli rysowanie ekranu ma mie miejsce.
     */
    public boolean repaintEnabled = true;

    /**
     * Prosta grafika "awaryjna" - wywietlana np. przy nieprawidowym wczytaniu grafiki
     */
    private static Image blankImage = null;
    /**
     * These are static, so they are shared by every GameScreen. lastKeyTime changes on real
     * presses only, not on repeats.
     */
    public static long lastPaintTime;
    public static long lastKeyTime;


    /**
     * Tworzaca klasa.
     *
     * @param mid Obiekt MIDleta majcego obsugiwa klas
     */
    public GameScreen(AbstractMyMidlet mid) {
        midlet = mid;

        // pene okno
        setFullScreenMode(true);

        // grafika awaryjna
        blankImage = Image.createImage(5, 5);
        // Every constructor rebuilds this static fallback image. createImage(w, h) gives a mutable
        // image, which is why getGraphics is allowed here.
        Graphics g = blankImage.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 5, 5);

        System.gc();
    }

    /**
     * Wtek obsugujcy rysowanie ekranu rozgrywki.
     * Odpowiedzialny za obsug rysowania ekranu <code>Canvas</code>.
     */
    public final void run() {

        // There is no exit condition, so the thread never returns. Each pass requests a frame and
        // drives key repeat.
        for (; ;) {

            // The loop never sleeps. Yielding gives the event and paint threads a chance to run.
            Thread.yield();

            // RYSOWANIE - tylko wtedy, gdy nie trwa inna operacja rysowania (zwykle nie powino tak by)
            if (repaintEnabled && !painting) repaint();

            // OBSAUGA KLAWISZA
            repeatKey();
        }
    }


    public void showNotify() {
        repaintEnabled = true;
    }

    public void hideNotify() {
    }

    /**
     * Rysowanie ekranu.
     * W funkcji {@link #drawFrame} naley przeprowadzi niezbdne rysowanie
     * ekranu.
     *
     * @see #drawFrame
     * @param g Kontekst rysowania systemu
     */
    public final void paint(Graphics g) {

        // The painting flag drops re-entrant paint calls. It also lets run() skip repaint requests
        // while a frame is being drawn.
        if (painting) return;
        painting = true;

        lastPaintTime = System.currentTimeMillis();
        drawFrame(g);

        painting = false;
    }

    public final void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
        clearKey();
    }

    /**
     * Obsuga zdarzenia naciniciecia klawisza.
     * Informacja o naciniciu klawisza zostaje zapamitana
     * i jest analizowana na przy przetwarzaniu.
     *
     * @param keyCode Kod klawisza
     */
    public final synchronized void handleKey(int keyCode) {
        // keyPressTime paces repeats and is moved forward on each repeat. keyDownTime stays fixed
        // for getKeyHeldTime.
        this.keyCode = keyCode;

        keyPressTime = System.currentTimeMillis();
        keyDownTime = keyPressTime;
        lastKeyTime = keyPressTime;

        // The first press is reported with isRepeating false. Later calls come from repeatKey with
        // true.
        onKey(keyCode, false);
    }

    /**
     * Usuwanie wyciniecia klawisza
     */
    public final synchronized void clearKey() {
        keyCode = 0;
        keyPressTime = 0;
        keyDownTime = 0;
        keyHeld = false;
    }


    /**
     * Obsuga klawisza
     */
    private synchronized void repeatKey() {

        // czy nic nie nacinito
        if (keyCode == 0) return;

        // obsuga specjalnych klawiszy - np. wyjcie
        if (keyCode == -6
                || keyCode == -7
                || keyCode == -5
                || keyCode == Canvas.KEY_NUM5) {
            // These codes never auto-repeat. Clearing the key here also makes getKeyHeldTime
            // return 0.
            clearKey();
            return;
        }

        // czy dosy czasu jeszcze trzymano ?
        boolean refire = false;
        long time = System.currentTimeMillis();

        // The first repeat comes after more than 500 ms held, then every 100 ms or more. A press
        // at t=0 repeats near 501, 602, 703 ms, depending on loop timing.
        if (!keyHeld) {

            // pierwsze opnienie
            if (time - keyPressTime > 500) {
                refire = true;
                keyHeld = true;
            }
        } else {

            // kolejne opnienie
            if (time - keyPressTime > 100) {
                refire = true;
            }
        }

        // ponowna obsuga
        if (refire) {
            keyPressTime = time;
            onKey(keyCode, true);
        }
    }

    /**
     * Zwraca czas trzymania przycisku
     *
     * @return Czas trzymania przycisku w milisekundach
     */
    public final int getKeyHeldTime() {
        // This returns 0 when no key is down or after clearKey.
        if (keyDownTime != 0) {
            return (int) (System.currentTimeMillis() - keyDownTime);
        }

        return 0;
    }

    /**
     * Zwraca przemapowanie kodu klawiszow na akcje
     *
     * @param keyCode Kod klawisza
     * @return Akcja
     */
    public final int toGameAction(int keyCode) {

        int propAction = 0;

        // mapowanie nietypowego klawisza
        if (keyCode == -6 || keyCode == -7) propAction = 0;
        else {
            // -5 and KEY_NUM5 both give FIRE. Unlisted codes fall through to getGameAction.
            switch (keyCode) {
                case -5:
                    propAction = Canvas.FIRE;
                    break;
                case Canvas.KEY_NUM2:
                    propAction = Canvas.UP;
                    break;
                case Canvas.KEY_NUM8:
                    propAction = Canvas.DOWN;
                    break;
                case Canvas.KEY_NUM4:
                    propAction = Canvas.LEFT;
                    break;
                case Canvas.KEY_NUM6:
                    propAction = Canvas.RIGHT;
                    break;
                case Canvas.KEY_NUM5:
                    propAction = Canvas.FIRE;
                    break;
            }

            // normalna obsuga klawisza, jelli nie zmapowano
            if (propAction == 0)
                propAction = getGameAction(keyCode);
        }

        return propAction;
    }


    /**
     * Rysowanie ekranu.
     *
     * @param g Kontekst rysowania systemu
     */
    public abstract void drawFrame(Graphics g);

    /**
     * Obsuga kodu of OnKeyPressed
     *
     * @param keyCode      Kod nacinitego klawisza
     * @param isRepeating Czy to jest wielokrotna obsuga klawisza
     */
    public abstract void onKey(int keyCode, boolean isRepeating);


    /**
     * Zaadowanie obrazka zapisanego w category /img*x* i podfolderze fullPath.
     *
     * @param fullPath Cieka do obrazu
     * @return Zaadowana grafika
     */
    public static Image loadImage(String fullPath) {

        // sciezka wzgledna - katalog grafik dla rozdzielczosci 240x320
        if (!fullPath.startsWith("/")) {
            // Relative paths resolve under the 240x320 folder. "ship.png" becomes
            // "/img240x320/ship.png". Paths starting with "/" are used as given.
            fullPath = "/img240x320/" + fullPath;
        }

        Image img = null;

        try {
            img = Image.createImage(fullPath);
        } catch (Exception e) {
            // A failed load returns the red fallback instead of throwing. Before any GameScreen is
            // constructed, that fallback is still null.
            img = blankImage;
        }

        if (img == null) img = blankImage;

        return img;
    }

    /**
     * Wyjcie z gry
     * Oddanie wszystkich zasobw i przekazanie komendy  wyjcia
     */
    public final void exitGame() {
        // destroyApp would run the end screen a second time, so only this end table is used.
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("appId_end", "498");
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("categoryId", "23");
        vservConfigHashTable.put("viewMandatory_end", "true");
        VSERV_BCI_CLASS_000 appMid = new VSERV_BCI_CLASS_000(midlet, vservConfigHashTable);
        appMid.showAtEnd();
    }

    /**
     * This is separate from the same-named field in AbstractMyMidlet, and exitGame replaces it on
     * every call.
     */
    static Hashtable vservConfigHashTable;

    /**
     * Zwraca czas ostatniego narysowania ekranu
     *
     * @return Czas ostatniego narysowania komponentu
     */
    public static long getLastPaintTime() {
        return lastPaintTime;
    }

    /**
     * Zwraca czas ostatniego trzymania przycisku
     *
     * @return Czas ostatniego trzymania przycisku
     */
    public static long getLastKeyTime() {
        return lastKeyTime;
    }    

}
