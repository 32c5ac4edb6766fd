package preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garraTo.reno.picture.Picture;

import gallery.PictureFragment;

/**
 * Preview: the selected picture large above the list of all pictures. A tap in the list hands that
 * picture to the host, which selects it here.
 */
public class PictureListFragment extends PictureFragment {
    private Picture selectedPicture;
    private ImageView selectedView;

    public static PictureListFragment newInstance() {
        return new PictureListFragment();
    }

    /** Shows the picture at once when the view exists, else when it is made. */
    public void setSelectedPicture(Picture picture) {
        selectedPicture = picture;
        if (selectedView != null) {
            showPicture(selectedView, picture);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        selectedView = new ImageView(context);
        if (selectedPicture != null) {
            showPicture(selectedView, selectedPicture);
        }
        rootView.addView(selectedView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View list = super.onCreateView(inflater, container, savedInstanceState);
        rootView.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedView = null;
    }

    /** The host takes the pictures tapped here as it takes those of the pictures tab. */
    public interface OnPictureSelectedListener extends PictureFragment.OnPictureSelectedListener {
    }
}
