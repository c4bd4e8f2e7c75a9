package jaltero.lms.eep.utils.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the AICC payload sent with GetCourseDataEnc (and decodes its reply), and the fromMobile
 * flag of picture URLs: Base64 (no line breaks) of the UTF-8 bytes. "" stays "".
 */
public class StringCodec {

    public String encode(String value) {
        if (value == null || value.isEmpty()) return "";
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(String value) {
        if (value == null || value.isEmpty()) return "";
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
