package app.store;

import android.text.SpannableString;

/**
 * Renders question and option text that marks characters with {@code <d>...</d>}: the tags are
 * dropped and each marked character gets a dot under it ({@link CircleSpan}); the number passed
 * is how far the dot is drawn up from the line's bottom.
 */
public final class HtmlSpanHelper {

    private static final HtmlSpanHelper INSTANCE = new HtmlSpanHelper();

    public static HtmlSpanHelper getInstance() {
        return INSTANCE;
    }

    public static SpannableString parseSpannable(String text, float verticalOffset) {
        StringBuilder plain = new StringBuilder();
        java.util.List<int[]> marked = new java.util.ArrayList<>();
        int from = 0;
        while (true) {
            int open = text.indexOf("<d>", from);
            int close = open < 0 ? -1 : text.indexOf("</d>", open + 3);
            if (close < 0) {
                plain.append(text.substring(from).replace("<d>", "").replace("</d>", ""));
                break;
            }
            plain.append(text, from, open);
            int start = plain.length();
            plain.append(text, open + 3, close);
            marked.add(new int[]{start, plain.length()});
            from = close + 4;
        }
        SpannableString spannable = new SpannableString(plain);
        for (int[] range : marked) {
            for (int i = range[0]; i < range[1]; i++) {
                spannable.setSpan(new CircleSpan(verticalOffset), i, i + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public SpannableString toSpannable(String text, int verticalOffset) {
        return parseSpannable(text, verticalOffset);
    }

    public CharSequence getSpannedText(String text, float verticalOffset) {
        return parseSpannable(text, verticalOffset);
    }
}
