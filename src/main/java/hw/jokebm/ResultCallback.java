package hw.jokebm;

/**
 * A result handed back on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
