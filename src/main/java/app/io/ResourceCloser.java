package app.io;

import java.io.Closeable;

/**
 * Closes a reader the way try-with-resources does.
 */
public final class ResourceCloser {
    /**
     * A failure to close is added to the given throwable as suppressed, or thrown when that is
     * null.
     */
    public static void closeResource(Closeable closeable, Throwable cause) throws java.io.IOException {
        try {
            closeable.close();
        } catch (java.io.IOException e) {
            // With no earlier throwable the close failure is the one reported; otherwise it rides
            // along as suppressed, so the original is not hidden.
            if (cause == null) {
                throw e;
            }
            cause.addSuppressed(e);
        }
    }
}
