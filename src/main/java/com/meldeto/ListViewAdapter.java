/*
 * Feeds a ListView from a fixed array, showing each element's toString() in a white TextView with
 * the "voor_tekst" font; row views are inflated once and then reused through a tag-stored holder.
 */
package com.meldeto;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlenia.R;
import com.model.Fonts;
import com.model.JWGDModel;

public class ListViewAdapter extends BaseAdapter {

	private Object[] objects;
	/**
	 * Reassigned on every getView call; between calls only the holder stored on each row's tag
	 * carries over.
	 */
	private Holder holder;
	public ListViewAdapter(Object[] objects) {
		this.objects = objects;
	}
	@Override
	public int getCount() {
		return objects.length;
	}

	@Override
	public Object getItem(int index) {
		return objects[index];
	}

	/**
	 * Every position reports id 0, so ids can't tell rows apart.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = JWGDModel.getActivity().getLayoutInflater().inflate(R.layout.listview, null);
			holder = new Holder();
			holder.naam = (TextView) convertView.findViewById(R.id.listViewNaam);
			Fonts.zetFont(holder.naam, "voor_tekst");
			holder.naam.setTextColor(Color.WHITE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.naam.setText(getItem(position).toString());
		return convertView;
	}

	
	private class Holder {
		private TextView naam;
	}
	
}
