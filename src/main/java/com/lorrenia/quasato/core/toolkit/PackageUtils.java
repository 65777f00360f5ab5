/*
 * Takes a JSON array of package names and returns those installed on the device, reading the
 * installed list from the PackageManager.
 */
package com.lorrenia.quasato.core.toolkit;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 从 JSON 包名列表中筛选出已安装的 app
 */
public class PackageUtils {
    /**
     * Any failure, such as malformed JSON or parsing that yields null, is caught and gives an
     * empty list instead of an exception.
     */
    @NonNull
    public static List<String> filterInstalledPackages(String str) {
        try {
            Context context = AppContextHolder.INSTANCE.getContext();
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            List<String> targetPackageNames = new ArrayList<>();
            ArrayList<String> packageNames = Gsons.get().fromJson(str, new TypeToken<ArrayList<String>>() {
            }.getType());
            // Output order follows the PackageManager list, not the input array, and duplicate
            // input names produce only one entry.
            for (PackageInfo packageInfo : packageInfos) {
                if (packageNames.contains(packageInfo.packageName)) targetPackageNames.add(packageInfo.packageName);
            }
            return targetPackageNames;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
