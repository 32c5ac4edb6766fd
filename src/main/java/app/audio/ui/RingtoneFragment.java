/*
 * Screen that applies a selected AudioItem as ringtone, notification, alarm or contact tone, or
 * saves or shares it. Each button passes a saving location to requestAudioPermission, which starts
 * a chain of PermissionHelper callbacks ending in SaveHandler.saveAudio. The contact path goes
 * through the picker and resumes in onActivityResult, which saves against the picked contact's
 * URI. Results come back as codes to showResultMessage, which shows a toast for each location.
 * onCreate must build permissionHelper and ringtoneSaver before any click or result, and
 * setSelectedAudio must be called before a button is pressed, or the error message is shown.
 */
package app.audio.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import permissions.PermissionHelper;
import com.garraTo.reno.R;
import com.garraTo.reno.audio.AudioItem;
import com.garraTo.reno.home.AdManager;
import saving.SaveHandler;

public class RingtoneFragment extends Fragment  implements SaveHandler.SaveCallback {

    CardView saveCard, moreAppsCard, ringtoneCard, notificationCard, alarmCard, contactCard;
    ImageView shareButton;

    /**
     * Set from outside through setSelectedAudio; while it is null, every button shows the error
     * message instead of asking for permissions.
     */
    AudioItem selectedAudio;

    /**
     * Taken from the host activity in onAttach, which fails if the host does not implement the
     * interface.
     */
    private OnFragmentInteractionListener listener;
    private Toolbar toolbar;

    PermissionHelper permissionHelper;
    /**
     * ContactPickHandler starts the picker with this code, and onActivityResult compares against
     * it to recognise the pick.
     */
    int contactRequestCode = 8989;

     /**
      * Created in onCreate with this fragment as its SaveCallback.
      */
     SaveHandler ringtoneSaver;
     /**
      * Created lazily by openStorePage and kept, so only its data URI changes between calls.
      */
     private Intent storeIntent;
    /**
     * Created on the first onCreateView and kept, so a recreated view reuses the same AdManager.
     */
    AdManager bannerAds;


    public static RingtoneFragment newInstance() {
        return new RingtoneFragment();
    }

    public RingtoneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hands the system result to permissionHelper, the object that was given each
     * PermissionCallback in request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * savingLocation is both the permission request code and the save target, and the
     * PermissionResultHandler carries it on to the later steps.
     */
    void requestAudioPermission(int savingLocation, AudioItem audioItem) {
        if (audioItem != null) {
            permissionHelper.request(savingLocation, PermissionHelper.COMMON_PERMISSIONS, new PermissionResultHandler(this, savingLocation, audioItem));
        }
        else {
            showResultMessage(SaveHandler.LOCATIONS.error());
        }
    }

    public void setSelectedAudio(AudioItem selectedAudio){
        this.selectedAudio = selectedAudio;
    }


    /**
     * The intent is created once and reused, and only its data URI changes. true opens the details
     * page for the package id in packageName; false opens the developer page for
     * AdManager.developerName.
     */
    void openStorePage(boolean isAppLink, String packageName) {
        if (storeIntent == null) {
            storeIntent = new Intent(Intent.ACTION_VIEW);
        }

        if (isAppLink) {
            storeIntent
                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        else {
            storeIntent
                    .setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + AdManager.developerName));
        }

