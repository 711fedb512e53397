/*
 * Handles two broadcasts: a notification click, which opens MainActivity on the clicked order, and
 * device boot, which starts OrderNotificationService. Any other action is logged and then ignored.
 * The extras put on the launch intent ("orderId", "action") must match the keys that MainActivity
 * reads.
 */
package ir.rensaza.vendor.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import ir.rensaza.vendor.MainActivity
import ir.rensaza.vendor.services.OrderNotificationService

class NotificationReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "NotificationReceiver"
        const val ACTION_NOTIFICATION_CLICKED = "ACTION_NOTIFICATION_CLICKED"
        const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "\ud83d\udcf1 NotificationReceiver triggered: ${intent.action}")

        when (intent.action) {
            ACTION_NOTIFICATION_CLICKED -> {
                // If the extra is missing, orderId falls back to 0, so MainActivity still receives
                // "view_order" with id 0.
                val orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
                Log.d(TAG, "\ud83d\udd14 Notification clicked for order: $orderId")

                // Open MainActivity with order details
                val launchIntent = Intent(context, MainActivity::class.java).apply {
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    // CLEAR_TOP reuses an existing MainActivity instance in the task instead of
                    // stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("orderId", orderId)
                    putExtra("action", "view_order")
                }
                context.startActivity(launchIntent)
            }
            "android.intent.action.BOOT_COMPLETED" -> {
                Log.d(TAG, "\ud83d\udcf1 Device boot completed, starting service...")

                // Start the notification service on boot
                val serviceIntent = Intent(context, OrderNotificationService::class.java)
                // From API 26 on, a started service must be launched with startForegroundService,
                // and the service must then call startForeground soon after or the system stops
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            }
        }
    }
}
