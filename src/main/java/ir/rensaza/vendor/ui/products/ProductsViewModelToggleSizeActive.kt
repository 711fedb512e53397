/*
 * Sets one size's active flag on the selected product through updateSelectedProduct.
 */
package ir.rensaza.vendor.ui.products

    fun ProductsViewModel.toggleSizeActive(sizeIndex: Int, newStatus: Boolean) {
        updateSelectedProduct { product ->
            val newSizes = product.sizes.toMutableList()
            // An index at or past the end leaves the sizes unchanged.
            if (sizeIndex < newSizes.size) {
                newSizes[sizeIndex] =
                    newSizes[sizeIndex].copy(isActive = newStatus)
            }
            product.copy(sizes = newSizes)
        }
    }
