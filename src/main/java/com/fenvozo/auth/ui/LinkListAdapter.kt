/*
 * Shows ProviderData rows in a RecyclerView through ListAdapter, binding each row by setting its
 * binding data. A click on a row's main view clears that provider's map and passes the provider to
 * clickListener. Rows count as the same item when their hash codes match, and as the same content
 * when they are equal.
 */
package com.fenvozo.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkItemBinding

internal class LinkListAdapter : ListAdapter<ProviderData, LinkListAdapter.ViewHolder>(diffCallback) {

    /**
     * While null, clicks are ignored.
     */
    var clickListener: ((model: Provider) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder.from(parent)
        val binding: StoveAuthUiLinkItemBinding = holder.binding
        // The click handler is set once per holder. It reads binding.data when clicked, so it
        // follows later rebinds of the holder.
        binding.main.setOnClickListener { view -> onItemClicked(binding, this, view) }
        return holder
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ProviderData>() {
            override fun areContentsTheSame(oldItem: ProviderData, newItem: ProviderData): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ProviderData, newItem: ProviderData): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }

        private fun onItemClicked(binding: StoveAuthUiLinkItemBinding, adapter: LinkListAdapter, view: View) {
            // A holder with no data bound ignores the click.
            val model = binding.data ?: return
            // An empty map makes each attempt start fresh. For LinkFragment's email wrapper, it
            // means EmailUI.loginForLink is shown.
            model.provider.map = emptyMap()
            adapter.clickListener?.invoke(model.provider)
        }
    }

    /**
     * The constructor is private, so holders are only made through from, which inflates the item
     * layout without attaching it to the parent.
     */
    internal class ViewHolder private constructor(val binding: StoveAuthUiLinkItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = StoveAuthUiLinkItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

}
