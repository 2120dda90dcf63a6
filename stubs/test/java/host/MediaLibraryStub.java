// Stand-in for the device's media store and media framework, on the host under Robolectric (see the class comment).
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the device's media store (the {@code media} content provider with its video and audio
 * collections) and for the media framework's view of the files (MediaMetadataRetriever, MediaPlayer),
 * on the host under Robolectric. It serves a folder of real files: rows are rescanned from the file
 * system on every query, name and size come from the file system, duration (and a video's size) from
 * the file's own MP4 or WAV header, else 0. {@code delete} removes the rows and their files, as the media
 * store does.
 */
public final class MediaLibraryStub {

    static final Set<String> VIDEO_EXT = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov", "flv", "ts", "wmv"));
    static final Set<String> AUDIO_EXT = new HashSet<>(Arrays.asList(
            "mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "wma", "opus"));
    /** What Android's media store shows for a tag the file does not carry. */
    static final String UNKNOWN = "<unknown>";

    private MediaLibraryStub() {
    }

    /**
     * Writes Movies/first_video.mp4 (10 s, 640x360), Clips/second_video.mp4 (20 s, 320x240),
     * Music/first_song.wav (3 s) and Music/second_song.wav (5 s) under dir; returns dir.
     */
    public static File writeSampleLibrary(File dir) {
        try {
            writeMp4(new File(dir, "Movies/first_video.mp4"), 10000, 640, 360);
            writeMp4(new File(dir, "Clips/second_video.mp4"), 20000, 320, 240);
            writeWav(new File(dir, "Music/first_song.wav"), 3);
            writeWav(new File(dir, "Music/second_song.wav"), 5);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return dir;
    }

    /**
     * Registers the media store over root and hands each media file's facts (duration, video size) to
     * Robolectric's MediaMetadataRetriever and MediaPlayer shadows, by path and by file URI; files that
     * appear later (a rename) are handed over when a query first sees them.
     */
    public static void install(File root) {
        Provider provider = new Provider(root);
        ShadowContentResolver.registerProviderInternal("media", provider);
        provider.scan();
    }

    // ---- the file facts -------------------------------------------------------------------

    static final class Facts {
        final File file;
        final boolean video;
        int durationMs;
        int width;
        int height;

        Facts(File file, boolean video) {
            this.file = file;
            this.video = video;
            try {
                if (file.getName().toLowerCase(Locale.ROOT).endsWith(".wav")) {
                    readWav();
                } else {
                    // Any extension but .wav goes to the MP4 box reader, so MP3, MKV, WebM, OGG,
                    // FLAC and the like keep duration 0 and size 0x0, where a device's media
                    // framework reads their real length.
                    readMp4();
                }
            } catch (IOException | RuntimeException e) {
                durationMs = 0; // a format the header reader does not know: duration 0, as on a device
            }
        }

        void handToShadows() {
            String path = file.getAbsolutePath();
            for (String source : new String[] {path, Uri.fromFile(file).toString()}) {
                DataSource ds = DataSource.toDataSource(source);
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(durationMs));
                if (video) {
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                            String.valueOf(width));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                            String.valueOf(height));
                }
                ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
            }
        }

        private ByteBuffer read() throws IOException {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // Only the first MiB is read, so an MP4 whose moov box lies past it gets duration
                // 0 here, unlike on a device.
                byte[] all = new byte[(int) Math.min(in.length(), 1 << 20)];
                in.readFully(all);
                return ByteBuffer.wrap(all);
            }
        }

        /** RIFF/WAVE: byte rate from "fmt ", length from "data". */
        private void readWav() throws IOException {
            ByteBuffer b = read().order(ByteOrder.LITTLE_ENDIAN);
            if (b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) { // "RIFF", "WAVE"
                return;
            }
            long byteRate = 0;
            int at = 12;
            while (at + 8 <= b.limit()) {
                String id = fourcc(b, at);
                long size = b.getInt(at + 4) & 0xffffffffL;
                if (id.equals("fmt ")) {
                    byteRate = b.getInt(at + 16) & 0xffffffffL;
                } else if (id.equals("data") && byteRate > 0) {
                    durationMs = (int) (size * 1000 / byteRate);
                    return;
                }
                at += 8 + size + (size & 1);
            }
        }

        /** ISO BMFF: duration/timescale from moov/mvhd, size from the first trak/tkhd that has one. */
        private void readMp4() throws IOException {
            ByteBuffer b = read().order(ByteOrder.BIG_ENDIAN);
            walkBoxes(b, 0, b.limit());
        }

        private void walkBoxes(ByteBuffer b, int from, int to) {
            int at = from;
            while (at + 8 <= to) {
                long size = b.getInt(at) & 0xffffffffL;
                String type = fourcc(b, at + 4);
                int header = 8;
                if (size == 1) {
                    size = b.getLong(at + 8);
                    header = 16;
                } else if (size == 0) {
                    size = to - at;
                }
                if (size < header || at + size > to) {
                    return;
                }
                int body = at + header;
                int end = (int) (at + size);
                if (type.equals("moov") || type.equals("trak")) {
                    walkBoxes(b, body, end);
                } else if (type.equals("mvhd")) {
                    boolean v1 = b.get(body) == 1;
                    long timescale = b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                    long duration = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                    if (timescale > 0) {
                        durationMs = (int) (duration * 1000 / timescale);
                    }
                } else if (type.equals("tkhd") && width == 0) {
                    boolean v1 = b.get(body) == 1;
                    int dims = body + (v1 ? 88 : 76);
                    width = b.getInt(dims) >>> 16;
                    height = b.getInt(dims + 4) >>> 16;
                }
                at = end;
            }
        }

        private static String fourcc(ByteBuffer b, int at) {
            return new String(new char[] {(char) b.get(at), (char) b.get(at + 1), (char) b.get(at + 2), (char) b.get(at + 3)});
        }
    }

    // ---- the media store provider ---------------------------------------------------------

    static final class Provider extends ContentProvider {
        static final String[] VIDEO_COLUMNS = {"_id", "_data", "_display_name", "_size", "duration"};
        static final String[] AUDIO_COLUMNS = {"_id", "_data", "_display_name", "_size", "duration", "artist", "album"};
        private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*(=|(?i:like))\\s*\\?\\s*");

        private final File root;
        /** Row ids by path, handed out in scan order and kept for the path's life. */
        private final Map<String, Integer> ids = new HashMap<>();
        private int nextId = 1;

        Provider(File root) {
            this.root = root;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Rescans root: one Facts per media file, in path order. */
        synchronized List<Facts> scan() {
            List<Facts> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            scan(root, out, seen);
            ids.keySet().retainAll(seen); // a path whose file is gone is forgotten: a new file there is a new row
            return out;
        }

        private void scan(File dir, List<Facts> out, Set<String> seen) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    scan(f, out, seen);
                    continue;
                }
                String name = f.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                boolean video = VIDEO_EXT.contains(ext);
                if (!video && !AUDIO_EXT.contains(ext)) {
                    continue;
                }
                String path = f.getAbsolutePath();
                seen.add(path);
                Facts facts = new Facts(f, video);
                // Shadows learn a path's facts once: a file rewritten in place keeps its old
                // duration in MediaMetadataRetriever and MediaPlayer, though the duration column
                // is reread; on a device both follow the file.
                if (!ids.containsKey(path)) {
                    ids.put(path, nextId++);
                    facts.handToShadows(); // a file new to the store (first scan, renamed, copied in)
                }
                out.add(facts);
            }
        }

        /** content://media/{external|internal}/{video|audio}/media: true for video, false for audio. */
        private static boolean isVideo(Uri uri) {
            List<String> seg = uri.getPathSegments();
            if (seg.size() == 3 && seg.get(2).equals("media") && (seg.get(1).equals("video") || seg.get(1).equals("audio"))) {
                return seg.get(1).equals("video");
            }
            // Item URIs with a row id (such as .../video/media/5) and other collections such as
            // images or files throw here, though the media store serves them.
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        private static boolean isExternal(Uri uri) {
            return !uri.getPathSegments().get(0).equals("internal");
        }

        private Object value(Facts f, String column) {
            switch (column) {
                case "_id": return ids.get(f.file.getAbsolutePath());
                case "_data": return f.file.getAbsolutePath();
                case "_display_name": return f.file.getName();
                case "_size": return f.file.length();
                case "duration": return f.durationMs;
                // Tags are never read: artist is always "<unknown>" and album always the parent
                // folder's name, even for files that carry those tags, which the media store would
                // show.
                case "artist": return UNKNOWN;
                case "album": return f.file.getParentFile().getName();
                // Only the seven columns above exist; asking for another media store column, such
                // as title, mime_type or date_added, throws here.
                default: throw new IllegalArgumentException("no such column: " + column);
            }
        }

        /** Selection of "col=?" / "col like ?" terms joined by AND, as the app writes them. */
        private boolean matches(Facts f, String selection, String[] args) {
            if (selection == null || selection.trim().isEmpty()) {
                return true;
            }
            // Terms bind arguments by position, one each; OR, literal values, IN or parentheses,
            // which the media store's SQL accepts, throw here.
            String[] terms = selection.split("(?i)\\s+and\\s+");
            for (int i = 0; i < terms.length; i++) {
                Matcher m = TERM.matcher(terms[i]);
                if (!m.matches() || args == null || i >= args.length) {
                    throw new IllegalArgumentException("selection not understood: " + selection);
                }
                String have = String.valueOf(value(f, m.group(1)));
                if (m.group(2).equals("=") ? !have.equals(args[i]) : !likeToRegex(args[i]).matcher(have).matches()) {
                    return false;
                }
            }
            return true;
        }

        private static Pattern likeToRegex(String like) {
            StringBuilder re = new StringBuilder();
            for (char c : like.toCharArray()) {
                re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        }

        private List<Facts> rows(Uri uri, String selection, String[] args) {
            boolean video = isVideo(uri);
            List<Facts> out = new ArrayList<>();
            if (!isExternal(uri)) {
                return out; // the system's own sounds: none on this host
            }
            for (Facts f : scan()) {
                if (f.video == video && matches(f, selection, args)) {
                    out.add(f);
                }
            }
            return out;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : isVideo(uri) ? VIDEO_COLUMNS : AUDIO_COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            // sortOrder is ignored: rows always come in the scan's path order, whereas the media
            // store sorts by the given order.
            for (Facts f : rows(uri, selection, selectionArgs)) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = value(f, columns[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            List<Facts> gone = rows(uri, selection, selectionArgs);
            for (Facts f : gone) {
                f.file.delete();
            }
            return gone.size();
        }

        @Override
        public String getType(Uri uri) {
            // The media store answers a MIME type for its collections; this stub returns null.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The media store accepts inserts and updates; this stub throws on both.
            throw new UnsupportedOperationException("the app inserts no media rows");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("the app updates no media rows");
        }
    }

    // ---- sample files ---------------------------------------------------------------------

    /** ftyp + moov(mvhd with timescale 1000 and the duration, trak(tkhd with the size, mdia(mdhd, hdlr vide))). */
    static void writeMp4(File out, int durationMs, int width, int height) throws IOException {
        ByteBuffer ftyp = box("ftyp", 16).put("isom".getBytes("US-ASCII")).putInt(512)
                .put("isom".getBytes("US-ASCII")).put("mp41".getBytes("US-ASCII"));
        ByteBuffer mvhd = box("mvhd", 100);
        mvhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs).putInt(0x00010000).putShort((short) 0x0100)
                .position(mvhd.position() + 10);
        putMatrix(mvhd);
        mvhd.position(mvhd.position() + 24);
        mvhd.putInt(2);
        ByteBuffer tkhd = box("tkhd", 84);
        tkhd.putInt(0x00000003).putInt(0).putInt(0).putInt(1).putInt(0).putInt(durationMs).position(tkhd.position() + 16);
        putMatrix(tkhd);
        tkhd.putInt(width << 16).putInt(height << 16);
        ByteBuffer mdhd = box("mdhd", 24);
        mdhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs).putShort((short) 0x55c4).putShort((short) 0);
        ByteBuffer hdlr = box("hdlr", 25);
        hdlr.putInt(0).putInt(0).put("vide".getBytes("US-ASCII")).putInt(0).putInt(0).putInt(0).put((byte) 0);
        ByteBuffer mdia = container("mdia", mdhd, hdlr);
        ByteBuffer trak = container("trak", tkhd, mdia);
        ByteBuffer moov = container("moov", mvhd, trak);
        write(out, ftyp, moov);
    }

    /** PCM WAV, mono, 8-bit, 1000 samples a second, a quiet square wave. */
    static void writeWav(File out, int seconds) throws IOException {
        int rate = 1000;
        int dataSize = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataSize).put("WAVE".getBytes("US-ASCII"));
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes("US-ASCII")).putInt(dataSize);
        for (int i = 0; i < dataSize; i++) {
            b.put((byte) ((i / 4) % 2 == 0 ? 0x90 : 0x70));
        }
        write(out, b);
    }

    private static ByteBuffer box(String type, int bodySize) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(8 + bodySize).order(ByteOrder.BIG_ENDIAN);
        return b.putInt(8 + bodySize).put(type.getBytes("US-ASCII"));
    }

    private static ByteBuffer container(String type, ByteBuffer... children) throws IOException {
        int size = 0;
        for (ByteBuffer c : children) {
            size += c.capacity();
        }
        ByteBuffer b = box(type, size);
        for (ByteBuffer c : children) {
            b.put(c.array());
        }
        return b;
    }

    private static void putMatrix(ByteBuffer b) {
        b.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
    }

    private static void write(File out, ByteBuffer... parts) throws IOException {
        File dir = out.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (FileOutputStream o = new FileOutputStream(out)) {
            for (ByteBuffer p : parts) {
                o.write(p.array());
            }
        }
    }
}
