/*
 * Feeds a RecyclerView a fixed set of help cards. Each holder wraps a new CardView inflated
 * against the parent, and binding passes the position straight to the card to pick its asset.
 */
package com.pelvino.huntingcam.android.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CardViewAdapter : RecyclerView.Adapter<CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = CardView(inflater, parent)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * With a fixed count of three, positions run 0 to 2, so help_0 to help_2 are the assets
     * requested.
     */
    override fun getItemCount(): Int = 3
}
