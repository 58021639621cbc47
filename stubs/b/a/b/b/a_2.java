package b.a.b.b;

/**
 * Stand-in for a Firebase realtime store snapshot, under the name its callers use: a(type) gives the
 * value.
 */
public class a_2 {
    private final Object value;

    public a_2(Object value) {
        this.value = value;
    }

    public <T> T a(Class<T> type) {
        return type.cast(value);
    }
}
