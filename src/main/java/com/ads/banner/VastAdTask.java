/*
 * Requests a VAST video ad, parses the XML that comes back, and then caches the referenced video,
 * downloads it to external storage, or starts AdActivity to play it, reporting each outcome to a
 * MessageHandler. launchNewHttpTask runs an HttpTask on its own thread, and onTaskComplete hands
 * any non-empty response to handleVast. handleVast stores the parsed XmlParser in a static field
 * that getParser exposes, so the most recently parsed response is shared across every instance.
 * One media type goes through downloadVideo, whose anonymous TaskListener clears a folder, streams
 * the file on another thread and then caches or plays it; other types are cached or played from
 * their remote URL.
 */
package com.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

final class VastAdTask implements TaskListener
{
	private Context context;
	private Main controller;
	private MessageHandler listener;
	/**
	 * Shared by all instances and replaced by each handleVast or playVideo call, so getParser
	 * returns the response parsed last, or null before any parse.
	 */
	private static XmlParser parser;

	static XmlParser getParser()
	{
		return parser;
	}

	public VastAdTask(Context context, Main controller,
			MessageHandler listener)
	{
		this.context = context;
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * Builds a single request parameter whose value depends on whether caching is enabled,
	 * resolves the video request URL, and starts the request on a new named thread so the caller
	 * returns at once.
	 */
	@Override
	public final void launchNewHttpTask()
	{
		try
		{
			List<NameValuePair> vastParams = new ArrayList<NameValuePair>();
			if (AdConfig.isCachingEnabled())
				vastParams.add(new BasicNameValuePair(decodeString(
						-encodedStrings[52], encodedStrings[156],
						encodedStrings[5]), decodeString(offset - 4,
						encodedStrings[57], 176)));
			else
				vastParams.add(new BasicNameValuePair(decodeString(
						-encodedStrings[52], encodedStrings[156],
						encodedStrings[5]), decodeString(encodedStrings[43],
						encodedStrings[57], 176)));

			// Url is initialised with the context before getUrl looks up the videoreq address.
			Url.init(context);
			String vastVideoUrl = Url.getUrl(
					Url.UrlKey.videoreq,
					decodeString(encodedStrings[166], encodedStrings[31],
							encodedStrings[31] | 338));

			// This instance is handed to HttpTask as its TaskListener.
			HttpTask asyncTask = new HttpTask(context, this, vastParams,
					vastVideoUrl, 0, true);

			Thread thread = new Thread(asyncTask, decodeString(
					encodedStrings[16], encodedStrings[292], 137));
			thread.start();
		} catch (NullPointerException e)
		{
			Logger.errorThrowable(decodeString(encodedStrings[183],
					encodedStrings[183] | 28, offset | 416), e);
		} catch (Exception e)
		{
			Logger.errorThrowable(decodeString(encodedStrings[424],
					encodedStrings[178] - 1, 449), e);
		}
	}

	@Override
	public final void onTaskComplete(Object result)
	{
		// The result must be a String or null, because the cast runs before any check. Null or
		// empty responses call noAdListener, and only when a listener is set; anything else is
		// handled as a non-smart-wall ad.
		String vastVideoXml = (String) result;
		Logger.info(new StringBuilder(decodeString(encodedStrings[183],
				26 | encodedStrings[183], encodedStrings[175])).append(
				vastVideoXml).toString());
		if (vastVideoXml == null || vastVideoXml.equals(""))
		{
			Logger.warn(decodeString(encodedStrings[183], encodedStrings[200],
					134));
			if (listener != null)
				listener.noAdListener();
			return;
		}
		this.handleVast(vastVideoXml, false);
	}

	/**
	 * This method parses the vast xml response and downloadVideo or plays video
	 * 
	 * @param vastVideoXml
	 *            response from server for video ad call.
	 */
	final void handleVast(String vastVideoXml, boolean isSmartWall)
	{
		try
		{
			// Runs before parsing, so it happens even when parsing or any later step throws.
			controller.setNextVideoAdCall();
			StringReader sr = new StringReader(vastVideoXml);
			// Once the constructor returns, the static parser holds this response, even if the
			// media lookups below then fail.
			parser = new XmlParser(sr);

			// A missing key here or in the media file map gives a NullPointerException. The
			// generic catch logs it and reports it to the listener as an error.
			XmlParser.Creative creative = (XmlParser.Creative) (parser
					.getMediaFiles().get(decodeString(encodedStrings[16],
							encodedStrings[156], 368)));

			HashMap<?, ?> mediaFile = creative
					.getMediaFiles().get(decodeString(encodedStrings[16],
					encodedStrings[324], 176));
			String videoUrl = mediaFile.get(
					decodeString(encodedStrings[145], encodedStrings[324], 287))
					.toString();
			String mime_type = mediaFile.get(
					decodeString(encodedStrings[312], encodedStrings[324] + 1,
							162)).toString();

			// An empty URL takes the error branch, which logs it and calls onAdError.
			if (videoUrl != null && !videoUrl.equals(""))
			{
				// Only the one matching type is downloaded to local storage first; every other
				// type keeps its remote URL, which is cached or played as is.
				if (mime_type != null
						&& mime_type.equals(decodeString(encodedStrings[13],
								57, encodedStrings[15])))
					downloadVideo(vastVideoXml, videoUrl, isSmartWall);
				else
				{
					if (AdConfig.isCachingEnabled())
					{
						// saveVideoJson stores the XML with the remote URL, and the ad is reported
						// cached only when it returns true. A smart-wall ad also saves the XML
						// under the smartwall type and sets the smart-wall flag before onAdCached
						// runs, so the listener sees that state already set.
						if (controller.saveVideoJson(vastVideoXml, videoUrl))
						{
							if(isSmartWall)
							{
								controller.saveJson(AdConfig.AdType.smartwall, vastVideoXml);
								controller.setSmartWallAd(true);
								listener.onAdCached(AdConfig.AdType.smartwall);
							}
							else
								listener.onAdCached(AdConfig.AdType.video);
						}						
						else
							listener.onAdError(decodeString(encodedStrings[424],
									encodedStrings[178], 279));
					} else
					{
						// Without caching the ad plays at once. FLAG_ACTIVITY_NEW_TASK lets
						// startActivity work from a context that is not an Activity, and the video
						// URL travels as the intent data.
						Logger.error(decodeString(encodedStrings[312],
								encodedStrings[200], offset | 400) + videoUrl);
						Intent intent = new Intent(context, AdActivity.class);
						intent.setAction(decodeString(encodedStrings[16],
								encodedStrings[16] | 61, 155));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setData(Uri.parse(videoUrl));
						context.startActivity(intent);
						controller.setNextVideoAdCall();
					}
				}
			} else
			{
				Logger.error(new StringBuilder(decodeString(-encodedStrings[181],
						encodedStrings[424], 364)).append(videoUrl).toString());
				listener.onAdError(decodeString(-encodedStrings[181],
						-encodedStrings[150], encodedStrings[16]));
			}
		} catch (XmlParser.VastException e)
		{
			// VAST failures, parse errors and other exceptions reach the listener. Errors are
			// logged and end silently.
			listener.dispatchEvent(e.getCode(), e.getMessage());
		} catch (XmlParser.InvalidVastXML e)
		{
			listener.onAdError(e.getMessage());
		} catch (XmlPullParserException e)
		{
			// Pull-parser errors and other exceptions are both logged and sent to onAdError with a
			// fixed message; a Throwable that is not an Exception, such as an Error, is only
			// logged.
			Logger.errorThrowable(decodeString(encodedStrings[424],
					-encodedStrings[44], 64 | -encodedStrings[44]), e);
			listener.onAdError(decodeString(encodedStrings[424],
					-encodedStrings[44], 64 | -encodedStrings[44]));
		} catch (Exception e)
		{
			Logger.errorThrowable(decodeString(encodedStrings[424],
					-encodedStrings[44], 16 | offset), e);
			listener.onAdError(decodeString(encodedStrings[424],
					-encodedStrings[44], 16 | offset));
		} catch (Throwable e)
		{
			Logger.errorThrowable(decodeString(encodedStrings[424],
					-encodedStrings[44], encodedStrings[33]), e);
		}
	}

	/**
	 * This method downloads video from the video download url to the
	 * SD card storage. Creates an aps specific folder in the SD card and deletes
	 * all files in the folder. If caching is enabled then it
	 * caches the vast response and the video on the device.
	 * 
	 * After video download call directly play after download if cache is "false".
	 * 
	 * @param vastVideoXml
	 *            vast response from server for video ad call
	 * 
	 * @param videoUrl
	 *            Video download url
	 */
	private void downloadVideo(String vastVideoXml, final String videoUrl,
			final boolean smartWall)
	{
		// The external storage state is checked first; on the rejecting branch the listener gets
		// onAdError with the state appended, and nothing is written.
		try
		{
			String external_storage = Environment.getExternalStorageState();
			if (!(external_storage.equals(decodeString(encodedStrings[184],
							encodedStrings[184] | 52, 168))
							&& !external_storage.equals(decodeString(
									encodedStrings[184], encodedStrings[324] - 1,
									482))))
			{
				listener.onAdError(new StringBuilder(decodeString(
						encodedStrings[251], encodedStrings[16],
						encodedStrings[16] | 243)).append(external_storage)
						.toString());
				return;
			}
			// launchNewHttpTask prepares the folder and starts the download thread, and cacheVideo
			// reports the outcome when given the file path or null. cachePath is shared by the
			// two.
			TaskListener<String> downloadTask = new TaskListener()
			{
				// Stays empty if the folder can be neither found nor created.
				String cachePath = "";
				private static final byte[] encodedStrings = {45, -123, -52, 79, 20, -19, -2, 20, -3, -4};
				private static int offset = 239;

				@Override
				public final void onTaskComplete(Object result)
				{
					// Passes the path, or null, to cacheVideo, which handles both.
					String videoFilePath = (String) result;
					cacheVideo(videoFilePath);
				}

				public final void cacheVideo(String videoFile)
				{
					new StringBuilder("Video file: ").append(videoFile);
					Logger.noop();
					try
					{
						// After a download this runs on the dwn_video thread, so these listener
						// calls and startActivity happen off the caller's thread. A null or empty
						// path is reported through noAdListener, not as an error. With caching on,
						// the local file path is saved; smart-wall ads here call onAdCached before
						// setSmartWallAd.
						if (videoFile != null && !videoFile.equals(""))
						{
							if (AdConfig.isCachingEnabled())
							{
								if (controller.saveVideoJson(vastVideoXml,
										videoFile))
								{
									if(smartWall)
									{
										controller.saveJson(
												AdConfig.AdType.smartwall, vastVideoXml);
										listener.onAdCached(AdConfig.AdType.smartwall);
										controller.setSmartWallAd(true);
									}
										
									else
										listener.onAdCached(AdConfig.AdType.video);
								} else
									listener.onAdError("Failed to cache Video ad");
							} else
							{
								Intent intent = new Intent(context,
										AdActivity.class);
								intent.setAction(decodeString(0, 0, 0)
										.intern());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.setData(Uri.parse(videoFile));
								context.startActivity(intent);
								controller.setNextVideoAdCall();
							}
						} else
						{
							Logger.error("Not able to download video");
							listener.noAdListener();
						}
					} catch (Exception e)
					{
						Logger.errorThrowable("Error occured while download video", e);
						listener.onAdError("Error occured while download video");
					}
				}

				/**
				 * This method is used to download the video to specific aps
				 * cache directory. If the directory exists it renames the
				 * directory, deletes the renamed one and creates it again,
				 * else creates one.
				 * 
				 * async method
				 */
				@Override
				public final void launchNewHttpTask()
				{
					// An existing folder is renamed to its own path with the current millisecond
					// count appended, for example aps_video followed by digits, and that copy is
					// deleted before the folder is recreated. If the rename fails, the old folder
					// stays and is reused as the cache path.
					try
					{
						File sdcard = Environment.getExternalStorageDirectory();
						File dir = new File(sdcard, "aps_video");
						if (dir.exists() && dir.isDirectory())
						{
							File renamedDir = new File(dir.getAbsolutePath()
									+ System.currentTimeMillis());
							boolean renamed = dir.renameTo(renamedDir);

							new StringBuilder("File renamed: ").append(renamed);
							Logger.noop();
							DeviceUtils.deleteRecursively(renamedDir);
							dir.mkdirs();
							cachePath = dir.getAbsolutePath();
						} else if (dir.mkdirs() == true)
							cachePath = dir.getAbsolutePath();

						// The transfer runs on its own thread, so launchNewHttpTask returns before
						// the file exists. On success run calls cacheVideo with the path and
						// returns; each caught exception falls through to cacheVideo(null).
						Thread thread = new Thread(new Runnable()
						{
							@Override
							public final void run()
							{
								try
								{
									URL url = new URL(videoUrl);
									URLConnection uc = url.openConnection();
									// Connect and read each time out after 7000 ms; a timeout is
									// caught below as SocketTimeoutException and ends in
									// cacheVideo(null).
									uc.setConnectTimeout(7000);
									uc.setReadTimeout(7000);
									uc.connect();
									Logger.info(new StringBuilder("Content-length: ")
											.append(uc.getContentLength()).toString());
									InputStream input = uc.getInputStream();

									File videoFile = new File(cachePath,
											"ad_video.mp4");
									try
									{
										// An earlier ad_video.mp4 is removed first. A failed
										// delete goes only to the no-op logger and the write still
										// proceeds, because FileOutputStream truncates an existing
										// file.
										if (videoFile.exists() == true)
											videoFile.delete();
									} catch (Exception e)
									{
										new StringBuilder("error in file deletion: ")
												.append(e.getMessage());
										Logger.noop();
									}

									FileOutputStream output = new FileOutputStream(
											videoFile);

									// Copies in 1024-byte chunks until read returns -1, so a
									// 2500-byte body is written as 1024, 1024 and 452 bytes.
									byte[] videoBuff = new byte[1024];
									int readCount = 0;
									while ((readCount = input.read(videoBuff)) > 0)
										output.write(videoBuff, 0, readCount);

									output.close();
									input.close();
									cacheVideo(videoFile.getAbsolutePath());
									return;
								} catch (SocketTimeoutException e)
								{
									Logger.warn(new StringBuilder(
											"SocketTimeoutException Thrown: ").append(
											e.getMessage()).toString());
								} catch (MalformedURLException e)
								{
									Logger.warn(new StringBuilder(
											"MalformedURLException Thrown: ").append(
											e.getMessage()).toString());
								} catch (IOException e)
								{
									Logger.warn(new StringBuilder(
											"IOException Thrown: ").append(e.getMessage())
											.toString());
								} catch (Exception e)
								{
									Logger.warn(new StringBuilder("Exception Thrown: ")
											.append(e.getMessage()).toString());
								}
								cacheVideo(null);
							}
						}, "dwn_video");
						thread.start();
					} catch (Exception e)
					{
						Logger.warn(new StringBuilder("Exception Thrown: ")
								.append(e.getMessage()).toString());
						cacheVideo(null);
					} catch (Throwable e)
					{
						Logger.warn(new StringBuilder("Throwable: ").append(
								e.getMessage()).toString());
						cacheVideo(null);
					}
				}

				// Decodes a fixed 7-character string from this class's byte table.
				private static String decodeString(int offset, int idx,
						int sperm)
				{
					// All three arguments are ignored. The first character is 118; each later one
					// is the previous value minus the next table byte minus one, reading indexes 4
					// to 9, six bytes for the seven characters.
					byte[] keyEnc = encodedStrings;
					int caret = 118;
					int k = 4;
					int i = -1;
					byte[] result = new byte[7];
					if (keyEnc == null)
					{
						caret = -k + caret - 1;
						k = 4 + 1;
					}
					for (;;)
					{
						i++;
						result[i] = (byte) caret;
						if (i == 6)
							return new String(result, 0);
						caret = -keyEnc[k] + caret - 1;
						k++;
					}
				}
			};
			// HttpTask is initialised with the context before the download task runs.
			HttpTask.init(context);
			// This only prepares the folder and spawns the download thread, so downloadVideo
			// returns before the video is fetched.
			downloadTask.launchNewHttpTask();
		} catch (Exception e)
		{
			// Failures while building or starting the task are only logged; the listener gets no
			// callback.
			Logger.errorThrowable(decodeString(
					encodedStrings[312], -encodedStrings[73], 149),
					e);
		}
	}

	/**
	 * Play the video directly from URL which comes from the server.
	 * 
	 * 
	 * @param vastVideoData
	 *            Vast xml response from the server
	 * @param videoUrl
	 *            Video url to play.
	 */
	final void playVideo(String vastVideoData, String videoUrl)
	{
		// The XML is parsed only so the static parser holds it for getParser. Unlike handleVast,
		// no media checks or caching happen before AdActivity starts with the given URL, and any
		// failure, including a parse error, is only logged with no listener callback.
		try
		{
			StringReader vastReader = new StringReader(vastVideoData);
			parser = new XmlParser(vastReader);
			Logger.info(new StringBuilder(decodeString(encodedStrings[251],
					encodedStrings[200], encodedStrings[180])).append(videoUrl)
					.toString());

			Intent intent = new Intent(context, AdActivity.class);
			intent.setAction(decodeString(encodedStrings[16],
					encodedStrings[16] | 61, 155));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setData(Uri.parse(videoUrl));
			context.startActivity(intent);
			controller.setNextVideoAdCall();
		} catch (Throwable e)
		{
			Logger.errorThrowable(decodeString(encodedStrings[424],
					-encodedStrings[154], 412), e);
		}
	}

	// Decodes a string from the encoded byte table; the arguments select
	// the start character, the length and the table position.
	private static String decodeString(int offset, int idx, int sperm)
	{
		// Each argument is taken from a constant: the first character is 118 minus offset, the
		// length is 68 minus idx, and bytes are read from index 493 minus sperm onward. With idx
		// 60 and sperm 176 the result has 8 characters, built from table bytes 317 to 323. idx
		// must be below 68, since a zero length fails at the first store and a negative one when
		// the array is created.
		byte[] keyEnc = encodedStrings;
		int pos = 492 - sperm;
		int length = 68 - idx;
		int caret = 118 - offset;
		byte[] result = new byte[length];
		int i = 0;
		if (keyEnc == null)
			caret = -caret + length - 1;
		for (;;)
		{
			pos++;
			// The int is cut to its low 8 bits, and the String constructor with high byte 0 maps
			// each byte to a character from 0 to 255.
			result[i] = (byte) caret;
			i += 1;
			if (i == length)
				return new String(result, 0).intern();
			caret = -keyEnc[pos] + caret - 1;
		}
	}

	/**
	 * Read by every decodeString call in this class; call sites also pass single entries, negated
	 * or combined with offset, as the arguments themselves.
	 */
	private static final byte[] encodedStrings = { 24, 112, 20, 5, -20, 4, -2,
			-11, 78, -66, -4, -3, -7, 6, -7, 14, 0, 4, -20, 2, -2, -8, 6, -18,
			12, 3, -14, -8, 88, -85, -6, 8, 10, 68, -84, -2, 1, 12, 3, -13, 3,
			-6, 6, 70, -46, -1, 2, -4, 81, -80, 11, -1, -19, 2, -1, 12, 0, 67,
			-88, 14, -2, -4, 6, 68, -71, 0, -16, 16, -6, -2, -6, 6, 70, -55,
			-20, 4, -2, -11, 78, -66, -4, -46, -1, 2, -4, 81, -80, 11, -1, -19,
			2, -1, 12, 0, 67, -88, 14, -2, -4, 6, 68, -84, 10, -8, -9, 13, -6,
			6, 70, -87, 12, 4, -2, -11, 78, -71, -13, 2, 1, 76, -68, 1, -3, -6,
			2, 12, 4, -2, -11, -36, 67, -86, 2, 5, 75, -74, -11, 82, -74, -6,
			-9, 20, -12, 2, 4, 41, 25, 24, -11, 33, -52, 26, -6, 22, -23, -46,
			63, -48, 4, 27, -37, -11, 27, 1, -22, -14, 21, 26, -15, -37, 24, 29,
			13, -54, 7, 47, 1, -71, 31, -24, 38, -53, 21, 32, 9, 6, -40, 0, 9,
			29, -42, 1, 4, -25, 16, 1, -34, 4, 38, -35, 43, -46, 11, 33, 3, -1,
			-25, 0, -6, 7, 26, -36, -4, 6, -46, -1, 2, -4, 81, -80, 11, -1, -19,
			2, -1, 12, 0, 67, -88, 14, -2, -4, 6, 68, -68, 1, -3, -6, -2, -6, 6,
			70, -87, 12, 4, -2, -11, 78, -66, -4, 14, 35, -36, -31, -18, 13, 67,
			-1, -74, -11, 82, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2,
			-11, 6, 68, -71, -10, -4, 81, -68, 1, -3, -6, -2, -6, 6, 70, -87,
			12, 4, -2, -11, 64, 13, -52, 14, 35, -36, -31, -18, 13, 67, -84, -2,
			4, -4, 16, -7, 1, 68, -84, -2, 18, -20, 14, 42, 25, 12, 4, -2, -11,
			63, -63, -4, 59, -3, -7, 6, -7, 14, 0, -2, -8, 2, -14, 16, -14, -8,
			20, -19, -2, 20, -3, -4, -12, -9, 8, 1, -4, 13, -4, 13, -20, 4, -2,
			-11, 20, -19, -2, -20, 4, -2, -11, 78, -66, -4, 67, -83, 12, -15, 2,
			0, 0, -6, 13, 68, -74, -11, 82, -79, -8, 8, -1, -46, -1, 2, -4, 81,
			-74, -6, 77, -81, 14, -18, -2, 13, 14, -20, 4, -2, -11, 45, -36, 50,
			-46, -1, 2, -4, 81, -74, -6, 77, -81, 14, -18, -2, 13, 14, -20, 4,
			-2, -11, 45, -36, 49, -46, -1, 2, -4, 81, -74, -6, 77, -81, 14, -18,
			-2, 13, 14, -20, 4, -2, -11, 45, -36, 48, -20, 4, -2, -11, 78, -34,
			-36, 41, 25, -22, -8, -9, 13, -6, 6, 70, -66, -4, 67, -71, -13, 2,
			1, 76, -68, 1, -3, -6, -2, -6, 6, 43, 26, -3, 2, 7, -12, 12, -15,
			-1, 9, -14, 16, 1, -3, -6, 2, -36, 67, -70, -14, -1, 2, -4, 81, -80,
			11, -1, -19, 2, 12, 0 };

	/**
	 * Only read as an argument input at decodeString call sites; the shown code never assigns it.
	 */
	private static int offset = 73;
}
