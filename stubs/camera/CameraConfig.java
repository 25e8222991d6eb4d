// Stand-in for the camera library's configuration option keys (androidx.camera core's Config and
// Config.Option; no served version of that library passes Debian's aapt), under the name the
// app's app/config interfaces use for it. Only the option key is kept: an id and the value's class.
package camera;

public interface CameraConfig {

    final class ConfigOption<T> {
        private final String id;
        private final Class<?> valueClass;

        private ConfigOption(String id, Class<?> valueClass) {
            this.id = id;
            this.valueClass = valueClass;
        }

        public static <T> ConfigOption<T> create(String id, Class<?> valueClass) {
            return new ConfigOption<>(id, valueClass);
        }

        public String getId() {
            return id;
        }

        public Class<?> getValueClass() {
            return valueClass;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ConfigOption && id.equals(((ConfigOption<?>) o).id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "ConfigOption{" + id + "}";
        }
    }
}
