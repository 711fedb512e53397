/*
 * Runs a started Android service that polls the vendor's orders every 10 seconds and posts a
 * high-priority notification for each pending order it is not yet tracking. Each tracked order
 * gets a TimerData in orderTimers and two delayed main-thread runnables: a reminder after 3
 * minutes and a transfer step after 8 minutes. Both runnables skip their work once confirmation or
 * replacement sets the entry's transferred flag. Orders can also arrive through intents handled in
 * onStartCommand, which also confirms orders and posts general reminders. Intents, timers and the
 * polling coroutine all run on the main thread, so orderTimers is only touched there. onDestroy
 * stops the poll loop, drops pending timers and cancels the coroutine scope, and BootReceiver
 * starts the service after boot.
 */
package ir.rensaza.vendor.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import ir.rensaza.vendor.MainActivity
import ir.rensaza.vendor.R
import ir.rensaza.vendor.data.remote.VendorRetrofitClient
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.utils.DateUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * All state lives in memory, so after the service is recreated the next poll rebuilds the tracked
 * orders, treating each still-pending order as new and notifying for it again.
 */
class OrderNotificationService : Service() {

    private val TAG = "OrderNotification"
    /**
     * SupervisorJob keeps one failed coroutine from cancelling its siblings; IO is the default
     * dispatcher, used by transfer coroutines, while checkNewOrders switches to Main.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Per-order state captured by that order's two timer runnables; notificationSent and
     * transferred are flipped in place, so a runnable sees changes made after it was posted.
     */
    data class TimerData(
        val orderId: Int,
        val userId: Int,
        val userName: String,
        val startTime: Long,
        var notificationSent: Boolean = false,
        var smsSent: Boolean = false,
        var transferred: Boolean = false
    )

