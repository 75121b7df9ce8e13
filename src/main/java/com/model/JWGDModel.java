/*
 * Keeps the app's shared form state and cached content in static fields: lists of backgrounds,
 * texts, JWGD entries and contacts, the user's answers, and the chosen living form, age categories
 * and household composition. Each kind of content goes through three steps. A haal…Op method
 * starts a download task and passes it the locally stored epoch for that kind. A verwerk…Data
 * method then merges the task's static results into the local tables, and a laad…In method
 * rebuilds the in-memory list from the table and sends a broadcast with the matching …Klaar
 * action. The fields are static, so every instance shares them, and only the first constructor
 * call creates them.
 */
package com.model;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.bellaDor.Achtergronden;
import com.bellaDor.Contacten;
import com.bellaDor.FormulierData;
import com.bellaDor.JWGDs;
import com.bellaDor.Teksten;
import com.jaltaRia.Achtergrond;
import com.jaltaRia.Contact;
import com.jaltaRia.ContactItem;
import com.jaltaRia.Gezinssamenstelling;
import com.jaltaRia.JWGD;
import com.jaltaRia.JWGDItem;
import com.jaltaRia.Leeftijdscategorie;
import com.jaltaRia.Tekst;
import com.jaltaRia.Woonvorm;
import com.evlenia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JWGDModel extends Model {
	
	/**
	 * Every static method that uses the lists or answers depends on this constructor having run at
	 * least once, because the fields start out null.
	 */
	public JWGDModel( Activity context ) {
		super( context );
		
		// achtergronden serves as the "already set up" marker. Later instances skip this block and
		// reuse the same lists, answers and choices, so user input kept here outlives the Activity
		// that created it.
		if( achtergronden == null ){
			achtergronden = new ArrayList< Achtergrond >();
			teksten = new ArrayList< Tekst >();
			jwgds = new ArrayList< JWGD >();
			contacten = new ArrayList < Contact >();
			aanUitVelden = new ArrayList<Integer>();
			antwoorden = new HashMap<String, Object>();
			// Empty placeholder choices, with a norm premium of 0, stand in until the user picks
			// real values. Getters therefore return an object rather than null before any choice
			// is made.
			gekozenWoonVorm = new Woonvorm().setNaam("").setValue("").setNormPremie(0f);
			gekozenLeeftijdscategorie = new Leeftijdscategorie().setNaam("").setValue("");
			gekozenLeeftijdscategoriePartner = new Leeftijdscategorie().setNaam("").setValue("");
			gekozenGezinssamenstelling = new Gezinssamenstelling().setNaam("").setValue("");
			// This must run after gekozenWoonVorm is created, because vulAanUitLijst adds every
			// field id to that object.
			vulAanUitLijst();
		}
	}

	/**
	 * Fills aanUitVelden with ten view ids (partner income, accommodation costs, halvaring, two
	 * info buttons and the age category, each field with its label where one exists). It then
	 * marks all of them as off fields on the default living form. Calling it a second time would
	 * append duplicates, and only the guarded constructor calls it.
	 */
	private static void vulAanUitLijst() {
		aanUitVelden.add(R.id.inkomstenPartner);
		aanUitVelden.add(R.id.inkomstenPartnerTekst);
		aanUitVelden.add(R.id.hoogteVerblijfkosten);
		aanUitVelden.add(R.id.hoogteVerblijfkostenTekst);
		aanUitVelden.add(R.id.halvaring);
		aanUitVelden.add(R.id.halvaringTekst);
		
		aanUitVelden.add(R.id.infoKnop);
		aanUitVelden.add(R.id.infoKnop2);
		
		aanUitVelden.add(R.id.leeftijdscategorie);
		aanUitVelden.add(R.id.leeftijdscategorieTekst);
		
		// Because every id ends up in the default living form's off list, all these views start in
		// the off state until a real Woonvorm is chosen.
		for( Integer velden : aanUitVelden ){
			gekozenWoonVorm.addUitVeld( velden );
		}
	}
	
	
	/**
	 * Broadcast action names. The four …Klaar actions are sent by the laad…In methods once the
	 * matching static list has been rebuilt.
	 */
	public static final String JWGDIsKlaar = "nl.voorbeeld.custom.intent.action.JWGDIsKlaar";
	public static final String achtergrondenZijnKlaar = "nl.voorbeeld.custom.intent.action.achtergrondenZijnKlaar";
	public static final String tekstenZijnKlaar = "nl.voorbeeld.custom.intent.action.tekstenZijnKlaar";
	public static final String contactIsKlaar = "nl.voorbeeld.custom.intent.action.contactIsKlaar";
	
	public static final String verouderdeData = "nl.voorbeeld.custom.intent.action.VerouderdeData";
	public static final String formulierDataIsBinnen = "nl.voorbeeld.custom.intent.action.FormulierDataIsBinnen";
	public static final int verwijderGegevens = 404;
	
	public static final String JWGDIsBinnen = "nl.voorbeeld.custom.intent.action.JWGDIsBinnen";
	////Primaire data////
	private static ArrayList<Achtergrond> achtergronden;
	private static ArrayList<Tekst> teksten;
	private static ArrayList<JWGD> jwgds;
	private static ArrayList<Contact> contacten;
	public static final String contactIsBinnen = "nl.voorbeeld.custom.intent.action.contactIsBinnen";
	public static final String tekstenZijnBinnen = "nl.voorbeeld.custom.intent.action.tekstenZijnBinnen";

	public static final String achtergrondenZijnBinnen = "nl.voorbeeld.custom.intent.action.achtergrondenZijnBinnen";
	public static final String TAG = "JWGB";
	/**
	 * DOWNLOADJWGD and DOWNLOADCONTACT also serve as column names in the epochs table when they
	 * are passed to getEpoch.
	 */
	public static final String DOWNLOADJWGD = "jwgd";
	public static final String DOWNLOADCONTACT = "contact";
	public static final String DOWNLOADACHTERGRONDEN = "achtergronden";
	
	/**
	 * View ids that a chosen living form can switch on or off. Both the default living form and
	 * resetAntwoord read this list.
	 */
	private static ArrayList<Integer> aanUitVelden;
	private static Woonvorm gekozenWoonVorm;
	private static Leeftijdscategorie gekozenLeeftijdscategorie;
	private static Leeftijdscategorie gekozenLeeftijdscategoriePartner;
	private static Gezinssamenstelling gekozenGezinssamenstelling;

	/**
	 * User answers keyed by field name. Values can be of any type, and getAntwoordMetDefaultFloat
	 * relies on their toString form.
	 */
	private static HashMap<String, Object> antwoorden;

	/**
	 * Each haal…Op method builds the request URL by appending the locally stored epoch for its
	 * data kind. It then hands the URL to a new task instance, so a task object is never reused.
	 */
	public static void haalAchtergrondenOp(){
		new Achtergronden().execute( "http://www.api-host.example/frisbee/xcode/achtergronden.php?android=j&epoch=" + JWGDModel.getEpoch( "achtergrond" ) );
	}

	public static void haalTekstenOp(){
		new Teksten().execute( "http://www.api-host.example/frisbee/xcode/teksten.php?android=j&epoch=" + JWGDModel.getEpoch( "teksten" ) );
	}

	public static void haalContactenOp(){
		new Contacten().execute( "http://www.api-host.example/frisbee/xcode/contact.php?android=j&epoch=" + JWGDModel.getEpoch( JWGDModel.DOWNLOADCONTACT ) );
	}

	public static void haalJWGDsOp(){
		new JWGDs().execute( "http://www.api-host.example/frisbee/xcode/jwgd.php?android=j&epoch=" + JWGDModel.getEpoch( JWGDModel.DOWNLOADJWGD ) );
	}

	public static void haalFormulierDataOp(){
		new FormulierData().execute( "http://www.api-host.example/frisbee/xcode/getFormulierWaardes.php?android=j&formulierid=2&epoch=" + JWGDModel.getEpoch( "formulier" ) ); // todo 2 veranderen naar dynamisch
	}

	/**
	 * Merges downloaded backgrounds into the achtergronden table and then calls
	 * laadAchtergrondenIn. It reads the task's static results through
	 * Achtergronden.getActieveAchtergrondenIds and getAchtergronden, so it works on whatever that
	 * task last collected.
	 */
	public static void verwerkAchtergrondData() {
		// Pruning is skipped when the id string is empty. An empty download therefore removes no
		// local rows.
		if( !Achtergronden.getActieveAchtergrondenIds().equals( "" ) ) {
			// The image values of the rows about to go are selected and handed to
			// verwijderdBestandenVanuitCursor before the DELETE runs. Doing it the other way round
			// would lose the references once the rows are gone.
			Cursor c = voerQueryUit( "SELECT afbeelding FROM achtergronden WHERE veldid NOT IN (" + Achtergronden.getActieveAchtergrondenIds() + ")"  );
			verwijderdBestandenVanuitCursor( c , 1 );
			voerQueryUit( "DELETE FROM achtergronden WHERE veldid NOT IN (" + Achtergronden.getActieveAchtergrondenIds() + ")" ).close();
		}

		if( Achtergronden.getAchtergronden().size() > 0 ) {
			for( Achtergrond achtergrond : Achtergronden.getAchtergronden() ){
				// Text and image carry separate epochs, so each is updated only when its own local
				// epoch is lower. For example, with a local epoch of 100 and epochafbeelding of
				// 200 against incoming values of 150 and 200, only weergeven_bij and epoch are
				// rewritten and the stored image stays.
				Cursor c = voerQueryUit( "SELECT epoch, epochafbeelding FROM achtergronden WHERE veldid = " + achtergrond.getVeldid() );
				if( c.getCount() > 0 ) {
					c.moveToFirst();
					if( c.getInt( 0 ) < achtergrond.getEpoch() ) {
						voerQueryUit( "UPDATE achtergronden SET weergeven_bij = " + escapeStringSQL( achtergrond.getWeergeven_bij() ) + ",epoch = '" + achtergrond.getEpoch() + "' WHERE veldid = " + achtergrond.getVeldid() ).close();
					}
					if( c.getInt( 1 ) < achtergrond.getEpochAfbeelding() ) {
						voerQueryUit( "UPDATE achtergronden SET afbeelding = " + escapeStringSQL( achtergrond.getAfbeeldingString() ) + ",epochafbeelding = '" + achtergrond.getEpochAfbeelding() + "' WHERE veldid = " + achtergrond.getVeldid() ).close();
					}
				}
				else {
					voerQueryUit( "INSERT INTO achtergronden (veldid,weergeven_bij,afbeelding,epoch,epochafbeelding)" +
							"VALUES(" + achtergrond.getVeldid() + "," + escapeStringSQL( achtergrond.getWeergeven_bij() ) + "," + escapeStringSQL( achtergrond.getAfbeeldingString() ) + "," + achtergrond.getEpoch() + "," + achtergrond.getEpochAfbeelding() + ")" ).close();
				}
				// The cursor is closed on both branches, before the next background is queried.
				c.close();
			}
		}
		// Runs even when nothing changed, so a …Klaar broadcast follows every merge.
		laadAchtergrondenIn();
	}

	/**
	 * Merges contacts in two levels. Each contact row maps to contact, and each of its items maps
	 * to a contactdata row whose kindid holds the contact's veldid. The method ends by calling
	 * laadContactenIn.
	 */
	public static void verwerkContactData() {
		// Removing contact rows does not touch files or contactdata. Item rows are pruned
		// separately below, using their own id list.
		if( !Contacten.getContactenIds().equals( "" ) ) {
			voerQueryUit( "DELETE FROM contact WHERE veldid NOT IN (" + Contacten.getContactenIds() + ")" ).close();
		}

		if( !Contacten.getInformatieIds().equals( "" ) ) {
			Cursor c = voerQueryUit( "SELECT afbeelding FROM contactdata WHERE veldid NOT IN (" + Contacten.getInformatieIds() + ")"  );
			verwijderdBestandenVanuitCursor( c , 1 );
			voerQueryUit( "DELETE FROM contactdata WHERE veldid NOT IN (" + Contacten.getInformatieIds() + ")" ).close();
		}

		if( Contacten.getContacten().size() > 0 ) {
			for( Contact contact : Contacten.getContacten() ){
				Cursor c = voerQueryUit( "SELECT epoch FROM contact WHERE veldid = " + contact.getVeldid()  );
				if( c.getCount() > 0 ) {
					c.moveToFirst();
					// A contact has a single epoch. Its order and name are rewritten only when the
					// incoming epoch is newer.
					if( c.getInt( 0 ) < contact.getEpoch() ) {
						voerQueryUit( "UPDATE contact SET epoch = " + contact.getEpoch() + ",volgorde = " + contact.getVolgorde() + ",naam = " + escapeStringSQL( contact.getNaam() ) + "WHERE veldid = " + contact.getVeldid() ).close();
					}
				}
				else {
					voerQueryUit( "INSERT INTO contact(veldid,epoch,volgorde,naam)VALUES(" + contact.getVeldid() + "," + contact.getEpoch() + "," + contact.getVolgorde() + "," + escapeStringSQL( contact.getNaam() ) + ")" ).close();
				}
				c.close();
				// Items are handled after their parent row has been inserted or updated. The
				// variable c is reused here, which is why the parent cursor is closed just before
				// this loop.
				for( ContactItem contactData : contact.getContactItems() ) {
					c = voerQueryUit( "SELECT epoch, epochafbeelding FROM contactdata WHERE veldid = " + contactData.getVeldid() );
					if( c.getCount() > 0 ) {
						c.moveToFirst();
						if( c.getInt( 0 ) < contactData.getEpoch() ) {
							voerQueryUit( "UPDATE contactdata SET titel = " + escapeStringSQL( contactData.getTitel() ) + ",tekst = " + escapeStringSQL( contactData.getTekst() ) + ",volgorde = " + contactData.getVolgorde() + ",epoch = " + contactData.getEpoch() + " WHERE veldid = " + contactData.getVeldid() ).close();
						}
						if( c.getInt( 1 ) < contactData.getEpochAfbeelding() ) {
							voerQueryUit( "UPDATE contactdata SET afbeelding = " + escapeStringSQL( contactData.getAfbeeldingString() ) + ",epochafbeelding = " + contactData.getEpochAfbeelding() + " WHERE veldid = " + contactData.getVeldid() ).close();
						}
					}
					else {
						// kindid is taken from the enclosing contact, and this link is what
						// laadContactenIn uses to regroup items under their contact.
						voerQueryUit( "INSERT INTO contactdata (veldid,kindid,titel,tekst,afbeelding,volgorde,epochafbeelding,epoch)" +
								"VALUES(" + contactData.getVeldid() + "," + contact.getVeldid() + "," + escapeStringSQL( contactData.getTitel() ) + "," + escapeStringSQL( contactData.getTekst() ) + "," + escapeStringSQL( contactData.getAfbeeldingString() ) + "," + contactData.getVolgorde() + "," + contactData.getEpochAfbeelding() + "," + contactData.getEpoch() + ")" ).close();
					}
					c.close();
				}
			}
		}
		laadContactenIn();
	}

	/**
	 * Mirrors verwerkContactData for the jwgd and jwgddata tables. Parent rows and item rows are
	 * pruned by separate id lists, upserted by epoch and regrouped through kindid, and then
	 * laadJWGDIn is called.
	 */
	public static void verwerkJWGDData() {
		if( !JWGDs.getJwgdsIds().equals( "" ) ) {
			voerQueryUit( "DELETE FROM jwgd WHERE veldid NOT IN (" + JWGDs.getJwgdsIds() + ")" ).close();
		}

		if( !JWGDs.getInformatieIds().equals( "" ) ) {
			Cursor c = voerQueryUit( "SELECT afbeelding FROM jwgddata WHERE veldid NOT IN (" + JWGDs.getInformatieIds() + ")"  );
			verwijderdBestandenVanuitCursor( c , 1 );
			voerQueryUit( "DELETE FROM jwgddata WHERE veldid NOT IN (" + JWGDs.getInformatieIds() + ")" ).close();
		}

		if( JWGDs.getJwgds().size() > 0 ) {
			for( JWGD jwgd : JWGDs.getJwgds() ){
				Cursor c = voerQueryUit( "SELECT epoch FROM jwgd WHERE veldid = " + jwgd.getVeldid()  );
				if( c.getCount() > 0 ) {
					c.moveToFirst();
					if( c.getInt( 0 ) < jwgd.getEpoch() ) {
						voerQueryUit( "UPDATE jwgd SET epoch = " + jwgd.getEpoch() + ",volgorde = " + jwgd.getVolgorde() + ",naam = " + escapeStringSQL( jwgd.getNaam() ) + "WHERE veldid = " + jwgd.getVeldid() ).close();
					}
				}
				else {
					voerQueryUit( "INSERT INTO jwgd(veldid,epoch,volgorde,naam)VALUES(" + jwgd.getVeldid() + "," + jwgd.getEpoch() + "," + jwgd.getVolgorde() + "," + escapeStringSQL( jwgd.getNaam() ) + ")" ).close();
				}
				c.close();
				// For each item, the text fields and the image are compared against their own
				// epochs, just as for contact items.
				for( JWGDItem jwgdData : jwgd.getJwgdItems() ) {
					c = voerQueryUit( "SELECT epoch, epochafbeelding FROM jwgddata WHERE veldid = " + jwgdData.getVeldid() );
					if( c.getCount() > 0 ) {
						c.moveToFirst();
						if( c.getInt( 0 ) < jwgdData.getEpoch() ) {
							voerQueryUit( "UPDATE jwgddata SET titel = " + escapeStringSQL( jwgdData.getTitel() ) + ",tekst = " + escapeStringSQL( jwgdData.getTekst() ) + ",volgorde = " + jwgdData.getVolgorde() + ",epoch = " + jwgdData.getEpoch() + " WHERE veldid = " + jwgdData.getVeldid() ).close();
						}
						if( c.getInt( 1 ) < jwgdData.getEpochAfbeelding() ) {
							voerQueryUit( "UPDATE jwgddata SET epochafbeelding = " + jwgdData.getEpochAfbeelding() + ",afbeelding = " + escapeStringSQL( jwgdData.getAfbeeldingString() ) + " WHERE veldid = " + jwgdData.getVeldid() ).close();
						}
					}
					else {
						voerQueryUit( "INSERT INTO jwgddata (veldid,kindid,titel,tekst,afbeelding,volgorde,epochafbeelding,epoch)" + 
								"VALUES(" + jwgdData.getVeldid() + "," + jwgd.getVeldid() + "," + escapeStringSQL( jwgdData.getTitel() ) + ","+ escapeStringSQL( jwgdData.getTekst() ) + "," + escapeStringSQL( jwgdData.getAfbeeldingString() ) + "," + jwgdData.getVolgorde() + "," + jwgdData.getEpochAfbeelding() + "," + jwgdData.getEpoch() + ")" ).close();
					}
					c.close();
				}
			}
		}
		laadJWGDIn();
	}

	/**
	 * Only inserts or updates text rows. There is no delete step, so a text once stored stays in
	 * the teksten table. Existing rows change only when the incoming epoch is higher.
	 */
	public static void verwerkTekstenData() {
		if( Teksten.getTeksten().size() > 0 ) {
			for( Tekst tekst : Teksten.getTeksten() ){
				Cursor c = voerQueryUit( "SELECT epoch FROM teksten WHERE veldid = " + tekst.getVeldid() );
				if( c.getCount() > 0 ) {
					c.moveToFirst();
					if( c.getInt( 0 ) < tekst.getEpoch() ) {
						voerQueryUit( "UPDATE teksten SET titel = " + escapeStringSQL( tekst.getTitel() ) + ",tekst = " + escapeStringSQL( tekst.getTekst() ) + ",epoch = '" + tekst.getEpoch() + "' WHERE veldid = " + tekst.getVeldid() ).close();
					}
				}
				else {
					voerQueryUit( "INSERT INTO teksten(veldid,titel,tekst,epoch)VALUES(" + tekst.getVeldid() + "," + escapeStringSQL( tekst.getTitel() ) + "," + escapeStringSQL( tekst.getTekst() ) + "," + tekst.getEpoch() + ")" ).close();
				}
				c.close();
			}
		}
		// The list is reloaded and tekstenZijnKlaar is broadcast even when no text was newer.
		laadTekstenIn();
	}

	/**
	 * The list is cleared first so that the reload replaces its contents rather than appending to
	 * them.
	 */
	public static void laadAchtergrondenIn() {
		achtergronden.clear();
		Achtergrond achtergrond;
		// ORDER BY RANDOM() gives the list a different order on each reload, so consumers see
		// backgrounds in a shuffled order.
		Cursor achtergrondQuery = voerQueryUit( "SELECT * FROM achtergronden ORDER BY RANDOM()" );
		if( achtergrondQuery.getCount() > 0 ) {
			achtergrondQuery.moveToFirst();
			// moveToFirst followed by isAfterLast visits every row exactly once. The getCount
			// guard skips the loop for an empty table.
			while( !achtergrondQuery.isAfterLast() ) {
				achtergrond = new Achtergrond();
				achtergrond.setVeldid( achtergrondQuery.getString( achtergrondQuery.getColumnIndex( "veldid" ) ) );
				achtergrond.setAfbeelding( achtergrondQuery.getString( achtergrondQuery.getColumnIndex( "afbeelding" ) ) );
				achtergrond.setEpoch( achtergrondQuery.getString( achtergrondQuery.getColumnIndex( "epoch" ) ) );
				achtergrond.setWeergeven_bij( achtergrondQuery.getString( achtergrondQuery.getColumnIndex( "weergeven_bij" ) ) );
				achtergronden.add( achtergrond );
				achtergrondQuery.moveToNext();
			}
		}
		achtergrondQuery.close();

		// The broadcast is sent after the cursor is closed and the list is complete, so receivers
		// see the full list.
		Intent intent = new Intent();
		intent.setAction( achtergrondenZijnKlaar );
		getContext().sendBroadcast( intent );
	}

	/**
	 * Rebuilds contacten with one extra query per contact to fetch its items by kindid. Neither
	 * query has an ORDER BY, so volgorde is stored on the objects but not applied here.
	 */
	public static void laadContactenIn() {
		contacten.clear();
		Contact contact;
		ContactItem contactData;
		Cursor contactQuery = voerQueryUit( "SELECT * from contact" );
		Cursor c;
		if( contactQuery.getCount() > 0 ) {
			contactQuery.moveToFirst();
			while( !contactQuery.isAfterLast() ) {
				contact = new Contact();
				// Zet data in Contact object
				contact.setVeldid( contactQuery.getString( contactQuery.getColumnIndex( "veldid" ) ) );
				contact.setVolgorde( contactQuery.getString( contactQuery.getColumnIndex( "volgorde" ) ) );
				contact.setNaam( contactQuery.getString( contactQuery.getColumnIndex( "naam" ) ) );
				contact.setEpoch( contactQuery.getString( contactQuery.getColumnIndex( "epoch" ) ) );
				c = voerQueryUit( "SELECT * from contactdata WHERE kindid = " + contact.getVeldid() );
				if( c.getCount() > 0 ) {
					c.moveToFirst();
					while( !c.isAfterLast() ) {
						contactData = new ContactItem();
						// Zet data in ContactItem object
						contactData.setVeldid( c.getString( c.getColumnIndex( "veldid" ) ) );
						contactData.setTitel( c.getString( c.getColumnIndex( "titel" ) ) );
						contactData.setTekst( c.getString( c.getColumnIndex( "tekst" ) ) );
						contactData.setAfbeelding( c.getString( c.getColumnIndex( "afbeelding" ) ) );
						contactData.setVolgorde( c.getString( c.getColumnIndex( "volgorde" ) ) );
						contactData.setEpochAfbeelding( c.getString( c.getColumnIndex( "epochafbeelding" ) ) );
						contactData.setEpoch( c.getString( c.getColumnIndex( "epoch" ) ) );

						contact.addContactItem( contactData );
						c.moveToNext();
					}
				}
				// The item cursor is closed for every contact, including those with no items,
				// before the next contact reuses c.
				c.close();
				contacten.add( contact );
				contactQuery.moveToNext();
			}
		}
		contactQuery.close();

		Intent intent = new Intent();
		intent.setAction( contactIsKlaar );
		getContext().sendBroadcast( intent );
	}

	/**
	 * Same nested rebuild as laadContactenIn, applied to jwgd rows and their jwgddata items.
	 */
	public static void laadJWGDIn() {
		jwgds.clear();
		JWGD jwgd;
		JWGDItem jwgdItem;
		Cursor jwgdQuery = voerQueryUit( "SELECT * from jwgd" );
		Cursor c;
		if( jwgdQuery.getCount() > 0 ) {
			jwgdQuery.moveToFirst();
			while( !jwgdQuery.isAfterLast() ) {
				jwgd = new JWGD();
				// Zet data in JWGD object
				jwgd.setVeldid( jwgdQuery.getString( jwgdQuery.getColumnIndex( "veldid" ) ) );
				jwgd.setVolgorde( jwgdQuery.getString( jwgdQuery.getColumnIndex( "volgorde" ) ) );
				jwgd.setNaam( jwgdQuery.getString( jwgdQuery.getColumnIndex( "naam" ) ) );
				jwgd.setEpoch( jwgdQuery.getString( jwgdQuery.getColumnIndex( "epoch" ) ) );
				c = voerQueryUit( "SELECT * from jwgddata WHERE kindid = " + jwgd.getVeldid() );
				if( c.getCount() > 0 ) {
					c.moveToFirst();
					while( !c.isAfterLast() ) {
						jwgdItem = new JWGDItem();
						// Zet data in JWGDItem object
						jwgdItem.setVeldid( c.getString( c.getColumnIndex( "veldid" ) ) );
						jwgdItem.setTitel( c.getString( c.getColumnIndex( "titel" ) ) );
						jwgdItem.setTekst( c.getString( c.getColumnIndex( "tekst" ) ) );
						jwgdItem.setAfbeelding( c.getString( c.getColumnIndex( "afbeelding" ) ) );
						jwgdItem.setVolgorde( c.getString( c.getColumnIndex( "volgorde" ) ) );
						jwgdItem.setEpochAfbeelding( c.getString( c.getColumnIndex( "epochafbeelding" ) ) );
						jwgdItem.setEpoch( c.getString( c.getColumnIndex( "epoch" ) ) );

						jwgd.addJwgdItem( jwgdItem );
						c.moveToNext();
					}
				}
				c.close();
				jwgds.add( jwgd );
				jwgdQuery.moveToNext();
			}
		}
		jwgdQuery.close();

		Intent intent = new Intent();
		intent.setAction( JWGDIsKlaar );
		getContext().sendBroadcast( intent );
	}
	
	/**
	 * Rebuilds teksten from the table in its stored order and then broadcasts tekstenZijnKlaar.
	 */
	public static void laadTekstenIn() {
		teksten.clear();
		Tekst tekst;
		Cursor tekstQuery = voerQueryUit( "SELECT * FROM teksten" );
		if( tekstQuery.getCount() > 0 ) {
			tekstQuery.moveToFirst();
			while( !tekstQuery.isAfterLast() ) {
				tekst = new Tekst();
				tekst.setVeldid( tekstQuery.getString( tekstQuery.getColumnIndex( "veldid" ) ) );
				tekst.setEpoch( tekstQuery.getString( tekstQuery.getColumnIndex( "epoch" ) ) );
				tekst.setTitel( tekstQuery.getString( tekstQuery.getColumnIndex( "titel" ) ) );
				tekst.setTekst( tekstQuery.getString( tekstQuery.getColumnIndex( "tekst" ) ) );
				teksten.add( tekst );
				tekstQuery.moveToNext();
			}
		}
		tekstQuery.close();

		Intent intent = new Intent();
		intent.setAction( tekstenZijnKlaar );
		getContext().sendBroadcast( intent );
	}


	/**
	 * The getters return the live static lists, not copies. A caller's changes affect shared
	 * state, and the next laad…In call clears the very list the caller holds.
	 */
	public static ArrayList<Achtergrond> getAchtergronden() {
		return achtergronden;
	}
	
	public static ArrayList<Tekst> getTeksten() {
		return teksten;
	}
	
	public static ArrayList<JWGD> getJwgd() {
		return jwgds;
	}
	
	public static ArrayList<Contact> getContacten() {
		return contacten;
	}
	
	/**
	 * naamEpoch is placed into the SQL as a column name, so it must match a column of epochs. The
	 * value of the first result column is returned after the cursor is closed.
	 */
	public static int getEpoch( String naamEpoch ){
		Cursor epoch = voerQueryUit( "SELECT "+ naamEpoch+" FROM epochs" );
		int waarde = epoch.getInt( 0 );
		epoch.close();
		return waarde;
	}
	
	/**
	 * This UPDATE has no WHERE clause, so it sets the named column on every row of epochs.
	 */
	public static void updateEpoch( String naamEpoch, int waarde ) {
		voerQueryUit( "UPDATE epochs SET "+ naamEpoch + " = " + waarde ).close();
	}	
	
	public static ArrayList<Integer> getAanUitVelden() {
		return aanUitVelden;
	}
	
	public static Woonvorm getGekozenWoonVorm() {
		return gekozenWoonVorm;
	}
	
	public static void setGekozenWoonVorm( Woonvorm woonvorm ) {
		JWGDModel.gekozenWoonVorm = woonvorm; 
	}
	
	public static Leeftijdscategorie getGekozenLeeftijdscategorie() {
		return gekozenLeeftijdscategorie;
	}
	
	public static Leeftijdscategorie getGekozenLeeftijdscategoriePartner() {
		return gekozenLeeftijdscategoriePartner;
	}
	
	public static void setGekozenLeeftijdscategorie( Leeftijdscategorie lc ) {
		JWGDModel.gekozenLeeftijdscategorie = lc;
	}
	
	public static void setGekozenLeeftijdscategoriePartner( Leeftijdscategorie lc ) {
		JWGDModel.gekozenLeeftijdscategoriePartner = lc;
	}

	public static void setAntwoord( String key, Object value ){
		antwoorden.put( key, value );
	}

	/**
	 * Rebuilds the default living form exactly as the constructor does, with every aan/uit field
	 * marked off, and resets the age category to an empty one. gekozenLeeftijdscategoriePartner
	 * and gekozenGezinssamenstelling keep their values.
	 */
	public static void resetAntwoord(){
		antwoorden.clear();
		Woonvorm woonvorm = new Woonvorm().setNaam("").setValue("").setNormPremie(0f);
		for( Integer velden : JWGDModel.getAanUitVelden() ){
			woonvorm.addUitVeld( velden );
		}
		JWGDModel.setGekozenWoonVorm( woonvorm );
		JWGDModel.setGekozenLeeftijdscategorie( new Leeftijdscategorie().setNaam("").setValue("") );
	}

	/**
	 * A missing key yields a new empty String rather than null. A key stored with a null value
	 * still returns null, because containsKey is true for it.
	 */
	public static Object getAntwoord( String key ){
		return antwoorden.containsKey( key ) ? antwoorden.get( key ) : new String();
	}

    /**
     * Returns 0f when the key is missing or when its value prints as "" or ".". Any other value is
     * returned unchanged and unparsed. For example, "." (only a decimal point typed) gives 0f,
     * while "12.5" comes back as the stored "12.5" object.
     */
    public static Object getAntwoordMetDefaultFloat( String key ){
        return antwoorden.containsKey( key ) ? !antwoorden.get( key ).toString().equals( "" ) && !antwoorden.get( key ).toString().equals( "." ) ? antwoorden.get( key ) : 0f : 0f;
    }

	public static Gezinssamenstelling getGekozenGezinssamenstelling() {
		return gekozenGezinssamenstelling;
	}

	public static void setGekozenGezinssamenstelling( Gezinssamenstelling gekozenGezinssamenstelling ) {
		JWGDModel.gekozenGezinssamenstelling = gekozenGezinssamenstelling;
	}

	/**
	 * Performs a linear search of the loaded texts. When no veldid matches, a new empty Tekst is
	 * returned, so callers never receive null.
	 */
	public static Tekst getTekst( int veldId ){
		for( Tekst tekst : teksten ){
			if( tekst.getVeldid() == veldId ){
				return tekst;
			}
		}
		return new Tekst();
	}
}
