/*
 * Drives the user-facing update flow on top of AppUpdateRequester: check() fetches the server
 * version, compares it with the installed version code, and either reports up to date or opens an
 * update dialog. From that dialog the user moves to a download dialog with a progress bar, then
 * either to installation or to a failure dialog that can retry or give up. A forced update, chosen
 * when the server's major version is higher, makes every dialog non-cancelable and removes the
 * ways to skip. In-flight calls and open dialogs are kept in fields so cancel() can stop and close
 * them, and outcomes go to one UpdateListener.
 */
package com.zalmevia.fx51desk.appupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.AppUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.d;
import com.vinpin.commonutils.h;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class AppUpdater {
    public interface UpdateListener {
        void onUpToDate();

        void onOpenAppStore();

        void onError(ErrorInfo error);

        void onSkipped();

        void onInstallStarted();
    }

    private Context context;
    private AppUpdateRequester requester;

    /**
     * Latest check and download calls; each is canceled before it is replaced, so only the newest
     * of each is tracked.
     */
    private RequestCall checkCall;
    private RequestCall downloadCall;
    private ProgressBar progressBar;
    private NormalDialog updateDialog;
    private NormalDialog progressDialog;
    private NormalDialog failureDialog;

    private UpdateListener listener;

    public AppUpdater(Context context) {
        this.context = context;
        requester = new AppUpdateRequester(this.context);
    }

    /**
     * Replaces any earlier listener, so callbacks from dialogs opened by an earlier check also go
     * to the new one.
     */
    public void check(UpdateListener listener) {
        this.listener = listener;
        requester.cancelRequest(checkCall);
        checkCall = requester.checkUpdate(new AppUpdateRequester.AppInfoListener() {
            @Override
            public void onInfoLoaded(AppInfo info) {
                // Versions compare by code / 100 as the major part. With local 305, server 312
                // gives 3 == 3 and 312 > 305, so a skippable dialog; server 401 gives 4 > 3, so a
                // forced one; server 299 or 305 counts as up to date.
                int localCode = AppUtils.getAppVersionCode();
                int serverCode = info.cvid;
                int localVersion = localCode / 100;
                int serverVersion = serverCode / 100;
                if (serverVersion == localVersion) {
                    // 如果大版本号相同
                    if (info.cvid > localCode) {
                        // 展示可跳过本次更新的对话框
                        showUpdateDialog(info, false);
                    } else {
                        if (AppUpdater.this.listener != null) {
                            AppUpdater.this.listener.onUpToDate();
                        }
                    }
                } else if (serverVersion > localVersion) {
                    // 如果服务器的大版本号更高，则强制升级
                    showUpdateDialog(info, true);
                } else {
                    if (AppUpdater.this.listener != null) {
                        AppUpdater.this.listener.onUpToDate();
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (AppUpdater.this.listener != null) {
                    AppUpdater.this.listener.onError(error);
                }
            }
        });
    }

    /**
     * Builds the release-notes dialog. When forced it shows only a download button; otherwise the
     * user can skip (onSkipped) or download. Back is disabled when forced, and outside touches
     * never close it.
     */
    private void showUpdateDialog(final AppInfo info, final boolean forceUpdate) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setMessage(info.desc)
                .setTitle(String.format(ResourceUtils.getString(R.string.app_update), info.cvname))
                .setGravity(Gravity.LEFT);
        if (forceUpdate) {
            builder.setSingleButton(ResourceUtils.getString(R.string.version_update_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog(info, true);
                }
            });
        } else {
            builder.setNegativeButton(ResourceUtils.getString(R.string.version_update_oncemore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSkipped();
                    }
                }
            }).setPositiveButton(ResourceUtils.getString(R.string.version_update_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog(info, false);
                }
            });
        }
        builder.setCancelable(!forceUpdate)
                .setCanceledOnTouchOutside(false);
        // Kept in a field only so cancel() can close it; a later call overwrites the reference.
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Shows the progress dialog and immediately starts the download; progressBar is shared with
     * the download callbacks, which update it.
     */
    private void showDownloadDialog(final AppInfo info, final boolean forced) {
        View contentView = View.inflate(context, R.layout.layout_apk_download, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        NormalDialog.Builder builder = new NormalDialog.Builder(context, 0, contentView);
        if (forced) {
            builder.setTitle(ResourceUtils.getString(R.string.version_update_commit));
            // In forced mode this button's click handler does nothing, and the dialog is
            // non-cancelable.
            builder.setSingleButton(ResourceUtils.getString(R.string.version_update_is_downloading), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            builder.setTitle(ResourceUtils.getString(R.string.version_update_downloading));
            builder.setSingleButton(ResourceUtils.getString(R.string.version_update_cancel_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling is reported as onSkipped; the canceled download then produces no
                    // onError, because the requester ignores canceled calls.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSkipped();
                    }
                    cancelDownload();
                }
            });
        }
        builder.setCancelable(!forced)
                .setCanceledOnTouchOutside(false);
        progressDialog = builder.create();
        progressDialog.show();
        startDownload(info, forced);
    }

    private void startDownload(final AppInfo info, final boolean forced) {
        // The server's file name is appended to the configured download base URL, and the APK is
        // always saved to the same fixed directory and file name.
        final String downloadUrl = ApiUrls.getInstance().downloadUrl + info.filename;
        final String downloadDir = h.b() + File.separator + "apkDownload";
        String fileName = "51desk.apk";
        String filePath = downloadDir + File.separator + fileName;
        d.b(downloadDir);
        d.c(filePath);
        // Stops any earlier download so that only the newest call is tracked in downloadCall.
        cancelDownload();
        downloadCall = requester.downloadApk(downloadUrl, downloadDir, fileName, new AppUpdateRequester.DownloadListener() {
            @Override
            public void onProgress(float progress, long total) {
                if (progressBar != null) {
                    // FileCallBack reports progress as a fraction, so 0.42 becomes 42 on the 0–100
                    // bar.
                    progressBar.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                // On failure the progress dialog closes, and the failure dialog offers a retry or
                // the app store, keeping the forced flag.
                dismissProgressDialog();
                showDownloadFailedDialog(info, forced);
            }

            @Override
            public void onFinished(File file) {
                dismissProgressDialog();
                installApk(file);
            }
        });
    }

    /**
     * In forced mode the app-store button reopens the forced update dialog before calling
     * onOpenAppStore, so the user returns to a blocking dialog; otherwise it reports onSkipped.
     * Both branches are skipped when listener is null. Retry reruns showDownloadDialog with the
     * same flag.
     */
    private void showDownloadFailedDialog(final AppInfo info, final boolean forced) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(ResourceUtils.getString(R.string.version_update_download_failure))
                .setMessage(ResourceUtils.getString(R.string.version_update_commit_try_again_appstore))
                .setGravity(Gravity.LEFT)
                .setNegativeButton(ResourceUtils.getString(R.string.version_update_to_appstore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            if (forced == true) {
                                showUpdateDialog(info, true);
                                listener.onOpenAppStore();
                            } else {
                                listener.onSkipped();
                            }
                        }
                    }
                }).setPositiveButton(ResourceUtils.getString(R.string.version_update_try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog(info, forced);
            }
        });
        builder.setCancelable(!forced)
                .setCanceledOnTouchOutside(false);
        failureDialog = builder.create();
        failureDialog.show();
    }

    /**
     * Starts installation through AppUtils with a FileProvider authority made of the package name
     * plus .fileprovider; a null or missing file does nothing and fires no callback.
     */
    private void installApk(File file) {
        if (file != null && file.exists()) {
            AppUtils.installApp(file, AppUtils.getAppPackageName() + ".fileprovider");
            if (listener != null) {
                listener.onInstallStarted();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void cancelDownload() {
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
    }

    /**
     * Stops both calls and closes every dialog; because canceled calls skip their error callbacks,
     * no listener method fires as a result.
     */
    public void cancel() {
        if (checkCall != null) {
            checkCall.cancel();
            checkCall = null;
        }
        cancelDownload();
        dismissProgressDialog();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
    }
}
