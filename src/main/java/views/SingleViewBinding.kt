package views

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of a layout of one view (the repayment screen's progress include). */
class SingleViewBinding(@JvmField val kind: Int, private val view: View) : ViewBinding {
    override fun getRoot(): View = view
}
