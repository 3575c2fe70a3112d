/*
 * Provides a RecyclerView adapter base in which every item inflates one layout, or, when a view
 * type resolver is set, inflates the layout id returned as that position's view type.
 * onCreateViewHolder hands off to createItemViewHolder, which inflates the view and attaches
 * whatever click and long-click listeners are held at that moment. Holders cache their child views
 * by id, and clicks report the holder's current adapter position.
 */
package com.nordelor.face.messenger.a

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseRecyclerAdapter(
    private val mData: List<Any>,
    private var layoutId: Int
) :
    RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {

    /**
     * This is read only when a holder is created, so holders built before a later set keep their
     * old listener, or none.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null
    private var viewTypeResolver: ViewTypeResolver? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return createItemViewHolder(viewGroup, viewType)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    interface ViewTypeResolver {
        fun getViewType(position: Int): Int
    }


    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    private class HolderClickListener(
        private val listener: OnItemClickListener,
        private val holder: ViewHolder
    ) : View.OnClickListener {

        /**
         * The position is read at click time, so it follows moves made after binding; it is
         * RecyclerView.NO_POSITION (-1) while the item is being removed.
         */
        override fun onClick(v: View?) {
            listener.onItemClick(holder.itemView, holder.adapterPosition)
        }
    }

    private class HolderLongClickListener(
        private val listener: OnItemLongClickListener,
        private val holder: ViewHolder
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            listener.onItemLongClick(holder.itemView, holder.adapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val views = SparseArrayCompat<View>()

        /**
         * The first lookup for an id goes through findViewById and is stored, and later lookups
         * for that id come from the array. The cast is unchecked, so asking for the wrong view
         * class fails only where the result is used.
         */
        fun <T : View> findView(id: Int): T {
            var view = views.get(id)
            if (view == null) {
                view = itemView.findViewById(id)
                views.put(id, view)
            }
            return view as T
        }
    }

    override fun getItemViewType(position: Int): Int {
        val resolver = viewTypeResolver
        return if (resolver != null) {
            resolver.getViewType(position)
        } else {
            // Without a resolver the base class returns 0 for every position, so all items share
            // one type and use layoutId.
            super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With a resolver set, the view type itself is the layout to inflate
        val id = if (viewTypeResolver != null) viewType else layoutId

        val view = LayoutInflater.from(parent.context).inflate(
            id,
            parent, false
        )
        val viewHolder = ViewHolder(view)
        bindListeners(viewHolder)
        return viewHolder
    }

    private fun bindListeners(viewHolder: ViewHolder) {
        val clickListener = itemClickListener
        if (clickListener != null) {
            viewHolder.itemView.setOnClickListener(
                HolderClickListener(
                    clickListener,
                    viewHolder
                )
            )
        }

        val longListener = longClickListener
        if (longListener != null) {
            viewHolder.itemView.setOnLongClickListener(
                HolderLongClickListener(
                    longListener,
                    viewHolder
                )
            )
        }
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the item id, so an item's id changes whenever it moves.
        return position.toLong()
    }
}
