/*
 * Loads bitmaps into ImageViewProgress views from web URLs, raw resources, content URIs and local
 * files, and downloads documents for a callback. A three-thread pool does the slow work, and a
 * Handler does everything that touches views. Each display call first records the view's current
 * key in a weak map and tries the memory cache. On a miss it shows a placeholder and queues a
 * PhotosLoader, which tries memory, then a thumbnail file, then the full-size cached file, and
 * finally the source itself. Results come back through BitmapDisplayer or DocumentDisplayer on the
 * Handler's thread, where the key is checked again so a rebound view is not overwritten.
 * Concurrent requests for one URL share a single download, and workers block while paused until
 * onResumed runs.
 */
package com.app.scc.cache;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.app.scc.R;
import com.app.scc.ui.ImageViewProgress;
import com.app.scc.utility.Utility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keys differ by type. URL tasks use the URL with any size suffix, resources use the decimal id,
 * content URIs use the decimal Uri hash code, and files use the absolute path. The same key names
 * the memory-cache entry and, except for files, which are read in place, the FileCache files too.
 */
public class ImageLoader
{
    private final static String TAG = "ImageLoader";
    /**
     * The type constants select which PhotoToLoad field holds the source and which branch
     * PhotosLoader.run and imageViewReused take.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_URI = 2;
    public static final int TYPE_RESOURCE = 3;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_DOCUMENT = 5;

    /**
     * Placeholder used whenever a caller passes 0 as its default image resource.
     */
    private static final int default_image = R.drawable.ic_launcher;

    private Context context;
    /**
     * Created in init with the no-argument constructor, so it is bound to the Looper of the thread
     * that builds the ImageLoader. That thread must have a Looper and should be the UI thread,
     * because every posted displayer touches views.
     */
    private Handler handler;
    /**
     * Maps each view to the key of its latest request. A newer display call overwrites the entry,
     * and that is how a task for an older key learns the view was reused. Weak keys let a
     * discarded view drop out.
     */
    private Map<ImageViewProgress, String> imageViews;

    /**
     * Maps a URL hash to the views waiting on a download another task already started. It is
     * filled by addWaitingUrlToBooleanArray and emptied by BitmapDisplayer, both under this
     * instance's monitor.
     */
    private SparseArray<ArrayList<WeakReference<ImageViewProgress>>> sparseArray;
    /**
     * A URL hash is set to true while a download for it is in flight; BitmapDisplayer clears it
     * after serving the waiting views.
     */
    private SparseBooleanArray booleanArray;
    /**
     * Document callbacks keyed by url.hashCode(). Each is invoked once by DocumentDisplayer and
     * then removed, and a second registration for the same URL replaces the first.
     */
    private SparseArray<OnImageLoadedInterface> downloadCallBacks = null;

    public FileCache fileCache;
    public MemoryCache memoryCache;

    int lastColorId = 0;
    /**
     * Fixed pool of three threads, so at most three loads or downloads run at once; further tasks
     * queue in submission order.
     */
    private ExecutorService executorService;

    /**
     * Read by waitIfPaused on worker threads and paired with pauseLock, which onResumed notifies.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    private Object pauseLock = new Object();

    /**
     * Callbacks registered through displayImageFromUrl. Each appears at most once and is removed
     * when its view is notified.
     */
    private final ArrayList<OnImageLoadedInterface> callBacks = new ArrayList<OnImageLoadedInterface>();

    public ImageLoader(Context context)
    {
        init(context);
    }

    /**
     * Gives the file FileCache maps the URL to, without checking that it exists or downloading
     * anything.
     */
    public static File getFileFromUrl(String url)
    {
        return FileCache.getFile(url);
    }

