/*
 * Drives a bottom cart bar that shows the cart item count, a two-unit countdown for the cart and a
 * banner that slides up from zero height. When an item is added, updateCartCount hides the timer
 * row and shows an "added" banner; after 5 seconds that banner collapses and is replaced by a
 * cart-expiry banner with a checkout link and a close icon. onItemEnding reformats the countdown
 * on each call and either refreshes the expiry text or clears everything once time runs out. The
 * banner state, the pending hide runnable and the two animators are shared across these paths, so
 * each entry point cancels pending work before it starts new work. All public methods need init to
 * have run first.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.view.EATextView;

import java.text.MessageFormat;
import java.util.Locale;

public class MyCartExpiryBottomFragment extends BaseFragment {

    public static final String TAG = "MyCartExpiryBottomFragment";

    private View layoutSnakeBar, layoutCartViewNew, layoutTime;
    private TextView time1CountTextView, time2CountTextView, tvMyCartNumbers, tvCheckoutOption;
    private Auction auction;
    private EATextView tvSeekbarCartItemsStatus;
    /**
     * The last formatted countdown fields are kept here so the expiry message can be rebuilt later
     * without new time values.
     */
    private String timeEndingCartFirst = "";
    private String timeEndingCartSecond = "";
    private ImageView iconCloseBanner;

    /**
     * The pending 5-second collapse of the "added" banner, or null when none is scheduled; it is
     * cleared wherever it is removed from the handler so only one stays pending.
     */
    private Runnable hideRunnable;
    /**
     * Holds whichever expand or collapse animation started last, so clearCartUI and onDestroyView
     * can cancel it.
     */
    private ValueAnimator currentAnimator;
    /**
     * Holds only the collapse animation, so showSnakeBar can stop a collapse in progress before it
     * shows a new banner.
     */
    private ValueAnimator collapseAnimator;
    // Same handler for posting and removing, so pending hides can be cancelled
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The auction is stored in the arguments under KEY_AUCTION, and init reads it back; its title
     * phrase key later prefixes the "added" message.
     */
    public static MyCartExpiryBottomFragment newInstance(Auction auction) {
        Bundle args = new Bundle();
        MyCartExpiryBottomFragment fragment = new MyCartExpiryBottomFragment();
        args.putSerializable("KEY_AUCTION", auction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.mycart_expirty_listing;
    }

    @Override
    public void init(View v) {
        // Assumes the fragment was built through newInstance, since the arguments are read without
        // a null check.
        auction = (Auction) getArguments().getSerializable("KEY_AUCTION");
        layoutCartViewNew = v.findViewById(R.id.layoutCartViewNew);
        time1CountTextView = v.findViewById(R.id.time1CountTextView);
        time2CountTextView = v.findViewById(R.id.time2CountTextView);
        layoutTime = v.findViewById(R.id.layoutTime);

        tvMyCartNumbers = v.findViewById(R.id.tvMyCartNumbers);
        layoutSnakeBar = v.findViewById(R.id.layoutSnakeBar);

        tvCheckoutOption = v.findViewById(R.id.tvCheckoutOption);
        tvSeekbarCartItemsStatus = v.findViewById(R.id.tvSeekbarCartItemsStatus);
        iconCloseBanner = v.findViewById(R.id.iconCloseBanner);

        if (Consts.isArabic())
            tvSeekbarCartItemsStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        tvCheckoutOption.setText(phrases.getPhrase("lblCheckout"));

        layoutCartViewNew.setOnClickListener(view -> gotoMyCart());

        tvCheckoutOption.setOnClickListener(view -> gotoMyCart());

        // The close icon acts only while the checkout link is visible, which happens only in the
        // expiry state. It removes the banner and brings back the cart and timer row.
        iconCloseBanner.setOnClickListener(v1 -> {
            if (tvCheckoutOption.getVisibility() == View.VISIBLE) {
                clearCartUI();
                setCartTimerViewVisibilityUpdate(true);
            }
        });

    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    private void gotoMyCart() {
        startActivity(new Intent(requireActivity(), MyCartActivity.class));
    }

    @Override
    public void onUpdateData() {

    }

    /**
     * Shows the two largest units. For example, days=1 and hours=3 gives "01"+lbld and "03"+lblh,
     * while days=0, hours=0, minutes=4 and seconds=9 gives "04"+lblm and "09"+lbls. Locale.ENGLISH
     * keeps the digits Western whatever the device locale is. timeLeftVisible decides whether the
     * cart is still live.
     */
    public void onItemEnding(long timeLeftVisible, int days, long hours, long minutes, long seconds) {

        if (days > 0) {
            timeEndingCartFirst = String.format(Locale.ENGLISH, "%02d", days) + PhrasesManager.getInstance().getPhrase("lbld");
            timeEndingCartSecond = String.format(Locale.ENGLISH, "%02d", hours) + PhrasesManager.getInstance().getPhrase("lblh");
        } else if (hours > 0) {
            timeEndingCartFirst = String.format(Locale.ENGLISH, "%02d", hours) + PhrasesManager.getInstance().getPhrase("lblh");
            timeEndingCartSecond = String.format(Locale.ENGLISH, "%02d", minutes) + PhrasesManager.getInstance().getPhrase("lblm");
        } else {
            timeEndingCartFirst = String.format(Locale.ENGLISH, "%02d", minutes) + PhrasesManager.getInstance().getPhrase("lblm");
            timeEndingCartSecond = String.format(Locale.ENGLISH, "%02d", seconds) + PhrasesManager.getInstance().getPhrase("lbls");
        }
        time1CountTextView.setText(timeEndingCartFirst);
        time2CountTextView.setText(timeEndingCartSecond);

        // While time remains, only the text of an expiry banner already on screen is refreshed. At
        // zero or below, the timer row and the banner are both hidden.
        if (timeLeftVisible > 0) {
            setTvCheckoutOption();
        } else {
            setCartTimerViewVisibilityUpdate(false);
            clearCartUI();
        }

    }
    /**
     * Stops a running animation, drops any pending hide and resets the state to NONE. The
     * visibility of the cart row is left to the caller.
     */
    private void clearCartUI() {
        if((currentAnimator != null) && (currentAnimator.isRunning())){
            currentAnimator.cancel();
        }
        if(hideRunnable != null){
            mainHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        layoutSnakeBar.setVisibility(View.GONE);
        tvCheckoutOption.setVisibility(View.GONE);
        currentSnackbarState = SnackbarState.NONE;
    }

    /**
     * With showSnakeBar set, the timer row makes way for the "added" banner, and plate must be
     * non-null. Otherwise a positive count brings the row back only when no banner occupies the
     * space, and a count of zero clears the banner.
     */
    public void updateCartCount(int count, boolean showSnakeBar, Plate plate) {
        tvMyCartNumbers.setText(String.valueOf(count));
        if (showSnakeBar) {
            setCartTimerViewVisibilityUpdate(false);
            showSnakeBar(SnackbarState.SHOWING_ADD_MESSAGE, plate);
        } else {
            if (count > 0) {
                if (layoutSnakeBar.getVisibility() != View.VISIBLE)
                    setCartTimerViewVisibilityUpdate(true);
            } else {
                clearCartUI();
            }
        }
    }

    /**
     * NONE means no banner. The two other states tell the delayed hide and the collapse end
     * callback whether to chain into the expiry message.
     */
    private enum SnackbarState {
        NONE,
        SHOWING_ADD_MESSAGE,
        SHOWING_EXPIRY_MESSAGE
    }
    private SnackbarState currentSnackbarState = SnackbarState.NONE;
    /**
     * The cart row and the time layout are always shown or hidden together.
     */
    public void setCartTimerViewVisibilityUpdate(boolean canVisible) {
        layoutCartViewNew.setVisibility(canVisible ? View.VISIBLE : View.GONE);
        layoutTime.setVisibility(canVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending post on this handler, the scheduled hide among them.
        // Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
        // otherwise touch views being destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        hideRunnable = null;
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        currentSnackbarState = SnackbarState.NONE;
        super.onDestroyView();
    }
    /**
     * Cancels pending work, builds the message for the requested state and then either expands a
     * hidden banner from zero height or updates a visible banner in place. The "added" state hides
     * the checkout link, sets the close icon INVISIBLE so it still holds its space, and schedules
     * a collapse after 5000 ms.
     */
    private void showSnakeBar(SnackbarState newState, Plate plate) {
        // إلغاء أي rollback مؤجل
        Handler handler = mainHandler;
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        // Listeners go first because cancel would otherwise run the collapse end callback, which
        // hides the banner and can call this method again.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.removeAllListeners();
            collapseAnimator.cancel();
            // Marking the banner GONE sends the code below into the expand path, so the new
            // message slides in fresh.
            layoutSnakeBar.setVisibility(View.GONE);
        }

        String message;
        if (newState == SnackbarState.SHOWING_ADD_MESSAGE) {
            // Built as the title phrase, a space, the plate code, " - ", the plate number, a space
            // and then the lblHasBeenAdded phrase.
            String plateDetails = PhrasesManager.getInstance().getPhrase(auction.getTitlephraseKey()) + " " + plate.getPlateCode() + " - " + plate.getPlateNumber();
            message = plateDetails + " " + phrases.getPhrase("lblHasBeenAdded");
        } else {
            // The two countdown fields are joined with " : " and passed with the msgCartExpiry
            // phrase to EAUtil.replaceSpecialCharacter.
            String timeEndingCart = MessageFormat.format("{0} : {1}", timeEndingCartFirst, timeEndingCartSecond);
            message = EAUtil.replaceSpecialCharacter(phrases.getPhrase("msgCartExpiry"), timeEndingCart);
            // لو رسالة الانتهاء معروضة بنفس النص فلا داعي للتحديث
            if (layoutSnakeBar.getVisibility() == View.VISIBLE
                    && currentSnackbarState == SnackbarState.SHOWING_EXPIRY_MESSAGE
                    && tvSeekbarCartItemsStatus.getText().toString().equals(message)) {
                return;
            }
        }

        // حدّث الحالة الحالية
        currentSnackbarState = newState;

        if (layoutSnakeBar.getVisibility() != View.VISIBLE) {
            // حضّر الرسالة والـ UI أولاً
            tvSeekbarCartItemsStatus.setText(message);
            layoutSnakeBar.setVisibility(View.VISIBLE);

            // ابدأ الأنيميشن لينسلّ للأعلى
            layoutSnakeBar.measure(View.MeasureSpec.makeMeasureSpec(((View) layoutSnakeBar.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            int targetHeight = layoutSnakeBar.getMeasuredHeight();
            ValueAnimator anim = ValueAnimator.ofInt(0, targetHeight);
            // Setting the height to zero before starting stops the banner from drawing one frame
            // at full size.
            layoutSnakeBar.getLayoutParams().height = 0;
            layoutSnakeBar.setLayoutParams(layoutSnakeBar.getLayoutParams());
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(a -> {
                int h = (Integer) a.getAnimatedValue();
                layoutSnakeBar.getLayoutParams().height = h;
                layoutSnakeBar.setLayoutParams(layoutSnakeBar.getLayoutParams());
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Going back to WRAP_CONTENT lets later text changes resize the banner instead
                    // of leaving it at the height it was animated to.
                    layoutSnakeBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutSnakeBar.setLayoutParams(layoutSnakeBar.getLayoutParams());
                }
            });
            currentAnimator = anim;
            anim.start();

            // ثم حدّث الـ Checkout+Close
            tvCheckoutOption.setVisibility(newState == SnackbarState.SHOWING_ADD_MESSAGE ? View.GONE : View.VISIBLE);
            iconCloseBanner.setVisibility(newState == SnackbarState.SHOWING_ADD_MESSAGE ? View.INVISIBLE : View.VISIBLE);

            // إذا أضافة، جدولة رول باك
            if (newState == SnackbarState.SHOWING_ADD_MESSAGE) {
                // If the expiry message has taken over by the time this runs, the runnable does
                // nothing and leaves the banner up.
                hideRunnable = () -> {
                    if (currentSnackbarState != SnackbarState.SHOWING_EXPIRY_MESSAGE) {
                        hideSnakeBar(layoutSnakeBar, plate);
                    }
                };
                handler.postDelayed(hideRunnable, 5000);
            }

        } else {
            // لو snackbar معروض أصلاً فقط غير النص وزر الـ Checkout والإغلاق
            if (!tvSeekbarCartItemsStatus.getText().toString().equals(message)) {
                tvSeekbarCartItemsStatus.setText(message);
            }
            tvCheckoutOption.setVisibility(newState == SnackbarState.SHOWING_ADD_MESSAGE ? View.GONE : View.VISIBLE);
            iconCloseBanner.setVisibility(newState == SnackbarState.SHOWING_ADD_MESSAGE ? View.INVISIBLE : View.VISIBLE);

            if (newState == SnackbarState.SHOWING_ADD_MESSAGE) {
                hideRunnable = () -> {
                    if (currentSnackbarState != SnackbarState.SHOWING_EXPIRY_MESSAGE) {
                        hideSnakeBar(layoutSnakeBar, plate);
                    }
                };
                handler.postDelayed(hideRunnable, 5000);
            }
        }
    }



    /**
     * Measures the current natural height, then shrinks the banner to zero over 300 ms, speeding
     * up as it goes. If the state is still "added" when it ends, it chains into showSnakeBar for
     * the expiry message, which expands again because the banner is now GONE; otherwise the state
     * returns to NONE.
     */
    private void hideSnakeBar(View layoutSnakeBar, Plate plate) {
        layoutSnakeBar.measure(View.MeasureSpec.makeMeasureSpec(((View) layoutSnakeBar.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int currentHeight = layoutSnakeBar.getMeasuredHeight();
        ValueAnimator rollbackAnim = ValueAnimator.ofInt(currentHeight, 0);
        rollbackAnim.setDuration(300);
        rollbackAnim.setInterpolator(new AccelerateInterpolator());
        rollbackAnim.addUpdateListener(animation -> {
            int h = (Integer) animation.getAnimatedValue();
            layoutSnakeBar.getLayoutParams().height = h;
            layoutSnakeBar.setLayoutParams(layoutSnakeBar.getLayoutParams());
        });
        rollbackAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layoutSnakeBar.setVisibility(View.GONE);
                tvCheckoutOption.setVisibility(View.GONE);
                if (currentSnackbarState == SnackbarState.SHOWING_ADD_MESSAGE) {
                    // عند انتهاء رسالة "Added" ضع رسالة الانتهاء
                    showSnakeBar(SnackbarState.SHOWING_EXPIRY_MESSAGE, plate);
                } else
                    currentSnackbarState = SnackbarState.NONE;
            }
        });
        currentAnimator = rollbackAnim;
        // Also kept apart from currentAnimator so that only a collapse is cancelled by
        // showSnakeBar.
        collapseAnimator = rollbackAnim;
        rollbackAnim.start();
    }


    /**
     * Updates the banner only in the expiry state, which the visible checkout link marks, and
     * skips setText when the text is already the same.
     */
    private void setTvCheckoutOption() {
        if (tvCheckoutOption.getVisibility() == View.VISIBLE) {
            String timeEndingCart = MessageFormat.format("{0} : {1}", timeEndingCartFirst, timeEndingCartSecond);
            String message = EAUtil.replaceSpecialCharacter(phrases.getPhrase("msgCartExpiry"), timeEndingCart);
            if (!tvSeekbarCartItemsStatus.getText().toString().equals(message)) {
                tvSeekbarCartItemsStatus.setText(message);
            }
        }

    }

}
