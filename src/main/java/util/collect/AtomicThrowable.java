package util.collect;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An atomic container to hold a concurrently terminatable Throwable.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {

    /**
     * Atomically adds the given Throwable to this container in a thread-safe
     * manner, or signals that this container has been terminated.
     *
     * @param ex the Throwable to add, null not allowed but not checked
     * @return true if successful, false if this container has been terminated
     */
    public boolean add(Throwable ex) {
        // Concurrent adds are merged into a CompositeException rather than lost.
        return ExceptionHelper.addThrowable(this, ex);
    }

    /**
     * Atomically terminates this container, sets the contents to the
     * terminated indicator Throwable and returns the latest content.
     *
     * @return the last Throwable contained before the termination, possibly null
     */
    public Throwable terminate() {
        // Afterwards add always returns false. A second terminate returns TERMINATED itself.
        return ExceptionHelper.terminate(this);
    }
}
