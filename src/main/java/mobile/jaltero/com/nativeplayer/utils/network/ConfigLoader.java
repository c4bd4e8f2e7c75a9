/*
 * Downloads a course's descriptor files one after another from baseUrl and assembles them into an
 * NPConfiguration for the listener. Each download is a Downloader task that reports back through
 * onResult or onError with a request type number, and the switch in each method starts the next
 * fetch, so each text field is written before buildConfiguration reads it. With step 6 the order
 * is manifest, config, PPTX video list, question list, optional glossary, transcript, file list;
 * otherwise videoList.xml replaces the two PPTX lists. Failures other than the manifest leave that
 * field null and continue the chain. The transcript PDF is fetched separately through
 * fetchTranscriptPdf and reported through onPdfReady.
 */
package mobile.jaltero.com.nativeplayer.utils.network;

import java.net.CookieHandler;
import java.net.CookieManager;

import mobile.jaltero.com.nativeplayer.DataModels.NPConfiguration;

public class ConfigLoader implements Downloader.DownloadListener {

    private String baseUrl;
    private String token;

    private String manifestText;
    private String configText;
    private String videoListText;
    private String glossaryText;
    private String transcriptText;
    private String fileListText;
    private String pptxQuestionText;
    private String pptxVideoText;

    /**
     * Chooses the branch after config: 6 takes the PPTX video and question lists, any other value
     * takes videoList.xml.
     */
    private int step;

    ConfigListener listener;

    public ConfigLoader(String baseUrl, String token, int step, ConfigListener listener) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.step = step;
        this.listener = listener;
        // Installs a fresh process-wide default cookie handler, which HttpURLConnection consults
        // on its own; each new ConfigLoader replaces the previous one.
        CookieHandler.setDefault(new CookieManager());
    }

    /**
     * Starts the chain at the manifest; every later fetch is started from onResult or onError.
     */
    public void load() {
        fetchManifest();
    }

    private void fetchManifest() {
        String url = baseUrl + "/imsmanifest.xml";
        download(url, 1);
    }

    private void fetchConfig() {
        String url = baseUrl + "/config.xml";
        download(url, 2);
    }

    private void fetchVideoListXml() {
        String url = baseUrl + "/videoList.xml";
        download(url, 3);
    }

    private void fetchPptxVideoList() {
        String url = baseUrl + "/xml/video_list.txt";
        download(url, 5);
    }

    private void fetchQuestionList() {
        String url = baseUrl + "/xml/question_list.txt";
        download(url, 6);
    }

    private void fetchGlossary() {
        String url = baseUrl + "/glossary.txt";
        download(url, 7);
    }

    private void fetchTranscript() {
        String url = baseUrl + "/transcript.txt";
        download(url, 8);
    }

    public void fetchTranscriptPdf() {
        String url = baseUrl + "/transcript.pdf";
        startTask(url, 9);
    }

    private void fetchFileList() {
        String url = baseUrl + "/xml/file_list.xml";
        download(url, 4);
    }

    private void download(String url, int requestType) {
        // Only the manifest URL gets the token and a random query value; the random value makes
        // each manifest URL distinct, and the token is what makes Downloader store cookies from
        // that response and skip attaching them to it.
        if(url.contains("imsmanifest")) url += ("?mobiletoken=" + token + "&random=" + Math.random());
        new Downloader(url, requestType, Downloader.MODE_TEXT, this).execute();
    }

    private void startTask(String url, int requestType) {
        new Downloader(url, requestType, Downloader.MODE_FILE, this).execute();
    }

    @Override
    public void onResult(Object o, int requestType) {
        // Case 9 comes from file mode, whose result is null; the cast of null succeeds and the
        // value is not used there.
        String text = (String) o;
        switch (requestType) {
            case 1:
                // manifest is done
                manifestText = text;
                fetchConfig();
                break;
            case 2:
                // config is ready
                configText = text;
                if (step == 6) fetchPptxVideoList();
                else fetchVideoListXml();
                break;
            case 3:
                // videolist xml done
                videoListText = text;
                // The glossary is fetched only when the config text contains showSelectMenu; a
                // failed config leaves configText null and skips it.
                if (configText != null && configText.contains("showSelectMenu")) fetchGlossary();
                else fetchTranscript();
                break;
            case 4:
                // filelist xml done
                fileListText = text;
                buildConfiguration();
                break;
            case 5:
                pptxVideoText = text;
                fetchQuestionList();
                break;
            case 6:
                pptxQuestionText = text;
                if (configText != null && configText.contains("showSelectMenu")) fetchGlossary();
                else fetchTranscript();
                break;
            case 7:
                glossaryText = text;
                fetchTranscript();
                break;
            case 8:
                transcriptText = text;
                fetchFileList();
                break;
            case 9:
                listener.onPdfReady(true);
                break;
        }
    }

    /**
     * Success depends on the manifest alone; the other loaders receive null for any file whose
     * download failed.
     */
    private void buildConfiguration() {
        NPConfiguration configuration = new NPConfiguration(token);

        configuration.npCourseBaseHtmlUrl = baseUrl;
        boolean success = configuration.loadManifest(manifestText);
        configuration.loadConfig(configText);
        configuration.loadPPTXQuestion(pptxQuestionText);
        configuration.loadPPTXVideo(pptxVideoText);
        configuration.loadFileList(fileListText);
        configuration.loadVideoList(videoListText);
        configuration.loadGlossaryList(glossaryText);
        configuration.loadTranscriptList(transcriptText);
        configuration.prepareForListing();

        if (success) listener.onConfigured(configuration);
        else listener.onCourseDataFailed();
    }

    /**
     * Mirrors the transitions in onResult without storing text, so a failed step leaves its field
     * null; only case 1 checks the listener for null.
     */
    @Override
    public void onError(String error, int requestType) {
        switch (requestType) {
            case 1:
                // manifest failed
                if(listener != null) listener.onCourseDataFailed();
                break;
            case 2:
                // config failed
                if (step == 6) fetchPptxVideoList();
                else fetchVideoListXml();
                break;
            case 3:
                // videolist xml failed
                if(configText != null && configText.contains("showSelectMenu")) fetchGlossary();
                else fetchTranscript();
                break;
            case 4:
                // filelist xml failed
                buildConfiguration();
                break;
            case 5:
                fetchQuestionList();
                break;
            case 6: if(configText != null && configText.contains("showSelectMenu")) fetchGlossary();
            else fetchTranscript();
            break;
            case 7:
                fetchTranscript();
                break;
            case 8:
                fetchFileList();
                break;
            case 9:
                listener.onPdfReady(false);
                break;
        }
    }

    public interface ConfigListener {
        void onConfigured(NPConfiguration configuration);

        void onPdfReady(boolean success);

        void onCourseDataFailed();
    }
}
