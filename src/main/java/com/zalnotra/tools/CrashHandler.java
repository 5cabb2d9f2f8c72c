/*
 * Writes uncaught exceptions to a text file on external storage and uploads the file saved by an
 * earlier run. The constructor reads the stored path under "carsh-file-name". If the path is
 * non-empty, it shows the dialog when FunctionSetManage.isSkip() is true and starts the upload
 * either way. It then installs itself as the default handler. On a crash, uncaughtException writes
 * the stack-trace chain to a file, stores that path, and hands the crash to the previous handler.
 * A finished upload deletes the file and clears the stored path, so the next start does not send
 * it again.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talmeno.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.utils.DataUtil;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 如果crash发生时，保存crash日志到本地
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	//系统默认的UncaughtException处理类
	private final Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Kept so the crash-time code can reach the app's file directory and preferences.
	 */
	private Activity activity;

	public CrashHandler(Activity context) {
		activity = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		String carshStr =  SharePreferenceUtil.getString(context, "carsh-file-name", "");
		if (!TextUtils.isEmpty(carshStr)) {
			if (FunctionSetManage.getInstance().isSkip()) {
				showDialog(context, carshStr);
			}
			// The upload is asynchronous and runs whether or not the dialog was shown.
			UploadCarshFile(carshStr, context);
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 *
	 * @Description crash的日志上传到服务器
	 * @param filePath   --- 文件的路径
	 * @param context	 ---Activity的上下文
	 */
	public static void UploadCarshFile(final String filePath, final Activity context) {
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		File carshFile = null;
		try {
			// If the file does not exist, put throws FileNotFoundException. The exception is only
			// printed and the PUT is still sent without the file part.
			carshFile = new File(filePath);
			// The part name is the last path segment, so "/a/talk/crash/crash-X.txt" becomes
			// "crash-X.txt".
			params.put("carsh-files",carshFile,
					"text/plan", filePath.substring(filePath.lastIndexOf("/")+1));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Each call gets its own pool: 2 core threads, up to 20, a queue of 64, and the oldest
		// queued task dropped when full. Core threads may time out, so idle threads end after 60
		// seconds.
		ThreadPoolExecutor threadPool = new ThreadPoolExecutor(2, 20, 60,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(64),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		threadPool.allowCoreThreadTimeOut(true);
		httpClient.setThreadPool(threadPool);

		// The target URL is CRASH_URL, then the enterprise value, then "/", then the file name.
		httpClient.put(context, Config.CRASH_URL+
						FunctionSetManage.getInstance().getCarshEnterprise()+"/"+filePath.substring(filePath.lastIndexOf("/")+1),
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// JsonHttpResponseHandler calls this String overload when the body is not
						// parsed as JSON, so a 201 with such a body arrives here and is treated as
						// delivered. Other failures keep the file and the stored path, so the next
						// construction tries again.
						if (statusCode == 201 ) {
							File file = new File(filePath);
							file.delete();
							SharePreferenceUtil.putString(context, "carsh-file-name", "");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						File file = new File(filePath);
						file.delete();
						SharePreferenceUtil.putString(context, "carsh-file-name", "");

					}
				});
	}


	/**
	 * 保存错误日志
	 */
	public static String saveCrashInfoToFile(Activity context, String ex) {
		// An empty trace returns "". When "" is stored, the constructor skips the upload.
		if (TextUtils.isEmpty(ex)) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("\nUi-Version:" + Tools.getVersion() + "\n");
		sb.append("Android-Version:" + android.os.Build.VERSION.RELEASE +  "\n");
		sb.append("TalkSdk-Version:" + TKRoomManager.getInstance().SDKVERSION + "\n");
		if (StringUtils.isNotEmpty(RoomInfo.getInstance().getSerial())) {
			sb.append("TalkSerial:" + RoomInfo.getInstance().getSerial() + "\n");
		}
		if (StringUtils.isNotEmpty(TKUserUtil.mySelf().getPeerId())) {
			sb.append("TalkPeeId:" + TKUserUtil.mySelf().getPeerId() + "\n");
		}
		sb.append("AndroidPhone-Model:" + android.os.Build.BRAND + "--" + android.os.Build.MODEL + "\n\n");
		sb.append("CrashLog:");
		// The name is "crash-" plus the date, plus "--" and the room serial when there is one,
		// then ".txt".
		String timestamp = StringUtils.isNotEmpty(RoomInfo.getInstance().getSerial()) ? "crash-" + DataUtil.getSimpleDate() + "--"+RoomInfo.getInstance().getSerial() +".txt" : "crash-" + DataUtil.getSimpleDate()  + ".txt";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String filePath = FileUtils.getFilePath(context.getApplicationContext(),"/talk/crash/");
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				sb.append(ex);
				String result = sb.toString();
				// The cap is 0.35 * 100 * 1024 = 35840 characters and includes the header. Length
				// counts chars, so the bytes written can exceed this for non-ASCII text.
				if (result.length() > 0.35 * 100 * 1024) {
					result = result.substring(0, (int) (0.35 * 100 * 1024));
				}
				FileOutputStream fos = new FileOutputStream(filePath + timestamp);
				try {
					fos.write(result.getBytes());
				} finally {
					fos.close();
				}
				return filePath + timestamp;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Also reached when storage is not mounted or the write fails. The caller then stores "".
		return "";
	}

	/**
	 * 保存错误信息到文件中
	 *
	 * @param ex
	 */
	private void saveCrashInfoToFile(Throwable ex) {

		Writer info = new StringWriter();
		try {
			info.write("");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		PrintWriter printWriter = new PrintWriter(info);
		Throwable cause = ex;
		// Each link of the cause chain is printed in turn, starting with ex itself.
		do {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while (cause != null);
		printWriter.close();
		String result = info.toString();
		String carshStr = CrashHandler.saveCrashInfoToFile(activity, result);
		// The new path, even "", overwrites any name already stored.
		SharePreferenceUtil.putString(activity, "carsh-file-name", carshStr);
	}

	/**
	 * Both buttons only dismiss the dialog. The upload was already started by the constructor,
	 * whichever button is pressed.
	 */
	public void showDialog(Activity context, final String filePath) {
		final Dialog dialog = new Dialog(context);
		//去掉标题
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		//背景透明
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		//绑定布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tk_layout_crash_dialog, null);
		view.findViewById(R.id.rl_temp1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.bt_cancel_crash_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( dialog!=null && dialog.isShowing() ) {
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.bt_send_crash_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( dialog!=null && dialog.isShowing() ) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Sizes are given in dp and converted to pixels: 400 wide on tablets, 300 otherwise, and
		// 220 high.
		lp.width = KeyBoardUtil.dp2px(context, Tools.isPad(context) ? 400 : 300);
		lp.height = KeyBoardUtil.dp2px(context, 220);
		dialogWindow.setAttributes(lp);
		dialog.show();

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The file is written first so the record exists before the previous handler takes over
		// the crash.
		saveCrashInfoToFile(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
