/*
 * Declares an empty class with no fields or methods.
 */
package com.melviria.dalu;

public class MaskFilterView {
}
