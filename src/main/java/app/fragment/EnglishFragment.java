/*
 * Shows the English lyrics of the song in the LyricsHolder singleton as plain text in its layout.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.LyricsHolder;
import solrivo.seventeen.R;

public class EnglishFragment extends Fragment {


    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public EnglishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every onCreateView, so a recreated view shows whatever song the holder has at
        // that moment.
        String text = String.valueOf(LyricsHolder.getInstance().english);

        View view = inflater.inflate(R.layout.fragment_english, container, false);


        TextView e = view.findViewById(R.id.txt_eng);

        e.setText(text);

        return view;
    }
}
