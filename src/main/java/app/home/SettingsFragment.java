/*
 * Runs the app's settings screen from a preference XML resource. onCreatePreferences inflates the
 * entries, onCreate attaches click handlers for rating, privacy policy, cache wiping and sharing,
 * and onViewCreated fills the version and cache-size summaries. Cache wiping deletes the internal
 * cache directory recursively and the external cache contents except an entry named lib, then
 * recomputes the size summary. Activity launches from the handlers go through
 * startFragmentActivity.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.cybevio.hdmoviesonlinefree.R;
import com.cybevio.hdmoviesonlinefree.PrivacyPolicyActivity;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsFragment extends PreferenceFragmentCompat {


    /**
     * Builds a plain-text send intent whose text ends with a store link for this app's package
     * name.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Watch movies free, no register require. Install on Play Store now \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        share.setType("text/plain");
        startFragmentActivity(SettingsFragment.this, share);
    }


    /**
     * Any exception from the deletion is swallowed, so a partial failure is silent.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {

        }
    }


    /**
     * Deletes children before the directory because File.delete fails on a non-empty directory. It
     * stops at the first child that cannot be deleted and returns false; a null or missing path
     * also gives false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        }
        return false;

    }

    public static boolean deleteQuietly(File dir) {
        if(dir == null) {
            return true;
        }

        boolean success = true;

        // Directories are only emptied: this branch never deletes the directory itself, so the
        // folder tree stays.
        if(dir.isDirectory()) {
            String[] children = dir.list();

            for(int i = 0; i < children.length ; i++) {

                // The recursive call comes before && so an earlier failure does not skip later
                // deletions; success stays false once any file fails.
                success = deleteQuietly(new File(dir, children[i])) && success;
            }
        } else {

            success = dir.delete();
        }

        return success;

    }

    private void showVersion(Activity activity) {
        final ApplicationInfo systemInfo = activity.getApplicationInfo();
        final int flags = systemInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE;
        final Preference versionPref = findPreference(getString(R.string.version_name));
        // The summary shows this fixed string, then updateCacheSize fills the cache entry's
        // summary.
        String version = "1.0";
        versionPref.setSummary(version);

        updateCacheSize();
    }

    /**
     * Sums the internal and external cache sizes; a missing external cache directory adds 0
     * because getFolderSize returns 0 for null.
     */
    private void updateCacheSize() {
        long size = 0;
        size += getFolderSize(getContext().getCacheDir());
        size += getFolderSize(getContext().getExternalCacheDir());

        Preference clearCachePref = findPreference(getString(R.string.cache_wipe_key));
        clearCachePref.setSummary("Remove all cached data. Cache size : " + formatSize(size));

    }

    private void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
        startFragmentActivity(this, intent);
    }


    public static String formatSize(long size) {
        if (size <= 0) return "0 Bytes";

        String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 below size: 1536 gives log1024 of about 1.06, so 1, and
        // prints "1.5 kB". Sizes of 0 or less return early since log10 is undefined there.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void clearAppCache() {
        File applicationDirectory = getActivity().getExternalCacheDir();
        if (applicationDirectory != null && applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                // Entries named lib are kept; everything else in the external cache is passed to
                // deleteQuietly.
                if (!fileName.equals("lib")) {
                    deleteQuietly(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    public long getFolderSize(File folder) {
        // A null folder or a failed listing yields 0; subfolders are summed recursively and only
        // regular files add their length.
        File[] files = folder == null ? null : folder.listFiles();
        long size = 0;
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if(file != null && file.isDirectory()) {
                size += getFolderSize(file);
            } else if(file != null && file.isFile()){
                size += file.length();
            }
        }
        return size;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs onCreatePreferences, so the preferences looked up below exist only
        // after this call.
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getContext());


        findPreference(getString(R.string.rate_me_now)).setOnPreferenceClickListener(preference -> {
            rateApp();
            return true;
        });
        findPreference(getString(R.string.privacy_policy)).setOnPreferenceClickListener(preference -> {

            startFragmentActivity(this, new Intent(getActivity(), PrivacyPolicyActivity.class));
            return true;
        });



        findPreference(getString(R.string.cache_wipe_key)).setOnPreferenceClickListener(preference -> {
            try {
                clearCache(getContext());
                clearAppCache();

                // Recomputing the summary after both deletions shows the new size. Any exception
                // skips the toast, and the handler still returns true to mark the click handled.
                updateCacheSize();
                Toast.makeText(getContext(), "All cached data deleted", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
            return true;
        });

        findPreference(getString(R.string.tell_your_friend)).setOnPreferenceClickListener(preference -> {
            shareApp();
            return true;
        });


    }


    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        addPreferencesFromResource(R.xml.setting_app);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDivider(null);
        Activity activity = getActivity();
        showVersion(activity);
    }
    
    /**
     * Logs the call, then starts the activity from the fragment; a null intent is ignored.
     */
    public static void startFragmentActivity(final Fragment fragment, final Intent i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (i == null) return;
        fragment.startActivity(i);
    }

}
