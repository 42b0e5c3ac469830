/*
 * Provides app-level helpers for downloading and installing an APK, sharing through a chooser,
 * opening the store page, copying to the clipboard and building a version string. downloadApk
 * enqueues a DownloadManager request and registers a DownloadReceiver for the returned id. When
 * the completion broadcast carries that id, the receiver unregisters itself and opens the
 * installer for the same file. shareApp shows a selector whose first item leads through shareText
 * to shareFile, while every other item opens the store. version is computed once and kept in
 * mVersion.
 */
package com.velvono.share

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import com.common.util.AppInfoUtils
import com.common.util.DownloadHelper
import com.common.log.LogHelper
import com.common.util.ToastHelper
import com.velvono.MandiApp
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.ui.fragment.helper.FragmentNavigator
import org.jetbrains.anko.selector
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Suppress("DEPRECATION")
object ShareHelper {
	private var mVersion: String = ""

	class DownloadReceiver(private val downloadId: Long, private val ctx: Context, private val file: File) : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			// Every download-complete broadcast reaches this receiver, so the id is compared
			// first; -1 is the fallback when the extra is absent.
			val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
			try {
				if (id == downloadId) {
					// Unregistering first stops this receiver from reacting to later downloads; if
					// either call throws, a failure toast is shown.
					ctx.unregisterReceiver(this)
					installApk(ctx, file)
				}
			} catch (t: Exception) {
				ToastHelper.showToast(ctx, "安装失败")
			}
		}
	}

	fun installApk(ctx: Context, file: File) {
		val intent = Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	fun downloadApk(ctx: Context, url: String, title: String, des: String) {
		val request = DownloadManager.Request(Uri.parse(url))
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
		request.setTitle(title)
		request.setDescription(des)

		val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
		Res.createDir(downloadDir)

		// The file name comes from the title, so an earlier file with the same title is deleted
		// before the download is given this destination.
		val file = File(downloadDir, title + ".apk")
		if (file.exists())
			file.delete()
		request.setDestinationUri(Uri.fromFile(file))

		val dm = DownloadHelper.getDownloadManager(ctx)
		// Without a download manager the request is dropped and no receiver is registered.
		if (dm != null) {
			val id = dm.enqueue(request)
			registerDownloadReceiver(ctx, id, file)
		}
	}

	/**
	 * Produces the lowercase hex MD5 of the string's UTF-8 bytes. Each byte is shifted into 0..255
	 * and zero-padded, e.g. -1 becomes 255 and "ff", and 10 becomes "0a", giving 32 characters.
	 * The short hash is characters 8 to 23. If MD5 is unavailable, both hashes stay null.
	 */
	class Md5Hash(sourceStr: String) {
		private var shortHash: String? = null
		private var fullHash: String? = null

		init {
			try {
				val md5 = MessageDigest.getInstance("MD5")
				md5.update(sourceStr.toByteArray())
				val byteArray = md5.digest()
				val strBuf = StringBuffer("")
				for (i in byteArray.indices) {
					var value = byteArray[i].toInt()
					if (value < 0) {
						value += 256
					}
					if (value < 16) {
						strBuf.append("0")
					}
					strBuf.append(Integer.toHexString(value))
				}
				fullHash = strBuf.toString()
				shortHash = strBuf.toString().substring(8, 24)
			} catch (e: NoSuchAlgorithmException) {
				println(e)
			}
		}

		fun getShortHash(): String? {
			return shortHash
		}
	}

	private fun registerDownloadReceiver(context: Context, downloadId: Long, file: File) {
		val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
		context.registerReceiver(DownloadReceiver(downloadId, context, file), intentFilter)
	}

	private fun getChannelSuffix(): String {
		var suffix = ""
		try {
			val context = MandiApp.context
			val pm = context.packageManager
			val appInfo = pm?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
			// Falls back to "none" when the channel meta-data is missing, giving ".none"; if the
			// package lookup throws, the suffix stays empty.
			suffix = "." + (appInfo?.metaData?.getString("UMENG_CHANNEL") ?: "none")
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		return suffix
	}

	fun shareApp(ctx: Context): Unit {
		val msgText = ""
		val items = Res.array(R.array.star_market)
		// The share entry is inserted at index 0, which is why the selector treats which == 0 as
		// share and every other index as the store.
		items.add(0, Res.str(R.string.hint_share_to_friend).replace("app", Res.str(R.string.app_name)))
		ctx.selector(title = msgText, items = items) { _, which ->
			when (which) {
				0 -> {
					shareText()
				}
				else -> {
					openMarket()
				}
			}
		}
	}

	fun openMarket() {
		try {
			// The application context needs FLAG_ACTIVITY_NEW_TASK to start an activity; if
			// nothing handles the market scheme, a no-market toast is shown instead.
			val uri = Uri.parse("market://details?id=${MandiApp.context.packageName}")
			val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			MandiApp.context.startActivity(intent)
		} catch (e: Exception) {
			ToastHelper.showToast(MandiApp.context, Res.str(R.string.hint_no_market))
		}
	}

	fun shareText() {
		val fragment = FragmentNavigator.INSTANCE.currentFragment
		fragment?.activity?.apply {
			shareFile(this, "text/plain")
		}
	}

	fun copyToClipboard(str: String) {
		val clip = GlobeSetting.CONTEXT?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		val clipData = ClipData.newPlainText("text", str)
		clip.setPrimaryClip(clipData);
		GlobeSetting.CONTEXT?.let {
			ToastHelper.showToast(it, str + " " + Res.str(R.string.hint_copy_succeed))
		}
	}

	/**
	 * Builds one ACTION_SEND intent for each activity that handles the MIME type, each with the
	 * same subject and with text made of the share hint, app name and configured download URL.
	 * Activities whose class name occurs within the fixed list string become the preferred
	 * targets; if none match, every target is used.
	 */
	private fun shareFile(context: Context, mimeType: String, uri: Uri? = null) {
		fun notFind() {
			ToastHelper.showToast(context, "找不到该分享应用组件")
		}
		val packageManager = context.packageManager
		val intent = Intent(Intent.ACTION_SEND)
		intent.type = mimeType

		val resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
		val shareContent = Res.str(R.string.hint_share) + " " +
				Res.str(R.string.app_name) + " " + JsonUtils.getString(GlobeSetting.CONFIGU_APP.value(), "download_url")
		val shareSubject = Res.str(R.string.hint_share) + " " + Res.str(R.string.app_name)
		if (resInfo.isNotEmpty()) {
			val targetedShareIntent = arrayListOf<Intent>()
			val defaultShareIntent = arrayListOf<Intent>()
			for (info in resInfo) {
				val targetedShare = Intent(Intent.ACTION_SEND)
				targetedShare.type = mimeType
				targetedShare.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
				targetedShare.putExtra(Intent.EXTRA_TEXT, shareContent)
				// A stream is attached only when a uri is given, and in that case the text is also
				// copied to the clipboard once per target.
				if (uri != null) {
					targetedShare.putExtra(Intent.EXTRA_STREAM, uri)
					// copy data to clipboard
					copyToClipboard(shareContent)
				}

				val p = info.activityInfo
				LogHelper.log("packageName=" + p.packageName + "Name=" + p.name)
				targetedShare.`package` = p.packageName
				targetedShare.setClassName(p.packageName, info.activityInfo.name)
				if ("com.tencent.mm.ui.tools.ShareImgUI;com.tencent.mobileqq.activity.JumpActivity".contains(info.activityInfo.name)) {
					targetedShareIntent.add(targetedShare)
					LogHelper.log("filtered packageName=" + info.activityInfo.packageName + " Name=" + info.activityInfo.name)
				}
				defaultShareIntent.add(targetedShare)
			}
			if (targetedShareIntent.isEmpty()) targetedShareIntent.addAll(defaultShareIntent)
			if (targetedShareIntent.isEmpty()) {
				notFind()
				return
			}
			// The first intent becomes the chooser's main intent and is removed from the list so
			// it is not repeated among the initial intents.
			val chooserIntent = Intent.createChooser(targetedShareIntent.removeAt(0), Res.str(R.string.setting_share))
			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntent.toTypedArray())
				chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				try {
					context.startActivity(chooserIntent)
				} catch (e: android.content.ActivityNotFoundException) {
					notFind()
				}
			}
		}
	}

	val version: String
		get() {
			// Later reads return the cached value; the first read joins the version name and
			// suffix, e.g. "2.3" with channel "none" gives "2.3.none".
			if (mVersion.isNotBlank()) {
				return mVersion
			} else {
				mVersion = AppInfoUtils.getVersionName(MandiApp.context, MandiApp.context.packageName) + getChannelSuffix()
				return mVersion
			}
		}
}
