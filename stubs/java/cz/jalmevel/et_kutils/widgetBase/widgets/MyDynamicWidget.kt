/*
 * Stand-in for et_kutils' dynamic widget (the maker's library, which can't be had here): a RecyclerView
 * item that knows its layout and binds itself to a holder of it.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MyDynamicWidget<VH : MyDynamicWidget.DynamicViewHolder> {

    abstract val viewLayoutId: Int

    abstract fun bind(holder: VH)

    open class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
