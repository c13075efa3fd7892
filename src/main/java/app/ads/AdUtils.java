/*
 * Empty class in the ads package; it declares no members.
 */
package app.ads;

public class AdUtils {
}
