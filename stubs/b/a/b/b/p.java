package b.a.b.b;

/**
 * Stand-in for a Firebase realtime store value listener, under the name its callers use: a value
 * arrives as a snapshot, a failure as an error.
 */
public interface p {
    void a(a_2 snapshot);

    void a(b_2 error);
}
