/*
 * Robolectric tests that drive the home activity through the sound save flow. Each test starts
 * ActivityMain, picks the first sound in the sounds tab, and taps cards on the RingtoneFragment in
 * the fragment container. The tests cover setting defaults after the write-settings screen,
 * picking a contact, saving and sharing the copy, a denied storage permission, results reported
 * from another thread, and the banner and store link. Saves finish on SaveHandler's worker thread,
 * so the tests poll for a toast or a started activity instead of only idling the main looper.
 */
package app.audio.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.garraTo.reno.R;
import com.garraTo.reno.home.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import permissions.PermissionHelper;
import saving.SaveHandler;

/**
 * The Robolectric runner supplies the Android framework and the shadows used through shadowOf on
 * the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneFragmentTest {
    private ActivityMain activity;
    private RingtoneFragment fragment;
    private File saved;

    /** Starts the app and picks the first sound, beep, in the sounds tab. */
    @Before
    public void pickSound() throws Exception {
        // FileProvider keeps each authority's roots for the process; each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection with setAccessible
        // before it can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.setupActivity(ActivityMain.class);
        // Storage and contact permissions are granted up front so the save paths reach SaveHandler
        // without a dialog; one test takes the storage ones back.
        shadowOf(activity.getApplication()).grantPermissions(PermissionHelper.COMMON_PERMISSIONS);
        shadowOf(activity.getApplication()).grantPermissions(PermissionHelper.CONTACT_PERMISSIONS);
        // The pager's first child is taken as the sounds tab's ListView, and clicking position 0
        // picks the first row, which the assertion below expects to be beep.
        ListView sounds = (ListView) ((ViewGroup) activity.findViewById(R.id.home_vp)).getChildAt(0);
        sounds.performItemClick(null, 0, 0);
        // Idling the main looper runs the fragment transaction started by the selection, so
        // findFragmentById can find the RingtoneFragment.
        shadowOf(getMainLooper()).idle();
        fragment = (RingtoneFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("ringtone/beep.wav", fragment.selectedAudio.getPath());
        // Where the copy is expected: SaveHandler names it by the asset path without "ringtone/".
        saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "beep.wav");
    }

    private Uri savedUri() {
        // Builds the URI the way SaveHandler does, so tests can compare it with what was stored or
        // shared.
        return FileProvider.getUriForFile(activity, "com.garraTo.reno.fileprovider", saved);
    }

    private void click(int card) {
        activity.findViewById(card).performClick();
    }

    /** A save ends on its own thread with a toast. */
    private String awaitToast() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and returns null if no toast
        // appeared.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void ringtoneNotificationAndAlarmBecomeTheDefaults() throws Exception {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes Settings.System.canWrite false, so tapping the ringtone card must
        // first open the write-settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.audio_rt);
        ShadowActivity.IntentForResult writeSettings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.intent.getAction());
        // Allowing the op before delivering the result lets the canWrite check in
        // handleActivityResult pass, so the save goes ahead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(writeSettings.intent, Activity.RESULT_OK, null);
        assertEquals("Ringtone OK", awaitToast());
        // endsWith is used because the stored value is the full content URI string, and the saved
        // URI's path is its tail.
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE).endsWith(savedUri().getPath()));

        String[][] others = {{"Notification OK", Settings.System.NOTIFICATION_SOUND}, {"Alarm OK", Settings.System.ALARM_ALERT}};
        int[] cards = {R.id.audio_nt, R.id.audio_at};
        for (int i = 0; i < cards.length; i++) {
            // Clears the last toast so awaitToast waits for this card's message instead of
            // returning the previous one.
            ShadowToast.reset();
            click(cards[i]);
            assertEquals(others[i][0], awaitToast());
            assertTrue(Settings.System.getString(activity.getContentResolver(), others[i][1]).endsWith(savedUri().getPath()));
        }
    }

    /** The contacts app's provider: one contact, whose custom ringtone it keeps. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Set by update, so the test can read what the app wrote for the contact.
         */
        String customRingtone;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query returns one row holding a single value whatever is asked, so the
            // projection must have exactly one column for the row to fit.
            cursor.addRow(new Object[]{"Ann"});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            customRingtone = values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
            // Reports one updated row for any URI.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contactGetsTheSoundOnlyWhenOneIsPicked() throws Exception {
        // Registered under the contacts authority so the update on the picked contact's URI lands
        // in this provider.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Without a matching resolver entry, the pick intent would resolve to no activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, ShadowResolveInfo.newResolveInfo("contacts", "contacts.app", "contacts.app.Pick"));

        click(R.id.audio_ct);
        // Cancels the picker; the sleep gives a worker time to run if one was started, and the
        // file must still not exist.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Thread.sleep(200);
        assertFalse(saved.exists());

        click(R.id.audio_ct);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picked contact's URI is the contacts content URI with id 7 appended.
        Uri ann = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(ann));
        assertEquals("Contact OK", awaitToast());
        assertEquals(savedUri().toString(), contacts.customRingtone);
    }

    @Test
    public void saveCopiesTheSoundAndShareOffersIt() throws Exception {
        click(R.id.audio_save);
        // The save location reports the path of the copy in its message.
        assertEquals("Saved to " + saved.getPath(), awaitToast());
        try (InputStream asset = activity.getAssets().open("ringtone/beep.wav")) {
            // A byte-by-byte comparison shows the copy loop wrote the whole asset.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        click(R.id.audio_share);
        Intent chooser = null;
        // Sharing also runs on the worker thread, so this polls until a started activity appears,
        // for about five seconds at most.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        // The chooser carries the wrapped SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(savedUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deniedPermissionSavesNothing() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(PermissionHelper.COMMON_PERMISSIONS);
        click(R.id.audio_save);
        assertArrayEquals(PermissionHelper.COMMON_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Feeds the denial straight to the fragment under the save code, as the permission
        // dialog's answer would arrive.
        fragment.onRequestPermissionsResult(SaveHandler.LOCATIONS.save(), PermissionHelper.COMMON_PERMISSIONS, denied);
        Thread.sleep(200);
        assertFalse(saved.exists());
        // A denial produces no toast at all, not even an error message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsShowOnTheMainThreadAndLetAWorkerEnd() throws Exception {
        // With no sound selected, the tap is expected to show "error" at once, with no waiting.
        fragment.setSelectedAudio(null);
        click(R.id.audio_rt);
        assertEquals("error", ShadowToast.getTextOfLatestToast());

        // Results reported from another thread must not block it: the join waits at most five
        // seconds, and isAlive being false shows both calls returned.
        Thread worker = new Thread(() -> {
            fragment.showResultMessage(SaveHandler.LOCATIONS.alarm());
            fragment.showResultMessage(SaveHandler.LOCATIONS.ringtone());
        });
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The later of the two results is the message expected as the latest toast.
        assertEquals("Ringtone OK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerHidesWhenItFailsAndMoreAppsOpensTheDeveloperPage() {
        // The banner is expected to be hidden because its load fails under the test environment.
        assertEquals(View.GONE, activity.findViewById(R.id.audio_adbanner).getVisibility());
        Intent developerPage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=sampledeveloper"));
        // Registers an app for the developer page intent so it resolves; the test then checks that
        // the started activity carries the same address.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(developerPage, ShadowResolveInfo.newResolveInfo("store", "store.app", "store.app.Main"));
        click(R.id.audio_dp);
        assertEquals(developerPage.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
