/*
 * Declares an empty class with no fields or methods.
 */
package com.calvovia.diff;

public class DiffMarker {
}
