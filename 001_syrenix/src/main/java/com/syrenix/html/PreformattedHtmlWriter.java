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
    
}
