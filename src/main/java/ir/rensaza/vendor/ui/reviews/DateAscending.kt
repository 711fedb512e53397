/*
 * Orders vendor reviews by their date, earliest first.
 */
package ir.rensaza.vendor.ui.reviews

import kotlin.Comparator
import kotlin.comparisons.compareValues

class DateAscending : Comparator<VendorReview> {
    /**
     * compareValues ranks a null date before any non-null one.
     */
    override fun compare(o1: VendorReview, o2: VendorReview): Int = compareValues(o1.date, o2.date)
}
