/*
 * Shows a single WebView that fills the page and loads the address in AdManager.websiteUrl.
 */
package privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garraTo.reno.home.AdManager;

/**
 * The privacy page: the developer's website in a WebView.
 */
public class PrivacyFragment extends Fragment {

    public static PrivacyFragment newInstance() {
        return new PrivacyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // The load happens in onCreateView, so each time the view is rebuilt the page loads again.
        webView.loadUrl(AdManager.websiteUrl);
        return webView;
    }
}
