/*
 * Shows picked photos in a three-column grid and launches the photo picker for gallery or camera
 * selection. Results from either request are read from the SELECTED_PHOTOS extra into
 * selectedPhotos, after which the adapter is told to redraw. getSelectedPhotos hands out that same
 * list, so callers see later changes.
 */
package com.telnonix.bkxt.ext;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telnonix.app.TelnonixRecyclerViewFragment;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class PhotoFragment extends TelnonixRecyclerViewFragment {
    private ArrayList<String> selectedPhotos = new ArrayList<String>();

    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Upper bound on photos; pick and camera only launch while the adapter holds at most this many
     * items.
     */
    private int pickNum = 6;

    @Override
    protected void decorationRecyclerView() {

    }

    @Override
    protected void configRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        getRecyclerView().setLayoutManager(gridLayoutManager);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return null;
    }

    public static final int REQUEST_CODE  = 1;

    public static final int REQUEST_CODE_2 = 2;

    /**
     * Uses REQUEST_CODE, so whatever list the launched screen returns replaces the current
     * selection.
     */
    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void pick() {
        if (getAdapter().getItemCount() <= pickNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
            // Asks only for the remaining room: with 4 items shown, the picker allows 2 more.
            intent.setPhotoCount(pickNum - getAdapter().getItemCount());
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public void camera() {
        if (getAdapter().getItemCount() <= pickNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
            // Limited to one shot and returned under REQUEST_CODE_2, so it is appended to the
            // selection.
            intent.setPhotoCount(1);
            intent.setShowCamera(true);
            startActivityForResult(intent, REQUEST_CODE_2);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE || requestCode == REQUEST_CODE_2) {

                // A missing intent or extra leaves photos null, so a pick then just clears the
                // selection.
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // a fresh pick replaces the selection, a camera shot is appended
                if (requestCode == REQUEST_CODE) {
                    selectedPhotos.clear();
                }

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                getAdapter().notifyDataSetChanged();
            }
        }
    }
}
