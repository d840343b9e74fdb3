/*
 * Inflates one help card without attaching it to the container, and on bind loads a
 * position-numbered animated asset into the card's image view through Glide.
 */
package com.pelvino.huntingcam.android.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.pelvino.huntingcam.android.R

class CardView(layoutInflater: LayoutInflater, container: ViewGroup?) {
    val view: View = layoutInflater.inflate(R.layout.item_card_layout, container, false)

    private val imageView: AppCompatImageView = view.findViewById(R.id.imageView)

    fun bind(position: Int) {
        Glide.with(view.context)
            .load("file:///android_asset/help/help_${position}.gif")
            .into(imageView)
    }
}
