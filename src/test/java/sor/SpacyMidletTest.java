/*
 * Runs sor.SpacyMidlet in a headless MicroEmulator on a daemon thread and tests its startup,
 * splash cover, restart, key handling and image loading. The app boots once per class, and the
 * overlay present just after start is recorded. currentView syncs with the display's event queue
 * before it reads the current screen. waitFor polls a condition until it holds or time runs out.
 * ExitTest reuses these static helpers.
 */
package sor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.CoverOverlay;
import unnamed.GameScreen;
import unnamed.MainView;
import unnamed.Overlay;

public class SpacyMidletTest {
    static SpacyMidlet midlet;
    static Overlay overlayAtStart;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = start();
        // The overlay is captured right after start so that later tests and the cover's own
        // timeout cannot change what the first test sees.
        overlayAtStart = currentView(midlet).overlay;
    }

    /** Starts sor.SpacyMidlet in MicroEmulator, as the phone does, and waits for its view. */
    static SpacyMidlet start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Thread phone = new Thread(() -> Headless.main(
                new String[] {"--rms", "memory", "--appclassloader", "system", "sor.SpacyMidlet"}));
        // A daemon thread keeps the emulator from holding the JVM open after the tests end.
        phone.setDaemon(true);
        phone.start();
        // Both checks are needed, because the MIDlet can be current before it has put MainView on
        // its display.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SpacyMidlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MainView);
        return (SpacyMidlet) MIDletBridge.getCurrentMIDlet();
    }

    static MainView currentView(SpacyMidlet midlet) throws Exception {
        // events queued before this marker, such as setCurrent, have been handled once it runs
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        return (MainView) Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Polls every 10 ms and fails at the first false check made 10 s or more after entry.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Renders one frame off screen through drawFrame, not the display, and returns the centre
     * pixel with the alpha byte masked off so it compares directly with BACKGROUND.
     */
    static int centrePixel(MainView view) {
        Image frame = Image.createImage(view.getWidth(), view.getHeight());
        view.drawFrame(frame.getGraphics());
        int[] rgb = new int[1];
        // Reads a 1x1 block into rgb[0]; for a 240x320 view that block is at (120,160).
        frame.getRGB(rgb, 0, 1, view.getWidth() / 2, view.getHeight() / 2, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void startShowsMainViewWithCoverAndDrawsFrames() throws Exception {
        // Only this test sees the startup overlay; the test then waits for the paint time to
        // advance, which shows frames keep being drawn.
        assertTrue(overlayAtStart instanceof CoverOverlay);
        long painted = GameScreen.getLastPaintTime();
        waitFor(() -> GameScreen.getLastPaintTime() > painted);
    }

    @Test
    public void coverShowsForItsTimeThenTakesItselfOff() throws Exception {
        MainView view = currentView(midlet);
        long shown = System.currentTimeMillis();
        // A fresh splash replaces any cover left from startup, so its timing starts here.
        view.setOverlay(midlet.createSplash(view));
        // The centre must differ from the background while the cover is up, or the wait below
        // would pass at once.
        assertTrue(MainView.BACKGROUND != centrePixel(view));
        waitFor(() -> centrePixel(view) == MainView.BACKGROUND);
        // The cover must stay up at least 1000 ms before draw removes it.
        assertTrue(System.currentTimeMillis() - shown >= 1000);
        assertNull(view.overlay);
    }

    @Test
    public void repeatedStartKeepsTheViewUntilStartIsCleared() throws Exception {
        MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
        MainView view = currentView(midlet);
        // A second startApp on the running MIDlet must keep the same MainView.
        phone.startApp();
        assertSame(view, currentView(midlet));
        // After this call, the next startApp is expected to build a new view.
        midlet.VSERV_BCI_orgApp_Start_000();
        phone.startApp();
        assertNotSame(view, currentView(midlet));
    }

    @Test
    public void heldKeyRepeatsSpecialKeysDoNotAndReleaseClears() throws Exception {
        MainView view = currentView(midlet);
        long before = System.currentTimeMillis();
        view.keyPressed(Canvas.KEY_NUM2);
        assertEquals(Canvas.KEY_NUM2, view.keyCode);
        long pressed = GameScreen.getLastKeyTime();
        assertTrue(pressed >= before);
        // Waits for the held flag, then expects a held time over 500 ms and the last key time
        // still equal to the press time.
        waitFor(() -> view.keyHeld);
        assertTrue(view.getKeyHeldTime() > 500);
        assertEquals(pressed, GameScreen.getLastKeyTime());
        view.keyReleased(Canvas.KEY_NUM2);
        assertEquals(0, view.keyCode);
        assertFalse(view.keyHeld);
        assertEquals(0, view.getKeyHeldTime());

        // Keys -5 and KEY_NUM5 both map to FIRE; the view must clear keyCode by itself and never
        // mark these keys held.
        for (int special : new int[] {-5, Canvas.KEY_NUM5}) {
            view.keyPressed(special);
            waitFor(() -> view.keyCode == 0);
            assertFalse(view.keyHeld);
            assertEquals(0, view.getKeyHeldTime());
        }
    }

    @Test
    public void keysMapToGameActions() throws Exception {
        MainView view = currentView(midlet);
        // Keys -6 and -7 map to no action, and any unlisted code falls back to getGameAction.
        assertEquals(0, view.toGameAction(-6));
        assertEquals(0, view.toGameAction(-7));
        assertEquals(Canvas.FIRE, view.toGameAction(-5));
        assertEquals(Canvas.FIRE, view.toGameAction(Canvas.KEY_NUM5));
        assertEquals(Canvas.UP, view.toGameAction(Canvas.KEY_NUM2));
        assertEquals(Canvas.DOWN, view.toGameAction(Canvas.KEY_NUM8));
        assertEquals(Canvas.LEFT, view.toGameAction(Canvas.KEY_NUM4));
        assertEquals(Canvas.RIGHT, view.toGameAction(Canvas.KEY_NUM6));
        assertEquals(view.getGameAction(-1), view.toGameAction(-1));
    }

    @Test
    public void imagesLoadWithFallbackAndScreenFolder() throws Exception {
        Image cover = GameScreen.loadImage("/cover.png");
        assertEquals(240, cover.getWidth());
        assertEquals(320, cover.getHeight());

        // An absent file must still give an image, 5 pixels wide with a red pixel at (2,2).
        Image missing = GameScreen.loadImage("/missing.png");
        assertEquals(5, missing.getWidth());
        int[] rgb = new int[1];
        missing.getRGB(rgb, 0, 1, 2, 2, 1, 1);
        assertEquals(0xFF0000, rgb[0] & 0xFFFFFF);

        // A path without a leading slash must still resolve, here to a 3x2 image.
        Image tiny = GameScreen.loadImage("tiny.png");
        assertEquals(3, tiny.getWidth());
        assertEquals(2, tiny.getHeight());
    }
}
