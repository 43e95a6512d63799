/*
 * Provides static helpers to read and write whole files as UTF-8 strings, copy streams or files,
 * delete directory trees and format byte counts. Most stream helpers close the streams they are
 * given, whether they succeed or fail, and report failure through a null or false result instead
 * of throwing. The two locked methods combine a JVM-wide monitor with an exclusive FileLock, so a
 * read and a write cannot overlap inside this process or against another process that takes the
 * same lock.
 */
package com.melveren.utillibrary;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;

public class FileUtil {
    private static final String TAG = "DEBUG_CXD_" + FileUtil.class.getSimpleName();

    /**
     * The buffer is sized from available() and filled by a single read call. The stream is closed
     * in every case, so callers must not reuse it afterwards.
     */
    public static String toString(InputStream inputStream) {

        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return new String(buffer, Charset.forName("UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns true only after both the write and the flush succeed. The stream is closed
     * afterwards either way.
     */
    public static boolean writeString(OutputStream outputStream, String content) {
        try {
            outputStream.write(content.getBytes(Charset.forName("UTF-8")));
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException e1) {
                }
        }
    }

    /**
     * Returns null when the file cannot be opened or read.
     */
    public static String readFileString(File file) {
        try {
            return FileUtil.toString(new FileInputStream(file));
        } catch (IOException e) {

            return null;
        }
    }

    /**
     * The file must have a parent path, because getParentFile() is dereferenced without a null
     * check.
     */
    public static boolean writeStringToFile(String content, File file) {
        try {
            // The result of mkdirs is ignored. If the directory cannot be created, the
            // FileOutputStream constructor fails below and the method returns false.
            file.getParentFile().mkdirs();
            return writeString(new FileOutputStream(file), content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void replaceFileContent(File file, String replace, String target) {
        String s = FileUtil.readFileString(file);
        // A missing, unreadable or empty file leaves the disk untouched.
        if (TextUtils.isEmpty(s))
            return;
        // replace is treated as a regular expression, and target is a replacement string in which
        // $ and \ have special meaning. For example, replace "a.c" also matches "abc".
        s = s.replaceAll(replace, target);
        try {
            FileUtil.writeString(new FileOutputStream(file), s);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean copyFileWithFileChannel(String in, String out) {
        return copyFileWithFileChannel(new File(in), new File(out));
    }

    /**
     * The destination's parent directories are created before either file is opened.
     */
    public static boolean copyFileWithFileChannel(File in, File out) {
        out.getParentFile().mkdirs();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(in);
            // The three-argument overload closes both streams, so nothing more needs closing on
            // this path.
            return copyFileWithFileChannel(inputStream, new FileOutputStream(out));
        } catch (FileNotFoundException e) {
            // The destination could not be opened: the source opened above is closed here.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            return false;
        }
    }

    /**
     * Copies the entire source into the destination starting at position 0, then closes both
     * streams in finally.
     */
    public static boolean copyFileWithFileChannel(FileInputStream inputStream, FileOutputStream outputStream) {
        FileChannel iChannel = null;
        FileChannel oChannel = null;
        try {
            iChannel = inputStream.getChannel();
            oChannel = outputStream.getChannel();

            // For a 10240-byte source, this call is transferFrom(iChannel, 0, 10240).
            oChannel.transferFrom(iChannel, 0, iChannel.size());

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
        }
    }

    /**
     * Copies the stream to EOF in 8096-byte chunks, flushes, and then closes both streams.
     */
    public static boolean copyFile(InputStream in, FileOutputStream out) {
        try {
            byte[] tempBytes = new byte[8096];
            int byteReads;
            // A read returns -1 only at end of stream, and the loop stops there. A short read
            // writes only the byteReads bytes actually filled.
            while ((byteReads = in.read(tempBytes, 0, 8096)) >= 0) {
                out.write(tempBytes, 0, byteReads);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * FileChannel.lock throws OverlappingFileLockException if this JVM already holds an
     * overlapping lock. Serializing both locked methods on this monitor keeps threads in one
     * process from colliding, while the FileLock guards against other processes.
     */
    private static final Object sFileLock = new Object();
    /**
     * Attempts at a file lock, 50 ms apart, before the call fails as on any I/O error.
     */
    private static final int LOCK_TRIES = 20;

    /**
     * Returns the whole file decoded as UTF-8, or null on any I/O error, including a lock that
     * keeps failing.
     */
    public static String fileToStringLocked(File file) {
        synchronized (sFileLock) {
            RandomAccessFile randomAccessFile = null;
            FileLock fileLock = null;
            try {
                // Mode "rw" creates the file if it does not exist.
                randomAccessFile = new RandomAccessFile(file, "rw");
                FileChannel channel = randomAccessFile.getChannel();
                // With LOCK_TRIES at 20, the lock is tried at most 20 times with 19 sleeps between
                // attempts, about 950 ms in total before the exception is rethrown.
                int tries = 0;
                while (true) {
                    try {
                        //这里lock 可能会报错 exception
                        //加循环 避免错误。
                        fileLock = channel.lock();
                        break;
                    } catch (IOException e) {
                        // A lock that keeps failing (e.g. a filesystem without locks) is given up.
                        if (++tries >= LOCK_TRIES)
                            throw e;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // The buffer takes the file's full current length, cast to int.
                ByteBuffer byteBuffer = ByteBuffer.allocate((int) channel.size());

                int read = channel.read(byteBuffer);
                if (read == -1) {
                    return null;
                }

                return new String(byteBuffer.array(), Charset.forName("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (randomAccessFile != null)
                        randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fileLock != null)
                        fileLock.release();
                } catch (IOException e) {
                }
            }
            return null;
        }
    }

    /**
     * Replaces the file's contents with the string as UTF-8 under an exclusive lock. Returns false
     * for a null file or on any I/O error.
     */
    public static boolean stringToFileLocked(String string, File file) {
        synchronized (sFileLock) {
            FileOutputStream fileOutputStream = null;
            FileLock fileLock = null;
            FileChannel channel;
            try {
                if (file == null)
                    return false;
                file.getParentFile().mkdirs();
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opening a FileOutputStream truncates the file, so the write below replaces the
                // old contents instead of overwriting them in place.
                fileOutputStream = new FileOutputStream(file);
                channel = fileOutputStream.getChannel();
                int tries = 0;
                while (true) {
                    try {
                        fileLock = channel.lock();
                        break;
                    } catch (IOException e) {
                        if (++tries >= LOCK_TRIES)
                            throw e;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                channel.write(ByteBuffer.wrap(string.getBytes(Charset.forName("UTF-8"))));
                // force(true) pushes both the data and the file metadata to the storage device
                // before success is reported.
                channel.force(true);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileLock != null)
                        fileLock.release();
                } catch (IOException e) {
                }
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            return false;
        }
    }

    /**
     * Returns false for any argument.
     */
    public static boolean isSymbolicLink(File f) {
        return false;

    }

    public static void delete(String path) {
        delete(new File(path));
    }

    /**
     * Deletes depth-first. Each child is removed before its directory, because File.delete fails
     * on a non-empty directory. Failures are silently ignored.
     */
    public static void delete(File file) {
        if (file == null)
            return;
        if (file.isDirectory()) {
            File[] fs = file.listFiles();
            // listFiles returns null when the directory cannot be listed. In that case the
            // children are skipped, and the delete of the directory itself then fails quietly.
            if (fs != null)
                for (File f : fs) {
                    delete(f);
                }
        }
        file.delete();
    }

    /**
     * Divides by 1024 at each step, truncating to one decimal place, until the value is below
     * 1024. For example, 1536 gives "1.5 KB", 500 gives "500.0 B", and 1048575 becomes 1023.999,
     * truncated to "1023.9 KB".
     */
    public static String getFileSize(long length) {
        double size = length;

        if (size < 1024) {
            return size + " B";
        } else {
            size /= 1024.;
            BigDecimal bg = new BigDecimal(size);
            // ROUND_DOWN truncates rather than rounds, so a value such as 1023.99 stays in the
            // current unit instead of becoming 1024.
            size = bg.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        }

        if (size < 1024) {
            return size + " KB";
        } else {
            size /= 1024.;
            BigDecimal bg = new BigDecimal(size);
            size = bg.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        }

        if (size < 1024) {
            return size + " MB";

        } else {
            size /= 1024.;
            BigDecimal bg = new BigDecimal(size);
            size = bg.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        }
        // There is no larger unit, so anything of 1024 MB or more is reported in GB, however
        // large.
        return size + " GB";
    }
}
