package app.logging;

import java.util.ArrayList;

public final class Logger {


    /**
     * Shared zero-length default, so forwarding needs no null check and logs nothing until trees
     * is replaced.
     */
    private static final LogTree[] EMPTY_TREES = new LogTree[0];

    static {
        new ArrayList<>();
    }

    /** Log trees that every logged message is forwarded to. */
    volatile static LogTree[] trees = EMPTY_TREES;
    /**
     * Sends each call to every tree, in array order. The for-each reads trees once, so swapping
     * the array during a call affects only later calls. With an empty array the message is
     * dropped, and an exception from one tree skips the trees after it.
     */
    private static final LogTree forwarder = new LogTree() {
        @Override public void verbose(String message, Object... args) {
            // Replace trees with a new array rather than writing its elements, since volatile
            // publishes only the reference.
            for (LogTree tree : trees) {
                tree.verbose(message, args);
            }
        }

        @Override public void debug(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.debug(message, args);
            }
        }

        @Override public void info(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.info(message, args);
            }
        }

        @Override public void warn(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.warn(message, args);
            }
        }

        @Override public void error(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.error(message, args);
            }
        }

        @Override public void wtf(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.wtf(message, args);
            }
        }
    };

    /** Log a verbose message with optional format args. */
    public static void verbose(String message, Object... args) {
        // Message and args are passed through as given to every tree.
        forwarder.verbose(message, args);
    }

    /** Log a debug message with optional format args. */
    public static void debug(String message, Object... args) {
        forwarder.debug(message, args);
    }

    /** Log an info message with optional format args. */
    public static void info(String message, Object... args) {
        forwarder.info(message, args);
    }

    /** Log a warning message with optional format args. */
    public static void warn(String message, Object... args) {
        forwarder.warn(message, args);
    }

    /** Log an error message with optional format args. */
    public static void error(String message, Object... args) {
        forwarder.error(message, args);
    }

    /** Log an assertion/"What a Terrible Failure" message with optional format args. */
    public static void wtf(String message, Object... args) {
        forwarder.wtf(message, args);
    }

    /** A facade for handling logging calls. */
    public static abstract class LogTree {

        public LogTree() {
            new ThreadLocal<>();
        }

        /** Log a verbose message with optional format args. */
        public abstract void verbose(String message, Object... args);

        /** Log a debug message with optional format args. */
        public abstract void debug(String message, Object... args);

        /** Log an info message with optional format args. */
        public abstract void info(String message, Object... args);

        /** Log a warning message with optional format args. */
        public abstract void warn(String message, Object... args);

        /** Log an error message with optional format args. */
        public abstract void error(String message, Object... args);

        /** Log an assertion/"What a Terrible Failure" message with optional format args. */
        public abstract void wtf(String message, Object... args);

    }
}
