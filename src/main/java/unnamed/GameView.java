package unnamed;

import evtario.AbstractMyMidlet;

/**
 * Widok rozgrywki z nakladka rysowana nad nim.
 */
public abstract class GameView extends GameScreen {
    public Overlay overlay = null;

    public GameView(AbstractMyMidlet mid) {
        super(mid);
    }

    /**
     * Ustawienie nakladki; <code>null</code> ja usuwa.
     */
    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }
}
