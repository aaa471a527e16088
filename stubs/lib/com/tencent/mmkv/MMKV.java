/*
 * Stand-in for the MMKV library: its AAR is native-only and can't load on the JVM. Keeps each
 * store's typed key/values in a file under the app's files dir (files/mmkv/<id>), rewritten on every
 * change, so a new process reads back what an earlier one stored. Only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one instance per store path, and each instance loads its entries once from its file into a
 * typed map. Every put, remove or clear rewrites the whole file through a temporary file that is
 * then renamed over it. edit() returns the store itself, so reads see a change at once.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> instances = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    /**
     * Sets the store directory to files/mmkv of the app and returns its path.
     */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (instances) {
            rootDir = dir;
        }
        return dir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, Context.MODE_PRIVATE);
    }

    /**
     * The same default store; the crypt key is not used, the stand-in's files are plain.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID, mode);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            // The mode is ignored here, while MMKV uses it to choose single- or multi-process
            // access, so two processes writing one store here can overwrite each other's file.
            File f = new File(rootDir, mmapID);
            MMKV kv = instances.get(f.getPath());
            if (kv == null) {
                kv = new MMKV(f);
                instances.put(f.getPath(), kv);
            }
            return kv;
        }
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        // Returns a copy of all entries, whereas MMKV's getAll throws
        // UnsupportedOperationException because it keeps no value types.
        return new HashMap<>(values);
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        // In every typed getter here, a value stored under another type gives the default. MMKV
        // keeps no type and decodes the stored bytes as the type asked for.
        return v instanceof String ? (String) v : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = values.get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defValues;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    @Override
    public Editor putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        return put(key, values == null ? null : new HashSet<>(values));
    }

    @Override
    public Editor putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public Editor putLong(String key, long value) {
        return put(key, value);
    }

    @Override
    public Editor putFloat(String key, float value) {
        return put(key, value);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public Editor remove(String key) {
        return put(key, null);
    }

    @Override
    public synchronized Editor clear() {
        values.clear();
        save();
        return this;
    }

    /**
     * Every change is already written; nothing is pending.
     */
    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }

    private synchronized Editor put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        save();
        return this;
    }

    // File layout: count, then per entry the key, a type tag and the value.
    private void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = readString(in);
                char type = in.readChar();
                Object value;
                if (type == 's') {
                    value = readString(in);
                } else if (type == 'i') {
                    value = in.readInt();
                } else if (type == 'l') {
                    value = in.readLong();
                } else if (type == 'f') {
                    value = in.readFloat();
                } else if (type == 'b') {
                    value = in.readBoolean();
                } else {
                    Set<String> set = new HashSet<>();
                    for (int n = in.readInt(); n > 0; n--) {
                        set.add(readString(in));
                    }
                    value = set;
                }
                values.put(key, value);
            }
        } catch (IOException e) {
            // A damaged file is dropped, as the library drops data it can't read back.
            values.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                writeString(out, e.getKey());
                Object v = e.getValue();
                if (v instanceof String) {
                    out.writeChar('s');
                    writeString(out, (String) v);
                } else if (v instanceof Integer) {
                    out.writeChar('i');
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeChar('l');
                    out.writeLong((Long) v);
                } else if (v instanceof Float) {
                    out.writeChar('f');
                    out.writeFloat((Float) v);
                } else if (v instanceof Boolean) {
                    out.writeChar('b');
                    out.writeBoolean((Boolean) v);
                } else {
                    Set<String> set = (Set<String>) v;
                    out.writeChar('S');
                    out.writeInt(set.size());
                    for (String s : set) {
                        writeString(out, s);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("MMKV write failed: " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("MMKV write failed: " + file);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
