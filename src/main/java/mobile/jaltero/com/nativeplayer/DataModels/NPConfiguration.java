package mobile.jaltero.com.nativeplayer.DataModels;

import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import mobile.jaltero.com.nativeplayer.utils.TextUtil;

/**
 * The course package as ConfigLoader downloaded it. The manifest gives the tree of sections and
 * pages; config.xml the content size and the rules; the video lists, question list and file list
 * the media of the pages; glossary.txt and transcript.txt the glossary and spoken texts. The xml
 * files are read through TextUtil.xmlToJson, the txt files are one-line JSON arrays.
 */
public class NPConfiguration {
    private String token;

    public String npCourseBaseHtmlUrl;
    public String courseTitle;
    public float npContentWidth = 1024;
    public float npContentHeight = 768;
    public float scale = 1.0F;
    public int marginAxis;
    public int scaleForWeb = 100;
    public RelativeLayout.LayoutParams marginParams;
    public int npPassTrashold = 99; // without config every page is needed to pass
    public boolean scoreSetByContent = false;
    public boolean npNavigationEnable = true;
    public boolean showSelectMenu = false;
    public boolean lastPageControlEnable = false;
    public ArrayList<NPTableOfContentsItem> npContents = new ArrayList<>();
    public ArrayList<NPTableOfContentsItem> npTableOfContents = new ArrayList<>();
    public ArrayList<Object> sections = new ArrayList<>();
    public ArrayList<String> npFileList = new ArrayList<>();
    public ArrayList<NPLetter> npGlossaryList = new ArrayList<>();
    public ArrayList<NPTranscript> npTranscriptList = new ArrayList<>();

    private ArrayList<NPTableOfContentsItem> rootItems = new ArrayList<>();
    private HashMap<String, NPTableOfContentsItem> itemsById = new HashMap<>();
    private ArrayList<String> setByContentPages = new ArrayList<>();

    public NPConfiguration(String token) {
        this.token = token;
    }

    /**
     * Reads the first organization of the manifest. False when the text is missing, is not xml or
     * holds no item.
     */
    public boolean loadManifest(String text) {
        if (text == null) {
            return false;
        }
        try {
            JSONObject manifest = new JSONObject(TextUtil.xmlToJson(text)).getJSONObject("manifest");
            HashMap<String, String> resources = new HashMap<>();
            JSONObject resourcesObject = manifest.optJSONObject("resources");
            if (resourcesObject != null) {
                for (Object resource : asList(resourcesObject.opt("resource"))) {
                    JSONObject res = (JSONObject) resource;
                    resources.put(res.optString("identifier"), res.optString("href"));
                }
            }
            Object organizations = manifest.getJSONObject("organizations").opt("organization");
            JSONObject organization = (JSONObject) asList(organizations).get(0);
            courseTitle = organization.optString("title", "");
            for (Object item : asList(organization.opt("item"))) {
                rootItems.add(readItem((JSONObject) item, resources));
            }
            return rootItems.size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private NPTableOfContentsItem readItem(JSONObject object, HashMap<String, String> resources) {
        NPTableOfContentsItem item = new NPTableOfContentsItem();
        item.identifier = object.optString("identifier");
        item.pageID = item.identifier;
        item.title = object.optString("title", "");
        for (Object child : asList(object.opt("item"))) {
            item.subItems.add(readItem((JSONObject) child, resources));
        }
        item.isHeader = item.subItems.size() > 0;
        if (!item.isHeader) {
            String ref = object.optString("identifierref", item.identifier);
            item.label = ref;
            String href = resources.containsKey(ref) ? resources.get(ref) : ref;
            item.href = href.startsWith("http") ? href : npCourseBaseHtmlUrl + "/" + href;
            String lower = href.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                item.pageType = NPTableOfContentsItem.PAGE_IMAGE;
                item.imageUrl = item.href;
            }
        }
        itemsById.put(item.identifier, item);
        return item;
    }

    /**
     * config.xml: contentWidth, contentHeight, passThreshold, navigationEnable, showSelectMenu,
     * lastPageControlEnable, scoreSetByContent and setByContentPages/page (page identifiers that
     * only the content itself completes).
     */
    public void loadConfig(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(TextUtil.xmlToJson(text)).getJSONObject("config");
            npContentWidth = (float) config.optDouble("contentWidth", npContentWidth);
            npContentHeight = (float) config.optDouble("contentHeight", npContentHeight);
            npPassTrashold = config.optInt("passThreshold", npPassTrashold);
            npNavigationEnable = config.optBoolean("navigationEnable", npNavigationEnable);
            showSelectMenu = config.optBoolean("showSelectMenu", showSelectMenu);
            lastPageControlEnable = config.optBoolean("lastPageControlEnable", lastPageControlEnable);
            scoreSetByContent = config.optBoolean("scoreSetByContent", scoreSetByContent);
            JSONObject pages = config.optJSONObject("setByContentPages");
            if (pages != null) {
                for (Object page : asList(pages.opt("page"))) {
                    setByContentPages.add(page.toString());
                }
            }
        } catch (Exception e) {
            // a broken config keeps the defaults
        }
    }

