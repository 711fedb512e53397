/*
 * The failure cases are typed ApiResult<Nothing>, so with out T each fits any ApiResult<T>.
 * Because the class is sealed, a when over the four cases needs no else branch.
 */
package ir.rensaza.vendor.utils

/**
 * The outcome of safeApiCall: the body on success, or a Persian message for the kind of failure.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class HttpError(val code: Int, val message: String) : ApiResult<Nothing>()
    data class NetworkError(val message: String) : ApiResult<Nothing>()
    data class Error(val message: String) : ApiResult<Nothing>()
}
