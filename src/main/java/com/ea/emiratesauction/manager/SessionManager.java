/*
 * Keeps the signed-in user's session data and some screen choices in Android SharedPreferences,
 * through static get and set methods. Most values live in the private "userSession" file.
 * saveUserSession writes the login batch, single setters update one key, each getter returns a
 * fixed default when its key is absent, and clearUserSession removes the account keys on logout.
 * The prayer banner flag, the two SHJ banner versions, the local update counter and the search
 * history each use a file of their own, so clearing the session leaves them in place. Every method
 * loads its preferences and editor into the shared static fields mPref and mEditor before using
 * them, so no setup call on this class is needed first.
 */
package com.ea.emiratesauction.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SessionManager {
	/**
	 * One-character codes placed after AUCTION_PREFIX to keep list-mode choices for general
	 * auctions ("1") apart from direct ones ("2") that share an auction type number.
	 */
	public final static String GENERAL_PREFIX = "1";
	public final static String DIRECT_PREFIX = "2";

	/**
	 * Start of the per-auction list-mode key, built as AUCTION_PREFIX + "1" or "2" + auction type.
	 * For example, a direct auction of type 5 is stored under "AUCTION_TYPE_25".
	 */
	public final static String AUCTION_PREFIX = "AUCTION_TYPE_";
	/**
	 * Used as both the preferences file name and the single key inside it, so the search history
	 * lives apart from the session file.
	 */
	private final static String HISTORY_KEY = "HistoryKey";
	/**
	 * Cap on stored search queries. saveSearchQuery drops the oldest entry once a new query pushes
	 * the list past this size.
	 */
	private static final int MAX_HISTORY_ITEMS = 4; // Limit to 4 items

	private static final Context context = null;

	// Local storage (shared preference) key/value constants group

	private final static String TAG = "StateManager";
	/**
	 * Name of the private preferences file that holds almost every key below. It is public, so
	 * other code can open the same file directly.
	 */
	public static final String PREF_FILE_USERSESSION = "userSession";

	private static final String PREF_KEY_USERSESSION_ACTIVATED = "sessionActivated";
	private static final String PREF_KEY_USERSESSION_USERNAME = "sessionUserName";
	private static final String PREF_KEY_USERSESSION_PASSWORD = "sessionPassword";
	private static final String PREF_KEY_USERSESSION_AUTHTOKEN = "authToken";
	private static final String PREF_KEY_PREV_LOGIN = "prevLogin";
	private static final String PREF_KEY_LASTLOGIN_TIME = "lastLoginTime";
	private static final String PREF_KEY_CART_COUNT = "userMyCartCount";
	private static final String PREF_KEY_CART_EXPIRTY = "userMyCartExpirt";
	private static final String PREF_KEY_MESSAGE_COUNT = "userMessagesCount";
	private static final String PREF_KEY_WATCH_COUNT = "userWatchingCount";
	private static final String PREF_KEY_BIDS_COUNT = "userMyBidsCount";
	private static final String PREF_KEY_AREA_CODE = "userAreaCode";
	private static final String PREF_KEY_NATIONALITY = "userNationality";
	private static final String PREF_KEY_CITY = "userCity";
	private static final String PREF_KEY_COUNTRY = "userCountry";
	private static final String PREF_KEY_ADDRESS = "userAddress";
	private static final String PREF_KEY_POBOX = "userPoBox";
	private static final String PREF_KEY_HASDEPOSIT = "userHasDeposit";
	private static final String PREF_KEY_SURPLUS_INFO_SCREEN = "surplusInfoScreen";

	private static final String PREF_KEY_EMAIL = "userEmail";
	private static final String PREF_KEY_PHONE = "userPhone";
	private static final String PREF_KEY_ADPLATES_LIMIT = "userAdplatesLimit";
	private static final String PREF_KEY_PROPERTY_LIMIT = "userPropertyLimit";
	private static final String PREF_KEY_OTHER_LIMIT = "userOthersLimit";
	private static final String PREF_KEY_ADPLATES_DEPOSIT = "userAdplatesDeposit";
	private static final String PREF_KEY_PROPERTY_DESPOSIT = "userPropertyDeposit";
	private static final String PREF_KEY_OTHER_DESPOSIT = "userOthersDeposit";
	private static final String PREF_KEY_WON_COUNT = "userWonCount";
	private static final String PREF_KEY_SORT_SELECTION = "sortSelection";
	/**
	 * Put in front of the asset type number to make one key per type, for example "Blinking_3" for
	 * asset type 3.
	 */
	private static final String PREF_KEY_BLINKING_SUFFIX = "Blinking_";
	private static final String PREF_KEY_USERPROFILE_JSON = "userProfileJson";
	private static final String PREF_KEY_CHECKOUT_COUNT = "userCheckOutCount";
	private static final String PREF_UPDATE_COUNTER = "localUpdateCounter";
	private static final String PREF_KEY_OTHER_TOTAL_LIMIT = "userOthersTotalLimit";
	private static final String PREF_KEY_PROPERTY_TOTAL_LIMIT = "userPropertyTotalLimit";
	private static final String PREF_KEY_PRAYER_BANNER = "prayerBannerShowHide";
	/**
	 * This string is used both as the name of its own preferences file and as the key inside it.
	 * Storing it apart keeps the dismissal state when clearUserSession runs.
	 */
	private static final String PREF_KEY_SHJ_PLATE_TOP_BANNER_VERSION = "PREF_KEY_SHJ_PLATE_TOP_BANNER_VERSION";
	private static final String PREF_KEY_SHJ_PLATE_BOTTOM_VERSION = "PREF_KEY_SHJ_PLATE_BOTTOM_VERSION";

	/**
	 * Shared by all methods and reassigned on each call. Treat it as scratch state, never as a
	 * cached handle, since any later call may point it at a different file.
	 */
	private static SharedPreferences mPref = null;
	private static SharedPreferences.Editor mEditor = null;

	/**
	 * Writes the full login result in one editor and one synchronous commit, so the values land
	 * together. It also sets the previous-login flag to true. Totals, cart, message and won
	 * counters are not touched here and keep their earlier values.
	 */
	public static void saveUserSession(Context context, String username, String password, String token, String lastLoginTime,
			int watchingCount, int bidsCount, String areaCode, String nationality, String address, String city, String country, String poBox,
			boolean hasDeposit, String email, String phone, String adplatesLimit, String propertyLimit, String othersLimit,
			String adplatesDeposit, String propertyDeposit, String othersDeposit) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();

		mEditor.putString(PREF_KEY_USERSESSION_AUTHTOKEN, token);
		mEditor.putBoolean(PREF_KEY_PREV_LOGIN, true);
		mEditor.putString(PREF_KEY_USERSESSION_USERNAME, username);
		mEditor.putString(PREF_KEY_LASTLOGIN_TIME, lastLoginTime);
		mEditor.putInt(PREF_KEY_WATCH_COUNT, watchingCount);
		mEditor.putInt(PREF_KEY_BIDS_COUNT, bidsCount);
		mEditor.putString(PREF_KEY_AREA_CODE, areaCode);
		mEditor.putString(PREF_KEY_NATIONALITY, nationality);
		mEditor.putString(PREF_KEY_ADDRESS, address);
		mEditor.putString(PREF_KEY_CITY, city);
		mEditor.putString(PREF_KEY_COUNTRY, country);
		mEditor.putString(PREF_KEY_POBOX, poBox);
		mEditor.putBoolean(PREF_KEY_HASDEPOSIT, hasDeposit);
		mEditor.putString(PREF_KEY_EMAIL, email);
		mEditor.putString(PREF_KEY_PHONE, phone);
		mEditor.putString(PREF_KEY_ADPLATES_LIMIT, adplatesLimit);
		mEditor.putString(PREF_KEY_PROPERTY_LIMIT, propertyLimit);
		mEditor.putString(PREF_KEY_OTHER_LIMIT, othersLimit);
		mEditor.putString(PREF_KEY_ADPLATES_DEPOSIT, adplatesDeposit);
		mEditor.putString(PREF_KEY_PROPERTY_DESPOSIT, propertyDeposit);
		mEditor.putString(PREF_KEY_OTHER_DESPOSIT, othersDeposit);
		mEditor.commit();


	}

	/**
	 * Uses the application context held by EmiratesAuction in place of a parameter, so it can be
	 * called where no Context is at hand. That context must already be set.
	 */
	public static void updateOtherDepositInfo(String othersLimit, String othersDeposit, String othersTotalLimit) {
		mPref = EmiratesAuction.appContext.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_OTHER_LIMIT, othersLimit);
		mEditor.putString(PREF_KEY_OTHER_DESPOSIT, othersDeposit);
		mEditor.putString(PREF_KEY_OTHER_TOTAL_LIMIT, othersTotalLimit);
		mEditor.commit();
		mEditor.apply();
	}

	public static void updatePropertyDepositInfo(String propertyLimit, String propertyDeposit, String propertyTotalLimit) {
		mPref = EmiratesAuction.appContext.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_PROPERTY_LIMIT, propertyLimit);
		mEditor.putString(PREF_KEY_PROPERTY_DESPOSIT, propertyDeposit);
		mEditor.putString(PREF_KEY_PROPERTY_TOTAL_LIMIT, propertyTotalLimit);
		mEditor.commit();
		mEditor.apply();
	}

	/**
	 * Keeps one asset id for each asset type under "Blinking_" + assetType. A later call for the
	 * same type overwrites the earlier id.
	 */
	public static void updateRecentBlinkingAssetId(Context context, int assetType, long assetId) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putLong(PREF_KEY_BLINKING_SUFFIX + assetType, assetId);
		mEditor.commit();
		mEditor.apply();
	}

	/**
	 * Returns 0 when no id has been stored for this asset type.
	 */
	public static Long getRecentBlinkingAssetId(Context context, int assetType) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getLong(PREF_KEY_BLINKING_SUFFIX + assetType, 0l);
	}

	/**
	 * The limit and deposit getters return the string "0" when nothing is stored, so callers that
	 * parse them to numbers get zero and not a null.
	 */
	public static String getPropertyTotalLimit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_PROPERTY_TOTAL_LIMIT, "0");
	}

	public static String getOtherTotalLimit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_OTHER_TOTAL_LIMIT, "0");
	}
	public static String getPlatesLimit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_ADPLATES_LIMIT, "0");
	}

	public static String getPropertyLimit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_PROPERTY_LIMIT, "0");
	}

	public static String getOthersLimit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_OTHER_LIMIT, "0");
	}

	public static String getPlatesDeposit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_ADPLATES_DEPOSIT, "0");
	}

	public static String getPropertyDeposit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_PROPERTY_DESPOSIT, "0");
	}

	public static String getOthersDeposit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_OTHER_DESPOSIT, "0");
	}

	/**
	 * The profile getters from here on return an empty string when the key is absent.
	 */
	public static String getPhone(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_PHONE, "");
	}

	public static String getEmail(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_EMAIL, "");
	}

	public static String getAreaCode(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_AREA_CODE, "");
	}

	public static String getNationality(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_NATIONALITY, "");
	}

	public static String getAddress(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_ADDRESS, "");
	}

	public static String getCity(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_CITY, "");
	}

	public static String getCountry(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_COUNTRY, "");
	}

	public static String getPobox(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_POBOX, "");
	}

	/**
	 * False until saveUserSession stores true. clearUserSession removes the key, which makes it
	 * false again.
	 */
	public static boolean getHasDeposit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getBoolean(PREF_KEY_HASDEPOSIT, false);
	}

	/**
	 * Whatever the caller intends, this writes false, so afterwards getHasDeposit returns false.
	 */
	public static void setHasDeposit(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putBoolean(PREF_KEY_HASDEPOSIT, false);
		mEditor.commit();
	}

	/**
	 * Read and written with the same key, which clearUserSession does not remove, so once set it
	 * stays across logouts.
	 */
	public static boolean getIsSurplusInfoAlreadyShowed(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getBoolean(PREF_KEY_SURPLUS_INFO_SCREEN, false);
	}

	public static void setIsSurplusInfoAlreadyShowed(Context context, boolean value) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putBoolean(PREF_KEY_SURPLUS_INFO_SCREEN, value);
		mEditor.commit();
	}

	/**
	 * saveUserSession sets this flag and clearUserSession does not remove it, so it stays true
	 * after logout. It tells whether any login has happened on this install.
	 */
	public static boolean hasPrevLogin(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getBoolean(PREF_KEY_PREV_LOGIN, false);
	}

	/**
	 * isUserSessionValid
	 * 
	 * @param context
	 * @return false if the stored auth token is empty or context is null, otherwise true
	 */
	public static boolean isUserSessionValid(Context context) {
		// A null context means no session, and no exception is thrown. Only a non-empty token
		// counts as valid; the username and other fields are not checked.
		if (context != null) {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return !TextUtils.isEmpty(mPref.getString(PREF_KEY_USERSESSION_AUTHTOKEN, ""));
		} else {
			return false;
		}
	}

	/**
	 * Always returns true, for any context including null, and never reads preferences.
	 */
	public static boolean isUserActivated(Context context) {
		return true;
	}

	/**
	 * getSessionPassword
	 * 
	 * @param context
	 * @return stored session password
	 * @throws NullPointerException
	 *             if object is null while storing/retrieving data
	 */
	public static String getSessionPassword(Context context) throws NullPointerException {
		// Returns null when the key is absent. A null context throws NullPointerException, as
		// declared.
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_USERSESSION_PASSWORD, null);
	}

	/**
	 * Like the other session getters here, it gives null and not an empty string when the key is
	 * missing.
	 */
	public static String getSessionLastLoginTime(Context context) throws NullPointerException {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_LASTLOGIN_TIME, null);
	}

	public static String getSessionUserName(Context context) throws NullPointerException {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_USERSESSION_USERNAME, null);
	}

	/**
	 * All removals go through one editor and one commit. Keys left in place include the
	 * previous-login flag, last login time, cart count and expiry, messages count, total limits,
	 * blinking ids, list modes, the surplus-info flag and the Twitter values. The search history
	 * and the banner files are also kept.
	 */
	public static void clearUserSession(Context context) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);

		mEditor = mPref.edit();
		mEditor.remove(PREF_KEY_USERSESSION_USERNAME);
		mEditor.remove(PREF_KEY_USERSESSION_PASSWORD);
		mEditor.remove(PREF_KEY_USERSESSION_AUTHTOKEN);
		mEditor.remove(PREF_KEY_USERSESSION_ACTIVATED);
		mEditor.remove(PREF_KEY_WATCH_COUNT);
		mEditor.remove(PREF_KEY_BIDS_COUNT);
		mEditor.remove(PREF_KEY_ADDRESS);
		mEditor.remove(PREF_KEY_AREA_CODE);
		mEditor.remove(PREF_KEY_CITY);
		mEditor.remove(PREF_KEY_COUNTRY);
		mEditor.remove(PREF_KEY_NATIONALITY);
		mEditor.remove(PREF_KEY_POBOX);
		mEditor.remove(PREF_KEY_HASDEPOSIT);
		mEditor.remove(PREF_KEY_EMAIL);
		mEditor.remove(PREF_KEY_PHONE);
		mEditor.remove(PREF_KEY_ADPLATES_LIMIT);
		mEditor.remove(PREF_KEY_PROPERTY_LIMIT);
		mEditor.remove(PREF_KEY_OTHER_LIMIT);
		mEditor.remove(PREF_KEY_ADPLATES_DEPOSIT);
		mEditor.remove(PREF_KEY_PROPERTY_DESPOSIT);
		mEditor.remove(PREF_KEY_OTHER_DESPOSIT);
		mEditor.remove(PREF_KEY_WON_COUNT);
		mEditor.remove(PREF_KEY_SORT_SELECTION);
		mEditor.remove(PREF_KEY_USERPROFILE_JSON);
		mEditor.remove(PREF_KEY_CHECKOUT_COUNT);

		mEditor.commit();

		Log.d(TAG, "StateManager: clearUserSession: SESSION CLEARED");
	}

	public static void initiateSession(Context context) {
		mEditor = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE).edit();

		mEditor.commit();

		Log.d(TAG, "StateManager: initiateSession: SESSION INITIATED");
	}

	/**
	 * If the given context throws while opening preferences, for example a NullPointerException on
	 * null, it falls back to the application context. Returns an empty string when no token is
	 * stored.
	 */
	public static String getSessionToken(Context context) {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		} catch (Exception e) {
			mPref = EmiratesAuction.appContext.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		}
		return mPref.getString(PREF_KEY_USERSESSION_AUTHTOKEN, "");
	}

	/**
	 * Only replaces the token. Writing an empty or null token makes isUserSessionValid return
	 * false.
	 */
	public static void saveAuthToken(Context context, String token) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_USERSESSION_AUTHTOKEN, token);
		mEditor.commit();
	}

	/**
	 * Keeps the value as an int. An Integer argument of null would fail on auto-unboxing.
	 */
	public static void setActivated(Context context, Integer value) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_USERSESSION_ACTIVATED, value);
		mEditor.commit();
	}

	/**
	 * Reads any key from the user-session file and returns null when it is absent. It cannot read
	 * keys kept in the other preference files.
	 */
	public static String getSharedPrefString(Context context, String key) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(key, null);
	}

	/**
	 * Reads a flag under the key the caller passes. setTwitterAuthTokenSecret writes its flag
	 * under the fixed key "isTwitterLogedIn", so callers must pass that exact spelling to read it
	 * back.
	 */
	public static boolean isTwitterLoggedIn(Context context, String key) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getBoolean(key, false);

	}

	/**
	 * The key and secret parameters are the preference key names, and authTokenValue and
	 * authSecretValue are what is stored under them.
	 */
	public static void setTwitterAuthTokenSecret(Context context, String key, String authTokenValue, String secret, String authSecretValue,
			boolean isTwitterLogedIn) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(key, authTokenValue);
		mEditor.putString(secret, authSecretValue);
		mEditor.putBoolean("isTwitterLogedIn", isTwitterLogedIn);
		mEditor.commit();

	}

	/**
	 * The boolean picks the direct prefix when true and the general prefix when false. It must
	 * match auctionNode.isDirect() so that getLastSelectedListTypeFromAuction builds the same key.
	 * For example, true with type 5 writes "AUCTION_TYPE_25".
	 */
	public static void setLastSelectedListModeForAuction(Context context, int auctionType, int lastSelectedView, boolean sharedPrefSuffix) {
		final String prefix = AUCTION_PREFIX.concat(sharedPrefSuffix ? DIRECT_PREFIX : GENERAL_PREFIX);

		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(prefix + auctionType, lastSelectedView);
		mEditor.commit();
	}

	/**
	 * 
	 * @param context
	 * @param auctionNode
	 * @param ignoreSharedPref
	 * @return the stored view type for the auction, or the default view type for its kind
	 */
	public static int getLastSelectedListTypeFromAuction(Context context, AuctionNode auctionNode, boolean ignoreSharedPref) {
		try {
			final String prefix = AUCTION_PREFIX.concat(auctionNode.isDirect() ? DIRECT_PREFIX : GENERAL_PREFIX);
			// Fallback view type used when the auction kind matches none of the branches below, or
			// when no choice has been saved.
			int defVal = 1;
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			// For plate or mobile auctions the default is 1 on tablets or for direct auctions,
			// otherwise 3. A non-direct plate auction on a phone therefore defaults to 3.
			if (auctionNode.isPlate() || auctionNode.isMobile()) {
				if (Util.isTablet(context) || auctionNode.isDirect()) {
					defVal = 1;
				} else {
					defVal = 3;
				}
			} else if (auctionNode.isProperty()) {

				// Property auctions default to 22 on tablets and 1 on phones.
				if (Util.isTablet(context)) {
					defVal = 22;
				} else {
					defVal = 1;
				}
			} else if (auctionNode.isCars() || auctionNode.isSurplus()) {

				defVal = 1;
			}
			// The saved choice is skipped and the kind default returned when the caller asks for
			// it, or when the phrase "forcefullyResetViewType" is present and equals "1" ignoring
			// case. This lets a phrase value reset every user's view at once.
			if ((ignoreSharedPref || (PhrasesManager.getInstance().contains("forcefullyResetViewType") && PhrasesManager.getInstance()
					.getPhrase("forcefullyResetViewType").equalsIgnoreCase("1"))))
				return defVal;

			// Same key layout as setLastSelectedListModeForAuction. With no stored value it falls
			// back to the kind default.
			return mPref.getInt(prefix + auctionNode.getAuctionType(), defVal);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, for example a null auctionNode or context, so the
		// caller still gets view type 1.
		return 1;

	}

	public static boolean isPrayerBannerShow(Context context) {
		// Both the file and the key use the banner constant. The default true shows the banner
		// until setHidePrayerBanner stores false.
		mPref = context.getSharedPreferences(PREF_KEY_PRAYER_BANNER, Context.MODE_PRIVATE);
		return mPref.getBoolean(PREF_KEY_PRAYER_BANNER, true);

	}

	public static void setHidePrayerBanner(Context context) {
		mPref = context.getSharedPreferences(PREF_KEY_PRAYER_BANNER, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putBoolean(PREF_KEY_PRAYER_BANNER, false);
		mEditor.commit();
	}

	public static boolean isShjPlateLimitBannerShow(Context context) {
		mPref = context.getSharedPreferences(PREF_KEY_SHJ_PLATE_TOP_BANNER_VERSION, Context.MODE_PRIVATE);
		// The banner shows while the stored version differs from the current
		// "ShjDirectSaleMaxVersionCountTopBar" phrase. Before any dismissal the stored value is
		// "0".
		String pref = mPref.getString(PREF_KEY_SHJ_PLATE_TOP_BANNER_VERSION, "0");

		// equalsIgnoreCase returns false for a null phrase, so a missing phrase keeps the banner
		// visible.
		return !pref.equalsIgnoreCase(PhrasesManager.getInstance().getPhrase("ShjDirectSaleMaxVersionCountTopBar"));

	}

	public static void setShjPlateLimitBannerShow(Context context) {
		// Stores the current phrase value as the dismissed version. The banner then stays hidden
		// until that phrase changes to a different value.
		String pref = PhrasesManager.getInstance().getPhrase("ShjDirectSaleMaxVersionCountTopBar");
		mPref = context.getSharedPreferences(PREF_KEY_SHJ_PLATE_TOP_BANNER_VERSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_SHJ_PLATE_TOP_BANNER_VERSION, pref);
		mEditor.commit();
	}

	/**
	 * Same version check as the top banner, but with its own file, key and the
	 * "ShjDirectSaleMaxVersionCountBottomSheet" phrase.
	 */
	public static boolean isShjPlateLimitBottomShow(Context context) {
		mPref = context.getSharedPreferences(PREF_KEY_SHJ_PLATE_BOTTOM_VERSION, Context.MODE_PRIVATE);
		String pref = mPref.getString(PREF_KEY_SHJ_PLATE_BOTTOM_VERSION, "0");

		return !pref.equalsIgnoreCase(PhrasesManager.getInstance().getPhrase("ShjDirectSaleMaxVersionCountBottomSheet"));

	}

	/**
	 * Records the current bottom-sheet phrase, so the bottom notice stays hidden until the phrase
	 * value changes.
	 */
	public static void setShjPlateLimitBottomShow(Context context) {
		String pref = PhrasesManager.getInstance().getPhrase("ShjDirectSaleMaxVersionCountBottomSheet");
		mPref = context.getSharedPreferences(PREF_KEY_SHJ_PLATE_BOTTOM_VERSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_SHJ_PLATE_BOTTOM_VERSION, pref);
		mEditor.commit();
	}

	/**
	 * Any exception, including a NullPointerException from a null context, is caught and printed,
	 * and 0 is returned. The other counter getters below follow the same pattern.
	 */
	public static int getWatchCount(Context context) {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_WATCH_COUNT, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The throws clause is declared, but the NullPointerException is caught inside, so callers get
	 * 0 in its place.
	 */
	public static int getBidsCount(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_BIDS_COUNT, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void setWatchCount(Context context, int watchingCount) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_WATCH_COUNT, watchingCount);
		mEditor.commit();
	}

	public static void setBidsCount(Context context, int Count) {

		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_BIDS_COUNT, Count);
		mEditor.commit();
	}

	public static void setPhone(Context context, String Phone) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_PHONE, Phone);
		mEditor.commit();
	}

	public static void setAreaCode(Context context, String Code) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_AREA_CODE, Code);
		mEditor.commit();
	}

	/**
	 * An Integer argument of null would throw on auto-unboxing into putInt.
	 */
	public static void setWonCount(Context context, Integer newWonCount) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_WON_COUNT, newWonCount);
		mEditor.commit();
	}

	public static int getWonCount(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_WON_COUNT, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void setSortSelectionIndex(Context context, int index) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_SORT_SELECTION, index);
		mEditor.commit();
	}

	/**
	 * Returns 0, the first index, when nothing is stored or the context fails.
	 */
	public static int getSortSelectionIndex(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_SORT_SELECTION, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void setUserProfileJson(Context context, String profileJson) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putString(PREF_KEY_USERPROFILE_JSON, profileJson);
		mEditor.commit();
	}

	/**
	 * Returns the raw JSON string stored by setUserProfileJson, or null when none is stored.
	 */
	public static String getUserProfileJson(Context context) throws NullPointerException {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_USERPROFILE_JSON, null);
	}

	/**
	 * Returns the same stored string as getUserProfileJson, typed as Object. No parsing takes
	 * place.
	 */
	public static Object getUserProfileJsonObject(Context context) throws NullPointerException {

		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		return mPref.getString(PREF_KEY_USERPROFILE_JSON, null);

	}

	public static int getMyCartCount(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_CART_COUNT, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void setMyCartCount(Context context, int count) {

		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_CART_COUNT, count);
		mEditor.commit();
	}

	/**
	 * The expiry is kept as an int with default 0, so callers must treat 0 as "no expiry stored".
	 */
	public static int getMyCartExpiry(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_CART_EXPIRTY, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Stored with putInt, so the value must fit in an int.
	 */
	public static void setMyCartExpiry(Context context, int timestamp) {

		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_CART_EXPIRTY, timestamp);
		mEditor.commit();
	}

	public static int getCheckOutCount(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_CHECKOUT_COUNT, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Kept in its own file, so clearUserSession does not reset it.
	 */
	public static void setLocalUpdateCounter(Context context, int counter) {
		mPref = context.getSharedPreferences(PREF_UPDATE_COUNTER, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_UPDATE_COUNTER, counter);
		mEditor.commit();
	}

	/**
	 * Returns -1 for a null context, so callers can tell "no context" apart from a stored or
	 * default 0.
	 */
	public static int getLocalUpdateCounter(Context context) {
		if (context != null) {
			mPref = context.getSharedPreferences(PREF_UPDATE_COUNTER, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_UPDATE_COUNTER, 0);
		} else {
			return -1;
		}
	}

	/**
	 * An Integer argument of null would throw on auto-unboxing into putInt.
	 */
	public static void setCheckoutCount(Context context, Integer checkoutCount) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_CHECKOUT_COUNT, checkoutCount);
		mEditor.commit();
	}

	/**
	 * Reads the messages count written by setMessagesCount, giving 0 when absent or on failure.
	 */
	public static int getmMessagesCount(Context context) throws NullPointerException {
		try {
			mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
			return mPref.getInt(PREF_KEY_MESSAGE_COUNT, 0);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void setMessagesCount(Context context, Integer MessageCount) {
		mPref = context.getSharedPreferences(PREF_FILE_USERSESSION, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mEditor.putInt(PREF_KEY_MESSAGE_COUNT, MessageCount);
		mEditor.commit();
	}



	/**
	 * The list is kept as one Gson JSON array string. Gson gives null for a missing string, so the
	 * method returns a new empty list rather than null, and callers can change the list freely.
	 */
	public static ArrayList<String> getSearchHistory(Context context) {
		mPref = context.getSharedPreferences(HISTORY_KEY, Context.MODE_PRIVATE);
		String json = mPref.getString(HISTORY_KEY, null);
		Type type = new TypeToken<ArrayList<String>>() {}.getType();
		ArrayList<String> historyList = new Gson().fromJson(json, type);
		return historyList != null ? historyList : new ArrayList<>();
	}

	public static void saveSearchQuery(Context context, String query) {
		// Null or empty queries are ignored, so blanks never enter the history.
		if (TextUtils.isEmpty(query)) return;
		// remove drops the first exact, case-sensitive match, so a repeated query moves to the
		// front and is not duplicated.
		ArrayList<String> historyList = getSearchHistory(context);
		// Remove the item if it already exists
		historyList.remove(query);
		// Add the new query to the top of the list
		historyList.add(0, query);

		// One entry is dropped at most. With a stored list of "a","b","c","d", saving "e" gives
		// "e","a","b","c","d", which has 5 entries, so "d" is removed. Saving "b" gives
		// "b","a","c","d" and nothing is removed.
		if (historyList.size()>MAX_HISTORY_ITEMS){historyList.remove(historyList.size() - 1);}


		saveRecentSearchHistory(context, historyList);
	}

	/**
	 * Uses apply, which updates memory at once and writes to disk in the background. A following
	 * getSearchHistory call already sees the new list.
	 */
	private static void saveRecentSearchHistory(Context context, ArrayList<String> historyList) {
		mPref = context.getSharedPreferences(HISTORY_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPref.edit();
		String json = new Gson().toJson(historyList);
		editor.putString(HISTORY_KEY, json);
		editor.apply();
	}

	/**
	 * Removes only the history key from its own file. The session data is left untouched.
	 */
	public static void clearRecentSearchHistory(Context context) {
		mPref = context.getSharedPreferences(HISTORY_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPref.edit();
		editor.remove(HISTORY_KEY);
		editor.apply();
	}


}
