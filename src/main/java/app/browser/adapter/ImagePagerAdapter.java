/*
 * Supplies full-screen image pages to a ViewPager from a list of file items, with one inflated
 * layout per page. instantiateItem starts a Glide load of the item's file path with caching off
 * and shows a progress bar until that load succeeds or fails. For items flagged as selected it
 * also issues a second load through a rotation transform into the same ImageView. Each image gets
 * a pinch-zoom touch handler that forwards single taps to the listener given to the constructor.
 * Because getItemPosition always returns POSITION_NONE, calling refresh rebuilds every live page
 * from the current items list.
 */
package app.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.audio.player.RotateTransformation;

import app.gallery.handlers.FileItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.util.ArrayList;

import pinchzoom.PinchZoomTouchHandler;

public class ImagePagerAdapter extends PagerAdapter {
    public PinchZoomTouchHandler.OnSingleTapListener gestureListener;
    public Activity activity;
    /**
     * The constructor stores the caller's list without copying it, so changes the owner makes show
     * up on the next refresh.
     */
    public ArrayList<FileItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so the key and the view are the
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with attachToRoot false because it is added to the pager explicitly
        // further down.
        final View view = inflater.inflate(R.layout.image_view_item, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.pbGlide);
        final ImageView imageView = view.findViewById(R.id.gifImageIV);
        RequestBuilder<Drawable> request = Glide
                .with(activity)
                .load(items.get(position).file.getAbsolutePath());
        // Disk and memory caching are both off, so each page reads the file again instead of
        // reusing an earlier decoded image.
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        // Both callbacks return false, so Glide still sets the result or error on the ImageView;
        // they only hide the spinner.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        // A one-tenth-size version is requested alongside and can appear first while the full
        // image decodes.
        request.thumbnail(0.1f);
        request.into(imageView);

        // A second into() on the same ImageView makes Glide clear the earlier request on that
        // target, so the rotated load replaces the plain one.
        if (items.get(position).selected) {
            RequestBuilder<Drawable> rotatedRequest = Glide
                    .with(activity)
                    .load(items.get(position).file.getAbsolutePath());
            rotatedRequest.transform(new RotateTransformation(activity, items.get(position).position));
            rotatedRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource,
                                 Object model,
                                 Target<Drawable> target,
                                 DataSource dataSource,
                                 boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Unlike the first request, a failed rotated load also makes the image view
                    // visible.
                    imageView.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            rotatedRequest.thumbnail(0.1f);
            rotatedRequest.into(imageView);
        }

        imageView.setOnTouchListener(new PinchZoomTouchHandler(container.getContext(), gestureListener));

        ((ViewPager) container).addView(view);
        return view;
    }

    public ImagePagerAdapter(Activity activity, ArrayList<FileItem> items, PinchZoomTouchHandler.OnSingleTapListener gestureListener) {
        this.activity = activity;
        this.items = items;
        this.gestureListener = gestureListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    public void refresh() {
        // Together with getItemPosition below, this destroys every current page and instantiates
        // it again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes the pager drop and recreate all pages on each data
        // change instead of keeping old views.
        return POSITION_NONE;
    }
}
