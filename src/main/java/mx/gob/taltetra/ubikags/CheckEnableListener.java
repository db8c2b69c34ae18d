/*
 * Keeps a button enabled exactly while a compound button, such as a checkbox, is checked.
 */
package mx.gob.taltetra.ubikags;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class CheckEnableListener implements OnCheckedChangeListener {

	final Button button;

	/**
	 * The AvisoActivity argument is not stored; only the button matters.
	 */
	CheckEnableListener(AvisoActivity avisoActivity, Button button) {
		this.button = button;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		button.setEnabled(isChecked);
	}
}
