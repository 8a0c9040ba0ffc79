import javax.microedition.lcdui.Graphics;

/**
 * Plays the animations of one AnimationData at (x, y), the top-left corner of the frame, as the
 * caller reports the time that has passed.
 */
public final class SpriteAnimation {
    public int x;
    public int y;
    public int animationIndex;
    private final AnimationData data;
    private int frame;
    private long frameTime;

    public SpriteAnimation(final AnimationData data) {
        this.data = data;
    }

    // Choosing the animation that already plays goes on with it, since drawRace sets the running
    // animation on every frame.
    public void setAnimation(final int index) {
        if (index != this.animationIndex) {
            this.animationIndex = index;
            this.frame = 0;
            this.frameTime = 0L;
        }
    }

    public void update(final long elapsedMs) {
        this.frameTime += elapsedMs;
        final int[] frames = this.data.frames[this.animationIndex];
        while (this.frameTime >= this.data.frameTimes[this.animationIndex]) {
            this.frameTime -= this.data.frameTimes[this.animationIndex];
            if (this.frame + 1 < frames.length) {
                ++this.frame;
            }
            else if (this.data.looping) {
                this.frame = 0;
            }
        }
    }

    public void paint(final Graphics graphics) {
        this.data.sheet.drawFrame(graphics, this.data.frames[this.animationIndex][this.frame], this.x, this.y, this.data.frameHeight, this.data.frameWidth);
    }
}
