/*
 * Lists every sound file in the ringtone asset folder as a tappable row and hands the tapped item
 * to the hosting activity. The host must implement OnAudioSelectedListener. onAttach checks and
 * stores the listener and onDetach clears it, so taps reach a host only while the fragment is
 * attached. onCreateView builds the rows from the asset listing, and each row's label is
 * AudioItem.toString.
 */
package com.garraTo.reno.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * First home tab: the sounds in assets/ringtone/ by name. A tap hands the sound to the host.
 */
public class AudioFragment extends Fragment {
    /**
     * Package-visible so AudioItem can build asset paths such as "ringtone/beep.wav" from the same
     * folder name.
     */
    static final String FOLDER = "ringtone";
    private OnAudioSelectedListener audioSelectedListener;

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnAudioSelectedListener) {
            audioSelectedListener = (OnAudioSelectedListener) context;
        } else {
            // Failing at attach exposes a host without the listener at once, rather than on the
            // first tap.
            throw new RuntimeException(context.toString() + " must implement OnAudioSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        audioSelectedListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<AudioItem> audioItems = new ArrayList<>();
        try {
            // The rows follow the order in which the asset listing returns the names.
            for (String fileName : requireContext().getAssets().list(FOLDER)) {
                audioItems.add(new AudioItem(fileName));
            }
        } catch (IOException e) {
            // If listing the folder throws, the error is logged and the list stays empty, so no
            // rows appear.
            e.printStackTrace();
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, audioItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes audioItems directly, which holds because the adapter was built
                // from this same list in the same order.
                audioSelectedListener.onAudioSelected(audioItems.get(position));
            }
        });
        return listView;
    }

    public interface OnAudioSelectedListener {
        void onAudioSelected(AudioItem audio);
    }
}
