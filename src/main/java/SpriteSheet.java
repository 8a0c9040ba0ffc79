import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image cut into frames of equal size, counted from 1 row by row.
 */
public final class SpriteSheet {
    private final Image image;

    public SpriteSheet(final Image image) {
        this.image = image;
    }

    // Draws the frame with its top-left corner at (x, y). The frame size comes from the caller,
    // so the same sheet serves vertical strips and two-frame buttons.
    public void drawFrame(final Graphics graphics, final int frame, final int x, final int y, final int frameHeight, final int frameWidth) {
        final int columns = this.image.getWidth() / frameWidth;
        final int column = (frame - 1) % columns;
        final int row = (frame - 1) / columns;
        graphics.drawRegion(this.image, column * frameWidth, row * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
