package imageload

import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest

// Volley's image request in the form its caller uses: the image at its own size (no maximum).
class BitmapRequest(
    url: String,
    listener: Response.Listener<Bitmap>,
    scaleType: ImageView.ScaleType,
    config: Bitmap.Config,
    errorListener: Response.ErrorListener?,
) : ImageRequest(url, listener, 0, 0, scaleType, config, errorListener)
