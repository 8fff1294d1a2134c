/*
 * Clears each frame to the background colour and then draws any overlay that is set. Key codes -6
 * and -7 end the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import evtario.AbstractMyMidlet;

public class MainView extends GameView {
    public static final int BACKGROUND = 0x000000;

    public MainView(AbstractMyMidlet mid) {
        super(mid);
    }

    public void drawFrame(Graphics g) {
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The field is copied once, so the null check and the call use the same object even if the
        // field changes meanwhile.
        Overlay current = overlay;
        if (current != null) current.draw(g);
    }

    public void onKey(int keyCode, boolean isRepeating) {
        // klawisze funkcyjne - wyjscie
        if (keyCode == -6 || keyCode == -7) exitGame();
    }
}
