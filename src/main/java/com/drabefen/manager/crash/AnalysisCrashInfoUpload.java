/*
 * Prepares the latest crash log and sends it to an analysis server in two steps. uploadCrashInfo
 * needs mounted external storage and a non-negative crash time. It then unpacks non-empty zip
 * archives from the cache directory into the crash directory and reads the log named after the
 * crash time. It builds JSON with server settings and user ids and parks the result in a static
 * field. postCrashRequest later posts that JSON as a form field and clears it, so it must run
 * after uploadCrashInfo; because the field is static, any instance can send what another instance
 * prepared.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.drabefen.sdk.server.ServerManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 崩溃日志上传:<br>
 * （1）.uploadCrashInfo：获取崩溃时间，将缓存目录下非空的zip包解压到崩溃目录并删除zip包，
 * 读取崩溃日志文件，填充AnalysisCrashInfo并构建json数据暂存<br>
 * （2）.postCrashRequest：将暂存的json数据以表单形式上传到分析服务器<br>
 */

public class AnalysisCrashInfoUpload {

	private static final String TAG = "CrashHandler";

	private String ftpDir;// FTP上传的路径

	private String appKey;// appkey

	private String hstAnalysis;// 分析网站

	/**
	 * The three ids start as "0" and keep that value unless setNetConfig receives a
	 * CrashUploadParam.
	 */
	private String userId = "0";// 用户id

	private String roomId = "0";// 房间id

	private String companyId = "0";//公司id

    /**
     * Pending JSON, set by uploadCrashInfo and cleared by postCrashRequest; null means there is
     * nothing to send.
     */
    private static String crashMessage;
	/**
	 * 读取崩溃日志信息并生成待上传内容
	 * 
	 * @param context
	 */
	public void uploadCrashInfo(Context context, String crashConfig, CrashUploadParam crashUploadParam) {

		if (!isExistSd()) {
			Logger.info(TAG, "sd is not exist!");
			return;
		}

		long crashTime = CrashLogUtil.getCrashTime(context);
		Logger.info(TAG, "getCrashTime : " + crashTime);
		// A negative crash time stops the run before any file is touched.
		if (crashTime < 0) {
			Logger.info(TAG, "crashTime < 0 return");
			return;
		}

		String crashFileName = CrashLogUtil.getCrashFileName(crashTime);

		// 奔溃日志文件
		File crashLogFile = new File(CrashHandler.FSMEETING_CRASH_DIR
				+ File.separator + crashFileName);
		File crashFileZipDir = new File(CrashHandler.FSMEETING_CACHE_DIR);
		if (crashFileZipDir.exists() && crashFileZipDir.isDirectory()) {
			File[] files = crashFileZipDir.listFiles();
			if (files == null) {
				Logger.info(TAG,
						"crashLogZipDir listFile null so return");
				return;
			}
			for (int i = 0; i < files.length; i++) {
				// Any file whose name contains "zip" anywhere and that has at least one byte is
				// unpacked; empty files are left in place.
				File file = files[i];
				// 非0字节的zip包解压缩并删除
				if (file.isFile() && file.getName().contains("zip")
						&& file.length() > 0) {
					// zip 解压缩
					try {
						// The archive is deleted after this attempt even when unpacking throws, so
						// a broken zip is not tried again on a later run.
						ZipUtil.unpack(file, new File(
								CrashHandler.FSMEETING_CRASH_DIR));
						Logger.error(TAG, "unzip : "
								+ file.getName());
					} catch (Exception e) {
						Logger.error(TAG, "unzip : failed" + e);
					}
					// 解压完成之后删除zip包
					file.delete();
				}
			}
		}
		// 崩溃日志文件不存在
		if (!crashLogFile.exists()) {
			// This check runs only after unpacking, so a log that arrives inside one of the
			// archives still counts.
			Logger.error(TAG,
					"crashLogFile do not exists ");
			return;
		}

		// 获取崩溃日志服务器配置
		if (TextUtils.isEmpty(hstAnalysis) || TextUtils.isEmpty(appKey)) {
			// Server settings are loaded only while hstAnalysis or appKey is still empty, so once
			// per instance at most after a successful load.
			setNetConfig(context,crashConfig,crashUploadParam);
		}

		AnalysisCrashInfo crashInfo = getCrashInfo(context, crashLogFile);
		String msg = buildCrashJson(crashInfo);
		Logger.error(TAG, msg);
		logCompleteMsg(msg);
		if(TextUtils.isEmpty(msg)){
			Logger.error(TAG, "crash msg is null, so return");
			return;
		}
		crashMessage = msg;
	}

	/**
	 * 将崩溃信息输出时，多行显示
	 *
	 * @param msg 请求内容
	 */
	private void logCompleteMsg(String msg) {
		// Splits the text into 2000-character pieces tagged CompleteMsg___0, ___1 and so on. For
		// example, a 4500-character message gives pieces 0-2000, 2000-4000 and 4000-4500. At most
		// 100 pieces are logged, so text past 200000 characters does not appear.
		int start = 0;
		int end = 2000;
		int position = 0;
		int length = msg.length();
		while (position < 100) {
			if (length <= end) {
				Logger.error("CompleteMsg___" + position, msg.substring(start, length));
				break;
			} else {
				Logger.error("CompleteMsg___" + position, msg.substring(start, end));
				position++;
				start = end;
				end = start + 2000;
			}
		}

	}

