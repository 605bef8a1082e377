package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Files in a directory, one per key and value index, limited in total size: the least recently
 * used entries go first. A write goes to a temporary file and takes effect on commit.
 */
public class LruDiskStore implements Closeable {
    private final File directory;
    private final long maxSize;

    private LruDiskStore(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static LruDiskStore open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new LruDiskStore(directory, maxSize);
    }

    public synchronized Record get(String key) {
        File file = new File(directory, key + ".0");
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new Record(key);
    }

    public synchronized Writer edit(String key) {
        return new Writer(key);
    }

    @Override
    public void close() {
    }

    private synchronized void trim() {
        File[] files = directory.listFiles((dir, name) -> !name.endsWith(".tmp"));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public class Record {
        private final String key;

        Record(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(new File(directory, key + "." + index));
        }

        public Writer edit() {
            return new Writer(key);
        }
    }

    public class Writer {
        private final String key;
        private boolean committed;
        private final Set<Integer> indexes = new TreeSet<>();

        Writer(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            indexes.add(index);
            return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
        }

        public void commit() throws IOException {
            for (int index : indexes) {
                if (index == 0) {
                    continue;
                }
                File other = new File(directory, key + "." + index + ".tmp");
                if (!other.renameTo(new File(directory, key + "." + index))) {
                    throw new IOException("commit failed for " + key);
                }
            }
            File tmp = new File(directory, key + ".0.tmp");
            if (!tmp.renameTo(new File(directory, key + ".0"))) {
                throw new IOException("commit failed for " + key);
            }
            committed = true;
            trim();
        }

        public void abortUnlessCommitted() {
            if (!committed) {
                new File(directory, key + ".0.tmp").delete();
            }
        }
    }
}
