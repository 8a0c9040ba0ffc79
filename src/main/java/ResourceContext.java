import java.io.InputStream;

/**
 * Opens the suite's resources for the animation loader, from the root of the MIDlet jar.
 */
public final class ResourceContext {
    private static ResourceContext instance;

    public static ResourceContext getInstance() {
        if (instance == null) {
            instance = new ResourceContext();
        }
        return instance;
    }

    public InputStream open(final String path) {
        return this.getClass().getResourceAsStream(path);
    }
}
