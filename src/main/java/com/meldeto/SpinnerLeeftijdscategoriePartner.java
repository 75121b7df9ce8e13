/*
 * Same rendering as SpinnerLeeftijdscategorie, but compared against JWGDModel's chosen partner
 * Leeftijdscategorie, so the two spinners highlight independently. Each keeps its own eersteKeer
 * flag: the first match drawn here only clears it, later matches are painted blue, and
 * non-matching rows get the "achtergrondSpinner" drawable back.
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

public class SpinnerLeeftijdscategoriePartner extends BaseAdapter {

	/**
	 * Starts true for each new adapter instance; once cleared it stays false for the adapter's
	 * lifetime.
	 */
	private boolean eersteKeer = true;
	private ArrayList<Leeftijdscategorie> categorieen;

	public SpinnerLeeftijdscategoriePartner(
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
			ImageManager.addDrawable("achtergrondSpinner",
					(ColorDrawable) holder.achtergrond.getBackground());
			convertView.setTag(holder);
		}

		Holder holder = (Holder) convertView.getTag();

		holder.naam.setText(getItem(position).getNaam());
		if (JWGDModel.getGekozenLeeftijdscategoriePartner() != null) {
			// Empty values mark the placeholder row: if either side is "", the row is not
			// highlighted even when the values are equal.
			if (getItem(position).getValue().equals(
					JWGDModel.getGekozenLeeftijdscategoriePartner().getValue())
					&& !JWGDModel.getGekozenLeeftijdscategoriePartner()
							.getValue().equals("")
					&& !getItem(position).getValue().equals("")) {
				// Skipping the first match also skips any background call, so this row keeps
				// whatever background its view last had.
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

	/**
	 * An id of 0 means the default drawable from ImageManager; any other id is resolved as a color
	 * through the model's context.
	 */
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
