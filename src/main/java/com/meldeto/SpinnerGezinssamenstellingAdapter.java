/*
 * Renders Gezinssamenstelling entries in the same row layout as the Woonvorm spinner, without
 * indentation or header styling. A row whose value equals that of JWGDModel's chosen
 * Gezinssamenstelling, with neither being a default row, is painted blue from the second such draw
 * on; the first only clears eersteKeer. All other rows get the background stored under
 * "achtergrondSpinner" back.
 */
package com.meldeto;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaRia.Gezinssamenstelling;
import com.evlenia.R;
import com.model.ImageManager;
import com.model.JWGDModel;

import java.util.ArrayList;

public class SpinnerGezinssamenstellingAdapter extends BaseAdapter {

	private Holder holder;
	private ArrayList<Gezinssamenstelling> gezinssamenstelling;
	/**
	 * Per-adapter flag: the first matching draw skips the blue highlight, so blue appears only
	 * after getView has drawn a match once.
	 */
	private boolean eersteKeer = true;

	public SpinnerGezinssamenstellingAdapter(
			ArrayList<Gezinssamenstelling> samenstelling) {
		this.gezinssamenstelling = samenstelling;
	}

	@Override
	public int getCount() {
		return gezinssamenstelling.size();
	}

	@Override
	public Gezinssamenstelling getItem(int position) {
		return gezinssamenstelling.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = JWGDModel.getActivity().getLayoutInflater()
					.inflate(R.layout.normaal_woonvorm, null);
			holder = new Holder();
			holder.naam = (TextView) convertView.findViewById(R.id.waarde);
			holder.achtergrond = (RelativeLayout) convertView.findViewById(R.id.achtergrond);
			ImageManager.addDrawable("achtergrondSpinner", (ColorDrawable)  holder.achtergrond.getBackground());
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		

		holder.naam.setText(getItem(position).getNaam());
		if (JWGDModel.getGekozenGezinssamenstelling() != null) {
			// With value "A" chosen, rows with value "A" match, but a chosen default row
			// highlights nothing, even a default row with the same value.
			if (getItem(position).getValue().equals(JWGDModel.getGekozenGezinssamenstelling().getValue()) &&
					!JWGDModel.getGekozenGezinssamenstelling().isDefaultRegel() && !getItem(position).isDefaultRegel()) {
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
		
		return convertView;
	}

	/**
	 * An id of 0 restores the stored default drawable; any other id is read as a color resource.
	 */
	private void zetAchtergrondKleur(View v, int id) {
		if (id == 0) {
			v.setBackgroundDrawable(ImageManager.fetchDrawable("achtergrondSpinner"));
		} else {
			v.setBackgroundColor(JWGDModel.getContext().getResources().getColor(id));
		}
	}
	private class Holder {
		private TextView naam;
		private RelativeLayout achtergrond;
	}

}
