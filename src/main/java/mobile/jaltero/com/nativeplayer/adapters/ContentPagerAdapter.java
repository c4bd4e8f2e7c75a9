/*
 * Maps each course page, in the order of the pages list, to a fragment chosen by its pageType.
 */
package mobile.jaltero.com.nativeplayer.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.content.ImagePageFragment;
import mobile.jaltero.com.nativeplayer.content.MediaPageFragment;
import mobile.jaltero.com.nativeplayer.content.NPWebViewFragment;
import mobile.jaltero.com.nativeplayer.content.QuestionPageFragment;

/**
 * The pages of the course, each shown by the fragment of its kind.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so getCount follows changes to the list, but the pager only shows them
     * after notifyDataSetChanged.
     */
    private ArrayList<NPTableOfContentsItem> pages;

    public ContentPagerAdapter(FragmentManager fm, ArrayList<NPTableOfContentsItem> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
     * PAGE_WEB and any value outside the three cases open NPWebViewFragment.
     */
    @Override
    public Fragment getItem(int position) {
        NPTableOfContentsItem page = pages.get(position);
        switch (page.pageType) {
            case NPTableOfContentsItem.PAGE_IMAGE:
                return ImagePageFragment.newInstance(page);
            case NPTableOfContentsItem.PAGE_MEDIA:
                return MediaPageFragment.newInstance(page);
            case NPTableOfContentsItem.PAGE_QUESTION:
                return QuestionPageFragment.newInstance(page);
            default:
                return NPWebViewFragment.newInstance(page);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
