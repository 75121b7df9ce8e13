/*
 * Renders Woonvorm entries for a spinner, indenting ordinary rows and styling header rows bold
 * italic. The row whose value matches the model's chosen Woonvorm is painted blue, except the
 * first time such a match is drawn, which only clears eersteKeer. Any other row gets back the
 * layout's original background, saved in ImageManager under "achtergrondSpinner" when a row is
 * inflated.
 */
package com.meldeto;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaRia.Woonvorm;
import com.evlenia.R;
import com.model.ImageManager;
import com.model.JWGDModel;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

	private Holder holder;
	private ArrayList<Woonvorm> woonvorms;
	/**
	 * Left padding taken from the first rendered row; 0 means it has not been captured yet.
	 */
	private int paddingLeft;
	/**
	 * True until the first row matching the chosen Woonvorm is drawn; that draw skips the
	 * highlight and leaves the background as it was.
	 */
	private boolean eersteKeer = true;
	

	public SpinnerAdapter(ArrayList<Woonvorm> woonvorm) {
		woonvorms = woonvorm;
	}

	@Override
	public int getCount() { 
		return woonvorms.size();
	}

	@Override
	public Woonvorm getItem(int position) {
		return woonvorms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = JWGDModel.getActivity().getLayoutInflater().inflate(R.layout.normaal_woonvorm, null);
			holder = new Holder();
			holder.naam = (TextView) convertView.findViewById(R.id.waarde);
			holder.achtergrond = (RelativeLayout) convertView.findViewById(R.id.achtergrond);
			// Stores this row's inflated background under a key also used by the other spinner
			// adapters, so zetAchtergrondKleur with id 0 can restore it.
			ImageManager.addDrawable("achtergrondSpinner", (ColorDrawable) holder.achtergrond.getBackground());
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (paddingLeft == 0) {
			paddingLeft = holder.naam.getPaddingLeft();
		}

		holder.naam.setText(getItem(position).getNaam());

		if (getItem(position).isDefaultRegel() || getItem(position).isKopRegel()) {

			holder.naam.setPadding(paddingLeft, holder.naam.getPaddingTop(), holder.naam.getPaddingRight(), holder.naam.getPaddingBottom());

		} else {

			// Ordinary rows are indented 30 px beyond the captured padding; padding is set on
			// every call because recycled views keep the padding from their earlier row.
			holder.naam.setPadding(paddingLeft + 30, holder.naam.getPaddingTop(), holder.naam.getPaddingRight(), holder.naam.getPaddingBottom());

		}

		if (JWGDModel.getGekozenWoonVorm() != null) {
			if (getItem(position).getValue().equals(JWGDModel.getGekozenWoonVorm().getValue()) &&
					!JWGDModel.getGekozenWoonVorm().isDefaultRegel() && !getItem(position).isDefaultRegel()) {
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
		if (getItem(position).isKopRegel()) {
			holder.naam.setTypeface(null, Typeface.BOLD_ITALIC);
			convertView.setClickable(true);
		} else {
			holder.naam.setTypeface(null, Typeface.NORMAL);
			convertView.setClickable(false);
		}
		return convertView;
	}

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
