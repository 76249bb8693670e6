/*
 * Keeps one downloaded animation resource per numeric type, stored under the app's files directory
 * and remembered in shared preferences so a new process can restore it. syncMaterials compares a
 * server work-config list with the in-memory holders, saves any new URL and queues a download for
 * each type that is new, has changed or was never extracted. Each download runs on the thread pool
 * and is unzipped into a sibling directory. The chosen resource folder becomes that type's path,
 * is saved, and is reported through ICallback. getPath falls back to defaultPath, and reads and
 * writes of holders and defaultPath synchronize on the singleton.
 */
package com.valdevan.faceim.slavegame.material;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MaterialManager
{

    private final static     String TAG = "MaterialManager";

    private final static     String MATERIAL_DIR_NAME = "slave_material";
    /**
     * Joins preference keys with a type, as in key_slave_material_url_3, and also separates the
     * entries of the persisted type list.
     */
    private final static     String SEPARATOR         = "_";

    private final static String KEY_MATERIAL_TYPE = "key_slave_material_type";
    private final static String KEY_MATERIAL_URL  = "key_slave_material_url";
    private final static String KEY_MATERIAL_PATH = "key_slave_material_path";

    /**
     * Created eagerly, so the constructor's preference reads happen when the class is first
     * loaded.
     */
    private final static MaterialManager INSTANCE = new MaterialManager();

    public static MaterialManager getInstance()
    {
        return INSTANCE;
    }

    private final SharedPreferencesService sharedPreferences = SharedPreferencesService.getInstance();

    /**
     * Bound to the main looper so onSuccess is delivered on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Every type recorded by saveMaterialType, restored from KEY_MATERIAL_TYPE at startup.
     */
    private final Set<Integer>            materialTypes = new HashSet<>();
    /**
     * One holder per type, replaced rather than edited when its URL changes.
     */
    private final SparseArray<MaterialHolder> holders       = new SparseArray<>();

    /**
     * Path that getPath returns when a type has no extracted folder yet; it is null until some
     * material is extracted or restored.
     */
    private String defaultPath;

    private MaterialManager()
    {
        loadMaterialTypes();

        String url, path;
        for (int type : materialTypes)
        {
            url = sharedPreferences.getString(KEY_MATERIAL_URL + SEPARATOR + type);
            path = sharedPreferences.getString(KEY_MATERIAL_PATH + SEPARATOR + type);
            holders.put(type, new MaterialHolder(type, url, path));

            // Only types with both a stored URL and a stored path count here; HashSet iteration
            // order is unspecified, so whichever such type comes last becomes the default.
            if (url != null && path != null)
                this.defaultPath = path;
        }

    }

    private void loadMaterialTypes()
    {
        String types = sharedPreferences.getString(KEY_MATERIAL_TYPE);
        if (types == null) return;
        // The stored list begins with the separator, so "_3_7" splits into "", "3" and "7", and
        // the empty first token is skipped below.
        for (String type : types.split(SEPARATOR))
        {
            if (type.equals("")) continue;
            materialTypes.add(Integer.parseInt(type));
        }
    }

    private void saveMaterialType(int type)
    {
        materialTypes.add(type);

        // Rewrites the whole list each time; for types {3, 7} it stores "_3_7", whose leading
        // separator is what loadMaterialTypes expects.
        StringBuilder sb = new StringBuilder();
        for (Integer mType : materialTypes)
            sb.append(SEPARATOR).append(mType);

        sharedPreferences.putString(KEY_MATERIAL_TYPE, sb.toString());
    }

    public synchronized String getPath(int type)
    {
        MaterialHolder holder = holders.get(type);

        // An unknown type and a type whose archive is not yet extracted both yield defaultPath,
        // which may itself be null.
        if (holder == null) return defaultPath;

        return holder.path == null ? defaultPath : holder.path;
    }

    public synchronized String getDefaultPath()
    {
        return defaultPath;
    }

    /**
     * The comparison runs on the caller's thread, and downloads start only after the loop; each
     * download reports back through the same callback.
     */
    public void syncMaterials(List<SlaveUserInfo.WorkConf> workConfList, ICallback callback)
    {
        Set<MaterialHolder> needDownloadHolders = new HashSet<>();
        for (SlaveUserInfo.WorkConf workConf : workConfList)
        {
            int type = workConf.id;
            String url = workConf.animation_resource;

            MaterialHolder holder = holders.get(type);
            boolean update = false;
            // New type: there is no path yet, so the URL is stored and a download is queued.
            if (holder == null)
            {
                holder = new MaterialHolder(type, url, null);
                synchronized (this)
                {
                    holders.put(type, holder);
                }
                sharedPreferences.putString(KEY_MATERIAL_URL + SEPARATOR + type, url);
                needDownloadHolders.add(holder);
                update = true;
            }
            else if (!url.equals(holder.url))
            {
                // Changed URL: the new holder keeps the old path, so getPath keeps returning the
                // previous material until the new archive is extracted and replaces it.
                sharedPreferences.putString(KEY_MATERIAL_URL + SEPARATOR + type, url);
                synchronized (this)
                {
                    holder = new MaterialHolder(type, url, holder.path);
                    holders.put(type, holder);
                }
                needDownloadHolders.add(holder);
                update = true;
            }
            else if (holder.path == null)
            {
                // Same URL but no path means an earlier download or extraction never recorded a
                // folder, so the archive is fetched again.
                needDownloadHolders.add(holder);
                update = true;
            }

            // Only types that triggered a download are added to the persisted list.
            if (update) saveMaterialType(holder.type);
        }

        for (MaterialHolder holder : needDownloadHolders)
            downloadMaterial(holder.type, holder.url, callback);
    }

    public interface ICallback
    {
        void onSuccess(int type, String path);
        void onFailure(int type);
    }

    /**
     * url and type are fixed; path is the only field changed after construction, and it is written
     * under the manager's lock once extraction succeeds.
     */
    private static class MaterialHolder
    {
        private final String url;
        private final int    type;
        private String path;

        private MaterialHolder(int type, String url, String path)
        {
            this.type = type;
            this.url = url;
            this.path = path;
        }
    }

    private void downloadMaterial(int type, String url, ICallback callback)
    {
        // All archives share files/slave_material, and each file is named after its type, so a new
        // download for the same type replaces the old archive.
        String dirPath = ContextService.getApplication().getFilesDir().getAbsolutePath() + "/" + MATERIAL_DIR_NAME;
        StorageService.getInstance().createDirectory(dirPath);
        // setPassIfAlreadyCompleted(false) makes the task download again even when a completed
        // file with this name exists. Progress callbacks are spaced at least 30 ms apart.
        DownloadTask task = new DownloadTask.Builder(url, dirPath, type + "").setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build();
        // DownloadTask.execute runs synchronously on the calling thread, so it is wrapped in a
        // pool task.
        ThreadPoolService.getInstance().execute(() ->
        {
            task.execute(new DownloadListener2()
            {
                @Override
                public void taskStart(@NonNull DownloadTask task)
                {
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e)
                {
                    // Extraction is handed to another pool task instead of running inside the
                    // listener callback.
                    ThreadPoolService.getInstance().execute(() ->
                    {
                        if (cause == EndCause.COMPLETED) unzipDownloadedMaterial();
                        else
                        {
                            Log.d(TAG, "type:" + type + ", download fail");
                            callback.onFailure(type);
                        }
                    });
                }

                private void unzipDownloadedMaterial()
                {
                    // With no file there is nothing to unzip, so this is reported as a failure.
                    if (task.getFile() == null)
                    {
                        callback.onFailure(type);
                        return;
                    }

                    String filename = task.getFile().getAbsolutePath();
                    Log.e(TAG, "type:" + type + ", download success, filename:" + filename);

                    // For an archive at .../slave_material/3, the contents go to
                    // .../slave_material/3Dir.
                    String unZipDirPath = filename + "Dir";

                    try
                    {
                        unzip(filename, unZipDirPath);

                        // findArDir has already called onFailure when it returns null, so this
                        // branch only logs and returns.
                        String resourceDirPath = findArDir(unZipDirPath, callback, type);
                        if (resourceDirPath == null)
                        {
                            Log.e(TAG, "type:" + type + ", get dir failure");
                            return;
                        }
                        Log.e(TAG, "type:" + type + ", unZip success, zip dir:" + unZipDirPath + ", material dir:" + resourceDirPath);

                        // The holder path and defaultPath are set under the same lock that getPath
                        // and getDefaultPath use; the first extracted folder becomes the default.
                        synchronized (MaterialManager.this)
                        {
                            holders.get(type).path = resourceDirPath;
                            if (defaultPath == null) defaultPath = resourceDirPath;
                        }

                        // Persisted so the constructor can restore this path in a later process.
                        sharedPreferences.putString(KEY_MATERIAL_PATH + SEPARATOR + type, resourceDirPath);

                        // onSuccess is posted to the main thread, whereas onFailure in this method
                        // is called directly on the pool thread.
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                callback.onSuccess(type, resourceDirPath);
                            }
                        });

                        // The zip is deleted only after a successful extraction; the extracted
                        // folder stays, and a failed delete is only logged.
                        if (new File(filename).delete())
                            Log.e(TAG, "type:" + type + ", delete success, file:" + filename);
                        else
                            Log.e(TAG, "type:" + type + ", delete failure, file:" + filename);
                    }
                    catch (Exception e)
                    {
                        Log.d(TAG, "type:" + type + ", io fail");
                        callback.onFailure(type);
                    }
                }
            });
        });
    }

    /**
     * Returns the folder to use as a type's material, or null after reporting failure through the
     * callback.
     */
    private String findArDir(String unZipDirPath, ICallback callback, int type)
    {
        String resourceDirPath = unZipDirPath + "/ar";
        // A top-level folder named exactly ar is preferred.
        if (new File(resourceDirPath).exists()) return resourceDirPath;

        // Otherwise fall back to the first entry whose name contains "ar"
        boolean hasFile = false;
        File file = new File(unZipDirPath);
        File[] files = file.listFiles();

        // listFiles gives no guaranteed order, so when several entries contain ar the one chosen
        // is not fixed; a name such as card also matches.
        for (File file1 : files)
        {
            String fileName = file1.getName();
            if (fileName.contains("ar"))
            {
                hasFile = true;
                resourceDirPath = unZipDirPath + "/" + fileName;
                break;
            }
        }

        if (!hasFile)
        {
            callback.onFailure(type);
            return null;
        }


        return resourceDirPath;
    }

    /**
     * Extracts every entry under outputDirectory and throws IOException for any entry that would
     * resolve outside it. Both streams are closed on every path.
     */
    private static void unzip(String zipFileName, String outputDirectory) throws Exception
    {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileName));
        try
        {
            // The canonical form resolves .. and symbolic links, so the containment check compares
            // real locations.
            String basePath = new File(outputDirectory).getCanonicalPath();
            ZipEntry z;
            String name;
            while ((z = in.getNextEntry()) != null)
            {
                name = z.getName();
                if (z.isDirectory())
                {
                    // Zip directory entry names end with a slash, which is dropped here before the
                    // folder path is built.
                    name = name.substring(0, name.length() - 1);
                    File folder = new File(outputDirectory + File.separator + name);
                    if (!isInsideDirectory(basePath, folder))
                    {
                        throw new IOException("Zip entry outside target directory: " + z.getName());
                    }
                    folder.mkdirs();
                }
                else
                {
                    File file = new File(outputDirectory + File.separator + name);
                    if (!isInsideDirectory(basePath, file))
                    {
                        throw new IOException("Zip entry outside target directory: " + z.getName());
                    }
                    // Missing parent folders are created first because file entries may appear
                    // without their own directory entries; an existing file is overwritten by the
                    // stream below.
                    if (!file.exists())
                    {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try
                    {
                        int len;
                        byte[] buffer = new byte[1024];
                        // On a ZipInputStream, read returns -1 at the end of the current entry,
                        // not of the whole archive, so this loop copies exactly one file.
                        while ((len = in.read(buffer)) != -1)
                        {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * True when file is the base directory itself or lies anywhere below it.
     */
    private static boolean isInsideDirectory(String basePath, File file) throws IOException
    {
        String path = file.getCanonicalPath();
        // Appending the separator stops a sibling that only shares the prefix from passing: with
        // base /f/3Dir, /f/3Dir/ar passes but /f/3Dir2/x does not.
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }
}
