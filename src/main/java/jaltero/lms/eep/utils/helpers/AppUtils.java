/*
 * Static helpers grouped in one final class: random strings, file checks, date formatting, network
 * checks, HTML entity unescaping, alert dialogs, link markup and media URLs. Each method is
 * stateless apart from the read-only entity table and the shared default page size. Two network
 * checks exist side by side: isConnected uses the active network, while isNetworkAvailable looks
 * at Wi-Fi and mobile networks one by one.
 */
package jaltero.lms.eep.utils.helpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.Course;
import jaltero.lms.eep.datamodels.CourseDetail;

import java.io.File;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;

@SuppressLint("NewApi")
public final class AppUtils {

	/**
	 * Public and non-final, so any caller can change this page size for the whole app.
	 */
	public static int defaultPageSize = 50;

	/**
	 * Named HTML entities that unescapeHtml decodes; any other name is left in the text as
	 * written.
	 */
	private static final Map<String, Character> htmlEntities;
	static {
		htmlEntities = new HashMap<String, Character>();
		htmlEntities.put("quot", '\"');
		htmlEntities.put("gt", '>');
		htmlEntities.put("lt", '<');
		htmlEntities.put("amp", '&');
	}

	/**
	 * Picks each character uniformly from 36 lowercase letters and digits; size 0 gives "" and a
	 * negative size makes the StringBuilder constructor throw.
	 */
	public static String randomString(int size) {
		Random rnd = new Random();
		String name = "0123456789qwertyuiopasdfghjklzxcvbnm";
		StringBuilder sb = new StringBuilder(size);
		for (int i = 0; i < size; i++)
			sb.append(name.charAt(rnd.nextInt(name.length())));
		return sb.toString();
	}

	public static boolean fileExists(String f) {
		if (f == null) {
			return false;
		} else {
			return new File(f).exists();
		}
	}

	/**
	 * Formats the current time with the given SimpleDateFormat pattern in the device's default
	 * locale; an invalid pattern throws IllegalArgumentException.
	 */
	public static String formatDate(String format) {
		Date startDate = Calendar.getInstance().getTime();
		SimpleDateFormat df = new SimpleDateFormat(format,
				Locale.getDefault());
		return df.format(startDate);
	}

