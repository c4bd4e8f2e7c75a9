/*
 * Builds picture URLs by appending the shared picture path to the base URL, followed by an
 * encrypted query string. The query names a user or photo ID and a fromMobile flag. It is
 * encrypted with TripleDesCipher and newlines are stripped.
 */
package jaltero.lms.eep.utils.helpers;

public class PictureUrls {

    static String PICTURE_PATH = "common_show_picture_cached.aspx?pQS=";

    /**
     * For a user with ID 5 the plain query is "userID=5&fromMobile=" plus the encoded "1"; a photo
     * uses "photoID=" in its place.
     */
    public static String buildPictureUrl(String eepUrl, int ID, Boolean isUser) {

        StringBuilder data = new StringBuilder(eepUrl);
        StringBuilder builder = new StringBuilder();
        data.append(PICTURE_PATH);

        if (isUser) {
            builder.append("userID=");
            builder.append(ID);
        } else {
            builder.append("photoID=");
            builder.append(ID);
        }

        // ID -1 adds "&type=2" for every caller, unlike the typed variant below.
        if (ID==-1) {
            builder.append("&type=2");
        }

        builder.append("&fromMobile=" + new StringCodec().encode("1"));

        String key = "ZS5XZThBcDE=";
        TripleDesCipher pc = new TripleDesCipher(key);
        String encString = pc.encrypt(builder.toString());

        // Base64.DEFAULT output contains line breaks, which are removed so the value stays on one
        // URL line.
        data.append(encString.replaceAll("\n", ""));
        return data.toString();
    }

    /**
     * Same as buildPictureUrl, except that "&type=2" is added only when ID is -1 and type is
     * "course"; a null type throws here only when ID is -1.
     */
    public static String buildPictureUrlForType(String eepUrl, int ID, Boolean isUser, String type) {

        StringBuilder data = new StringBuilder(eepUrl);
        StringBuilder builder = new StringBuilder();
        data.append(PICTURE_PATH);

        if (isUser) {
            builder.append("userID=");
            builder.append(ID);
        } else {
            builder.append("photoID=");
            builder.append(ID);
        }

        if (ID==-1 && type.equals("course")) {
            builder.append("&type=2");
        }

        builder.append("&fromMobile=" + new StringCodec().encode("1"));

        String key = "ZS5XZThBcDE=";
        TripleDesCipher pc = new TripleDesCipher(key);
        String encString = pc.encrypt(builder.toString());

        data.append(encString.replaceAll("\n", ""));
        return data.toString();
    }
}
