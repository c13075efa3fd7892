/*
 * A long press on an image shows a full preview in activity.previewLayout. A new ImagePreviewView
 * is loaded with the item's path, and its close button hides and empties the layout. The layout is
 * emptied before the new view is added, so one preview shows at a time. Returning true consumes
 * the long press, so the ordinary click toggle does not also run.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.TextView;

import app.view.ImagePreviewView;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.GalleryActivity;

public class GalleryItemLongClickListener implements View.OnLongClickListener {
    public final GalleryActivity.ImageAdapter adapter;
    public final int position;

    @Override
    public boolean onLongClick(View view) {
        ImagePreviewView imagePreviewView = new ImagePreviewView(this.adapter.activity);
        imagePreviewView.setImagePreview(this.adapter.items.get(this.position).path);
        ((TextView) imagePreviewView.findViewById(R.id.ttclose)).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                adapter.activity.previewLayout.setVisibility(View.GONE);
                adapter.activity.previewLayout.removeAllViews();
            }
        });
        this.adapter.activity.previewLayout.setVisibility(View.VISIBLE);
        this.adapter.activity.previewLayout.removeAllViews();
        this.adapter.activity.previewLayout.addView(imagePreviewView);
        return true;
    }

    public GalleryItemLongClickListener(GalleryActivity.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
