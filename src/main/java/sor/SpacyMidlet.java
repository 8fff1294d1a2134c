/*
 * Concrete game MIDlet: supplies a MainView as the game view and a CoverOverlay loaded from
 * /cover.png as its splash.
 */
package sor;

import evtario.AbstractMyMidlet;

import unnamed.CoverOverlay;
import unnamed.GameView;
import unnamed.MainView;
import unnamed.Overlay;

public class SpacyMidlet extends AbstractMyMidlet {
    public void VSERV_BCI_orgApp_Start_000() {
        super.VSERV_BCI_orgApp_Start_000();
    }

    @Override
    public final Overlay createSplash(GameView gameView) {
        // The cast holds because the final createGameView below always returns a MainView.
        CoverOverlay cover = new CoverOverlay((MainView) gameView);
        cover.load("/cover.png", 1000);
        return cover;
    }

    @Override
    public final GameView createGameView() {
        return new MainView(this);
    }
}
