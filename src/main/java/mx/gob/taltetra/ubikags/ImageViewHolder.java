package mx.gob.taltetra.ubikags;

import android.widget.ImageView;

/**
 * View caché utilizada en el navigation drawer.
 */
class ImageViewHolder {
    private ImageViewHolder() {
    }

    /**
     * The token only selects this constructor. Callers pass null and it is never read.
     */
    ImageViewHolder(NoOpToken noOpToken) {
        this();
    }

    ImageView icon;
}
