/*
 * Checks under Robolectric that generated resource ids resolve to the expected entries of the
 * merged resource table: drawables, raw audio, fonts, colours, styles, XML, strings and a
 * library's R class. It also checks that the application object is the app's own MyApplication
 * class.
 */
package ir.rensaza.vendor

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pinnedIdsResolveToTheirResources() {
        val res = context.resources
        // getResourceEntryName drops the package and type, so only the bare entry name is
        // compared.
        assertEquals("ic_orders", res.getResourceEntryName(R.drawable.ic_orders))
        assertEquals("order_sound", res.getResourceEntryName(R.raw.order_sound))
        assertEquals("iranyekan_bold", res.getResourceEntryName(R.font.iranyekan_bold))
        // 0xFF000000 is opaque black as an ARGB value; toInt() wraps it to the negative Int that
        // getColor returns.
        assertEquals(0xFF000000.toInt(), res.getColor(R.color.black, null))
        assertNotNull(res.getDrawable(R.drawable.logo_vendor, null))
        assertEquals("Theme.RensazaVendor", res.getResourceEntryName(R.style.Theme_RensazaVendor))
        assertEquals("file_paths", res.getResourceEntryName(R.xml.file_paths))
        assertEquals(context.getString(R.string.app_name), res.getString(0x7f0b0001))
        // A library R class resolves against the same table.
        assertEquals("close_drawer", res.getResourceEntryName(androidx.compose.ui.R.string.close_drawer))
        assertEquals(MyApplication::class.java, context.javaClass)
    }
}
