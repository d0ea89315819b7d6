/*
 * Hands a downloaded apk file to the system package installer: the file is turned into a content
 * URI of the app's FileProvider and opened with an ACTION_VIEW intent.
 */
package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded apk: opens the system package installer on it through the SDK's
 * FileProvider ("<package>.fileprovider", res/xml/downloads_paths.xml).
 */
public class InstallMan {

    private final Context mContext;
    private final File mApk;

    InstallMan(Context context, File apk) {
        mContext = context;
        mApk = apk;
    }

    public void install() {
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mApk);
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
