/*
 * Stand-in for Android's PdfRenderer and PdfRenderer.Page, the host's PDF renderer: Robolectric
 * 4.18.1 has none on SDK 35 (its PdfProcessor cannot run on a JVM), and no served package provides
 * one. A plain stand-in, registered as Robolectric shadows in robolectric.properties: it reads the
 * opened file, refuses one that is not a PDF with an IOException as the real class does, counts the
 * pages from the file's own page objects, gives each page the size of its MediaBox (or its parent's)
 * in points, and renders a plain white page: no text or pictures are drawn. Only the members that
 * PDFViewerActivity calls.
 */
package stubhost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*\\]");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");

    @RealObject
    private PdfRenderer realRenderer;
    /** Width and height in points of each page, in the file's order. */
    private final List<int[]> pageSizes = new ArrayList<>();
    private boolean closed;
    private boolean pageOpen;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Not closed here: the descriptor stays the caller's, as with the real class.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        String file = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!file.startsWith("%PDF-"))
            throw new IOException("file not in PDF format or corrupted");

        // Each object's dictionary, the part before a stream's data.
        Map<String, String> objects = new HashMap<>();
        List<String> pages = new ArrayList<>();
        Matcher object = OBJECT.matcher(file);
        while (object.find()) {
            String dictionary = object.group(2).split("\\bstream\\b", 2)[0];
            objects.put(object.group(1), dictionary);
            if (PAGE.matcher(dictionary).find())
                pages.add(dictionary);
        }
        for (String page : pages)
            pageSizes.add(mediaBox(page, objects));
    }

    /** The page's MediaBox, or the nearest parent's. */
    private static int[] mediaBox(String dictionary, Map<String, String> objects) throws IOException {
        while (dictionary != null) {
            Matcher box = MEDIA_BOX.matcher(dictionary);
            if (box.find()) {
                double width = Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1));
                double height = Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2));
                return new int[]{(int) Math.abs(width), (int) Math.abs(height)};
            }
            Matcher parent = PARENT.matcher(dictionary);
            dictionary = parent.find() ? objects.get(parent.group(1)) : null;
        }
        throw new IOException("file not in PDF format or corrupted");
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (pageOpen)
            throw new IllegalStateException("Current page not closed");
        if (index < 0 || index >= pageSizes.size())
            throw new IllegalArgumentException("Invalid page index");
        pageOpen = true;
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        throwIfClosed();
        closed = true;
    }

    private void throwIfClosed() {
        if (closed)
            throw new IllegalStateException("Already closed");
    }

    /** One page of the document; its size is read when it is opened. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private ShadowPdfRenderer document;
        private int width;
        private int height;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            document = Shadow.extract(renderer);
            width = document.pageSizes.get(index)[0];
            height = document.pageSizes.get(index)[1];
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            throwIfClosed();
            if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                throw new IllegalArgumentException("Unsupported render mode");
            if (destination.getConfig() != Bitmap.Config.ARGB_8888)
                throw new IllegalArgumentException("Unsupported pixel format");
            Canvas canvas = new Canvas(destination);
            if (destClip != null)
                canvas.clipRect(destClip);
            canvas.drawColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
            throwIfClosed();
            closed = true;
            document.pageOpen = false;
        }

        private void throwIfClosed() {
            if (closed)
                throw new IllegalStateException("Already closed");
        }
    }
}
