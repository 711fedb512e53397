/*
 * Orders vendor reviews by their date, latest first.
 */
package ir.rensaza.vendor.ui.reviews

import kotlin.Comparator
import kotlin.comparisons.compareValues

class DateDescending : Comparator<VendorReview> {
    /**
     * Swapping o1 and o2 reverses the order, so null dates sort last.
     */
    override fun compare(o1: VendorReview, o2: VendorReview): Int = compareValues(o2.date, o1.date)
}
