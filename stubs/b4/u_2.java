// Stand-in for androidx.webkit's internal check of the WebView's asynchronous start-up feature, under
// the short name the code imports (the served androidx.webkit, 1.4.0, has no such feature). The
// installed WebView package reports its features to the library; this host has no WebView package,
// so the feature is not supported.
package b4;

public final class u_2 {
    public static final Feature m0 = new Feature();

    private u_2() {
    }

    public static final class Feature {
        public boolean c() {
            return false;
        }
    }
}
