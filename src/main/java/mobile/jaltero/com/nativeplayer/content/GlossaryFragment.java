/*
 * Builds the glossary list each time the view is created: every NPLetter becomes a group map
 * holding its letter, and its words become child maps holding word and meaning, in the same order.
 * A stock SimpleExpandableListAdapter then binds those maps to two-line Android list layouts. The
 * letters come from newInstance, which replaces null with an empty list, so an empty glossary
 * shows an empty list.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.jaltero.com.nativeplayer.DataModels.NPLetter;
import mobile.jaltero.com.nativeplayer.DataModels.NPWord;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;

/**
 * The glossary tab (sözlük): the letters as groups, each opening to its words and their meanings.
 */
public class GlossaryFragment extends Fragment {
    /**
     * Not kept in the arguments bundle, so an instance made without newInstance has null here,
     * which onCreateView allows for.
     */
    private ArrayList<NPLetter> letters;

    /**
     * letters is set on the instance, as the page fragments set their item.
     */
    public static GlossaryFragment newInstance(ArrayList<NPLetter> letters) {
        GlossaryFragment fragment = new GlossaryFragment();
        fragment.letters = letters != null ? letters : new ArrayList<NPLetter>();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_sozluk, container, false);
        ExpandableListView listView = (ExpandableListView) rootView.findViewById(IdResources.listViewGlossary);
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        if (letters != null) {
            for (NPLetter letter : letters) {
                Map<String, String> group = new HashMap<>();
                group.put("letter", letter.getLetter());
                // groups and children grow in step, so children.get(i) holds the words of
                // groups.get(i), as the adapter expects.
                groups.add(group);
                List<Map<String, String>> words = new ArrayList<>();
                for (NPWord word : letter.getWords()) {
                    Map<String, String> child = new HashMap<>();
                    child.put("word", word.getWord());
                    child.put("meaning", word.getMeaning());
                    words.add(child);
                }
                children.add(words);
            }
        }
        // Each from array must use the same keys as the maps built above; text1 shows the letter
        // or the word, text2 the meaning.
        listView.setAdapter(new SimpleExpandableListAdapter(getContext(),
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"letter"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_2, new String[]{"word", "meaning"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return rootView;
    }
}