        // Starts only when some installed app can view the URL; otherwise the call does nothing.
        if (storeIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(storeIntent);
        }
    }


    /**
     * isAdded guards getContext and getString, which need the fragment attached to an activity.
     */
    @Override
    public void showResultMessage(int resultCode) {
        if (isAdded()) {
            // The main thread has its looper already; a worker thread gets one for its toast.
            boolean ownLooper = Looper.myLooper() == null;
            if (ownLooper) {
                Looper.prepare();
            }

            // Each applied location shows its button label followed by " OK" as a short centered
            // toast.
            if (resultCode == SaveHandler.LOCATIONS.ringtone()) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.ringtone_btn) + " OK", Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
            else if (resultCode == SaveHandler.LOCATIONS.notification()) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.notification_btn) + " OK", Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
            else if (resultCode == SaveHandler.LOCATIONS.contact()) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.contact_btn) + " OK", Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
            else if (resultCode == SaveHandler.LOCATIONS.alarm()) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.alarm_btn) + " OK", Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
            else if (resultCode == SaveHandler.LOCATIONS.save()) {

                // Location is the app's external Ringtones directory plus the selected audio path
                // without its first nine characters. For example, a 17-character path keeps its
                // last 8. The path is taken from the selectedAudio field, not from the item passed
                // to saveAudio.
                String location = getContext().getExternalFilesDir(Environment.DIRECTORY_RINGTONES)
                        + "/"
                        + selectedAudio.getPath().substring(9, selectedAudio.getPath().length());

                Toast toast = Toast.makeText(getContext(), getString(R.string.save_time) + location, Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
            else {
                // Any code that matches none of the branches above gets this generic short toast.
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }

            // A worker's looper runs what the toast has queued and then quits, so the thread ends.
            if (ownLooper) {
                // quitSafely comes before loop so that loop drains the queued messages and then
                // returns, rather than blocking this thread.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }
    }

  /**
   * Both helpers are built here, before the view and its listeners exist, so clicks and results
   * always find them.
   */
  @Override
public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    permissionHelper = new PermissionHelper( this);
    ringtoneSaver = new SaveHandler(getContext(), this);
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to permissionHelper first; only the contact picker's code is
        // handled below.
        permissionHelper.handleActivityResult(requestCode );

        if (requestCode == contactRequestCode) {
            // data is null when the picker is cancelled, and then nothing is saved.
            if (data != null) {
                Uri contactData = data.getData();

                String[] projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME};

                Cursor nameCursor = null;

                // If the query throws, nameCursor stays null, so no save happens and there is
                // nothing to close.
                try {
                    nameCursor = getActivity().getContentResolver()
                            .query(contactData, projection, null, null, null);
                }
                catch(Exception e) {
                }

                // Saves only when the picked contact returns at least one row. The save targets
                // the picked contact URI; the name row is not read.
                if (nameCursor != null && nameCursor.getCount() > 0) {
                    nameCursor.moveToFirst();
                    ringtoneSaver.saveAudio(selectedAudio, SaveHandler.LOCATIONS.contact(), contactData);
                    nameCursor.close();
                }
                else if (nameCursor != null) {
                    nameCursor.close();
                }

            }
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Inflates the layout, loads the banner, makes the toolbar the host's action bar and wires
     * every button. The casts need the host to be an AppCompatActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.audio_fragment, container, false);

        RelativeLayout banner = view.findViewById(R.id.audio_adbanner);

        if (bannerAds == null) {
            bannerAds = new AdManager(getActivity());
        }

        bannerAds.loadBanner(getContext(), banner);

        toolbar = view.findViewById(R.id.audio_toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (toolbar != null) {
            actionBar.setDisplayHomeAsUpEnabled( true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setHasOptionsMenu( true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button.
                getActivity().onBackPressed();
            }
        });

        ringtoneCard = view.findViewById(R.id.audio_rt);
        notificationCard = view.findViewById(R.id.audio_nt);
        contactCard = view.findViewById(R.id.audio_ct);
        alarmCard = view.findViewById(R.id.audio_at);
        moreAppsCard = view.findViewById(R.id.audio_dp);
        saveCard = view.findViewById(R.id.audio_save);
        shareButton = view.findViewById(R.id.audio_share);

        // Each listener reads selectedAudio when it is clicked, not when it is built, so a later
        // setSelectedAudio takes effect without rebuilding the view.
        ringtoneCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestAudioPermission(SaveHandler.LOCATIONS.ringtone(), selectedAudio);
            }
        });

        notificationCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestAudioPermission(SaveHandler.LOCATIONS.notification(), selectedAudio);
            }
        });

        contactCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestAudioPermission(SaveHandler.LOCATIONS.contact(), selectedAudio);
            }
        });

        alarmCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestAudioPermission(SaveHandler.LOCATIONS.alarm(), selectedAudio);
            }
        });

        saveCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestAudioPermission(SaveHandler.LOCATIONS.save(), selectedAudio);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestAudioPermission(SaveHandler.LOCATIONS.share(), selectedAudio);
            }
        });

        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // false selects the developer page, so the null package name is never read.
                openStorePage(false, null);
            }
        });

        return view;
    }

    public interface OnFragmentInteractionListener {

    }
}
