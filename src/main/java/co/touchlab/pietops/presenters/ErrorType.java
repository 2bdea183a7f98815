/*
 * Kinds of failure passed to showError along with a message.
 */
package co.touchlab.pietops.presenters;

public enum ErrorType
{
    Network,
    Validation,
    Application,
    Other
}
