/*
 * Shows the Hangeul lyrics of the song currently in the LyricsHolder singleton as plain text in
 * its own layout.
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

public class HangeulFragment extends Fragment {

    public HangeulFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every onCreateView, so a recreated view shows whatever song the holder holds by
        // then, not one fixed when the fragment was built.
        String text = String.valueOf(LyricsHolder.getInstance().hangeul);

        View view = inflater.inflate(R.layout.fragment_hangeul, container, false);


        TextView han = view.findViewById(R.id.txt_han);

        han.setText(text);

        return view;
    }
}
