/*
 * Shows the launch screen, either a muted video from the app's raw resources or an arrow-and-dot
 * animation, while it runs a chain of startup requests. The chain checks the phrases version,
 * downloads phrases when the version changed or no phrases are cached, and ends with the auctions
 * list; a login response, when one arrives, is stored as a session and also leads on to auctions.
 * Once the auctions response is in and the video has ended, been skipped or timed out, the screen
 * opens the main activity (or the force-update screen) and passes that response along. The flags
 * apiResponseReceived, videoEnded and isNavigatedToMain are shared by the video callbacks, the
 * timeout runnable and the response handler, and isFirstCall lets the chain start only once unless
 * a retry or the timeout starts it again.
 */
package com.ea.emiratesauction.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daimajia.easing.BaseEasingMethod;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.HomeFragment;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionsVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PhrasesVO;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.modal.VersionVO;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests go out through placeRequest with a path used as a tag, and their results come back
 * under that same tag through onAPIResponse or onErrorResponse. Those two methods route each step
 * of the chain to the next one.
 */
public class SplashScreen extends BaseNoTitleBarActivity {

    private LinearLayout noNetLayout;
    private SharedPrefManager sharedPref;
    private TextView noNetText;
    private ImageView imgView, imgView1, imgView2, imgView3, imgView4;
    ImageView bottomLogo;
    TextView versionTxt;
    AuctionsVO auctionsVO;
    /**
     * Created on the thread that builds the activity, so posts to it run on the UI thread. The
     * Timer task below needs it because Timer runs its tasks on its own background thread.
     */
    Handler handler = new Handler();
    /**
     * One Timer for the life of the activity. Once it has been cancelled it rejects any new
     * schedule, which is why the scheduling code checks isDestroyed first.
     */
    Timer timer = new Timer();
    /**
     * The last auctions response. movesToHome hands it to HomeFragment so the home screen can show
     * it without asking the server again.
     */
    Object response;
    /**
     * Chooses the video path or the image-animation path in onCreate. It also sets the navigation
     * delay in movesToHome: 0 ms with video, 500 ms with images so the exit animation can play.
     */
    boolean isSplashVideo = true;
    /**
     * Set only by the video completion listener. onAPIResponse reads it to decide whether to
     * navigate at once or to show the skip button.
     */
    private boolean videoEnded;
    VideoView videoView;
    /**
     * Created only when the video is enabled and the timeout is positive, so it may be null;
     * navigateToMain checks for null before it removes the runnable.
     */
    Handler SplashVideoHandler;

    private TranslateAnimation tAnimation, tAnimation1, tAnimation2, tAnimation3, tAnimation4;
    private ObjectAnimator eaTextImg;
    Intent launchIntent;
    /**
     * Time in milliseconds after which SplashVideoRunnable fires. The phrase
     * "SplashVideoTimeInMillSec" can replace it, and a value of zero or below turns the timeout
     * off.
     */
    int SplashVideoTimeInMillSec = 8000;
    MediaPlayer mediaPlayer;
    private RelativeLayout arrowAnimationRLyt;
    ImageView skipButtonImageView;

    /**
     * apiResponseReceived becomes true only after the auctions response is handled.
     * isNavigatedToMain makes navigateToMain run its body once, however many of the skip button,
     * completion listener, timeout and response handler call it.
     */
    private boolean apiResponseReceived, isNavigatedToMain;

    /**
     * Stops startInitialCall(false) from starting the chain twice, for example when the video's
     * delayed start and a retry tap both happen. A tap on the no-internet layout sets it back to
     * true.
     */
    private boolean isFirstCall = true;
    public static final String PREF_APP_ICON_STATE = "app_icon_proud_state";
    public static final String PREF_APP_ICON_PENDING = "app_icon_pending";
    public static final String PREF_APP_ICON_PENDING_VALUE = "app_icon_pending_value";

