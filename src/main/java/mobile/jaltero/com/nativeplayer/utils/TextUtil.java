/*
 * Static string helpers for XML-to-JSON conversion, formatting the current time in the device
 * locale, and swapping newlines with the pipe character. decodeNewlines turns every pipe into a
 * newline, so a pipe already present before encodeNewlines comes back as a newline.
 */
package mobile.jaltero.com.nativeplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.json.XML;

public class TextUtil {

    public static String xmlToJson(String xml){
        try {
            JSONObject xmlJSONObj = XML.toJSONObject(xml);
            return xmlJSONObj.toString();
        } catch (Exception e) {
            // invalid XML yields an empty string
        }
        return "";
    }

    /**
     * Formats the moment of the call with the default locale; currentTimestamp's pattern gives
     * day.month.year followed by 24-hour hours:minutes:seconds.
     */
    public static String formatDate(String pattern){
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        String formattedDate = df.format(date);
        return formattedDate;
    }

    public static String encodeNewlines(String text){
        return text.replace("\n", "|");
    }

    public static String decodeNewlines(String text){
        return text.replace("|", "\n");
    }

    public static String currentTimestamp(){
        return formatDate("dd.MM.yyyy HH:mm:ss");
    }
}
