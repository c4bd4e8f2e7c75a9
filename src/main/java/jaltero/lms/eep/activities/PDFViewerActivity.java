/*
 * Finds the unit's local PDF in one of two download stores, falls back to a browser or an error
 * toast, and otherwise renders one page at a time into a bitmap with PdfRenderer. The renderer and
 * its file descriptor are opened in onCreate and held until onDestroy. showPage is the only place
 * that moves pageIndex, updates the counter and buttons, and feeds the AICC record. onResume
 * stamps a start time, which onPause turns into seconds and sends with "putParam".
 */
package jaltero.lms.eep.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.AiccInteraction;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.Downloads;
import jaltero.lms.eep.ui.BaseActivity;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import java.io.File;

/**
 * Shows a unit's downloaded PDF page by page. ActivityUnit and DownloadsFragment pass unitId,
 * activityId, aiccId, interactionId and courseID; CollectionAdapter passes unitId, courseID and
 * comingFrom "collection", whose file is among the catalog downloads. Without the file, the PDF is
 * opened online from its download address. With an interaction id, the pages seen are reported to
 * the unit's AICC record, which is complete once the last page has been shown.
 */
public class PDFViewerActivity extends BaseActivity {

    private ParcelFileDescriptor fileDescriptor;
    /**
     * Opened together with fileDescriptor in onCreate and closed before it in onDestroy.
     */
    private PdfRenderer renderer;
    private ImageView pageView;
    private TextView pageText;
    private View previousButton;
    private View nextButton;
    /**
     * Zero-based index of the page on screen, set only by showPage after the page is rendered.
     */
    private int pageIndex = 0;
    /**
     * Null when no interactionId was passed, and every AICC step checks it first.
     */
    private AiccInteraction aiccInteraction;
    /**
     * Milliseconds from elapsedRealtime at the last resume, so changes to the wall clock do not
     * affect session time.
     */
    private long resumedAt;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Needs a current user, whose language code decides the resources this screen loads.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras read as 0.
        int unitId = intent.getIntExtra("unitId", 0);
        int activityId = intent.getIntExtra("activityId", 0);
        String interactionId = intent.getStringExtra("interactionId");

        String fileName = null;
        String url = null;
        // The catalog store gives only a local file name, so url stays null and a missing file
        // ends in the toast rather than an online view.
        if ("collection".equals(intent.getStringExtra("comingFrom"))) {
            Downloads downloads = LocalDbHelper.getInstance().getDownload(unitId);
            if (downloads != null)
                fileName = downloads.getLocalFileName();
        } else {
            Download download = DatabaseHelper.getInstance().getDownload(activityId, unitId);
            if (download != null) {
                fileName = download.getFileName();
                url = download.getDownloadUrl();
            }
        }

        // Both branches finish the activity, so the layout is never set without a file on disk.
        if (fileName == null || !new File(fileName).exists()) {
            // Hands the address to whatever app handles ACTION_VIEW, but only when the address is
            // known and the network is up.
            if (url != null && EEPApp.getInstance().isNetworkConnected()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                Toast.makeText(this, R.string.pdf_download_error, Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }

        // A file PdfRenderer cannot read (damaged, password protected) or one without pages is
        // reported like a missing one.
        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // renderer is still null here when opening or parsing threw. An open descriptor is then
        // closed in onDestroy.
        if (renderer == null || renderer.getPageCount() == 0) {
            Toast.makeText(this, R.string.pdf_download_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_pdf_viewer);
        pageView = findViewById(R.id.iv_pdf_page);
        pageText = findViewById(R.id.tv_pdf_page);
        previousButton = findViewById(R.id.btn_pdf_previous);
        nextButton = findViewById(R.id.btn_pdf_next);
        // Out-of-range indices are ignored by showPage, so these clicks cannot move past either
        // end.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });

        if (interactionId != null) {
            aiccInteraction = new AiccInteraction(5);
            aiccInteraction.initializeAiccData();
            // The network state is read once here.
            aiccInteraction.setAiccData(interactionId, unitId, EEPApp.getInstance().isNetworkConnected());
        }

        // Opening the document already records page 0 as seen.
        showPage(0);
    }

    private void showPage(int index) {
        // Leaving pageIndex unchanged on a bad index keeps it within the document.
        if (index < 0 || index >= renderer.getPageCount())
            return;

        PdfRenderer.Page page = renderer.openPage(index);
        // Rendered at the screen width, keeping the page's proportions.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps precision. For example, width 1080 on a 612 x 792 page
        // gives 1080 * 792 / 612 = 1397.
        int height = width * page.getHeight() / page.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The white fill gives pages with no background of their own a white sheet instead of
        // transparent pixels.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer keeps one page open at a time, so the page must be closed before the next
        // openPage.
        page.close();

        pageIndex = index;
        pageView.setImageBitmap(bitmap);
        // Shows a one-based count, e.g. index 2 of 10 as "3 / 10".
        pageText.setText((index + 1) + " / " + renderer.getPageCount());
        previousButton.setEnabled(index > 0);
        // On a one-page document both buttons are disabled.
        nextButton.setEnabled(index < renderer.getPageCount() - 1);

        if (aiccInteraction != null) {
            aiccInteraction.addPage(index);
            aiccInteraction.lastLocation = String.valueOf(index);
            // Pages are reached one step from page 0, so the last page means every page was shown.
            // Nothing here resets the status afterwards.
            if (index == renderer.getPageCount() - 1) {
                aiccInteraction.lessonStatus = "C";
                aiccInteraction.score = 100;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The time spent since the last resume and the pages seen are written on every pause.
        if (aiccInteraction != null) {
            // Covers only the span since the last resume. For example, 90,500 ms gives 90 seconds,
            // with the fraction dropped.
            aiccInteraction.sessionTime = (int) ((SystemClock.elapsedRealtime() - resumedAt) / 1000);
            aiccInteraction.aiccCommunication(this, "putParam");
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Either may be null when onCreate returned early.
            if (renderer != null)
                renderer.close();
            if (fileDescriptor != null)
                fileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
