/*
 * Inflates the settings layout and sets its sound card to open the system sound settings screen.
 * The intent is checked against the package manager first, so where no such screen exists the tap
 * does nothing instead of throwing ActivityNotFoundException.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garraTo.reno.R;

/**
 * Third home tab: a card that opens the system's sound settings. Nothing starts if no activity
 * resolves them.
 */
public class SettingsFragment extends Fragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        rootView.findViewById(R.id.settings_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                // requireActivity throws if the fragment is no longer attached when the click is
                // handled.
                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }
}
