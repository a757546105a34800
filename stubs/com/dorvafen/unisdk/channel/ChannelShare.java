package com.dorvafen.unisdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorvafen.unisdk.IShare;
import com.dorvafen.unisdk.ShareParams;

import java.util.List;

/**
 * Stand-in for the channel's share service, which can't be had here: hands the share to
 * Android's share sheet.
 */
public class ChannelShare implements IShare {

    private final Activity activity;

    public ChannelShare(Activity activity) {
        this.activity = activity;
    }

    private static Intent sendIntent(ShareParams params) {
        String text = params.getUrl() == null ? params.getContent() : params.getContent() + " " + params.getUrl();
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    @Override
    public void share(ShareParams params) {
        activity.startActivity(Intent.createChooser(sendIntent(params), params.getTitle()));
    }

    @Override
    public void shareTo(String platform, ShareParams params) {
        activity.startActivity(sendIntent(params).setPackage(platform));
    }

    @Override
    public String[] supportPlatforms() {
        List<ResolveInfo> infos = activity.getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
        String[] packages = new String[infos.size()];
        for (int i = 0; i < packages.length; i++) {
            packages[i] = infos.get(i).activityInfo.packageName;
        }
        return packages;
    }
}
