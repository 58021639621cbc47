package b.a.b.b;

/**
 * Stand-in for a Firebase realtime store error, under the name its callers use.
 */
public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
