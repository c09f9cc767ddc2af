/*
 * Image and file helpers for a capture flow: downscaled decoding, rotation and size-bounded JPEG
 * encoding of bitmaps, saving raw bytes to a randomly named file, caching remote images by URL
 * hash, hashing a file with MD5 and clearing a directory's files. getGestureFilePath and
 * saveVerifyFile each pick external cache storage when it is mounted and available and otherwise
 * fall back to the app's internal files directory. They record the chosen directory in the static
 * fields gestureDir and verifyDir, so getVerifyDir returns null until saveVerifyFile has run in
 * the process. Failures in decoding, downloading, writing and hashing are logged under TAG and
 * reported as null or an empty path.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageFileUtils {
    public static String TAG = "Lb";
    public static String verifyDir;
    public static String gestureDir;

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Returns the input unchanged for a zero angle or a null bitmap.
        if (!(degrees == 0 || degrees == 0 || bitmap == null)) {
            Matrix matrix = new Matrix();
            // The rotation pivot is the point (width, height), and createBitmap builds a new
            // bitmap holding the rotated pixels with filtering on.
            matrix.setRotate((float) degrees, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            try {
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may return the same instance, so the source is recycled only when a
                // distinct copy exists; in that case the caller's original reference is no longer
                // usable.
                if (bitmap != rotatedBitmap) {
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                }
            } catch (OutOfMemoryError ignored) {
                // keep the original bitmap when the rotated copy does not fit into memory
            }
        }
        return bitmap;
    }

    /**
     * Decodes the file at a power-of-two sample size, so the result is near the requested size
     * without the full image being loaded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (path != null) {
            if (new File(path).exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only fills in the dimensions in options and allocates no
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int height = options.outHeight;
                    int width = options.outWidth;
                    // The sample size doubles while both half-dimensions divided by it still
                    // exceed the request. For example, a 4000x3000 image with reqWidth 1000 and
                    // reqHeight 750 has halves 2000 and 1500; since 1500/1 > 750 and 2000/1 >
                    // 1000, the size becomes 2, then 1500/2 = 750 is not above 750, so it stays 2
                    // and the decode is about 2000x1500.
                    if (height > reqHeight || width > reqWidth) {
                        int halfHeight = height / 2;
                        int halfWidth = width / 2;
                        while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                            sampleSize *= 2;
                        }
                    }
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888;
                    // inPurgeable and inInputShareable are deprecated flags that newer Android
                    // releases ignore.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    return BitmapFactory.decodeStream(new FileInputStream(path), null, options);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }
        // Null covers a null path, a missing file and any decoding exception, which is logged.
        return null;
    }

    /**
     * Returns the local copy of the image at the given url, downloading it into the gesture cache
     * directory when it is not cached yet. The cached file is named after the MD5 of the url.
     */
    public static String getGestureFilePath(String url, Context context) {
        StringBuilder nameBuilder = new StringBuilder();
        String urlMd5;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            byte[] digestBytes = digest.digest();
            StringBuilder hexBuilder = new StringBuilder("");
            // Builds the lowercase hex form of the 16-byte digest: adding 256 maps a signed byte
            // such as -1 to 255 (ff), and values below 16 get a leading zero, so each byte yields
            // exactly two characters, 32 in all.
            for (int index = 0; index < digestBytes.length; index++) {
                int value = digestBytes[index];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    hexBuilder.append("0");
                }
                hexBuilder.append(Integer.toHexString(value));
            }
            urlMd5 = hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getLocalizedMessage());
            urlMd5 = null;
        }
        // The cache name is the hash followed by everything from the URL's last dot, so a URL
        // ending in .png gives 32 hex digits plus .png.
        String fileName = nameBuilder.append(urlMd5).append(url.substring(url.lastIndexOf("."))).toString();
        // External cache is used only when storage reports mounted and the cache directory exists;
        // gestureDir is reassigned on every call.
        if (Environment.getExternalStorageState().equals("mounted") && context.getExternalCacheDir() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getExternalCacheDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append("gesture");
            gestureDir = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getFilesDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append("gesture");
            gestureDir = sb.toString();
        }
        String dirPath = gestureDir;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirPath, fileName);
        String path;
        // An existing file is returned as it is, without checking its content, so a cached image
        // is never downloaded again.
        if (file.exists()) {
            path = file.getPath();
        } else {
            // path stays empty unless the whole body is copied, which is how the finally block
            // recognizes a failed download.
            path = "";
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only connecting is bounded, at 5 seconds; reads keep the connection's default
                // timeout.
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                // A response other than 200 writes nothing and leaves the path empty.
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    path = file.getPath();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getLocalizedMessage());
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getLocalizedMessage());
                    }
                }
                // Deleting on an empty path removes a partial or empty file, so the next call
                // tries the download again instead of returning a truncated cache hit; the method
                // then returns the empty string, not null.
                if (path.isEmpty()) {
                    file.delete();
                }
            }
        }
        return path;
    }

    /**
     * Null until saveVerifyFile has set the directory in this process.
     */
    public static String getVerifyDir() {
        return verifyDir;
    }

    public static String saveVerifyFile(byte[] bytes, Context context) {
        String path = null;
        // Math.random() in [0, 1), times 9 plus 1, gives [1, 10); times 10^7 that becomes an
        // 8-digit int from 10000000 to 99999999, e.g. 0.5 yields 55000000. A file already in the
        // directory with the same name is overwritten.
        int random = (int) ((Math.random() * 9.0d + 1.0d) * 1.0E7d);
        String mountedState = "mounted";
        String externalStorageState = Environment.getExternalStorageState();
        // Internal files storage is the fallback when external storage is not mounted or has no
        // cache directory.
        if (!mountedState.equals(externalStorageState) || context.getExternalCacheDir() == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getFilesDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append("verify");
            verifyDir = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getExternalCacheDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append("verify");
            verifyDir = sb.toString();
        }
        String dirPath = verifyDir;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirPath, String.valueOf(random));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The path is assigned only after write, flush and close all succeed, so any
            // IOException leaves it null.
            path = file.getPath();
        } catch (IOException ignored) {
            // the path stays null when the file could not be written
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }
        return path;
    }

    /**
     * Deletes a single file, or, for a directory, only its direct regular-file children;
     * subdirectories, their contents and the directory itself are kept, and a nonexistent path
     * does nothing.
     */
    public static void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isFile()) {
                        listFiles[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Encodes again at falling JPEG quality until the size in whole kilobytes is 50 or less; the
     * bitmap must not be null.
     */
    public static byte[] compressToJpeg(Bitmap bitmap) {
        int quality = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Integer division means results up to 52223 bytes pass. Quality steps through 100, 90 and
        // so on down to 0, and the loop stops at 0 even if the result is still too large; for
        // example 120 KB at 100, 70 KB at 90 and 45 KB at 80 returns the quality-80 encoding.
        while (byteArrayOutputStream.toByteArray().length / 1024 > 50 && quality > 0) {
            // reset empties the buffer, so each check measures exactly one encoding.
            byteArrayOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns 32 lowercase hex digits, or null
     * when MD5 is unavailable, the file cannot be opened, reading fails or closing fails.
     */
    public static String getFileMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
            return null;
        }
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        String md5 = null;
        try {
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5Bytes = digest.digest();
            // BigInteger drops leading zero digits, so the hex is left-padded to 32 characters
            // with spaces, which are then turned into zeros; a digest whose first byte is 0x0a
            // thus starts with 0a.
            md5 = String.format("%32s", new BigInteger(1, md5Bytes).toString(16)).replace(' ', '0');
            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "Unable to process file for MD5");
            md5 = null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
                return null;
            }
        }
        return md5;
    }
}
