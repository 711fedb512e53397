package ir.rensaza.vendor.data.remote

// ── Couriers ──────────────────────────────────────────────────
data class CourierDto(val id: Int, val name: String, val phone: String, val isActive: Boolean, val vehicleType: String)
