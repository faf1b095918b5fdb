package binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import views.SingleViewBinding

/**
 * View binding of the repayment screen (RepaymentActivity's layout): the root, the progress
 * include and the web view ([content]). Written from RepaymentActivity, which builds it.
 */
class ScreenBinding(
    private val layout: ConstraintLayout,
    @JvmField val progress: SingleViewBinding,
    @JvmField val content: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = layout
}
