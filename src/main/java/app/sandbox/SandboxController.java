/*
 * Declares sandbox operations with no implementation, most of them keyed by package name or APK
 * path. Queries return booleans, ints, strings or PackageInfo, while installs, starts and stops
 * return nothing. Nullability annotations mark which arguments and results may be null, and the
 * interface itself holds no state.
 */
package app.sandbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.torvenix.downframework.data.entity.GameDownloadInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SandboxController {
    /**
     * All four arguments are nullable, so an implementation must accept a missing icon, package
     * name, path or name.
     */
    void addLocalAppToMod(@Nullable Drawable icon, @Nullable String packageName, @Nullable String apkPath, @Nullable String name);

    boolean checkAppInfo64(@Nullable String packageName);

    /**
     * Unlike the two installToSandbox variants, this one also takes an isRemoteApk flag alongside
     * the download record.
     */
    void downloadInstallStartSandbox(@NotNull Context context, boolean isRemoteApk, @NotNull GameDownloadInfo gameDownloadInfo);

    /**
     * The result is nullable, so callers must handle null before reading it.
     */
    @Nullable
    PackageInfo getModAppPackInfo(@NotNull String packageName);

    void getModApps(@NotNull Context context);

    void installToSandbox(@NotNull Context context, @NotNull GameDownloadInfo gameDownloadInfo);

    void installToSandboxNoProgress(@NotNull Context context, @NotNull GameDownloadInfo gameDownloadInfo);

    boolean isApk64So(@Nullable String apkPath);

    boolean isAppRunProcess(@NotNull String packageName);

    boolean isSandboxInstallHostOrRemote(@Nullable String packageName);

    int modAloneVersionCode(@NotNull String packageName);

    @NotNull
    String modAloneVersionName(@NotNull String packageName);

    /**
     * The callback is a Kotlin function that takes a String and returns Unit, and it may be null,
     * so callers can pass no callback.
     */
    void remoteApkErrLog(@NotNull String message, @Nullable Function1<? super String, Unit> resultCallback);

    int sandInstallAppNumber();

    boolean sandboxHasExternalPremission();

    boolean sandboxIs64PhoneAbi(@NotNull Context context);

    boolean sandboxIsAppInstalled(@Nullable String packageName);

    boolean sandboxIsRemoteService();

    void sandboxPutIcon(@NotNull String packageName, @Nullable Drawable drawable);

    void sandboxShowDialogRequestPermissions(@NotNull Context context);

    void sandboxStart64OnePixelActivity(@NotNull Context context);

    void sandboxStop64AllService();

    void sandboxStop64Service(@NotNull String packageName);

    @NotNull
    String sandboxVersioName(@NotNull String packageName);

    int sandboxVersionCode(@NotNull String packageName);

    /**
     * appName is optional and may be null; the other three arguments are required.
     */
    void secondPlayStartSandbox(@NotNull Context context, @NotNull String appId, @NotNull String packageName, @Nullable String appName);

    void start64OnePixelActivityInstallApk(@NotNull Context context, @NotNull String apkPath);

    void startSandbox(@NotNull String packageName, boolean isRemote);
}
