package app.util;

/**
 * Names the app's log lines: its simple name is the tag.
 */
public final class AppLog {

    /**
     * The constructor is private, so no instance is ever made.
     */
    private AppLog() {
    }
}
