/*
 * Shows a list of JWGD entries and, for a tapped entry, a detail page rendered as HTML, with the
 * two laid side by side as screen-wide pages in a horizontal scroller. Selecting an entry fills
 * the header and the WebView and smoothly scrolls to the second page. The back buttons and
 * terugActie scroll back to the list, or finish once the list is already showing. Touch listeners
 * keep the user from swiping between the pages by hand, while letting the list and the detail
 * scroller receive their own vertical gestures.
 */
package com.evlenia;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldeto.ListViewAdapter;
import com.jaltaRia.JWGD;
import com.jaltaRia.JWGDItem;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

public class JWGBActivity extends ExtendableActivity {
	
	private HorizontalScrollView scrollView;
	private RelativeLayout blad1, blad2;
	private ListView listView;
	/**
	 * Holds the same entries the list shows; item clicks read them back by position and cast them
	 * to JWGD.
	 */
	private ListViewAdapter adapter;
	private WebView contentWebView;
	private ScrollView contentScrollView;
	private TextView kopTekst;
	private ImageView terugKnop, terugKnop2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jwgb);
		scrollView = (HorizontalScrollView) findViewById(R.id.contentScrollView);
		listView = (ListView) findViewById(R.id.listView);
		blad1 = (RelativeLayout) findViewById(R.id.blad1);
		blad2 = (RelativeLayout) findViewById(R.id.blad2);
		contentWebView = (WebView) findViewById(R.id.contentWebView);
		terugKnop = (ImageView) findViewById(R.id.kopImageBlad2);
		terugKnop2 = (ImageView) findViewById(R.id.terugKnop);
		kopTekst = (TextView) findViewById(R.id.tekstKopBlad2);
		contentScrollView = (ScrollView) findViewById(R.id.scrollView);
		
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		
		Fonts.zetFont(kopTekst, "voor_titels");
		setListiners();
		// Both pages get the screen width so that one viewport width of scroll moves exactly from
		// the first page to the second.
		setBreedtes();
		setAdapter();
	}

	private void setBreedtes() {
		JWGDModel.maakViewNetZoBreedAlsScherm(blad1);
		JWGDModel.maakViewNetZoBreedAlsScherm(blad2);
	}
	
	private void setListiners() {
		
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(false);
				// Returning true consumes every touch on the horizontal scroller, so its own
				// scrolling never runs and pages change only through smoothScrollTo.
				return true;
			}
		});	
	
		listView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {		    

			    // Asks the enclosing containers not to intercept the rest of this gesture, and
			    // returns false so the list still handles the touch itself; the detail scroller
			    // below does the same.
			    v.getParent().requestDisallowInterceptTouchEvent(true);
				return false; 
			}
		});
		
		contentScrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {		    

			    v.getParent().requestDisallowInterceptTouchEvent(true);
				return false; 
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				JWGD jwgd = (JWGD) adapter.getItem(position);

				kopTekst.setText(jwgd.getNaam());
				contentWebView.clearView();
				contentWebView.invalidate();
				// The raw template is read fresh on each click, and its #informatie# marker is
				// replaced by one block per item: an h3 title, an optional image, then the item
				// text as given.
				String html = JWGDModel.readRawResourceIn(R.raw.jwgd);
				String inhoud = "";
				
				for(JWGDItem item: jwgd.getJwgdItems()){
					inhoud = inhoud + "<h3>" + item.getTitel() + "</h3>";
					
					// An empty image string leaves the image out; otherwise the width is the list
					// width divided by 1.75, e.g. 700 px gives "400.0".
					if(!item.getAfbeeldingString().equals("")){
						inhoud = inhoud + "<img src='file:///" + item.getAfbeeldingString() + "' width='" +
								(listView.getWidth() / 1.75) + "'>";
					}

					inhoud = inhoud + item.getTekst();
				}
				
				html = html.replace("#informatie#", inhoud);	
				contentWebView.loadData(html, "text/html", null);
				contentWebView.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
				// Scrolling to the scroller's own width brings the second page into view.
				scrollView.smoothScrollTo(scrollView.getWidth(), 0);
			}
		}); 
		
		terugKnop.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				terugActie();
			}
		});
		
		terugKnop2.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				terugActie();
			}
		});
	}
	
	private void setAdapter() {
		adapter = new ListViewAdapter(JWGDModel.getJwgd().toArray());
		listView.setAdapter(adapter);
	}

	@Override
	public void terugActie() {
		// Any positive offset, even a partial one mid-animation, counts as the detail page being
		// shown and scrolls back instead of closing.
		if(scrollView.getScrollX() > 0){
			scrollView.smoothScrollTo(0, 0);
		}else{
			JWGDModel.getActivity().finish();
		}
	}	
}
