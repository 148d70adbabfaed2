/*
 * Builds Volley requests for the app's API and queues them on one RequestQueue held by a lazily
 * created singleton. Each placement assembles a URL, adds a device-type "source" value, wraps it
 * in a GsonRequest and routes the response through the listener from createSuccessListener to the
 * caller's ServerCallback with the API method name. The search variant keeps only one search in
 * flight by cancelling earlier ones. After a login response, while tryAuthentication is set, the
 * success listener replays backLogRequest with the new token instead of notifying a caller.
 * placeRequest and placeRequestPayment share a counter that can trigger System.gc.
 */
package com.ea.emiratesauction.server;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EARequestManager<T> {
	/**
	 * Path segment used in the default base URL and in VERSION_WITH_SLASHES; a caller-supplied
	 * version replaces it in the built URL.
	 */
	private static final String VERSION = "v2";

	public static final boolean IS_DEBUG = false;

	public static boolean IS_APP_FOR_EMIRATE_COURT = false;
	public static boolean IS_SPECIAL_EDITION = false;
	public static int EMIRATE_TYPE = -1;

	private String baseFeedURL = "https://api.bidhouse.example/" + VERSION + "/";
	/**
	 * Serves both as the text matched when swapping versions and as the suffix appended to a local
	 * IP in getBaseURL.
	 */
	private static final String VERSION_WITH_SLASHES = "/" + VERSION + "/";
    public static EARequestManager instance;
	/**
	 * Only search requests carry this tag, so cancelAll(REQUEST_TAG) drops pending searches
	 * without touching "EA"-tagged requests.
	 */
	private static final String REQUEST_TAG = "search_api";

	/** Request to replay after re-authentication **/
	protected GsonRequest<T> backLogRequest;

	private ArrayList<GsonRequest<T>> requestArr = new ArrayList<GsonRequest<T>>();

	/**
	 * needToRunGC is re-read from a phrase on every placement; gcIntervalCount counts placements
	 * between collections.
	 */
	boolean needToRunGC;
	int gcIntervalCount;
	/**
	 * Most recent search request, cancelled when the next search is placed.
	 */
	private Request<T> lastRequest;


	// declaring log tag
	protected String LOG_TAG = "EARequestManager";

	/**
	 * The two-argument callbacks also receive the GsonRequest, so the listener can read its API
	 * method name, params and source callback.
	 */
	public interface IQListener<T> extends Response.Listener<T> {

		public void onResponse(T response, GsonRequest<T> request);
		public void onErrorResponse(VolleyError error, GsonRequest<T> request);
	}

	/**
	 * When true, a successful "account/login" response is treated as re-authentication and
	 * triggers the backlog replay; it is cleared only after that replay is placed.
	 */
	protected boolean tryAuthentication;

	private Context mCtx;
	private RequestQueue mRequestQueue;

	/**
	 * Synchronized lazy creation; the Context from the first call is kept, and contexts passed
	 * later are ignored.
	 */
	public static synchronized EARequestManager getInstance(Context pContext) {
		if (instance == null) {
			instance = new EARequestManager(pContext);
		}
		return instance;
	}

	public EARequestManager(Context pContext) {
		mCtx = pContext;
		this.mRequestQueue = getRequestQueue();
	}

	/**
	 * Built from the application context, so the queue is not tied to the lifecycle of the Context
	 * passed in.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
		}
		return mRequestQueue;
	}
	/**
	 * The method's own type parameter shadows the class's T, so any Request type can be queued
	 * here.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public void placeRequest(String apiMethod, Class<T> clazz, ServerCallback<T> serverCallback, HashMap<String, String> param, boolean isPost) {
		placeRequest(apiMethod, clazz, serverCallback, param, new HashMap<String, String>(), isPost);
	}

	public void placeRequest(String apiMethod, Class<T> clazz, ServerCallback<T> serverCallback, HashMap<String, String> param, HashMap<String, String> headerParams, boolean isPost) {
		// A null version keeps the default path segment.
		placeRequest(apiMethod, null, clazz, serverCallback, param, headerParams, isPost);
	}

	public void placeRequest(String apiMethod, String version, Class<T> clazz, ServerCallback<T> serverCallback, HashMap<String, String> param, HashMap<String, String> headerParams, boolean isPost) {
		// Create request to be sent
		String url = getBaseURL().concat(apiMethod);

		String deviceType = "";

		// Example: with version "v3", ".../v2/lots" becomes ".../v3/lots"; an empty string changes
		// nothing.
		if (version != null && version.length() > 0) {
			url = url.replace(VERSION_WITH_SLASHES, "/" + version + "/");
		}

		// The token is only added when the caller passes a map, and the caller's map itself is
		// modified; an existing authtoken entry is kept.
		if (param != null && !param.containsKey("authtoken")) {
			param.put("authtoken", SessionManager.getSessionToken(mCtx));
		}

		if (param == null) {
			param = new HashMap<String, String>();
		}

		if (!Util.isTabletNew(mCtx)) {
			deviceType = "androidphone";
		} else {
			deviceType = "androidtab";
		}

		// Added to the params map, so for GET it reaches the URL through the loop below.
		param.put("source", deviceType);

		// For POST, parameters stay out of the URL and only source is appended; they still travel
		// to GsonRequest as params.
		if (isPost || param == null || param.size() <= 0) {
			if (isPost) {
				try {
					url = url + (url.contains("?") ? "&" : "?") + "source=" + URLEncoder.encode(deviceType, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}
			}
		} else {
			// Each entry is URL-encoded and joined with "?" first, then "&". Example: {page:"2",
			// source:"androidphone"} on ".../lots" gives ".../lots?page=2&source=androidphone",
			// though HashMap iteration order is not fixed.
			for (String key : param.keySet()) {
				JsonObject jsonObject = new JsonObject();

				try {
					url = url + (url.contains("?") ? "&" : "?") + key + "=" + URLEncoder.encode(param.get(key), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}
			}
		}

		// Sets a JVM-wide system property on every placement, affecting all HttpURLConnection use
		// in the process.
		System.setProperty("http.keepAlive", "true");
		GsonRequest<T> requestToPlace = new GsonRequest<T>(mCtx.getApplicationContext(), isPost ? Request.Method.POST : Request.Method.GET, url, apiMethod, clazz, clazz, param, null, serverCallback, createSuccessListener(), createErrorListener(), Util.getVersionNumber(mCtx.getApplicationContext()));

		// The "EA" tag is what cancelAll() uses to cancel these requests.
		requestToPlace.setTag("EA");

		if (headerParams != null && headerParams.size() > 0) {
			requestToPlace.addHeaders(headerParams);
		}

		RetryPolicy customRetryPolicy;

		// Forgot-password calls get zero retries, so they are sent once; others get a 30 s initial
		// timeout and up to two retries.
		if (ignoreRetry(url)) {
			customRetryPolicy = new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		} else {
			customRetryPolicy = new DefaultRetryPolicy(30000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		}

		// Caching is disabled so repeated calls always hit the server.
		requestToPlace.setShouldCache(false);
		requestToPlace.setRetryPolicy(customRetryPolicy);
		addToRequestQueue(requestToPlace);

		String needToRunGCPhrase = PhrasesManager.getInstance().getPhrase("needToRunGC");

		if (needToRunGCPhrase != null && needToRunGCPhrase.length() > 0 && needToRunGCPhrase.equalsIgnoreCase("true")) {
			needToRunGC = true;
		} else {
			needToRunGC = false;
		}

		// Starting from zero, the first placement collects, resets to 0 and increments to 1; nine
		// more placements bring it to 10, so the next one collects again. The counter advances
		// even while the flag is off.
		if (needToRunGC && gcIntervalCount % 10 == 0) {
			Log.i("GC", "SystemGC called");

			try {
				System.gc();
			} catch(Exception e) {
				e.printStackTrace();
			}

			gcIntervalCount = 0;
		}

		gcIntervalCount++;
	}
	/**
	 * Unlike placeRequest, no authtoken is added, params are not put in the URL, and no GC check
	 * runs.
	 */
	public void placeRequestSearchQuery(String apiMethod, String version,
										Class<T> clazz, ServerCallback<T> serverCallback,
										HashMap<String, String> param,
										HashMap<String, String> headerParams, boolean isPost,String searchKey) {
		if (lastRequest != null) {
			lastRequest.cancel();
		}

		// Create request to be sent
		String url = getBaseURL().concat(apiMethod);

		String deviceType = "";

		if (version != null && version.length() > 0) {
			url = url.replace(VERSION_WITH_SLASHES, "/" + version + "/");
		}

		if (!Util.isTabletNew(mCtx)) {
			deviceType = "androidphone";
		} else {
			deviceType = "androidtab";
		}

		// Encoding failures are swallowed; a null searchKey throws here and leaves both searchkey
		// and source off the URL.
		try {
			url = url + (url.contains("?") ? "&" : "?") + "searchkey=" + URLEncoder.encode(searchKey, "UTF-8");
			url = url + (url.contains("?") ? "&" : "?") + "source=" + URLEncoder.encode(deviceType, "UTF-8");
		}catch (Exception e){}


		if (param == null) {
			param = new HashMap<>();
		}


		GsonRequest<T> requestToPlace = new GsonRequest<>(mCtx.getApplicationContext(), isPost ? Request.Method.POST : Request.Method.GET, url, apiMethod, clazz, clazz, param, null, serverCallback, createSuccessListener(), createErrorListener(), Util.getVersionNumber(mCtx.getApplicationContext()));

		if (headerParams != null && headerParams.size() > 0) {
			requestToPlace.addHeaders(headerParams);
		}

		requestToPlace.setTag(REQUEST_TAG);
		lastRequest = requestToPlace;
		requestToPlace.setRetryPolicy(new DefaultRetryPolicy(30000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Runs before the new request is added, so it cancels only older searches still in the
		// queue.
		getRequestQueue().cancelAll(REQUEST_TAG);
		addToRequestQueue(requestToPlace);
	}


    /**
     * The caller supplies the base URL; isAppendApi decides whether apiMethod is appended, and
     * jsonRequest is passed through to GsonRequest.
     */
    public void placeRequestPayment(String baseURL , String apiMethod, Class<T> clazz, ServerCallback<T> serverCallback, HashMap<String, String> param, HashMap<String, String> headerParams, ApiMethodType pType, boolean isResponseAsList, JSONObject jsonRequest, boolean isAppendApi) {
        // Create request to be sent

        if (param == null) {
            param = new HashMap<String, String>();
        }

        String url = baseURL;

		if(isAppendApi) {
			url = baseURL.concat(apiMethod);
		}

        Type responseType = clazz;

        if (isResponseAsList) {
            // Builds List<clazz> as the response type so the body can be parsed as a JSON array of
            // clazz.
            responseType = TypeToken.getParameterized(List.class, clazz).getType();
        }

        // GET and PUT carry params in the query string; POST leaves them out, except for the two
        // card endpoints below.
        if (pType.equals(ApiMethodType.METHOD_POST) || param == null || param.size() <= 0) {

        } else {
            for (String key : param.keySet()) {
                JsonObject jsonObject = new JsonObject();

                try {
                    url = url + (url.contains("?") ? "&" : "?") + key + "=" + URLEncoder.encode(param.get(key), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }

        // These two POST endpoints also get every param appended to the URL, with encoding errors
        // ignored per key.
        if(pType.equals(ApiMethodType.METHOD_POST) && (apiMethod.equals("/home/BidderCardsList") || apiMethod.equals("/home/DeleteCard"))
        ) {

            try {

                for (String key : param.keySet()) {

                    try {

                        url = url + (url.contains("?") ? "&" : "?") + key + "=" + URLEncoder.encode(param.get(key), "UTF-8");

                    } catch (Exception e) {
                    }
                }

            }catch (Exception e){
            }
        }

        int requestMethod = Request.Method.GET;

        if (pType.equals(ApiMethodType.METHOD_GET)) {
            requestMethod = Request.Method.GET;
        } else if (pType.equals(ApiMethodType.METHOD_POST)) {
            requestMethod = Request.Method.POST;
        } else {
            requestMethod = Request.Method.PUT;
        }

        GsonRequest<T> requestToPlace = new GsonRequest<T>(mCtx.getApplicationContext(), requestMethod, url, apiMethod, responseType, clazz, param, jsonRequest, serverCallback, createSuccessListener(), createErrorListener(), Util.getVersionNumber(mCtx.getApplicationContext()));
        requestToPlace.setTag("EA");

        if (headerParams != null && headerParams.size() > 0) {
            requestToPlace.addHeaders(headerParams);
        }

        RetryPolicy customRetryPolicy;

        if (ignoreRetry(url)) {
            customRetryPolicy = new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        } else {
            customRetryPolicy = new DefaultRetryPolicy(30000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        }

        requestToPlace.setShouldCache(false);
        requestToPlace.setRetryPolicy(customRetryPolicy);
		addToRequestQueue(requestToPlace);

        String needToRunGCPhrase = PhrasesManager.getInstance().getPhrase("needToRunGC");

        if (needToRunGCPhrase != null && needToRunGCPhrase.length() > 0 && needToRunGCPhrase.equalsIgnoreCase("true")) {
            needToRunGC = true;
        } else {
            needToRunGC = false;
        }

        if (needToRunGC && gcIntervalCount % 10 == 0) {
            Log.i("GC", "SystemGC called");

            try {
                System.gc();
            } catch(Exception e) {
                e.printStackTrace();
            }

            gcIntervalCount = 0;
        }

        gcIntervalCount++;
    }


	private IQListener<T> createSuccessListener() {
		return new IQListener<T>() {

			@Override
			public void onResponse(T response) {

			}

			@Override
			public void onResponse(T response, GsonRequest<T> request) {

				try {

					Log.i(LOG_TAG, "onResponse called");

					// An error code that is non-null and non-empty makes the login count as
					// failed, and the method returns without notifying any caller.
					if (request.getApiMethodName().equals("account/login") && tryAuthentication) {
						UserAccountVO user = ((BaseVO)response).getError().getCode() != null && !((BaseVO)response).getError().getCode().isEmpty() ? null : (UserAccountVO) response;

						if (user == null) {
							return;
						}

						UserProfileManager.getInstance().init(user);

						SessionManager.initiateSession(mCtx);
						SessionManager.saveAuthToken(mCtx, user.getAuthToken());
						SessionManager.setUserProfileJson(mCtx, new Gson().toJson(user));

						// The backlog's params are reused with the fresh token and replayed
						// through the singleton; its POST flag is rebuilt by comparing getIsPost()
						// with Request.Method.POST.
						HashMap<String, String> params = backLogRequest.getParams();

						params.put("authtoken", user.getAuthToken());

						EARequestManager.getInstance(mCtx).placeRequest(backLogRequest.getApiMethodName(), backLogRequest.getClazz(), backLogRequest.getSourceListener(), params, backLogRequest.getIsPost() == Request.Method.POST);
						tryAuthentication = false;
					} else {
						// All other responses go to the original caller with the API method name.
						request.getSourceListener().onAPIResponse(response, request.getApiMethodName());
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, GsonRequest<T> request) {

				try {
					Log.i(LOG_TAG, "onErrorResponse called " + error.getMessage());

					boolean isNoConnectionError = false;

					if (error instanceof NoConnectionError) {
						isNoConnectionError = true;
					}

					// Errors, including no-connection errors, are forwarded to the caller's
					// callback with the API method name.
					request.getSourceListener().onErrorResponse(error, request.getApiMethodName());
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Plain substring match, so the endpoint is exempt from retries whatever query string follows
	 * it.
	 */
	private boolean ignoreRetry(String url)
	{
		if (url.contains("account/forgotpasswordnew")) {
			return true;
		}

		return false;
	}

	/**
	 * Volley's own error listener does nothing; errors reach callers through the IQListener
	 * callbacks.
	 */
	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
	}

	public enum ApiMethodType {
		METHOD_GET, METHOD_POST, METHOD_PUT
	}

	public void stop() {
		mRequestQueue.stop();
	}

	public void start() {
		mRequestQueue.start();
	}

	/**
	 * Cancels only "EA"-tagged requests; pending searches tagged REQUEST_TAG stay queued.
	 */
	public void cancelAll() {
		requestArr.clear();
		mRequestQueue.cancelAll("EA");
	}

	public String getBaseURL() {

		// On local builds a non-empty local IP replaces the default host, followed by "/v2/";
		// otherwise baseFeedURL is used.
		if (Util.isLocalBuild()) {
			String localIP = Util.getLocalIP(mCtx);

			if (localIP != null && localIP.length() > 0) {
				return localIP + VERSION_WITH_SLASHES;
			}
		}

		return baseFeedURL;
	}
}
