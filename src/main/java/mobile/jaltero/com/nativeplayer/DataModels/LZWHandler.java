/*
 * Compresses and restores strings with LZW coding, packing each output code into one char of the
 * returned string. compress grows a dictionary seeded with the 256 single-char codes and emits a
 * code whenever the current run can no longer be extended. decompress rebuilds the same dictionary
 * from the code stream alone, so both sides must start from the identical seed.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LZWHandler {

    public static String compress(String content) {
        Map<String, Integer> dictionary = new HashMap<String, Integer>();

        // Codes 0-255 are single characters; new phrases get codes from 256 upward.
        for (int i = 0; i < 256; i++) {
            dictionary.put("" + (char) i, i);
        }
        int i = 256;
        List<Integer> result = new ArrayList<Integer>();
        String current = "";
        for (char ch : content.toCharArray()) {
            String combined = current + ch;
            // Extend the run while it is known; otherwise emit the run's code and register run+ch
            // as the next code. Example: "ABAB" emits 65, 66 and later 256 for "AB".
            if (dictionary.containsKey(combined)) {
                current = combined;
            } else {
                result.add(dictionary.get(current));
                dictionary.put(combined, i++);
                current = "" + ch;
            }
        }
        // Flush the last pending run; empty input never sets current, so nothing is emitted and ""
        // is returned.
        if (!current.equals("")) {
            result.add(dictionary.get(current));
        }

        String str = "";
        String tmp;

        try {
            for (int j = 0; j < result.size(); j++) {
                // Each code becomes a single char whose value equals the code.
                tmp = Character.toString((char) ((int) result.get(j)));
                str = str + tmp;
            }
        } catch (Exception e) {
            Log.e("builder exception: ", e.getMessage());
        }
        return str;
    }

    public static String decompress(String str) {
        List<Integer> compressed = new ArrayList<Integer>();
        for (int tmp = 0; tmp < str.length(); tmp++) {
            compressed.add((int) str.charAt(tmp));
        }
        // Empty input returns "" without building a dictionary.
        if (compressed.size() > 0) {
            Map<Integer, String> dictionary = new HashMap<Integer, String>();
            for (int i = 0; i < 256; i++)
                dictionary.put(i, "" + (char) i);

            // The first code always stands for a single character, so it seeds word directly.
            String word = "" + (char) (int) compressed.remove(0);
            StringBuffer result = new StringBuffer(word);
            int i = 256;
            for (int k : compressed) {
                String entry;
                if (dictionary.containsKey(k)) {
                    entry = dictionary.get(k);
                } else if (k == i) {
                    entry = word + word.charAt(0);
                } else {
                    throw new IllegalArgumentException("Bad compressed k: " + k);
                }
                result.append(entry);

                // Add word+entry.charAt(0) to the dictionary.
                dictionary.put(i++, word + entry.charAt(0));

                word = entry;
            }
            return result.toString();
        }
        return "";
    }
}
