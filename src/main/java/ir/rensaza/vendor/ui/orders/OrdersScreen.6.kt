package ir.rensaza.vendor.ui.orders