	/**
	 * True when there is an active network that is connected or still connecting.
	 */
	public static Boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
		return isConnected;
	}

	/**
	 * Walks the string once; on '&' it scans ahead to ';' and decodes the entity between them. For
	 * example "a&lt;b" gives "a<b" and "&#65;" gives "A", while "&x;", "&#x41;" and an '&' with no
	 * later ';' stay unchanged.
	 */
	public static String unescapeHtml(String source) {
		if (source == null)
			return null;

		StringBuilder sb = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(source);
		char character = iterator.first();
		while (character != CharacterIterator.DONE) {
			if (character == '&') {
				// Index of the '&', kept so the iterator can rewind when the entity can't be
				// decoded.
				int pos = iterator.getIndex();
				do {
					character = iterator.next();
				} while (character != CharacterIterator.DONE
						&& character != ';');

				if (character == ';') {
					String entity = source.substring(pos + 1,
							iterator.getIndex());
					if (htmlEntities.containsKey(entity)) {
						// HTML Entity
						sb.append(htmlEntities.get(entity));
						// Moves past the ';' before continuing, because continue skips the shared
						// append-and-advance at the bottom of the loop.
						character = iterator.next();
						continue;
					} else if (entity.length() > 0 && entity.charAt(0) == '#') {
						// Numeric character reference
						try {
							// Only decimal references up to 32767 parse as a short; larger or hex
							// values fall into the catch and stay literal.
							sb.append((char) Short.parseShort(entity
									.substring(1)));
							character = iterator.next();
							continue;
						} catch (NumberFormatException e) {
							// Not a number, keep the '&' as plain text
							iterator.setIndex(pos);
							character = '&';
						}
					} else {
						// Unknown HTML entity
						iterator.setIndex(pos);
						character = '&';
					}
				} else {
					iterator.setIndex(pos);
					character = '&';
				}
			}
			sb.append(character);
			character = iterator.next();
		}
		return sb.toString();
	}

	public static int parseIntOrDefault(String value, int defaultValue) {
		try {
			// A null or non-numeric value returns the default, since parseInt throws
			// NumberFormatException for both.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Shows a dialog with one OK button whose listener does nothing, so pressing it just closes
	 * the dialog.
	 */
	public static void showAlert(Context context, String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(context.getString(R.string.okeyReal),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	public static String linkify(String source, String postfix) {
		if (!source.contains(postfix))
			source += postfix;
		String linked = source;

		if (source.contains("http://") || source.contains("https://")
				|| source.contains("www.")) {
			// Rebuilt word by word with a trailing space after each, which the final trim removes.
			linked = "";
			String words[] = source.split(" ");
			for (int i = 0; i < words.length; i++) {
				String word = words[i];
				if (word.startsWith("http://") || word.startsWith("https://"))
					word = "<a href=\"" + word + "\">" + word + "</a>";
				else if (word.startsWith("www."))
					word = "<a href=\"http://" + word + "\">" + word + "</a>";

				linked += word + " ";
			}
		}

		return linked.trim();
	}

	public static String buildNewsLink(EEPApp App, String output, String text,
			int id, String meetingId, ArrayList<String> params) {
		if (text != null)
			output = output.replace(text, "");

		if (id == 8) {
			output += "<img src=\""+App.getCurrentUser().GetEEPUrl()+"/Images/icn_attach.png\"/>";
			output += "<a href=\"" + meetingId + "\">" + text + "</a>";
		} else if (id == 10) {
			if(meetingId.isEmpty())
				output += text;
			else
				output += "<a href=\"" + meetingId + "\">" + text + "</a>";
		} else {
			String links = "";
			int limit = 5;
			// Takes at most the first five params as p1..p5; params ["12","34"] give
			// "p1=12&p2=34".
			for (int i = 0; i < limit && i < params.size(); i++) {
				String param = params.get(i);
				links += "p" + (i + 1) + "=" + param + "&";
			}
			// Drops the trailing '&'; an empty params list leaves links empty and this substring
			// throws.
			links = links.substring(0, links.length() - 1);
			if (text != null && text.length() > 0)
				output += "<a href=\"emobil://groupnewsdetail?" + links + "\">"
						+ text + "</a>";
			else
				output += "<a href=\"emobil://groupnewsdetail?" + links + "\">"
						+ output + "</a>";
		}

		return output;
	}

	public static String currentDateTime() {
		return AppUtils.formatDate("dd.MM.yyyy HH:mm:ss");
	}

	/**
	 * Types 2 and 4 build a video download URL from the partner id with underscores removed.
	 * Partner "_123" gives ".../p/123/sp/12300/download/entry_id/<entry>/flavor/<flavor>". Type 5
	 * returns the PDF path, and every other type returns "".
	 */
	public static String buildContentUrl(Contents m) {
		switch (m.getTypeId()) {
		case 1:
			return "";
		case 2:
		case 4:
			return m.getKalturaAdress() + "p/"
					+ m.getPartnerId().replace("_", "") + "/sp/"
					+ m.getPartnerId().replace("_", "") + "00/download/"
					+ "entry_id/" + m.getEntryId() + "/flavor/"
					+ m.getVideoFlavorId();
		case 5:
			return m.getPdfSourcePath();
		case 7:
			return "";
		}
		return "";
	}

	/**
	 * Same URL scheme as buildContentUrl, chosen by the course format and using the video fields.
	 */
	public static String buildCourseUrl(Course m) {
		switch (m.getCourseFormat()) {
		case 1:
			return "";
		case 2:
		case 4:
			return m.getVideoKalturaServiceURL() + "p/"
					+ m.getVideoPartnerID().replace("_", "") + "/sp/"
					+ m.getVideoPartnerID().replace("_", "") + "00/download/"
					+ "entry_id/" + m.getVideoEntryID() + "/flavor/"
					+ m.getVideoFlavorID();
		case 5:
			return m.getPdfSourcePath();
		case 7:
			return "";
		}
		return "";
	}

	public static String buildCourseDetailUrl(CourseDetail m) {
		// The format is held as a string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		switch (Integer.parseInt(m.getCourseFormat())) {
		case 1:
			return "";
		case 2:
		case 4:
			return m.getKalturaAdress() + "p/"
					+ m.getPartnerId().replace("_", "") + "/sp/"
					+ m.getPartnerId().replace("_", "") + "00/download/"
					+ "entry_id/" + m.getEntryId() + "/flavor/"
					+ m.getVideoFlavorId();
		case 5:
			return m.getPdfSourcePath();
		case 7:
			return "";
		}
		return "";
	}

	/**
	 * Returns true when either the Wi-Fi or the mobile network is both available and connected,
	 * and logs the state of each.
	 */
	public static boolean isNetworkAvailable(Context context, int networkType) {
		EEPApp App = EEPApp.getInstance();
		LocalDbHelper ldh = LocalDbHelper.getInstance();

		boolean network = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfoWifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo networkInfoMobile = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isWifi = false;
		if (networkInfoWifi != null && networkInfoWifi.isAvailable() && networkInfoWifi.isConnected()) {
			Timber.i("e.mobil WIFI is on");
			isWifi = true;
		} else
			Timber.i("e.mobil WIFI is off");

		boolean isMobile = false;
		// When the device reports no mobile network at all, nothing is logged for it.
		if (networkInfoMobile != null) {
			if (networkInfoMobile.isAvailable()
					&& networkInfoMobile.isConnected()) {
				Timber.i("e.mobil Mobile Data is on");
				isMobile = true;
			} else
				Timber.i("e.mobil Mobile Data is off");
		}

		if (isWifi || isMobile)
			network = true;

		return network;
	}
}
