/*
 * Runs OrderNotificationService and NotificationReceiver under Robolectric against a local
 * StubBackend and inspects the shadow NotificationManager. The polling tests start the service,
 * let the main looper deliver its first poll, then change the backend's orders and move the looper
 * clock forward to reach later polls or reminder delays. The command tests call onStartCommand
 * directly with NEW_ORDER, REMINDER and ORDER_CONFIRMED intents. tearDown destroys any service the
 * test still holds.
 */
package ir.rensaza.vendor.services

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import ir.rensaza.vendor.MainActivity
import ir.rensaza.vendor.TestBackend
import ir.rensaza.vendor.receivers.NotificationReceiver
import ir.rensaza.vendor.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OrderNotificationServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use takes the shadow of the NotificationManager again.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var backend: StubBackend
    /**
     * Null when no service is held; a test that destroys the service itself sets this to null, so
     * tearDown does not destroy it a second time.
     */
    private var service: ServiceController<OrderNotificationService>? = null

    @Before
    fun setUp() {
        backend = TestBackend.start()
        TestBackend.loginAsOwner()
    }

    @After
    fun tearDown() {
        service?.destroy()
    }

    /**
     * Order notifications are expected under the tag "order", with the order id as the
     * notification id.
     */
    private fun order(id: Int): Notification? = notifications.getNotification("order", id)

    /**
     * Calling toString() on a null CharSequence? gives the string "null", so a missing
     * notification or text compares unequal instead of throwing.
     */
    private fun text(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()

    /** Polls run on the main thread: the loop lets the main looper take their answers. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Bounded by wall-clock time: each pass sleeps 20 ms so replies from other threads can
        // arrive, then runs the main-looper tasks they posted.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Creates the service and runs its first poll (seed: orders 1001 and 1002 are pending). */
    private fun startService() {
        service = Robolectric.buildService(OrderNotificationService::class.java).create()
        // Runs whatever create() queued on the main looper before waiting for the poll's results.
        ShadowLooper.idleMainLooper()
        waitFor("the first poll") { order(1001) != null && order(1002) != null }
    }

    @Test
    fun pollNotifiesEachNewPendingOrderOnceBesideTheForegroundNotification() {
        startService()
        val first = order(1001)!!
        assertEquals("🛵 سفارش جدید", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("order_notifications", first.channelId)
        assertEquals("مشتری 501: سفارش جدید ثبت شد!", text(first))
        // savedIntent is the Intent wrapped by the PendingIntent, so a tap must open MainActivity
        // with orderId and the view_order action.
        val tap = shadowOf(first.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(1001, tap.getIntExtra("orderId", 0))
        assertEquals("view_order", tap.getStringExtra("action"))

        // A new pending order with id 1, listed last: the next poll notifies it alone, and the
        // foreground notification (id 1001) appears within that time without replacing it.
        val seeded = backend.state.orders.first { it.id == 1001 }
        // Locks backend.state, the same monitor the server holds while it answers a request, so
        // this change never interleaves with one.
        synchronized(backend.state) { backend.state.orders += seeded.copy(id = 1, createdAt = "2000-01-01T00:00:00") }
        // Moves the looper clock 10 seconds ahead; the test relies on this making the next poll
        // due.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitFor("the second poll") { order(1) != null }
        // assertSame: the notification object for 1001 is unchanged, so the second poll did not
        // post it again.
        assertSame(first, order(1001))
        val foreground = shadowOf(service!!.get()).lastForegroundNotification
        assertEquals("در انتظار سفارشات جدید...", foreground.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Four in all: orders 1001, 1002 and 1, plus the foreground notification.
        assertEquals(4, notifications.allNotifications.size)
    }

    @Test
    fun orderConfirmedOnTheServerGetsNoThreeMinuteReminder() {
        startService()
        val i = backend.state.orders.indexOfFirst { it.id == 1001 }
        // Confirms order 1001 on the backend only; the app makes no call for it.
        synchronized(backend.state) { backend.state.orders[i] = backend.state.orders[i].copy(status = "confirmed") }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitFor("the poll that sees the confirmation") {
            // The service's log line is the only sign the test uses that a poll has seen the
            // confirmation.
            ShadowLog.getLogsForTag("OrderNotification").any { it.msg.contains("Order 1001 confirmed") }
        }

        // After three minutes of looper time, 1001 must keep its first text while 1002, still
        // pending, must show the reminder text.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES)
        assertEquals("مشتری 501: سفارش جدید ثبت شد!", text(order(1001)))
        assertEquals("مشتری 502: ⏰ سفارش شما در انتظار تایید است!", text(order(1002)))
    }

    @Test
    fun newOrderReminderAndOrderConfirmedCommands() {
        service = Robolectric.buildService(OrderNotificationService::class.java).create()
        val s = service!!.get()
        // The last argument is the start id; each call passes a different one.
        s.onStartCommand(Intent("NEW_ORDER").putExtra("orderId", 7).putExtra("userName", "سارا"), 0, 1)
        assertEquals("سارا: سفارش جدید ثبت شد!", text(order(7)))
        s.onStartCommand(Intent("NEW_ORDER").putExtra("orderId", 7).putExtra("userName", "سارا"), 0, 4) // re-added
        s.onStartCommand(Intent("REMINDER").putExtra("title", "تست").putExtra("message", "پیام"), 0, 2)
        // The reminder is expected under id 3000 with no tag.
        val reminder = notifications.getNotification(3000)
        assertEquals("💡 تست", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("reminder_notifications", reminder.channelId)

        s.onStartCommand(Intent("ORDER_CONFIRMED").putExtra("orderId", 7), 0, 3)
        backend.state.orders.clear() // no polled order interferes
        // After ORDER_CONFIRMED, eight minutes of looper time must leave order 7 with its first
        // text, even though NEW_ORDER was sent for it twice.
        ShadowLooper.idleMainLooper(8, TimeUnit.MINUTES)
        assertEquals("سارا: سفارش جدید ثبت شد!", text(order(7)))
    }

    @Test
    fun destroyedServiceSendsNoReminderForAPendingOrder() {
        service = Robolectric.buildService(OrderNotificationService::class.java).create()
        service!!.get().onStartCommand(Intent("NEW_ORDER").putExtra("orderId", 7).putExtra("userName", "سارا"), 0, 1)
        service!!.destroy()
        service = null
        // Three minutes after the service is destroyed, order 7 must still show its first text, so
        // no reminder may fire once the service is gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES)
        assertEquals("سارا: سفارش جدید ثبت شد!", text(order(7)))
    }

    @Test
    fun bootStartsTheServiceAndANotificationClickOpensTheOrder() {
        val receiver = NotificationReceiver()
        receiver.onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Boot completion must start the service; nextStartedService takes the next started
        // service from the shadow application.
        assertEquals(OrderNotificationService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // A click broadcast that carries an order id must open MainActivity with that id and the
        // view_order action.
        receiver.onReceive(app, Intent(NotificationReceiver.ACTION_NOTIFICATION_CLICKED).putExtra(NotificationReceiver.EXTRA_ORDER_ID, 1002))
        val opened = shadowOf(app).nextStartedActivity
        assertNotNull(opened)
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(1002, opened.getIntExtra("orderId", 0))
        assertTrue(opened.getStringExtra("action") == "view_order")
    }
}
