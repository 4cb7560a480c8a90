/*
 * Declares an empty final class that holds no constants or members.
 */
package e.n.a.tabstrip;

public final class ItemConstants {
}
