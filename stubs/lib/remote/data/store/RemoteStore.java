package lib.remote.data.store;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import b.a.b.b.a_2;
import b.a.b.b.b_2;
import b.a.b.b.p;

/**
 * Stand-in for the Firebase realtime store, which is not reachable here. Its values are read from a
 * properties file: stubs/data/remote-store.properties, or the file that the system property
 * remote.store.file names.
 */
public class RemoteStore {
    private static final RemoteStore instance = new RemoteStore();

    public static RemoteStore getInstance() {
        return instance;
    }

    public Reference getReference(String key) {
        return new Reference(key);
    }

    public static class Reference {
        private final String key;

        Reference(String key) {
            this.key = key;
        }

        /** Gives the listener the value stored under this key, or an error when there is none. */
        public void addListener(p listener) {
            Properties values = new Properties();
            try (InputStream in = new FileInputStream(
                    System.getProperty("remote.store.file", "stubs/data/remote-store.properties"))) {
                values.load(in);
            } catch (IOException e) {
                listener.a(new b_2(e.toString()));
                return;
            }
            String value = values.getProperty(key);
            if (value == null) {
                listener.a(new b_2("No value under " + key));
            } else {
                listener.a(new a_2(value));
            }
        }
    }
}
