/*
 * Declares an empty, non-final class with no constants or members.
 */
package model;

public class MediaConstants {
}
