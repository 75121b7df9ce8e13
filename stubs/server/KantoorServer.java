/*
 * Stand-in voor de server van het kantoor (www.api-host.example en www.downloads.example), die hier
 * niet te krijgen is. Draait op de HTTP-server van de JDK; de app bereikt hem via de proxy-instelling
 * van de JVM (http.proxyHost=127.0.0.1, http.proxyPort=<poort>), zodat haar URL's blijven zoals ze zijn.
 * De inhoud komt uit stubs/inhoud.xml, die bij elk verzoek opnieuw gelezen wordt; plaatjes uit
 * stubs/afbeeldingen. Los te starten: java stubs/server/KantoorServer.java [poort] [inhoud.xml]
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class KantoorServer {

	private final HttpServer server;
	private final File inhoud;
	private final File afbeeldingen;
	// Elk verzoek zoals het binnenkwam (pad en query).
	public final List<String> verzoeken = Collections.synchronizedList(new ArrayList<String>());
	// Met true springen de feeds in, met witruimte tussen de elementen.
	public boolean inspringen;

	public KantoorServer(int poort, File inhoud, File afbeeldingen) throws IOException {
		this.inhoud = inhoud;
		this.afbeeldingen = afbeeldingen;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", poort), 0);
		server.createContext("/", this::behandel);
		server.start();
	}

	public int getPoort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void behandel(HttpExchange ex) throws IOException {
		String pad = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		verzoeken.add(pad + (query == null ? "" : "?" + query));
		byte[] antwoord;
		try {
			if (pad.startsWith("/frisbee/xcode/")) {
				String feed = pad.substring("/frisbee/xcode/".length()).replace(".php", "");
				antwoord = feed(feed, epoch(query));
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			} else {
				File bestand = new File(afbeeldingen, pad.substring(pad.lastIndexOf('/') + 1));
				antwoord = bestand.isFile() ? Files.readAllBytes(bestand.toPath()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			antwoord = null;
		}
		if (antwoord == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, antwoord.length);
			OutputStream uit = ex.getResponseBody();
			uit.write(antwoord);
			uit.close();
		}
		ex.close();
	}

	private static int epoch(String query) {
		if (query != null) {
			for (String deel : query.split("&")) {
				if (deel.startsWith("epoch=")) return Integer.parseInt(deel.substring(6));
			}
		}
		return 0;
	}

	private byte[] feed(String feed, int gevraagd) throws Exception {
		Document bron = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inhoud);
		verwijderWitruimte(bron.getDocumentElement());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("root");
		doc.appendChild(root);
		if (feed.equals("achtergronden")) {
			Element ids = voegToe(root, "achtergrondenids", null);
			Element items = voegToe(root, "items", null);
			int huidig = 0;
			for (Element item : kinderen(sectie(bron, "achtergronden"))) {
				int epoch = nieuwste(item);
				huidig = Math.max(huidig, epoch);
				voegToe(ids, "id", waarde(item, "veldid"));
				if (epoch > gevraagd) items.appendChild(doc.importNode(item, true));
			}
			root.insertBefore(maak(doc, "huidigeepoch", "" + huidig), ids);
		} else if (feed.equals("teksten")) {
			List<Element> teksten = kinderen(sectie(bron, "teksten"));
			int huidig = 0;
			for (Element tekst : teksten) huidig = Math.max(huidig, nieuwste(tekst));
			Element lijst = voegToe(root, "teksten", null);
			for (Element tekst : teksten) {
				if (nieuwste(tekst) > gevraagd) {
					Element item = (Element) doc.importNode(tekst, true);
					item.appendChild(maak(doc, "huidigeepoch", "" + huidig));
					lijst.appendChild(item);
				}
			}
		} else if (feed.equals("contact") || feed.equals("jwgd")) {
			Element huidigeepoch = voegToe(root, "huidigeepoch", null);
			Element groepIds = voegToe(root, feed + "ids", null);
			Element itemIds = voegToe(root, "informatieids", null);
			Element items = voegToe(root, "items", null);
			int huidig = 0;
			for (Element groep : kinderen(sectie(bron, feed))) {
				voegToe(groepIds, "id", waarde(groep, "veldid"));
				int groepEpoch = Integer.parseInt(waarde(groep, "epoch"));
				Element kopie = doc.createElement(feed);
				for (Element veld : kinderen(groep)) {
					int epoch = nieuwste(veld);
					if (!veld.getTagName().equals("item")) {
						kopie.appendChild(doc.importNode(veld, true));
					} else {
						voegToe(itemIds, "id", waarde(veld, "veldid"));
						groepEpoch = Math.max(groepEpoch, epoch);
						if (epoch > gevraagd) kopie.appendChild(doc.importNode(veld, true));
					}
				}
				huidig = Math.max(huidig, groepEpoch);
				if (groepEpoch > gevraagd) items.appendChild(kopie);
			}
			huidigeepoch.setTextContent("" + huidig);
		} else if (feed.equals("getFormulierWaardes")) {
			Element tarieven = sectie(bron, "formulier");
			int epoch = Integer.parseInt(tarieven.getAttribute("epoch"));
			Element formulier = voegToe(root, "formulier", null);
			if (epoch > gevraagd) {
				for (Element var : kinderen(tarieven)) formulier.appendChild(doc.importNode(var, true));
			}
			voegToe(formulier, "huidigeepoch", "" + epoch);
		} else {
			return null;
		}
		ByteArrayOutputStream uit = new ByteArrayOutputStream();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if (inspringen) transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(uit));
		return uit.toByteArray();
	}

	// De nieuwste epoch van een element: epoch of epochafbeelding, wat het laatst veranderde.
	private static int nieuwste(Element e) {
		int epoch = 0;
		for (String naam : new String[] { "epoch", "epochafbeelding" }) {
			String w = waarde(e, naam);
			if (!w.equals("")) epoch = Math.max(epoch, Integer.parseInt(w));
		}
		return epoch;
	}

	private static Element sectie(Document bron, String naam) {
		for (Element e : kinderen(bron.getDocumentElement())) {
			if (e.getTagName().equals(naam)) return e;
		}
		throw new IllegalStateException("geen " + naam + " in de inhoud");
	}

	private static List<Element> kinderen(Element e) {
		List<Element> lijst = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) lijst.add((Element) n);
		}
		return lijst;
	}

	// De tekst van het eerste directe kind met deze naam, "" als dat er niet is.
	private static String waarde(Element e, String naam) {
		for (Element kind : kinderen(e)) {
			if (kind.getTagName().equals(naam)) return kind.getTextContent();
		}
		return "";
	}

	private static Element maak(Document doc, String naam, String tekst) {
		Element e = doc.createElement(naam);
		if (tekst != null) e.setTextContent(tekst);
		return e;
	}

	private static Element voegToe(Element ouder, String naam, String tekst) {
		Element e = maak(ouder.getOwnerDocument(), naam, tekst);
		ouder.appendChild(e);
		return e;
	}

	// De app leest elk kind als Element: witruimte tussen elementen gaat eruit.
	private static void verwijderWitruimte(Element e) {
		NodeList lijst = e.getChildNodes();
		for (int i = lijst.getLength() - 1; i >= 0; i--) {
			Node n = lijst.item(i);
			if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().trim().isEmpty() && lijst.getLength() > 1) e.removeChild(n);
			else if (n instanceof Element) verwijderWitruimte((Element) n);
		}
	}

	public static void main(String[] args) throws Exception {
		int poort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File inhoud = new File(args.length > 1 ? args[1] : "stubs/inhoud.xml");
		KantoorServer server = new KantoorServer(poort, inhoud, new File(inhoud.getParentFile(), "afbeeldingen"));
		System.out.println("Kantoorserver op 127.0.0.1:" + server.getPoort() + " (proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPoort() + ")");
	}
}
