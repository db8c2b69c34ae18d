/*
 * Closes the help dialog. When its checkbox is ticked, it also stores false under "ayuda" in the
 * private "valores" preferences.
 */
package mx.gob.taltetra.ubikags;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class HelpDialogClickListener implements View.OnClickListener {
    HelpDialogClickListener(MapaActivity activity, Dialog dialog, CheckBox ch_ayuda) {
        this.activity = activity;
        this.dialog = dialog;
        this.ch_ayuda = ch_ayuda;
    }
    public void onClick(View view) {
        dialog.dismiss();
        // An unticked box leaves the stored preference untouched.
        if (ch_ayuda.isChecked()) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("valores", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ayuda", false);
            // apply writes asynchronously, so the click returns without waiting for the disk.
            editor.apply();
        }
    }

    final MapaActivity activity;
    final Dialog dialog;
    final CheckBox ch_ayuda;
}
