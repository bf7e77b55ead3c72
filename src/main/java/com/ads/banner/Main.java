/*
 * Runs an ad SDK's request cycle for a host activity. Construction stores the instance in a static
 * field, builds a Handler and MessageHandler, and starts a validation task. Its callback either
 * marks an integration issue or enables the SDK and, once the EULA is accepted, replays ad
 * requests queued while validation was running. Full-page requests pass enablement, throttle,
 * showing and cache checks before an HTTP request runs on its own thread. The response is either
 * cached for showCachedAd or routed by its type through parseAdJson, while a bottom-anchored
 * banner can be added and later removed. The static flags isValidationInProgress and
 * isIntegrationIssue gate the public ad entry points, and literal text comes from two byte-table
 * decoders.
 */
package com.ads.banner;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ads.banner.AdConfig.AdType;

public final class Main extends AdSdkBase {
	/**
	 * Set true by validationListener.launchNewHttpTask and cleared first thing in its callback.
	 * While it is true, ad requests are only recorded in ADTYPE_MAP and are not sent.
	 */
	private static boolean isValidationInProgress = false;
	/**
	 * Set true when validation reports false. While set, startInterstitialAd skips its request
	 * path, and start360BannerAd does too whenever validation is not running. Being static, the
	 * flag carries over to later instances.
	 */
	private static boolean isIntegrationIssue = false;
	private static ValidationTask validationTask;
	/**
	 * Requests deferred during validation. Full-page types are keyed by AdType.toString() with
	 * value true, and the banner uses one flag key plus one key holding its Activity. A repeated
	 * request for the same type overwrites its entry, so it is replayed once.
	 */
	private final HashMap<String, Object> ADTYPE_MAP = new HashMap<String, Object>();
	/**
	 * Created in the constructor with the no-argument Handler constructor, so it binds to the
	 * Looper of the constructing thread.
	 */
	private static Handler handler;
	private static MessageHandler messageHandler;
	/**
	 * Last constructed instance; showCachedAd passes it to VastAdTask for the video case.
	 */
	static Main main;

	@SuppressWarnings("unused")
	public Main(Activity activity) {
		super(activity);
		try {
			// Instance field initializers such as ADTYPE_MAP and validationListener run after
			// super(activity) and before this body, so both are ready when used below.
			Logger.info(decode(630,encodedStrings[79],-encodedStrings[43]).toString() + DeviceUtils.getServerHost());
			main = this;
			handler = new Handler();
			messageHandler = new MessageHandler(handler);

			// With a null activity only an integration error is reported and validation never
			// starts, so isValidationInProgress stays false.
			if (activity == null) {
				messageHandler.onIntegrationError(decode(668,-encodedStrings[145],encodedStrings[0]).toString());
			} else {
				Url.init(activity);
				// Sets isValidationInProgress before the task starts, so requests made from now
				// until the callback are queued.
				validationListener.launchNewHttpTask();
			}
		} catch (Exception e) {
			// Any failure is swallowed and the object is still created, possibly with handler or
			// messageHandler left unset.
			Logger.ignoreError(e.getMessage(), e);
		}
	}

