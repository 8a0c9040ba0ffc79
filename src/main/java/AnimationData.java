/**
 * One .anu animation set as AnimationLoader read it: a sheet of equal frames and, per animation,
 * its frame numbers and how long each frame shows.
 */
public final class AnimationData {
    public SpriteSheet sheet;
    public int frameWidth;
    public int frameHeight;
    // frames[animation] lists sheet frames from 1; frameTimes[animation] is in milliseconds.
    public int[][] frames;
    public int[] frameTimes;
    // A looping animation starts over after its last frame; otherwise it stays on that frame.
    public boolean looping;
}
