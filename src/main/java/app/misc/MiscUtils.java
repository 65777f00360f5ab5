/*
 * Declares the class MiscUtils, which has no fields or methods.
 */
package app.misc;

public class MiscUtils {
}