    /**
     * Timeout for the video path. Example with the 8000 ms default: the chain starts at 2000 ms;
     * if auctions arrived at 5000 ms but the video is longer, this navigates at 8000 ms and cuts
     * the video short. If auctions have not arrived by 8000 ms, it forces the chain to start again
     * from the version check, whether or not the first chain is still pending.
     */
    final Runnable SplashVideoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.i("VideoRunnable", "SplashVideoRunnable Calling: " + apiResponseReceived);
                if (apiResponseReceived) {
                    navigateToMain();
                } else {
                    startInitialCall(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // This orientation is set before super.onCreate. Near the end of onCreate it is set
            // again from the portrait_only resource, and that later value is the one that stays.
            if (Consts.IS_SMARTPHONE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        Log.i("--Intent-S", "" + Util.intentToString(getIntent()));
        setContentView(R.layout.activity_splashscreen);
        sharedPref = SharedPrefManager.getInstance();
        noNetLayout = findViewById(R.id.nointernet_layout);
        noNetText = findViewById(R.id.nonet_txt);
        noNetLayout.setOnClickListener(this);
        // The saved language becomes the global current language. 0 is taken as English in the
        // fallback no-internet text below, and any other value as Arabic.
        int sharedLanguage = sharedPref.getSharedDataInt("DEFAULT_LANGUAGE");
        Consts.CURRENTLANGUAGE = sharedLanguage;
        launchIntent = getIntent();
        isNavigatedToMain = false;
        // A device id is made and stored only when none is saved yet. The empty-string default
        // means the first launch, or any launch after the value is cleared, creates one.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String deviceIdPref = pref.getString("deviceId", "");
        if (deviceIdPref == null || deviceIdPref.length() == 0) {
            String deviceId = Util.getDeviceId(getApplicationContext());
            pref.edit().putString("deviceId", deviceId).apply();
            pref.edit().commit();
        }

        // This build variant forces language 1 globally. The local sharedLanguage still holds the
        // saved value, so the fallback no-internet text below follows the saved language, not the
        // forced one.
        if (EARequestManager.IS_APP_FOR_EMIRATE_COURT) {
            Consts.CURRENTLANGUAGE = 1;
        }
        bottomLogo = findViewById(R.id.bottomLogo);
        showBottomViewIfRequired(bottomLogo);
        SharedPrefManager.getInstance().setSharedData("RECENT_LOGIN", false);

        //Splash video variable setting ---Start
        try {
            // Tablets never play the video, nor do local builds, whose base URL is asked for in
            // the image branch before any request. On phones the video is enabled only when the
            // phrase "enableSplashVideo" equals "1" (case-insensitive). If the phrase is absent,
            // the field default of true applies.
            boolean isTabletDevice = Util.isTabletNew(getApplicationContext());
            if(isTabletDevice || Util.isLocalBuild()){
                isSplashVideo = false;
            }else if(PhrasesManager.getInstance().contains("enableSplashVideo")) {
                isSplashVideo =  PhrasesManager.getInstance().getPhrase("enableSplashVideo").equalsIgnoreCase("1");
            }
            // This parse is in the same try as the video flag. A non-numeric phrase throws here,
            // so the timeout handler below is never posted and the video path runs with no
            // timeout.
            if(PhrasesManager.getInstance().contains("SplashVideoTimeInMillSec")) {
                SplashVideoTimeInMillSec = Integer.parseInt(PhrasesManager.getInstance().getPhrase("SplashVideoTimeInMillSec"));
            }
            // The timeout counts from onCreate, not from when the video starts playing or when the
            // first request goes out two seconds later.
            if (isSplashVideo && SplashVideoTimeInMillSec > 0) {
                SplashVideoHandler = new Handler(Looper.getMainLooper());
                SplashVideoHandler.postDelayed(SplashVideoRunnable, SplashVideoTimeInMillSec);
            }
        } catch (Exception e) {e.printStackTrace();}
        //Splash video variable setting ---Stop

        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Phrase text is used when it exists, joining the two phrases with a comma. Otherwise a
        // fixed English or Arabic text is chosen by the saved language. Any failure is swallowed,
        // and the layout text then stays as it was.
        try {
            if (phrasesManager.contains("msgNoInternetConnection")) {
                String message = phrasesManager.getPhrase("msgNoInternetConnection") + ", " + phrasesManager.getPhrase("msgTapToRetry");
                noNetText.setText(message);
            } else {
                if (sharedLanguage == 0) {
                    noNetText.setText("No Internet Connection, Tap to retry");
                } else {
                    noNetText.setText("جهازك غير متصل بشبكة الإنترنت ، انقر لإعادة المحاولة");
                }
            }
        } catch (Exception e) {
        }

        versionTxt = findViewById(R.id.splash_version);
        if (versionTxt != null) {

            // A version with no dot gets ".0" added. Example: "7" shows as "7.0", and "7.3" is
            // left as it is.
            String versionName = Util.getVersionNumber(SplashScreen.this) + "";
            if (versionName.indexOf(".") == -1) {
                versionName = versionName + ".0";
            }
            if (versionName != null) {
                versionTxt.setText(versionName);
            } else {
                versionTxt.setText("");
            }
        }

        arrowAnimationRLyt = findViewById(R.id.arrowAnimationRLyt);
        videoView = (VideoView) findViewById(R.id.andExoPlayerView);
        skipButtonImageView = findViewById(R.id.skipButtonImageView);
        // Hidden from the start. onAPIResponse shows it only once auctions have arrived while the
        // video is still playing, so skipping can never come before there is data to show.
        if (skipButtonImageView != null) {
            skipButtonImageView.setVisibility(View.GONE);
        }
        // In video mode the request chain starts 2000 ms after onCreate, while the video is
        // already on screen. In image mode it starts when the text fade ends.
        if (isSplashVideo) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        startInitialCall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
            if (arrowAnimationRLyt != null) {
                arrowAnimationRLyt.setVisibility(View.GONE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            String[] splashVideoList;
            if (Consts.CURRENTLANGUAGE == 1) {
                splashVideoList = new String[]{"splash_video"};
            } else {
                splashVideoList = new String[]{"splash_video"};
            }
            String randomVideo = splashVideoList[new Random().nextInt(splashVideoList.length)];

            // Builds an android.resource URI that points at a raw resource, by name, in this app's
            // own package.
            Uri video = Uri.parse("android.resource://" + getPackageName() +
                    "/raw/" + randomVideo);

            videoView.setMediaController(null);
            videoView.setVideoURI(video);

            videoView.setSoundEffectsEnabled(false);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // Scales the view so the video fills it without empty bands. Example: a
                        // 1080x1920 video (0.5625) in a 1080x2160 view (0.5) gives scale 1.125, so
                        // the width is stretched by 1.125 and the sides fall outside the view. A
                        // lower ratio stretches the height by 1/scale instead.
                        float videoProportion = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
                        float screenProportion = (float) videoView.getWidth() / (float) videoView.getHeight();
                        float scale = videoProportion / screenProportion;
                        if (scale >= 1.0f) {
                            videoView.setScaleX(scale);
                        } else {
                            videoView.setScaleY(1.0f / scale);
                        }

                        // Muted and not looping, so the completion listener fires once. The player
                        // is kept so the skip button can pause it.
                        mp.setVolume(0, 0);
                        mp.setLooping(false);
                        mp.start();
                        mediaPlayer = mp;
                    } catch (Exception e) {
                        System.out.printf("Error playing video %s\n", e);
                    }
                }
            });
            // The video has ended, but navigation happens here only if auctions are already in.
            // Otherwise videoEnded stays true and onAPIResponse navigates as soon as the auctions
            // response arrives.
            videoView.setOnCompletionListener(mp -> {
                videoEnded = true;
                if (apiResponseReceived) {
                    navigateToMain();
                }

            });

            // Navigation comes first. The pause sits in its own try because mediaPlayer stays null
            // until the video has been prepared.
            skipButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToMain();
                    try {
                        mediaPlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            //if video flag is off then show image animation
            if (arrowAnimationRLyt != null) {
                arrowAnimationRLyt.setVisibility(View.VISIBLE);
            }
            imgView = (ImageView) findViewById(R.id.splash_1arrow);
            imgView1 = (ImageView) findViewById(R.id.splash_2arrow);
            imgView2 = (ImageView) findViewById(R.id.splash_3arrow);
            imgView3 = (ImageView) findViewById(R.id.splash_red_dot);
            imgView4 = (ImageView) findViewById(R.id.splash_ea_text);

            // Local builds stop here after showing the base-URL dialog. The arrow animation, the
            // final orientation setting and the home-animation flag reset are skipped, and the
            // request chain starts only from one of the dialog's buttons.
            if (Util.isLocalBuild()) {
                enterIPDialog();
                return;
            }


            // All four arrow and dot views start 2000 px below their place and the text starts
            // fully transparent, so nothing shows until the entry animations run.
            imgView.setTranslationY(2000);
            imgView1.setTranslationY(2000);
            imgView2.setTranslationY(2000);
            imgView3.setTranslationY(2000);
            imgView4.setAlpha(0f);

            // Each arrow slides up with CircEaseOut easing. The start delays of 200, 200, 300 and
            // 400 ms stagger them. setDuration(300) on each set applies to its child animator.
            AnimatorSet animatorSet1 = new AnimatorSet();
            final ObjectAnimator translationY1 = ObjectAnimator.ofFloat(imgView, "translationY", 2000, 0);
            translationY1.setStartDelay(200);
            animatorSet1.playTogether(Glider.glide(Skill.CircEaseOut, 100, translationY1, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {

                }
            }));
            animatorSet1.setDuration(300);
            animatorSet1.start();

            AnimatorSet animatorSet2 = new AnimatorSet();
            final ObjectAnimator translationY2 = ObjectAnimator.ofFloat(imgView1, "translationY", 2000, 0);
            translationY2.setStartDelay(200);
            animatorSet2.playTogether(Glider.glide(Skill.CircEaseOut, 300, translationY2, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {

                }
            }));
            animatorSet2.setDuration(300);
            animatorSet2.start();

