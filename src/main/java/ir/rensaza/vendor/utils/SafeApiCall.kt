package ir.rensaza.vendor.utils

import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Wrapper جامع برای API calls با مدیریت دقیق خطاها
 * پیام‌های فارسی برای تمام سناریوهای خطا
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> T): ApiResult<T> {
    // Errors thrown inside withContext surface here. HttpException and IOException must be caught
    // before Exception, or they would fall into the generic branch.
    return try {
        // اجرا در IO Thread
        val response = withContext(Dispatchers.IO) {
            apiCall()
        }
        ApiResult.Success(response)
    } catch (e: HttpException) {
        // مدیریت خطاهای HTTP با پیام فارسی
        when (e.code()) {
            // Any status not listed here falls to else, which keeps the real code but uses a
            // generic message.
            400 -> ApiResult.HttpError(400, "❌ درخواست نامعتبر")
            401 -> ApiResult.HttpError(401, "❌ شما وارد نشده‌اید. لطفاً مجدداً وارد شوید")
            403 -> ApiResult.HttpError(403, "❌ دسترسی غیرمجاز")
            404 -> ApiResult.HttpError(404, "❌ اطلاعات مورد نظر یافت نشد")
            408 -> ApiResult.HttpError(408, "❌ زمان درخواست تمام شد")
            500 -> ApiResult.HttpError(500, "❌ خطای داخلی سرور")
            502 -> ApiResult.HttpError(502, "❌ سرور در دسترس نیست")
            503 -> ApiResult.HttpError(503, "❌ سرور در حال بروزرسانی است")
            else -> ApiResult.HttpError(e.code(), "❌ خطا در ارتباط با سرور")
        }
    } catch (e: IOException) {
        // مشکل شبکه
        ApiResult.NetworkError("❌ اتصال به اینترنت برقرار نیست")
    } catch (e: CancellationException) {
        // A cancelled caller is not an error: the cancellation goes on to it.
        throw e
    } catch (e: Exception) {
        // سایر خطاها
        ApiResult.Error(ErrorHandler.getErrorMessage(e))
    }
}
