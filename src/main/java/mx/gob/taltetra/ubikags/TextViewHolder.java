package mx.gob.taltetra.ubikags;

import android.widget.TextView;

/**
 * View caché utilizada en el navigation drawer.
 */
class TextViewHolder {
    /* package */ TextView label;

    /**
     * Neither argument is read. The label is assigned by the caller after construction.
     */
    TextViewHolder(NavDrawerAdapter navDrawerAdapter, NoOpToken noOpToken) {
    }
}
