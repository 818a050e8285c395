/*
 * Hosts a shell layout that holds a recycler view, a swipe-to-refresh container and an extra text
 * view, for display inside a dynamic-view activity. Callers set up the recycler and the text view
 * through two optional callbacks. A callback set after the binding exists runs at once in its
 * setter. Callbacks already set when viewEstablished runs are invoked there.
 */
package com.lornevan.fmhmobile.library.views.base

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewShellOrgproviderBinding

private val KEY_VM_CLASS = "key_vm_class"

class RecyclerViewPresenter(
    activity: BaseActivity
) : DynamicViewActivity.DynamicPresenter<ConstraintLayout>(activity) {

    private lateinit var binding: ViewShellOrgproviderBinding
    /**
     * Runs when assigned only if establishView has already inflated the binding; otherwise
     * viewEstablished applies it later.
     */
    var recyclerIniter: ((RecyclerView) -> Unit)? = null
        set(value) {
            field = value
            if (this::binding.isInitialized) {
                value?.invoke(binding.recyclerView)
            }
        }
    var extraTextIniter: ((TextView) -> Unit)? = null
        set(value) {
            field = value
            if (this::binding.isInitialized) {
                value?.invoke(binding.tvExtraDisabled)
            }
        }
    var hideToolbar = false

    /**
     * Must run before disableSwipeToRefresh or viewEstablished, because both read the lateinit
     * binding and would throw UninitializedPropertyAccessException before it is set.
     */
    override fun establishView(savedState: Bundle?): ConstraintLayout {
        binding = ViewShellOrgproviderBinding.inflate(activity.layoutInflater)
        return binding.root
    }
    override fun finish() { }

    override fun saveToBundle(bundle: Bundle) {}

    fun disableSwipeToRefresh() { binding.swipeContainer.isEnabled = false }

    override fun viewEstablished(view: ConstraintLayout?) {
        super.viewEstablished(view)
        extraTextIniter?.invoke(binding.tvExtraDisabled)
        recyclerIniter?.invoke(binding.recyclerView)
    }
}
