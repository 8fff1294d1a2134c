/*
 * Checks that pressing key -6 on the running view ends the MIDlet, so it is no longer the
 * emulator's current one.
 */
package sor;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void softKeyEndsTheMidlet() throws Exception {
        SpacyMidlet midlet = SpacyMidletTest.start();
        SpacyMidletTest.currentView(midlet).keyPressed(-6);
        SpacyMidletTest.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
