package preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garraTo.reno.picture.Picture;

import gallery.PictureFragment;

/**
 * Preview: the selected picture large above the list of all pictures. A tap in the list hands that
 * picture to the host, which selects it here.
 */
public class PictureListFragment extends Fragment {
    private OnPictureSelectedListener pictureSelectedListener;
    private Picture selectedPicture;
    private ImageView selectedView;

    public static PictureListFragment newInstance() {
        return new PictureListFragment();
    }

    /** Shows the picture at once when the view exists, else when it is made. */
    public void setSelectedPicture(Picture picture) {
        selectedPicture = picture;
        if (selectedView != null) {
            PictureFragment.showPicture(selectedView, picture);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPictureSelectedListener) {
            pictureSelectedListener = (OnPictureSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPictureSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pictureSelectedListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        selectedView = new ImageView(context);
        if (selectedPicture != null) {
            PictureFragment.showPicture(selectedView, selectedPicture);
        }
        rootView.addView(selectedView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ScrollView list = PictureFragment.listPictures(context, picture -> pictureSelectedListener.onPictureSelected(picture));
        rootView.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedView = null;
    }

    public interface OnPictureSelectedListener {
        void onPictureSelected(Picture picture);
    }
}
