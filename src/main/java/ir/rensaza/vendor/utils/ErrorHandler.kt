/*
 * getErrorMessage sorts a throwable into network, HTTP and other failures and builds a Persian
 * message for each. getFriendlyMessage instead passes the server's own text through, trimmed.
 */
package ir.rensaza.vendor.utils

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Turns server messages and exceptions into messages for the user.
 */
object ErrorHandler {

    /** The server's own message, or null when it sent none, so callers can fall back to theirs. */
    fun getFriendlyMessage(message: String?): String? = message?.takeIf { it.isNotBlank() }?.trim()

    fun isNetworkError(e: Throwable): Boolean = e is IOException

    fun getNetworkErrorMessage(e: Throwable): String = when (e) {
        is SocketTimeoutException -> "❌ زمان درخواست تمام شد"
        is UnknownHostException, is ConnectException -> "❌ اتصال به اینترنت برقرار نیست"
        else -> "❌ خطا در ارتباط با سرور"
    }

    /**
     * The network test comes first. Timeouts, unknown hosts and refused connections are all
     * IOExceptions and get their own texts, while a retrofit HttpException is not one and falls to
     * the status-code text.
     */
    fun getErrorMessage(e: Throwable): String = when {
        isNetworkError(e) -> getNetworkErrorMessage(e)
        e is HttpException -> "❌ خطا در ارتباط با سرور (${e.code()})"
        else -> "❌ خطای غیرمنتظره: ${e.message ?: e.javaClass.simpleName}"
    }
}