            AnimatorSet animatorSet3 = new AnimatorSet();
            final ObjectAnimator translationY3 = ObjectAnimator.ofFloat(imgView2, "translationY", 2000, 0);
            translationY3.setStartDelay(300);
            animatorSet3.playTogether(Glider.glide(Skill.CircEaseOut, 400, translationY3, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {

                }
            }));
            animatorSet3.setDuration(300);
            animatorSet3.start();

            AnimatorSet animatorSet4 = new AnimatorSet();
            final ObjectAnimator translationY4 = ObjectAnimator.ofFloat(imgView3, "translationY", 2000, 0);
            translationY4.setStartDelay(400);
            animatorSet4.playTogether(Glider.glide(Skill.CircEaseOut, 400, translationY4, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {
                }
            }));
            // The dot's flip runs rotationY from 90 through -15 and 15 to 0 and fades it from 0.25
            // to 1 over 300 ms. The same set is restarted on each timer tick.
            final AnimatorSet manimatorSet = new AnimatorSet();
            manimatorSet.playTogether(ObjectAnimator.ofFloat(imgView3, "rotationY", 90, -15, 15, 0),
                    ObjectAnimator.ofFloat(imgView3, "alpha", 0.25f, 0.5f, 0.75f, 1f));
            manimatorSet.setDuration(300);

            // After the red dot lands, its flip-and-fade animation is restarted every 800 ms. The
            // timer is cancelled when the second exit animation starts in navigateToMain, or in
            // onDestroy.
            animatorSet4.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on the Timer's thread, so it posts the restart to the UI handler
                    // instead of touching the views itself. It runs at once and then every 800 ms
                    // until the timer is cancelled.
                    TimerTask hourlyTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    manimatorSet.start();
                                }
                            });
                        }
                    };
                    // onDestroy cancels the timer, and a cancelled timer takes no new task.
                    if (!isDestroyed())
                        timer.schedule(hourlyTask, 0, 800);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animatorSet4.setDuration(300);
            animatorSet4.start();

            // The text fades in after a 700 ms delay. Its listener below starts the request chain,
            // so in image mode no request goes out until the text is fully shown. The listener is
            // added after the set has started, which still works because the end event comes
            // later.
            eaTextImg = ObjectAnimator.ofFloat(imgView4, "alpha", 0f, 1f);
            eaTextImg.setStartDelay(700);
            AnimatorSet animatorSet6 = new AnimatorSet();
            animatorSet6.playTogether(Glider.glide(Skill.BackEaseOut, 1500, eaTextImg, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {
                }
            }));
            animatorSet6.setDuration(400);
            animatorSet6.start();
            eaTextImg.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startInitialCall();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
        }

        // Final orientation, taken from a resource boolean. It replaces the value set at the top
        // of onCreate.
        try {
            if (getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        // Reset for each splash run so the home screen plays its own entry animation again.
        EmiratesAuction.isHomeScreenAnimationDone = false;

    }

    /**
     * Update the activity with the new intent
     */
    protected void onNewIntent(Intent intent) {
        // Keeps the newest intent so movesToHome forwards its extras and data, not those of the
        // intent that first created the activity.
        super.onNewIntent(intent);
        launchIntent = intent;
    }

    /**
     * A retry tap clears the guard so the whole chain starts again from the version check.
     */
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.nointernet_layout) {
            isFirstCall = true;
            startInitialCall();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the dot flip timer so no task fires after the activity is gone. Cancelling an
        // already cancelled timer does nothing, so this is harmless after the exit animation has
        // cancelled it.
        timer.cancel();
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startInitialCall() {
        startInitialCall(false);
    }

    /**
     * true forces a restart even after the chain has started, which the video timeout uses. false
     * starts it only once.
     */
    private void startInitialCall(boolean mAuctionListNeedToCall) {
        if (isFirstCall || mAuctionListNeedToCall) {
            placeRequest("phrases/version", VersionVO.class, null, false);
            isFirstCall = false;
        }
    }

    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);
        // Any successful step hides the no-internet layout, so a retry that succeeds clears what
        // an earlier error showed.
        noNetLayout.setVisibility(View.GONE);
        if (tag.equals("phrases/version")) {
            boolean isSync = false;
            VersionVO versionVO = (VersionVO) response;
            // Phrases are downloaded again unless the stored and server versions match and the
            // cache has phrases. Example: stored "12" with server "13" downloads; stored "12" with
            // server "12" but zero cached phrases also downloads; a match with phrases present
            // goes straight to auctions.
            String oldVersion = sharedPref.getSharedDataString("PHRASES_VERSION");
            String newVersion = versionVO.getVersion();

            if (!oldVersion.equals(newVersion)) {
                isSync = false;
            } else {
                isSync = true;
            }

            boolean isPhrasesExists = true;
            if (isSync) {
                sharedPref.setSharedData("PHRASES_DB", "");
                PhrasesManager.getInstance().getPhrasesData();
                if (PhrasesManager.getInstance().getPhraseCount() == 0) {
                    isPhrasesExists = false;
                }
            }
            if (!isSync || !isPhrasesExists) {
                placeRequest("phrases", PhrasesVO.class, null, false);
            } else {
                placeAuctionRequest();
            }
        } else if (tag.equals("phrases")) {
            // The downloaded phrases are stored before auctions are requested, so later screens
            // read the new text.
            PhrasesVO phrasesVO = (PhrasesVO) response;
            PhrasesManager.getInstance().setPhrasesData(phrasesVO);
            placeAuctionRequest();
        } else if (tag.equals("account/login")) {
            // A login response sets up the profile and session and stores the token in both
            // SessionManager and the "AUTHTOKEN" preference. The profile is also kept as JSON
            // before the chain goes on to auctions.
            UserAccountVO user = (UserAccountVO) response;
            UserProfileManager.getInstance().init(user);
            SessionManager.initiateSession(SplashScreen.this);

            SessionManager.saveAuthToken(SplashScreen.this, user.getAuthToken());
            SessionManager.setActivated(SplashScreen.this, user.getActivated());
            SharedPrefManager.getInstance().setSharedData("AUTHTOKEN", user.getAuthToken());
            SessionManager.setUserProfileJson(SplashScreen.this, new Gson().toJson(user));
            placeAuctionRequest();
        } else if (tag.equals("auctions")) {
            // The manager gets the list first. The activation flag is copied only when the
            // response marks it valid, so an invalid flag leaves the stored session value as it
            // was.
            auctionsVO = (AuctionsVO) response;
            AuctionsManager.getInstance().init(auctionsVO);
            if (auctionsVO != null && auctionsVO.isValidActivatedFlag()) {
                Log.i("Activated: ", "----------------: " + auctionsVO.getActivated());
                SessionManager.setActivated(SplashScreen.this, auctionsVO.getActivated());
            }
            try {
                // Both the English and the Arabic banner of each auction go through the
                // cache-clearing loader into throwaway ImageViews, so the home screen finds fresh
                // copies. A failure only logs and does not stop navigation.
                if (auctionsVO != null && auctionsVO.getBannersList() != null && auctionsVO.getBannersList().size() > 0) {
                    for (Auction auction : auctionsVO.getBannersList()) {
                        Util.loadCdnImageClearCache(SplashScreen.this, auction.getBannerUrlEN(), new ImageView(SplashScreen.this), null, null, -1, false);
                        Util.loadCdnImageClearCache(SplashScreen.this, auction.getBannerUrlAR(), new ImageView(SplashScreen.this), null, null, -1, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*This code will clear app cache of all auction's default icon as well*/
            try {
                // Auction icons are preloaded only when the phrase exists and is not "0". A
                // missing phrase returns null and skips the loop, and auctions with an empty image
                // URL are skipped.
                String loadAuctionIconInSplash = PhrasesManager.getInstance().getPhrase("loadAuctionIconInSplash");
                if (loadAuctionIconInSplash != null && !loadAuctionIconInSplash.equalsIgnoreCase("0")) {
                    List<Auction> list1 = auctionsVO.getAuctions();
                    for (int i = 0; i < list1.size(); i++) {
                        Auction auction = list1.get(i);
                        if (auction.getImageWebUrl() != null && auction.getImageWebUrl().length() > 0) {
                            Util.loadCdnImageClearCache(SplashScreen.this, auction.getImageWebUrl(), new ImageView(SplashScreen.this), null, null, -1, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Order matters: the flag and the response must be set before any navigation path
            // reads them. Example: if auctions arrive at 4 s while a 10 s video plays, the skip
            // button appears and the completion listener or timeout navigates later. With no
            // video, or once it has ended, navigation happens here.
            apiResponseReceived = true;
            this.response = response;
            if (isSplashVideo && !videoEnded) {
                if (skipButtonImageView != null) {
                    skipButtonImageView.setVisibility(View.VISIBLE);
                }
                if (versionTxt != null) {
                    versionTxt.setVisibility(View.GONE);
                }
            } else if (!isNavigatedToMain) {
                navigateToMain();
            }
            // This runs right after navigation is triggered. Because movesToHome posts its work,
            // even with a 0 ms delay, the session is cleared before MainActivity starts.
            if (SessionManager.isUserSessionValid(SplashScreen.this)) {
                if (auctionsVO.isSessionTimeout()) {
                    Util.clearSessionData(SplashScreen.this);
                }
            }
        }

    }

    /**
     * Shows the bottom view only when the phrase is exactly "1", ignoring case, and fades it in
     * once over 1000 ms. A missing phrase, any other value or an exception leaves it hidden or
     * unchanged.
     */
    private void showBottomViewIfRequired(View bottomView) {
        try {
            String splashBottomLogoVisible = PhrasesManager.getInstance().getPhrase("splashBottomLogoVisible");
            if (splashBottomLogoVisible != null && splashBottomLogoVisible.equalsIgnoreCase("1")) {
                bottomView.setVisibility(View.VISIBLE);
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setDuration(1000);
                anim.setRepeatMode(Animation.REVERSE);
                bottomView.startAnimation(anim);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the English message when the current language is 0 and the Arabic one otherwise,
     * opens the update screen with it, and finishes the splash so back does not return here.
     */
    private void showForceUpdateScreen(AuctionsVO auctionsVO) {
        try {
            Intent intent = new Intent(SplashScreen.this, ForceUpdateActivity.class);
            String message;
            if (Consts.CURRENTLANGUAGE == 0) {
                message = auctionsVO.getUpdateMSGEn();
            } else {
                message = auctionsVO.getUpdateMSGAr();
            }
            intent.putExtra("message", message);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_fade_in_new, R.anim.anim_fade_out_new);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Sends the credentials saved in the session as username and password. The result comes back
     * under the "account/login" tag.
     */
    private void placeLoginCall() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", SessionManager.getSessionUserName(SplashScreen.this));
        paramMap.put("password", SessionManager.getSessionPassword(SplashScreen.this));
        placeRequest("account/login", UserAccountVO.class, paramMap, false);
    }

    /**
     * Connection and server errors stop the chain and show the tap-to-retry layout. A failed
     * version check falls back to a full phrases download. A failed phrases download reloads the
     * cached phrases and goes on to auctions. A failed login still proceeds to auctions without a token from it.
     */
    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        super.onErrorResponse(error, tag);
        // The toast text is fixed English whatever the language. The layout stays visible until a
        // retry tap or a later successful response hides it.
        if (error instanceof NoConnectionError) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            noNetLayout.setVisibility(View.VISIBLE);
        } else if (error instanceof ServerError) {
            noNetText.setText("Server error, Please try again later.");
            noNetLayout.setVisibility(View.VISIBLE);
        } else if (tag.equals("phrases/version")) {
            placeRequest("phrases", PhrasesVO.class, null, false);
        } else if (tag.equals("phrases")) {
            PhrasesManager.getInstance().getPhrasesData();
            placeAuctionRequest();
        } else if (tag.equals("account/login")) {
            placeAuctionRequest();
        }
    }

    /**
     * Only records what the launcher icon should be; the launcher components themselves change in
     * applyAppIcon. On the first run the string flag under the "_set" key is not yet "true", so it
     * is set, and a pending change is stored only if the alternate icon is wanted. After that, a
     * pending change with the required value is stored only when the saved state differs. Example:
     * saved false and phrase enabled gives pending true with value true.
     */
    private void updateAppIcon() {
        try {
            boolean requiredState = PhrasesManager.getInstance().enable("showAlternateAppIcon"); // true=alternate icon
            boolean currentState = SharedPrefManager.getInstance().getSharedDataBoolean(PREF_APP_ICON_STATE);
            if (!SharedPrefManager.getInstance().getSharedDataString(PREF_APP_ICON_STATE + "_set").equals("true")) {
                SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_STATE + "_set", "true");

                if (requiredState) {
                    SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_PENDING, true);
                    SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_PENDING_VALUE, true);
                } else {
                    SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_STATE, false);
                }
            } else if (currentState != requiredState) {
                SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_PENDING, true);
                SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_PENDING_VALUE, requiredState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static, so it can run from any context. It disables one of two launcher components and
     * enables the other, chosen by useDefaultIcon. DONT_KILL_APP keeps the process alive during
     * the switch. The new state is saved and the pending flag cleared afterwards.
     */
    public static void applyAppIcon(Context context, boolean useDefaultIcon) {
        try {
            ComponentName alternateLauncher = new ComponentName(
                    context.getPackageName(),
                    "com.ea.emiratesauction.activity.SplashScreenDefault");

            ComponentName defaultLauncher = new ComponentName(
                    context.getPackageName(),
                    "com.ea.emiratesauction.activity.SplashScreenAlternateIcon");

            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(
                    useDefaultIcon ? alternateLauncher : defaultLauncher,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            pm.setComponentEnabledSetting(
                    useDefaultIcon ? defaultLauncher : alternateLauncher,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_STATE, useDefaultIcon);
            SharedPrefManager.getInstance().setSharedData(PREF_APP_ICON_PENDING, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon flags are updated before every auctions request. The request carries whatever token
     * the session holds, which may be none when no one has logged in.
     */
    private void placeAuctionRequest() {
        updateAppIcon();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("authtoken", SessionManager.getSessionToken(SplashScreen.this));
        placeRequest("auctions", AuctionsVO.class, paramMap, false);
    }

    /**
     * The guard makes later calls from the skip button, completion listener, timeout or response
     * handler do nothing. The timeout runnable is removed so it cannot restart the chain after
     * navigation.
     */
    private void navigateToMain() {
        if (isNavigatedToMain) {
            Log.i("navigateToMain", "Already navigated to home");
            return;
        }
        isNavigatedToMain = true;
        if (SplashVideoHandler != null) {
            try {
                SplashVideoHandler.removeCallbacks(SplashVideoRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A forced update opens the update screen and finishes the main and listing activities if
        // they are open, so the app cannot be used until it is updated. The normal move to home is
        // skipped.
        if (auctionsVO != null && auctionsVO.getForceUpdate() == 1) {
            showForceUpdateScreen(auctionsVO);
            if (MainActivity.activity != null) {
                MainActivity.activity.finish();
            }
            if (AuctionListingActivity.activity != null) {
                AuctionListingActivity.activity.finish();
            }
            return;
        }
        //if video flag is off then show below image animation
        if (isSplashVideo == false) {
            // Exit animation for image mode. The text fades out over 500 ms while each arrow flies
            // 2000 px upward, with start delays of 100 to 400 ms.
            AnimatorSet animatorSet6 = new AnimatorSet();
            animatorSet6.playTogether(ObjectAnimator.ofFloat(imgView4, "alpha", 1f, 0f));
            animatorSet6.setDuration(500);
            animatorSet6.start();

            final ObjectAnimator translationY1 = ObjectAnimator.ofFloat(imgView, "translationY", 0, -2000);
            translationY1.setStartDelay(100);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(Glider.glide(Skill.CircEaseOut, 200, translationY1, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {

                }
            }));
            animatorSet1.setDuration(300);
            animatorSet1.start();

            final ObjectAnimator translationY2 = ObjectAnimator.ofFloat(imgView1, "translationY", 0, -2000);
            translationY2.setStartDelay(200);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(Glider.glide(Skill.CircEaseOut, 300, translationY2, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {

                }
            }));
            animatorSet2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Cancels the timer as the second arrow begins to leave, so the dot stops
                    // flipping while it flies off.
                    timer.cancel();
                }
            });
            animatorSet2.setDuration(300);
            animatorSet2.start();

            final ObjectAnimator translationY3 = ObjectAnimator.ofFloat(imgView2, "translationY", 0, -2000);
            translationY3.setStartDelay(300);
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.playTogether(Glider.glide(Skill.CircEaseOut, 400, translationY3, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {

                }
            }));


            animatorSet3.setDuration(300);
            animatorSet3.start();

            final ObjectAnimator translationY4 = ObjectAnimator.ofFloat(imgView3, "translationY", 0, -2000);
            translationY4.setStartDelay(400);
            AnimatorSet animatorSet4 = new AnimatorSet();
            animatorSet4.playTogether(Glider.glide(Skill.CircEaseOut, 500, translationY4, new BaseEasingMethod.EasingListener() {
                @Override
                public void on(float time, float value, float start, float end, float overshoot) {
                }
            }));

            animatorSet4.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animatorSet4.setDuration(300);
            animatorSet4.start();
        }
        // Runs in both modes. The delay inside movesToHome gives the exit animation time to play.
        movesToHome(response);
    }

    //Move to Home
    private void movesToHome(final Object response) {
        // Waits 0 ms with video or 500 ms with images, then passes the auctions response to
        // HomeFragment through a static setter. Launch extras are copied only when there are some,
        // and the launch data URI goes in as the "data" extra, so deep links and notifications
        // reach MainActivity. The splash then finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (response != null) {
                    HomeFragment.setSplashAuctionResponse(response);
                }
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                try {
                    if (launchIntent != null) {
                        if (launchIntent.getExtras() != null && launchIntent.getExtras().size() > 0) {
                            intent.putExtras(launchIntent.getExtras());
                        }

                        if (launchIntent.getDataString() != null) {
                            intent.putExtra("data", launchIntent.getDataString());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                startActivity(intent);
                overridePendingTransition(R.anim.anim_fade_in_new, R.anim.anim_fade_out_new);
                finish();

            }
        }, isSplashVideo ? 0 : 500);
    }

    /**
     * Pre-fills the saved base URL, or a built-in default when none is saved. Update saves the
     * typed value, Reset saves the default, and Cancel keeps the current one; all three then start
     * the request chain.
     */
    private void enterIPDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set up the input
        final EditText edittext = new EditText(this);
        builder.setTitle("Enter Base URL");
        String localIP = Util.getLocalIP(SplashScreen.this);

        if (localIP != null && localIP.length() > 0) {
            edittext.setText(localIP);
        } else {
            edittext.setText("https://api.bidhouse.example");
        }
        builder.setView(edittext);
        // Set up the buttons
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editTextInput = edittext.getText().toString();
                Util.setLocalIP(SplashScreen.this, editTextInput);
                startInitialCall();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInitialCall();
            }
        });
        builder.setNeutralButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edittext.setText("https://api.bidhouse.example");
                String editTextInput = edittext.getText().toString();
                Util.setLocalIP(SplashScreen.this, editTextInput);
                startInitialCall();
            }
        });

        builder.show();
    }
}
