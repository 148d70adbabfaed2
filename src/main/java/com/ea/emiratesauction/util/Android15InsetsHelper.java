package com.ea.emiratesauction.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Helper class for Android 15 (API 35) inset handling
 * Provides utility methods to properly handle edge-to-edge display and system insets
 */
public class Android15InsetsHelper {

    /**
     * Apply standard system bars insets to a view
     * This is the most common use case for Android 15 compliance
     * 
     * @param activity The activity to configure insets for
     */
    public static void applyStandardInsets(Activity activity) {
        // Does nothing below API 35. Each of these methods replaces any inset listener already set
        // on the view. Top padding is the larger of the status-bar and cutout insets, so content
        // clears a notch taller than the bar, e.g. bar 24 and cutout 32 give 32.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
                    Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets cutouts = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
                    
                    int topInset = Math.max(systemBars.top, cutouts.top);
                    int bottomInset = systemBars.bottom;
                    
                    // Top and bottom padding are overwritten on each dispatch, so layout-defined
                    // values there are lost. Left and right padding are kept, and horizontal
                    // insets are ignored.
                    v.setPadding(v.getPaddingLeft(), topInset, v.getPaddingRight(), bottomInset);
                    // Consumed here, so child views receive no insets.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }

    /**
     * Apply a minimal top padding to a specific view when its top padding is too small
     * 
     * @param targetView The view to apply insets to
     */
    public static void applyMinimalTopInsets(View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

                // Apply only minimal top padding if needed
                if (v.getPaddingTop() < systemBars.top / 2) {
                    v.setPadding(v.getPaddingLeft(), systemBars.top / 4, v.getPaddingRight(), v.getPaddingBottom());
                }

                return WindowInsetsCompat.CONSUMED;
            });
        }
    }

    /**
     * Pass the insets of the activity's content view through unchanged
     * 
     * @param activity The activity to configure insets for
     */
    public static void applyFullScreenInsets(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = activity.findViewById(android.R.id.content);

            if (rootView!=null){
                // Returning the insets unconsumed lets child views apply them. This listener also
                // replaces any one set earlier on the content view.
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {return windowInsets; });
            }
        }
    }

    public static void applyDialogInsets(Activity activity) {
        // API 35 is the same level as VANILLA_ICE_CREAM used elsewhere. Insets are halved, e.g.
        // top 96 and bottom 48 give padding 48 and 24.
        if (Build.VERSION.SDK_INT >= 35) {
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
                    Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    
                    v.setPadding(v.getPaddingLeft(), 
                               systemBars.top / 2,  // Half of normal top inset
                               v.getPaddingRight(), 
                               systemBars.bottom / 2); // Half of normal bottom inset
                    
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }

    /**
     * Configure window for edge-to-edge display on Android 15+
     * 
     * @param activity The activity to configure
     */
    public static void configureWindowForAndroid15(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = activity.getWindow();
            
            // Let the window draw the system bar backgrounds itself
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Only the flags change here; no bar colours are set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static void configureWindowWithRedStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = activity.getWindow();

            // Let the window draw the system bar backgrounds itself
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // MainActivity is matched by simple class name, so another class with that simple name
            // is also skipped, and its status bar colour is left as it is.
            if (!activity.getClass().getSimpleName().equals("MainActivity")) {
                // Set status bar to always have red background
                try {
                    // Try to get the red color resource
                    int redColor = activity.getResources().getIdentifier("ea_red", "color", activity.getPackageName());
                    // getIdentifier returns 0 when no "ea_red" colour exists in the package.
                    if (redColor != 0) {
                        window.setStatusBarColor(activity.getResources().getColor(redColor, activity.getTheme()));
                    } else {
                        // Fallback to a red color if resource not found
                        window.setStatusBarColor(0xFFE51937); // Red color fallback
                    }
                } catch (Exception e) {
                    // Fallback to a red color if anything fails
                    window.setStatusBarColor(0xFFE51937); // Red color fallback
                }
            }
        }
    }

    /**
     * Apply insets to a view hierarchy with selective application
     * 
     * @param targetView The view to apply insets to
     * @param applyTop Whether to apply top insets (status bar)
     * @param applyBottom Whether to apply bottom insets (navigation bar)
     */
    public static void applyInsetsToView(View targetView, boolean applyTop, boolean applyBottom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                
                // When a flag is false, the current padding on that side is kept.
                int topPadding = applyTop ? systemBars.top : v.getPaddingTop();
                int bottomPadding = applyBottom ? systemBars.bottom : v.getPaddingBottom();
                
                v.setPadding(v.getPaddingLeft(), topPadding, v.getPaddingRight(), bottomPadding);
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }

    /**
     * Remove inset listeners from a view (useful for cleanup)
     * 
     * @param targetView The view to remove listeners from
     */
    public static void removeInsetsHandling(View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Also gated on API 35, so on older devices any listener set by other code stays.
            ViewCompat.setOnApplyWindowInsetsListener(targetView, null);
        }
    }

    /**
     * Check if current device supports Android 15 features
     * 
     * @return true if Android 15 or higher
     */
    public static boolean isAndroid15OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }
}
