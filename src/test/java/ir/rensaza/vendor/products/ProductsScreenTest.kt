/*
 * Robolectric tests that drive ProductsScreen against the StubBackend, with native graphics so
 * that bitmaps are really drawn and their pixels can be read back. setUp starts the backend and
 * logs in as the owner. open() composes the screen and waits until both the products and the
 * vendor's own categories have loaded. The matcher helpers narrow nodes to a dialog, to one
 * product card (through an ancestor that carries the product's name) or to the image editor. Tests
 * either act through the UI and then poll backend.state under its lock, or change that state first
 * (giveImage, removals) so the server answers differently.
 */
package ir.rensaza.vendor.products

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.data.remote.VendorProductDto
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.stubs.StubBackend
import ir.rensaza.vendor.ui.products.ProductsScreen
import ir.rensaza.vendor.utils.ImageUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** ProductsScreen → ProductsViewModel → the app's Retrofit client → the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductsScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        // Login happens here for every test. The retry and refusal tests then override the token
        // or the vendor id.
        backend = TestBackend.start()
        TestBackend.loginAsOwner()
    }

    /**
     * Reports whether any merged node matches, without asserting, so it can serve as a waitUntil
     * condition.
     */
    private fun shows(m: SemanticsMatcher) = rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    private fun shows(text: String) = shows(hasText(text))
    /**
     * Unlike the orders tests, this wait does not advance the main looper. It polls for up to 10
     * 000 ms of real time and then fails.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000, condition)
    /**
     * Restricting a match to nodes inside a dialog window keeps the sheet's fields apart from the
     * list's cards.
     */
    private fun inDialog(m: SemanticsMatcher) = m and hasAnyAncestor(isDialog())
    /**
     * An editable node whose text equals the given string, whether that text is its current value
     * or its label. For example, field("20") finds the stock field that currently holds 20.
     */
    private fun field(text: String) = hasSetTextAction() and hasText(text)
    /**
     * The ancestor test means the matched node lies under the card whose merged text includes the
     * product's name.
     */
    private fun inCard(name: String, m: SemanticsMatcher) = m and hasAnyAncestor(hasText(name))
    /**
     * Returns null once the product has been deleted on the server.
     */
    private fun product(id: Int): VendorProductDto? = synchronized(backend.state) { backend.state.products.firstOrNull { it.id == id } }

    /**
     * Must run before open() so the first load already carries the image. indexOfFirst gives -1
     * for an unknown id, so the id has to exist.
     */
    private fun giveImage(id: Int, bitmap: Bitmap) = synchronized(backend.state) {
        val i = backend.state.products.indexOfFirst { it.id == id }
        backend.state.products[i] = backend.state.products[i].copy(image = ImageUtils.bitmapToBase64(bitmap))
    }

    /** Inside the image editor's dialog. */
    private val editor = hasAnyAncestor(isDialog() and hasAnyDescendant(hasText("✏️ ویرایش تصویر")))

    private fun open() {
        rule.setContent { ProductsScreen() }
        // Categories load beside the products (main, then the vendor's own, which carry a delete button).
        waitFor { shows("پیتزا مخصوص") && shows(hasContentDescription("حذف دسته\u200cبندی")) }
    }

    @Test
    fun productsOfTwoCategoriesShowAndSearchAndChipsNarrowTheList() {
        open()
        assertTrue(shows("چیزبرگر") && shows("پک خانواده"))
        // Only the vendor's own category carries a delete button, never a main one.
        assertEquals(1, rule.onAllNodes(hasContentDescription("حذف دسته\u200cبندی")).fetchSemanticsNodes().size)

        // The screen's only editable node at this point is the search field.
        rule.onNode(hasSetTextAction()).performTextInput("برگر")
        waitFor { !shows("پیتزا مخصوص") }
        assertTrue(shows("چیزبرگر"))
        // The only clickable node inside the search field is its clear button, which brings back
        // the full list.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        waitFor { shows("پیتزا مخصوص") }

        // hasClickAction selects the category chip among other nodes that carry the same text.
        rule.onNode(hasText("برگر") and hasClickAction()).performClick()
        waitFor { !shows("پیتزا مخصوص") }
        assertTrue(shows("چیزبرگر") && !shows("پیتزا مارگاریتا") && !shows("پک خانواده"))
        rule.onNode(hasText("پیشنهاد ویژه") and hasClickAction()).performClick()
        waitFor { shows("پک خانواده") && !shows("چیزبرگر") }
        rule.onNode(hasText("نمایش همه")).performClick()
        waitFor { shows("چیزبرگر") && shows("پیتزا مخصوص") }
    }

    @Test
    fun aProductIsAddedWithASizeAndEdited() {
        open()
        rule.onNode(hasText("برگر") and hasClickAction()).performClick()
        rule.onNode(hasText("افزودن محصول جدید") and hasClickAction()).performClick()
        waitFor { shows(inDialog(hasText("اطلاعات محصول را وارد کنید"))) }
        // The sheet opens on the selected chip's category.
        rule.onNode(inDialog(hasText("برگر"))).assertExists()
        rule.onNode(inDialog(field("نام محصول"))).performTextInput("برگر ویژه")
        // The only switch in the sheet is the one that later produces isMultiSize = true.
        rule.onNode(inDialog(isToggleable())).performClick()
        rule.onNode(inDialog(field("ایتم"))).performTextInput("خانواده")
        rule.onNode(inDialog(field("قیمت (تومان)"))).performTextInput("300000")
        // Several fields carry this label. The last one in tree order is used, and the size
        // assertion below shows that its value lands in the row.
        rule.onAllNodes(inDialog(field("قیمت تخفیفی"))).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput("280000")
        rule.onNode(inDialog(hasText("افزودن محصول"))).performScrollTo().performClick()

        // The typed name also stands in the sheet's field, so the wait is on the stand-in.
        waitFor { synchronized(backend.state) { backend.state.products.any { it.name == "برگر ویژه" } } }
        val added = synchronized(backend.state) { backend.state.products.single { it.name == "برگر ویژه" } }
        // Category 2 comes from the chip selected before the sheet opened.
        assertEquals(2, added.categoryId)
        assertEquals(true, added.isMultiSize)
        // Row fields: name, price, discount price.
        assertEquals(listOf(Triple("خانواده", 300000L, 280000L)), added.sizes!!.map { Triple(it.name, it.price, it.oldPrice) })

        rule.onNode(hasText("نمایش همه")).performClick()
        waitFor { shows("پیتزا مارگاریتا") }
        rule.onNode(hasText("پیتزا مارگاریتا") and hasClickAction()).performClick()
        waitFor { shows(inDialog(hasText("ویرایش محصول"))) }
        // The dropdown shows the product's own category.
        rule.onNode(inDialog(hasText("پیتزا"))).assertExists()
        // The name field is found by its current value, which is the product's name.
        rule.onNode(inDialog(field("پیتزا مارگاریتا"))).performTextReplacement("پیتزا مارگاریتای ویژه")
        rule.onNode(inDialog(hasText("ذخیره"))).performScrollTo().performClick()
        waitFor { product(202)?.name == "پیتزا مارگاریتای ویژه" }
        // Editing only the name leaves the product in its own category, 1.
        assertEquals(1, product(202)!!.categoryId)
        waitFor { shows("پیتزا مارگاریتای ویژه") && !shows(inDialog(hasText("ویرایش محصول"))) }
    }

    @Test
    fun aProductIsToggledAndOneDeleted() {
        open()
        rule.onNode(inCard("نوشابه", isToggleable())).performClick()
        waitFor { product(204)?.isActive == false }
        // runCatching turns the failed assertion into false, so the wait keeps polling until the
        // switch shows as off.
        waitFor { runCatching { rule.onNode(inCard("نوشابه", isToggleable())).assertIsOff() }.isSuccess }

        rule.onNode(inCard("سالاد سزار", hasContentDescription("حذف محصول"))).performClick()
        rule.onNode(inDialog(hasText("آیا از حذف محصول «سالاد سزار» مطمئنید؟"))).assertExists()
        rule.onNode(inDialog(hasText("حذف"))).performClick()
        // The product must be gone both from the server and from the screen.
        waitFor { product(205) == null && !shows("سالاد سزار") }
    }

    @Test
    fun sizesOnACardAreAddedEditedToggledAndDeleted() {
        open()
        val card = "چیزبرگر"
        // The add-size button belongs to this card, so the dialog adds the new size to product
        // 203.
        rule.onNode(inCard(card, hasText("افزودن ایتم"))).performClick()
        rule.onNode(inDialog(field("نام ایتم (مثلاً ۳ تکه، ۴ عددی)"))).performTextInput("سه‌تایی")
        rule.onNode(inDialog(field("قیمت فروش فعلی (تومان)"))).performTextInput("400000")
        rule.onNode(inDialog(hasText("افزودن"))).performClick()
        // The new size is appended after the two seeded sizes.
        waitFor { product(203)?.sizes?.map { it.name } == listOf("تک", "دوبل", "سه‌تایی") }

        // Per size row: edit, delete (then its switch); the card's own buttons are left out.
        val rowButtons = inCard(card, hasClickAction()) and !isToggleable() and
            !hasContentDescription("حذف محصول") and !hasText("افزودن ایتم")
        // Index 0 is the first row's edit button, which turns that row into editable fields.
        rule.onAllNodes(rowButtons)[0].performClick()
        // This field is found by the first size's seeded price, 190000.
        rule.onNode(inCard(card, field("190000"))).performTextReplacement("200000")
        rule.onNode(inCard(card, field("قبل از تخفیف"))).performTextInput("180000")
        rule.onNode(inCard(card, hasText("ذخیره"))).performClick()
        // The value typed into the second field ends up in oldPrice.
        waitFor { product(203)?.sizes?.first()?.let { it.price == 200000L && it.oldPrice == 180000L } == true }

        // The card's switches run in this order: the product's switch, then size 0, then size 1.
        // Index 2 is therefore the switch of sizes[1].
        rule.onAllNodes(inCard(card, isToggleable()))[2].performClick()
        waitFor { product(203)?.sizes?.get(1)?.isActive == false }

        // Rows give edit then delete, so index 1 is the first row's delete. Removing it leaves
        // only the other two sizes.
        rule.onAllNodes(rowButtons)[1].performClick()
        waitFor { product(203)?.sizes?.map { it.name } == listOf("دوبل", "سه‌تایی") }
    }

    @Test
    fun aRefusedSizeToggleIsUndoneAndTheRefusalShown() {
        open()
        // The burger was deleted elsewhere meanwhile, so the server refuses its update.
        synchronized(backend.state) { backend.state.products.removeIf { it.id == 203 } }
        // Index 1 is the first size's switch, after the product's own switch. The server cannot
        // find product 203, so it refuses the update.
        rule.onAllNodes(inCard("چیزبرگر", isToggleable()))[1].performClick()
        waitFor { shows("محصول یافت نشد") }
        // After the refusal the switch is back on, and the refusal message is shown.
        rule.onAllNodes(inCard("چیزبرگر", isToggleable()))[1].assertIsOn()
    }

    @Test
    fun inventoryQuantityIsSaved() {
        open()
        rule.onNode(hasText("مدیریت موجودی")).performClick()
        waitFor { shows(inDialog(hasText("فعال = موجود است | غیرفعال = موجود نیست"))) }
        // Product 201's row: digits only, at most four.
        rule.onNode(inDialog(field("20"))).performTextReplacement("12a345")
        // Non-digits are dropped and the value is cut to four characters: "12a345" becomes "12345"
        // and then "1234".
        rule.onNode(inDialog(field("1234"))).assertExists()
        // The first submit button belongs to product 201's row, as the stock assertion below
        // confirms.
        rule.onAllNodes(inDialog(hasText("ثبت")))[0].performClick()
        waitFor { product(201)?.stockQuantity == 1234 }
    }

    @Test
    fun aVendorCategoryIsAddedAndDeletedAndADuplicateRefused() {
        open()
        fun add(name: String) {
            rule.onNode(hasContentDescription("افزودن دسته\u200cبندی")).performClick()
            // The add button stays disabled until a name is typed.
            rule.onNode(inDialog(hasText("افزودن"))).assertIsNotEnabled()
            rule.onNode(inDialog(hasSetTextAction())).performTextInput(name)
            rule.onNode(inDialog(hasText("افزودن"))).performClick()
        }
        // Counts how many server-side vendor categories carry this name.
        fun dessert() = synchronized(backend.state) { backend.state.vendorCategories.count { it.name == "دسر" } }
        add("دسر")
        waitFor { dessert() == 1 && shows(hasText("دسر") and hasClickAction()) }

        add("دسر")
        waitFor { shows("❌ این دسته‌بندی قبلاً اضافه شده است") }
        // The refused duplicate did not add a second entry on the server.
        assertEquals(1, dessert())

        // Only vendor categories have the delete icon, and this one sits under the new category's
        // chip.
        rule.onNode(inCard("دسر", hasContentDescription("حذف دسته\u200cبندی"))).performClick()
        rule.onNode(inDialog(hasText("حذف"))).performClick()
        waitFor { dessert() == 0 && !shows(hasText("دسر") and hasClickAction()) }
    }

    @Test
    fun retryReloadsTheProductsOnceTheBackendAnswers() {
        // An invalid token makes the first load fail and show the retry button.
        VendorTokenManager.saveToken("expired")
        rule.setContent { ProductsScreen() }
        waitFor { shows("تلاش مجدد") }
        rule.onNode(hasText("تلاش مجدد")).performClick()
        // The first attempt is refused (401); the session comes back before the next one.
        Thread.sleep(500)
        rule.waitForIdle()
        TestBackend.loginAsOwner()
        // Moving the main looper 3 s forward covers whatever delay the view model has posted
        // before its next attempt, which now carries the restored session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { shows("پیتزا مخصوص") }
    }

    @Test
    fun aRefusedRefreshEndsItsSpinnerWithTheRefusalAndItsRetry() {
        // The backend refuses the products of a store it does not know (success=false, no exception).
        VendorTokenManager.saveVendorId(99)
        rule.setContent { ProductsScreen() }
        waitFor { shows("فروشگاه یافت نشد") }
        rule.onNode(hasText("تلاش مجدد")).performClick()
        // The retry button disappears while the refresh is running.
        waitFor { !shows("تلاش مجدد") }
        // Three refused attempts, 2 s and 4 s apart.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); shows("تلاش مجدد") }
        assertTrue(shows("فروشگاه یافت نشد"))
        // With the real vendor id back, the next retry loads the products.
        VendorTokenManager.saveVendorId(TestBackend.VENDOR_ID)
        rule.onNode(hasText("تلاش مجدد")).performClick()
        waitFor { shows("پیتزا مخصوص") }
    }

    @Test
    fun theImageEditorCropsTheRotatedPictureToTheFramedSquare() {
        // 400×200, left half red and right half blue: rotated a quarter turn, the blue half is below.
        val pixels = IntArray(400 * 200) { if (it % 400 < 200) Color.RED else Color.BLUE }
        val bitmap = Bitmap.createBitmap(pixels, 400, 200, Bitmap.Config.ARGB_8888)
        giveImage(202, bitmap)
        open()

        rule.onNode(hasText("پیتزا مارگاریتا") and hasClickAction()).performClick()
        rule.onNode(inDialog(hasText("ویرایش تصویر"))).performClick()
        // The rotation turns the 400×200 picture into 200×400, with the blue half at the bottom.
        rule.onNode(hasText("چرخش") and editor).performClick()
        // This switches the editor into crop mode.
        rule.onNode(hasText("تنظیم") and editor).performClick()
        // Fingers spread and move down: zoomed in, the frame sits on the lower (blue) part. The
        // dialog's surface merges the image's semantics, so the image is found unmerged.
        rule.onNode(hasContentDescription("تصویر محصول") and editor, useUnmergedTree = true).performTouchInput {
            // The fingers start 40 px apart with their midpoint at (150, 100) and end 240 px apart
            // with their midpoint at (150, 250). That is about a sixfold zoom with a 150 px pan
            // downward.
            pinch(Offset(130f, 100f), Offset(30f, 250f), Offset(170f, 100f), Offset(270f, 250f))
        }
        // The steps run in order: keep the crop, confirm the editor's changes, then save the
        // product.
        rule.onNode(hasText("ثبت") and editor).performClick()
        rule.onNode(hasText("✓ تأیید تغییرات") and editor).performClick()
        rule.onNode(inDialog(hasText("ذخیره"))).performScrollTo().performClick()
        waitFor { !shows(inDialog(hasText("ویرایش محصول"))) }

        val saved = ImageUtils.base64ToBitmap(product(202)!!.image)!!
        assertEquals(saved.width, saved.height)
        // A square smaller than 200 px is a cut from the rotated picture, not the whole of it.
        assertTrue("side ${saved.width}", saved.width < 200)
        for (x in 0 until saved.width) for (y in 0 until saved.height) {
            val c = saved.getPixel(x, y)
            // Every pixel must be blue and not red, so the frame lies entirely inside the blue
            // half.
            assertTrue("pixel $x,$y", Color.blue(c) > 180 && Color.red(c) < 80)
        }
    }

    @Test
    fun theImageEditorShowsThePictureOnceInCropMode() {
        // 400×200 red: fitted into the 300 px viewer it spans y 75..225, so y 60 is background.
        giveImage(202, Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        open()
        rule.onNode(hasText("پیتزا مارگاریتا") and hasClickAction()).performClick()
        rule.onNode(inDialog(hasText("ویرایش تصویر"))).performClick()
        rule.onNode(hasText("تنظیم") and editor).performClick()

        val viewer = rule.onNode(hasContentDescription("تصویر محصول") and editor, useUnmergedTree = true).fetchSemanticsNode().boundsInWindow
        // The viewer is 300 px wide, which the y 75..225 span in the comment above relies on.
        assertEquals(300f, viewer.width)
        // The dialog's decor view is drawn into a bitmap on the UI thread so the pixels outside
        // the fitted picture can be read.
        val view = ShadowDialog.getLatestDialog().window!!.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(shot)) }
        // The point sits 15 px above the picture's top edge. A red pixel there would mean the
        // picture is also drawn outside its fitted area.
        assertTrue(Color.green(shot.getPixel(viewer.left.toInt() + 75, viewer.top.toInt() + 60)) > 150)
    }

    @Test
    fun theImageEditorRotatesAndRemovesTheProductImage() {
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        giveImage(202, bitmap)
        open()

        rule.onNode(hasText("پیتزا مارگاریتا") and hasClickAction()).performClick()
        rule.onNode(inDialog(hasText("ویرایش تصویر"))).performClick()
        rule.onNode(hasText("چرخش") and editor).performClick()
        rule.onNode(hasText("✓ تأیید تغییرات") and editor).performClick()
        rule.onNode(inDialog(hasText("ذخیره"))).performScrollTo().performClick()
        // Rotating 40×20 gives a width of 20, so the decoded width shows the rotated image was
        // saved.
        waitFor { product(202)?.image?.let { ImageUtils.base64ToBitmap(it)?.width } == 20 }
        waitFor { !shows(inDialog(hasText("ویرایش محصول"))) }

        // The second part removes the image of product 201.
        rule.onNode(hasText("پیتزا مخصوص") and hasClickAction()).performClick()
        rule.onNode(inDialog(hasText("ویرایش تصویر"))).performClick()
        rule.onNode(hasText("حذف") and editor).performClick()
        rule.onNode(inDialog(hasText("ذخیره"))).performScrollTo().performClick()
        waitFor { product(201)?.image == "" }
    }
}
