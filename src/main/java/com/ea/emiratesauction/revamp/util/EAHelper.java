/*
 * Static helpers used across the app: they build API and CDN URLs, load auction, plate and car
 * images through Picasso with an animated loading indicator, install a crash handler that may
 * relaunch the app, send analytics hits, start share, dial and email intents, and toggle an item's
 * watch state. Image URLs depend on shared mutable statics (IMAGE_WIDTH, IMAGE_HEIGHT, PLATE_SIZE,
 * SIZE_VIEW_ON_CAR and the watermark flag). loadCdnImageSizesFromPhrases overwrites these once
 * from PhrasesManager, so it must run before images are requested if server-side sizes are to
 * apply. In a local build, Util supplies a stored local address that replaces both the API host
 * and the CDN host.
 */
package com.ea.emiratesauction.revamp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class EAHelper {

    public static final int AT_LEAST_REFRESH_FULL_LIST_TIME_SEC = 3 * 60;
    public static final int KEEP_SCREEN_ON_TIME_SEC = 60 * 60;

    /**
     * Used as milliseconds by isAllowToRestartApp, which multiplies it by 10 to get a 10,000 ms
     * crash-restart window.
     */
    public static final int END_TIME_UPDATE_INTERNAL = 1000;
    public static final int REMAINING_INTERVAL_ALERT_END_TIME_SEC = 5 * 60;
    public static final int ONE_MINT_IN_SEC = 60;
    public static final int ONE_HOUR_IN_SEC = ONE_MINT_IN_SEC * 60;
    public static boolean isAlreadyLoadedSizeFromPhrases;
    /**
     * Defaults for the [w] and [h] placeholders in image URLs; loadCdnImageSizesFromPhrases may
     * overwrite them from the plateImageWidth and plateImageHeight phrases.
     */
    public static int IMAGE_WIDTH = 535, IMAGE_HEIGHT = 301;
    private static final String ACTION_LOGOUT = ".logout";
    private static final String VERSION = "v2";
    private static final String VERSION_WITH_SLASHES = "/" + VERSION + "/";
    private static Picasso picasso;
    /**
     * When false, list and grid image URLs get ",wm_0" after the height; it is set from the
     * WaterMarkEnabled phrase.
     */
    private static boolean isWaterMarkEnabled;
    public static boolean testMode;
    private static int PLATE_SIZE = 523;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static int SIZE_VIEW_ON_CAR = 700;

    public static String getServerUrl(final String controller) {
        String localIP = Util.isLocalBuild() ? Util.getLocalIP(EmiratesAuction.appContext) : "";
        return (localIP.length() > 0 ? localIP : "https://api.auctionhouse.example") + (controller != null && controller.length() > 0 ? ("/" + controller + "/") : VERSION_WITH_SLASHES);
    }

    /** The image host: in a local build, the stored server, as for {@link #getServerUrl}. */
    private static String cdnUrl() {
        String localIP = Util.isLocalBuild() ? Util.getLocalIP(EmiratesAuction.appContext) : "";
        return localIP.length() > 0 ? localIP : "https://cdn.auctionhouse.example";
    }

    /**
     * The logout action is the package name followed by ".logout", so it is unique to this app's
     * package.
     */
    public static String getLogoutAction(Context context) {
        return context.getPackageName() + ACTION_LOGOUT;
    }

    /**
     * Explicit-size overload: the null view type makes prepareImageUrl fill [w] and [h] with the
     * given width and height.
     */
    public static void loadImage(Context context, String imageUrl, final ImageView targetImageView, final ImageView loadingImageView, int webServiceImgW, int webServiceImgH) {
        loadImage(context, imageUrl, targetImageView, loadingImageView, null, webServiceImgW, webServiceImgH);
    }

    /**
     * View-type overload: with a non-null view type, prepareImageUrl uses IMAGE_WIDTH and
     * IMAGE_HEIGHT, so the zeros passed on here only matter when viewType is null.
     */
    public static void loadImage(Context context, String imageUrl, final ImageView targetImageView, final ImageView loadingImageView, EAItemsViewType viewType) {
        loadImage(context, imageUrl, targetImageView, loadingImageView, viewType, 0, 0);
    }

    public static void loadImageWithoutAnim(Context context, String imageUrl, final ImageView targetImageView, final ImageView loadingImageView, EAItemsViewType viewType) {
        loadImageWithoutAnimation(context, imageUrl, targetImageView, loadingImageView, viewType, 0, 0);
    }

    /**
     * Shared worker for the loadImage overloads; the Picasso singleton is fetched on first use and
     * kept in the picasso field.
     */
    private static void loadImage(Context context, String imageUrl, final ImageView targetImageView, final ImageView loadingImageView, EAItemsViewType viewType, int webServiceImgW, int webServiceImgH) {
        if (picasso == null) picasso = Picasso.get();

        if (targetImageView == null) return;

        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
            imageUrl = "http://" + imageUrl;
        }

        // The indicator's drawable must be an AnimationDrawable, or the cast throws.
        // setVisible(true, true) rewinds it to the first frame, and start is posted so it runs on
        // the view's UI thread after the current pass.
        if (loadingImageView != null) {
            loadingImageView.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingImageView.getDrawable();
            frameAnimation.setCallback(loadingImageView);
            frameAnimation.setVisible(true, true);
            loadingImageView.post(frameAnimation::start);
        }
        imageUrl = EAHelper.prepareImageUrl(imageUrl, viewType, webServiceImgW, webServiceImgH);
        // Success and error both hide the indicator; unlike the CDN loaders, this path does not
        // retry on error.
        picasso.load(imageUrl).into(targetImageView, new Callback() {
            @Override
            public void onSuccess() {
                if (loadingImageView != null)
                    loadingImageView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                if (loadingImageView != null)
                    loadingImageView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Same flow as loadImage, but the indicator is only shown and later hidden; its frame
     * animation is never started.
     */
    private static void loadImageWithoutAnimation(Context context, String imageUrl, final ImageView targetImageView, final ImageView loadingImageView, EAItemsViewType viewType, int webServiceImgW, int webServiceImgH) {
        if (picasso == null) {
            picasso = Picasso.get();
        }

        if (targetImageView == null) {
            return;
        }

        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
            imageUrl = "http://" + imageUrl;
        }

        loadingImageView.setVisibility(View.VISIBLE);
        imageUrl = EAHelper.prepareImageUrl(imageUrl, viewType, webServiceImgW, webServiceImgH);
        picasso.load(imageUrl).into(targetImageView, new Callback() {
            @Override
            public void onSuccess() {
                if (loadingImageView != null)
                    loadingImageView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                if (loadingImageView != null)
                    loadingImageView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds cdn/MOBILES/<SIZE_VIEW_ON_CAR>/<auctionId>/<auctionCode>.png; with the default 700,
     * id "12" and code "AB" give ".../MOBILES/700/12/AB.png".
     */
    public static void loadCDnImageForViewOnCar(String auctionId, String auctionCode, final ImageView imageView, final ImageView progressBar) {
        final String imageUrl = cdnUrl() + "/MOBILES/" + SIZE_VIEW_ON_CAR + "/" + auctionId + "/" + auctionCode + ".png";
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) progressBar.getDrawable();
            frameAnimation.setCallback(progressBar);
            frameAnimation.setVisible(true, true);
            progressBar.post(frameAnimation::start);
        }
        Picasso.get().load(imageUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                // Retries once with both the network/disk and memory caches bypassed, so a cached
                // response is not reused. The retry has no callback, so a second failure does not
                // loop.
                try {
                    Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void loadPlateImage(Context context, String emiratesCode, String category, String plateCode, final ImageView imageView, final ImageView progressBar, boolean isHorizontal) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        String isHorizontalStr = "";
        // An empty category becomes an encoded space and adds "/2" before ".png". For example,
        // code "1", an empty category, plate "55" and PLATE_SIZE 523 give
        // ".../PLATES/1/523/%20/55/2.png".
        if (category == null || category.length() == 0) {
            category = "%20";
            isHorizontalStr = "/2";
        }
        // An empty plate code also becomes "%20", but it adds no suffix.
        if (plateCode == null || plateCode.length() == 0)
            plateCode = "%20";
        final String imageUrl = cdnUrl() + "/PLATES/" + emiratesCode + "/" + PLATE_SIZE + "/" + category + "/" + plateCode + isHorizontalStr + ".png";
        Picasso.get().load(imageUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception ex) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                try {
                    Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The default sizes passed here only take effect when the view type is null.
     */
    public static String prepareImageUrl(String url, EAItemsViewType eaItemsViewType) {
        return prepareImageUrl(url, eaItemsViewType, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    /**
     * Replaces every [w] and [h] placeholder; replaceAll takes regular expressions, hence the
     * escaped brackets. With a view type, the global IMAGE_WIDTH and IMAGE_HEIGHT are used; only a
     * null view type uses webServiceImgW and webServiceImgH.
     */
    public static String prepareImageUrl(String url, EAItemsViewType eaItemsViewType, int webServiceImgW, int webServiceImgH) {
        if (eaItemsViewType != null) {
            switch (eaItemsViewType) {
                case NORMAL_LIST_VIEW:
                case GRID_VIEW:
                    url = url.replaceAll("\\[w\\]", IMAGE_WIDTH + "");
                    // For list and grid views with the watermark disabled, "[w]x[h]" becomes
                    // "535x301,wm_0" with the default sizes; other view types never get the wm
                    // suffix.
                    if (isWaterMarkEnabled) url = url.replaceAll("\\[h\\]", IMAGE_HEIGHT + "");
                    else url = url.replaceAll("\\[h\\]", IMAGE_HEIGHT + ",wm_" + "0");
                    break;
                default:
                    url = url.replaceAll("\\[w\\]", IMAGE_WIDTH + "");
                    url = url.replaceAll("\\[h\\]", IMAGE_HEIGHT + "");
            }

        } else {
            url = url.replaceAll("\\[w\\]", webServiceImgW + "");
            url = url.replaceAll("\\[h\\]", webServiceImgH + "");
        }
        return url;
    }

    public static void loadCdnImageSizesFromPhrases() {
        try {

            if (!isAlreadyLoadedSizeFromPhrases) {
                // The flag is set before any parsing, so this runs once per process even if a
                // parse below throws; any size not yet reached then keeps its default.
                isAlreadyLoadedSizeFromPhrases = true;

                // Only the phrase "1", compared ignoring case, enables the watermark; a missing
                // key leaves the current value.
                if (PhrasesManager.getInstance().contains("WaterMarkEnabled"))
                    isWaterMarkEnabled = PhrasesManager.getInstance().getPhrase("WaterMarkEnabled").equalsIgnoreCase("1");

                // Each size is applied only when its phrase is non-empty. A non-numeric value
                // throws NumberFormatException into the catch and stops the remaining updates.
                String size = PhrasesManager.getInstance().getPhrase("plateImageSize");
                if (size != null && size.length() > 0) {
                    PLATE_SIZE = Integer.parseInt(size);
                }

                size = PhrasesManager.getInstance().getPhrase("plateImageWidth");
                if (size != null && size.length() > 0) {
                    IMAGE_WIDTH = Integer.parseInt(size);
                }

                size = PhrasesManager.getInstance().getPhrase("plateImageHeight");
                if (size != null && size.length() > 0) {
                    IMAGE_HEIGHT = Integer.parseInt(size);
                }

                size = PhrasesManager.getInstance().getPhrase("mobileImageSize");
                if (size != null && size.length() > 0) {
                    SIZE_VIEW_ON_CAR = Integer.parseInt(size);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the process-wide default handler; the given activity is captured and used for
     * storage, closing and relaunching.
     */
    public static void setUncaughtExceptionHandler(final Activity activity) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                try {

                    EAHelper.sendCrashReport(e);
                    // The restart check must read the previous crash time before it is overwritten
                    // on the next line; otherwise the gap would always be near zero.
                    boolean isAllowToRestart = isAllowToRestartApp(activity);
                    EASP.set(activity, "KEY_LAST_CRASH_TIME", System.currentTimeMillis());

                    // Closes this activity and those below it in the task. It relaunches the
                    // launcher activity in a cleared task only when allowed, then exits with
                    // status 2; the catch also exits with status 2 if handling throws.
                    activity.finishAffinity();
                    if (isAllowToRestart) {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }

                    System.exit(2);

                } catch (Exception ex) {
                    System.exit(2);
                }
            }
        });
    }

    /**
     * Allows a restart only if at least 10,000 ms have passed since the stored crash time. A crash
     * 4 s after the previous one gives 4000 < 10000, so there is no restart, which prevents a
     * crash loop. With no stored time, the default 0 makes the gap the full epoch time, so a
     * restart is allowed. Any error returns false.
     */
    private static boolean isAllowToRestartApp(Context context) {
        try {
            long lastCrashTime = EASP.get(context, "KEY_LAST_CRASH_TIME", 0L);
            long diffSec = System.currentTimeMillis() - lastCrashTime;
            return diffSec >= (END_TIME_UPDATE_INTERNAL * 10);
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Writes the full stack trace into a string and passes it to EALog.error, which discards it
     * unless debug logging is on.
     */
    static private void sendCrashReport(Throwable ex) {
        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));
        EALog.error(errors.toString());
    }

    /**
     * Re-encodes the image at the path as JPEG at quality 80 and returns the bytes. If decodeFile
     * cannot read the file, it returns null; the compress call then throws, and the method returns
     * null.
     */
    public static byte[] getFileDataFromImagePath(Context context, String path) {
        try {
            Bitmap bm = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bao);
            return bao.toByteArray();
        } catch (Exception e) {
            EALog.error(e);
        }
        return null;
    }

    /**
     * The budget is twelve bytes per screen pixel; a 1080 x 1920 screen gives 1080 * 1920 * 12 =
     * 24,883,200.
     */
    public static int getCacheSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenHeight * screenWidth * 12;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; failures
     * such as having no dialer app are logged rather than thrown.
     */
    public static void dial(Context context, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * The recipient comes from the lblsupportemail phrase and is passed in EXTRA_EMAIL; the
     * chooser lets the user pick which app handles message/rfc822.
     */
    public static void sendEmailToSupport(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData( Uri.parse("mailto:" + PhrasesManager.getInstance().getPhrase("lblsupportemail")));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{PhrasesManager.getInstance().getPhrase("lblsupportemail")});
        intent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * The arrow goes in the relative end slot, which becomes the right side in left-to-right
     * layouts and the left side in right-to-left ones; the drawable also differs by language.
     */
    public static void addArrowIndicator(TextView tv) {
        boolean isEngLang = Consts.isEnglish();
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isEngLang ? R.drawable.left_arrow_black : R.drawable.arrow_black_left, 0);
    }

    /**
     * Starts the chooser on the UI thread, so callers on any thread can use this. A null or empty
     * subject falls back to the lblEmiratesAuction phrase, and empty text falls back to the
     * urlCheckoutHostName phrase.
     */
    public static void showSharingDialog(final Activity activity, final String subject, final String shareText) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                String shareSubject = "";
                if (subject != null && subject.length() != 0) {
                    shareSubject = subject;
                } else {
                    shareSubject = PhrasesManager.getInstance().getPhrase("lblEmiratesAuction");
                }

                String shareBody = "";
                if (shareText != null && shareText.length() != 0)
                    shareBody = shareText;
                else {
                    shareBody = PhrasesManager.getInstance().getPhrase("urlCheckoutHostName");
                }

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, PhrasesManager.getInstance().getPhrase("lblEmiratesAuction")));
            }
        });
    }

    /**
     * Builds a placeholder Auction marked as previous results, for the previous-results entry.
     */
    public static Auction getPreviousResultsAuctionPlaceHolder() {
        Auction placeHolder = getAuctionPlaceHolder(EAAuctionType.PROPERTY, AuctionNode.AuctionNature.ONLINE);
        placeHolder.setPreviousResults(true);
        return placeHolder;
    }

    public static Auction getAuctionPlaceHolder(EAAuctionType eaAuctionType, AuctionNode.AuctionNature auctionNature) {
        return new Auction();
    }

    /**
     * Returns true only when Play Services report SUCCESS. A user-resolvable error shows Google's
     * fix-up dialog with request code 9000 and still returns false; other errors and any exception
     * also return false.
     */
    public static boolean isGooglePlayServicesAvailable(final Activity activity) {
        boolean result = false;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
            if (resultCode == ConnectionResult.SUCCESS) {
                result = true;
            } else {
                if (googleAPI.isUserResolvableError(resultCode)) {
                    Dialog dialog = googleAPI.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static void openDeepLinkingIfAny(BaseActivity activity, String msg) {
        try {
            EALog.info("GCM - Message: " + msg);
            msg = msg.replace("http://", "").replace("https://", "").replace("app.auctionhouse.example/", "").replace("app.auctionhouse.example", "").replace("auctionhouse://", "");
            String[] pathSegments = msg.split("/");
            if (pathSegments.length >= 1) {
                String s = pathSegments[0];
                if (pathSegments.length > 1) {
                    final int id = Integer.parseInt(pathSegments[1]);
                }
                AuctionNode.AuctionNature auctionNature = AuctionNode.AuctionNature.ONLINE;
                if (pathSegments.length > 2) {
                    final int auctionNatureCode = Integer.parseInt(pathSegments[2]);

                    switch (auctionNatureCode) {
                        case 0:
                            auctionNature = AuctionNode.AuctionNature.ONLINE;
                            break;
                        case 1:
                            auctionNature = AuctionNode.AuctionNature.PHYSICAL;
                            break;
                        case 2:
                            auctionNature = AuctionNode.AuctionNature.DIRECT;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * Prefixes the locale, so "Home" is sent as "EN/Home" or "AR/Home". Null or empty names are
     * dropped; with a null tracker the name is still logged but nothing is sent.
     */
    public static void sendGAViewScreen(Tracker tracker, String screenName) {
        if (screenName == null || screenName.length() <= 0) {
            return;
        }
        screenName = getLocaleString() + screenName;

        EALog.info("GA-S-  " + screenName);
        if (tracker == null) return;
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Only the action gets the locale prefix; the category is sent unchanged.
     */
    public static void sendGAEvent(Tracker tracker, String category, String action) {
        action = getLocaleString() + action;

        EALog.info("GA-E-  " + category + " | " + action);
        if (tracker == null) return;
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());

    }

    private static String getLocaleString() {
        return Consts.isEnglish() ? "EN/" : "AR/";
    }

    /**
     * The message and link are used only if longer than five characters; otherwise the message
     * becomes empty and the link falls back to the urlCheckoutHostName phrase. The empty title
     * makes showSharingDialog use the app-name phrase as the subject.
     */
    public static void shareAuctionItem(final Activity activity, BaseAuctionItem item) {
        String title = "";
        String subject = item.getSharingMsg() != null && item.getSharingMsg().length() > 5 ? item.getSharingMsg() : "";
        String text = item.getSharingLink() != null && item.getSharingLink().length() > 5 ? item.getSharingLink() : PhrasesManager.getInstance().getPhrase("urlCheckoutHostName");
        String shareText = subject + " \n " + text;
        EAHelper.showSharingDialog(activity, title, shareText);
    }

    /**
     * With a valid session, it sends the watch or unwatch request and flips the local flag at
     * once, without waiting for the response, then returns the new state. Without a session it
     * opens LoginActivity as a new task, fading in when called from an Activity, and returns
     * false.
     */
    public static boolean toggleWatch(Context context, BaseAuctionItem item, Auction auction, OnNetworkResponseListener baseTaskListener, boolean showToast, boolean currectPageRequest) {
        //Check user if logged in or not
        if (SessionManager.isUserSessionValid(context)) {
            if (item.getAuctionInfo().isWatching()) {
                item.sendUnWatchRequest(context, auction, item, baseTaskListener, currectPageRequest);
                item.getAuctionInfo().setIsWatching(0);
                if (showToast)
                    EALog.toast(context, PhrasesManager.getInstance().getPhrase("msgUnwatched"));
            } else {
                item.sendWatchRequest(context, auction, item, baseTaskListener, currectPageRequest);
                item.getAuctionInfo().setIsWatching(1);
                if (showToast)
                    EALog.toast(context, PhrasesManager.getInstance().getPhrase("msgStartedWatching"));
            }
            return item.getAuctionInfo().isWatching();
        }
        //User is not a valid user, send to login
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
        return false;
    }

    public static String getSessionUserName(Context context) {
        try {
            // Reads Profile.name from the stored profile JSON; a missing session, malformed JSON
            // or a missing key is caught and yields an empty string.
            JSONObject userProfileJson = new JSONObject(SessionManager.getUserProfileJson(context));
            JSONObject profileJson = userProfileJson.getJSONObject("Profile");
            if (profileJson != null) return profileJson.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
