/*
 * Renders Leeftijdscategorie entries for a spinner, using JWGDModel's chosen Leeftijdscategorie to
 * pick the blue row. Unlike the other spinners, a row counts as a placeholder when its value is
 * the empty string rather than through a default flag. The first matching draw only clears
 * eersteKeer; later matches turn blue, and other rows get the stored default background back.
 */
package com.meldeto;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaRia.Leeftijdscategorie;
import com.evlenia.R;
import com.model.ImageManager;
import com.model.JWGDModel;

import java.util.ArrayList;

public class SpinnerLeeftijdscategorie extends BaseAdapter {

	private boolean eersteKeer = true;
	private ArrayList<Leeftijdscategorie> categorieen;

	public SpinnerLeeftijdscategorie(
			ArrayList<Leeftijdscategorie> categorieen) {
		this.categorieen = categorieen;
	}

	@Override
	public int getCount() {
		return categorieen.size();
	}

	@Override
	public Leeftijdscategorie getItem(int position) {
		return categorieen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = JWGDModel.getActivity().getLayoutInflater()
					.inflate(R.layout.normaal_woonvorm, null);
			Holder holder = new Holder();
			holder.naam = (TextView) convertView.findViewById(R.id.waarde);
			holder.achtergrond = (RelativeLayout) convertView
					.findViewById(R.id.achtergrond);
			// Every inflate registers its background again under the key shared with the other
			// spinner adapters.
			ImageManager.addDrawable("achtergrondSpinner",
					(ColorDrawable) holder.achtergrond.getBackground());
			convertView.setTag(holder);
		}

		// Read from the tag for fresh and recycled views alike, since the inflate branch above has
		// just set it.
		Holder holder = (Holder) convertView.getTag();

		holder.naam.setText(getItem(position).getNaam());
		if (JWGDModel.getGekozenLeeftijdscategorie() != null) {
			// Both values must be non-empty: with "" chosen nothing is highlighted, not even the
			// row whose value is also "".
			if (getItem(position).getValue().equals(
					JWGDModel.getGekozenLeeftijdscategorie().getValue())
					&& !JWGDModel.getGekozenLeeftijdscategorie().getValue()
							.equals("")
					&& !getItem(position).getValue().equals("")) {
				if (!eersteKeer) {
					zetAchtergrondKleur(holder.achtergrond, R.color.blauw);

				} else {
					eersteKeer = false;
				}
			} else {
				zetAchtergrondKleur(holder.achtergrond, 0);
			}
		} else {
			zetAchtergrondKleur(holder.achtergrond, 0);
		}
		holder.naam.setTypeface(null, Typeface.NORMAL);

		return convertView;
	}

	private void zetAchtergrondKleur(View v, int id) {
		if (id == 0) {
			v.setBackgroundDrawable(ImageManager
					.fetchDrawable("achtergrondSpinner"));
		} else {
			v.setBackgroundColor(JWGDModel.getContext().getResources()
					.getColor(id));
		}
	}

	private class Holder {
		private TextView naam;
		private RelativeLayout achtergrond;
	}
}
