/*
 * Two-page contact screen inside a horizontal scroll view: the first page lists contacts from the
 * model, and the second shows the tapped contact's details as HTML in a WebView. Both pages are
 * sized to the screen width, so scrolling to the scroll view's width lands on page two and
 * scrolling to 0 returns to the list. Touch handling blocks manual horizontal swiping, so pages
 * change only through item clicks and the back action.
 */
package com.evlenia;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldeto.ListViewAdapter;
import com.jaltaRia.Contact;
import com.jaltaRia.ContactItem;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

public class ContactActivity extends ExtendableActivity {
	
	private HorizontalScrollView scrollView;
	private ListView listView;
	private RelativeLayout blad1;
	private RelativeLayout blad2;
	private ImageView terugKnop;
	private ImageView terugKnop2;
	private TextView kopTekst;
	private WebView contentWebView;
	private ListViewAdapter adapter;
	private ScrollView contentScrollView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		
		scrollView = (HorizontalScrollView)findViewById(R.id.contentScrollView);
		listView = (ListView)findViewById(R.id.listView);
		blad1 = (RelativeLayout)findViewById(R.id.blad1);
		blad2 = (RelativeLayout)findViewById(R.id.blad2);
		contentWebView = (WebView)findViewById(R.id.contentWebView);
		terugKnop = (ImageView)findViewById(R.id.kopImageBlad2);
		terugKnop2 = (ImageView)findViewById(R.id.terugKnop);
		kopTekst = (TextView)findViewById(R.id.tekstKopBlad2);
		contentScrollView = (ScrollView)findViewById(R.id.scrollView);
				
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		
		Fonts.zetFont(kopTekst, "voor_titels");
				
		setListiners();
		setBreedtes();
		setAdapter();
	}
	
	/**
	 * Each page must match the screen width for the scroll positions used elsewhere to land
	 * exactly on a page.
	 */
	private void setBreedtes() {
		JWGDModel.maakViewNetZoBreedAlsScherm(blad1);
		JWGDModel.maakViewNetZoBreedAlsScherm(blad2);
	}

	private void setListiners() {
		// Consumes every touch on the horizontal scroll view by returning true, so the user cannot
		// swipe between pages by hand.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(false);
					 
				return true;
			}
		});
		
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting, so the list can scroll vertically; returning
				// false lets the list still handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				 
				return false;
			}
		});
		
		contentScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				 
				return false;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				Contact contact = (Contact)adapter.getItem(position);
				
				kopTekst.setText(contact.getNaam());
				
				// Maak de webView leeg voordat er nieuwe data in wordt geladen.
				contentWebView.clearView();
				contentWebView.invalidate();
				
				// The raw template's #informatie# marker is replaced by a heading, an optional
				// image and the text for each contact item, in list order.
				String html = JWGDModel.readRawResourceIn(R.raw.jwgd);
				
				String inhoud = "";
				for (ContactItem item : contact.getContactItems()) {
					inhoud = inhoud + "<h3>" + item.getTitel() + "</h3>";
					if (!item.getAfbeeldingString().equals("")) {
						// Image width is the list width divided by 1.75, so a 700 px list gives
						// width '400.0'.
						inhoud = inhoud + "<img src='file:///"+item.getAfbeeldingString()+"' width='"+listView.getWidth()/1.75+"'>";
					}
					inhoud = inhoud + item.getTekst();
				}
				
				html = html.replace("#informatie#", inhoud);
				
				contentWebView.loadData(html, "text/html", null);
				contentWebView.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
				
				// Scrolling by the full width shows the detail page.
				scrollView.smoothScrollTo(scrollView.getWidth(), 0);
			}
		});
		
		terugKnop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terugActie();
			}
		});
		
		terugKnop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terugActie();
			}
		});
	}
	
	private void setAdapter() {
		adapter = new ListViewAdapter(JWGDModel.getContacten().toArray());
		
		listView.setAdapter(adapter);
	}
	
	@Override
	public void terugActie() {
		// From the detail page, back scrolls to the list; from the list it finishes the activity
		// the model holds.
		if (scrollView.getScrollX() > 0) {
			scrollView.smoothScrollTo(0, 0);
		} else {
			JWGDModel.getActivity().finish();
		}
	}
}
