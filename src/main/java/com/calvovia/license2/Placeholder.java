/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.calvovia.license2;

class Placeholder {

}
