package b.a.a.a.g;

/**
 * Stand-in for a Firebase task's completion listener, under the name its callers use.
 */
public interface c<T> {
    void a(g<T> task);
}
