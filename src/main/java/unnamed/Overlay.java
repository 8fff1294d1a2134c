package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Nakladka rysowana nad widokiem w kazdej klatce, poki jest ustawiona.
 */
public abstract class Overlay {
    public abstract void draw(Graphics g);
}