    /**
     * Keyed by order id. An entry stays after its transfer has fired, which stops the poll from
     * re-adding an order that is still pending; only confirmation removes it.
     */
    private val orderTimers = mutableMapOf<Int, TimerData>()
    /**
     * Kept together with notificationRunnable so onDestroy can remove the polling loop from the
     * main looper.
     */
    private var notificationHandler: Handler? = null
    private var notificationRunnable: Runnable? = null
    // Posts the per-order reminder and transfer timers; onDestroy drops the pending ones.
    private val timerHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val NOTIFICATION_ID = 1001
        private const val NOTIFICATION_CHANNEL_ID = "order_notifications"
        private const val NOTIFICATION_CHANNEL_ID_REMINDER = "reminder_notifications"
        // Polling period in milliseconds: one order fetch every 10 seconds.
        private const val CHECK_INTERVAL = 10000L
        // Points at the raw resource order_sound in this package; used both by the order channel
        // and by the order notification builder.
        private const val ORDER_SOUND_URI = "android.resource://ir.rensaza.vendor/raw/order_sound"
    }

    override fun onCreate() {
        super.onCreate()
        // Channels must exist before any notification is built on them, including the foreground
        // one.
        createNotificationChannels()
        startForegroundWithDelay()
        startOrderChecking()
        Log.d(TAG, "✅ OrderNotificationService started")
    }

    /**
     * startForeground is posted one second later on the main looper rather than called here; the
     * outer catch only covers the posting, while failures of startForeground itself are caught
     * inside the runnable.
     */
    private fun startForegroundWithDelay() {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    startForeground(NOTIFICATION_ID, createForegroundNotification())
                    Log.d(TAG, "✅ Foreground started")
                } catch (e: SecurityException) {
                    // A SecurityException from startForeground is logged instead of crashing the
                    // process.
                    Log.e(TAG, "❌ SecurityException: ${e.message}")
                }
            }, 1000)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error starting foreground: ${e.message}")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as delivered when a sticky service is recreated, and any unknown action
        // do nothing.
        intent?.let {
            when (it.action) {
                "NEW_ORDER" -> {
                    // Missing extras fall back to 0 for ids and to default strings for names and
                    // texts.
                    val orderId = it.getIntExtra("orderId", 0)
                    val userId = it.getIntExtra("userId", 0)
                    val userName = it.getStringExtra("userName") ?: "مشتری"
                    handleNewOrder(orderId, userId, userName)
                }
                "ORDER_CONFIRMED" -> {
                    val orderId = it.getIntExtra("orderId", 0)
                    handleOrderConfirmed(orderId)
                }
                "REMINDER" -> {
                    val title = it.getStringExtra("title") ?: "یادآوری"
                    val message = it.getStringExtra("message") ?: ""
                    sendReminderNotification(title, message)
                }
            }
        }
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY
    }

    /**
     * Does nothing without the VIBRATE permission. From API 26 it uses a one-shot VibrationEffect
     * at default amplitude, and older devices take the deprecated duration call; any error is
     * logged, not thrown.
     */
    private fun vibrate(duration: Long) {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.VIBRATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(duration)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Vibrate error: ${e.message}")
        }
    }

    /**
     * Builds and posts one notification for an order, then vibrates for 500 ms. Every exception is
     * caught and logged, so callers never see a failure; the DateUtils timestamp appears only in
     * the expanded text.
     */
    private fun sendOrderNotification(orderId: Int, userName: String, message: String) {
        try {
            val notificationManager = NotificationManagerCompat.from(this)
            val currentTime = DateUtils.getCurrentPersianDateTime()
            val viewOrder = Intent(this, MainActivity::class.java).apply {
                putExtra("orderId", orderId)
                putExtra("action", "view_order")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The order id is the request code, because PendingIntents that differ only in extras
            // are otherwise the same one, and FLAG_UPDATE_CURRENT would overwrite the orderId of
            // an earlier order.
            val viewOrderPendingIntent = PendingIntent.getActivity(
                this,
                orderId,
                viewOrder,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val soundUri = Uri.parse(ORDER_SOUND_URI)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // On API 26 and later the channel's sound, vibration and importance decide, and
            // setSound, setVibrate and setPriority here take effect on older devices. The vibrate
            // pattern means 0 ms wait, 500 on, 200 off, 500 on.
            val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("🛵 سفارش جدید")
                .setContentText("$userName: $message")
                .setSmallIcon(R.drawable.ic_orders)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setAutoCancel(true)
                .setContentIntent(viewOrderPendingIntent)
                .setSound(soundUri)
                .setVibrate(longArrayOf(0, 500, 200, 500))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText("🛵 سفارش جدید از $userName\n📋 $message\n⏰ $currentTime")
                        .setBigContentTitle("سفارش جدید")
                        .setSummaryText("بام شاد فروشندگان")
                )
                .addAction(R.drawable.ic_orders, "مشاهده سفارش", viewOrderPendingIntent)
                .build()

            // Posted under the tag "order" with the order id, so it can't collide with the
            // untagged foreground (1001) and reminder (3000) ids. A second notification for the
            // same order replaces the first instead of stacking.
            notificationManager.notify("order", orderId, notification)
            // Reached only if notify did not throw.
            vibrate(500)
            Log.d(TAG, "🔔 Notification sent for order $orderId")

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error sending notification: ${e.message}")
        }
    }

    /**
     * Posts a general reminder on the default-importance channel under the fixed id 3000, so each
     * new reminder replaces the previous one; tapping it opens MainActivity with no extras.
     */
    private fun sendReminderNotification(title: String, message: String) {
        try {
            val notificationManager = NotificationManagerCompat.from(this)
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID_REMINDER)
                .setContentTitle("💡 $title")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_orders)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                        .setBigContentTitle(title)
                        .setSummaryText("بام شاد فروشندگان")
                )
                .build()

            notificationManager.notify(3000, notification)
            vibrate(200)

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error sending reminder notification: ${e.message}")
        }
    }

    /**
     * Runs only on API 26 and later. Recreating a channel with an existing id keeps the sound,
     * vibration and importance it was first created with, and only the name and description
     * update.
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val orderChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "سفارشات جدید",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "نوتیفیکیشن‌های سفارشات جدید"
                enableVibration(true)
                vibrationPattern = longArrayOf(0, 500, 200, 500)
                setSound(
                    Uri.parse(ORDER_SOUND_URI),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT
                )
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            }

            val reminderChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID_REMINDER,
                "یادآوری‌ها",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "یادآوری‌های سیستم"
                enableVibration(true)
                lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            }

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            listOf(orderChannel, reminderChannel).forEach { channel ->
                manager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Builds the ongoing notification passed to startForeground; it uses the order channel, and
     * tapping it opens MainActivity without extras.
     */
    private fun createForegroundNotification(): android.app.Notification {
        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("🛵 بام شاد فروشندگان")
            .setContentText("در انتظار سفارشات جدید...")
            .setSmallIcon(R.drawable.ic_orders)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * Called both from NEW_ORDER intents and from the poll for pending orders not yet tracked.
     */
    private fun handleNewOrder(orderId: Int, userId: Int, userName: String) {
        Log.d(TAG, "🆕 New order received: ID=$orderId, User=$userName")
        // Re-adding an existing order id replaces its TimerData and resets startTime and the
        // flags; the replaced one is marked transferred, so its pending runnables do nothing.
        orderTimers.put(orderId, TimerData(orderId, userId, userName, System.currentTimeMillis()))?.transferred = true
        sendOrderNotification(orderId, userName, "سفارش جدید ثبت شد!")
        // The map entry must already exist here, because startTimerForOrder reads it and returns
        // without posting if it is missing.
        startTimerForOrder(orderId)
    }

    /**
     * The runnables hold the TimerData object itself rather than looking it up by id when they
     * fire. Example: for an order added at t=0, the waiting reminder goes out at 3 minutes if it
     * is still unconfirmed, and the transfer step runs at 8 minutes. If the order is confirmed at
     * 5 minutes, the reminder has already gone out and the transfer step is skipped.
     */
    private fun startTimerForOrder(orderId: Int) {
        val timer = orderTimers[orderId] ?: return
        timerHandler.postDelayed({
            // notificationSent makes the reminder fire at most once per TimerData.
            if (!timer.notificationSent && !timer.transferred) {
                sendOrderNotification(orderId, timer.userName, "⏰ سفارش شما در انتظار تایید است!")
                timer.notificationSent = true
                Log.d(TAG, "⏰ Reminder notification sent for order $orderId")
            }
        }, 180_000)

        // transferred is set right after the transfer coroutine is launched. Both that coroutine
        // and this block notify under the same tag and order id, so whichever posts last is the
        // one shown.
        timerHandler.postDelayed({
            if (!timer.transferred) {
                transferOrderToNextUser(orderId)
                timer.transferred = true
                getNextUser()?.let { nextUser ->
                    sendOrderNotification(orderId, nextUser, "سفارش به شما منتقل شد!")
                    Log.d(TAG, "🔄 Order $orderId transferred to $nextUser")
                }
            }
        }, 480_000)
    }

    /**
     * Runs on the IO dispatcher of serviceScope and posts its notification from there, only when
     * getNextUserId returns a positive id; errors are logged.
     */
    private fun transferOrderToNextUser(orderId: Int) {
        serviceScope.launch {
            try {
                val nextUserId = getNextUserId()
                val nextUserName = getUserName(nextUserId)
                if (nextUserId > 0) {
                    Log.d(TAG, "✅ Order $orderId transferred to user $nextUserId ($nextUserName)")
                    sendOrderNotification(orderId, nextUserName, "سفارش جدید به شما منتقل شد!")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error transferring order: ${e.message}")
            }
        }
    }

    private fun getUserName(userId: Int): String = "کاربر $userId"
    private fun getNextUserId(): Int = 2
    private fun getNextUser(): String? = "کاربر بعدی"

    /**
     * Called from intents and from the poll once a tracked order is no longer pending; an id that
     * is not in the map is ignored.
     */
    private fun handleOrderConfirmed(orderId: Int) {
        Log.d(TAG, "✅ Order $orderId confirmed")
        // The pending runnables hold this TimerData: marking it transferred stops both of them.
        orderTimers.remove(orderId)?.transferred = true
    }

    /**
     * The first check runs as soon as the main looper handles the post, then the runnable reposts
     * itself every CHECK_INTERVAL until onDestroy removes it.
     */
    private fun startOrderChecking() {
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                checkNewOrders()
                handler.postDelayed(this, CHECK_INTERVAL)
            }
        }
        handler.post(runnable)
        notificationHandler = handler
        notificationRunnable = runnable
    }

    /**
     * The coroutine runs on the main thread, where the intents and timers also touch orderTimers;
     * the suspending network call does not block it. The coroutine returns without polling until a
     * positive vendor id is stored.
     */
    private fun checkNewOrders() {
        serviceScope.launch(Dispatchers.Main) {
            try {
                val vendorId = VendorTokenManager.getVendorId()
                if (vendorId <= 0) return@launch
                val response = VendorRetrofitClient.api.getOrders(vendorId)
                if (response.success && response.data != null) {
                    // Example: order 7 first seen as pending is added and notified. A later poll
                    // that still shows it pending skips it because it is tracked, and once its
                    // status is anything else it is removed and its timers are disarmed.
                    response.data.forEach { order ->
                        if (order.status == "pending" && !orderTimers.containsKey(order.id)) {
                            // The displayed name is built from the user id.
                            handleNewOrder(order.id, order.userId, "مشتری ${order.userId}")
                        }
                        if (order.status != "pending" && orderTimers.containsKey(order.id)) handleOrderConfirmed(order.id)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error checking orders: ${e.message}")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling first; removeCallbacksAndMessages(null) then clears every reminder and
        // transfer runnable still posted on timerHandler.
        notificationRunnable?.let { notificationHandler?.removeCallbacks(it) }
        notificationHandler = null
        notificationRunnable = null
        timerHandler.removeCallbacksAndMessages(null)
        // Cancels any in-flight order fetch and transfer coroutine.
        serviceScope.cancel()
        Log.d(TAG, "❌ Service destroyed")
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Starts the service once boot completes. On API 26 and later it must use
     * startForegroundService, which obliges the service to call startForeground soon; the delayed
     * call in onCreate does that.
     */
    class BootReceiver : android.content.BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
                val serviceIntent = Intent(context, OrderNotificationService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            }
        }
    }
}
