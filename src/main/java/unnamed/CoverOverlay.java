/*
 * Draws a loaded image centred on the main view until the deadline set by load, then removes
 * itself from the view on the next draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ekran powitalny: obraz wysrodkowany na widoku, zdejmowany po zadanym czasie.
 */
public class CoverOverlay extends Overlay {
    private final MainView view;
    private Image image;
    /**
     * The deadline is on the millisecond clock: load at 5000 with time 1000 stores 6000. Before
     * load it is 0, so a draw removes the overlay at once.
     */
    private long shownUntil;

    public CoverOverlay(MainView view) {
        this.view = view;
    }

    public void load(String path, int time) {
        image = GameScreen.loadImage(path);
        shownUntil = System.currentTimeMillis() + time;
    }

    public void draw(Graphics g) {
        if (System.currentTimeMillis() >= shownUntil) {
            view.setOverlay(null);
            return;
        }
        g.drawImage(image, view.getWidth() / 2, view.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
