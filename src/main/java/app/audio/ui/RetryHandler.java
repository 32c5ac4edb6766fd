/*
 * Saves the wrapped handler's audio to its requestCode location once the settings-permission
 * request returns.
 */
package app.audio.ui;

import permissions.PermissionHelper;

class RetryHandler implements PermissionHelper.PermissionCallback {
    final PermissionResultHandler handler;

    RetryHandler(PermissionResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPermissionResult(String[] permissions, int grantResult) {
        handler.fragment.ringtoneSaver
                .saveAudio(handler.audio, handler.requestCode, null);
    }
}
