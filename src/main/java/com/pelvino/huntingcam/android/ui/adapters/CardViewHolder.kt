/*
 * Holds the CardView so the adapter's bind reaches it, and uses the card's root as the item view.
 */
package com.pelvino.huntingcam.android.ui.adapters

import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(private val cardView: CardView) : RecyclerView.ViewHolder(cardView.view) {

    internal fun bind(position: Int) {
        cardView.bind(position)
    }
}
