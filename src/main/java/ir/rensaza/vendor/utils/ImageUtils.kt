/*
 * Converts images between Bitmap and the base64 JPEG text the backend exchanges. Picked images go
 * through uriToCompressedBase64, which decodes, shrinks and re-encodes them via bitmapToBase64;
 * received text comes back through base64ToBitmap. Reading and decoding failures in these two
 * paths become null rather than exceptions.
 */
package ir.rensaza.vendor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * Images travel to and from the backend as base64 JPEG text.
 */
object ImageUtils {

    private const val MAX_SIDE = 1024

    /** Decodes base64 (with or without a data: prefix); null for empty or unreadable text. */
    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrBlank()) return null
        return try {
            // Without a "base64," marker, substringAfter returns the whole text. Bytes that are
            // valid base64 but not an image make decodeByteArray return null.
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun bitmapToBase64(bitmap: Bitmap, quality: Int = 85): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        // Multiples of 360, including 0 and -360, return the same instance. Other angles return a
        // new bitmap, with width and height swapped for 90 or 270.
        if (degrees % 360f == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Reads a picked image, scales it to at most 1024 px a side and returns it as base64 JPEG. */
    fun uriToCompressedBase64(context: Context, uri: Uri): String? = try {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { bitmap ->
            val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
            val sized = if (scale < 1f) {
                Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            } else bitmap
            bitmapToBase64(sized)
        }
    } catch (e: Exception) {
        null
    }
}