	/**
	 * Runs from the validation callback only after success and EULA acceptance. enableAd replays
	 * queued requests before ConfigTask is launched.
	 */
	void startMain(){
		try {
			enableAd();
			new ConfigTask(context).launchNewHttpTask();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}
	
	/**
	 * Synchronized on the instance. The steps run in this order: queue during validation, skip on
	 * an integration issue, check the SDK is enabled, check the throttle time, refuse while an ad
	 * is showing, refuse if the type is already cached, and only then fetch.
	 */
	@Override
	public synchronized void startInterstitialAd(final AdType adType) {
		try {
			// Only the type name is recorded; enableAd replays it after validation succeeds.
			if (isValidationInProgress){
				ADTYPE_MAP.put(adType.toString(), true);
			} else if(!isIntegrationIssue) {

				Logger.info(decode(527,encodedStrings[79],encodedStrings[27]).toString() + adType);

				// Checks if SDK is enabled.
				if (context != null && isSDKEnabled(context)) {
					// Video keeps its own next-call time, and every other type shares one. A
					// stored time later than System.currentTimeMillis() refuses the request with
					// an integration error.
					if (adType == AdType.video) {
						if (getNextVideoAdCallTime(context) > System.currentTimeMillis()) {
							messageHandler.onIntegrationError(decode(480,-encodedStrings[997],-encodedStrings[4]).toString());
							return;
						}

					} else {
						if (getNextAdCallTime(context) > System.currentTimeMillis()) {
							messageHandler.onIntegrationError(adType+decode(253,encodedStrings[65],encodedStrings[646]-1).toString());
							return;
						}
					}

					// Check if ad is in progress
					if (AdActivity.isAdShowing()) {
						// A second full-page ad is never requested while AdActivity reports one on
						// screen.
						messageHandler.onAdError(decode(798,encodedStrings[373],encodedStrings[671]).toString());
					} else {
						// If the ad already exists in cache no need to call it from
						// server.
						if (isAdAvilable(adType)) {
							// isAdAvilable covers an ad already cached for this type, so it is
							// reported instead of fetched again.
							messageHandler.onAdError(adType+decode(729,encodedStrings[65],encodedStrings[646]-1).toString());
						} else {
							// The anonymous listener both sends the request and handles its
							// response. Its launchNewHttpTask is called directly once it is built,
							// and HttpTask later calls onTaskComplete with the body.
							TaskListener<String> adListener = new TaskListener<String>() {
								public void launchNewHttpTask() {
									try {
										
										Url.init(context);
										// The next-call time is stamped before the request goes
										// out. A repeat call is therefore throttled even if this
										// request fails or never returns. Video keeps its own.
										if (adType != AdType.video)
											setNextAdCallTime(context);
										String url;
										
										// Each non-video type picks its Url key plus a path
										// argument from decodeString. Video leaves by return
										// before any parameters are built, and an unlisted type
										// reports an error and falls back to the smartwall URL.
										switch (adType) {
											case smartwall:
												url = Url.getUrl(Url.UrlKey.smartwall, decodeString(keyBytes[21],keyBytes[339]-1,(keyBytes[339]-1)&0x3e).toString());
												break;
											case interstitial:
												url = Url.getUrl(Url.UrlKey.rmi,decodeString(keyBytes[21],76,54).toString());
												break;
											case overlay:
												url = Url.getUrl(Url.UrlKey.ol,decodeString(keyBytes[21],204,microtime-1).toString());
												break;
											case landing_page:
												url = Url.getUrl(Url.UrlKey.lp,decodeString(keyBytes[21],keyBytes[21]|0x101,54).toString());
												break;
											case appwall:
												url = Url.getUrl(Url.UrlKey.appwall, decodeString(keyBytes[21],149,keyBytes[30]).toString());
												break;
											case video:
												// The video next-call time is stamped here, while
												// VastAdTask makes its own request.
												setNextVideoAdCall();
												new VastAdTask(context, Main.this, messageHandler).launchNewHttpTask();
											    return;
											default:
												messageHandler.onAdError("Invalid AdType, setting to default: " + AdType.smartwall);
												url = Url.getUrl(Url.UrlKey.smartwall,decodeString(keyBytes[21],keyBytes[339]-1,(keyBytes[339]-1)&0x3e).toString());
												break;
										}

										ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
										// The first parameter's name and value both come from
										// decodeString. The "cache" value mirrors AdConfig, and
										// "sdk_test" is sent only in test mode.
										params.add(new BasicNameValuePair(decodeString(keyBytes[191],microtime-1,-keyBytes[20]).toString(), decodeString(microtime&5,(microtime&5)|0x86, keyBytes[130]).toString()));
										params.add(new BasicNameValuePair("supports", "" + DeviceUtils.getCapabilities(context)));
										params.add(new BasicNameValuePair("placement_type", "fullpage"));

										if (AdConfig.isCachingEnabled()) {
											params.add(new BasicNameValuePair("cache", "1"));
										} else {
											params.add(new BasicNameValuePair("cache", "0"));
										}

										if (AdConfig.isTestMode()) {
											params.add(new BasicNameValuePair("sdk_test", "1"));
										}

										// The request runs on a new thread named "SmartWall", so
										// this method returns before any response and
										// onTaskComplete runs later.
										HttpTask httpTask = new HttpTask(context, this, params, url, 0L, true);
										new Thread(httpTask, "SmartWall").start();
									} catch (Exception e) {
										// Failures while building the request are only logged; the
										// shared next-call time has already been stamped by then.
										Logger.errorThrowable("Error while calling " + adType, e);
									}
								}

								// Handles the raw response body. A null body means no ad, and a
								// body containing "<VAST" goes to VastAdTask when caching is on.
								// Any other body is read as JSON, and only a full success is
								// cached or rendered.
								@Override
								public void onTaskComplete(String result) {
									Logger.info(adType + " json: " + result);
									try {
										if (result == null) {
											messageHandler.noAdListener();
										} else if (result.contains("<VAST")) {
												// The true argument goes to handleVast unchanged;
												// without caching the body goes through parseAdJson
												// like any other response.
												if (AdConfig.isCachingEnabled()) {
													new VastAdTask(context, Main.this, messageHandler).handleVast(result, true);
												} else {
													parseAdJson(result);
												}
										} else {
											// check if Task json returned
											// success or failure, in case of failure dispatch
											// events onFail to publisher.
											JSONObject jsonObject = new JSONObject(result);

											// JSONObject.isNull is true for a missing key as well
											// as a JSON null, so absent fields default to status 0
											// and empty message and ad_type. A non-numeric status
											// makes getInt throw, which ends at the catch below.
											int status = jsonObject.isNull(decodeString(keyBytes[339],keyBytes[339]|0x90,keyBytes[339]).toString()) ? 0 : jsonObject
													.getInt(decodeString(keyBytes[339],keyBytes[339]|0x90,keyBytes[339]).toString());
											String message = jsonObject.isNull(decodeString(keyBytes[257],microtime|0x110,(microtime|0x110)&5).toString()) ? "" : jsonObject
													.getString(decodeString(keyBytes[257],microtime|0x110,(microtime|0x110)&5).toString());

											String ad_type = jsonObject.isNull(decodeString(keyBytes[21],334,keyBytes[339]).toString()) ? "" : jsonObject
													.getString(decodeString(keyBytes[21],334,keyBytes[339]).toString());

											// dispatch onFail for all status code except expected status codes.
											if (status != 200 || !message.equalsIgnoreCase("Success")
													|| ad_type.equals("")) {

												// Success needs status 200, message equal to
												// "Success" ignoring case, and a non-empty ad_type.
												// For example, status 200 with message "SUCCESS" and
												// an empty ad_type still reaches dispatchEvent(200,
												// "SUCCESS").
												messageHandler.dispatchEvent(status, message);
											} else {
												// With caching the raw body is stored under the
												// requested adType and onAdCached fires, and
												// smartwall also sets its flag. Without caching the
												// ad is rendered at once through parseAdJson.
												if (AdConfig.isCachingEnabled()) {
													saveJson(adType, result);
													messageHandler.onAdCached(adType);
													if (adType == AdType.smartwall) {
														setSmartWallAd(true);
													}
												} else {
													parseAdJson(result);
												}
											}
										}
									} catch (Exception e) {
										// Parse failures reach the publisher as onAdError carrying
										// the exception message.
										Logger.errorThrowable("Error: ", e);
										messageHandler.onAdError("Error: " + e.getMessage());
									}
								}
								
								// Table read only by decodeString below. Single entries are also
								// used as seed, offset and length arguments, so changing any value
								// changes every string built from it.
								private byte[] keyBytes = {70, -78, -36, -59, -28, 7, -37, 48, -30, 2, -26, 19, 42,
										-67, 44, -8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11,
										-51, -5, 67, -23, -29, -10, 50, -31, -43, 33, -41, 46, -13, -37, -8, 39, -5, -17,
										45, -25, -32, 34, -63, 46, -13, -20, 42, -29, -5, -8, 37, -49, 31, -47, 42, -15,
										-37, -7, -3, -4, 10, -3, -12, 10, -22, 18, 2, -12, -14, -28, 7, -37, 48, -30, 2,
										-26, 19, 42, -67, 44, -8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33,
										-17, 50, -11, -51, -5, 67, -23, -13, -17, 27, -10, -13, -9, 34, -23, -13, -17, 27,
										-10, -13, -8, 19, -17, -22, 4, 23, -9, -30, 45, -5, -21, -31, 30, 12, -12, -9, 2,
										-12, 11, -11, -4, 2, -11, -2, -22, 16, -2, -5, -28, 7, -37, 48, -30, 2, -26, 19, 42,
										-67, 44, -8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11,
										-51, -5, 67, -32, -4, -25, 50, -22, -53, 17, 42, -20, -34, -13, 50, -23, -5, -9, 27,
										-25, -26, -17, 63, -25, -28, -10, -7, -28, 7, -37, 48, -30, 2, -26, 19, 42, -67, 44,
										-8, -31, 33, 7, -31, -5, 18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11, -51, -5,
										67, -23, -50, 36, 15, -12, 7, 8, -19, -6, -17, -20, 34, -11, 19, -67, 58, -21, 6,
										-26, 32, -26, -30, -4, -20, 33, -5, -8, 21, -20, -5, 30, -8, -42, 31, -47, 42, -15,
										-37, -7, -3, -28, 7, -37, 48, -30, 2, -26, 19, 42, -67, 44, -8, -31, 33, 7, -31, -5,
										18, 10, -25, -30, 11, 33, -28, -33, -17, 50, -11, -51, -5, 67, -31, 17, -27, 26,
										-20, -29, -9, 35, -17, -43, 32, 30, -32, -5, -8, 21, -20, -5, 30, -8, -42, 31, -47,
										42, -15, -37, -7, -3, 0, 13, 2, -12, -14, -11, 11, -3, -21, 3, -5};
								private int microtime = 67;

								// Builds length + 6 bytes and reads keyBytes[offset + 5] through
								// keyBytes[offset + length + 5], so that last index must fit the
								// table. A length of -6 or less makes the final assignment fail.
								private String decodeString(int seed, int offset, int length){
									
									int size = length + 6;
									int index = offset + 4;
									// With seed 40 the first byte is 75; if the next key byte is
									// -10, the second byte is -10 + 75 + 3 = 68.
									int value = 115 - seed;
									byte[] keys = keyBytes;
									byte[] decoded = new byte[size];
									// Each following byte is the previous one plus the next key byte plus 3.
									for (int i = 0; i < size - 1; i++) {
										// The cast keeps only the low 8 bits, so running sums wrap
										// around.
										decoded[i] = (byte) value;
										value = keys[++index] + value + 3;
									}
									decoded[size - 1] = (byte) value;
									// The String(byte[], int) constructor with high byte 0 turns
									// each byte into a char from 0 to 255. The result is interned,
									// so equal results share one instance.
									return new String(decoded, 0).intern();
								}
							};
							// HttpTask.init runs before the listener starts, so the request it
							// builds uses an initialised HttpTask.
							HttpTask.init(context);
							adListener.launchNewHttpTask();
						}
					}
				} else {
					// Reached when context is null or the SDK is disabled, and reported as an
					// integration error instead of an ad error.
					messageHandler.onIntegrationError(decode(829,encodedStrings[428],encodedStrings[428]+5).toString());
				}
			}
		} catch (Exception e) {
			// This will catch any exception, because they are all descended from Exception
			Logger.errorThrowable(decode(355,-encodedStrings[52],encodedStrings[39]).toString(), e);
		}
	}

	/**
	 * Routes an ad body to its renderer. A body containing the decoded marker goes to VastAdTask
	 * on SDK versions above ECLAIR_MR1. Otherwise the JSON ad_type picks AppWallDialog, OverlayAd,
	 * LandingPageView or MraidAdLoader, and any other type means no ad.
	 */
	@Override
	protected synchronized void parseAdJson(String json) {
		try {

			if (json.contains(decode(619,encodedStrings[848],encodedStrings[36]).toString()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				new VastAdTask(context, this, messageHandler).handleVast(json, true);
			} else {
				JSONObject jsonObject = new JSONObject(json);
				
				// Unlike onTaskComplete, this check does not require the message field, so status
				// 200 with any message and a non-empty ad_type is routed.
				int status = jsonObject.isNull(decode(350,encodedStrings[51],encodedStrings[17]).toString()) ? 0 : jsonObject.getInt(decode(350,encodedStrings[51],encodedStrings[17]).toString());
				String message = jsonObject.isNull(decode(912,encodedStrings[26],encodedStrings[938]).toString()) ? "" : jsonObject.getString(decode(912,encodedStrings[26],encodedStrings[938]).toString());
				String ad_type = jsonObject.isNull(decode(793,encodedStrings[30],encodedStrings[17]).toString()) ? "" : jsonObject.getString(decode(793,encodedStrings[30],encodedStrings[17]).toString());

				// If status code is not 200 or there is no ad type, dispatch the status to the listener.
				if (status != 200 || ad_type.equals("")) {
					messageHandler.dispatchEvent(status, message);

				} else if (ad_type.equalsIgnoreCase(decode(349,encodedStrings[373],encodedStrings[56]).toString())) {
					// The app wall and landing page names are compared ignoring case, while the
					// four overlay alternatives must match exactly.
					AppWallDialog.parseAdResponse(context, jsonObject, messageHandler);
				} else if (ad_type.equals(decode(627,-encodedStrings[89],-encodedStrings[113]).toString()) || ad_type.equals(decode(175,47,-encodedStrings[440]).toString()) || ad_type.equals(decode(478,47,-encodedStrings[440]).toString())
						|| ad_type.equals(decode(623,47,-encodedStrings[440]).toString())) {
					OverlayAd.parseResponse(context, jsonObject, messageHandler);
				} else if (ad_type.equalsIgnoreCase(decode(691,-encodedStrings[673],encodedStrings[56]).toString())){
					LandingPageView.parseResponse(context, jsonObject, messageHandler);
				} else if (!ad_type.equals("") && ad_type.equalsIgnoreCase(decode(138,-encodedStrings[81],-encodedStrings[440]).toString()) ){
					new MraidAdLoader(context, jsonObject, messageHandler);
				}else {
					Logger.info(decode(381,encodedStrings[79],encodedStrings[79]+1).toString() + ad_type);
					// An unrecognised but non-empty ad_type is logged and reported as no ad.
					messageHandler.noAdListener();
				}
			}
		} catch (JSONException e) {
			// JSON and other failures are only logged here and not sent to messageHandler, so
			// showCachedAd's caller does not see them as exceptions.
			Logger.errorThrowable(decode(643,-encodedStrings[52],encodedStrings[755]+1).toString(), e);
		} catch (Exception e) {
			Logger.errorThrowable(decode(47,-encodedStrings[52],encodedStrings[296]).toString(), e);
		}
	}

	
	/**
	 * Adds a full-width banner container at the bottom of the activity's content. The request is
	 * queued during validation, skipped on an integration issue, refused while AbstractAdView is
	 * showing, and blocked when the SDK is disabled.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public synchronized void start360BannerAd(Activity activity) {
		try {
			if (activity == null) {
				messageHandler.onIntegrationError(decode(574,encodedStrings[373],encodedStrings[373]|8).toString());
			} else {
				if (activity instanceof Activity) {
					// A placement id outside 0 to 100 is reported and reset to 0, and the request
					// then continues. For example, 150 gives an integration error and placement 0.
					if (AdConfig.getPlacementId() < 0
							|| AdConfig.getPlacementId() > 100) {
						messageHandler.onIntegrationError(decode(970,encodedStrings[79],encodedStrings[54]).toString());
						AdConfig.setPlacementId(0);
					}
					
					// The activity itself is stored under a second key so enableAd can pass it
					// back to this method.
					if (isValidationInProgress){
						ADTYPE_MAP.put(decode(stringKey&0x3aa, encodedStrings[843], encodedStrings[1096]).toString(), true);
						ADTYPE_MAP.put(decode(722, encodedStrings[30], encodedStrings[70]).toString(), activity);
					
					} else {

						Logger.info(decode(292,encodedStrings[79],encodedStrings[0]).toString());

						if(!isIntegrationIssue){

							if (AbstractAdView.isShowing()) {
								messageHandler.onAdError(decode(1050,encodedStrings[423],encodedStrings[51] ).toString());
							} else if (isSDKEnabled(activity)) {

								// The banner throttle time is stamped before the view is built, so
								// a failure below still counts as a call.
								setNext360AdCallTime();
								String adUrl = decode(625,64,-encodedStrings[440]).toString();

								// A finishing activity gets only a warning and no view.
								if (!activity.isFinishing()) {
									try {
										final RelativeLayout bannerContainer = new RelativeLayout(activity);
										// The inner view is as tall as RemoteConfig's screen
										// height, while its container only wraps it and is aligned
										// to the parent's bottom.
										int deviceHeight = RemoteConfig.getScreenHeight(activity);


										RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
										containerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
										containerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

										RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeight );
										viewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
										viewParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

										// remove360BannerAd finds the container by this id.
										bannerContainer.setId(70700);
										bannerContainer.addView(new AbstractAdView(activity, adUrl), viewParam);
										// addContentView adds the container on top of the
										// activity's existing content instead of replacing it.
										activity.addContentView(bannerContainer,containerParam);
									} catch (Exception e) {
										Logger.errorThrowable(decode(445,-encodedStrings[52],encodedStrings[423]).toString(), e);
									}

								} else {
									Logger.warn(decode(encodedStrings[53],encodedStrings[373],-encodedStrings[88]).toString());
								}
							} else {
								messageHandler.onAdError(decode(829,encodedStrings[428],encodedStrings[428]+5 ).toString());
							}
						}
					}
				} else {
					messageHandler.onIntegrationError(decode(692,encodedStrings[373],-encodedStrings[60]).toString());
				}
			}
		} catch (Exception e) {
			Logger.warnThrowable(decode(370,-encodedStrings[52],encodedStrings[1113]).toString(), e);
		}
	}

	/**
	 * Plays an ad stored earlier by startInterstitialAd. The state checks throw
	 * IllegalStateException, and an empty or missing cache entry throws IOException after that
	 * entry is deleted. Every exception is caught at the end and rethrown as a plain Exception
	 * with only its message.
	 */
	@Override
	public synchronized void showCachedAd(final AdType adType) throws Exception {
        try {
            if (isEulaShowing()) {
                // throw an exception with EULA Reason
                throw new IllegalStateException(decode(420,-encodedStrings[52],encodedStrings[755]+1).toString());
            }
            // Checks if context or adtype is null
            else if (context == null || null == adType) {
                // Both the decode start and length derive from this one value.
                int encrypt =-encodedStrings[145];
                throw new IllegalStateException(decode(768,encrypt,encrypt|9).toString());
            } else if (!isSDKEnabled(context)) {
                // Checks SDK is enabled.
                throw new IllegalStateException(decode(829,encodedStrings[428],encodedStrings[428]+5).toString());
            } else if (AdActivity.isAdShowing()) {
                // If ad activity is showing then throws, ad is in
                // progress.
                throw new IllegalStateException(decode(798,encodedStrings[373],encodedStrings[671]).toString());
            }

            // HttpTask.init is called here too, before any cached body is parsed or played.
            HttpTask.init(context);
            // Try to show ad from cache, if response is returned i.e not null or empty, parse the response.


            switch (adType) {

                case smartwall:
                    String json = getJson(AdType.smartwall);

                    if (json == null || json.equals("")) {
                        deleteJson(adType);
                        throw new IOException(decode(177,encodedStrings[428],-encodedStrings[673]).toString());
                    }

                    // The smartwall cache can hold a video wall. Then getVideoAdJson must give a
                    // non-empty response in slot 0 and a non-empty video URL in slot 1, or the
                    // smartwall entry is deleted.
                    if (json.contains(decode(619,encodedStrings[848],encodedStrings[36]).toString()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                        String[] videoWall = getVideoAdJson();
                        String response = videoWall[0];
                        String videoUrl = videoWall[1];
                        if (response == null || response.equals("")
                                || videoUrl == null || videoUrl.equals("")) {
                            deleteJson(adType);
                            Logger.error(decode(1132,encodedStrings[428],encodedStrings[296]).toString());
                            throw new IOException(decode(177,encodedStrings[428],-encodedStrings[673]).toString());
                        }

                        new VastAdTask(context, this, messageHandler).playVideo(response, videoUrl);

                    } else {
                        parseAdJson(json);
                    }

                    break;

                case overlay:
                    json = getJson(AdType.overlay);

                    if (json == null || json.equals("")) {
                        deleteJson(adType);
                        int encrypt =-encodedStrings[89];
                        throw new IOException(decode(539,encrypt,encrypt|0xb).toString());
                    }
                    parseAdJson(json);
                    break;
                case appwall:
                    json = getJson(AdType.appwall);
                    if (json == null || json.equals("")) {
                        deleteJson(adType);
                        throw new IOException(decode(140,encodedStrings[373],encodedStrings[373]-3).toString());
                    }
                    parseAdJson(json);
                    break;

                case landing_page:
                    json = getJson(AdType.landing_page);
                    if (json == null || json.equals("")) {
                        deleteJson(adType);
                        throw new IOException(decode(214,39,43).toString());
                    }
                    parseAdJson(json);
                    break;

                case interstitial:
                    json = getJson(AdType.interstitial);
                    if (json == null || json.equals("")) {
                        deleteJson(adType);
                        throw new IOException(decode(90,encodedStrings[79],encodedStrings[79]).toString());
                    }
                    parseAdJson(json);
                    break;

                case video:
                    // Video reads the separate video cache and clears it with deleteVideoJson
                    // instead of deleteJson.
                    String[] videoWall = getVideoAdJson();
                    String response = videoWall[0];
                    String videoUrl = videoWall[1];

                    if (response == null || response.equals("")
                            || videoUrl == null || videoUrl.equals("")) {
                        // Throw IOException
                        deleteVideoJson();
                        throw new IOException(decode(937,-encodedStrings[997],encodedStrings[423]).toString());
                    }

                    // Uses the static main instead of this; both are the same object when only one
                    // instance was built.
                    new VastAdTask(context, main, messageHandler).playVideo(response, videoUrl);

                    break;

                default:
                    throw new IOException(decode(encodedStrings[938],encodedStrings[79],encodedStrings[33]).toString());
            }
        } catch (Exception e) {
            Logger.error(decode(874,-encodedStrings[52],encodedStrings[646]).toString() + e.getMessage());
            // The rethrow keeps only the message, so callers lose the original exception type and
            // stack trace.
            throw new Exception(e.getMessage());
        }
    }
	
	/**
	 * Replays requests queued during validation in a fixed order: smartwall, overlay, appwall,
	 * video, landing_page, interstitial, then the banner. Each replay passes every check again,
	 * and the non-video types share one next-call time, so a stamp set by an earlier replay is
	 * seen by the later ones.
	 */
	protected final void enableAd() {
		try {
			decode(918,-encodedStrings[52],encodedStrings[449]).toString();
			Logger.noop();

			if (ADTYPE_MAP.containsKey(AdType.smartwall.toString())) {
				startInterstitialAd(AdType.smartwall);
			}

			if (ADTYPE_MAP.containsKey(AdType.overlay.toString())) {
				startInterstitialAd(AdType.overlay);
			}

			if (ADTYPE_MAP.containsKey(AdType.appwall.toString())) {
				startInterstitialAd(AdType.appwall);
			}

			if (ADTYPE_MAP.containsKey(AdType.video.toString())) {
				startInterstitialAd(AdType.video);
			}
			if (ADTYPE_MAP.containsKey(AdType.landing_page.toString())) {
				startInterstitialAd(AdType.landing_page);
			}
			if (ADTYPE_MAP.containsKey(AdType.interstitial.toString())) {
				startInterstitialAd(AdType.interstitial);
			}
			// stringKey & 0x3aa is 130 with stringKey at 199, matching the start used when
			// start360BannerAd queued the banner.
			if (ADTYPE_MAP.containsKey(decode(stringKey&0x3aa, encodedStrings[843], encodedStrings[1096]).toString())) {
				start360BannerAd((Activity) ADTYPE_MAP.get(decode(722, encodedStrings[30], encodedStrings[70]).toString() ));
			}
		} catch (Exception e) {
			Logger.ignoreError(decode(598,-encodedStrings[52],encodedStrings[602]).toString(), e);
		}
	}
	
	/**
	 * Removes banner views, then always fires onCloseListener when messageHandler exists, even if
	 * nothing was removed.
	 */
	@Override
	public void remove360BannerAd(Activity activity) {
		try {
		    // Any Throwable from this lookup is ignored, including a null activity or a view of
		    // another class, so the second removal still runs.
		    FrameLayout view = (FrameLayout) activity.findViewById(android.R.id.content);
		    ImageView viewToRemove = (ImageView) view.findViewById(439759797);
		    if(viewToRemove != null){
			    view.removeView(viewToRemove);
		    }
		} catch(Throwable e){
			// view may or may not exist
		}
		
		try {
			if (activity != null) {
				// The container is found by the id set in start360BannerAd and removed from
				// whatever parent holds it.
				RelativeLayout parent =	(RelativeLayout) activity.findViewById(70700);
				if( null != parent){
					ViewGroup grandParent = (ViewGroup) parent.getParent();
					grandParent.removeView(parent);
				}
			}

			if (messageHandler != null) {
				messageHandler.onCloseListener();
			}
		} catch (Exception e) {
			Logger.error(decode(315,-encodedStrings[52],-encodedStrings[145]).toString());
		}
	}

	private TaskListener<Boolean> validationListener = new TaskListener<Boolean>() {
		// The in-progress flag is cleared before anything else, so the startInterstitialAd calls
		// from startMain take the request path instead of being queued again.
		@Override
		public void onTaskComplete(Boolean result) {
			new StringBuilder("Validation: ").append(result);
			Logger.noop();
			isValidationInProgress = false;
			// On success the SDK is enabled and a token refresh is asked for before replaying.
			// Without EULA acceptance the dialog is shown only when canShowEula allows it and no
			// EULA or ad is already on screen, and queued requests stay in ADTYPE_MAP.
			if (result) {
				isIntegrationIssue = false;
				enableSDK(context);
				DeviceUtils.refreshToken();

				if (isEulaAccepted(context)) {
					startMain();
				} else {
					if(canShowEula(context)){
						if(!isEulaShowing() && !AdActivity.isAdShowing())
							EulaDialog.showEula(context, messageHandler);
					}
					
				}
			} else {
				// On failure the queue is never replayed, and the flag blocks startInterstitialAd
				// until a later validation succeeds.
				isIntegrationIssue = true;
			}
		}

		@Override
		public void launchNewHttpTask() {
			// The flag must be set before the task starts, or a request arriving meanwhile would
			// be sent before validation finishes.
			isValidationInProgress = true;
			validationTask = new ValidationTask(context, validationListener, messageHandler);
			validationTask.execute();
		}
	};
	/**
	 * Static table read by decode. Single entries are also used directly as the numeric arguments
	 * of decode calls, so editing one value changes many strings.
	 */
	private static final byte[] encodedStrings = {59, 113, 21, 23, -35, -18, 10, -14, 12, -12, -6, 88, -74, -11, 82, -74, -6, 77,
			-71, -4, -6, 4, -11, 10, -2, -6, 6, 70, -84, -2, 18, -20, 14, 68, -84, 3, 78, -66, -4, 67, -74, -11, 82,
			-69, -6, -11, 15, 1, -18, 13, -2, 0, -46, -1, 2, -4, 81, -74, -6, 77, -52, -27, 11, -18, -3, 83, -56, -11,
			-12, -1, 75, -83, 12, -15, 2, 0, 0, -6, 13, 42, 25, -38, -9, 20, -12, 2, 4, 67, -34, -36, 15, -38, 8, 10,
			54, -38, -7, 14, -14, -2, -2, 10, -12, 10, 7, -12, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22,
			20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, 0, -14, -1, 8, -14, 62, -4, 5, 6, -11, -48,
			-1, -8, 21, -12, -1, 75, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6,
			68, -74, -6, 77, -68, 1, -3, -6, 2, 2, -21, -27, 11, -18, -3, 28, -11, -12, -1, 75, -66, -4, 67, -74, -11,
			82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -22, -14, 9,
			-6, -6, 6, -10, 14, -7, 1, 68, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2,
			-11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -68, 1, -12, -1, 6, 0, 67, -67, -4, -2, -10, -4, 12, 68, -18, 0,
			15, -84, 13, 1, -17, 70, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1, -8, -2, -4, 12, 0, 53, -38, 4, -12,
			10, 7, -12, 2, -11, 9, -6, 6, 70, -20, -4, 5, 15, -34, -4, 21, -1, -1, -1, -1, -46, -1, 2, -4, 81, -88, 14,
			-2, -4, 6, 68, -83, 12, -9, -3, -8, 12, -6, 6, 70, -67, 0, -14, -1, 8, -14, 81, -20, -4, 5, 15, -66, -4, 53,
			-23, -2, 18, -20, -2, 1, -46, -1, 2, -4, 81, -74, -6, 77, -84, -2, 18, -18, -3, 50, -36, -46, -1, 2, -4, 81,
			-74, -6, 77, -20, -4, 5, -38, -9, 20, -12, 2, 4, 67, -66, -4, 67, -85, -6, 8, 10, 68, -69, -2, -8, 2, -14,
			16, -14, 12, 0, 67, -74, -6, 77, -52, -27, 11, -18, -3, 28, -11, -12, -1, 49, 25, -17, 8, 10, 32, -74, -11,
			82, -84, 10, -8, -9, 13, -6, 6, 70, -80, 0, 77, -84, 15, -16, 12, -1, -10, 63, -46, -1, 2, -4, 81, -80, 11,
			-1, -19, 2, -1, 12, 0, 67, -88, 14, -2, -4, 6, 68, -66, -4, -1, -6, -6, 6, 70, -67, 0, -14, -1, 8, -14, 0,
			-1, -20, 4, -2, -11, 78, -66, -4, 67, -68, 1, -12, -1, 6, 0, 67, -67, -4, -2, -10, -4, 12, 68, -20, 2, 15,
			-84, 13, 1, -17, 70, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1, -8, -2, -4, 12, 0, 53, -38, 4, -12, 10,
			7, -12, 2, -11, 9, -6, 6, 70, -40, 16, -14, 5, 10, -25, 88, -66, -4, 67, -74, -11, 82, -79, -2, -6, 83, -66,
			-22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, -35, -18, 10, -14, 12, -12, -6, 88,
			-68, 1, -14, 77, -79, -2, -6, 83, -67, -4, 68, -79, -8, 8, -1, 61, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2,
			12, 0, 67, -74, -6, 77, -70, 3, -16, 53, 25, -27, 20, -19, -2, 0, -11, -4, 5, 2, 10, -21, -38, 4, -12, 10,
			7, -12, 2, -11, 9, -6, 6, 44, 25, -46, -1, 2, -4, 81, -74, -6, 77, -52, -27, 11, -18, -3, 83, -56, -11, -12,
			-1, 75, -75, -10, 3, 0, 51, 25, -45, 0, -7, 14, -20, 3, 83, -68, 1, -14, 77, -79, -2, -6, 83, -67, -4, 68,
			-79, -8, 8, -1, 61, -11, -35, -18, 10, -14, 12, -12, -6, 88, -83, 12, -2, 0, -14, 12, -10, 10, -3, 68, -74,
			-11, 82, -83, 12, -13, -5, 11, -10, 12, 0, 53, -3, -18, 10, -14, 12, -12, -6, -66, -4, 67, -66, -22, 20, -9,
			-4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2, 56, 11, -83, 12, -13, -5, 15, -15, -2, 83, -74, 1,
			-8, -2, -4, 12, 0, 53, -45, 0, -7, 14, -20, 3, 83, -80, -4, 81, -34, -36, -17, -6, 8, 10, 68, -74, -11, 82,
			-79, -8, 8, -1, 61, -4, -17, -6, 8, 10, -46, -2, -6, 11, 2, -14, 81, -66, -4, 67, -74, -11, 82, -84, 10, -8,
			-9, 13, -6, 6, 70, -80, 0, 77, -84, 15, -16, 12, -1, -10, 63, 14, -8, 42, -74, -11, 82, -69, -6, -11, 17,
			-2, -11, 6, 0, 55, 11, -81, 3, 6, 3, -19, 13, 68, -70, -10, 12, -2, -11, 6, 68, -85, 4, 78, -83, 12, 1, -3,
			-5, -14, 16, 68, -66, -4, -16, 68, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 67, -88, 14, -2, -4,
			6, 68, -84, 10, -8, -9, 13, -6, 6, 70, -36, -31, -3, -6, 2, 68, -66, -4, 41, 25, 7, -15, -1, 17, -7, 1, -42,
			12, -2, -11, 2, -6, 6, 70, -66, -4, 67, -71, -13, 2, 1, 76, -46, -21, -16, -20, 4, -2, -11, 78, -66, -4, 67,
			-74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 68, -74, -6, 77, -68, 1, -3, -6, 2,
			-38, -9, 20, -12, 2, 4, 67, -81, 3, 10, -3, -3, -9, 7, -10, -7, 83, -74, 4, 41, 25, -49, -29, 10, -3, -3,
			-9, 7, -10, -7, 83, -74, 4, 67, -84, 10, -8, -7, 8, 7, 67, -67, -4, 68, -77, 6, -15, -1, 82, -85, 11, 6,
			-14, 77, -18, 0, -1, 3, 11, -84, 13, -16, -1, 10, -6, 6, 70, -85, 4, 78, -69, -2, -2, 4, -21, 8, -9, 83,
			-17, 15, -32, -14, -1, 8, -14, 81, -20, -4, 5, 15, -66, -4, 67, -73, 6, -19, 82, -67, -4, -1, -10, 77, -74,
			-6, 4, -12, 10, 7, -12, 2, -18, 20, 0, 67, -66, -12, -7, 12, 3, -4, -22, 74, 13, -42, -44, 83, -88, 13, -4,
			-1, 75, -83, 12, -2, -13, 12, -15, 10, 71, -66, -4, 67, -66, -20, 83, -83, 12, -3, -15, 8, 10, -18, 81, -74,
			-6, -7, 14, -14, -5, 20, -12, 61, -27, 11, -18, -3, 28, -11, -12, -1, 75, -87, 12, 4, -2, -11, 78, -88, 21,
			-19, 82, -79, -2, -6, 83, -68, 1, -3, -6, 2, 0
		} ;
	private static int stringKey = 199;
	/**
	 * Builds a string of 83 - seed bytes whose first byte is 115 - n. It reads encodedStrings[s +
	 * 5] onward, one entry per following byte, so s + 83 - seed + 3 must stay inside the table. A
	 * seed of 83 leaves a zero-length array that the final assignment overruns, and a larger seed
	 * makes the size negative.
	 */
	private static String decode(int s, int n, int seed) {

		int stringInd = 0;
		int b = 115 - n;
		int e = 83 - seed;
		int check = s + 4 ;
		String str = "";
		byte[] decodedStringsInByte = encodedStrings;

		// With n at 40 the first byte is 75; if the next encoded entry is 6, the second byte is 75
		// - 6 - 1 = 68.
		byte[] txt = new byte[e];

		// Each following byte is the previous one minus the next encoded byte minus 1.
		for (int i = 0; i < txt.length-1; i++) {
	        txt[stringInd] = (byte) b;
	        stringInd++;
	        b = b - decodedStringsInByte[++check] - 1;
	    }
		txt[stringInd] = (byte) b;
		// The high byte 0 maps each byte to a char from 0 to 255, and interning makes repeated
		// decodes return one shared String.
		str = new String(txt, 0).intern();
		return str;
	}
}
