package app.core;

/**
 * Resource ids of AppCompat that the theme checks read, taken from its generated R class.
 */
final class rr1 {

    private rr1() {
    }

    /**
     * Styleable attributes of AppCompat.
     */
    static final class m {
        static final int[] AppCompatTheme = androidx.appcompat.R.styleable.AppCompatTheme;
        static final int AppCompatTheme_windowActionBar = androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar;

        private m() {
        }
    }
}
