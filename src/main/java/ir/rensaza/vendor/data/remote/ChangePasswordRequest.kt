/*
 * Request body that pairs the current password with the replacement password.
 */
package ir.rensaza.vendor.data.remote

data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)
