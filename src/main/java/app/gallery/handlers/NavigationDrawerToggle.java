/*
 * Drawer toggle for BottomSheetActivity that moves the main content sideways as the navigation
 * drawer opens; the open and close callbacks only defer to ActionBarDrawerToggle.
 */
package app.gallery.handlers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normerio.musicplayervault.audioplayergalleryvault.activities.BottomSheetActivity;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    public final BottomSheetActivity activity;

    public NavigationDrawerToggle(BottomSheetActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, toolbar, openDescription, closeDescription);
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        // The super call keeps the toolbar icon animation in step with the slide.
        super.onDrawerSlide(view, slideOffset);
        // Slide the main content along with the drawer
        this.activity.slideLayout.setTranslationX(this.activity.navigationView.getWidth() * slideOffset);
        // The shift is the drawer width times slideOffset (0 closed to 1 open), e.g. a 300 px
        // drawer at 0.5 moves the content 150 px. The drawer is then raised above the moved
        // content and a layout is requested.
        this.activity.drawerLayout.bringChildToFront(this.activity.navigationView);
        this.activity.drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