	/**
	 * 尝试上传崩溃到http服务器
	 * @return 是否有待上传的崩溃信息
	 */
	public boolean postCrashRequest(){
		if(null == crashMessage){
			return false;
		}
		FormBody.Builder parmsBuilder = new FormBody.Builder();
		parmsBuilder.add("content",crashMessage);
		FormBody formBody = parmsBuilder.build();
		Request.Builder builder = new Request.Builder();
		// The target address comes from ServerManager under the ANALYSIS_POST_CRASHINFO key;
		// hstAnalysis appears only in the log line below.
		builder.url(ServerManager.getInstance().getAddress("ANALYSIS_POST_CRASHINFO"));
		builder.post(formBody);
		builder.addHeader("connection", "close");
		Logger.debug("CrashHandler", "start to report to analysis, url : " + hstAnalysis);
		// The call is only queued here, so a true result means a message was handed off, not that
		// the server accepted it; the message is cleared in either case.
		runRequest(builder.build());
		crashMessage = null;
		return true;
	}

	/**
	 * 向后台发送请求
	 * 
	 * @param request
	 *            请求参数
	 */
	private void runRequest(Request request) {
		// A new client is built for each request, and the callbacks run on OkHttp's threads and
		// only log the outcome.
		OkHttpClient client = new OkHttpClient.Builder()
				.build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.error("CrashHandler", "failure", e);
				call.cancel();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Logger.error("CrashHandler", "success" + response.toString());
				response.body().close();
				call.cancel();
			}
		});
	}

	/**
	 * 获取上传服务器配置<br>
	 * 优先使用传入的参数，否则采用pull解析从assets文件夹下的配置文件读取ftpDir、appKey、hstAnalysis字段
	 * 
	 * @param context
	 */
	private void setNetConfig(Context context, String crashConfig, CrashUploadParam crashUploadParam) {
		// A supplied parameter object takes priority and also sets the three ids; the assets file
		// provides only ftpDir, appKey and hstAnalysis.
		if(crashUploadParam != null) {
			Logger.debug(TAG, crashUploadParam.toString());
			ftpDir = crashUploadParam.ftpCrashDir;
			appKey = crashUploadParam.appkey;
			hstAnalysis = crashUploadParam.analysisBaseUrl;
			userId = crashUploadParam.userId;
			roomId = crashUploadParam.roomId;
			companyId = crashUploadParam.companyId;
			return;
		}

		InputStream is = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// 从assets读取崩溃配置文件
			is = context.getAssets().open(crashConfig);
            parser.setInput(is, "utf-8");
			int type = parser.getEventType();
			// Walks the XML events and takes the text of ftpDir, appKey and hstAnalysis elements
			// wherever they occur; a later duplicate element overwrites an earlier one.
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("ftpDir")) {
						ftpDir = parser.nextText();
					} else if (tagName.equals("appKey")) {
						appKey = parser.nextText();
					} else if (tagName.equals("hstAnalysis")) {
						hstAnalysis = parser.nextText();
					} 
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			// A missing asset or bad XML is only logged, and the fields keep the values they
			// already had.
			Logger.error(TAG, "", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.error(TAG, "", e);
				}
			}
		}
	}

	/**
	 * 构建服务器端所需要的json数据
	 * 
	 * @param info
	 *            单个日志文件信息
	 * @return json串
	 */
	private String buildCrashJson(AnalysisCrashInfo info) {
		// A failed put is logged, and the object built so far is still returned as text.
		JSONObject object = new JSONObject();
		try {
			object.put("appkey", info.getAppKey());
			object.put("version", info.getVersion());
			object.put("deviceId", info.getDeviceId());
			object.put("time", info.getTime());
			object.put("crashAddress", info.getCrashAddress());
			object.put("crashFile", info.getCrashFile());
			object.put("crashDesc", info.getCrashDesc());
			object.put("downloadURL", info.getDownloadURL());
			object.put("userId", userId);
			object.put("roomId", roomId);
			object.put("companyId", companyId);
		} catch (JSONException e) {
			Logger.error(TAG, "", e);
		}
		return object.toString();
	}

	/**
	 * 填充单个日志文件信息
	 * 
	 * @param ctx
	 * @param crashFile
	 *            奔溃日志文件
	 * @return 某个奔溃文件信息
	 */
	private AnalysisCrashInfo getCrashInfo(Context ctx, File crashFile) {
		AnalysisCrashInfo info = new AnalysisCrashInfo();
		CrashInfo crashInfo = new CrashInfo();
		info.setAppKey(appKey);
		info.setVersion(CrashLogUtil.getAppVersionName());
		info.setDeviceId(crashInfo.getUniqueId(ctx));
		// The crash time is read again from CrashLogUtil, and the same value feeds both the
		// formatted time and the download URL.
		long cTime = CrashLogUtil.getCrashTime(ctx);
		info.setTime(crashInfo.getCrashTime(cTime));
		info.setCrashAddress(crashInfo.getCrashAddress(crashFile));
		info.setCrashFile(crashFile.getAbsolutePath());
		info.setCrashDesc(crashInfo.getCrashDesc(crashFile));
		info.setDownloadURL(crashInfo.getDownloadUrl(ftpDir, cTime));
		return info;
	}

	/**
	 * 判断SDCard是否已挂载
	 * 
	 * @return 是否存在sd卡
	 */
	private boolean isExistSd() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	}
}
