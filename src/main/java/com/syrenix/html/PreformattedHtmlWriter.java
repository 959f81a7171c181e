package com.syrenix.html;

final class PreformattedHtmlWriter extends HtmlContentWriter {
    
    PreformattedHtmlWriter(HtmlOutputFormat context) {
        super(context);
        preformatted = true;
    }

    /**
     * When flag bit 1 is set, spaces are preserved before escaping.
     */
    public int writeText(String text, int flags) {
        if ((flags & 1) != 0) {
            text = preserveSpaces(text);
        }
        return super.writeText(text, flags);
    }

    /**
     * The text with every blank after a blank, and a leading blank, made a non-breaking space.
     */
    private static String preserveSpaces(String text) {
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            buf.append(c == ' ' && (i == 0 || text.charAt(i - 1) == ' ') ? '\u00a0' : c);
        }
        return buf.toString();
    }
    
}
