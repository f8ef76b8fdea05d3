/*
 * Empty package-private class with no members and no behavior.
 */
package com.calvovia.license;

class ReservedPlaceholder
{
}
