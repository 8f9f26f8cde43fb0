package com.talvotra.iceworld;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;

/**
 * Shared by the tests: what the engine stand-in (libgame) printed on standard error, and calls
 * that end the process (System.exit) run without ending the test run.
 */
public final class TestSupport {

    private static ByteArrayOutputStream engine;

    /** Exit status caught by {@link #exitStatus}. */
    public static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    private TestSupport() {
    }

    /** Starts recording standard error afresh; the engine's lines read "game: name(args)". */
    public static synchronized void recordEngine() {
        boolean installed = engine != null;
        engine = new ByteArrayOutputStream();
        if (installed) {
            return;
        }
        final PrintStream original = System.err;
        System.setErr(new PrintStream(original, true) {
            @Override
            public void println(String line) {
                super.println(line);
                synchronized (TestSupport.class) {
                    engine.writeBytes((line + "\n").getBytes());
                }
            }
        });
    }

    public static synchronized String engine() {
        return engine == null ? "" : engine.toString();
    }

    /** Runs the call and gives the status that it passed to System.exit, or null if it did not. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable call) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            call.run();
            return null;
        } catch (ExitCalled e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
