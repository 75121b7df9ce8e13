/*
 * Base activity that hides the window title and runs the navigation setup once, when the window
 * first gains focus after creation. It finishes the activity returned by JWGDModel on the Back key
 * or on its single menu item.
 */
package com.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.evlenia.R;

public class ExtendableActivity extends Activity {

	private boolean isFromOnCreate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so subclasses should call
		// setContentView only after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.isFromOnCreate = true;
		new JWGDModel(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Sluit de app direct af");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The item is matched by its title text, so this string must stay identical to the one
		// added in onCreateOptionsMenu.
		if (item.getTitle().equals("Sluit de app direct af")) {
			JWGDModel.getActivity().finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag makes the setup run only on the first focus gain after onCreate, and only for
		// layouts that contain the navigation bar view.
		if (hasFocus && this.isFromOnCreate) {
			this.isFromOnCreate = false;
			if (this.findViewById(R.id.navigatieBalk) != null) {
				this.zetNavigatie();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void zetNavigatie() {
		Navigatie.zetNavigatie();
	}

	public boolean onKeyDown(int key, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				this.terugActie();
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(key, event);
	}

	public void terugActie() {
		JWGDModel.getActivity().finish();
	}
}
