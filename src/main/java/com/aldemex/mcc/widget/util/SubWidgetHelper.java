/*
 * Keeps the stored records of subscribed widgets in step with a list from the server, and installs
 * downloaded packages. handleSubSearchWidgetList merges incoming models with the user's stored
 * ones, gives each model its download and install paths, and writes the list through WidgetDao.
 * installWidget then unzips the packages of Weex and H5 widgets or marks native widgets installed,
 * saves the model and posts a WidgetDownloadEvent on the default EventBus. installApp hands a
 * downloaded APK to the system installer. Each database call builds a new WidgetDao from the given
 * context.
 */
package com.aldemex.mcc.widget.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.aldemex.mcc.widget.constant.MCCWidgetConstant;
import com.aldemex.mcc.widget.db.WidgetDao;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.model.WidgetDownloadEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubWidgetHelper {
  private static final String TAG = "subwidget";

  public SubWidgetHelper() {
  }

  /***
   * 处理订阅组件返回的数据
   */
  public static void handleSubSearchWidgetList(Context context, String userName, String widgetType,
                                               List<MccWidgetModel> subWidgetListEntity) {

    WidgetDao dao = new WidgetDao(context);
    List<MccWidgetModel> installList = new ArrayList<>();
    List<MccWidgetModel> beforeList = getWidgetListByUserName(context, userName, widgetType);
    // A null list gives size 0, so the loop does nothing and the insert below is skipped.
    int size = subWidgetListEntity == null ? 0 : subWidgetListEntity.size();
    for (int i = 0; i < size; i++) {
      MccWidgetModel widgetModel = subWidgetListEntity.get(i);
      if (!widgetModel.isUnknown()) {
        //比较原有组件列表
        MccWidgetModel beforeWidget = null;
        int beforeSize = beforeList == null ? 0 : beforeList.size();
        for (int j = 0; j < beforeSize; j++) {
          MccWidgetModel before = beforeList.get(j);
          if (before.equalsThis(widgetModel)) {
            beforeWidget = before;
            // Removing the matched entry stops a stored record from pairing with a second incoming
            // model.
            beforeList.remove(j);
            break;
          }
        }
        if (beforeWidget != null) {
          //已经下载或者已经安装过
          widgetModel.copyExist(beforeWidget);
        } else {
          // A widget with no stored match starts as not downloaded and not installed, and is
          // assigned to this user.
          widgetModel.setUserName(userName);
          widgetModel.setWidgetDownloadStatus(MCCWidgetConstant.WIDGET_STATUS_NO_DOWNLOAD);
          widgetModel.setInstall(false);
        }
        //设置安装路径下载路径
        try {
          // If a path leaves its base directory, IllegalArgumentException is thrown and the widget
          // is dropped from the list, so it is never inserted.
          initDownloadPathInstallPath(context, userName, widgetModel);
        } catch (IllegalArgumentException e) {
          KLog.i(TAG, "组件路径异常=" + e.getMessage());
          // Removing entry i shifts the later entries down, so i and size step back and the same
          // index is checked again; for example, removing index 2 of 5 leaves size 4, and the next
          // pass reads the new index 2.
          subWidgetListEntity.remove(i);
          i--;
          size--;
        }
      } else {
        // Unknown widgets are removed from the caller's list itself, not from a copy.
        subWidgetListEntity.remove(i);
        i--;
        size--;
      }
    }
    if (subWidgetListEntity != null) {
      // The filtered list, carrying state copied from matched records, is written in one
      // insertList call.
      dao.insertList(subWidgetListEntity);
    }
  }

  /**
   * Native widgets get an .apk file directly under the files directory and no install path. Other
   * widgets get a .zip file under files/userName/appId and an install directory. The file name is
   * the getPkgMd5 value, or the current time in milliseconds when that value is null.
   */
  private static void initDownloadPathInstallPath(Context context, String userName, MccWidgetModel widgetModel) {
    String extra = ".zip";
    if (widgetModel.isNative()) {
      extra = ".apk";
    } else {
      widgetModel.setInstallPath(WidgetCache.getWidgetInstallPath(context,
          userName, widgetModel.getAppId()));
    }
    String localDownloadPath;
    if (widgetModel.isNative()) {
      localDownloadPath = context.getFilesDir().getAbsolutePath() + File.separator
          + WidgetCache.getDownloadZipFileName(widgetModel) + extra;
      // Confirms that the APK path, whose file name comes from model data, still resolves inside
      // the files directory.
      checkInside(context.getFilesDir().getAbsolutePath(), localDownloadPath);
    } else {
      localDownloadPath = WidgetCache.getWidgetDownloadPath(context,
          userName, widgetModel.getAppId(), WidgetCache.getDownloadZipFileName(widgetModel) + extra);
    }

    // When the path changes, for example because a new getPkgMd5 value gives a new file name, the
    // old download is deleted before the new path is stored.
    if (!TextUtils.isEmpty(widgetModel.getLocalDownloadPath())
        && !widgetModel.getLocalDownloadPath().equals(localDownloadPath)) {
      //去除上次下载文件
      WidgetUtils.deleteFileOrDirectory(new File(widgetModel.getLocalDownloadPath()));
    }
    widgetModel.setLocalDownloadPath(localDownloadPath);
  }

  /**
   * Both paths are resolved canonically, so '..' segments are followed, and the target must lie
   * strictly below the base. The base itself fails because of the appended separator. I/O errors
   * also become IllegalArgumentException, which the caller catches.
   */
  private static void checkInside(String baseDir, String path) {
    try {
      String base = new File(baseDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      if (!target.startsWith(base + File.separator)) {
        throw new IllegalArgumentException("Path is outside of " + baseDir + ": " + path);
      }
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }


  public static void saveWidgetInfo(Context context, MccWidgetModel model) {
    WidgetDao dao = new WidgetDao(context);
    dao.insertOrUpdate(model);
  }

  public static MccWidgetModel getWidgetByUserNameAndWidgetId(Context context, String userName, String widgetId) {
    WidgetDao dao = new WidgetDao(context);
    return dao.queryWidget(userName, widgetId);
  }

  public static MccWidgetModel getWidgetByUserNameAndAppKey(Context context, String userName, String appKey) {
    WidgetDao dao = new WidgetDao(context);
    return dao.queryWidgetByAppkey(userName, appKey);
  }

  public static List<MccWidgetModel> getWidgetListByUserName(Context context, String userName, String widgetType) {
    WidgetDao dao = new WidgetDao(context);
    return dao.queryAllWidgetList(userName, widgetType);
  }

  /**
   * Returns silently when the APK file is missing. Otherwise it starts the system package
   * installer; FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
   */
  public static void installApp(Context context, String apkPath) {
    // This authority must match a FileProvider declared by the app, or getUriForFile fails.
    String authorities = context.getApplicationInfo().packageName + ".provider";
    File apkFile = new File(apkPath);
    if (!apkFile.exists()) {
      return;
    }
    Intent installIntent = new Intent(Intent.ACTION_VIEW);
    Uri uri = null;
    // Below API 24 the installer is given a plain file URI.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      uri = Uri.fromFile(apkFile);
    } else {
      //7.0及以上通过FileProvider提供文件并授予读取权限
      installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      uri = FileProvider.getUriForFile(context, authorities, apkFile);
    }
    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(installIntent);
  }

  /**
   * Status values used here are WIDGET_STATUS_DOWNLOAD_OVER for installed and
   * WIDGET_STATUS_DOWNLOAD_FAIL for failed. Event action EVENT_ACTION_INSTALL_OVER means success
   * and EVENT_ACTION_UNZIP_FAIL means failure. A copy is posted and the original is returned.
   */
  public static WidgetDownloadEvent installWidget(Context context, int downloadType, MccWidgetModel model) {
    WidgetDownloadEvent event = new WidgetDownloadEvent(downloadType);
    event.setWidgetId(model.getAppId());
    // Weex and H5 widgets are unzipped into their install path. On success the model is marked
    // installed with step STEP_INSTALL; on failure the step resets to STEP_NON.
    if (model.isWeex() || model.isH5()) {
      //静默安装
      if (silenceInstallWidget(context, model)) {
        model.setInstall(true);
        model.setWidgetDownloadStatus(MCCWidgetConstant.WIDGET_STATUS_DOWNLOAD_OVER);
        model.setStep(MCCWidgetConstant.STEP_INSTALL);
        event.setAction(MCCWidgetConstant.EVENT_ACTION_INSTALL_OVER);
      } else {
        model.setWidgetDownloadStatus(MCCWidgetConstant.WIDGET_STATUS_DOWNLOAD_FAIL);
        model.setStep(MCCWidgetConstant.STEP_NON);
        saveWidgetInfo(context, model);
        //安装失败
        event.setAction(MCCWidgetConstant.EVENT_ACTION_UNZIP_FAIL);
      }
    } else if (model.isNative()) {
      // Native widgets get no file work here; only the version is recorded and the model is marked
      // installed.
      if (!TextUtils.isEmpty(model.getCurVersion())) {
        model.setLocalVersion(model.getCurVersion());
        saveWidgetInfo(context, model);
      }
      model.setInstall(true);
      model.setStep(MCCWidgetConstant.STEP_INSTALL);
      event.setAction(MCCWidgetConstant.EVENT_ACTION_INSTALL_OVER);
    }
    // The model is saved on every path. A model that is neither Weex, H5 nor native is still
    // saved, and its event is posted without an action.
    saveWidgetInfo(context, model);
    EventBus.getDefault().post(event.copy());
    return event;
  }

  /**
   * This overload always deletes the downloaded archive after unpacking.
   */
  public static boolean silenceInstallWidget(Context context, MccWidgetModel model) {
    return silenceInstallWidget(context, model, true);
  }

  /**
   * When removeLocalFile is true, the archive is deleted whether or not unzipping succeeded. The
   * local version is updated and saved only after a successful unzip with a non-empty current
   * version.
   */
  public static boolean silenceInstallWidget(Context context, MccWidgetModel model, boolean removeLocalFile) {
    boolean result = unzipWidgetPackage(context, model);
    if (removeLocalFile) {
      WidgetUtils.deleteFileOrDirectory(new File(model.getLocalDownloadPath()));
    }
    if (result && !TextUtils.isEmpty(model.getCurVersion())) {
      model.setLocalVersion(model.getCurVersion());
      saveWidgetInfo(context, model);
    }
    return result;
  }

  /**
   * Returns false at once if the archive is missing. Otherwise the install directory is wiped
   * first, so no files from an older version remain, and then the archive is extracted. Any
   * exception thrown while deleting or unzipping gives false.
   */
  private static boolean unzipWidgetPackage(Context context, MccWidgetModel model) {
    File file = new File(model.getLocalDownloadPath());
    if (!file.exists()) {
      return false;
    }
    try {
      WidgetUtils.deleteFileOrDirectory(new File(model.getInstallPath()));
      WidgetUtils.unzipFile(model.getLocalDownloadPath(), model.getInstallPath());
    } catch (Exception e) {
      KLog.i(TAG, "解压安装包异常=" + e.getMessage());
      e.printStackTrace();
      return false;
    }
    return true;
  }
}
