/*
 * Declares an empty class with no fields or methods.
 */
package elvanix.rshankar.smscollection.helpers;

public class MessageHelpers {
}
