/*
 * Sends HTTP requests through a lazily built singleton that owns two async clients: a general one
 * for downloads, GETs and most posts, and a priority one with a smaller pool and a 15-second
 * timeout used only by postPriority. JSON requests report through ResponseCallBack. A request that
 * fails with a URL naming the main host but not the backup is resent once with the backup host
 * swapped in, except form posts whose params carry "filedata". The circular-redirect flag and the
 * Tk-Sign header are set on the shared client, so they carry over to every later request made
 * through it.
 */
package com.talmeno.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import com.velmeren.utils.UserSig;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import com.talmeno.manage.WhiteBoardConfig;
import org.json.JSONObject;

public class HttpHelp {
	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * object.
	 */
	private static volatile HttpHelp instance = null;
	/**
	 * Used by downloads, GETs and all non-priority posts, so its pool, redirect flag and headers
	 * are shared by all of those calls.
	 */
	private final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Kept apart so postPriority requests never queue behind the general pool; only postPriority
	 * and its retries use it.
	 */
	private final AsyncHttpClient priorityClient = new AsyncHttpClient();
	/**
	 * A failed URL that contains this and not BACKUP_LINE gets one retry with every occurrence
	 * replaced by BACKUP_LINE.
	 */
	private static final String MAIN_LINE = "api.lessonhost-main.example";
	private static final String BACKUP_LINE = "api.lessonhost-backup.example";
	/** The room's web server, "https://host:port", that the room's ClientAPI paths go under. */
	public static String httpRequstUrl() {
		return "https://" + WhiteBoardConfig.getsInstance().getFileServerUrl() + ":"
				+ WhiteBoardConfig.getsInstance().getFileServerPort();
	}

	/**
	 * 创建单例对象
	 * 
	 * @return 实例化对象
	 */
	public static HttpHelp getInstance() {
		// The outer check skips locking once the instance exists, and the inner one stops two
		// threads that both saw null from each building one.
		if (null == instance) {
			synchronized (HttpHelp.class) {
				if (null == instance) {
					instance = new HttpHelp();
				}
			}
		}
		return instance;
	}

	/**
	 * 构造函数，私有，单例模式
	 */
	private HttpHelp() {
		// Tasks fill 7 core threads first, then wait in a queue of up to 64, and only then grow
		// the pool toward 30 threads. Past 30 running plus 64 queued, the oldest queued request is
		// dropped, and its callback never runs.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(
				7, // minPoolSize
				30, //maxPoolSize
				60, //存活时间
				TimeUnit.SECONDS, //时间单位
				new LinkedBlockingQueue<>(64), //容量64
				new ThreadPoolExecutor.DiscardOldestPolicy()
		);
		// Every request on client, whether download, GET or post, runs on this pool.
		client.setThreadPool(pool);
		// Same pattern on a smaller scale: 3 core threads, a queue of 16, then up to 10 threads,
		// so 26 requests can be held before the oldest queued one is discarded.
		ThreadPoolExecutor priorityPool = new ThreadPoolExecutor(
				3,
				10,
				60,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<>(16),
				new ThreadPoolExecutor.DiscardOldestPolicy()
		);
		priorityClient.setThreadPool(priorityPool);
		// 15 000 ms, meaning 15 seconds; client keeps the library's default timeout.
		priorityClient.setTimeout(15 * 1000);

