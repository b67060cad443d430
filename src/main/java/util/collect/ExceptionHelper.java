package util.collect;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.exceptions.CompositeException;

/**
 * Helper utility class to support Exception handling.
 */
public final class ExceptionHelper {


    /** The shared terminated indicator. */
    public static final Throwable TERMINATED = new TerminatedException();

    /**
     * Atomically updates the target field to include a Throwable exception in a
     * thread-safe way. An existing Throwable is combined with the new one.
     *
     * @param field the target field
     * @param ex    the Throwable to atomically add to the field, null not allowed but not checked
     * @return true if the operation succeeded, false if the target field holds
     * the {@link #TERMINATED} instance.
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> field, Throwable ex) {
        // If another thread changes the field between the get and the CAS, the update is rebuilt
        // from the new value.
        for (;;) {
            Throwable current = field.get();

            // Compared by identity, so only the shared instance marks termination.
            if (current == TERMINATED) {
                return false;
            }

            Throwable update;
            if (current == null) {
                update = ex;
            } else {
                // Each later add wraps the current value together with the new one.
                update = new CompositeException(current, ex);
            }

            if (field.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Atomically swaps in the TERMINATED instance into the field causing any
     * further addThrowable to return false, as well as returning the latest
     * exception value.
     *
     * @param field the target field
     * @return the Throwable that was in the field before termination
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> field) {
        // When the field is already terminated, TERMINATED is returned. Callers must check for it
        // before treating the result as a real error.
        Throwable current = field.get();
        if (current != TERMINATED) {
            current = field.getAndSet(TERMINATED);
        }
        return current;
    }

    /**
     * If the Throwable instance is an Error, it is thrown as it is, otherwise it is wrapped into a RuntimeException
     * (except if it already is one) and returned.
     *
     * @param error the Throwable to check and rethrow
     * @return the RuntimeException instance ready to be thrown.
     */
    public static RuntimeException wrapOrThrow(Throwable error) {
        // Errors are thrown, not returned, so the method does not return for them.
        if (error instanceof Error) {
            throw (Error)error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException)error;
        }
        return new RuntimeException(error);
    }

    /** Indicator Throwable marking a terminated container. */
    static final class TerminatedException extends Throwable {

        TerminatedException() {
            super("No further exceptions");
        }

        /**
         * Skipping the stack capture lets the single shared instance be built without a trace.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
