package app.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.audio.player.RotateTransformation;

import app.gallery.handlers.FileItem;

import c.c.a.n.j;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import java.util.ArrayList;

/**
 * Pages the given files as full images. Each page's root view doubles as its key.
 */
public class ImagePagerAdapter extends b.w.a.a_2 {
    public c.b.a.b_2.b_3 gestureListener;
    public Activity activity;
    public ArrayList<FileItem> items;

    @Override
    public int c() {
        // The page count follows the list size, so the list must not change without the adapter
        // being told.
        return items.size();
    }

    @Override
    public boolean g(View view, Object object) {
        return view == object;
    }

    @Override
    public Object f(ViewGroup container, int position) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.image_view_item, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.pbGlide);
        final ImageView imageView = view.findViewById(R.id.gifImageIV);
        // Loads the file from its absolute path. Both callbacks hide the spinner, so it also goes
        // away when the load fails.
        c.c.a.b_2 request = j.f
                .a(activity)
                .b(items.get(position).file.getAbsolutePath());
        request.t = c.c.a.m.i.b_2.NONE;
        request.p = false;
        request.l = new c.c.a.q.c_2() {
            @Override
            public boolean b(Object resource, Object model, c.c.a.q.g.a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean a(Exception e, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };
        request.l(0.1f);
        request.j(imageView);

        // Selected items get a second load into the same ImageView. It uses a RotateTransformation
        // built from the item's position field.
        if (items.get(position).selected) {
            c.c.a.b_2 rotatedRequest = j.f
                    .a(activity)
                    .b(items.get(position).file.getAbsolutePath());
            rotatedRequest.m(new RotateTransformation(activity, items.get(position).position));
            rotatedRequest.l = new c.c.a.q.c_2() {
                @Override
                public boolean b(Object resource,
                                 Object model,
                                 c.c.a.q.g.a_2 target,
                                 boolean isFromMemoryCache,
                                 boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean a(Exception e, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Only this rotated load forces the image visible on failure.
                    imageView.setVisibility(View.VISIBLE);
                    return false;
                }
            };
            rotatedRequest.l(0.1f);
            rotatedRequest.j(imageView);
        }

        // Gestures are built from the container's context, so the container must be a ViewPager,
        // as the cast below also requires.
        imageView.setOnTouchListener(new c.b.a.b_2(container.getContext(), gestureListener));

        ((ViewPager) container).addView(view);
        return view;
    }

    public ImagePagerAdapter(Activity activity, ArrayList<FileItem> items, c.b.a.b_2.b_3 gestureListener) {
        this.activity = activity;
        this.items = items;
        this.gestureListener = gestureListener;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int d(Object object) {
        return -2;
    }
}
