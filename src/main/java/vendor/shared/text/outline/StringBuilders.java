package vendor.shared.text.outline;

public class StringBuilders {

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String s, int i) {
        return s + i;
    }
}
