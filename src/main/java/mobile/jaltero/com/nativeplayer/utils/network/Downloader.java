/*
 * Runs one HTTP download on an AsyncTask background thread and reports to a DownloadListener on
 * the main thread, tagged with the caller's requestType. The mode picks text, bitmap or file
 * download. Text mode handles one manual redirect and cookies: Set-Cookie headers from a URL
 * containing mobiletoken go into the class-wide cookie store, and later text requests without that
 * parameter send them back in a Cookie header. onPostExecute decides success from the HTTP status
 * saved in responseCode during the background work, so onResult fires only for status 200.
 */
package mobile.jaltero.com.nativeplayer.utils.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class Downloader extends AsyncTask {

    /**
     * Static, so cookies stored by one task are sent by every later Downloader in the process.
     */
    public static CookieManager cookieManager = new CookieManager();

    public static int MODE_TEXT = 1;
    public static int MODE_BITMAP = 2;
    public static int MODE_FILE = 4;

    String url;
    int mode;
    /**
     * Written during doInBackground and read in onPostExecute; the default 0 means no status was
     * recorded, e.g. an IOException before the status is read reaches the listener as onError with
     * "RESPONSE CODE 0".
     */
    int responseCode;

    int requestType;

    DownloadListener listener;

    public Downloader(String url, int requestType, int mode, DownloadListener listener) {
        this.url = url;
        this.requestType = requestType;
        this.mode = mode;
        this.listener = listener;
    }

    public Object downloadFile(String downloadUrl) {
        try {
            //Create a new URL object
            URL url = new URL(downloadUrl);

            //Create a new HTTP URL connection
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            // Writes transcript.pdf into the public Downloads directory, truncating any earlier
            // copy; the method returns null and success is carried only by responseCode.
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File pdfFile = new File(file, "transcript.pdf");
            FileOutputStream stream = null;
            InputStream is = null;
            try {
                stream = new FileOutputStream(pdfFile);

                is = connection.getInputStream();
                byte[] bytes = new byte[1024];
                int length;
                while ((length = is.read(bytes)) > 0) stream.write(bytes, 0, length);
                stream.close();

                // The status is read after the body has been copied to the file.
                responseCode = connection.getResponseCode();
            } finally {
                if (stream != null) stream.close();
                if (is != null) is.close();
                connection.disconnect();
            }

            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Download Error", e.getMessage());
        }
        return null;
    }

    public Bitmap downloadBitmap(String downloadUrl) {
        try {
            //Create a new URL object
            URL url = new URL(downloadUrl);
            //Create a new HTTP URL connection
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            //Get the bitmap
            InputStream is = connection.getInputStream();
            try {
                responseCode = connection.getResponseCode();
                // A 200 response that cannot be decoded as an image still reaches onResult, with a
                // null bitmap.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Image Download Error", e.getMessage());
        }
        return null;
    }

    public String downloadText(String downloadUrl) {
        // Collapses a doubled slash before ims, e.g. a base URL ending in "/" joined with
        // "/imsmanifest.xml".
        downloadUrl = downloadUrl.replace("//ims", "/ims");
        String text = "";
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            HttpURLConnection.setFollowRedirects(true);
            // Cookies are left off the tokenized manifest request, because that response is where
            // they are collected.
            if (!downloadUrl.contains("mobiletoken")) attachCookies(connection);
            connection.setInstanceFollowRedirects(true);

            // Sends the request; a redirect the connection did not follow itself, for example
            // between http and https, arrives here as 301, 302 or 303.
            int responseCode = connection.getResponseCode();
            boolean redirect = false;

// normally, 3xx is redirect
            if (!redirect && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER)) redirect = true;

            // Only one redirect level is handled, and the new connection always gets the stored
            // cookies.
            if (redirect) {

                // get redirect url from "location" header field
                String newUrl = connection.getHeaderField("Location");

                // open the new connection again
                connection = (HttpURLConnection) new URL(newUrl).openConnection();
                attachCookies(connection);
            }
            this.responseCode = connection.getResponseCode();


            if (this.responseCode == HttpURLConnection.HTTP_OK) {

                // Cookies are stored only from a 200 reply to a tokenized URL.
                if (downloadUrl.contains("mobiletoken")) storeCookies(connection);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                connection.getInputStream()));
                try {
                    String inputLine;

                    // readLine drops line terminators, so lines are joined with no separator:
                    // "<a>" and "<b>" become "<a><b>".
                    while ((inputLine = in.readLine()) != null)
                        text = text + inputLine;
                } finally {
                    in.close();
                    connection.disconnect();
                }
            } else {
                // A non-200 status returns null; onPostExecute then reports onError with that
                // status.
                connection.disconnect();
                return null;
            }
        } catch (Exception e) {
            // report the failure instead of a partial result
            this.responseCode = -1;
            return null;
        }
        return text;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The background work uses the URL given to the constructor; execute's arguments are
        // ignored.
        if (mode == MODE_TEXT) return downloadText(url);
        else if (mode == MODE_BITMAP) return downloadBitmap(url);
        else if (mode == MODE_FILE) return downloadFile(url);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // A mode other than the three constants calls neither listener method.
        if (mode == MODE_TEXT) {
            if (responseCode == HttpURLConnection.HTTP_OK) listener.onResult(o, requestType);
            else listener.onError("RESPONSE CODE " + responseCode, requestType);
        } else if (mode == MODE_FILE || mode == MODE_BITMAP) {
            if (responseCode == HttpURLConnection.HTTP_OK) listener.onResult(o, requestType);
            else listener.onError("RESPONSE CODE " + responseCode, requestType);
        }
    }

    /**
     * Builds one Cookie header in which each stored cookie's text is followed by its domain and
     * path attributes, cookies separated by "; ".
     */
    public void attachCookies(HttpURLConnection connection) {
        if (cookieManager.getCookieStore().getCookies().size() > 0) {
            StringBuilder header = new StringBuilder();
            //Iterate over the stored cookies
            for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
                //Append each cookie to a single Cookie header
                if (header.length() > 0) header.append("; ");
                header.append(cookie.toString())
                        .append("; domain=")
                        .append(cookie.getDomain())
                        .append("; path=")
                        .append(cookie.getPath());
            }
            connection.setRequestProperty("Cookie", header.toString());
        }
    }

    /**
     * Only the first cookie parsed from each Set-Cookie line is kept, added to the store with a
     * null URI.
     */
    public void storeCookies(HttpURLConnection connection) {
        //Get cookies from current connection
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        //If cookie exists add it to the cookie store
        if (cookies != null)
            for (String cookie : cookies)
                cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
    }

    public interface DownloadListener {
        void onResult(Object o, int requestType);

        void onError(String error, int requestType);
    }
}
