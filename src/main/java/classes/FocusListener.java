/*
 * Swaps an EditText's zero placeholder, read from string resources, for empty text on focus, and
 * restores it when focus leaves an empty field; setNulStandaard does the restore on demand.
 */
package classes;

import android.view.View;
import android.widget.EditText;

import com.evlenia.R;
import com.model.JWGDModel;

public class FocusListener implements View.OnFocusChangeListener {

	
	private String nul = JWGDModel.getActivity().getResources().getString(R.string._0_00);
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only views whose class is exactly EditText are handled, and subclasses pass through
		// untouched.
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
