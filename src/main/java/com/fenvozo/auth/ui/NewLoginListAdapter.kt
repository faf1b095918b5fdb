/*
 * Shows login providers in a RecyclerView list that starts collapsed to the first six entries and
 * can be expanded to all. Setting providerList resets it to collapsed, and toggleExtraItems flips
 * between the two sizes. Both submit a sliced copy to ListAdapter, which matches items by
 * providerCode and compares them by equality. Item taps go to clickListener with the provider and
 * its login history.
 */
package com.fenvozo.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.LoginHistory
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginItemBinding
import com.fenvozo.base.result.Result

class NewLoginListAdapter : ListAdapter<ProviderData, NewLoginListAdapter.ViewHolder>(diffCallback) {

    var providerList: List<ProviderData> = listOf()
        set(value) {
            // Assigning a new list always starts collapsed, even if the previous list was
            // expanded.
            field = value
            visibleCount = DEFAULT_VISIBLE_COUNT
            updateVisibleItems()
        }

    var xLoginListener: ((Provider) -> Unit)? = null

    companion object {
        const val DEFAULT_VISIBLE_COUNT = 6

        private val diffCallback = object : DiffUtil.ItemCallback<ProviderData>() {
            override fun areItemsTheSame(oldItem: ProviderData, newItem: ProviderData): Boolean {
                return oldItem.provider.providerCode == newItem.provider.providerCode
            }

            override fun areContentsTheSame(oldItem: ProviderData, newItem: ProviderData): Boolean {
                return oldItem == newItem
            }
        }
    }

    private var visibleCount = DEFAULT_VISIBLE_COUNT

    fun toggleExtraItems(onListUpdated: (() -> Unit)? = null) {
        // Expands only when currently at the default. With 10 providers it goes 6, then 10, then
        // 6. With exactly 6 providers both branches yield 6, so the toggle changes nothing.
        visibleCount = if (visibleCount == DEFAULT_VISIBLE_COUNT) {
            providerList.size // 모든 아이템을 보여줌
        } else {
            DEFAULT_VISIBLE_COUNT // 다시 기본값으로 줄임
        }
        updateVisibleItems(onListUpdated)
    }

    private fun updateVisibleItems(updateCallback: (() -> Unit)? = null) {
        val visibleList = providerList.take(visibleCount)
        // Wrapped in a new ArrayList so ListAdapter never receives the list instance it already
        // holds, which it would ignore; the callback runs once the diff is applied.
        submitList(ArrayList(visibleList)) {
            this.invokeCallback(updateCallback)
        }
    }

    private fun invokeCallback(updateCallback: (() -> Unit)?) {
        updateCallback?.invoke()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val binding = holder.binding
        val currentItem = getItem(position) ?: return

        binding.data = currentItem
        binding.deprecatedWarning.visibility = View.GONE

        // Sets map on the provider object itself, not a copy, for any non-zero type.
        if (currentItem.provider.providerType != 0) {
            currentItem.provider.map = emptyMap()
        }
        binding.main.setOnClickListener {
            clickListener?.invoke(currentItem.provider, currentItem.loginHistory)
        }
    }

    class ViewHolder private constructor(
        val binding: StoveAuthUiNewLoginItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * With the constructor private, this is the only way to create a holder; it inflates
             * with the parent for layout params without attaching.
             */
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = StoveAuthUiNewLoginItemBinding.inflate(
                    layoutInflater,
                    parent, false
                )
                return ViewHolder(binding)
            }
        }
    }

    var clickListener: ((Provider, LoginHistory?) -> Unit)? = null
}
