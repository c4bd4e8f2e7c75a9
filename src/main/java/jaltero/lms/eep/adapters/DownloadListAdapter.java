/*
 * Supplies rows for an AdapterView that lists downloads, one per entry in the list passed in.
 * getView reuses a recycled row when one is given and fills in the thumbnail and title. It picks
 * an icon, plus a type label with the size, from the download's content format. For an item whose
 * status equals the DOWNLOADING ordinal, it sizes a bar view in proportion to the bytes received
 * over the file size. getItem and getItemId return fixed values, so rows are identified by
 * position only.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.enums.ContentFormatType;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {

    /**
     * Kept by reference: the count and every row read this list, so callers change it and then
     * notify the adapter.
     */
    private final ArrayList<Download> downloads;
    private final Context context;

    public DownloadListAdapter(Context context, ArrayList<Download> downloads) {
        this.context = context;
        this.downloads = downloads;
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Download download = downloads.get(position);

        // A recycled row still carries the icon, text, visibility and bar width of its previous
        // item. Every branch below sets the icon, the info text and the bar visibility again, so
        // none of these carry over.
        View listItem = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            listItem = inflater.inflate(R.layout.download_list_item_new, parent, false);
        }
        EncImageView imageView = (EncImageView) listItem.findViewById(R.id.img_downloadItem);
        AppHelper.loadImage(EEPApp.getInstance(), download.getImgName(), imageView);

        EncTextView nameTextView = (EncTextView) listItem.findViewById(R.id.tv_downloadItem);
        nameTextView.setText(download.getTitle());

        ImageView downloadIconImageView = (EncImageView) listItem.findViewById(R.id.tv_download_icon);

        TextView infoTextView = (EncTextView) listItem.findViewById(R.id.tv_download_info);

        View progressBar = listItem.findViewById(R.id.view_progress_bar);

        // Sizes in megabytes
        double totalDownloadAmount = (double) download.getFilesize() / 1024 / 1024;
        // Both byte counts are divided by 1024 twice, so 5,242,880 bytes reads as 5.0 and
        // 1,572,864 bytes as 1.5 under the %.1f formats below.
        double downloadAmount = (double) download.getDownloadAmount() / 1024 / 1024;

        // getContentFormat is used as an index into ContentFormatType.values(), so it must lie
        // between 0 and values().length - 1, or this line throws ArrayIndexOutOfBoundsException.
        ContentFormatType contentFormat = ContentFormatType.values()[download.getContentFormat()];

        if (contentFormat == ContentFormatType.ContentFormat_VIDEO) {
            downloadIconImageView.setBackgroundResource(R.drawable.video);
            // With a zero file size only the type name is shown; otherwise the size in MB is
            // appended. String.format uses the default locale, so the decimal separator follows
            // the device language.
            if (download.getFilesize() == 0)
                infoTextView.setText("Video");
            else
                infoTextView.setText("Video  -  " + String.format("%.1f", totalDownloadAmount) + "MB");
        } else if (contentFormat == ContentFormatType.ContentFormat_PODCAST) {
            downloadIconImageView.setBackgroundResource(R.drawable.volume);
            if (download.getFilesize() == 0)
                infoTextView.setText("Podcast");
            else
                infoTextView.setText("Podcast  -  " + String.format("%.1f", totalDownloadAmount) + "MB");
        } else if (contentFormat == ContentFormatType.ContentFormat_PDF) {
            downloadIconImageView.setBackgroundResource(R.drawable.book);
            if (download.getFilesize() == 0)
                infoTextView.setText("Pdf");
            else
                infoTextView.setText("Pdf  -  " + String.format("%.1f", totalDownloadAmount) + "MB");
        } else if (download.getFilesize() == 0) {
            downloadIconImageView.setBackgroundResource(R.drawable.file);
            infoTextView.setText(context.getResources().getString(R.string.diger));

        } else {
            downloadIconImageView.setBackgroundResource(R.drawable.file);
            infoTextView.setText(context.getResources().getString(R.string.diger) + "  -  " + String.format("%.1f", totalDownloadAmount) + "MB");
        }

        // Status is stored as an int and compared with the enum's ordinal, so the stored values
        // and the DownloadState order must match.
        if (download.getStatus() == EEPApp.DownloadState.DOWNLOADING.ordinal()) {
            progressBar.setVisibility(View.VISIBLE);

            // The full bar width is the screen width less 20 px on a phone, so 1080 px gives 1060
            // px. A tablet splits the width into three columns, so 1920 px gives (1920 - 60) / 3 =
            // 620 px.
            int utilW = context.getResources().getDisplayMetrics().widthPixels;
            if(EEPApp.getInstance().isTablet())
                utilW = (utilW -60)/3 ;
            else
                utilW = (utilW -20);

            // The bar fills the downloaded fraction: 5 MB of 20 MB on a 1060 px row gives 265 px.
            // When either amount is zero, a 5 percent stub (53 px there) is drawn instead, and
            // this test also keeps the division from running with a zero divisor.
            if (downloadAmount > 0 && totalDownloadAmount > 0) {
                progressBar.getLayoutParams().width = (int) (utilW * (downloadAmount / totalDownloadAmount));
            } else {
                progressBar.getLayoutParams().width = (int) (utilW * 0.05);
            }
            // Changing the width inside the existing LayoutParams has no visible effect until a
            // new layout pass, which requestLayout schedules.
            progressBar.requestLayout();

        } else {
            progressBar.setVisibility(View.GONE);
        }

        return listItem;
    }
}