    /**
     * xml/question_list.txt: [{"page", "title", "body", "correctAnswerIndex", "choices":
     * [{"choiceText", "responseToAnswer"}]}]. Each named page becomes a question page.
     */
    public void loadPPTXQuestion(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONArray questions = new JSONArray(text);
            for (int i = 0; i < questions.length(); i++) {
                JSONObject object = questions.getJSONObject(i);
                NPTableOfContentsItem item = itemsById.get(object.optString("page"));
                if (item == null) {
                    continue;
                }
                NPQuestion question = new NPQuestion();
                question.title = object.optString("title", "");
                question.body = object.optString("body", "");
                question.correctAnswerIndex = object.optInt("correctAnswerIndex");
                JSONArray choices = object.optJSONArray("choices");
                for (int j = 0; choices != null && j < choices.length(); j++) {
                    JSONObject choice = choices.getJSONObject(j);
                    question.choices.add(new NPQuestion.Choice(choice.optString("choiceText"), choice.optString("responseToAnswer", "")));
                }
                item.question = question;
                item.pageType = NPTableOfContentsItem.PAGE_QUESTION;
            }
        } catch (Exception e) {
            // pages keep their kind
        }
    }

    /**
     * xml/video_list.txt: [{"type": "video" or "audio", "page", "src", "videoSeek"}].
     */
    public void loadPPTXVideo(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONArray entries = new JSONArray(text);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                applyMedia(entry.optString("type", "video"), entry);
            }
        } catch (Exception e) {
            // pages keep their media
        }
    }

    /**
     * videoList.xml: &lt;videoList&gt; with &lt;video page src videoSeek/&gt; and &lt;audio page
     * src/&gt; elements.
     */
    public void loadVideoList(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONObject list = new JSONObject(TextUtil.xmlToJson(text)).getJSONObject("videoList");
            for (Object video : asList(list.opt("video"))) {
                applyMedia("video", (JSONObject) video);
            }
            for (Object audio : asList(list.opt("audio"))) {
                applyMedia("audio", (JSONObject) audio);
            }
        } catch (Exception e) {
            // pages keep their media
        }
    }

    // A video makes its page a media page; src is a url, a file of the package or an Evid id.
    private void applyMedia(String type, JSONObject entry) {
        NPTableOfContentsItem item = itemsById.get(entry.optString("page"));
        if (item == null) {
            return;
        }
        String src = entry.optString("src");
        if (type.equals("audio")) {
            item.sourceAudioUrl = packageUrl(src);
        } else {
            item.pageType = NPTableOfContentsItem.PAGE_MEDIA;
            item.evidId = src.contains("/") || src.contains(".") ? packageUrl(src) : src;
            item.videoSeek = entry.optBoolean("videoSeek", false);
        }
    }

    /**
     * xml/file_list.xml: &lt;fileList&gt;&lt;file&gt;path&lt;/file&gt;... The paths become urls
     * that pages can play by name.
     */
    public void loadFileList(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONObject list = new JSONObject(TextUtil.xmlToJson(text)).getJSONObject("fileList");
            for (Object file : asList(list.opt("file"))) {
                npFileList.add(packageUrl(file.toString()));
            }
        } catch (Exception e) {
            // no files to play by name
        }
    }

    /**
     * glossary.txt: [{"letter", "words": [{"word", "meaning"}]}].
     */
    public void loadGlossaryList(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONArray letters = new JSONArray(text);
            for (int i = 0; i < letters.length(); i++) {
                JSONObject object = letters.getJSONObject(i);
                NPLetter letter = new NPLetter(object.optString("letter"));
                JSONArray words = object.optJSONArray("words");
                for (int j = 0; words != null && j < words.length(); j++) {
                    JSONObject word = words.getJSONObject(j);
                    letter.getWords().add(new NPWord(word.optString("word"), word.optString("meaning")));
                }
                npGlossaryList.add(letter);
            }
        } catch (Exception e) {
            // no glossary
        }
    }

    /**
     * transcript.txt: [{"page", "text"}].
     */
    public void loadTranscriptList(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONArray transcripts = new JSONArray(text);
            for (int i = 0; i < transcripts.length(); i++) {
                JSONObject object = transcripts.getJSONObject(i);
                npTranscriptList.add(new NPTranscript(object.optString("page"), object.optString("text")));
            }
        } catch (Exception e) {
            // no transcript
        }
    }

    /**
     * Flattens the tree in reading order into npTableOfContents (sections and pages), npContents
     * (pages only) and sections (section identifiers). Each item gets the index of the table of
     * contents group it is listed under, and a section the label of its first page.
     */
    public void prepareForListing() {
        npTableOfContents.clear();
        npContents.clear();
        sections.clear();
        for (NPTableOfContentsItem item : rootItems) {
            flatten(item);
        }
        int group = -1;
        for (NPTableOfContentsItem item : npTableOfContents) {
            if (item.isHeader || group == -1) {
                group++;
            }
            item.groupId = group;
        }
    }

    private String flatten(NPTableOfContentsItem item) {
        npTableOfContents.add(item);
        if (!item.isHeader) {
            item.isInSetByContentPagesList = setByContentPages.contains(item.pageID);
            npContents.add(item);
            return item.label;
        }
        sections.add(item.pageID);
        for (NPTableOfContentsItem subItem : item.subItems) {
            String label = flatten(subItem);
            if (item.label == null) {
                item.label = label;
            }
        }
        return item.label;
    }

    // Media files of the package are fetched with the learner's token, as the pages are.
    private String packageUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        String url = npCourseBaseHtmlUrl + "/" + path;
        return url.contains("?") ? url : url + "?mobileToken=" + token;
    }

    private static ArrayList<Object> asList(Object value) {
        ArrayList<Object> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.opt(i));
            }
        } else if (value != null) {
            list.add(value);
        }
        return list;
    }
}
