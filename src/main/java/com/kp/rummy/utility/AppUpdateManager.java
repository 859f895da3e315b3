/*
 * Downloads an APK from a URL through the system DownloadManager while a progress dialog is shown,
 * then gives the local file URI to a listener. The constructor runs the whole chain at once:
 * onPreExecute shows the dialog and deletes any earlier APK at the target path, and doInBackground
 * enqueues the request and starts a thread that polls the download's status and posts progress to
 * the UI thread. onPostExecute then dismisses the dialog and passes the path to the listener, or
 * null if the download failed or its row could not be read. The dialog and download id are static,
 * so a newer instance replaces the dialog and cancels the earlier download.
 */
package com.kp.rummy.utility;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import com.kp.rummy.R;
import com.kp.rummy.fragment.KhelGenericDialog;
import com.kp.rummy.khelplayclient.OnAsyncTaskCompleted;

import java.io.File;

public class AppUpdateManager
{
    Context mContext;
    OnAsyncTaskCompleted mListener;
    String mUrl = "";
    /**
     * Static, so each new AppUpdateManager overwrites the dialog that the progress and completion
     * callbacks refer to.
     */
    static public  KhelGenericDialog dlgProgressBar = null;
    /**
     * Id of the most recently enqueued download, zero before the first one; it is removed before
     * each new enqueue.
     */
    static long downloadId =0;
    DownloadManager manager;
    String pathOfFolder;
    FragmentManager fragmentManager;
    /**
     * Construction starts the download at once, and it shows a dialog through the FragmentManager,
     * so it has to be called on the main thread.
     */
    public AppUpdateManager(OnAsyncTaskCompleted listener, Context mContext, String mUrl, final FragmentManager fragmentManager)
    {
        this.mContext = mContext;
        this.mListener = listener;
        this.mUrl = mUrl;
        this.fragmentManager = fragmentManager;
        onPreExecute();
    }

    protected void onPreExecute()
    {

        dlgProgressBar = KhelGenericDialog.newInstance(KhelGenericDialog.DlgType.DOWNLOAD_PROGRESS_BAR,null,mContext.getString(R.string.download_wait_msg),false,null,null,null);
        dlgProgressBar.show(fragmentManager,"TAG_DOWNLOAD_PROGRESS_BAR");

        // Builds the same path that doInBackground sets as the download destination, the app_name
        // folder in public external storage holding app_name.apk, so a file left there by an
        // earlier run is deleted first.
        pathOfFolder = Environment.getExternalStoragePublicDirectory("/" + mContext.getString(R.string.app_name)) + "/"
                + mContext.getString(R.string.app_name) + ".apk";

        try
        {

            File oldFile= new File(pathOfFolder);
            if(oldFile.exists()){
                oldFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        doInBackground();
    }


    protected  void doInBackground()
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        request.setDescription(mContext.getString(R.string.app_name));   //appears the same in Notification bar while downloading
        request.setTitle(mContext.getString(R.string.txt_download));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir("/" + mContext.getString(R.string.app_name), "/" + mContext.getString(R.string.app_name)+ ".apk");

        manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the previous id first means a repeated update request drops the earlier
        // download instead of running both.
        manager.remove(downloadId);
        downloadId = manager.enqueue(request);
        try
        {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    boolean downloading = true;
                    String pathOfFile=null;

                    // Poll the download manager until the download has completed
                    while (downloading)
                    {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        // A null cursor, or a cursor with no row for this id, ends polling with a
                        // null path, just as a failed status does.
                        Cursor cursor = manager.query(q);
                        if(cursor!=null ) {
                                if(cursor.moveToFirst())
                                {
                                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                    // Only a successful status records the local URI; pending,
                                    // running or paused downloads keep the loop polling.
                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                                    {
                                        downloading = false;
                                        pathOfFile=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    }
                                    else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED)
                                    {
                                        downloading = false;
                                    }
                                    try
                                    {
                                        // The 100l keeps the multiplication in long, so large byte
                                        // counts do not overflow int; for example, 2,500,000 of
                                        // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. A
                                        // zero total throws ArithmeticException and a context that
                                        // is not an Activity throws ClassCastException; both are
                                        // caught here, so that update is skipped but polling goes
                                        // on.
                                        final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total) ;
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onProgressUpdate(dl_progress);
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    cursor.close();
                                }
                                else
                                {
                                    downloading = false;
                                    cursor.close();
                                }
                        }
                        else
                        {
                            downloading = false;
                        }
                    }
                    // Runs on the polling thread, so the listener is called off the main thread.
                    onPostExecute(pathOfFile);
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
            // Reached only if starting the thread throws, so the listener still receives a null
            // path.
            onPostExecute(null);
        }
    }
    protected  void onProgressUpdate(Integer progress)
    {
        if(dlgProgressBar.isVisible()){
            if(dlgProgressBar != null)
            {
                // Sets the bar to the percentage and clears the text field on each update.
                dlgProgressBar.download_progress_bar.setProgress(progress);
                dlgProgressBar.download_progress_text.setText("");
            }
        }

    }
    protected  void onPostExecute(String pathOfFile)
    {
         try{
             // A failed dismiss is caught so the listener below is still called.
             dlgProgressBar.dismiss();
         }catch (Exception e){
             try
             {
                 e.printStackTrace();
             }catch (Exception ex){
                 ex.printStackTrace();
             }
         }
        try{
            mListener.onTaskCompleted(pathOfFile);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
