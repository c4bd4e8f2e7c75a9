/*
 * Shows a list of attachments in a RecyclerView, one row per entry in the list given to the
 * constructor. onCreateViewHolder inflates a row, and the holder looks up its icon button, name
 * text and clickable layout. onBindViewHolder passes the entry at that position to bindAttachment.
 * bindAttachment fills the row from the attachment's name and file type, and wires a click that
 * opens the file URL with an ACTION_VIEW intent started through the EEPApp instance.
 */
package jaltero.lms.eep.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Attachment;
import jaltero.lms.eep.fragments.UnitDocumentsFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    /**
     * Kept by reference, so getItemCount and binding read whatever the owner of this list puts in
     * it; changes still need a notify call before the list redraws.
     */
    private ArrayList<Attachment> attachments;

    public AttachmentAdapter(ArrayList<Attachment> attachments, UnitDocumentsFragment documentsFragment) {
        this.attachments = attachments;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        final Attachment attachment = attachments.get(position);
        bindAttachment(attachment, holder);
    }

    public void bindAttachment(final Attachment attachment, final AttachmentViewHolder holder) {
        final AttachmentViewHolder attachmenViewHolder = holder;

        attachmenViewHolder.nameView.setText(attachment.getAttachmentName());

        // File types are tested by substring in this order, and the first hit wins. A spreadsheet
        // type such as application/vnd.openxmlformats-officedocument.spreadsheetml.sheet contains
        // both "sheet" and "doc", and it gets "FILE" only because "sheet" is tested first.
        // getFileType must not return null here.
        if (attachment.getFileType().contains("pdf"))
            attachmenViewHolder.iconButton.setText("pdf");
        else if (attachment.getFileType().contains("audio/mpeg"))
            attachmenViewHolder.iconButton.setText("mpthree");
        else if (attachment.getFileType().contains("image/png"))
            attachmenViewHolder.iconButton.setText("png");
        else if (attachment.getFileType().contains("xml/png"))
            attachmenViewHolder.iconButton.setText("doc");
        else if (attachment.getFileType().contains("rar"))
            attachmenViewHolder.iconButton.setText("rar");
        else if (attachment.getFileType().contains("zip"))
            attachmenViewHolder.iconButton.setText("ZIP");
        else if (attachment.getFileType().contains("sheet"))
            attachmenViewHolder.iconButton.setText("FILE");
        else if (attachment.getFileType().contains("doc"))
            attachmenViewHolder.iconButton.setText("doc");
        else attachmenViewHolder.iconButton.setText("FILE");


        // The listener captures this attachment, so each rebind of a recycled row replaces the
        // previous listener with one for the item now shown.
        attachmenViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _url = attachment.getFileUrl();

                if (_url.startsWith("www.")) {
                    _url = "http://" + _url;
                }

                // Relative paths are resolved against the service base URL
                if (!URLUtil.isValidUrl(_url)) {
                    // The base URL and the path are joined as they are, with no separator added,
                    // so one of them must carry the slash.
                    _url = AppHelper.getServiceBaseUrl() + _url;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK. Adding MULTIPLE_TASK makes the system start a new viewer
                // task instead of bringing an existing one forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                EEPApp app = EEPApp.getInstance();
                app.startActivity(intent);
            }
        });
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View utile = inflater.from(parent.getContext()).inflate(R.layout.documents_list_item, parent, false);
        return new AttachmentViewHolder(utile);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        private EncButton iconButton;
        private EncTextView nameView;
        private LinearLayout itemLayout;

        /**
         * The three row views are found once per created row, so binding only sets text and
         * listeners. The casts assume documents_list_item declares these ids with these view
         * types.
         */
        public AttachmentViewHolder(View itemView) {
            super(itemView);

            iconButton = (EncButton) itemView.findViewById(R.id.tv_document_icon);
            nameView = (EncTextView) itemView.findViewById(R.id.tv_document_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_document_item);
        }
    }
}
