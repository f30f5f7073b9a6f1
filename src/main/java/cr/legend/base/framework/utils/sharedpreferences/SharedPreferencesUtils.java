package cr.legend.base.framework.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Set;

public class SharedPreferencesUtils {

    /**
     * All instances built with the no-argument constructor share this one file.
     */
    private static final String DEFAULT_FILE_NAME = "default_shared_preferences";

    private String mFileName;

    public SharedPreferencesUtils() {
        this(DEFAULT_FILE_NAME);
    }

    public SharedPreferencesUtils(@NonNull String fileName) {
        mFileName = fileName;
    }

    /********************** STRING ***********************/
    public void putString(@NonNull final Context context, @NonNull String key, @Nullable String value) {
        // apply writes to disk asynchronously; the in-memory value is visible to later reads
        // straight away.
        getFile(context).edit().putString(key, value).apply();
    }

    public String getString(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        return getFile(context).getString(key, defaultValue);
    }

    public String getString(@NonNull Context context, @NonNull String key) {
        return getString(context, key, null);
    }

    /********************** NUMERIC ***********************/

    public void putInt(@NonNull final Context context, @NonNull String key, int value) {
        getFile(context).edit().putInt(key, value).apply();
    }

    public void putLong(@NonNull final Context context, @NonNull String key, long value) {
        getFile(context).edit().putLong(key, value).apply();
    }

    public long getLong(@NonNull Context context, @NonNull String key, long defaultValue) {
        return getFile(context).getLong(key, defaultValue);
    }

    public long getLong(@NonNull Context context, @NonNull String key) {
        // A missing key and a stored 0 cannot be told apart through this overload; contains
        // separates them.
        return getLong(context, key, 0);
    }

    public int getInt(@NonNull Context context, @NonNull String key, int defaultValue) {
        return getFile(context).getInt(key, defaultValue);
    }

    public int getInt(@NonNull Context context, @NonNull String key) {
        return getInt(context, key, 0);
    }

    /********************** BOOLEAN ***********************/

    public void putBoolean(@NonNull final Context context, @NonNull String key, boolean value) {
        getFile(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        return getFile(context).getBoolean(key, defaultValue);
    }

    public boolean getBoolean(@NonNull Context context, @NonNull String key) {
        return getBoolean(context, key, false);
    }

    /****************** STRING SET *************************/

    public void putStringSet(@NonNull final Context context, @NonNull String key, @Nullable Set<String> value) {
        getFile(context).edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(@NonNull Context context, @NonNull String key, @Nullable Set<String> defaultValue) {
        return getFile(context).getStringSet(key, defaultValue);
    }

    public Set<String> getStringSet(@NonNull Context context, @NonNull String key) {
        return getStringSet(context, key, null);
    }

    /********************** DELETE ***********************/

    public void remove(@NonNull final Context context, @NonNull String key) {
        getFile(context).edit().remove(key).apply();
    }

    private SharedPreferences getFile(Context c) {
        // Every call fetches the preferences by name; the framework caches the instance, so
        // repeated calls return the same object.
        return c.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    public boolean isEmpty(@NonNull final Context context){
        return getFile(context).getAll().size() == 0;
    }

    public void deleteSharedPreferences(@NonNull final Context context){
        // Uses commit, unlike the other writers, so the clear is written synchronously and blocks
        // the caller.
        getFile(context).edit().clear().commit();
    }


    public boolean contains(@NonNull Context context, @NonNull String key) {
        return getFile(context).contains(key);
    }

    /**
     * Saving an object or a list of object to settings
     * @param context Context of the application
     * @param key String key of object to save
     * @param object Object to save
     */
    public <T> void saveObjectToSettings(Context context, String key, T object) {
        SharedPreferences.Editor prefs = getFile(context).edit();
        Gson gson = new Gson();
        // Gson serializes the object to JSON; values written with putString under the same key
        // share the slot and would be overwritten.
        String jsonArtist = gson.toJson(object);
        prefs.putString(key, jsonArtist);
        prefs.apply();
    }

    /**
     * Return an object or a list of object from settings
     * @param context Context of the application
     * @param key String key of object
     * @return Object saved to settings
     */
    public <T> T getObjectFromSettings(Context context, String key, Class<T> typeOfT) {
        SharedPreferences prefs = getFile(context);
        Gson gson = new Gson();
        // A missing key gives an empty string, which Gson parses to null rather than throwing.
        String jsonArtist = prefs.getString(key, "");
        // Generic types such as lists lose their element type here; use
        // getObjectFromSettingsByType with a Type for those.
        return gson.fromJson(jsonArtist, typeOfT);
    }

    /**
     * Return an object or a list of object from settings
     * @param context Context of the application
     * @param key String key of object
     * @param type Type of object to return
     * @param <T> type of object to return
     * @return Object saved to settings
     */
    public <T> T getObjectFromSettingsByType(Context context, String key, Type type) {
        SharedPreferences prefs = getFile(context);
        Gson gson = new Gson();
        String jsonArtist = prefs.getString(key, "");
        // type must match the stored JSON, or Gson throws a JsonSyntaxException.
        return gson.fromJson(jsonArtist, type);
    }
}
