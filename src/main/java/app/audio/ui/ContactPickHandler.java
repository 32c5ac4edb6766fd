/*
 * Opens the system contact picker once contact permissions come back. It reaches the fragment
 * through the wrapped PermissionResultHandler and starts the picker under the fragment's
 * contactRequestCode, so that RingtoneFragment.onActivityResult can recognise the pick.
 */
package app.audio.ui;

import android.content.Intent;
import android.provider.ContactsContract;

import permissions.PermissionHelper;

class ContactPickHandler implements PermissionHelper.PermissionCallback {
    final PermissionResultHandler handler;

    ContactPickHandler(PermissionResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPermissionResult(String[] permissions, int grantResult) {
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        // When no installed app handles the pick intent, resolveActivity returns null and the
        // picker is not started.
        if (contactIntent.resolveActivity(handler.fragment.getActivity().getPackageManager()) != null) {
            handler.fragment.startActivityForResult(contactIntent, handler.fragment
                    .contactRequestCode);
        }
    }
}
