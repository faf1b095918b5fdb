/*
 * Lists ProviderData rows in a RecyclerView and picks one of three layouts from each item's
 * viewType. onCreateViewHolder inflates the matching binding and wires the row's main view once; a
 * click clears the bound provider's map and passes the provider to the listener for that row kind.
 * Each holder's bind only copies the current list item into binding.data. Items count as the same
 * when their hash codes are equal, and as unchanged when they are equal by equals.
 */
package com.fenvozo.auth.ui.guid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.ProviderData
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemConnectedBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkItemLoginBinding

internal class LinkListAdapter : ListAdapter<ProviderData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val DefaultViewType = 0
        const val ConnectedViewType = 1
        const val LoginViewType = 2
        private val diffCallback = object : DiffUtil.ItemCallback<ProviderData>() {
            // Identity rests on hashCode alone, so two distinct items with equal hashes are
            // matched as one item, and an item whose hash changes with its content shows as a
            // removal plus an insertion.
            override fun areItemsTheSame(oldItem: ProviderData, newItem: ProviderData): Boolean = oldItem.hashCode() == newItem.hashCode()
            override fun areContentsTheSame(oldItem: ProviderData, newItem: ProviderData): Boolean = oldItem == newItem
        }
    }

    var clickDefaultListener: ((Provider) -> Unit)? = null
    var loginListener: ((Provider) -> Unit)? = null
    var connectedListener: ((Provider) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The item decides its layout; any value other than 1 or 2 gets the default row in
        // onCreateViewHolder.
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefaultViewHolder -> {
                holder.bind(position)
            }
            is ConnectedViewHolder -> {
                holder.bind(position)
            }
            is LoginViewHolder -> {
                holder.bind(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ConnectedViewType -> {
                val viewHolder = ConnectedViewHolder(parent)
                // The listener reads binding.data at click time, so a recycled holder acts on
                // whatever item is bound then; a holder with no data ignores the click. The map is
                // emptied on the shared provider object before the callback gets it.
                viewHolder.binding.main.setOnClickListener {
                    viewHolder.binding.data?.let {
                        it.provider.map = mapOf()
                        connectedListener?.invoke(it.provider)
                    }
                }

                return viewHolder
            }
            LoginViewType -> {
                val viewHolder = LoginViewHolder(parent)
                viewHolder.binding.main.setOnClickListener {
                    viewHolder.binding.data?.let {
                        it.provider.map = mapOf()
                        loginListener?.invoke(it.provider)
                    }
                }

                return viewHolder
            }
            else -> {
                // Any viewType other than the connected or login constants, 0 included, falls back
                // to the default layout.
                val viewHolder = DefaultViewHolder(parent)
                viewHolder.binding.main.setOnClickListener {
                    viewHolder.binding.data?.let {
                        it.provider.map = mapOf()
                        clickDefaultListener?.invoke(it.provider)
                    }
                }

                return viewHolder
            }
        }
    }

    /**
     * Inner, so bind can call the adapter's getItem. The private constructor forces inflation
     * through the parent-taking constructor, with attachToParent false because RecyclerView adds
     * the row itself.
     */
    inner class DefaultViewHolder private constructor(val binding: GuidStoveAuthUiLinkItemBinding) : RecyclerView.ViewHolder(binding.root) {
        constructor(parent: ViewGroup) : this(
            GuidStoveAuthUiLinkItemBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        )

        fun bind(position: Int) {
            // Reads from the adapter's current list at bind time, so the position must be valid
            // for that list.
            binding.data = getItem(position)
        }
    }

    inner class ConnectedViewHolder private constructor(val binding: GuidStoveAuthUiLinkItemConnectedBinding) : RecyclerView.ViewHolder(binding.root) {
        constructor(parent: ViewGroup) : this(
            GuidStoveAuthUiLinkItemConnectedBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        )

        fun bind(position: Int) {
            binding.data = getItem(position)
        }
    }

    inner class LoginViewHolder private constructor(val binding: GuidStoveAuthUiLinkItemLoginBinding) : RecyclerView.ViewHolder(binding.root) {
        constructor(parent: ViewGroup) : this(
            GuidStoveAuthUiLinkItemLoginBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        )

        fun bind(position: Int) {
            binding.data = getItem(position)
        }
    }
}
