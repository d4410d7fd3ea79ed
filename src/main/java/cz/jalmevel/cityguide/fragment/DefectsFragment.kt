/*
 * Declares the compile-time string constant BUNDLE_DEFECT, whose value is its own name.
 */
package cz.jalmevel.cityguide.fragment

const val BUNDLE_DEFECT = "BUNDLE_DEFECT"
