/*
 * Sizes a video surface from the video's dimensions, the screen orientation and a scale mode, then
 * applies the result as layout params and fixes the surface buffer to the video size. adjustSize
 * picks a target box for each case and, in the "100%" mode, halves or shrinks it. The result goes
 * into scaledSize, with x as the height and y as the width. The min, max and zoom fields start at
 * -1 and are exposed through plain getters.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.player.Point;

public class VaultVideoPlayerSurfaceView extends SurfaceView {
    public ViewGroup.LayoutParams layoutParams;
    public Point scaledSize;
    public int maxHeight = -1;
    public int maxWidth = -1;
    public int minHeight = -1;
    public int minWidth = -1;
    public int zoomPercentage = -1;

    public VaultVideoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Boolean.parseBoolean(null);
    }

    /**
     * In portrait the ratio is width over height (1920x1080 gives 1.78); in landscape it is height
     * over width (0.5625), so the same formula means different things in each branch below.
     */
    public final float computeAspectRatio(int videoWidth, int videoHeight) {
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();

        return dm.widthPixels < dm.heightPixels ? (float) videoWidth / videoHeight : (float) videoHeight / videoWidth;
    }

    public void adjustSize(float viewWidth, float viewHeight, int videoWidth, int videoHeight, String mode) {
        Point size = new Point();
        String scaleMode = mode;
        String zoomMode;
        // "100%" is first sized as "Fit Screen" and then reduced by the zoom step below.
        if (mode == "100%") {
            zoomMode = "100%";
            scaleMode = "Fit Screen";
        } else {
            zoomMode = null;
        }

        // With a zero or negative video dimension no case runs, and size keeps the values of a
        // freshly created Point.
        if (videoWidth > 0 && videoHeight > 0) {
            DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The density is multiplied by zero, so margin is always 0.
            int margin = (int) (this.getContext().getResources().getDisplayMetrics().density * 0.0F);
            float ratio = this.computeAspectRatio(videoWidth, videoHeight);
            // The labeled block lets the landscape Fit Screen cases leave early with break layout
            // and skip the shared height assignment.
            layout:
            {
                if (scaleMode != "Stretch") {
                    if (screenWidth < screenHeight) {
                        if (videoWidth > videoHeight) {
                            if (scaleMode == "Fit Screen") {
                                // A 1080x1920 portrait view with ratio 1.78 gives 607.5, which
                                // fits, so the box is 607 high and 1080 wide; if it overflowed the
                                // view height, the height would be capped instead.
                                float scaledHeight = viewWidth / ratio;
                                if (scaledHeight > viewHeight) {
                                    size.x = (int) viewHeight;
                                    size.y = (int) (viewHeight * ratio);
                                } else {
                                    size.x = (int) scaledHeight;
                                    size.y = (int) viewWidth;
                                }
                            } else {
                                size.x = screenHeight;
                                size.y = (int) (screenHeight * ratio);
                            }
                        } else if (videoWidth <= videoHeight) {
                            if (scaleMode == "Fit Screen") {
                                // A portrait video with ratio 0.5625 in a 1080x1920 view gives
                                // 1080, which does not exceed the view width, so the box is 1920
                                // high and 1080 wide.
                                float scaledWidth = viewHeight * ratio;
                                if (scaledWidth > viewWidth) {
                                    size.x = (int) (viewWidth / ratio);
                                    size.y = (int) viewWidth;
                                } else {
                                    size.x = (int) viewHeight;
                                    size.y = (int) scaledWidth;
                                }
                            } else {
                                size.x = screenHeight;
                                size.y = (int) (screenHeight * ratio);
                            }
                        }
                    } else if (screenWidth > screenHeight) {
                        int height;
                        if (videoWidth > videoHeight) {
                            float scaled = screenWidth * ratio;
                            int scaledHeight = (int) scaled;
                            int diff = screenHeight - scaledHeight;
                            if (scaleMode != "Fit Screen") {
                                // Non-fit modes push the height past the screen by half the gap
                                // again: a 2340x1080 screen with a 1920x1080 video gives scaled
                                // 1316 and diff -236, so the height is 1316 + 354 = 1670 and the
                                // width is 1670 / 0.5625 = 2968.
                                double sign = diff < 0 ? -1 : 1;
                                height = (int) (sign * 1.5 * diff + scaledHeight);
                            } else {
                                // In the same case under Fit Screen, 1316.25 exceeds the video
                                // height of 1080 and 1316 is not below the screen height, so the
                                // height becomes 1316 - 354 = 962 and the width 2340 - 236 = 2104.
                                if (!(scaled <= videoHeight)) {
                                    if (scaledHeight < screenHeight) {
                                        size.x = scaledHeight;
                                        size.y = screenWidth;
                                        break layout;
                                    }
                                    size.y = screenWidth + diff;
                                    size.x = (int) (diff * 1.5 + scaledHeight);
                                    break layout;
                                }
                                height = screenHeight - margin;
                            }
                            size.x = height;
                            size.y = (int) (height / ratio);
                        } else if (videoWidth >= videoHeight) {
                            height = screenHeight - margin;
                            size.x = height;
                            size.y = height;
                        } else if (scaleMode != "Fit Screen") {
                            size.x = (int) (screenWidth * ratio);
                            size.y = screenWidth;
                        } else {
                            height = screenHeight - margin;
                            size.x = height;
                            size.y = (int) (height / ratio);
                        }
                    }
                } else {
                    // Stretch fills the screen whatever the video's shape.
                    size.x = screenHeight;
                    size.y = screenWidth;
                }
            }

            // On a landscape screen one side of the chosen box is halved and the other recomputed
            // from the ratio. In portrait one side becomes two thirds of the view: in a 1080-wide
            // view a landscape video gets width 720 and height 720 / 1.78 = 405.
            if (zoomMode == "100%") {
                float scaled;
                if (videoWidth > videoHeight) {
                    if (screenWidth > screenHeight) {
                        size.y /= 2;
                        scaled = (float) (size.y) * ratio;
                    } else {
                        size.y = (int) ((double) viewWidth / 1.5D);
                        scaled = (float) (size.y) / ratio;
                    }

                    size.x = (int) scaled;
                } else {
                    if (screenWidth > screenHeight) {
                        size.x /= 2;
                        scaled = (float) (size.x) / ratio;
                    } else {
                        size.x = (int) ((double) viewHeight / 1.5D);
                        scaled = (float) (size.x) * ratio;
                    }

                    size.y = (int) scaled;
                }
            }
        }

        this.scaledSize = size;
        // The view must already have layout params, as it does when inflated inside a parent, and
        // x is written as the height and y as the width.
        this.layoutParams = this.getLayoutParams();
        ViewGroup.LayoutParams params = this.layoutParams;
        params.height = scaledSize.x;
        params.width = scaledSize.y;
        this.setLayoutParams(params);
        // The surface buffer keeps the video's own resolution while the view is sized to the
        // computed box.
        this.getHolder().setFixedSize(videoWidth, videoHeight);
        this.setVisibility(View.VISIBLE);
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getMinHeight() {
        return this.minHeight;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public int getZoomPercentage() {
        return this.zoomPercentage;
    }
}
