/*
 * Runs each save on a new background thread. The chosen sound is copied from assets into the app's
 * external Ringtones folder and exposed as a content URI through the app's FileProvider. That URI
 * is then set as the default ringtone, notification or alarm, written to a contact, or offered to
 * other apps. Except when sharing, the worker then passes the location code, or the error code if
 * any step threw, to SaveCallback on that same background thread.
 */
package saving;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import androidx.core.content.FileProvider;

import com.garraTo.reno.audio.AudioItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a sound into the app's external Ringtones folder on a thread of its own, then applies it
 * at the chosen location and reports the outcome through SaveCallback.
 */
public class SaveHandler {
    /**
     * One shared instance, so callers and this class compare locations by the same codes; for
     * example, LOCATIONS.alarm() is 3.
     */
    public static final Locations LOCATIONS = new Locations();

    private final Context context;
    private final SaveCallback callback;

    public SaveHandler(Context context, SaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** contactUri is read only for the contact location. */
    public void saveAudio(AudioItem audio, int location, Uri contactUri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    Uri uri = copyToRingtones(audio);
                    if (location == LOCATIONS.ringtone()) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                    } else if (location == LOCATIONS.notification()) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
                    } else if (location == LOCATIONS.alarm()) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
                    } else if (location == LOCATIONS.contact()) {
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                        context.getContentResolver().update(contactUri, values, null, null);
                    } else if (location == LOCATIONS.share()) {
                        share(uri);
                        // Sharing reports nothing, because opening the chooser is the outcome; the
                        // callback is skipped.
                        return;
                    }
                    // Reporting the location tells the callback which action succeeded. The save
                    // code 5 matches no branch, so it only copies the file and reports 5.
                    result = location;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a missing asset, an unwritable folder or a rejected
                    // settings or contact write, reports 7 instead.
                    result = LOCATIONS.error();
                }
                // Called on the worker thread, not the main thread, so the callback must handle
                // the thread switch itself.
                callback.showResultMessage(result);
            }
        }).start();
    }

    /** The file is named by the asset path without its "ringtone/" prefix. */
    private Uri copyToRingtones(AudioItem audio) throws Exception {
        // "ringtone/" is nine characters, so substring(9) turns "ringtone/beep.wav" into
        // "beep.wav"; an existing file of that name is overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), audio.getPath().substring(9));
        try (InputStream in = context.getAssets().open(audio.getPath());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, writing only
            // the bytes actually read in each pass.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        // The authority is the package name plus ".fileprovider", and a provider under that
        // authority must cover the Ringtones folder. The content URI it returns is what gets
        // stored or shared.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private void share(Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(context.getContentResolver().getType(uri));
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        // Needed because context need not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** The location codes, which also serve as permission request codes. */
    public static class Locations {
        public int ringtone() {
            return 1;
        }

        public int notification() {
            return 2;
        }

        public int alarm() {
            return 3;
        }

        public int contact() {
            return 4;
        }

        public int save() {
            return 5;
        }

        public int share() {
            return 6;
        }

        public int error() {
            return 7;
        }
    }

    public interface SaveCallback {
        void showResultMessage(int resultCode);
    }
}
