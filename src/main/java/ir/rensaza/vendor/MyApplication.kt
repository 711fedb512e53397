/*
 * Stores the application context in a companion field during onCreate, so code without its own
 * Context can reach it through either accessor.
 */
package ir.rensaza.vendor

import android.app.Application
import android.content.Context

/**
 * Keeps the application context for code that has no Context of its own (VendorTokenManager,
 * ManagementViewModel).
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        /**
         * The field is lateinit, so reading it before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var context: Context

        /**
         * Without this JvmName, the property getter and getAppContext() would compile to the same
         * JVM method name and clash.
         */
        @get:JvmName("appContextProperty")
        val appContext: Context
            get() = context

        fun getAppContext(): Context = context
    }
}
