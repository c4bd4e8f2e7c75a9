/*
 * Shows a mixed catalog list whose items are either FixedMenuItems or Collections objects, and
 * reads each item's getIsCollection flag through reflection to pick the cast and the image.
 * getIdAt, getNameAt, getItemId and getView all branch on readIsCollection. A result equal to
 * false means a FixedMenuItems entry, and any other result is treated as a Collections entry. On
 * tablets getView casts every row to Collections and loads its image plainly. On phones a fixed
 * item gets an icon chosen by its type id, and a collection gets a rounded image.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Collections;
import jaltero.lms.eep.datamodels.FixedMenuItems;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.lang.reflect.Method;
import java.util.List;

public class CatalogAdapter extends ArrayAdapter<Object> {

    List<Object> items;
    Context context;
    String currentLabel;
    /**
     * Taken from the app once, when the adapter is built; its EEP URL is the base of every image
     * URL built in getView.
     */
    private User user = EEPApp.getInstance().getCurrentUser();

    public CatalogAdapter(Context mContext, List<Object> objects) {
        super(mContext, R.layout.catalog_list_item, objects);
        this.context = mContext;
        this.items = objects;
        this.items.size();
    }

    public int getIdAt(int index) {

        // readIsCollection returns Object, so the literal false is autoboxed to Boolean.FALSE and
        // only a Boolean false result picks the FixedMenuItems cast.
        if (this.readIsCollection(index).equals(false))
            return ((FixedMenuItems) items.get(index)).getTypeId();
        else {
            return ((Collections) items.get(index)).getCollectionId();
        }
    }

    public String getNameAt(int index) {

        if (this.readIsCollection(index).equals(false))
            return ((FixedMenuItems) items.get(index)).getTypeName();
        else {
            return ((Collections) items.get(index)).getCollectionName();
        }
    }

    public Boolean isCollectionAt(int index) {
        // Negates the same check: any result other than Boolean false counts as a collection.
        return !this.readIsCollection(index).equals(false);
    }

    // Items are FixedMenuItems or Collections; both expose getIsCollection
    public Object readIsCollection(int index) {
        // The public getIsCollection method is looked up on the item's runtime class, so both item
        // types can be read without a shared supertype; the lookup repeats on every call.
        Class<?> cls = items.get(index).getClass();
        Method nextLightMethod = null;
        try {
            nextLightMethod = cls.getMethod("getIsCollection");
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }

        Object result = null;
        try {
            result = nextLightMethod.invoke(items.get(index));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Row ids are the type id for fixed items and the collection id for collections, and
     * hasStableIds reports these ids as stable.
     */
    public long getItemId(int index) {
        if(this.readIsCollection(index).equals(false))
            return ((FixedMenuItems) items.get(index)).getTypeId();
        else {
            return ((Collections) items.get(index)).getCollectionId();
        }
    }

    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CatalogViewHolder holder;

        // A row is inflated and its child views looked up only when no recycled view is given;
        // otherwise the holder stored in the view's tag is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.catalog_list_item, parent, false);

            holder = new CatalogViewHolder();

            holder.fixedMenuImage = (ImageView) convertView.findViewById(R.id.fixed_menu_item_img);
            holder.image = (EncImageView) convertView.findViewById(R.id.catalog_list_item_img);
            holder.label = (EncTextView) convertView.findViewById(R.id.catalog_list_item_label);

            convertView.setTag(holder);

        } else {
            holder = (CatalogViewHolder) convertView.getTag();
        }

        // Fixed items hide the collection image but keep its space with INVISIBLE, while
        // collections take the fixed icon out of the layout with GONE.
        if (this.readIsCollection(position).equals(false)) {
            holder.image.setVisibility(View.INVISIBLE);
            holder.fixedMenuImage.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.fixedMenuImage.setVisibility(View.GONE);
        }

        String EEPUrl = user.GetEEPUrl();

        if (EEPApp.getInstance().isTablet()) {
            // Builds the picture URL from the EEP base URL and the collection's image id with the
            // "course" type; egitim_dummy is the drawable passed for the case where the image
            // cannot be loaded.
            String imageUrl = PictureUrls.buildPictureUrlForType(
                    EEPUrl,
                    ((Collections) items.get(position)).getImageId(),
                    false,
                    "course"
            );

            ImageLoader.getInstance().loadImageWithFallback(
                    context,
                    imageUrl,
                    holder.image,
                    R.drawable.egitim_dummy
            );

            currentLabel = ((Collections) items.get(position)).getCollectionName();

        } else {
            // Phone rows get the list_selector1 background on every bind.
            convertView.setBackgroundResource(R.drawable.list_selector1);


            if (this.readIsCollection(position).equals(false)) {
                // Type ids 0, 2, 4 and 5 map to the html, video, podcast and pdf icons; any other
                // id leaves whatever background the recycled icon view last had.
                if (((FixedMenuItems) items.get(position)).getTypeId() == 0) {
                    holder.fixedMenuImage.setBackgroundResource(R.drawable.fixed_menu_html);
                } else if (((FixedMenuItems) items.get(position)).getTypeId() == 2) {
                    holder.fixedMenuImage.setBackgroundResource(R.drawable.fixed_menu_video);
                } else if (((FixedMenuItems) items.get(position)).getTypeId() == 4) {
                    holder.fixedMenuImage.setBackgroundResource(R.drawable.fixed_menu_podcast);
                } else if (((FixedMenuItems) items.get(position)).getTypeId() == 5) {
                    holder.fixedMenuImage.setBackgroundResource(R.drawable.fixed_menu_pdf);
                }

                currentLabel = ((FixedMenuItems) items.get(position)).getTypeName();

            } else {

                // Builds the same URL as the tablet branch, but the image is loaded as a rounded
                // image.
                String imageUrl = PictureUrls.buildPictureUrlForType(
                        EEPUrl,
                        ((Collections) items.get(position)).getImageId(),
                        false,
                        "course"
                );

                ImageLoader.getInstance().loadRoundedImage(
                        context,
                        imageUrl,
                        holder.image,
                        R.drawable.egitim_dummy,
                        15
                );

                currentLabel = ((Collections) items.get(position)).getCollectionName();
            }
        }

        // currentLabel is a field shared across calls and is set by every branch above; it is
        // parsed as HTML, so markup in names is rendered rather than shown as tags.
        holder.label.setText(Html.fromHtml(currentLabel));
        return convertView;
    }

    /**
     * Caches the three child views of a row, so recycled rows skip findViewById.
     */
    static class CatalogViewHolder {
        public ImageView fixedMenuImage;
        public EncImageView image;
        public EncTextView label;
    }
}