		// The instance field is assigned only after the constructor returns, so it is still null
		// the first time through; any later construction throws.
		if (null != instance) {
			throw new RuntimeException("instance is exist!");
		}
	}

	public void cancel() {
		// Passing true lets running requests be interrupted as well as queued ones being
		// cancelled, on both clients.
		client.cancelAllRequests(true);
		priorityClient.cancelAllRequests(true);
	}

	public void downLoadFile(String url, File file, final DownLoadFileCallBack downLoadFileCallBack) {
		// The handler writes the response body into file. Each callback is skipped when
		// downLoadFileCallBack is null.
		FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler = new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
				if (null != downLoadFileCallBack) {
					downLoadFileCallBack.onFailure(i, file, throwable);
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (null != downLoadFileCallBack) {
					downLoadFileCallBack.onProgress(bytesWritten, totalSize);
				}
			}

			@Override
			public void onSuccess(int i, Header[] headers, File file) {
				if (null != downLoadFileCallBack) {
					downLoadFileCallBack.onSuccess(i, file);
				}
			}
		};

		// Downloads get no backup-host retry; a failure goes straight to the callback.
		client.get(url, fileAsyncHttpResponseHandler);
	}

	public void downLoad(String url, String[] types, final DownLoadCallBack downLoadCallBack) {
		// Sets the flag on the shared client and leaves it there, so later GETs and sendPost calls
		// inherit it until post() clears it.
		client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", Boolean.TRUE);
		// types lists the accepted content types; a response of another type is reported through
		// onFailure instead of onSuccess.
		BinaryHttpResponseHandler fileAsyncHttpResponseHandler = new BinaryHttpResponseHandler(types) {
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (null != downLoadCallBack) {
					downLoadCallBack.onFailure(i, bytes, throwable);
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (null != downLoadCallBack) {
					downLoadCallBack.onProgress(bytesWritten, totalSize);
				}
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (null != downLoadCallBack) {
					downLoadCallBack.onSuccess(i, bytes);
				}
			}
		};

		client.get(url, fileAsyncHttpResponseHandler);
	}

	/**
	 * 设置GET方式来访问url
	 * 
	 * @param url
	 *            目标地址
	 * @param responseCallBack
	 *            返回的json数据
	 */
	public void onGet(final String url, final ResponseCallBack responseCallBack) {
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (responseCallBack != null) {
					responseCallBack.success(statusCode, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Reached when the error body is not parsed as a JSON object.
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					onGet(urlNew, responseCallBack);
				}else {
					if (responseCallBack != null) {
						try {
							// The raw body is parsed again; if it is not a JSON object, an empty
							// JSONObject is passed instead.
							JSONObject jsonObject = new JSONObject(responseString);
							responseCallBack.failure(statusCode, throwable, jsonObject);
						} catch (JSONException e) {
							responseCallBack.failure(statusCode, throwable, new JSONObject());
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					onGet(urlNew, responseCallBack);
				}else {
					if (responseCallBack != null) {
						responseCallBack.failure(statusCode, throwable, errorResponse);
					}
				}
			}
		});
	}

	/**
	 * 设置GET方式来访问url
	 * 
	 * @param url
	 *            目标地址
	 * @param requestParams
	 *            请求参数
	 * @param responseCallBack
	 *            返回的json数据
	 */
	public void onGet(final String url, final RequestParams requestParams, final ResponseCallBack responseCallBack) {
		// Works like the one-argument onGet, and the retry resends the same requestParams.
		client.get(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (responseCallBack != null) {
					responseCallBack.success(statusCode, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					onGet(urlNew,requestParams, responseCallBack);
				}else {
					if (responseCallBack != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							responseCallBack.failure(statusCode, throwable, jsonObject);
						} catch (JSONException e) {
							responseCallBack.failure(statusCode, throwable, new JSONObject());
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					onGet(urlNew,requestParams, responseCallBack);
				}else {
					if (responseCallBack != null) {
						responseCallBack.failure(statusCode, throwable, errorResponse);
					}
				}
			}
		});
	}

	/**
	 * Shared by post, postRedirects and postSign. It leaves the redirect flag alone, so each
	 * request runs with whatever the last caller set on client.
	 */
	private void sendPost(final String url, RequestParams requestParams,
						  final ResponseCallBack responseCallBack) {
		client.post(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (responseCallBack != null) {
					responseCallBack.success(statusCode, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Requests carrying "filedata" are never resent to the backup host, so an upload
				// is sent at most once. The retry goes through sendPost, so it leaves the
				// circular-redirect setting as it is.
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE) &&
						(requestParams == null || !requestParams.has("filedata"))){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					sendPost(urlNew,requestParams, responseCallBack);
				}else {
					if (responseCallBack != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							responseCallBack.failure(statusCode, throwable, jsonObject);
						} catch (JSONException e) {
							responseCallBack.failure(statusCode, throwable, new JSONObject());
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The same host and "filedata" rule as the string branch.
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)&&
						(requestParams == null || !requestParams.has("filedata"))){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					sendPost(urlNew,requestParams, responseCallBack);
				}else {
					if (responseCallBack != null) {
						responseCallBack.failure(statusCode, throwable, errorResponse);
					}
				}
			}
		});
	}
	/**
	 * 使用优先级客户端发送post
	 */
	private void sendPostPriority(final String url, RequestParams requestParams,
						  final ResponseCallBack responseCallBack) {
		// Uses the same retry rule as sendPost, but every attempt runs on priorityClient.
		priorityClient.post(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (responseCallBack != null) {
					responseCallBack.success(statusCode, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE) &&
						(requestParams == null || !requestParams.has("filedata"))){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					// The retry goes through postPriority, which sets priorityClient's redirect
					// flag to false again before resending.
					postPriority(urlNew,requestParams, responseCallBack);
				}else {
					if (responseCallBack != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							responseCallBack.failure(statusCode, throwable, jsonObject);
						} catch (JSONException e) {
							responseCallBack.failure(statusCode, throwable, new JSONObject());
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)&&
						(requestParams == null || !requestParams.has("filedata"))){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					postPriority(urlNew,requestParams, responseCallBack);
				}else {
					if (responseCallBack != null) {
						responseCallBack.failure(statusCode, throwable, errorResponse);
					}
				}
			}
		});
	}
	/**
	 * The signature is built from a fixed label, companyID, sdkSecretKey and time, and sent as the
	 * Tk-Sign header. Because it is added to the shared client, it also goes with every later
	 * request on client, not just this one.
	 */
	public void postSign(String url,String companyID,String sdkSecretKey,long time,RequestParams requestParams,ResponseCallBack responseCallBack) {


		String sign = UserSig.
				GenerateUserSig("tk-ui", companyID, sdkSecretKey, String.valueOf(time));
		client.addHeader("Tk-Sign",sign);
		sendPost(url, requestParams, responseCallBack);
	}

	public void postRedirects(String url, RequestParams requestParams,
			ResponseCallBack responseCallBack) {
		// This must be set before sendPost, because the flag is read from the shared client when
		// the request runs. It stays on until post() clears it; a backup retry leaves it as it is.
		client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", Boolean.TRUE);
		sendPost(url, requestParams, responseCallBack);
	}

	/**
	 * Sends the entity as an application/json body. This path has no "filedata" check, and the
	 * retry resends the same entity and Context.
	 */
	public void post(Context activity, final String url, StringEntity stringEntity,
					 final ResponseCallBack responseCallBack){
		client.post(activity, url, stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (responseCallBack != null) {
					responseCallBack.success(statusCode, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					post(activity,urlNew,stringEntity, responseCallBack);
				}else {
					if (responseCallBack != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							responseCallBack.failure(statusCode, throwable, jsonObject);
						} catch (JSONException e) {
							responseCallBack.failure(statusCode, throwable, new JSONObject());
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (!url.contains(BACKUP_LINE)&&url.contains(MAIN_LINE)){
					String urlNew =  url.replace(MAIN_LINE,BACKUP_LINE);
					post(activity,urlNew,stringEntity, responseCallBack);
				}else {
					if (responseCallBack != null) {
						responseCallBack.failure(statusCode, throwable, errorResponse);
					}
				}
			}
		});
	}

	public void postSign(Context activity, final String url, String companyID, String sdkSecretKey, long time,
						 JSONObject jsonObject,
						 final ResponseCallBack responseCallBack) {
		// Serialised to UTF-8 JSON text; a null jsonObject throws here before anything is sent.
		StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
		String sign = UserSig.
				GenerateUserSig("tk-ui", companyID, sdkSecretKey, String.valueOf(time));
		client.addHeader("Tk-Sign",sign);
		post(activity, url, stringEntity, responseCallBack);
	}

	public void post(String url, ResponseCallBack responseCallBack) {
		// An empty RequestParams has no "filedata" key, so the request keeps its backup-host
		// retry.
		RequestParams requestParams = new RequestParams();
		post(url, requestParams, responseCallBack);
	}

	public void post(String url, final RequestParams requestParams,
			final ResponseCallBack responseCallBack) {
		// Clears the flag that postRedirects or downLoad may have turned on, so it applies to any
		// request on client that runs after this point.
		client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",  Boolean.FALSE);
		sendPost(url, requestParams, responseCallBack);
	}
	public void postPriority(String url, final RequestParams requestParams,
							final ResponseCallBack responseCallBack) {
		// priorityClient has its own params, so this flag never touches client.
		priorityClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",  Boolean.FALSE);
		sendPostPriority(url, requestParams, responseCallBack);
	}
}
