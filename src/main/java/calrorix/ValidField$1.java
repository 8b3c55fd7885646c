/*
 * Declares an empty package-private class with no fields or methods.
 */
package calrorix;

class ValidField$1 {
}
