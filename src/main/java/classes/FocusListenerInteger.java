/*
 * Same focus swap as FocusListener, but with the literal "0" as placeholder: focusing a field
 * holding "0" empties it, and leaving an empty field writes "0" back.
 */
package classes;

import android.view.View;
import android.widget.EditText;

public class FocusListenerInteger implements View.OnFocusChangeListener {

	
	private String nul = "0";
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getClass().equals(EditText.class)) {
			EditText view = (EditText) v;
			if (hasFocus) {
				
				if (view.getText().toString().equals(nul)) {
					view.setText("");
				}
			} else {
				if (view.getText().toString().equals("")) {
					view.setText(nul);
				}
			}
		}
	}
	
	public void setNulStandaard(EditText v) {
		if (v.getText().toString().equals("")) {
			v.setText(nul);
		}
	}
}
