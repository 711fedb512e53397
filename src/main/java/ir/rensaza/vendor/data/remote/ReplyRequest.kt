package ir.rensaza.vendor.data.remote

// ===== Reviews =====
data class ReplyRequest(val reply: String)
