// Stand-in for Minecraft: ResourceLocation (namespace:path id).
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace == null || namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
        for (int i = 0; i < this.namespace.length(); i++) {
            if (!validChar(this.namespace.charAt(i), false)) {
                // Both checks throw IllegalArgumentException in this stub, where Minecraft throws
                // ResourceLocationException.
                throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + this.namespace + ":" + path);
            }
        }
        for (int i = 0; i < path.length(); i++) {
            if (!validChar(path.charAt(i), true)) {
                throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + this.namespace + ":" + path);
            }
        }
    }

    public ResourceLocation(String location) {
        this(namespaceOf(location), pathOf(location));
    }

    private static String namespaceOf(String location) {
        int i = location.indexOf(':');
        return i > 0 ? location.substring(0, i) : "minecraft";
    }

    private static String pathOf(String location) {
        int i = location.indexOf(':');
        return i >= 0 ? location.substring(i + 1) : location;
    }

    private static boolean validChar(char c, boolean inPath) {
        return c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (inPath && c == '/');
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
