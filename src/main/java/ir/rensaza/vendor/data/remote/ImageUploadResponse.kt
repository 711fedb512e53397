package ir.rensaza.vendor.data.remote

/**
 * Response from image upload API
 */
data class ImageUploadResponse(
    val url: String,
    val fileName: String
)
