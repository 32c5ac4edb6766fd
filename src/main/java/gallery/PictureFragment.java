/*
 * Shows each picture in the picture asset folder in a vertical scroll view, each one a
 * fixed-height image that hands its Picture to the host on tap. The host must implement
 * OnPictureSelectedListener, which onAttach checks and onDetach clears. showPicture is a static
 * helper shared with subclasses, and the preview fragment reuses this onCreateView for its own
 * list.
 */
package gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.io.IOException;
import java.io.InputStream;

/**
 * Second home tab: the pictures in assets/picture/. A tap hands the picture to the host.
 * PictureListFragment shows the same list below its preview.
 */
public class PictureFragment extends Fragment {
    private static final String FOLDER = "picture";
    private OnPictureSelectedListener pictureSelectedListener;

    public static PictureFragment newInstance() {
        return new PictureFragment();
    }

    /** Shows picture in imageView, which is described by the picture's path. */
    protected static void showPicture(ImageView imageView, Picture picture) {
        // The asset path is the file to open and also the drawable's source name and content
        // description; try-with-resources closes the stream after decoding.
        try (InputStream in = imageView.getContext().getAssets().open(picture.getPath())) {
            imageView.setImageDrawable(Drawable.createFromStream(in, picture.getPath()));
            imageView.setContentDescription(picture.getPath());
        } catch (IOException e) {
            // A missing or unreadable asset leaves the image view unchanged.
            e.printStackTrace();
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
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 160 dp to pixels: on a display with density 2.0 each row is 320 px tall.
        int height = (int) (160 * context.getResources().getDisplayMetrics().density);
        try {
            for (String fileName : context.getAssets().list(FOLDER)) {
                // Joins folder and file name, so a file a.png becomes the asset path
                // picture/a.png.
                Picture picture = new Picture(FOLDER + "/" + fileName);
                ImageView imageView = new ImageView(context);
                showPicture(imageView, picture);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // picture is a fresh effectively-final variable on each loop pass, so each
                        // listener keeps its own Picture.
                        pictureSelectedListener.onPictureSelected(picture);
                    }
                });
                list.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }
        } catch (IOException e) {
            // If listing fails, the scroll view holds an empty list.
            e.printStackTrace();
        }
        // A ScrollView takes one child, so the rows go into the LinearLayout and that layout goes
        // into the scroll view.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        return scrollView;
    }

    public interface OnPictureSelectedListener {
        void onPictureSelected(Picture picture);
    }
}
