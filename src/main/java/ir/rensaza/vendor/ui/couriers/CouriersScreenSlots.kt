/*
 * Holds reusable composable lambdas for the couriers screen: one fills a RowScope, such as a
 * button's content row, and one fills a LazyItemScope as a list item. Because they are stored as
 * values, callers can pass them directly as slot arguments.
 */
package ir.rensaza.vendor.ui.couriers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being an object, each lambda is created once and shared, not rebuilt at every call site.
 */
object CouriersScreenSlots {
    // Content of the "new courier" button: add icon followed by its label
    internal val newCourierButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, Modifier.size(14.dp))
        Spacer(Modifier.width(3.dp))
        Text("\u067e\u06cc\u06a9 \u062c\u062f\u06cc\u062f", fontSize = 11.sp)
    }

    // Vertical gap item in the couriers list
    internal val listGap: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }
}
