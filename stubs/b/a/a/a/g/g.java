package b.a.a.a.g;

/**
 * Stand-in for a Firebase task under the name its callers use: it is finished when made, so a(listener)
 * hands it to the listener at once; e() tells whether it succeeded.
 */
public class g<T> {
    private final boolean successful;

    public g(boolean successful) {
        this.successful = successful;
    }

    public g<T> a(c<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean e() {
        return successful;
    }
}
