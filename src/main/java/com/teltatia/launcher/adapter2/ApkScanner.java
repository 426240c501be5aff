/*
 * Finds APK files under a directory tree and turns each into an ItemInfo flagged by whether its
 * package is installed. scanApks resets the static path list and count, walks the tree through
 * scanApkFiles and the recursive scanApkDirectory, then parses each path with parseApkInfo, which
 * calls isPackageMissing. Because that state is static, each scanApks call replaces the results of
 * the previous one. The other methods are standalone helpers.
 */
package com.teltatia.launcher.adapter2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.teltatia.launcher.model.ItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APK文件扫描器
 * 
 */
public class ApkScanner {
	/**
	 * Created or emptied only by scanApks, so scanApkFiles and scanApkDirectory need scanApks to
	 * have run first or they have no list to add to.
	 */
	private static List<String> apkPaths;

	/**
	 * Number of scanned APKs whose package is not installed, as set by the last scanApks.
	 */
	public static int uninstalledCount = 0;

	public static void setButtonBackground(Button button, int resourceId) {
		button.setBackgroundResource(resourceId);
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 *            文件路径
	 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * 解析APK文件
	 * 
	 * @param path
	 *            APK文件的路径
	 * @param context
	 *            Context对象
	 * @return 返回ItemInfo对象，解析失败将返回null
	 */
	public static ItemInfo parseApkInfo(String path, Context context) {
		File fileApk = new File(path);
		// Needs an existing file whose name ends in .apk in any letter case, e.g. Game.APK passes.
		if (!fileApk.exists() || !path.toLowerCase().endsWith(".apk")) {
			System.out.println("文件路径不正确");
			return null;
		}

		try {
			PackageManager pManager = context.getPackageManager();

			// 这里是读取APK的信息（全路径）
			PackageInfo pInfo = pManager.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (pInfo != null) {
				// 得到ApplicationInfo 这里实际上就是"<application>"这个标签里面的内容。
				ApplicationInfo appInfo = pInfo.applicationInfo;
				// Points publicSourceDir at the archive so loadIcon and loadLabel can load
				// resources from the file itself.
				appInfo.publicSourceDir = path;

				ItemInfo appItem = new ItemInfo();
				// The name field holds the full APK path and the path field holds the display
				// label; the adapters read them that way.
				appItem.setName(path);
				if (appInfo.icon != 0) // 如果该资源ID不为0
				{
					Drawable icon = appInfo.loadIcon(pManager);
					appItem.setIcon(icon);
				}

				// 就去读取该APP的lable
				if (appInfo.labelRes != 0) {
					appItem.setPath(appInfo.loadLabel(pManager).toString());
				} else {
					File file = new File(path);
					String name = file.getName();
					// Without a label resource the file name minus its extension is shown, e.g.
					// /sdcard/Game.apk gives Game; the .apk check above guarantees a dot exists.
					name = name.substring(0, name.lastIndexOf("."));
					appItem.setPath(name);
				}
				
				String packageName = pInfo.packageName;
				appItem.setTag(packageName);

				boolean isMissing = isPackageMissing(context, packageName);
				// Selected means the package is installed; scanApks sorts its result by this flag.
				appItem.setSelected(!isMissing);
				appItem.setHidden(false);

				return appItem;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		System.out.println("文件路径不正确");
		return null;
	}

	public static int getUninstalledCount() {
		return uninstalledCount;
	}

	// File扫描Apk文件
	public static void scanApkFiles(File file) {
		File[] files = file.listFiles();

		for (int i = 0; files != null && i < files.length; i++) {
			File fileIndex = files[i];

			if (fileIndex.isFile()) {
				if (fileIndex.getPath().toLowerCase().endsWith(".apk")) {
					apkPaths.add(fileIndex.getPath());
				}
			} else if (fileIndex.isDirectory()) {
				scanApkDirectory(fileIndex);
			}
		}

	}

	public static void scanApkDirectory(File file) {
		File[] files = file.listFiles();

		for (int i = 0; files != null && i < files.length; i++) {
			File fileIndex = files[i];

			if (fileIndex.isFile()) {
				if (fileIndex.getPath().toLowerCase().endsWith(".apk")) {
					apkPaths.add(fileIndex.getPath());
				}
			} else if (fileIndex.isDirectory()) {
				scanApkDirectory(fileIndex);
			}
		}

	}
	

	/**
	 * 判断相对应的APP是否存在
	 */
	public static boolean isPackageMissing(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// leaving packageInfo null and the result true.
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// packageInfo为null，则说明没有安装此APP
		return packageInfo == null;
	}

	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 30 running services and matches fully qualified class names; an
		// empty list gives false.
		List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(30);
		if(runningServices.size() <= 0) return false;
		boolean running = false;
		for (int index = 0; index < runningServices.size(); index++) {
			ActivityManager.RunningServiceInfo service = runningServices.get(index);
			if (service.service.getClassName().equals(serviceName)) {
				running = true;
				break;
			}
		}

		return running;
	}

	public static List<ItemInfo> scanApks(Context context, String scanPath) {
		uninstalledCount = 0;
		List<ItemInfo> uninstalledPackages = new ArrayList<ItemInfo>();
		List<ItemInfo> packages = new ArrayList<ItemInfo>();
		if (apkPaths == null) {
			apkPaths = new ArrayList<String>();
		} else {
			apkPaths.clear();
		}

		scanApkFiles(new File(scanPath));

		for (int i = 0; i < apkPaths.size(); i++) {
			ItemInfo appItem = parseApkInfo(apkPaths.get(i), context);
			if (appItem != null) {
				if (appItem.isSelected()) {
					packages.add(appItem);
				} else {
					uninstalledPackages.add(appItem);
				}
			}
		}

		// Not-installed items come first, then installed ones, and uninstalledCount marks the
		// split: 2 not installed and 3 installed give a 5-item list whose first 2 are not
		// installed. With neither kind, an empty list is returned.
		if (uninstalledPackages.size() > 0) {

			uninstalledCount = uninstalledPackages.size();
			
			if (packages.size() > 0) {
				uninstalledPackages.addAll(packages);
			}
			
			return uninstalledPackages;
		}
		else if(packages.size() > 0)
		{
			return packages;
		}
		
		return uninstalledPackages;
	}
}
