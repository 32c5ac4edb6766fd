/*
 * Routes the first permission result by the saving location held in requestCode. Contact chains a
 * contact-permission request that leads to the picker. Save and share go straight to saveAudio.
 * Any other location first requests settings permissions and then saves through RetryHandler.
 */
package app.audio.ui;

import permissions.PermissionHelper;
import com.garraTo.reno.audio.AudioItem;
import saving.SaveHandler;

class PermissionResultHandler implements PermissionHelper.PermissionCallback {
    final RingtoneFragment fragment;
    /**
     * Serves both as the permission request code and as the target location passed to saveAudio.
     */
    final int requestCode;
    final AudioItem audio;

    PermissionResultHandler(RingtoneFragment fragment, int requestCode, AudioItem audio) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.audio = audio;
    }

    @Override
    public void onPermissionResult(String[] permissions, int grantResult) {
        if (requestCode == SaveHandler.LOCATIONS.contact()) {
            fragment.permissionHelper.request(requestCode, PermissionHelper.CONTACT_PERMISSIONS,
                    new ContactPickHandler(this));
        }
        else if (requestCode == SaveHandler.LOCATIONS.save() || requestCode == SaveHandler.LOCATIONS.share()) {
            // Save and share need no contact URI, so null is passed.
            fragment.ringtoneSaver.saveAudio(audio, requestCode, null);
        }
        else {
            fragment.permissionHelper.request(requestCode, PermissionHelper.SETTINGS_PERMISSIONS
                    , new RetryHandler(this));
        }
    }
}
