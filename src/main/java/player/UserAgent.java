/*
 * Builds a user-agent string from the package name, version name, Android release and a player
 * library tag.
 */
package player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class UserAgent {
	public  static  String buildUserAgent(Context context){
		String packageName = "";
		String versionName = "?";
		// If a lookup fails, whatever was read so far is kept, with defaults of an empty package
		// name and ? for the version.
		try{
			packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;

		}catch (Exception e){

		}

		// A null versionName is formatted as the text null.
		final String exoVersion = String.format("%s/%s (Linux;Android %s) %s/%s", packageName,versionName, Build.VERSION.RELEASE,"ExoPlayerLib", "2.17.1");
		return  exoVersion;
	}
}
