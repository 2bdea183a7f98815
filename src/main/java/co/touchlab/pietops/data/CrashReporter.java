/*
 * Reporting hook for messages and exceptions; AppPrefs uses it for unreadable addresses.
 */
package co.touchlab.pietops.data;

public interface CrashReporter
{
    void log(String message);

    void logException(Throwable e);
}