    /**
     * Downloads the whole response into a temporary file, then moves it into the cache file for
     * uri. Returns true only when the temporary file existed to be moved; any failure prints the
     * trace, deletes the temporary file and returns false. An existing cache file is not deleted
     * first, so copyFile keeps the earlier copy.
     */
    public static boolean downloadDocument(String uri)
    {

        HttpURLConnection conn = null;
        File tmpFile = null;
        try
        {

            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            // 30-second limits for connecting and for each read, so a stalled server fails the
            // task instead of holding a pool thread indefinitely.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();

            File f = FileCache.getFile(uri);
            // The temporary name is derived from uri alone, so a repeat download of the same
            // document overwrites the previous temporary file.
            tmpFile = FileCache.getTemporaryFile(uri);
            OutputStream os = new FileOutputStream(tmpFile);
            // copyStream wraps read or write failures in a RuntimeException, which the Throwable
            // catch below handles.
            copyStream(is, os);
            os.close();

            if (tmpFile.exists())
            {
                // Passing true deletes the temporary file after copying. When f already exists,
                // copyFile returns early and nothing is deleted.
                copyFile(tmpFile, f, true);
                conn.disconnect();
                Utility.log(TAG, "document downloaded and saved to ->" + f
                        .getName());

            }
            else
            {
                conn.disconnect();
                return false;
            }
            return true;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            if (tmpFile != null)
            {
                tmpFile.delete();
            }

        }
        finally
        {
            // Disconnects on every exit path, including the exception path, which has no explicit
            // disconnect of its own.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Decodes f downsampled by a power of two, chosen from a bounds-only first pass: the size is
     * halved while both halved sides stay at least 160 pixels. For 1000x800, halving gives 500x400
     * and then 250x200, and the next step fails because 125 is below 160. So inSampleSize is 4 and
     * the bitmap is about 250x200. Returns null for a missing file, an I/O error or an undecodable
     * image.
     */
    public static Bitmap decodeFile(File f, boolean full)
    {
        if (f != null && f.exists())
        {
            try
            {

                BitmapFactory.Options o = new BitmapFactory.Options();
                // Bounds-only pass: outWidth and outHeight are filled but no pixels are allocated,
                // which is why the file is opened a second time for the real decode.
                o.inJustDecodeBounds = true;
                FileInputStream instream = new FileInputStream(f);
                BitmapFactory.decodeStream(instream, null, o);
                instream.close();

                int _width = o.outWidth;
                int _height = o.outHeight;
                int scale = 1;
                while (true)
                {
                    if (_width / 2 < 160 || _height / 2 < 160)
                    {
                        break;
                    }
                    _width /= 2;
                    _height /= 2;
                    scale *= 2;
                }

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // With inSampleSize 4 the decoder keeps every fourth pixel in each direction.
                o2.inSampleSize = scale;
                FileInputStream instream2 = new FileInputStream(f);
                Bitmap bmp = BitmapFactory.decodeStream(
                        instream2, null, o2);
                instream2.close();
                return bmp;

            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Decodes a file at full size with no sampling, since the thumbnails read here are written
     * already scaled by createThumbFileFromOriginal. Returns null when the file cannot be opened
     * or decoded.
     */
    public static Bitmap decodeThumbFile(File f)
    {
        try
        {
            FileInputStream instream = new FileInputStream(f);
            Bitmap bmp = BitmapFactory.decodeStream(
                    instream, null, null);
            instream.close();
            return bmp;

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Writes a PNG thumbnail of f to thumb and returns true only after it is written; a missing
     * source, an undecodable image or an I/O error returns false. The source is sampled down by
     * powers of two, with size (or 160 when size is 0) as the floor for both sides. When size is
     * non-zero, it is then scaled so its shorter side equals size. Finally it is cropped or
     * corner-rounded as rounded asks.
     */
    public static boolean createThumbFileFromOriginal(File f, File thumb,
                                                      RoundedImageBuilder rounded, int size)
    {
        if (f != null && f.exists())
        {

            try
            {
                //decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream instream = new FileInputStream(f);
                BitmapFactory.decodeStream(instream, null, o);
                instream.close();

                // Size 0 keeps the sampled bitmap as it is and only uses 160 as the halving floor.
                int minSize = size;
                if (minSize == 0)
                {
                    minSize = 160;
                }
                //Find the correct scale value. It should be the power of 2.

                int _width = o.outWidth;
                int _height = o.outHeight;
                int scale = 1;
                while (true)
                {
                    if (_width / 2 < minSize || _height / 2 < minSize)
                    {
                        break;
                    }
                    _width /= 2;
                    _height /= 2;
                    scale *= 2;
                }

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                FileInputStream instream2 = new FileInputStream(f);
                Bitmap bmp = BitmapFactory.decodeStream(
                        instream2, null, o2);
                if (bmp == null)
                {
                    return false;
                }
                // Scales the sampled dimensions so the shorter side becomes size. For 1200x900 and
                // size 200, halving stops at 300x225 with scale 4, and f1 is 200/225. The
                // thumbnail comes out about 266x200, since the compound assignments truncate to
                // int.
                if(size != 0) {
                    float f1;
                    if (bmp.getWidth() > bmp.getHeight()) {
                        f1 = size / (float) bmp.getHeight();
                    } else {
                        f1 = size / (float) bmp.getWidth();
                    }

                    //Keep width - height ratio.
                    _width *= f1;
                    _height *= f1;

                    bmp = Bitmap.createScaledBitmap(bmp, _width, _height, true);
                }
                if (bmp == null)
                {
                    return false;
                }
                // TYPE_ROUND crops to the shorter side through Utility.getCroppedBitmap.
                // TYPE_CORNER_ROUND keeps the shape and rounds the corners by the builder's pixel
                // radius. Any other type leaves the bitmap as it is.
                if (rounded != null)
                {

                    if (rounded.getRoundedType() == RoundedImageBuilder
                            .RoundImageTypeEnum.TYPE_ROUND)
                    {
                        int size1 = bmp.getWidth() <= bmp
                                .getHeight() ?
                                bmp.getWidth() :
                                bmp.getHeight();
                        bmp = Utility.getCroppedBitmap(bmp,
                                size1);
                    } else if (rounded.getRoundedType() == RoundedImageBuilder
                            .RoundImageTypeEnum.TYPE_CORNER_ROUND)
                    {
                        bmp = Utility.getRoundedCornerBitmap(bmp, rounded
                                .getPixelCornerRadius());

                    }
                }
                instream2.close();
                if (bmp == null)
                {
                    return false;
                }
                OutputStream os = new FileOutputStream(thumb);
                // PNG keeps the alpha of rounded corners, and the quality value is ignored for
                // PNG.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                // Only the file is kept; callers decode the thumbnail again with decodeThumbFile.
                bmp.recycle();
                return true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Copies the MediaStore album art for album_id into albArtfile. It then re-decodes the file
     * with decodeFile and overwrites it as JPEG at quality 100, so the stored art is downsampled
     * like other cached images. Returns false only if an exception escapes, such as a missing
     * album, a null id or an unreadable URI; it returns true when no descriptor comes back.
     */
    public static boolean getAlbumart(File albArtfile, Long album_id, Activity activity)
    {
        try
        {
            final Uri albumArtUri = ContentUris.withAppendedId(Uri.parse(
                    "content://media/external/audio/albumart"), album_id);
            ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(
                    albumArtUri, "r");
            if (fd != null)
            {
                copyFdToFile(fd.getFileDescriptor(), albArtfile);
            }
            Bitmap bitmap = null;
            OutputStream os = null;
            // A failure inside the inner try, including compress on a null bitmap, is swallowed
            // there, and the method still returns true.
            if (albArtfile != null && albArtfile.exists())
            {
                // The decode reads the file before the FileOutputStream below opens it, because
                // opening truncates the file.
                bitmap = decodeFile(albArtfile, false);
                try
                {
                    os = new FileOutputStream(albArtfile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                }
                catch (Exception ex)
                {

                }
                finally
                {
                    if (os != null)
                    {
                        os.flush();
                        os.close();
                    }
                }
            }
            if (bitmap != null)
            {
                bitmap.recycle();
            }
            return true;
        }
        catch (final Exception e)
        {
            return false;
        }
    }

    /**
     * Copies the whole source descriptor into dst through FileChannel.transferTo, starting at
     * position 0 whatever the descriptor's current position; opening dst creates or truncates it.
     * Channel close failures are only logged, while errors from the transfer propagate to the
     * caller.
     */
    public static void copyFdToFile(FileDescriptor src, File dst) throws IOException
    {

        FileInputStream inChannel = new FileInputStream(src);
        FileOutputStream outChannel = new FileOutputStream(dst);
        FileChannel iChannel = inChannel.getChannel();
        FileChannel oChannel = outChannel.getChannel();
        try
        {
            iChannel.transferTo(0, iChannel.size(), oChannel);
        }
        finally
        {
            if (iChannel != null)
            {
                try
                {
                    iChannel.close();
                }
                catch (Exception e)
                {
                    Utility.log(TAG, "Input channel not closed");
                }
            }
            if (oChannel != null)
            {
                try
                {
                    oChannel.close();
                }
                catch (Exception e)
                {
                    Utility.log(TAG, "Output channel not closed");
                }
            }
        }
    }

    /**
     * Copies until end of stream. Any read or write error is rethrown unchecked, and neither
     * stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os)
    {
        try
        {
            // The 1024-byte chunks are written with their actual count, so a short read adds no
            // padding; -1 from read marks the end.
            byte[] b = new byte[1024];
            while (true)
            {
                int read = is.read(b, 0, 1024);
                if (read != -1)
                {
                    os.write(b, 0, read);
                }
                else
                {
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Copies sourceFile into targetFile only when targetFile does not exist yet; an existing
     * target is left untouched, and the source is neither copied nor deleted. While copying it
     * holds an exclusive lock on the target, and if the lock cannot be taken it copies without
     * one. Read and write errors stop the copy silently, so the target keeps whatever was written,
     * and with del the source is still deleted. Failures while opening print a trace.
     */
    public static void copyFile(File sourceFile,
                                File targetFile, boolean del)
    {
        FileInputStream inputStream;
        try
        {
            inputStream = new FileInputStream(sourceFile);
            if (targetFile.exists())
            {
                inputStream.close();
                return;
            }
            else
            {
                targetFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(
                    targetFile);
            FileLock lock = null;
            try
            {
                // FileChannel.lock blocks until an exclusive lock on the whole file is granted.
                // OverlappingFileLockException means this process already holds an overlapping
                // lock on it.
                lock = fileOutputStream.getChannel().lock();
            }
            catch (OverlappingFileLockException e)
            {
                e.printStackTrace();
            }
            catch (Exception io)
            {
                io.printStackTrace();
            }
            try
            {
                byte[] BUFFER = new byte[1024];

                while (true)
                {
                    int read = inputStream.read(BUFFER, 0, 1024);
                    if (read != -1)
                    {
                        fileOutputStream.write(BUFFER, 0, read);
                    }
                    else
                    {
                        break;
                    }
                }
            }
            catch (Exception ex)
            {

            }
            if (lock != null)
            {
                try
                {
                    lock.release();
                }
                catch (Exception io)
                {
                    io.printStackTrace();
                }
            }
            fileOutputStream.close();
            inputStream.close();
            // The source is deleted only on this path, after a copy was attempted.
            if (del)
            {
                sourceFile.delete();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // /////////////////////////////// Local Methods
    // //////////////////////////////////////////

    private void init(Context c)
    {
        // The Handler created below binds to the current thread's Looper, so the constructor must
        // run on a thread that has one.
        context = c;
        fileCache = new FileCache(c);
        memoryCache = new MemoryCache();
        handler = new Handler();
        // Synchronized because display calls write the map on the caller thread while workers and
        // displayers read it.
        imageViews = Collections
                .synchronizedMap(new WeakHashMap<ImageViewProgress, String>(5));
        executorService = Executors.newFixedThreadPool(3);
        sparseArray = new SparseArray<ArrayList<WeakReference<ImageViewProgress>>>();
        booleanArray = new SparseBooleanArray();
        downloadCallBacks = new SparseArray<OnImageLoadedInterface>();
    }

    /**
     * Stops new submissions while queued tasks still run. Any later display call that queues work
     * fails with RejectedExecutionException from submit.
     */
    public void shutDown()
    {
        if (executorService != null)
        {
            executorService.shutdown();
        }
    }

    /**
     * Registers the callback under url.hashCode() and queues a document task; a null url does
     * nothing. The callback fires on the Handler thread only when downloadDocument succeeds.
     */
    public void downloadDocumentFromUrl(String url, OnImageLoadedInterface
            callBack)
    {
        if (url == null)
        {
            return;
        }

        if (callBack != null)
        {
            downloadCallBacks.put(url.hashCode(), callBack);
        }
        queuePhoto(url);
    }

    /**
     * The callback becomes the view's tag, replacing any tag the view had; notifyCallBack reads it
     * from there when this view is filled.
     */
    public void displayImageFromUrl(String url, ImageViewProgress imageView, int
            default_image, RoundedImageBuilder rounded, OnImageLoadedInterface
                                            callBack, int size)
    {
        if (callBack != null && imageView != null)
        {
            imageView.setTag(callBack);
            addToCallBack(callBack);
        }
        displayImageFromUrl(url, imageView, default_image, rounded, size);
    }

    /**
     * Shows the image for url, from memory when cached or otherwise after a background load, with
     * default_image as the placeholder. A null or empty url shows the placeholder at once and
     * queues nothing. imageView must not be null.
     */
    public void displayImageFromUrl(String url, ImageViewProgress imageView,
                                    int default_image, final RoundedImageBuilder rounded, int size)
    {

        if (default_image == 0)
        {
            default_image = ImageLoader.default_image;
        }

        if (url == null || url.length() == 0)
        {
            imageView.setImageResource(default_image);
            imageView.showImage(true);
            return;
        }

        // The suffix makes each requested size its own cache key, with its own full-size and
        // thumbnail files. For example, a.png with size 200 becomes a.png==size==200, and
        // getBitmapFromUrl strips the suffix before connecting.
        if (size != 0)
        {
            url = url + "==size==" + String.valueOf(size);
        }

        // Recorded before the cache lookup, so any older task still running for this view sees a
        // different key and does not paint over it.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);

        if (bitmap != null)
        {
            // Re-applies the view's current scale type before the cached bitmap is set.
            imageView.setImageScaleType(imageView.getImageScaleType());
            imageView.setImageBitmap(bitmap);

            // A memory hit notifies the callback synchronously on the calling thread.
            this.notifyCallBack(imageView);
        }
        else
        {
            imageView.setImageResource(default_image);
            imageView.showImage(true);
            queuePhoto(url, imageView, TYPE_URL,
                    default_image, rounded, size);

        }

    }

    /**
     * Resource variant keyed by the decimal id, where an id of 0 shows the placeholder. On a miss
     * the view shows the class-wide default rather than default_image until the load finishes, and
     * showImage gets false instead of true.
     */
    public void displayImageFromResource(int id, ImageViewProgress imageView,
                                         int default_image)
    {
        if (default_image == 0)
        {
            default_image = ImageLoader.default_image;
        }

        if (id == 0)
        {
            imageView.setImageResource(default_image);
            imageView.showImage(true);
            return;
        }

        imageViews.put(imageView, String.valueOf(id));
        Bitmap bitmap = memoryCache.get(String.valueOf(id));

        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            queuePhoto(id, imageView, TYPE_RESOURCE, default_image);
            imageView.setImageResource(ImageLoader.default_image);
            imageView.showImage(false);

        }

    }

    /**
     * URI variant keyed by getHashFromUri, so the memory entry and cache files are found by the
     * decimal hash code rather than the full URI string.
     */
    public void displayImageFromUri(Uri uri, ImageViewProgress imageView,
                                    int default_image)
    {
        if (default_image == 0)
        {
            default_image = ImageLoader.default_image;
        }

        if (uri == null)
        {
            imageView.setImageResource(default_image);
            imageView.showImage(true);
            return;
        }

        imageViews.put(imageView, getHashFromUri(uri));
        Bitmap bitmap = memoryCache.get(getHashFromUri(uri));

        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            queuePhoto(uri, imageView, TYPE_URI, default_image);
            imageView.setImageResource(default_image);
            imageView.showImage(true);
        }

    }

    /**
     * File variant keyed by absolute path; a null or missing file shows the placeholder at once.
     * No size is passed, so its thumbnail uses the 160-pixel floor.
     */
    public void displayImageFromSdPath(File f, final ImageViewProgress
            imageView, int default_image, final RoundedImageBuilder
                                               rounded)
    {

        if (default_image == 0)
        {
            default_image = ImageLoader.default_image;
        }

        if (f == null || !f.exists())
        {
            imageView.setImageResource(default_image);
            imageView.showImage(true);
            return;
        }
        imageViews.put(imageView, f.getAbsolutePath());
        Bitmap bitmap = memoryCache.get(f.getAbsolutePath());

        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            this.notifyCallBack(imageView);
        }
        else
        {
            queuePhoto(f, imageView, TYPE_FILE, default_image, rounded);
            imageView.setImageResource(default_image);
            imageView.showImage(true);

        }

    }

    // ////////////////////////----Local Logic
    // ----////////////////////////////
    private void queuePhoto(String url)
    {
        // Document tasks carry no view and no placeholder; they only download.
        PhotoToLoad p = new PhotoToLoad(url,
                TYPE_DOCUMENT);
        PhotosLoader pl = new PhotosLoader(p);
        executorService.submit(pl);
    }

    private void queuePhoto(String url, ImageViewProgress imageView, int type, int
            default_image, final RoundedImageBuilder rounded, int size)
    {

        // Each overload wraps its source in a PhotoToLoad of one type and submits it. Duplicate
        // URL tasks are only caught later, by addWaitingUrlToBooleanArray.
        PhotoToLoad p = new PhotoToLoad(url, imageView, type,
                default_image, rounded, size);
        PhotosLoader pl = new PhotosLoader(p);
        executorService.submit(pl);

    }

    private void queuePhoto(File f, ImageViewProgress imageView, int type, int
            default_image, final RoundedImageBuilder rounded)
    {

        PhotoToLoad p = new PhotoToLoad(f, imageView, type,
                default_image, rounded);
        PhotosLoader pl = new PhotosLoader(p);
        executorService.submit(pl);
    }

    private void queuePhoto(Uri uri, ImageViewProgress imageView, int type, int
            default_image)
    {

        PhotoToLoad p = new PhotoToLoad(uri, imageView, type,
                default_image);
        executorService.submit(new PhotosLoader(p));
    }

    private void queuePhoto(int id, ImageViewProgress imageView, int type, int
            default_image)
    {

        PhotoToLoad p = new PhotoToLoad(id, imageView, type,
                default_image);
        PhotosLoader pl = new PhotosLoader(p);
        executorService.submit(pl);
    }

    /**
     * The decimal string of Uri.hashCode(), used as the URI key in imageViews, the memory cache
     * and FileCache.
     */
    public String getHashFromUri(Uri uri)
    {
        return String.valueOf(uri.hashCode());
    }

    /**
     * Rounded thumbnails get the type name appended to the key, so a plain and a rounded request
     * for the same URL keep separate thumbnail files.
     */
    private File getThumb(PhotoToLoad photo)
    {
        if (photo.roundedDetails != null)
        {
            return FileCache.getRoundThumbFile(photo.url + photo
                    .roundedDetails.getRoundedType().name());
        }
        return FileCache.getThumbFile(photo.url);
    }

    /**
     * Reached only after memory and thumbnail misses. The first task for a URL hash marks it in
     * flight and gets true, so it downloads. A later task adds its view's weak reference to the
     * waiting list and gets false; its view is filled when the first task's BitmapDisplayer runs.
     * Synchronized on this instance, as are the list helpers and BitmapDisplayer's clearing block,
     * so registration and clearing cannot interleave.
     */
    private synchronized boolean addWaitingUrlToBooleanArray(PhotoToLoad p)
    {
        if (booleanArray.get(p.url.hashCode()))
        {
            ArrayList<WeakReference<ImageViewProgress>> list = getSparseListArray(p.url.hashCode());
            if (list == null)
            {
                list = new ArrayList<WeakReference<ImageViewProgress>>();
            }
            list.add(p.imageWeakReference);
            addToSparseListArray(p.url.hashCode(),
                    list);
            return false;
        }
        else
        {
            booleanArray.put(p.url.hashCode(), true);
            return true;
        }
    }

    private synchronized void addToSparseListArray(int hashCode,
                                                   ArrayList<WeakReference<ImageViewProgress>>
                                                           list)
    {
        sparseArray.put(hashCode, list);
    }

    private synchronized void removeFromSparseListArray(int hashCode)
    {
        sparseArray.delete(hashCode);
    }

    private synchronized ArrayList<WeakReference<ImageViewProgress>>
    getSparseListArray(int hashCode)
    {
        return sparseArray.get(hashCode);
    }

    /**
     * Blocks a worker while paused. The flag is read again under the lock, and onResumed clears it
     * before notifying under the same lock, so a resume between the two checks is not missed.
     * Returns true only when the wait is interrupted, which tells run to drop the task; a woken
     * worker continues.
     */
    private boolean waitIfPaused()
    {
        AtomicBoolean pause = getPaused();
        if (pause.get())
        {
            synchronized (getPauseLock())
            {
                if (pause.get())
                {
                    try
                    {
                        getPauseLock().wait();
                    }
                    catch (InterruptedException e)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Downloads url into the cache file f and returns true when the temporary copy existed and was
     * handed to copyFile. Any failure returns false, and an OutOfMemoryError also empties the
     * memory cache. The existing f is deleted first because copyFile never overwrites a target.
     */
    private boolean getBitmapFromUrl(File f, String url)
            throws Exception
    {

        if (f.exists())
        {
            f.delete();
        }
        // The size suffix is only part of the cache key, not of the address
        String downloadUrl = url;
        if (url.contains("==size=="))
        {
            final String SIZE_IDENTIFIER = "==size==";
            int pos = url.indexOf(SIZE_IDENTIFIER);
            if (pos != -1)
            {
                downloadUrl = url.substring(0, pos);
            }
        }
        Utility.log(TAG, "Downloading from web..." + f.getName());

        HttpURLConnection conn = null;
        File tmpFile = null;
        try
        {

            URL Url = new URL(downloadUrl);
            conn = (HttpURLConnection) Url
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();

            if (f == null || !f.exists())
            {
                f = FileCache.getFile(url);
            }
            // The timestamp makes the temporary name differ between runs for the same key.
            tmpFile = FileCache.getTemporaryFile(url + "_" + System
                    .currentTimeMillis());
            OutputStream os = new FileOutputStream(tmpFile);
            copyStream(is, os);
            os.close();
            if (tmpFile.exists())
            {
                copyFile(tmpFile, f, true);
                conn.disconnect();
                Utility.log(TAG, "image downloaded and saved to ->" + f
                        .getName());
            }
            else
            {
                conn.disconnect();
                return false;
            }
            return true;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            if (tmpFile != null)
            {
                tmpFile.delete();
            }

            if (ex instanceof OutOfMemoryError)
            {
                // Dropping cached bitmaps frees memory after an allocation failure; the download
                // is still reported as failed.
                memoryCache.clear();
            }

        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Copies the content behind uri into f through the ContentResolver. Returns false on any
     * failure, including the RuntimeException that copyStream throws for a read error.
     */
    public boolean getBitmapFromUri(File f, Uri uri)
    {
        try
        {
            InputStream is = context.getContentResolver()
                    .openInputStream(uri);
            OutputStream os = new FileOutputStream(f);
            copyStream(is, os);
            os.close();
            is.close();
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Copies the bytes openRawResource returns for id into f, to be decoded from there later;
     * returns false on any failure.
     */
    public boolean getBitmapFromResource(File f, int id)
    {
        try
        {
            InputStream is = context.getResources()
                    .openRawResource(id);
            OutputStream os = new FileOutputStream(f);
            copyStream(is, os);
            os.close();
            is.close();
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
        }
        return false;

    }

    /**
     * Decodes the cached file for url on the calling thread, downsampled as decodeFile does, and
     * stores the result under url in the memory cache. Returns null when the file is missing or
     * undecodable; it never downloads.
     */
    public Bitmap getBitmap(String url)
    {
        File f = FileCache.getFile(url);
        Bitmap bitmap = decodeFile(f, false);
        if (bitmap != null)
        {
            memoryCache.put(url, bitmap);
            return bitmap;
        }
        return null;

    }

    /**
     * True for every type that has a view, so a missing tag counts as reuse for those types;
     * documents get false.
     */
    private boolean skipType(PhotoToLoad photoToLoad)
    {
        if (photoToLoad.type != TYPE_DOCUMENT)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * True when the view's recorded key no longer matches the task's source, or when the view has
     * no entry at all: collected, never registered, or cleared by clearCache. A document task has
     * no view, so the lookup throws on the null reference and the catch leaves tag null. skipType
     * is then false and no branch matches, so documents never count as reused. Called on workers
     * and on the Handler thread.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad)
    {
        String tag = null;
        try
        {
            tag = imageViews.get(photoToLoad.imageWeakReference.get());
        }
        catch (Exception ex)
        {
        }
        if (tag == null)
        {
            if (skipType(photoToLoad))
            {
                return true;
            }
        }

        if (photoToLoad.type == TYPE_URL)
        {
            if (!tag.equals(photoToLoad.url))
            {
                return true;
            }
        }
        else if (photoToLoad.type == TYPE_RESOURCE)
        {
            if (!tag.equals(String.valueOf(photoToLoad.resourceId)))
            {
                return true;
            }
        }
        else if (photoToLoad.type == TYPE_URI)
        {
            if (!tag.equals(getHashFromUri(photoToLoad.uri)))
            {
                return true;
            }
        }
        else if (photoToLoad.type == TYPE_FILE)
        {
            if (!tag.equals(photoToLoad.file.getAbsolutePath()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a resource and crops it, using the shorter side as size, through
     * Utility.getCroppedBitmap. Caches the result under hashCode unless that key is already
     * cached.
     */
    private void makeResourceRound(String hashCode, int resource)
    {
        if (memoryCache.get(hashCode) != null)
        {
            return;
        }
        Bitmap bmp = BitmapFactory
                .decodeResource(context.getResources(), resource);
        int size = bmp.getWidth() < bmp
                .getHeight() ?
                bmp.getWidth() :
                bmp.getHeight();
        Bitmap bmp1 = Utility.getCroppedBitmap(bmp, size);
        memoryCache.put(hashCode, bmp1);
    }


    /**
     * Deletes the cached files through FileCache and leaves the memory cache alone.
     */
    public void clearFileCache()
    {
        fileCache.clear();
    }

    // ///////////////////////////////Classes
    // ///////////////////////////////////

    private class PhotoToLoad
    {
        /**
         * One load request, where type says which source field is set (url, uri, resourceId or
         * file) and the rest keep their defaults. The view is held weakly so a queued task does
         * not keep a discarded view alive; the reference is null for documents.
         */
        public int type = TYPE_URL;
        public String url = null;
        public Uri uri = null;
        public int resourceId = 0;
        public File file;
        public final WeakReference<ImageViewProgress> imageWeakReference;
        public int defaultImageResId = 0;
        public RoundedImageBuilder roundedDetails = null;
        /**
         * Only the URL constructor sets size. Other types leave it at 0, which gives the 160-pixel
         * floor in createThumbFileFromOriginal.
         */
        public int size;

        public PhotoToLoad(String u, ImageViewProgress i, int type, int
                defaultImageResId, RoundedImageBuilder rounded, int size)
        {
            this.url = u;
            this.defaultImageResId = defaultImageResId;
            this.roundedDetails = rounded;
            imageWeakReference = new WeakReference<ImageViewProgress>(i);
            this.type = type;
            this.size = size;
        }

        /**
         * Document request: no view, no placeholder and no rounding.
         */
        public PhotoToLoad(String url, int type)
        {
            this.url = url;
            this.type = type;
            imageWeakReference = null;
        }

        public PhotoToLoad(Uri u, ImageViewProgress i, int type, int
                defaultImageResId)
        {
            this.uri = u;
            this.defaultImageResId = defaultImageResId;
            imageWeakReference = new WeakReference<ImageViewProgress>(i);
            this.type = type;
        }

        public PhotoToLoad(File file, ImageViewProgress i, int type, int
                defaultImageResId, RoundedImageBuilder rounded)
        {
            this.file = file;
            this.defaultImageResId = defaultImageResId;
            this.roundedDetails = rounded;
            imageWeakReference = new WeakReference<ImageViewProgress>(i);
            this.type = type;
        }

        public PhotoToLoad(int id, ImageViewProgress i, int type, int
                defaultImageResId)
        {
            this.resourceId = id;
            this.defaultImageResId = defaultImageResId;
            imageWeakReference = new WeakReference<ImageViewProgress>(i);
            this.type = type;
        }
    }

    /**
     * Worker task run on the pool: it looks in memory, then on disk, then at the source, and hands
     * the result to the Handler.
     */
    class PhotosLoader implements Runnable
    {
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad)
        {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run()
        {
            // An interrupted wait abandons the task before any work is done.
            if (waitIfPaused()){return;}
            Bitmap bmp = null;
            try
            {
                // Skipping here saves the whole load when the view was rebound while the task sat
                // in the queue.
                if (imageViewReused(photoToLoad))
                {
                    return;
                }
                switch (photoToLoad.type)
                {
                    // URL path: memory first, then the thumbnail, then a thumbnail built from a
                    // file already on disk, and only then a network download.
                    case TYPE_URL:
                        bmp = memoryCache.get(photoToLoad.url);
                        if (bmp == null)
                        {
                            // f is the full-size cached file and thumb the sized or rounded
                            // thumbnail; both are derived from the same key.
                            File f = FileCache.getFile(photoToLoad.url);
                            File thumb = getThumb(photoToLoad);
                            if (!thumb.exists())
                            {
                                if (f.exists())
                                {
                                    createThumbFileFromOriginal(f,
                                            thumb,
                                            photoToLoad.roundedDetails, photoToLoad.size);
                                    bmp = decodeThumbFile(thumb);
                                }
                            }
                            else
                            {
                                bmp = decodeThumbFile(thumb);
                            }
                            if (bmp != null)
                            {
                                memoryCache.put(photoToLoad.url, bmp);
                            }
                            else
                            {

                                // Only one task per URL downloads. A follower returns without
                                // posting, and its view is filled from the waiting list when the
                                // leader's BitmapDisplayer runs.
                                if (!addWaitingUrlToBooleanArray(photoToLoad))
                                {
                                    return;
                                }
                                //download
                                boolean isGettingSucceed = getBitmapFromUrl(f,
                                        photoToLoad.url);
                                f
                                        = FileCache.getFile(photoToLoad.url);
                                thumb = getThumb(photoToLoad);
                                // A failed download or thumbnail leaves bmp null, and
                                // BitmapDisplayer then shows the default image in this view and in
                                // every waiting one.
                                if (isGettingSucceed && f
                                        .exists())
                                {
                                    boolean isCreated = createThumbFileFromOriginal(f,
                                            thumb,
                                            photoToLoad.roundedDetails, photoToLoad.size);
                                    if (isCreated)
                                    {
                                        bmp = decodeThumbFile(thumb);
                                        Utility.log(TAG, "thumb created from url.");
                                    }
                                }
                                if (bmp != null)
                                {
                                    memoryCache.put(photoToLoad.url, bmp);
                                }
                            }
                        }
                        break;
                    // Resource path, where imageGetSucceed means the bitmap is still needed. A
                    // cached copy of the resource file is decoded first. Only if that yields
                    // nothing is the resource copied to the file again and decoded, with
                    // decodeFile and no thumbnail file.
                    case TYPE_RESOURCE:
                        boolean imageGetSucceed = false;
                        bmp = memoryCache.get(String.valueOf(photoToLoad.resourceId));
                        if (bmp == null)
                        {
                            imageGetSucceed = true;
                        }
                        if (imageGetSucceed)
                        {
                            File resourcefile = FileCache.getFile(String.valueOf(photoToLoad.resourceId));
                            if (resourcefile.exists())
                            {
                                bmp = decodeFile(resourcefile, false);
                                if (bmp != null)
                                {
                                    imageGetSucceed = false;
                                }
                                if (bmp != null)
                                {
                                    memoryCache.put(String.valueOf(photoToLoad.resourceId), bmp);
                                }
                            }
                        }
                        if (imageGetSucceed)
                        {
                            File resourcefile = FileCache.getFile(String.valueOf(photoToLoad.resourceId));
                            imageGetSucceed = getBitmapFromResource(resourcefile, photoToLoad.resourceId);
                            if (imageGetSucceed && resourcefile.exists())
                            {
                                bmp = decodeFile(resourcefile, false);
                                if (bmp != null)
                                {
                                    memoryCache.put(String.valueOf(photoToLoad.resourceId), bmp);
                                }
                            }
                        }
                        break;
                    // File path reads the file in place and stores only its thumbnail, keyed by
                    // absolute path without the rounding type; the file itself is never copied
                    // into the cache.
                    case TYPE_FILE:
                        bmp = memoryCache.get(photoToLoad.file.getAbsolutePath());
                        if (bmp == null)
                        {
                            File f = photoToLoad.file;
                            File thumb = FileCache.getThumbFile(photoToLoad.file.getAbsolutePath());
                            if (!thumb.exists())
                            {
                                if (f.exists())
                                {
                                    createThumbFileFromOriginal(f,
                                            thumb,
                                            photoToLoad.roundedDetails, photoToLoad.size);
                                    bmp = decodeThumbFile(thumb);
                                }
                            }
                            else
                            {
                                bmp = decodeThumbFile(thumb);
                            }
                            if (bmp != null)
                            {
                                memoryCache.put(photoToLoad.url, bmp);
                            }
                        }
                        break;
                    // URI path mirrors the URL path but copies the content into the cache file
                    // instead of downloading. It has no waiting list, so two tasks for the same
                    // URI may both copy it.
                    case TYPE_URI:
                        bmp = memoryCache.get(getHashFromUri(photoToLoad.uri));
                        if (bmp == null)
                        {
                            File f = FileCache.getFile(getHashFromUri(photoToLoad.uri));
                            File thumb = FileCache.getThumbFile(getHashFromUri(photoToLoad.uri));
                            if (!thumb.exists())
                            {
                                if (f.exists())
                                {
                                    createThumbFileFromOriginal(f,
                                            thumb,
                                            photoToLoad.roundedDetails, photoToLoad.size);
                                    bmp = decodeThumbFile(thumb);
                                }
                            }
                            else
                            {
                                bmp = decodeThumbFile(thumb);
                            }
                            if (bmp != null)
                            {
                                memoryCache.put(photoToLoad.url, bmp);
                            }
                            else
                            {
                                boolean isGettingSucceed = getBitmapFromUri(f,
                                        photoToLoad.uri);
                                if (isGettingSucceed && f
                                        .exists())
                                {
                                    boolean isCreated = createThumbFileFromOriginal(f,
                                            thumb,
                                            photoToLoad.roundedDetails, photoToLoad.size);
                                    if (isCreated)
                                    {
                                        bmp = decodeThumbFile(thumb);
                                        Utility.log(TAG, "thumb created from url.");
                                    }
                                }
                                if (bmp != null)
                                {
                                    memoryCache.put(getHashFromUri(photoToLoad.uri), bmp);
                                }
                            }
                        }
                        break;
                    // Documents have no view. Once downloaded they go straight to the callback
                    // in DocumentDisplayer and skip the bitmap display path.
                    case TYPE_DOCUMENT:
                    {
                        // Nothing is posted when the download fails, so the callback is not called
                        // and stays registered.
                        if (downloadDocument(photoToLoad.url))
                        {
                            DocumentDisplayer btmDst = new DocumentDisplayer(
                                    photoToLoad);
                            handler.post(btmDst);
                        }
                    }
                    return;
                }
                // Checked again after the slow load, because the view may have been rebound while
                // this thread worked. URL tasks are posted anyway so their waiting views are filled.
                if (imageViewReused(photoToLoad) && photoToLoad.type != TYPE_URL)
                {
                    return;
                }
                // The displayer is posted even with a null bitmap, so the view gets its default
                // image.
                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                handler.post(bd);
            }
            catch (Throwable th)
            {
                // Any error, including OutOfMemoryError, ends the task without posting a
                // displayer.
                th.printStackTrace();
            }
        } // End run
    }

    /**
     * Runs on the Handler thread after a document download and fires the callback registered for
     * that URL once. It removes the callback afterwards, so a later download needs a new
     * registration.
     */
    private class DocumentDisplayer implements Runnable
    {
        PhotoToLoad photoToLoad;

        public DocumentDisplayer(PhotoToLoad photo)
        {
            photoToLoad = photo;
        }

        @Override
        public void run()
        {
            // Same key that downloadDocumentFromUrl stored the callback under.
            int key = photoToLoad.url.hashCode();
            if (downloadCallBacks != null)
            {
                OnImageLoadedInterface callBack = downloadCallBacks.get(key);
                if (callBack != null)
                {
                    callBack.onImageLoaded();
                    downloadCallBacks.remove(key);
                }
            }
        }
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        /**
         * Null when every source failed; the views then get their default image.
         */
        private final Bitmap bitmap;
        private PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p)
        {
            bitmap = b;
            photoToLoad = p;
        }

        @Override
        public void run()
        {

            // Checked a third time on the UI thread, since a rebind can happen between the post
            // and this run. A rebound owner is skipped, but a URL task still fills its waiting
            // views and clears its in-flight state below.
            boolean reused = imageViewReused(photoToLoad);
            if (reused && photoToLoad.type != TYPE_URL)
            {
                return;
            }
            // Show bitmap on UI
            if (!reused && bitmap != null && !bitmap.isRecycled())
            {
                photoToLoad.imageWeakReference.get().setImageBitmap(bitmap);
            }
            else if (!reused)
            {
                photoToLoad.imageWeakReference.get().setImageResource(
                        photoToLoad.defaultImageResId);

            }
            if (!reused && photoToLoad.imageWeakReference.get() != null)
            {
                notifyCallBack(photoToLoad.imageWeakReference.get());
            }
            // Fills every waiting view of the URL with the shared result and notifies each one. It
            // then clears the list and the in-flight flag under the same monitor as
            // addWaitingUrlToBooleanArray, so the next request for the URL starts a fresh load.
            if (photoToLoad.type == TYPE_URL)
            {
                synchronized (ImageLoader.this)
                {
                    ArrayList<WeakReference<ImageViewProgress>> list = sparseArray.get(photoToLoad.url.hashCode());
                    if (list != null)
                    {
                        for (WeakReference<ImageViewProgress> ref : list)
                        {
                            if (bitmap != null && !bitmap.isRecycled() && ref.get() != null)
                            {
                                ref.get().setImageBitmap(bitmap);
                            }
                            else
                            {
                                if (ref.get() != null)
                                {
                                    ref.get().setImageResource(
                                            photoToLoad.defaultImageResId);
                                }
                            }
                            if (ref.get() != null)
                            {
                                notifyCallBack(ref.get());
                            }
                        }
                    }
                    removeFromSparseListArray(photoToLoad.url.hashCode());
                    booleanArray.delete(photoToLoad.url.hashCode());
                }
            }
            else if (photoToLoad.type == TYPE_FILE)
            {
                // File tasks look up waiting views under the hash of the absolute path and clear
                // both structures for that hash.
                ArrayList<WeakReference<ImageViewProgress>> list = sparseArray.get(photoToLoad.file.getAbsolutePath().hashCode());
                if (list != null)
                {
                    for (WeakReference<ImageViewProgress> ref : list)
                    {
                        if (bitmap != null && !bitmap.isRecycled() && ref.get() != null)
                        {
                            ref.get().setImageBitmap(bitmap);
                        }
                        else
                        {
                            if (ref.get() != null)
                            {
                                ref.get().setImageResource(
                                        photoToLoad.defaultImageResId);
                            }
                        }
                        if (photoToLoad.imageWeakReference.get() != null)
                        {
                            notifyCallBack(photoToLoad.imageWeakReference.get());
                        }
                    }
                }
                removeFromSparseListArray(photoToLoad.file.getAbsolutePath().hashCode());
                booleanArray.delete(photoToLoad.file.getAbsolutePath().hashCode());
            }
            // Drops the reference to the request once it has been served.
            photoToLoad = null;
        }
    }

    /**
     * Empties imageViews, so tasks that have not yet reached their first reuse check find no tag
     * and stop. It then recycles and removes every bitmap in the memory cache, and with clearFiles
     * it also deletes the cached files.
     */
    public void clearCache(boolean clearFiles)
    {
        if (imageViews != null)
        {
            imageViews.clear();
        }
        if (memoryCache != null)
        {
            Iterator<Map.Entry<String, Bitmap>> iter = memoryCache
                    .getCache().entrySet().iterator();
            Map.Entry<String, Bitmap> extry;
            while (iter.hasNext())
            {
                extry = iter.next();
                Bitmap bmp = extry.getValue();
                if (bmp != null)
                {
                    bmp.recycle();
                }
                iter.remove();
            }
            memoryCache.clear();
        }
        if (clearFiles)
        {
            clearFileCache();
        }
        Utility.log("===Memory Cache===", "All Cleared.");
    }

    public void onPaused()
    {
        // Workers check the flag only at the start of each task, so running tasks finish and only
        // the next task blocks.
        paused.set(true);
    }

    public void onResumed()
    {
        // Cleared before notifying, so a worker that rechecks the flag under pauseLock does not
        // start waiting after a resume.
        paused.set(false);
        synchronized (pauseLock)
        {
            pauseLock.notifyAll();
        }
    }

    public AtomicBoolean getPaused()
    {
        return paused;
    }

    public void setPaused(AtomicBoolean paused)
    {
        // Replacing the flag while workers wait leaves them blocked, because they wait on the lock
        // and recheck the old flag; replace it only while no worker is waiting.
        this.paused = paused;
    }

    public Object getPauseLock()
    {
        return pauseLock;
    }

    public void setPauseLock(Object pauseLock)
    {
        // Waiters stay blocked on the old lock, since onResumed notifies the current one; replace
        // it only while no worker is waiting.
        this.pauseLock = pauseLock;
    }

    private void addToCallBack(OnImageLoadedInterface callBack)
    {
        if (callBacks == null || callBack == null)
        {
            return;
        }
        // Removing an identical callback first keeps each callback in the list at most once and
        // moves it to the end.
        removeCallBack(callBack);
        callBacks.add(callBack);
    }

    private void removeCallBack(OnImageLoadedInterface callBack)
    {
        if (callBacks == null || callBack == null)
        {
            return;
        }

        Iterator<OnImageLoadedInterface> iter = callBacks
                .listIterator();
        OnImageLoadedInterface item;
        while (iter.hasNext())
        {
            item = iter.next();
            // Matches by identity rather than equals and removes only the first match.
            if (item == callBack)
            {
                iter.remove();
                break;
            }
        }
        Utility.log(TAG, "Call backs size :" + callBacks
                .size());

    }

    /**
     * Calls the callback stored as the view's tag, if any, and drops it from callBacks. The tag
     * itself stays set, so another notification for the same view calls it again.
     */
    private void notifyCallBack(ImageViewProgress imageView)
    {
        if (imageView.getTag() != null)
        {
            Object tag = imageView.getTag();
            if (tag instanceof OnImageLoadedInterface)
            {
                OnImageLoadedInterface imageLoadedInterface = (OnImageLoadedInterface) tag;
                if (imageLoadedInterface != null)
                {
                    imageLoadedInterface.onImageLoaded();
                    removeCallBack(imageLoadedInterface);
                }
            }
        }
    }
}
